/*
 * Runs the friend-related calls of CommonApiService on the network executor and reports results by
 * posting to the default EventBus instead of returning them. Each method gets the service from
 * HttpUtils and makes one call inside the task. It then branches on success() and on code 900, and
 * code 900 is answered with a TokenEvent. What else is posted differs per method: raw data, the
 * response itself, a FollowEvent, a typed list event, or nothing. Subscribers therefore have to
 * register for the exact type each method posts. No state is kept between calls.
 */
package com.elnorex.phonelocation.ui.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.FollowEvent;
import com.elnorex.phonelocation.bean.eventbus.FollowListEvent;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FollowFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

public class FriendInterface {
    /**
     * Only a code-900 failure produces an event here; success and other failures post nothing, so
     * a caller gets no confirmation that the accept or reject reached the server.
     */
    public static void processRequest(ProcessRequestFriendDto processRequestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).processRequest(processRequestFriendDto);
                if (!response.success()) {
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    }

                }
            }
        });
    }
    /**
     * On success the PagedList is posted unwrapped, and on a non-900 failure an empty PagedList is
     * posted instead, so a PagedList subscriber is called in both cases.
     */
    public static void friendList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).friendList(friendListDto);
            if (response.success()) {
                EventBus.getDefault().post(response.getData());
            } else {
                if (900 == response.getCode()) {
                    //        //token失效
                    EventBus.getDefault().post(new TokenEvent());
                } else EventBus.getDefault().post(new PagedList<UserVO>());
            }

        });
    }

    /**
     * The ApiResponse is posted on success and on any non-900 failure alike, so the subscriber
     * must check success() itself to tell the outcomes apart.
     */
    public static void requestFriend(RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).requestFriend(requestFriendDto);
                if (response.success()) {
                    EventBus.getDefault().post(response);
                } else {
                    if (900 == response.getCode()) {
                        //        //token失效
                        EventBus.getDefault().post(new TokenEvent());
                    } else
                        EventBus.getDefault().post(response);

                }

            }
        });
    }

    /**
     * The page is turned into a GetRequestAddFriendListEvent carrying the content list and
     * getTotalPages(); MainActivity reads that total to decide whether to fetch another page.
     */
    public static void requestGetAddFriendList(FriendListDto friendListDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<PagedList<JPushBean>> responses = HttpUtils.getInstance().getService(CommonApiService.class).getRequestAddList(friendListDto);
                if (responses.success()) {
                    PagedList<JPushBean> jPushBeanPagedList = responses.getData();
                    // A successful response with null data posts nothing, so the subscriber
                    // waiting for this page is never called.
                    if (jPushBeanPagedList != null) {
                        GetRequestAddFriendListEvent addFriendListEvent = new GetRequestAddFriendListEvent();
                        addFriendListEvent.setjPushBeanList(jPushBeanPagedList.getContent());
                        addFriendListEvent.setTotalPage(jPushBeanPagedList.getTotalPages());
                        EventBus.getDefault().post(addFriendListEvent);
                    }
                } else if (900 == responses.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                }

            }
        });
    }

    /**
     * Follows the same pattern as requestFriend and posts the same ApiResponse type, so a
     * subscriber to ApiResponse receives results of both calls and cannot tell them apart by type.
     */
    public static void isNotFriend(RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).isNotFriend(requestFriendDto);
                if (response.success()) {
                    EventBus.getDefault().post(response);
                } else {
                    if (900 == response.getCode()) {
                        //        //token失效
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(response);
                    }
                }

            }
        });
    }

    /**
     * Success posts the same FollowEvent as followFriend, so one subscriber handles remark changes
     * and follow changes alike.
     */
    public static void updataFriendRemark(UpdateFriendRemarkDto updateFriendRemarkDto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).updataFriendRemark(updateFriendRemarkDto);
            if (response.success()) {
                EventBus.getDefault().post(new FollowEvent());
            } else {
                if (900 == response.getCode()) {
                    //        //token失效
                    EventBus.getDefault().post(new TokenEvent());
                }
            }
        });

    }

    public static void followFriend(UpdateFriendRemarkDto updateFriendRemarkDto, boolean isFollow) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response;
            // The flag only chooses the endpoint; both calls take the same DTO and are handled
            // identically afterwards.
            if (isFollow) {
                response = HttpUtils.getInstance().getService(CommonApiService.class).followFriend(updateFriendRemarkDto);
            } else {
                response = HttpUtils.getInstance().getService(CommonApiService.class).unFollowFriend(updateFriendRemarkDto);
            }
            if (response.success()) {
                EventBus.getDefault().post(new FollowEvent());
            } else {
                if (900 == response.getCode()) {
                    //        //token失效
                    EventBus.getDefault().post(new TokenEvent());
                }

            }
        });

    }

    /**
     * The page is wrapped in FollowListEvent because EventBus matches on class, and a bare
     * PagedList<UserVO> would also reach friendList's subscribers.
     */
    public static void followFriendList(FollowFriendDto followFriendDto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).getFollowList(followFriendDto);
            if (response.success()) {
                PagedList<UserVO> userVOPagedList = response.getData();
                EventBus.getDefault().post(new FollowListEvent(userVOPagedList));
            } else {
                if (900 == response.getCode()) {
                    //        //token失效
                    EventBus.getDefault().post(new TokenEvent());
                }
            }
        });
    }
}
