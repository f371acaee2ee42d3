/*
 * Base server reply with an integer code and a message.
 */
package com.elnorex.phonelocation.net.net;

public class ApiResponse {
    private int code;
    private String message;

    /**
     * Code 0 is success; any other value, including the -1 that HttpUtils sets on failure, is not.
     */
    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
