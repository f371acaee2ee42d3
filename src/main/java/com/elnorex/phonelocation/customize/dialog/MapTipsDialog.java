/*
 * A centered dialog offers three external map apps for the LatLng given through setLatLng. Each
 * option first asks OpenOtherMapHelp whether the matching app is available. It then either opens
 * that app at the position or shows a short toast saying the app is not installed. Any click
 * handled here ends by dismissing the dialog, whether or not an app was opened, and a tap outside
 * the window also closes it.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.help.OpenOtherMapHelp;

/**
 * 地图选择
 */
public class MapTipsDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private LatLng latLng;

    /**
     * Set this before the user taps an option. onClick hands whatever value is current at click
     * time to OpenOtherMapHelp.
     */
    public MapTipsDialog setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    private OnClickListener onClickListener;

    public MapTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public MapTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected MapTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_map_tips);
        // An outside tap closes the dialog without running any map action.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        }
        if (params != null) {
            // The width comes from DensityUtil.dp2px(280) and the height wraps its content. params
            // is non-null only when dialogWindow is, so the check above also guards the window.
            params.width = DensityUtil.dp2px(280);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        tvTencent = findViewById(R.id.tvTencent);
        tvAmap = findViewById(R.id.tvAmap);
        tvBaidu = findViewById(R.id.tvBaidu);
        tvTencent.setOnClickListener(this);
        tvAmap.setOnClickListener(this);
        tvBaidu.setOnClickListener(this);
    }

    /**
     * These package-private views are assigned in init from the dialog_map_tips layout, and each
     * is bound to this click handler.
     */
    TextView tvTencent;
    TextView tvBaidu;
    TextView tvAmap;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAmap:
                // The availability check comes first, so the open call is made only when the app
                // is reported present; otherwise the toast is the only feedback.
                if (OpenOtherMapHelp.isAmapAvilible(context)) {
                    OpenOtherMapHelp.openAmapMap(context, latLng);
                } else {
                    Toast.makeText(context, "未安装高德地图", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tvTencent:
                if (OpenOtherMapHelp.isTencentAvilible(context)) {
                    OpenOtherMapHelp.openTencentMap(context, latLng, "");
                } else {
                    Toast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tvBaidu:
                if (OpenOtherMapHelp.isBaiduAvilible(context)) {
                    OpenOtherMapHelp.openBaiduMap(context, latLng);
                } else {
                    Toast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
        // This runs after every branch, including the not-installed toasts and the default case,
        // so one tap always closes the dialog.
        dismiss();

    }

    public MapTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
