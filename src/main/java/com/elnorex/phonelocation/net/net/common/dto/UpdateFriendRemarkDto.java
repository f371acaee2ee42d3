/*
 * Request body shared by updataFriendRemark, followFriend and unFollowFriend, holding the other
 * user's name and a remark on top of the BaseDto fields.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class UpdateFriendRemarkDto extends BaseDto {

    private String friendRemark;
    private String otherUserName;


    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    /**
     * The user name comes first and the remark second, the reverse of the field order above.
     */
    public UpdateFriendRemarkDto(String otherUserName, String friendRemark) {
        this.otherUserName = otherUserName;
        this.friendRemark = friendRemark;
    }

    /**
     * Sets only the remark and leaves otherUserName null until setOtherUserName is called.
     */
    public UpdateFriendRemarkDto(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public UpdateFriendRemarkDto() {
    }

    @Override
    public String toString() {
        return "UpdateFriendRemarkDto{" +
                "otherUserName='" + otherUserName + '\'' +
                ", friendRemark='" + friendRemark + '\'' +
                '}';
    }
}
