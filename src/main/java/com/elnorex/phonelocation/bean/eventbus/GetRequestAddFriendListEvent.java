/*
 * Event carrying a page of friend-request records and the total number of pages, both filled
 * through plain setters after construction.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.List;

public class GetRequestAddFriendListEvent {
    private List<JPushBean> jPushBeanList;
    /**
     * Stays 0 until setTotalPage is called.
     */
    private int totalPage;

    public List<JPushBean> getjPushBeanList() {
        return jPushBeanList;
    }

    public void setjPushBeanList(List<JPushBean> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
