/*
 * Base request body that copies the cached login token when constructed.
 */
package com.elnorex.phonelocation.net.net;

public class BaseDto {
    private String token;

    public BaseDto() {
        token = CacheUtils.getLoginData().getToken();
    }
}
