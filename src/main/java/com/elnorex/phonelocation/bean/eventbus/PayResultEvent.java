/*
 * Carries a payment outcome as a success flag and a result string; each setter returns the event,
 * so both can be set in one chained expression.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class PayResultEvent {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public PayResultEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getResult() {
        return result;
    }

    public PayResultEvent setResult(String result) {
        this.result = result;
        return this;
    }
}
