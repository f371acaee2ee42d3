/*
 * DialogFragment whose dialog comes from an OnCallDialog callback supplied at creation, along with
 * cancelability and an optional cancel callback. The callbacks are kept only in fields, not in
 * arguments. After the fragment is recreated they are null, so onCreate dismisses it instead of
 * showing a dialog.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * 通用 DialogFragment：对话框由 OnCallDialog 创建
 */
public class CommonDialogFragment extends DialogFragment {
    private OnCallDialog onCallDialog;
    private OnDialogCancelListener cancelListener;

    public static CommonDialogFragment newInstance(OnCallDialog onCallDialog, boolean cancelable, OnDialogCancelListener cancelListener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setCancelable(cancelable);
        fragment.onCallDialog = onCallDialog;
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCallDialog == null) {
            // 界面重建后回调已丢失，直接关闭
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reached only while onCallDialog is set, since onCreate turns off showsDialog otherwise.
        return onCallDialog.getDialog(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Optional; null means a cancel needs no extra handling.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public interface OnCallDialog {
        Dialog getDialog(Context context);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }
}
