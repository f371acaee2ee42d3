/*
 * Maps response names to the bean classes their replies are parsed into. The map is filled once in
 * the static block and read through classByName. Keys are stored upper-cased, so lookups ignore
 * case.
 */
package com.elnorex.phonelocation.net;

import com.elnorex.phonelocation.bean.LocationResponseBean;

import java.util.concurrent.ConcurrentHashMap;

public class ResponseManager {
    private static final ConcurrentHashMap<String, Class> maps;

    static {
        maps = new ConcurrentHashMap<>();
        put("pay", PayResponseBean.class);
        put("login", LoginResponseBean.class);
        put("register", RegisterResponseBean.class);
        put("reset_password", ResetPasswordResponseBean.class);
        put("vip_list", VipListResponseBean.class);
        put("vip_info", VipInfoResponseBean.class);
        put("gold_info", GoldInfoResponseBean.class);
        put("gold_type", GoldTypeResponseBean.class);
        put("gold_add", AddResponseBean.class);
        put("location_add", LocationResponseBean.class);
        put("location_query", LocationResponseBean.class);
    }

    public static Class<Object> classByName(String name) {
        // "gold_add" and "GOLD_ADD" both find AddResponseBean, and an unregistered name returns
        // null. A null name fails in toUpperCase.
        return maps.get(name.toUpperCase());
    }

    private static void put(String key, Class clazz) {
        maps.put(key.toUpperCase(), clazz);
    }
}
