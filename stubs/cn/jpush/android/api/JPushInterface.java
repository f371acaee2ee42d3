// Stand-in for JPush's push SDK (the push service can't be had here): a push is delivered as a broadcast of
// ACTION_MESSAGE_RECEIVED carrying the custom message text in EXTRA_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.EXTRA_MESSAGE";

    /** The real SDK connects to the push service here; there is none, so pushes only come as local broadcasts. */
    public static void init(Context context) {
    }
}
