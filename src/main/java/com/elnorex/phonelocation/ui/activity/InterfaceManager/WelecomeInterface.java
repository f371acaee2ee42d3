/*
 * Startup requests for the welcome flow run here: registering the device, logging in and fetching
 * configuration, each on the network IO executor. Login writes its result into CacheUtils before
 * it posts AutoLoginEvent, so a subscriber that reads the cache on that event sees the new data.
 * getConfig posts ConfingEvent whatever the outcome, and newDeviceUser posts nothing.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfingEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class WelecomeInterface {
    public static void newDeviceUser() {
        AppExecutors.runNetworkIO(() -> {
            // The asset database copy and the device request share one background task, so the
            // request is sent only after the copy call returns. The response is discarded.
            AssetsDBHelp.copyDB(MyApplication.appContext, "phone.db");
            HttpUtils.getInstance().getService(CommonApiService.class).newDeviceUser(new ApplicationDto());
        });
    }

    public static void Login(String userName, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> loginVODataResponse = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(userName, password));
            //解析数据
            if (loginVODataResponse.success()) {
                // Login data and credentials are cached before the event is posted, so handlers of
                // the success event can read them.
                CacheUtils.setLoginData(loginVODataResponse.getData());
                CacheUtils.setUserNamePassword(userName, password);
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(true));
            } else {
                // On failure a freshly constructed LoginVO replaces the cached login data.
                // Credentials cached by an earlier success are not cleared here.
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(false));
            }

        });
    }

    public static void getConfig() {
        //异步 发送网络请求
        AppExecutors.runNetworkIO(() -> {
            //获取数据
            DataResponse<Map<String, String>> config = HttpUtils.getInstance().getService(CommonApiService.class).configs(new BaseDto());
            //解析数据
            if (config.success()) {
                // Both branches post the same event carrying the whole response, so ConfingEvent
                // subscribers must check success themselves.
                EventBus.getDefault().post(new ConfingEvent(config));

            } else {
                EventBus.getDefault().post(new ConfingEvent(config));
            }
        });
    }
}
