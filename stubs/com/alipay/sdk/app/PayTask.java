// Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app, a billing service not available here):
// every payment answers unpaid (resultStatus "6001", cancelled) unless a test's own call set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payments answer paid ("9000") or not. */
    public static void setPaidForTest(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * orderInfo is ignored here, whereas Alipay's SDK submits it for payment.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
