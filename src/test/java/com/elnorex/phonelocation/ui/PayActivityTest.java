/*
 * Exercises PayActivity's product list and payment flow against the stub server. The flows covered
 * are a membership bought from the Mine tab with the Alipay task forced to report success,
 * refusals for a bad phone, an unpaid Alipay order and a missing WeChat app, a retry after the
 * product list failed to load, and the WeChat refresh broadcast. The stub server records confirmed
 * orders per phone, so tests read lastOrderNo to see whether a click reached it and call payOrder
 * to mark an order paid. toastAfterPay clears old toasts before each attempt, so the text it
 * returns comes from that attempt.
 */
package com.elnorex.phonelocation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.TestServer;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // a phone tall enough to show the three products at once
public class PayActivityTest {
    /**
     * Kept from setUp so tests can read and pay the orders it records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.setUp();
    }

    /** The login's configs as the server sends them when a WeChat app id is set (a fresh user: no dates). */
    private static void withWxAppId() {
        Gson gson = new Gson();
        // Round-trips the cached LoginVO through a Gson tree so one property can be added under
        // configs. fromJson then rebuilds a LoginVO that the app reads as if the server had sent
        // it.
        JsonObject vo = gson.toJsonTree(CacheUtils.getLoginData()).getAsJsonObject();
        vo.getAsJsonObject("configs").addProperty("wxappId", "wx5a3c9e1f2b7d4e60");
        CacheUtils.setLoginData(gson.fromJson(vo, LoginVO.class));
    }

    private static String toastAfterPay(PayActivity pay, String phone) throws Exception {
        // Reset first; otherwise getLatestToast is already non-null from an earlier attempt, and
        // waitFor would return at once with stale text.
        ShadowToast.reset();
        ((EditText) pay.findViewById(R.id.etPhone)).setText(phone);
        pay.findViewById(R.id.pay_btn).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void membershipFromMineTabPaidByAlipayGrantsLocation() throws Exception {
        String me = "13707250001";
        TestServer.login(me);
        // A fresh login has no location feature, so the final assertTrue shows that the purchase
        // granted it.
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rl_buy_vip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();

        RecyclerView list = pay.findViewById(R.id.recycler);
        // The product list loads asynchronously. The tall qualifier lets all three rows lay out as
        // RecyclerView children, so getChildAt(0) to getChildAt(2) reach each one.
        TestServer.waitFor(() -> list.getChildCount() == 3);
        String[] features = {"1个月会员", "100次", "永久会员"};
        for (int i = 0; i < 3; i++) {
            assertEquals(features[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_product_features)).getText().toString());
        }
        // The first row is the one-month product, and its price shows in the float's toString
        // form.
        assertEquals("30.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_current_price)).getText().toString());

        // Forces the Alipay SDK task to report a paid result. The finally block clears the static
        // flag so it does not leak into later tests.
        PayTask.setPaidForTest(true);
        try {
            ((EditText) pay.findViewById(R.id.etPhone)).setText(me);
            pay.findViewById(R.id.pay_btn).performClick();
            // Waits until the click's order reaches the stub server, then marks it paid there so
            // the app's follow-up check finds it paid.
            TestServer.waitFor(() -> server.lastOrderNo(me) != null);
            server.payOrder(server.lastOrderNo(me));
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "开通成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        } finally {
            PayTask.setPaidForTest(false);
        }
        Dialog sync = null;
        // Keeps the last ProgressDialog among all shown dialogs; that dialog is the payment sync.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) sync = d;
        assertFalse(shadowOf(sync).isCancelable());   // the payment sync can't be dismissed by the user
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the button runs, which sets the result and
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));
        // the first product (one month) was the one bought
        UserFeatureVO feature = CacheUtils.getLoginData().getUserFeatures().get(0);
        // The first cached feature is time-limited and not count-limited, which matches the
        // one-month product rather than the count product.
        assertTrue(feature.isLimitExpireTime() && !feature.isLimitAmount());
    }

    @Test
    public void badPhoneUnpaidAlipayAndMissingWechatLeaveUserWithoutFeature() throws Exception {
        String me = "13707250002";
        TestServer.login(me);
        // Adds the app id so the WeChat option is shown, as checked further down.
        withWxAppId();
        PayActivity pay = Robolectric.setupActivity(PayActivity.class);
        TestServer.waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recycler)).getChildCount() == 3);

        // The invalid phone is refused before any order is placed, so the server holds no order
        // for this user.
        assertEquals("请输入联系手机", toastAfterPay(pay, "12345678901"));
        assertNull(server.lastOrderNo(me));

        // The Alipay task is not forced to pay here, so the attempt ends as cancelled and its
        // order stays unpaid on the server.
        assertEquals("支付取消", toastAfterPay(pay, me));
        String alipayOrder = server.lastOrderNo(me);
        // Queries the server directly with the cached token; PENDING shows that nothing marked the
        // order paid.
        assertEquals("PENDING", TestServer.post("order/order_status", CacheUtils.getLoginData().getToken(),
                TestServer.json("outTradeNo", alipayOrder)).getAsJsonObject("data").get("payStatus").getAsString());

        assertEquals(View.VISIBLE, pay.findViewById(R.id.wechatPayContainer).getVisibility());
        pay.findViewById(R.id.cbWechat).performClick();
        // Choosing WeChat places a new order before the app reports WeChat missing, which is why
        // the last order number differs from the Alipay one.
        assertEquals("未安装微信", toastAfterPay(pay, me));
        assertFalse(alipayOrder.equals(server.lastOrderNo(me)));
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void productListThatFailedOnceCanBeRetriedAndPaid() throws Exception {
        TestServer.login("13707250004");
        String saved = System.getProperty("phonelocation.server");
        // Set before the activity is created so its first product request fails. It is restored in
        // finally so the retry and later tests reach the stub server again.
        System.setProperty("phonelocation.server", "http://127.0.0.1:1/");   // the server out of reach
        PayActivity pay = Robolectric.setupActivity(PayActivity.class);
        try {
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "初始化数据失败，请重试！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        } finally {
            System.setProperty("phonelocation.server", saved);
        }
        // The positive button of the failure dialog retries, and with the property restored the
        // list now loads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recycler)).getChildCount() == 3);
        assertTrue(pay.findViewById(R.id.pay_btn).isClickable());
    }

    @Test
    public void wechatRefreshBroadcastRegistersAppId() throws Exception {
        TestServer.login("13707250003");
        withWxAppId();
        ShadowLog.clear();
        // Sent to the application, so any receiver the app registered for this action runs once
        // the looper idles.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        // the real SDK was asked with the app id; WeChat is not installed, so its signature check refuses it
        boolean created = false, refused = false;
        // Scans the SDK's own log tag. created shows the SDK was given the configured app id, and
        // refused shows it logged an error that registration failed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            created |= item.msg.contains("appId = wx5a3c9e1f2b7d4e60");
            refused |= item.type == Log.ERROR && item.msg.contains("register app failed");
        }
        assertTrue(created && refused);
    }
}
