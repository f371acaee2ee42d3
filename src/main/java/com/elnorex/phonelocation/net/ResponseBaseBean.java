package com.elnorex.phonelocation.net;

public class ResponseBaseBean<T> {
    private ResponseHeadBean head;
    private T body;

    public ResponseHeadBean getHead() {
        return head;
    }

    public ResponseBaseBean<T> setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }

    public T getBody() {
        return body;
    }
}
