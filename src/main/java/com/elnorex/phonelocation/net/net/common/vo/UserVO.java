/*
 * One friend as listed: name, the remark given to them, whether they are followed, their last
 * login and when the friendship began. Only the remark and the followed flag have setters, so
 * those two are the fields code can change after loading.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.sql.Timestamp;

public class UserVO {
    private String userName;
    private String friendRemark;
    private boolean followed;
    private Timestamp lastLoginTime;
    //成为好友的时间
    private Timestamp createTime;

    public String getUserName() {
        return userName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public Timestamp getLastLoginTime() {
        return lastLoginTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }
}
