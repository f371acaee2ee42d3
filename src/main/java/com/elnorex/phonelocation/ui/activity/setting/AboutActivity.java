/*
 * Shows the about screen: a back-enabled toolbar with the about title, a prompt built from the app
 * name, and a customer-service contact line.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.PublicUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvKefu;
    private TextView tvPrompt;

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        showBack();
        updataToolbarBac();
        setToolbarTitleRight("关于我们");
        tvKefu = findViewById(R.id.tv_kefu);
        tvPrompt = findViewById(R.id.tv_prompt);
        String appName = PublicUtil.getAppName();
        // getString fills the app name into the format placeholder of the tv_about_us_prompt
        // resource.
        tvPrompt.setText(getResources().getString(R.string.tv_about_us_prompt, appName));
        tvKefu.setText("QQ客服: 123456789");
    }

}
