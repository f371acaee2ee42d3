/*
 * Event telling whether an automatic login succeeded; setSuccess returns this for chaining.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class AutoLoginEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public AutoLoginEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
