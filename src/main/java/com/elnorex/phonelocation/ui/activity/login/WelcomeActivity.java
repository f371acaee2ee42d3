/*
 * Runs the splash screen that decides where the app starts. On first launch a dialog that cannot
 * be dismissed asks the user to accept the user and privacy agreements. Accepting, or an
 * acceptance already stored, requests the remote config. A ConfingEvent answer stores whether SMS
 * codes are needed and then tries a login with cached credentials. Either an AutoLoginEvent answer
 * or missing credentials becomes a delayed Handler message that opens MainActivity or
 * LoginActivity and closes this screen, and the EventBus registration made in initView is released
 * in onDestroy.
 */
package com.elnorex.phonelocation.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfingEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SPUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WelcomeActivity extends BaseActivity {

    /**
     * Time at which autoLogin started; both delay calculations measure elapsed time from it so the
     * splash stays up for at least 1500 ms.
     */
    private long mTime = 0;
    /**
     * Message 0 means no cached credentials and message 1 carries an AutoLoginEvent; each path
     * calls newDeviceUser, opens the next screen and finishes this one so back cannot return here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    WelecomeInterface.newDeviceUser();
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    break;
                case 1:
                    WelecomeInterface.newDeviceUser();
                    AutoLoginEvent autoLoginEvent = (AutoLoginEvent) msg.obj;
                    // A null event and a failed login both fall back to the login screen.
                    if (null != autoLoginEvent && autoLoginEvent.isSuccess()) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };


    @Override
    protected int layoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the title bar and
        // fullscreen flags are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Registered before getConfig can run, so the config and login answers find a subscriber.
        EventBus.getDefault().register(this);
        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(PublicUtil.getAppName());
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        tvVersionName.setText("V" + PublicUtil.getVersionName());
        // The acceptance flag defaults to false, so a fresh install always sees the agreement
        // dialog first.
        if ((boolean) SharePreferenceUtils.get("is_read_protocol", false)) {
            getConfig();
        } else {
            showFristEnterDialog();
        }
    }

    /**
     * The dialog ignores back and outside touches, so the user must pick a button: OK saves
     * acceptance and continues startup, cancel closes this screen.
     */
    private void showFristEnterDialog() {
        View contentView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_frist_enter, null);
        String text = getResources().getString(R.string.dialog_frist_enter);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(WelcomeActivity.this);
        dialogBuilder.setView(contentView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView dialogContent = contentView.findViewById(R.id.dialog_content);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(view -> {
            dialog.dismiss();
            SPUtils.setParam("is_read_protocol", true);
            getConfig();
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });


        SpannableString spannableString = new SpannableString(text);
        int mEnd = text.length();
        ClickableSpan mClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opened without a title extra, WebActivity shows the user agreement page.
                startActivity(new Intent(context, WebActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(WelcomeActivity.this, R.color.color_red_700));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan mClickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                // A non-empty title makes WebActivity load the privacy page instead.
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(WelcomeActivity.this, R.color.color_red_700));
                ds.setUnderlineText(true);
            }
        };
        // Both links are placed by counting from the end of the string, so the agreement text must
        // end with the two link titles in these slots. For a 40-character text the first span
        // covers indices 26 to 31 and the second covers 33 to 38, leaving index 32 and the last
        // character unlinked.
        spannableString.setSpan(mClickableSpan, mEnd - 14, mEnd - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(mClickableSpan2, mEnd - 7, mEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogContent.setText(spannableString);
        // LinkMovementMethod is what lets taps on the clickable spans reach their onClick.
        dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();



    }

    /**
     * 获取配置信息
     */
    private void getConfig() {
        WelecomeInterface.getConfig();
    }

    private void autoLogin() {
        mTime = System.currentTimeMillis();
        String phone = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            WelecomeInterface.Login(phone, password);
        } else {
            // mTime was set a moment earlier, so the delay is close to the full 1500 ms; a
            // negative result is clamped to zero.
            long sTime = 1500 - (System.currentTimeMillis() - mTime);
            // Dropping any pending message 0 keeps only one navigation queued.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, sTime < 0 ? 0 : sTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void configEventBus(ConfingEvent confingEvent) {
        if (confingEvent != null) {
            DataResponse<Map<String, String>> dataResponse = confingEvent.getDataResponse();
            if (dataResponse.success()) {
                Map<String, String> map = dataResponse.getData();
                // Boolean.valueOf gives true only for the text true in any letter case, so a
                // missing key, a null value or any other text stores false.
                boolean needSms = map.containsKey("need_sms_verification_code") ? Boolean.valueOf(map.get("need_sms_verification_code")) : false;
                SPUtils.setParam("save_need_sms_code", needSms);
                autoLogin();
            } else {
                T.showLong(this, dataResponse.getMessage());
                finish();
            }
        } else {
            T.showLong(this, "应用出错");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent autoLoginEvent) {
        // Waits out the rest of the 1500 ms counted from autoLogin. An answer after 400 ms is held
        // 1100 ms, while one after 2000 ms gives -500 and is sent at once.
        long sTime = 1500 - (System.currentTimeMillis() - mTime);
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = autoLoginEvent;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, sTime < 0 ? 0 : sTime);
    }

    @Override
    public void onBackPressed() {
        // 不允许返回
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
