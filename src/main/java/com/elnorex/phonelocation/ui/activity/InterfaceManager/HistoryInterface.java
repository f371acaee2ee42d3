/*
 * Fetches one page of location history on the network executor and posts its content list to
 * EventBus, posting a TokenEvent on code 900 and otherwise the content of a freshly constructed
 * PagedList.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

public class HistoryInterface {
     public static void history(QueryLocationHistoryDto queryLocationHistoryDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<PagedList<LocationHistory>> response = HttpUtils.getInstance().getService(CommonApiService.class).history(queryLocationHistoryDto);
                // Only the content list is posted, not the page. Paging information from the
                // response is therefore not passed to subscribers.
                if (response.success()) {
                    EventBus.getDefault().post(response.getData().getContent());
                } else {
                    // On a non-900 failure the posted value comes from a new, empty PagedList.
                    // Subscribers see whatever an empty page holds rather than an error.
                    if (900 == response.getCode()) {
                        //        //token失效
                        EventBus.getDefault().post(new TokenEvent());
                    } else EventBus.getDefault().post(new PagedList<LocationHistory>().getContent());

                }
            }
        });
    }
}
