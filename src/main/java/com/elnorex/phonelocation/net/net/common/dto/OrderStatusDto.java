/*
 * Request body asking for the status of one order by its trade number.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class OrderStatusDto extends BaseDto {
    private String outTradeNo;

    public OrderStatusDto(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
