/*
 * A centered, fixed-width confirmation dialog shows a message and two buttons whose texts can be
 * replaced through chained setters. Every constructor runs init before returning, and init binds
 * desTextView, okTextView and cancelTextView, so the setters work right after construction. A
 * click on either button notifies the optional ShowAddFriendTipsDialog.OnClickListener, OK through
 * onOk and cancel through onCancel, and then dismisses the dialog.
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

public class ShowAddFriendTipsDialog extends Dialog implements View.OnClickListener {


    private Context context;


    private OnClickListener onClickListener;
    TextView desTextView;
    TextView cancelTextView;
    TextView okTextView;

    /**
     * Null or empty text keeps the layout's label. The method returns this so calls can be chained
     * with the other setters.
     */
    public ShowAddFriendTipsDialog setOkButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            okTextView.setText(text);
        }
        return this;
    }

    public ShowAddFriendTipsDialog setDesMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            desTextView.setText(text);
        }
        return this;
    }

    public ShowAddFriendTipsDialog setCancelButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelTextView.setText(text);
        }
        return this;
    }

    public ShowAddFriendTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ShowAddFriendTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ShowAddFriendTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_add_friend_tips);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        }
        // params is only set when getWindow returned a window, so this check also guards
        // dialogWindow. The width comes from DensityUtil.dp2px(280) and the height wraps its
        // content.
        if (params != null) {
            params.width = DensityUtil.dp2px(280);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        // The cancel view is looked up twice: once to bind this handler and once to keep it in
        // cancelTextView for setCancelButtonText.
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        okTextView = findViewById(R.id.bt_ok);
        cancelTextView = findViewById(R.id.bt_cancel);
        desTextView = findViewById(R.id.text1);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback. With a null listener the click just closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onOk();
                }
                dismiss();
                break;
            case R.id.bt_cancel:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public ShowAddFriendTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
