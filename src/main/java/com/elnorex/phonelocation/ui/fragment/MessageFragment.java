/*
 * Shows the signed-in user's friend list as a paged vertical list with pull-to-refresh and
 * load-more. getData sends a request for the page in pageIndex, and friendEventBus draws the
 * PagedList<UserVO> event that comes back, on the main thread. LOAD_TYPE, set just before each
 * request, tells that handler whether to replace the list or append to it. A RequestFriendEvent
 * from elsewhere starts a refresh. The fragment is an EventBus subscriber only between
 * onCreateView and onDestroyView.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.adapter.MessageAdapter;
import com.elnorex.phonelocation.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 消息
 */


public class MessageFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recycler;
    private RelativeLayout rlEmptyView;
    private TextView tvPrompt;
    private MessageAdapter adapter;
    /**
     * Zero-based page number of the last page requested; refresh resets it to 0 and each load-more
     * adds 1.
     */
    private int pageIndex = 0;

    private int REFRESH = 0x00;
    private int LOADMORE = 0x01;
    /**
     * Set before each request and read when the reply arrives, so that friendEventBus knows
     * whether to replace the list or append to it.
     */
    private int LOAD_TYPE = REFRESH;
    private SmartRefreshLayout swipeToLoadLayout;

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored in the arguments bundle, but nothing in this class reads them
     * back.
     */
    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Registration happens before the first request, so a reply to it has a subscriber;
        // onDestroyView undoes it.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        initView(view);
        // The first page is requested with the starting values pageIndex 0 and LOAD_TYPE REFRESH.
        getData();
        return view;
    }

    public void initView(View view) {

        recycler = view.findViewById(R.id.recycler);
        rlEmptyView = view.findViewById(R.id.rl_empty_data);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        adapter = new MessageAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    /**
     * Shows progress and sends the request; hideProgress is called only when a PagedList event
     * reaches friendEventBus.
     */
    private void getData() {
        showProgress();
        FriendListDto dto = new FriendListDto();
        dto.setPageIndex(pageIndex);
        FriendInterface.friendList(dto);
    }

    /**
     * Starts again from page 0, and the reply replaces whatever the adapter holds.
     */
    public void refresh() {
        LOAD_TYPE = REFRESH;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LOAD_TYPE = LOADMORE;
        // The counter moves forward before the request is sent, so the reply handler compares
        // totalPages against the page just asked for.
        pageIndex = pageIndex + 1;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Any RequestFriendEvent, whatever its contents, triggers a full reload from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent friend) {
        refresh();
    }

    /**
     * 订阅者的方法参数要和接口中的参数保持一致
     *
     * @param friendList
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> friendList) {
        hideProgress();
        if (friendList != null) {
            // Load-more stays on only while a later page exists. With totalPages 3, page 0 gives 0
            // < 2, so it is on; page 2 gives 2 < 2, so it is off. With totalPages 0, 0 < -1 is
            // false.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < friendList.getTotalPages() - 1);
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(friendList.getContent());
                swipeToLoadLayout.finishRefresh();

            } else {
                // Appends the page in place and notifies only the new range. With 10 rows and 5
                // new ones, start is 10, end is 15, and rows 10 to 14 are reported as inserted.
                int startIndex = adapter.getDatas().size();
                adapter.getDatas().addAll(friendList.getContent());
                int endIndex = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(startIndex, endIndex - startIndex);
                swipeToLoadLayout.finishLoadMore();
            }
            // The empty view and the prompt both depend on the adapter's count after the update,
            // so a load-more that adds nothing keeps the existing rows visible.
            rlEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            tvPrompt.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a view that has been destroyed receives
        // no further events.
        EventBus.getDefault().unregister(this);
    }
}
