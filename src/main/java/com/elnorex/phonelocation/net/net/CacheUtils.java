/*
 * Stores account data in the cache_utils preferences file: the login result as Gson JSON, plus the
 * user name and password as separate strings. Each call opens preferences through
 * MyApplication.appContext, so it works only after the application's onCreate has run. canUse
 * checks the cached feature list.
 */
package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

import java.util.Date;
import java.util.List;

public class CacheUtils {
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";

    public static class UserPassword {
        private final String userName;
        private final String password;

        UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }

    private static SharedPreferences preferences() {
        return MyApplication.appContext.getSharedPreferences("cache_utils", Context.MODE_PRIVATE);
    }

    public static LoginVO getLoginData() {
        // Parses on every call, so each caller gets a new object and edits to it are kept only
        // through setLoginData; a missing key gives null JSON, which Gson turns into null.
        LoginVO loginVO = HttpUtils.GSON.fromJson(preferences().getString(KEY_LOGIN_DATA, null), LoginVO.class);
        // Never returns null; with no cached login, an empty LoginVO is returned.
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static void setLoginData(LoginVO loginVO) {
        preferences().edit().putString(KEY_LOGIN_DATA, HttpUtils.GSON.toJson(loginVO)).apply();
    }

    public static UserPassword getUserPassword() {
        SharedPreferences sp = preferences();
        // Missing entries read as empty strings.
        return new UserPassword(sp.getString(KEY_USER_NAME, ""), sp.getString(KEY_PASSWORD, ""));
    }

    public static void setUserNamePassword(String userName, String password) {
        preferences().edit().putString(KEY_USER_NAME, userName).putString(KEY_PASSWORD, password).apply();
    }

    public static boolean canUse(FeatureEnum feature) {
        List<UserFeatureVO> userFeatures = getLoginData().getUserFeatures();
        if (userFeatures == null) {
            return false;
        }
        for (UserFeatureVO vo : userFeatures) {
            // True when any entry for the feature passes both limits: an amount above zero if the
            // amount is limited, and an expiry after now if the time is limited. For example,
            // limitAmount true with amount 0 fails, while limitAmount false passes whatever the
            // amount.
            if (vo.getFeature() == feature
                    && (!vo.isLimitAmount() || vo.getAmount() > 0)
                    && (!vo.isLimitExpireTime() || vo.getExpireTime().after(new Date()))) {
                return true;
            }
        }
        return false;
    }
}
