/*
 * Shared dispatcher for push notices; the listener list is read only inside tasks posted to the
 * main looper.
 */
package com.elnorex.phonelocation.util.jutil;

import android.os.Handler;
import android.os.Looper;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送通知分发：交给最后绑定的界面，在主线程回调
 */
public class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();
    private final List<NoticeNotify> notifies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NoticeManager getInstance() {
        return instance;
    }

    public void bindNotify(NoticeNotify notify) {
        // Removing first moves an already bound listener to the end, so rebinding makes it current
        // again without a duplicate.
        notifies.remove(notify);
        notifies.add(notify);
    }

    public void unBindNotify(NoticeNotify notify) {
        notifies.remove(notify);
    }

    public void onNoticeArrived(JPushBean bean) {
        handler.post(() -> {
            // Checked when the task runs, not when it is posted, so a listener unbound in between
            // gets nothing; with no listener the notice is dropped.
            if (!notifies.isEmpty()) {
                notifies.get(notifies.size() - 1).onNoticeArrived(bean);
            }
        });
    }

    public void onNoticeRequest(JPushBean bean) {
        handler.post(() -> {
            if (!notifies.isEmpty()) {
                notifies.get(notifies.size() - 1).onNoticeRequest(bean);
            }
        });
    }

    public interface NoticeNotify {
        void onNoticeArrived(JPushBean bean);

        void onNoticeRequest(JPushBean bean);
    }
}
