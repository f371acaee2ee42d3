// Stand-in for the private permission helper library (com.safe.duoduo, not available here):
// asks Android for the permissions that are not granted yet.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelp {
    public static final int REQUEST_CODE = 1001;

    /** Called at once when every permission is already granted. */
    public interface OnPermissionGrantedListener {
        void onGranted();
    }

    public static void requestPermissons(Activity activity, OnPermissionGrantedListener listener, String... permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), REQUEST_CODE);
        } else if (listener != null) {
            listener.onGranted();
        }
    }
}
