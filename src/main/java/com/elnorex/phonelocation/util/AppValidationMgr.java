/*
 * Input checks; isInputPhoneSucceed shows a toast for an empty or malformed number and returns
 * false.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.text.TextUtils;

public class AppValidationMgr {
    /**
     * 大陆手机号码
     */
    public static boolean isPhone(String phone) {
        // Eleven digits, a 1 then 3 to 9: 13000000000 matches, while 12000000000 and any 10-digit
        // number do not.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 是否含有字母、数字以外的字符
     */
    public static boolean hasSpecialCharacter(String str) {
        // The pattern allows zero characters, so an empty string gives false, as does null.
        return str != null && !str.matches("[a-zA-Z0-9]*");
    }

    public static boolean isInputPhoneSucceed(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, "请输入手机号码");
            return false;
        }
        if (!isPhone(phone)) {
            T.showShort(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
