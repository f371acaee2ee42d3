/*
 * Wraps a single AskFriendLocationEvent, set at construction or by setEvent; subscribers reach all
 * its data through getEvent.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class UpdataAskFriendLocationEvent {


  private AskFriendLocationEvent event;

    public UpdataAskFriendLocationEvent(AskFriendLocationEvent event) {
        this.event = event;
    }

    public AskFriendLocationEvent getEvent() {
        return event;
    }

    public void setEvent(AskFriendLocationEvent event) {
        this.event = event;
    }
}
