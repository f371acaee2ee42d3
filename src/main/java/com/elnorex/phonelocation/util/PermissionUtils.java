/*
 * Checks the results of a permission request.
 */
package com.elnorex.phonelocation.util;

import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * 所有权限都已授予
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as denied; Android passes one when the request was
        // interrupted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
