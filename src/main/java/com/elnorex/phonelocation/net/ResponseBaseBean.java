/*
 * Response wrapper holding only a head; T appears only in the fluent setter's return type.
 */
package com.elnorex.phonelocation.net;

public class ResponseBaseBean<T> {
    private ResponseHeadBean head;

    public ResponseHeadBean getHead() {
        return head;
    }

    public ResponseBaseBean<T> setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }
}
