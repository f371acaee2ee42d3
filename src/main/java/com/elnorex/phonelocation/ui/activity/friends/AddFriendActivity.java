/*
 * A screen for sending a friend request by phone number, optionally prefilled through startIntent.
 * The btAdd button and the menu_commit item run the same three checks before calling
 * FriendInterface.requestFriend: the number is non-empty, it is a valid phone number, and it is
 * not the logged-in user's own name. The activity registers with EventBus in initView and
 * unregisters in onDestroy. The reply arrives as an ApiResponse, which requestFriend handles on
 * the main thread.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.ShowAddFriendTipsDialog;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.help.FreeExpireHelp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddFriendActivity extends BaseActivity {

    private AppCompatEditText etPhone;
    private AppCompatEditText etName;
    /**
     * The notice stays hidden until a reply with code 101 arrives.
     */
    private TextView tvNotInstall;

    /**
     * Passing a null or empty phone leaves the number field blank and keeps the default focus.
     */
    public static void startIntent(Context context, String phone) {
        Intent it = new Intent(context, AddFriendActivity.class);
        it.putExtra("phone", phone);
        context.startActivity(it);
    }

    @Override
    protected void initView() {
        // Registration must happen before any request is sent, or the reply event would be missed.
        // It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("添加朋友");
        String phone = getIntent().getStringExtra("phone");
        findViewById(R.id.btAdd).setOnClickListener(this);
        tvNotInstall = findViewById(R.id.tvNotInstall);
        etPhone = findViewById(R.id.etPhone);
        etName = findViewById(R.id.etName);
        etPhone.setText(phone);
        // With a prefilled number, focus moves straight to the remark field.
        if (!TextUtils.isEmpty(phone)) {
            etName.requestFocus();
        }

        //显示添加朋友的提示
        if (FreeExpireHelp.isShowAddFriendTip()){
            showAddFriendTips();
        }

    }

    private void showAddFriendTips() {
        // Both callbacks are empty, so the dialog's buttons trigger no extra action in this
        // activity.
        new ShowAddFriendTipsDialog(context).setOnClickListener(new ShowAddFriendTipsDialog.OnClickListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each early exit still returns the result of the super call, and so does a valid
        // submission.
        if (item.getItemId() == R.id.menu_commit) {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                T.showShort(this, "请输入朋友手机号码");
                return super.onOptionsItemSelected(item);
            }
            if (!AppValidationMgr.isPhone(phone)) {
                T.showShort(this, getString(R.string.username_only_input_phone_number));
                return super.onOptionsItemSelected(item);
            }
            // The trimmed input is compared as an exact string with the cached login user name.
            if (phone.equals(CacheUtils.getLoginData().getUserName())) {
                T.showShort(this, "不能添加自己为好友");
                return super.onOptionsItemSelected(item);
            }

            // The remark is trimmed and may be empty.
            FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(phone).setFriendRemark(etName.getText().toString().trim()));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every clicked view, before the btAdd check.
        super.onClick(v);
        if (v.getId() == R.id.btAdd) {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                T.showShort(this, "请输入朋友手机号码");
                return;
            }
            if (!AppValidationMgr.isPhone(phone)) {
                T.showShort(this, getString(R.string.username_only_input_phone_number));
                return;
            }
            if (phone.equals(CacheUtils.getLoginData().getUserName())) {
                T.showShort(this, "不能添加自己为好友");
                return;
            }
            FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(phone).setFriendRemark(etName.getText().toString().trim()));
        }
    }

    /**
     * EventBus delivers by event type, so every ApiResponse posted while this activity is
     * registered reaches this method, not only friend-request replies.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse apiResponse) {
        if (apiResponse.getCode() == 101) {//手机用户没有安装app
            // In this case the screen stays open, showing only the notice, with no toast and no
            // finish.
            tvNotInstall.setVisibility(View.VISIBLE);
        } else {
            tvNotInstall.setVisibility(View.INVISIBLE);
            // Success shows a fixed confirmation text, and any other code shows the server
            // message. Only success closes the screen.
            Toast.makeText(context, apiResponse.success() ? "发送请求成功，请稍后刷新好友列表" : apiResponse.getMessage(), Toast.LENGTH_LONG).show();
            if (apiResponse.success()) {
                finish();
            }
        }


    }


    @Override
    protected int layoutId() {
        return R.layout.activity_add_friend;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);

    }
}
