/*
 * Shows a friend's location screen that swaps a location fragment and a track-history fragment in
 * one container, both built from the phone number in the launch intent. initView reads that
 * number, wires the buttons and opens the location tab. After that, the right-hand text always
 * names the other tab, so clicking it toggles between them. Both the panorama button and the
 * history tab read the location fragment's overlay coordinate, and opening the location tab first
 * makes sure that fragment exists.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.ui.fragment.HistoryFragment;
import com.elnorex.phonelocation.ui.fragment.LocationFragment;
import com.elnorex.phonelocation.util.StatusBarUtil;
import com.elnorex.phonelocation.util.T;

public class LocationActivity extends BaseActivity {
    /**
     * Intent key under which startIntent stores the phone number and initView reads it back.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LocationFragment locationFragment;
    private HistoryFragment historyFragment;

    private String phoneNumber;

    private TextView tvRight;
    private Button btPanorama;

    /**
     * 跳转
     */
    public static void startIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_BEAN, phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        //设置状态栏颜色
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        //设置状态栏字体颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (getIntent() != null) {
            // If the extra is absent, phoneNumber stays null and that null is passed to both
            // fragment factories.
            phoneNumber = getIntent().getStringExtra(EXTRA_BEAN);
        }
        fragmentManager = getSupportFragmentManager();
        tvRight = findViewById(R.id.tvRight);
        btPanorama = findViewById(R.id.btPanorama);
        tvRight.setOnClickListener(this);
        btPanorama.setOnClickListener(this);

        findViewById(R.id.ivReturn).setOnClickListener(view -> {
            finish();

        });
        // Opening the location tab here creates locationFragment, which onClick and the history
        // branch use without a null check.
        setTabSelection("定位");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvRight:
                // The label always shows the tab not on screen, so passing it switches views: on
                // the location tab it reads "轨迹" and selects history.
                setTabSelection(tvRight.getText().toString());
                break;
            case R.id.btPanorama:
                // When the location fragment has no coordinate yet, a toast is shown and the
                // panorama screen is not opened.
                if (locationFragment.getTextOverlayLatLng() != null) {
                    PanoramaActivity.startIntent(this, locationFragment.getTextOverlayLatLng());
                } else {
                    T.showShort(this, "该好友暂未使用定位");
                }
                break;
            default:
        }
    }

    private void setTabSelection(String tab) {
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (tab) {
            case "定位":
                // Each fragment is created once and kept in a field, so switching back reuses the
                // same instance.
                if (locationFragment == null) {
                    locationFragment = LocationFragment.startIntent(phoneNumber);
                }
                fragmentTransaction.replace(R.id.fragment_container, locationFragment);
                btPanorama.setVisibility(View.VISIBLE);
                setTitle("定位");
                tvRight.setText("轨迹");
                break;
            case "轨迹":
                if (historyFragment == null) {
                    // The coordinate is captured only when the history fragment is first built;
                    // later switches reuse that instance with its first value.
                    historyFragment = HistoryFragment.startIntent(phoneNumber, locationFragment.getTextOverlayLatLng());
                }
                fragmentTransaction.replace(R.id.fragment_container, historyFragment);
                btPanorama.setVisibility(View.GONE);
                setTitle("轨迹");
                tvRight.setText("定位");
                break;
        }
        // A label matching neither case commits an empty transaction. commitAllowingStateLoss does
        // not throw after state is saved, but the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (locationFragment != null) {
            transaction.hide(locationFragment);
        }
        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
    }
}
