/*
 * Singleton that pays a confirmed order with the WeChat SDK or the Alipay SDK, chosen by pay type,
 * and reports results as PayEvent posts on the default EventBus. setActivity must be called before
 * pay, because both paths use the stored Activity. The WeChat path only sends the request and
 * posts nothing on success. The Alipay path waits for the user and posts success or failure
 * itself.
 */
package com.elnorex.phonelocation.net;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 支付: 微信 / 支付宝
 */
public class PayDao {
    private static final PayDao instance = new PayDao();
    private Activity activity;

    public static PayDao getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在网络线程调用
     */
    public void pay(ConfirmOrderVO order) {
        // Any pay type other than WXPAY_APP goes to Alipay.
        if (order.getPayType() == PayTypeEnum.WXPAY_APP) {
            wxPay(order);
        } else {
            aliPay(order);
        }
    }

    private void wxPay(ConfirmOrderVO order) {
        // The app id is read from the cached login configuration under wxappId.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, CacheUtils.getLoginData().getConfig("wxappId", ""));
        if (!api.isWXAppInstalled()) {
            EventBus.getDefault().post(new PayEvent().setSucceed(false).setMsg("未安装微信"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        //WXPayEntryActivity 从 extData 取订单号
        req.extData = order.getOrderNo();
        api.sendReq(req);
    }

    private void aliPay(ConfirmOrderVO order) {
        // payV2 is synchronous and waits for the payment screen, so the calling thread blocks
        // until the user finishes.
        Map<String, String> result = new PayTask(activity).payV2(order.getOrderString(), true);
        String resultStatus = result.get("resultStatus");
        // Only status 9000 counts as success; 6001 gets the cancel message and every other status
        // the failure message.
        if ("9000".equals(resultStatus)) {
            EventBus.getDefault().post(new PayEvent().setSucceed(true).setOrderNo(order.getOrderNo()));
        } else {
            EventBus.getDefault().post(new PayEvent().setSucceed(false).setMsg("6001".equals(resultStatus) ? "支付取消" : "支付失败"));
        }
    }
}
