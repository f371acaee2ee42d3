/*
 * Paged friend list with per-friend actions. onCreateView registers with EventBus, builds the list
 * and loads page 0; each page arrives as a PagedList<UserVO> event that replaces the items on
 * refresh or appends them on load-more, depending on LOAD_TYPE. A long press records the item and
 * its position and then offers follow or unfollow, the fence screen, or a remark edit. Follow and
 * remark replies come back as a FollowEvent, which patches the recorded UserVO using the isFollow
 * and friendRemark fields. The add button sends a friend request, first checking whether the free
 * period requires payment, and each ApiResponse event is shown as a toast.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.FollowEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.activity.friends.FenceActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.ui.adapter.FriendAdapter;
import com.elnorex.phonelocation.ui.base.BaseFragment;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.help.FreeExpireHelp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FriendFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recycler;
    private ViewGroup rlNoData;
    private SmartRefreshLayout swipeToLoadLayout;
    private FriendAdapter adapter;
    /**
     * Zero-based page number; refresh resets it to 0 and onLoadMore increments it.
     */
    private int pageIndex = 0;
    /**
     * Adapter position of the last long-pressed item; it is -1 until a long press happens.
     */
    private int position;

    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Read by friendEventBus to decide whether a page replaces the list or is appended to it.
     */
    private int LOAD_TYPE = REFRESH;
    /**
     * Also acts as a flag: null or empty means the pending reply is a follow change, and any other
     * value is a new remark.
     */
    private String friendRemark;
    private boolean isFollow;
    /**
     * The long-pressed item; refreshFriendItem changes it in place, so the adapter shows the
     * change after notifyItemChanged.
     */
    private UserVO userVO;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        position = -1;
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        initView(view);
        getData();
        return view;
    }

    public void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        rlNoData = view.findViewById(R.id.rl_empty_data);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        adapter = new FriendAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter.setItemLongClickListener((view1, position) -> {
            // The lambda parameter shadows the field, so this. is needed to store it.
            this.position = position;
            userVO = adapter.getDatas().get(position);
            showListDialog();
        });
        isFollow = false;
        view.findViewById(R.id.llAdd).setOnClickListener(view1 -> {
            //判断是否免费使用过期
            if (FreeExpireHelp.isNeedPay()) {
                if (CacheUtils.canUse(FeatureEnum.LOCATION)) {
                    showAddFriendDialog();
                } else {
                    startActivity(new Intent(context, PayActivity.class));
                }
            } else {
                showAddFriendDialog();
            }
        });
    }

    private void showAddFriendDialog() {
        DialogFragmentHelper.showAddFriendDialog(getActivity(), "添加朋友", friendName -> {
            // Requests are sent with an empty remark.
            FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(friendName)
                    .setFriendRemark(""));
        });
    }

    private void showListDialog() {
        int[] ids = null;
        // Only the first entry depends on the state: dialog_friend2 (which sends false) when
        // already followed, dialog_friend1 (which sends true) otherwise.
        if (userVO.isFollowed()) {
            ids = new int[]{R.string.dialog_friend2, R.string.dialog_friend3, R.string.dialog_friend4};
        } else {
            ids = new int[]{R.string.dialog_friend1, R.string.dialog_friend3, R.string.dialog_friend4};
        }

        DialogFragmentHelper.showListAlertDialog(getActivity(), ids, which -> {
            // The cases are the resource ids from ids, so the callback's value is the chosen
            // string id, not an index.
            switch (which) {
                case R.string.dialog_friend1: {
                    showProgress();
                    isFollow = true;
                    // Cleared so refreshFriendItem treats the coming reply as a follow change.
                    friendRemark = null;
                    UpdateFriendRemarkDto dto = new UpdateFriendRemarkDto();
                    dto.setOtherUserName(userVO.getUserName());
                    FriendInterface.followFriend(dto, true);
                    break;
                }
                case R.string.dialog_friend2: {
                    showProgress();
                    isFollow = false;
                    friendRemark = null;
                    UpdateFriendRemarkDto dto = new UpdateFriendRemarkDto();
                    dto.setOtherUserName(userVO.getUserName());
                    FriendInterface.followFriend(dto, false);
                    break;
                }
                case R.string.dialog_friend3:
                    startActivity(new Intent(getActivity(), FenceActivity.class));
                    break;
                case R.string.dialog_friend4: {
                    showEditDialog();
                    break;
                }
            }
        });
    }

    private void showEditDialog() {
        DialogFragmentHelper.showEditTextDialog(getActivity(), "备注", userVO.getFriendRemark(), userVO.getFriendRemark(), friendRemark -> {
            showProgress();
            // Kept for refreshFriendItem. An empty remark fails its isEmpty check, so that reply
            // sets the follow flag from isFollow instead.
            this.friendRemark = friendRemark;
            UpdateFriendRemarkDto dto = new UpdateFriendRemarkDto();
            dto.setFriendRemark(this.friendRemark);
            dto.setOtherUserName(userVO.getUserName());
            FriendInterface.updataFriendRemark(dto);
        });
    }

    private void getData() {
        // Hidden again in friendEventBus when the page arrives.
        showProgress();
        FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
    }

    public void refresh() {
        // LOAD_TYPE and pageIndex must be set before getData, because the reply handler reads
        // both.
        LOAD_TYPE = REFRESH;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LOAD_TYPE = LOADMORE;
        // For example, after page 0 has loaded, this requests page 1 and appends it.
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse response) {
        // Code 101 gets its own fixed message; any other response shows a success text, or the
        // server's message on failure.
        if(response.getCode() == 101) {
            T.showShort(context, "对方还未安装或注册本软件");
        } else {
            T.showShort(context, response.success() ? "发送请求成功，请稍后刷新好友列表" : response.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriendItem(FollowEvent event) {
        hideProgress();
        if(TextUtils.isEmpty(friendRemark)) {
            userVO.setFollowed(isFollow);
        } else {
            userVO.setFriendRemark(friendRemark);
        }
        // Updates only the recorded row; the rest of the list is not rebound.
        adapter.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent event) {
        // Posted by BaseActivity when a pushed reply says a request was accepted.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> list) {
        hideProgress();
        if (list != null) {
            // For example, with totalPages 3, load-more stays on at pageIndex 1 (1 < 2) and turns
            // off at pageIndex 2.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < list.getTotalPages() - 1);
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(list.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // For example, with 20 items shown and 20 arriving, positionStart is 20 and
                // itemCount is 40, so 20 rows are inserted at position 20.
                int positionStart = adapter.getDatas().size();
                adapter.getDatas().addAll(list.getContent());
                int itemCount = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(positionStart, itemCount - positionStart);
                swipeToLoadLayout.finishLoadMore();
            }
            // Checked after either branch, so an empty first page shows the empty layout.
            rlNoData.setVisibility(adapter.getItemCount() == 0
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
