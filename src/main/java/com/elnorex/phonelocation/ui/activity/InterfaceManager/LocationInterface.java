/*
 * Sends location updates and reads the last known location on the network executor. addLocation
 * only logs its outcome, apart from posting a TokenEvent on code 900. lastLocation posts a
 * LocationHistory in every non-900 outcome: the fetched record, or a new default-constructed one.
 * updateLocationTime fires its request and ignores the result.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import android.util.Log;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

public class LocationInterface {
    public static void addLocation(AddLocationDto addLocationDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).addLocation(addLocationDto);
                // Nothing is posted on success or on a non-900 failure, so no caller can wait on
                // this call; the log line is its only trace.
                if (response.success()) {
                    Log.d("addLocation", "addLocation = " + response.success());
                } else {
                    if (response.getCode() == 900) {
                        //        //token失效
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        Log.d("addLocation", "addLocation = " + response.success());
                    }
                }
            }
        });
    }

    public static void lastLocation(LastLocationDto lastLocationDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<LocationHistory> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).lastLocation(lastLocationDto);
                // On a non-900 failure, subscribers for LocationHistory receive a
                // default-constructed instance instead of the server's record. A failure therefore
                // looks like a record with unset fields.
                if (dataResponse.success()) {
                    EventBus.getDefault().post(dataResponse.getData());
                } else {
                    if (dataResponse.getCode() == 900) {
                        //        //token失效
                        EventBus.getDefault().post(new TokenEvent());
                    } else EventBus.getDefault().post(new LocationHistory());


                }
            }
        });
    }

    public static void updateLocationTime(LastLocationDto lastLocationDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The success() result is discarded, and no TokenEvent is posted even for code
                // 900, unlike the other calls in this group.
                HttpUtils.getInstance().getService(CommonApiService.class).updateLocationTime(lastLocationDto).success();
            }
        });
    }
}
