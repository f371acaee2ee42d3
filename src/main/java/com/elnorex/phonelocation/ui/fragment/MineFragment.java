/*
 * Shows the account screen: the cached user name, the app version, and rows that open the pay,
 * about, web and logout flows. Each row click starts an activity, and two of them pass a "title"
 * extra to WebActivity. Logout asks for confirmation first. Only after the positive button does it
 * clear the stored credentials, the protocol flag, the cached location and "save_time", and then
 * open LoginActivity.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.activity.setting.AboutActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;
import com.elnorex.phonelocation.ui.base.BaseFragment;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

/**
 * 我的
 */


public class MineFragment extends BaseFragment  {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView tvUserName;
    private TextView tvAppVersion;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are only written into the arguments bundle; this class never reads them.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void initView(View view) {
        tvUserName = view.findViewById(R.id.tv_username);
        tvAppVersion = view.findViewById(R.id.tv_app_version);
        view.findViewById(R.id.rl_buy_vip).setOnClickListener(view1 -> startActivity(new Intent(context, PayActivity.class)));
        view.findViewById(R.id.rl_about_us).setOnClickListener(view1 -> {
            startActivity(new Intent(context, AboutActivity.class));
        });
        view.findViewById(R.id.rl_go_web).setOnClickListener(view1 -> startActivity(new Intent(context, WebActivity.class)));
        // The privacy row and the search row both open WebActivity, and they differ only in the
        // "title" extra; the "go web" row sends none.
        view.findViewById(R.id.rl_go_yinsi).setOnClickListener(view1 -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "隐私协议");
            startActivity(intent);
        });
        view.findViewById(R.id.rl_sign_out).setOnClickListener(view1 -> logoutDialog());
        view.findViewById(R.id.rl_search).setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", "中国寻人网");
            startActivity(intent);
        });
        String appVersionName = PublicUtil.getVersionName();
        // The version name gets a "V" prefix, so "1.2" is shown as "V1.2".
        tvAppVersion.setText("V" + appVersionName);
        // The name comes from the cached credentials and is shown with an "ID:" prefix, read once
        // when the view is built.
        String myAccount = CacheUtils.getUserPassword().getUserName();
        tvUserName.setText("ID:" + myAccount);
    }

    private void logoutDialog() {
        // The callback acts only on BUTTON_POSITIVE, so any other button leaves all stored data as
        // it was; the final lambda runs with no effect.
        DialogFragmentHelper.showConfirmDialog(getFragmentManager(), "确定退出登录", which -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MyApplication.exitApp();
                // The name and password are overwritten with empty strings rather than removed.
                CacheUtils.setUserNamePassword("", "");
                SharePreferenceUtils.put("is_read_protocol", false);
                CacheInteracter cacheInteracter = new CacheInteracter(context);
                // Resetting latitude and longitude to 0 replaces the last cached position for the
                // next session.
                cacheInteracter.setLatitude(0D);
                cacheInteracter.setLongitude(0d);
                SharePreferenceUtils.remove("save_time");
                // Started from the fragment's context after the data is cleared, so the login
                // screen opens with no stored account.
                startActivity(new Intent(context, LoginActivity.class));
            }
        }, true, () -> {
        });
    }


}
