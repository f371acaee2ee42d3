/*
 * Reads facts about the installed app through MyApplication.appContext's PackageManager: its
 * label, version name, manifest meta-data and whether another package is installed. Each
 * NameNotFoundException becomes a neutral value instead of an error.
 */
package com.elnorex.phonelocation.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elnorex.phonelocation.MyApplication;

public class PublicUtil {
    public static String getAppName() {
        PackageManager pm = MyApplication.appContext.getPackageManager();
        return pm.getApplicationLabel(MyApplication.appContext.getApplicationInfo()).toString();
    }

    public static String getVersionName() {
        try {
            return MyApplication.appContext.getPackageManager()
                    .getPackageInfo(MyApplication.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, is the fallback, so callers still get text.
            return "";
        }
    }

    private static Bundle metaData() {
        try {
            return MyApplication.appContext.getPackageManager().getApplicationInfo(
                    MyApplication.appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String metadata(String key) {
        Bundle bundle = metaData();
        // bundle.get returns the value at its stored type, so an integer meta-data value 5 comes
        // back as "5"; a missing key or bundle gives null.
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : value.toString();
    }

    public static boolean metaBoolean(String key) {
        Bundle bundle = metaData();
        // False when there is no bundle, the key is missing, or the value is not a boolean.
        return bundle != null && bundle.getBoolean(key);
    }

    public static boolean checkApkExist(String packageName) {
        try {
            ApplicationInfo info = MyApplication.appContext.getPackageManager().getApplicationInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
