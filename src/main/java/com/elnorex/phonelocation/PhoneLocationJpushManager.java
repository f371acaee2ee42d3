/*
 * Starts JPush and routes its custom messages to NoticeManager. A receiver is registered once per
 * application Context. It parses each message's JSON into a JPushBean. A pending friend request
 * goes to onNoticeRequest, and any other status goes to onNoticeArrived.
 */
package com.elnorex.phonelocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.util.jutil.NoticeManager;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：自定义消息（好友请求 / 请求结果）交给 NoticeManager
 */
public class PhoneLocationJpushManager {
    /**
     * Application Context the receiver is registered on; it is compared by reference to skip a
     * second registration.
     */
    private static Context registeredContext;

    // 每个 Application 只注册一次
    public static void registerJpushManager(Context context) {
        // Init runs on every call before the duplicate check; only the receiver registration is
        // guarded.
        JPushInterface.init(context);
        Context appContext = context.getApplicationContext();
        if (appContext == registeredContext) {
            return;
        }
        registeredContext = appContext;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JPushBean bean = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), JPushBean.class);
                // When the message extra is missing, Gson returns null for the null string, so the
                // broadcast is ignored.
                if (bean == null) {
                    return;
                }
                if (bean.getRequestStatus() == FriendRequestStatusEnum.PENDING) {
                    NoticeManager.getInstance().onNoticeRequest(bean);
                } else {
                    NoticeManager.getInstance().onNoticeArrived(bean);
                }
            }
        };
        IntentFilter filter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The three-argument overload with RECEIVER_NOT_EXPORTED is only used from API 33; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }
}
