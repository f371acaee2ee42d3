/*
 * Toast helpers that skip silently when context is null.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class T {
    public static void show(Context context, CharSequence message, int duration) {
        // A null context, such as one from a detached fragment, shows nothing instead of throwing.
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }
}
