/*
 * Result of a payment attempt, built with chained setters; PayDao sets orderNo on success and msg
 * on failure.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class PayEvent {
    private boolean succeed;
    /**
     * Left null in the failure events that PayDao posts.
     */
    private String orderNo;
    private String msg;

    public boolean isSucceed() {
        return succeed;
    }

    public PayEvent setSucceed(boolean succeed) {
        this.succeed = succeed;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PayEvent setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public PayEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
