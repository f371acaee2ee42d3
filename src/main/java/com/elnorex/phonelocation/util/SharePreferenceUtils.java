/*
 * Thin wrappers over SPUtils on the same file; remove uses SPUtils' package-private sp() and
 * applies asynchronously.
 */
package com.elnorex.phonelocation.util;

/**
 * SharedPreferences 存取：与 SPUtils 同一个文件
 */
public class SharePreferenceUtils {
    public static void put(String key, Object object) {
        SPUtils.setParam(key, object);
    }

    public static Object get(String key, Object defaultObject) {
        return SPUtils.getParam(key, defaultObject);
    }

    public static void remove(String key) {
        SPUtils.sp().edit().remove(key).apply();
    }
}
