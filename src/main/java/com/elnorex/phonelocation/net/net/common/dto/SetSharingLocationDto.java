/*
 * Request body holding one boolean share flag, set only by the constructor.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class SetSharingLocationDto extends BaseDto {

    private boolean share;

    public SetSharingLocationDto(boolean share) {
        this.share = share;
    }
}
