/*
 * Request body for sendSmsCode; the phone number is fixed at construction and has no getter.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class SendSmsCodeDto extends BaseDto {

    private String phoneNumber;

    public SendSmsCodeDto(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
