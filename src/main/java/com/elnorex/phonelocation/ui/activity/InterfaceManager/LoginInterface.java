/*
 * Logs in with a name and password on the network executor, updates the cached login state, and
 * reports the outcome to EventBus as a LoginResponseBean whose head carries either result code "0"
 * or the server's message.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;

import de.greenrobot.event.EventBus;

public class LoginInterface {
    public static void Login(String name, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(name, password));
            if (dataResponse.success()) {
                // The login data and the credentials are cached before the event is posted, so a
                // subscriber reacting to result code "0" can already read them from CacheUtils.
                CacheUtils.setLoginData(dataResponse.getData());
                CacheUtils.setUserNamePassword(name, password);
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));

            } else {
                // On failure the cached login data is replaced with an empty LoginVO. The posted
                // head carries the server message but no result code.
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new LoginResponseBean()
                .setHead(new ResponseHeadBean().setResultMsg(dataResponse.getMessage()))
                );
            }
        });
    }
}
