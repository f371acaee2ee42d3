/*
 * Adds a typed data payload to ApiResponse, readable only through getData.
 */
package com.elnorex.phonelocation.net.net;

public class DataResponse<T> extends ApiResponse {
    private T data;

    public T getData() {
        return data;
    }
}
