/*
 * Activity that receives the WeChat OpenSDK pay callback. onCreate and onNewIntent both hand the
 * intent to IWXAPI, which calls onResp. On success a PayEvent carrying the extData order number is
 * posted on the default EventBus; on a cancel or any other error a toast is shown. Each of these
 * three outcomes finishes the activity.
 */
package com.welnovo.dingwei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);


        // The app id comes from the cached login config, with an empty default. The api has to
        // exist before handleIntent runs, and onNewIntent reuses it.
        api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig("wxappId",""));

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode+resp.errStr+resp.openId+"transaction="+resp.transaction);

        // Only pay-type responses are acted on, and the cast to PayResp below relies on this
        // check.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new PayEvent().setSucceed(true).setOrderNo(((PayResp) resp).extData));
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

                Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
