/*
 * Registration request body with user name, SMS code, phone number and password, all set at
 * construction; the BaseDto constructor runs first and reads any cached token.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class RegisterBySmsCodeDto extends BaseDto {
    private String userName;
    private String smsCode;
    private String phoneNumber;
    private String password;

    public RegisterBySmsCodeDto(String userName, String smsCode, String phoneNumber, String password) {
        this.userName = userName;
        this.smsCode = smsCode;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
}
