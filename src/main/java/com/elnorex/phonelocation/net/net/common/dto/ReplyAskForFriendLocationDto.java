/*
 * Request body with another user's name, a request code and a Boolean agreement. It has the same
 * fields as AskForFriendLocationDto plus agreement, all set by the constructor.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class ReplyAskForFriendLocationDto extends BaseDto {
    private String otherUserName;
    private int requestCode;
    //是否同意分享我的位置
    private Boolean agreement;

    /**
     * agreement is a boxed Boolean, so the constructor accepts null and stores it unchanged, while
     * the primitive requestCode cannot be null.
     */
    public ReplyAskForFriendLocationDto( String otherUserName, int requestCode, Boolean agreement) {
        this.otherUserName = otherUserName;
        this.requestCode = requestCode;
        this.agreement = agreement;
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

    public Boolean getAgreement() {
        return agreement;
    }

    public void setAgreement(Boolean agreement) {
        this.agreement = agreement;
    }
}
