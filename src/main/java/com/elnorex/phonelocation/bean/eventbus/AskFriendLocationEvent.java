/*
 * Event that pairs a friend-location reply message with a reply flag, both set by the constructor
 * and changeable by setters.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class AskFriendLocationEvent  {


    private ReplyAskForFriendLocationMsg locationMsg;
    /**
     * A plain boolean stored as given, and never checked against what locationMsg holds.
     */
    private boolean isReply;

    public ReplyAskForFriendLocationMsg getLocationMsg() {
        return locationMsg;
    }

    public void setLocationMsg(ReplyAskForFriendLocationMsg locationMsg) {
        this.locationMsg = locationMsg;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setReply(boolean reply) {
        this.isReply = reply;
    }

    public AskFriendLocationEvent(ReplyAskForFriendLocationMsg locationMsg, boolean isReply) {
        this.locationMsg = locationMsg;
        this.isReply = isReply;
    }
}
