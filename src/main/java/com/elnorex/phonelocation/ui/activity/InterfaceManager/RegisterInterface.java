/*
 * Registration and SMS-code requests run here. Each static method makes a blocking call through
 * CommonApiService on the network IO executor and reports the outcome by posting an event on the
 * default EventBus, not by returning it. Callers get nothing back directly, so a screen must
 * already be registered as a subscriber when it calls one of these methods.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.SendSmsCodeEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterBySmsCodeDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;

import de.greenrobot.event.EventBus;

public class RegisterInterface {
    public static void loadRegister(String userName, String password) {
        // The lambda runs off the calling thread, so this method returns at once and the result
        // arrives only as an event.
        AppExecutors.runNetworkIO(() -> {
            //获取数据
            ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).register(new RegisterUserDto(userName, password));
            //解析数据
            if (apiResponse.success()) {
                // Success becomes a RegisterResponseBean whose head carries result code "0". The
                // failure branch below sets only the server message, with no result code.
                EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else if (900 == apiResponse.getCode()) {
                // A code of 900 posts a TokenEvent instead of a RegisterResponseBean, so a
                // register screen listening only for the bean gets no reply in that case.
                EventBus.getDefault().post(new TokenEvent());
            } else {

                EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultMsg(apiResponse.getMessage())));

            }
        });
    }

    public static void loadSmsCodeRegister(String userName, String smsCode, String password) {
        AppExecutors.runNetworkIO(() -> {
            //获取数据
            ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).registerBySmsCode(new RegisterBySmsCodeDto(userName, smsCode, userName, password));
            //解析数据
            if (apiResponse.success()) {
                EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else if (900 == apiResponse.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            } else {

                // Failure mapping is the same as in loadRegister, so one subscriber can serve both
                // registration paths.
                EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultMsg(apiResponse.getMessage())));

            }
        });
    }

    public static void sendSms(String phone) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).sendSmsCode(new SendSmsCodeDto(phone));
            // The raw ApiResponse is wrapped without checking its code, so subscribers to
            // SendSmsCodeEvent must test success themselves.
            EventBus.getDefault().post(new SendSmsCodeEvent(apiResponse));
        });
    }
}
