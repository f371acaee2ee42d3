/*
 * Wraps Baidu's DistanceUtil for two coordinate pairs.
 */
package com.elnorex.phonelocation.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 经纬度工具
 */
public class LatngUtil {
    /**
     * 两点间的距离（米）
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Arguments come longitude first, but LatLng takes latitude first, hence the swap.
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}
