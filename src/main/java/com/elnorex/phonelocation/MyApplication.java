/*
 * Holds process-wide state: the application Context, set in onCreate, and a registry of open
 * activities that callers add and remove; exitApp finishes every registered activity and empties
 * the registry.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public static Context appContext;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有打开的界面（进程继续运行）
     */
    public static void exitApp() {
        // Loops over a copy, so removeActivity calls made while activities finish cannot change
        // the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
