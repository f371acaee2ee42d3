/*
 * Lists the friends the user follows. onCreateView registers with EventBus, wires a vertical
 * RecyclerView and pull-to-refresh, and requests the follow list through FriendInterface. The
 * reply arrives as a FollowListEvent on the main thread; it replaces the adapter's data, ends the
 * refresh animation and shows the empty-state views when there are no items. A pull to refresh
 * sends the same request again, and the EventBus registration ends in onDestroyView.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.FollowListEvent;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FollowFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.adapter.FriendDynamicAdapter;
import com.elnorex.phonelocation.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Use the {@link FriendDynamicFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FriendDynamicFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recycler;
    private RelativeLayout rlNoData;
    private SmartRefreshLayout swipeToLoadLayout;
    private TextView tvPrompt;
    private FriendDynamicAdapter adapter;

    public FriendDynamicFragment() {
    }

    /**
     * Puts both strings into the argument bundle, so they are restored when the system re-creates
     * the fragment.
     */
    public static FriendDynamicFragment newInstance(String param1, String param2) {
        FriendDynamicFragment fragment = new FriendDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_dynamic, container, false);
        // Registering before getData means the subscriber is in place when the FollowListEvent
        // reply is posted.
        EventBus.getDefault().register(this);
        initView(view);
        getData();
        return view;
    }

    private void getData() {
        // The DTO is empty, so there is no paging here; each reply replaces the whole list.
        FriendInterface.followFriendList(new FollowFriendDto());
    }

    private void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        rlNoData = view.findViewById(R.id.rl_empty_data);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        // context comes from BaseFragment.onCreate, which has already run by this point.
        adapter = new FriendDynamicAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * MainThread delivery lets this method touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriendItem(FollowListEvent event) {
        if (event != null) {
            PagedList<UserVO> list = event.getList();
            // Replaces the items rather than appending to them, matching the unpaged request.
            adapter.setDatas(list.getContent());
            swipeToLoadLayout.finishRefresh();
            // The empty layout and the prompt text are shown or hidden together, based on the
            // adapter's count after the update.
            rlNoData.setVisibility(adapter.getItemCount() == 0
                    ? View.VISIBLE : View.GONE);
            tvPrompt.setVisibility(adapter.getItemCount() == 0
                    ? View.VISIBLE : View.GONE);
        }
    }

    public void refresh() {
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onCreateView, so each re-created view registers exactly
        // once.
        EventBus.getDefault().unregister(this);
    }
}
