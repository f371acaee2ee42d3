/*
 * Persists the device's last latitude and longitude in a private preferences file, storing each
 * double as its raw long bits so no precision is lost.
 */
package com.elnorex.phonelocation.interacter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存自己最后的位置
 */
public class CacheInteracter {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private SharedPreferences preferences;

    public CacheInteracter(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("location_cache", Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        // With nothing stored, the default 0L decodes to 0.0, so an unset coordinate reads as
        // zero.
        return Double.longBitsToDouble(preferences.getLong(LATITUDE, 0L));
    }

    public void setLatitude(double latitude) {
        preferences.edit().putLong(LATITUDE, Double.doubleToLongBits(latitude)).apply();
    }

    public double getLongitude() {
        return Double.longBitsToDouble(preferences.getLong(LONGITUDE, 0L));
    }

    public void setLongitude(double longitude) {
        preferences.edit().putLong(LONGITUDE, Double.doubleToLongBits(longitude)).apply();
    }
}
