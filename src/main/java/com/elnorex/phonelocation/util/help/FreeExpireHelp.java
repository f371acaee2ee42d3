/*
 * Static checks that combine login config flags from CacheUtils with locally stored SPUtils
 * preferences.
 */
package com.elnorex.phonelocation.util.help;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SPUtils;

public class FreeExpireHelp {
    /**
     * Payment is needed only when config "ischarge" is true and the stored "cityFree" flag is not
     * true; both default to false when absent.
     */
    public static boolean isNeedPay() {
        return CacheUtils.getLoginData().getConfigBoolean("ischarge", false)
                && !(Boolean) SPUtils.getParam("cityFree", false);
    }

    public static boolean isNeedSmsCode() {
        return (Boolean) SPUtils.getParam("save_need_sms_code", false);
    }

    public static boolean isShowAddFriendTip() {
        return CacheUtils.getLoginData().getConfigBoolean("dw_show_addfriend_tip", false);
    }
}
