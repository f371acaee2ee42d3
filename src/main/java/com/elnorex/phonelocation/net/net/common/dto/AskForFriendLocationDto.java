/*
 * Request body naming another user and a request code; any shared request fields come from
 * BaseDto.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class AskForFriendLocationDto extends BaseDto {
    private String otherUserName;
    private int requestCode;

    /**
     * The only constructor sets both fields; requestCode is a primitive int, so it is never null.
     */
    public AskForFriendLocationDto(String otherUserName, int requestCode) {
        this.otherUserName = otherUserName;
        this.requestCode = requestCode;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
