/*
 * Server reply to confirming an order, read through getters only: the order number, the chosen
 * payType, and what the phone's payment SDK needs, either one Alipay order string or the separate
 * fields of a WeChat PayReq.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

public class ConfirmOrderVO {
    private String orderNo;
    /**
     * Read this to know which group below applies: ALIPAY_APP goes with orderString, WXPAY_APP
     * with the PayReq fields.
     */
    private PayTypeEnum payType;
    private double price;
    //支付宝订单信息
    private String orderString;
    //微信 PayReq 参数
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public PayTypeEnum getPayType() {
        return payType;
    }

    public String getOrderString() {
        return orderString;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
