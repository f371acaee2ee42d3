/*
 * Hosts the four-tab main screen and, on creation, pages through pending friend requests so the
 * user can answer each one in turn. onCreate registers with EventBus and starts the first fetch.
 * requestListEvent appends each returned page and requests the next while the reported total page
 * count is at least 200; otherwise it starts the dialog sequence. judgeHasDataAndShowDialog and
 * the dialog callbacks walk addFriendList by requestFriendPosition, skipping user names in
 * containList, with one non-cancelable dialog open at a time. A TokenEvent from any network call
 * shows a toast asking the user to log in again.
 */
package com.elnorex.phonelocation.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.elnorex.phonelocation.PhoneLocationJpushManager;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.customize.NoScrollViewPager;
import com.elnorex.phonelocation.customize.alphatabs.AlphaTabsIndicator;
import com.elnorex.phonelocation.customize.dialog.AddTipsDialog;
import com.elnorex.phonelocation.customize.dialog.ShowAddFriendTipsDialog;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.adapter.MainPageAdapter;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.help.FreeExpireHelp;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private AlphaTabsIndicator alphaIndicator;
    /**
     * Static, so it can be read without an activity reference; it is true between onResume and
     * onPause.
     */
    public static boolean isForeground = false;
    /**
     * Page index sent with the next fetch; it is incremented only when another page is requested.
     */
    private int addFriendListPage = 0;
    /**
     * Index into addFriendList of the next request to show; it advances past every answered or
     * skipped entry.
     */
    private int requestFriendPosition = 0;
    /**
     * Requests from all fetched pages are accumulated here and never removed.
     */
    private List<JPushBean> addFriendList = new ArrayList<>();
    /**
     * User names already answered; later entries from the same user are skipped without a dialog.
     */
    private List<String> containList = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the fetch so the event posted from the network thread has a
        // subscriber when it arrives.
        EventBus.getDefault().register(this);
        PhoneLocationJpushManager.registerJpushManager(getApplicationContext());
        requestGetAddFriendList();
    }

    private void requestGetAddFriendList() {
        FriendListDto friendListDto = new FriendListDto();
        friendListDto.setPageIndex(addFriendListPage);
        FriendInterface.requestGetAddFriendList(friendListDto);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.mViewPager);
        alphaIndicator = findViewById(R.id.alphaIndicator);

        MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager(), 4);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        // With four pages and a limit of 3, every other page is within three positions of the
        // current one, so none is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        alphaIndicator.setViewPager(viewPager);
        alphaIndicator.setTabCurrenItem(0);
        if (FreeExpireHelp.isShowAddFriendTip()) {
            showAddFriendTips();
        }
    }

    private void showAddFriendTips() {
        ShowAddFriendTipsDialog showAddFriendTipsDialog = new ShowAddFriendTipsDialog(context)
                .setOnClickListener(new ShowAddFriendTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        showAddFriendTipsDialog.show();
    }

    /**
     * MainThread delivery is needed because TokenEvents are posted from the network executor and a
     * Toast must be shown on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        Toast.makeText(this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(GetRequestAddFriendListEvent addFriendListEvent) {
        if (addFriendListEvent != null) {
            List<JPushBean> jPushBeanList = addFriendListEvent.getjPushBeanList();
            // A null content list ends the chain, so no further pages are requested and no dialogs
            // are shown.
            if (jPushBeanList != null) {
                addFriendList.addAll(jPushBeanList);
                // For example, a total of 200 requests page addFriendListPage + 1 and waits for
                // the next event, while a total of 5 stops fetching and shows the first dialog.
                if (addFriendListEvent.getTotalPage() >= 200) {
                    addFriendListPage++;
                    requestGetAddFriendList();
                } else {
                    judgeHasDataAndShowDialog();
                }
            }
        }
    }

    // Shows the next pending friend request, skipping users that were already handled
    private void judgeHasDataAndShowDialog() {
        // When the position is past the end nothing happens; for example, with size 3 and position
        // 3, 2 >= 3 is false.
        if ((addFriendList.size() - 1) >= requestFriendPosition) {
            JPushBean jPushBean = addFriendList.get(requestFriendPosition);
            // Each skip advances by one and recurses, so the recursion depth equals the number of
            // consecutive already-answered entries.
            if (containList.contains(jPushBean.getUserName())) {
                requestFriendPosition++;
                judgeHasDataAndShowDialog();
            } else {
                showRequestFriendDialog(jPushBean);
            }
        }

    }

    /**
     * Both buttons send processRequest with the request's id and differ only in the accept flag.
     * Because the dialog is not cancelable, the sequence moves on only after a button is pressed.
     */
    protected void showRequestFriendDialog(JPushBean jPushBean) {

        AddTipsDialog addTipsDialog = new AddTipsDialog(this)
                .setOkButtonText("同意")
                .setCancelButtonText("拒绝")
                .setDesMessage(jPushBean.getUserName() + "\t请求添加您为好友，添加好友后对方可以查看你的位置信息")
                .setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        ProcessRequestFriendDto processRequestFriendDto = new ProcessRequestFriendDto();
                        processRequestFriendDto.setRequestId(jPushBean.getId())
                                .setAccept(true);
                        FriendInterface.processRequest(processRequestFriendDto);
                        // The position and containList are updated before the next check, so the
                        // following call moves to a new entry and skips any later request from
                        // this user.
                        requestFriendPosition++;
                        containList.add(jPushBean.getUserName());
                        judgeHasDataAndShowDialog();
                    }

                    @Override
                    public void onCancel() {
                        ProcessRequestFriendDto processRequestFriendDto = new ProcessRequestFriendDto();
                        processRequestFriendDto.setRequestId(jPushBean.getId())
                                .setAccept(false);
                        FriendInterface.processRequest(processRequestFriendDto);
                        requestFriendPosition++;
                        containList.add(jPushBean.getUserName());
                        judgeHasDataAndShowDialog();
                    }
                });
        addTipsDialog.setCancelable(false);
        addTipsDialog.show();
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "后台运行", Toast.LENGTH_SHORT).show();
        // The task goes to the background instead of finishing, so the activity and its EventBus
        // registration stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, results from network calls still in flight are posted with no
        // subscriber here.
        NoticeManager.getInstance().unBindNotify(this);
        EventBus.getDefault().unregister(this);
    }

}
