/*
 * Request body holding the user name to query, set only by the constructor.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class IsUserLocationSharedDto extends BaseDto{
    private String queryUserName;

    public IsUserLocationSharedDto(String queryUserName) {
        this.queryUserName = queryUserName;
    }
}
