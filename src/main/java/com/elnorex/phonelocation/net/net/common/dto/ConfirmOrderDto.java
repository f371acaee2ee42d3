/*
 * Request body confirming an order: product id, pay type and phone, all fixed at construction,
 * plus the token from BaseDto.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

public class ConfirmOrderDto extends BaseDto {
    private long productId;
    private PayTypeEnum payType;
    private String phone;

    public ConfirmOrderDto(long productId, PayTypeEnum payType, String phone) {
        this.productId = productId;
        this.payType = payType;
        this.phone = phone;
    }
}
