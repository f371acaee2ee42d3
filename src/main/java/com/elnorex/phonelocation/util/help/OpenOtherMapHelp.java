/*
 * Launches driving navigation or a place view in an installed third-party map app (Amap, Baidu or
 * Tencent) for a LatLng destination. The openX helpers each build one app-specific URI and start
 * it, mostly swallowing failures. openMap picks an app in a fixed order, Amap, then Baidu, checked
 * through isAvilible's installed-package scan, then Tencent via intent resolution, and sends the
 * user to the market page for Amap when none is found. The given point is always used as the
 * destination, not the origin.
 */
package com.elnorex.phonelocation.util.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.T;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class OpenOtherMapHelp {
    public static void openBaiduMap(Context context, LatLng start) {
        try {
            // Intent.getIntent parses an intent: URI whose scheme bdapp and package target Baidu
            // Map, with gcj02 coordinates; any failure, including a missing app, is only printed.
            context.startActivity(Intent.getIntent("intent://map/direction?" +
                    "destination=" + "latlng:" + start.latitude + "," + start.longitude + "|name:目的地&coord_type=gcj02" +//终点
                    "&mode=driving" + "&&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openMap(Context context, LatLng start, String name) {
        // The Tencent intent is built up front because its resolution result decides the third
        // branch.
        Intent qqMapIntent = new Intent();
        qqMapIntent.setAction("android.intent.action.VIEW");
        qqMapIntent.addCategory("android.intent.category.DEFAULT");
        Uri uri = Uri.parse("qqmap://map/routeplan?type=drive" +
                "&to=" + name +//终点
                "&tocoord=" + start.latitude + "," + start.longitude);
        qqMapIntent.setData(uri);
        // Amap is preferred over Baidu, and Baidu over Tencent, when more than one is installed.
        if (isAmapAvilible(context)) {
            Intent intent = null;
            // Only URISyntaxException is caught here, so a failure to start the resolved activity
            // propagates to the caller.
            try {
                intent = Intent.getIntent("androidamap://navi?" +
                        "sourceApplication=" + "新疆和田" +
                        "&poiname=" + name +
                        "&lat=" + start.latitude +//终点
                        "&lon=" + start.longitude +
                        "&dev=" + 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (isBaiduAvilible(context)) {
            try {
                Intent intent;
                intent = Intent.getIntent("intent://map/direction?" +
                        "destination=" + "latlng:" + start.latitude + "," + start.longitude + "|name:" + name +//终点
                        "&mode=driving" + "&region=" + "武汉" + "&src=" + "东风标致" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }

        } else if (qqMapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(qqMapIntent);
        } else {
            // With no map app available the user sees a toast and is sent to the market listing
            // for the Amap package.
            T.showShort(context, "您尚未安装地图");
            Uri marketUri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, marketUri);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    /**
     * Collects every installed package name and tests membership, so each call walks the full
     * installed-package list.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        // A null list is treated as nothing installed, returning false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static boolean isAmapAvilible(Context context) {
        return isAvilible(context, "com.autonavi.minimap");
    }

    public static boolean isTencentAvilible(Context context) {
        return isAvilible(context, "com.tencent.map");
    }

    public static boolean isBaiduAvilible(Context context) {
        return isAvilible(context, "com.baidu.BaiduMap");
    }

    /**
     * No installed-app check is made; when no activity handles qqmap: the start throws, and the
     * catch shows a toast instead.
     */
    public static void openTencentMap(Context context, LatLng start, String name) {
        try {
            Intent qqMapIntent = new Intent();
            qqMapIntent.setAction("android.intent.action.VIEW");
            qqMapIntent.addCategory("android.intent.category.DEFAULT");
            Uri uri = Uri.parse("qqmap://map/routeplan?type=drive" +
                    "&to=" + name +//终点
                    "&tocoord=" + start.latitude + "," + start.longitude);
            qqMapIntent.setData(uri);
            context.startActivity(qqMapIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setPackage limits the intent to Baidu Map, so without that app the start throws and the
     * toast is shown.
     */
    public static void invokeBaiDuMap(Context context, LatLng latLng) {
        try {
            Uri uri = Uri.parse("baidumap://map/geocoder?location="
                    + latLng.latitude + "," + latLng.longitude + "&name=" + "目的地" + "&coord_type=gcj02");
            Intent intent = new Intent();
            intent.setPackage("com.baidu.BaiduMap");
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The caller's app name from PublicUtil is passed as sourceApplication; failures are only
     * printed, with no toast.
     */
    public static void openAmapMap(Context context, LatLng latLng) {
        try {
            Intent intent = Intent.getIntent("androidamap://navi?" +
                    "sourceApplication=" + PublicUtil.getAppName() +
                    "&poiname=" + "目的地" +
                    "&lat=" + latLng.latitude +//终点
                    "&lon=" + latLng.longitude +
                    "&dev=" + 0);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
