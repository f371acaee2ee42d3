/*
 * Base screen for the app's activities: onCreate inflates the layout that the subclass supplies
 * through layoutId, adds the activity to MyApplication's list, looks up the shared toolbar views,
 * runs the subclass's initView and then binds to NoticeManager for push notices; onDestroy undoes
 * each of these registrations. In between, subclasses get toolbar title and back-button helpers,
 * one progress dialog that is reused, and an alert-dialog builder. Friend-request pushes are
 * handled here for every screen. A reply to your own request shows a tip, and an accepted reply
 * also posts a RequestFriendEvent. An incoming request opens an accept/decline dialog whose answer
 * goes back through FriendInterface.processRequest.
 */
package com.elnorex.phonelocation.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.util.StatusBarUtil;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NoticeManager.NoticeNotify {
    /**
     * Static, so it is set once when the class is initialised and shared by every subclass
     * instance; it is not the time each activity was created.
     */
    public static long time = System.currentTimeMillis();
    protected Toolbar toolbar;
    /**
     * Assigned in onCreate before initView runs, so subclasses can use it inside their initView.
     */
    protected Activity context;
    /**
     * Built on demand by showProgress and reused by later calls; only destroyProgress drops it.
     */
    private ProgressDialog loadingDialog;
    private RelativeLayout rlTitleLayout;
    private TextView tvTitle;
    protected TextView toolbarTitleRight;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initToolbar, because findViewById only finds views after the layout is
        // inflated; any id the layout lacks comes back as null.
        setContentView(layoutId());
        MyApplication.addActivity(this);
        context = this;
        initToolbar();
        initView();
        // From here until the unbind in onDestroy, onNoticeArrived and onNoticeRequest may be
        // called on this activity.
        NoticeManager.getInstance().bindNotify(this);
    }

    /**
     * 将toolbar背景改为白色，文字、按钮图标改为黑色
     */
    protected void updataToolbarBac() {
        // Uses toolbar, tvTitle and toolbarTitleRight without null checks, so call it only after
        // onCreate and only from layouts that contain all three ids.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        toolbarTitleRight.setTextSize(18f);
        toolbarTitleRight.setTextColor(ContextCompat.getColor(this, R.color.black));
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        // Replaces any navigation listener set earlier, for example by showBack.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        Window window = getWindow();
        //设置状态栏文字颜色及图标为深色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setToolbarTitleRight(CharSequence title) {
        // The null check lets layouts without tv_title_right call this without effect.
        if(toolbarTitleRight != null) {
            toolbarTitleRight.setText(title);
        }
    }

    public void setToolbarTitleRight(@StringRes int title) {
        setToolbarTitleRight(getResources().getString(title));
    }

    /**
     * 绑定布局
     */
    protected abstract int layoutId();

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        rlTitleLayout = findViewById(R.id.rlTitleLayout);
        tvTitle = findViewById(R.id.toolbar_title);
        toolbarTitleRight = findViewById(R.id.tv_title_right);
    }

    public void showBack() {
        // White icon, unlike the black one that updataToolbarBac sets for its white toolbar.
        toolbar.setNavigationIcon(R.drawable.ic_white_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public void hideBack() {
        // Only the icon is removed; the navigation listener set by showBack stays attached.
        toolbar.setNavigationIcon(null);
    }

    /**
     * 初始化view，给view设置相应数据
     */
    protected abstract void initView();

    protected void showProgress(String title, String message, boolean cancelable) {
        // A dialog that already exists gets the new title, message and cancelable values, even
        // while it is showing.
        if (loadingDialog == null)
            loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        // Guards against calling show on a dialog that is already visible.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    protected void showProgress() {
        showProgress("", "加载中...", true);
    }

    protected void hideProgress() {
        // Dismiss keeps the instance, so the next showProgress reuses it.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    protected void destroyProgress() {
        hideProgress();
        // With the field cleared, the next showProgress builds a new dialog for this activity.
        loadingDialog = null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the custom toolbar TextView instead of the window title; this does nothing
        // when the layout lacks toolbar_title.
        if(tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleRootColor(int resContent) {
        if(rlTitleLayout != null) {
            rlTitleLayout.setBackgroundResource(resContent);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if(tvTitle != null) {
            tvTitle.setText(titleId);
        }
    }

    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // Delegates with cancel set to true.
        showAlertDialog(title, message, positive, negative, true);
    }

    /**
     * show alertDialog
     *
     * @param title
     * @param message
     * @param positive
     * @param negative
     * @param cancel
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancel);
        // A null listener leaves that button out. With both listeners null, the dialog can only
        // close by being cancelled, which cancel=false switches off.
        if (positive != null)
            builder.setPositiveButton("确定", positive);
        if (negative != null)
            builder.setNegativeButton("取消", negative);
        builder.create().show();
    }

    @Override
    public void onNoticeArrived(JPushBean bean) {
        if (bean != null) {
            // Stays a single space when the status is neither ACCEPT nor DENIED, yet the tip
            // dialog below still opens.
            String tips = " ";
            String userName = bean.getUserName();
            if (bean.getRequestStatus() == FriendRequestStatusEnum.ACCEPT) {
                // FriendFragment subscribes to this event and reloads its friend list from page 0.
                EventBus.getDefault().post(new RequestFriendEvent());
                tips = userName + "通过了您的好友请求";
            } else if (bean.getRequestStatus() == FriendRequestStatusEnum.DENIED) {
                tips = userName + "拒绝您的好友请求";
            }
            DialogFragmentHelper.showTips(getSupportFragmentManager(), tips);
        }
    }

    @Override
    public void onNoticeRequest(JPushBean bean) {
        if(bean != null) {
            showRequestFriendDialog(bean);
        }
    }

    private void showRequestFriendDialog(JPushBean bean) {
        String tips = bean.getUserName() + "请求添加您为好友，添加好友后对方可以查看你的位置信息";
        // Only BUTTON_POSITIVE counts as accepting; any other result sends a decline for the same
        // request id.
        DialogFragmentHelper.showAddFriendPromptDialog(getSupportFragmentManager(), tips, result -> {
            if (result == DialogInterface.BUTTON_POSITIVE) {
                FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(bean.getId()).setAccept(true));
            } else {
                FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(bean.getId()).setAccept(false));
            }
        }, true, ()->{});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so analytics can time each visible session of the
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the activity's window.
        destroyProgress();
        MyApplication.removeActivity(this);
        // Without this, NoticeManager would keep calling into a destroyed activity.
        NoticeManager.getInstance().unBindNotify(this);
    }

    @Override
    public void onClick(View view) {

    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no window token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
