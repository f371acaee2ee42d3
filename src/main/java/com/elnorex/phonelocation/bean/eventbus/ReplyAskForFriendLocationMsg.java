/*
 * Message holding a friend's user name, remark, agreement flag and request code. Equality and
 * hashing use only friendUserName, so hash-based collections treat two messages for the same user
 * as one entry, whatever their other fields hold.
 */
package com.elnorex.phonelocation.bean.eventbus;

import android.text.TextUtils;

public class ReplyAskForFriendLocationMsg {
    //被询问者的用户名
    private String friendUserName;
    private String friendRemark;
    /**
     * Boxed Boolean, so it may be null as well as true or false, and callers that unbox it must
     * allow for null.
     */
    private Boolean agreement;
    private int requestCode;


    public String getFriendUserName() {
        return friendUserName;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public Boolean getAgreement() {
        return agreement;
    }

    public void setAgreement(Boolean agreement) {
        this.agreement = agreement;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }


    @Override
    public boolean equals(Object o){
        if(this==o){
            return true;
        }
        if(o==null || getClass()!=o.getClass() ){
            return false;
        }

        ReplyAskForFriendLocationMsg replyAskForFriendLocationMsg = (ReplyAskForFriendLocationMsg)o;
        // TextUtils.equals counts two nulls as equal, so two messages with no user name match.
        // Messages named "a" and "a" with requestCodes 1 and 2 also match.
        if(TextUtils.equals(friendUserName, replyAskForFriendLocationMsg.friendUserName)){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, in line with the null-equals-null case in equals, so equal
        // messages share a hash.
        return friendUserName == null ? 0 : friendUserName.hashCode();
    }


    @Override
    public String toString() {
        return "ReplyAskForFriendLocationMsg{" +
                "friendUserName='" + friendUserName + '\'' +
                ", friendRemark='" + friendRemark + '\'' +
                ", agreement=" + agreement +
                ", requestCode=" + requestCode +
                '}';
    }
}
