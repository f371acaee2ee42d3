/*
 * Payment channels; each selects which field group of ConfirmOrderVO applies.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum PayTypeEnum {
    ALIPAY_APP, WXPAY_APP
}
