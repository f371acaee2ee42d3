/*
 * Event carrying one page of users; the total page count is available through the PagedList.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

public class FollowListEvent {
    private PagedList<UserVO> list;

    public FollowListEvent(PagedList<UserVO> list) {
        this.list = list;
    }

    public PagedList<UserVO> getList() {
        return list;
    }
}
