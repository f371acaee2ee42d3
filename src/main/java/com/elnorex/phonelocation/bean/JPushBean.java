/*
 * Friend-request record read by Gson; it has no setters, so its fields are filled only by
 * deserialization.
 */
package com.elnorex.phonelocation.bean;

/**
 * 好友请求
 */
public class JPushBean {
    private long id;
    private String userName;
    private FriendRequestStatusEnum requestStatus;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public FriendRequestStatusEnum getRequestStatus() {
        return requestStatus;
    }
}
