/*
 * Handles sign-in. It pre-fills the phone and password fields from cached credentials, validates
 * the typed values locally, sends the login request and receives the response as an EventBus
 * event. initView registers the activity with EventBus and onDestroy unregisters it, so responses
 * are only delivered while the screen exists. login shows a progress indicator that loginEventBus
 * hides on every result. Permissions are requested again on every resume.
 */
package com.elnorex.phonelocation.ui.activity.login;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    private TextView tvLogin;
    private TextView tvRegistered;
    private ExtendedEditText eePhone;
    private ExtendedEditText eePassword;
    private String username;
    private String password;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setTitle("登录");
        initViews();
        initData();
    }

    private void initData() {
        // Pre-fills both fields with the user name and password held by CacheUtils.
        username = CacheUtils.getUserPassword().getUserName();
        password = CacheUtils.getUserPassword().getPassword();
        eePhone.setText(username);
        eePassword.setText(password);
    }

    private void initViews() {
        eePhone = findViewById(R.id.ee_phone);
        eePassword = findViewById(R.id.ee_password);
        tvLogin = findViewById(R.id.tv_login);
        tvRegistered = findViewById(R.id.tv_registered);
        tvLogin.setOnClickListener(this);
        tvRegistered.setOnClickListener(this);
        eePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the button background changes when the text is exactly 11 characters;
                // onLogin does not require that length and only checks for at least 6.
                if (editable.toString().length() == 11) {
                    tvLogin.setBackgroundResource(R.drawable.shape_matrix_login_sel_bac);
                } else {
                    tvLogin.setBackgroundResource(R.drawable.shape_matrix_login_bac);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the permission request repeats each time the user comes back to
        // this screen.
        PermissionHelp.requestPermissons(this, null, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                onLogin();

                break;
            case R.id.tv_registered:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void onLogin() {
        // Checks run in order, and the first failure shows its toast and stops: network, empty
        // name, empty password, name under 6, password under 6 or over 16, then special
        // characters. For example, name "13800000000" with password "abc12" stops at the under-6
        // password check.
        if (!NetUtil.isNetWorkAvailable(LoginActivity.this)) {
            T.showShort(this, "请链接网络");
        } else {
            username = eePhone.getText().toString().trim();
            // Both values are trimmed, so surrounding spaces neither count toward the length
            // limits nor get sent with the request.
            password = eePassword.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                T.showShort(this, getString(R.string.username_not_null));
            } else if (TextUtils.isEmpty(password)) {
                T.showShort(this, getString(R.string.password_not_null));
            } else if (username.length() < 6) {
                T.showShort(this, getString(R.string.username_length_not_short_six));
            } else if (password.length() < 6) {
                T.showShort(this, getString(R.string.password_length_not_short_six));
            } else if (password.length() > 16) {
                T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
            } else if (AppValidationMgr.hasSpecialCharacter(password)) {
                T.showShort(this, getString(R.string.password_only_input_char_and_number));
            } else {
                login();
            }
        }
    }

    private void login() {
        showProgress();
        // The result arrives asynchronously as a LoginResponseBean delivered to loginEventBus.
        LoginInterface.Login(username, password);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(LoginResponseBean loginResponseBean) {
        // Success needs a non-null head with result code "0". It opens the main screen and
        // finishes this one, so pressing back does not return to login.
        if (loginResponseBean.getHead() != null && "0".equals(loginResponseBean.getHead().getResultCode())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // With no head, no message is shown and the fields keep what was typed.
            if (loginResponseBean.getHead() != null) {
                T.showShort(this, loginResponseBean.getHead().getResultMsg());
                // This particular server message clears only the password field and keeps the
                // phone number.
                if ("用户名或密码错误".equals(loginResponseBean.getHead().getResultMsg())) {
                    eePassword.setText(null);
                }
            }
        }
        // Runs on every branch and closes the indicator opened by login().
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
