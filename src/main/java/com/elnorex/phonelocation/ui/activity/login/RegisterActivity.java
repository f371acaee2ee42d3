/*
 * Handles account registration, with an optional SMS verification step decided once when the views
 * are set up. The user must tick the agreement checkbox, pass the local password checks and, when
 * SMS is required, enter a code. The request then goes out through RegisterInterface, and its
 * outcome comes back as an EventBus event. Sending a code is a separate path: the code button
 * validates the phone number and requests the SMS, and a successful send event starts a
 * sixty-second countdown that keeps the button disabled until it ends. EventBus registration in
 * initView is paired with unregistration in onDestroy, where the timer is also cancelled.
 */
package com.elnorex.phonelocation.ui.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.SendSmsCodeEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TextViewUtils;
import com.elnorex.phonelocation.util.help.FreeExpireHelp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.regex.Pattern;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Matches exactly 11 digits starting with 13, 15, 16, 17, 18 or 19: "13812345678" passes,
     * while "14812345678" and "1381234567" fail. Only the code button uses it; register() only
     * checks that the phone is non-empty.
     */
    private final Pattern phone_pattern = Pattern.compile("^(13|15|16|17|18|19)\\d{9}$");
    private ExtendedEditText eePhone;
    private ExtendedEditText eePassword;
    private String phone;
    private String password;
    private LinearLayout llGoon;
    private CheckBox cbProtocol;
    private TextView tvProtocol;
    private TextView tvProtocolEnd;
    /**
     * Set once during setup from FreeExpireHelp. It decides both whether the code row is visible
     * and which register call loadRegister makes.
     */
    private boolean isShowVerificationCode;
    private RelativeLayout rlVerificationCode;
    private EditText etVerification;
    private TextView tvVerificationCode;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setTitle("注册");
        showBack();
        initViews();
    }



    private void initViews() {
        eePhone = findViewById(R.id.ee_phone);
        eePassword = findViewById(R.id.ee_password);
        llGoon = findViewById(R.id.ll_goon);
        cbProtocol = findViewById(R.id.cb_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvProtocolEnd = findViewById(R.id.tv_protocol_end);
        // Sixty seconds in total, ticking once per second. The timer is created here but started
        // only by a successful send event.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        isShowVerificationCode = FreeExpireHelp.isNeedSmsCode();
        tvVerificationCode = findViewById(R.id.tv_verification_code);
        rlVerificationCode = findViewById(R.id.rl_verification_code);
        etVerification = findViewById(R.id.et_verification);
        rlVerificationCode.setVisibility(isShowVerificationCode ? View.VISIBLE : View.GONE);
        tvVerificationCode.setOnClickListener(v -> {
            // The text is not trimmed here, so leading or trailing spaces make the pattern fail
            // and the toast appears.
            String phone = eePhone.getText().toString();
            if (!isPhone(phone)) {
                showToast("请输入正确的手机号码");
                return;
            }
            RegisterInterface.sendSms(phone);
        });
        llGoon.setOnClickListener(v -> register());
        TextViewUtils.setSpan(tvProtocol, R.string.tv_protocol, true, R.color.color0092D5, 6, 10,
                view -> startActivity(new Intent(RegisterActivity.this, WebActivity.class)));
        // Both protocol links open WebActivity; this one also passes a title extra, while the
        // first passes none.
        TextViewUtils.setSpan(tvProtocolEnd, R.string.tv_protocol_1, true, R.color.color0092D5, 1, 5, view -> {
            Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
            intent.putExtra("title", "隐私协议");
            startActivity(intent);
        });
    }

    public boolean isPhone(String phone) {
        return phone_pattern.matcher(phone).matches();
    }

    private void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (manager.isActive()) {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void register() {
        // The agreement checkbox is checked first, then the network, then empty phone, empty
        // password, password length from 6 to 16, and special characters. Unlike login, there is
        // no minimum phone length here.
        if (!cbProtocol.isChecked()) {
            T.showShort(this, "请同意我们的用户使用协议和才能注册");
        } else {
            if (!NetUtil.isNetWorkAvailable(RegisterActivity.this)) {
                T.showShort(this, "请连接网络");
            } else {
                phone = eePhone.getText().toString().trim();
                password = eePassword.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(this, getString(R.string.username_not_null));
                } else if (TextUtils.isEmpty(password)) {
                    T.showShort(this, getString(R.string.password_not_null));
                } else if (password.length() < 6) {
                    T.showShort(this, getString(R.string.password_length_not_short_six));
                } else if (password.length() > 16) {
                    T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
                } else if (AppValidationMgr.hasSpecialCharacter(password)) {
                    T.showShort(this, getString(R.string.password_only_input_char_and_number));
                } else {
                    loadRegister();
                }
            }
        }
    }

    private void loadRegister() {
        // The SMS code is only checked for emptiness and is sent untrimmed, alongside the trimmed
        // phone and password.
        if (isShowVerificationCode) {
            String smsCode = etVerification.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                showToast("验证码不能为空");
                return;
            }
            RegisterInterface.loadSmsCodeRegister(phone, smsCode, password);
        } else {
            RegisterInterface.loadRegister(phone, password);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the screen is gone.
        myCountDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEventBus(RegisterResponseBean registerResponseBean) {
        // Result code "0" finishes this screen and returns to whatever started it; any other code
        // shows the server's message.
        if ("0".equals(registerResponseBean.getHead().getResultCode())) {
            T.showShort(this, "注册成功!");
            finish();
        } else {
            T.showShort(this, registerResponseBean.getHead().getResultMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendSmsEventBus(SendSmsCodeEvent event) {
        if (event != null) {
            ApiResponse response = event.getApiResponse();
            // The countdown starts only after the server reports a successful send. On failure,
            // the button stays clickable and the server's message is shown.
            if (response.success()) {
                showToast("验证码已发送到您的手机");
                myCountDownTimer.start();
            } else {
                showToast(response.getMessage());
            }
        }
    }

    private void showToast(String msg) {
        T.showShort(this, msg);
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is set to false on each tick and restored only in onFinish, so no second
            // request can be made during the countdown.
            tvVerificationCode.setClickable(false);
            // Shows whole seconds left using integer division: 59400 ms remaining displays as 59
            // followed by "秒".
            tvVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tvVerificationCode.setText("重新获取");
            tvVerificationCode.setClickable(true);
        }
    }
}
