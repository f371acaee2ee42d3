/*
 * Event wrapping a server response whose data is a string-to-string map, passed unchanged from
 * constructor to getter.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.DataResponse;

import java.util.Map;

public class ConfingEvent {
    private DataResponse<Map<String, String>> dataResponse;

    public ConfingEvent(DataResponse<Map<String, String>> dataResponse) {
        this.dataResponse = dataResponse;
    }

    public DataResponse<Map<String, String>> getDataResponse() {
        return dataResponse;
    }
}
