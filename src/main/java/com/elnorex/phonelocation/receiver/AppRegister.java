/*
 * Broadcast receiver that, for any intent it receives, registers the app with the WeChat Open SDK
 * using the wxappId value from the cached login configuration.
 */
package com.elnorex.phonelocation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.net.net.CacheUtils;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, CacheUtils.getLoginData().getConfig("wxappId", ""));
		api.registerApp(CacheUtils.getLoginData().getConfig("wxappId", ""));
	}
}
