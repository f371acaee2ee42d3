/*
 * Friend request states; PENDING marks a request that still awaits an answer.
 */
package com.elnorex.phonelocation.bean;

public enum FriendRequestStatusEnum {
    PENDING, ACCEPT, DENIED
}
