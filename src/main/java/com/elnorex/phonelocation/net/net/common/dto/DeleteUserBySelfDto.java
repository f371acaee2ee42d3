/*
 * Request body holding one password, set by the constructor; the class has no accessors.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class DeleteUserBySelfDto extends BaseDto {
    private String password;

    public DeleteUserBySelfDto(String password) {
        this.password = password;
    }
}
