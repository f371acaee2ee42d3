/*
 * A centered, fixed-width notice dialog shows a replaceable message and two buttons that report to
 * an optional NotInstallTipsDialog.OnClickListener. init binds both buttons to onClick, which
 * calls the listener when one is set and then always dismisses the dialog.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;

public class NotInstallTipsDialog extends Dialog implements View.OnClickListener {


    private Context context;

    /**
     * Null or empty text keeps the layout's message. desTextView is bound in init, which every
     * constructor runs first.
     */
    public NotInstallTipsDialog setDesMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            desTextView.setText(text);
        }
        return this;
    }

    private OnClickListener onClickListener;

    public NotInstallTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public NotInstallTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected NotInstallTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_not_install_tips);
        // Touches outside the window leave this dialog open.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        }
        if (params != null) {
            // The width comes from DensityUtil.dp2px(280) and the height wraps its content. params
            // is non-null only when dialogWindow is.
            params.width = DensityUtil.dp2px(280);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        desTextView = findViewById(R.id.text1);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_location).setOnClickListener(this);
    }

    TextView desTextView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bt_location button maps to onOk and bt_ok maps to onCancel; keep this pairing in
            // mind when changing the layout or the listener.
            case R.id.bt_location:
                if (onClickListener != null) {
                    onClickListener.onOk();
                }
                break;
            case R.id.bt_ok:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                break;
            default:
                break;
        }
        // The dialog is dismissed after either button, with or without a listener.
        dismiss();

    }

    /**
     * Passing null removes the callbacks, and the buttons still dismiss the dialog.
     */
    public NotInstallTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
