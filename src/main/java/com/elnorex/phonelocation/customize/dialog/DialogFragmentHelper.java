/*
 * Builds common alert dialogs and shows each one inside a CommonDialogFragment, handing the user's
 * answer to an IDialogResultListener. Each AlertDialog is built lazily by an OnCallDialog lambda
 * when the fragment creates its dialog. Input dialogs check the trimmed text against a regex and
 * call the listener only on a match.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 常用对话框（DialogFragment），结果通过 IDialogResultListener 返回；
 * 按钮结果：DialogInterface.BUTTON_POSITIVE(-1) 确定，BUTTON_NEGATIVE(-2) 取消
 */
public class DialogFragmentHelper {
    /**
     * The same tag is used for every fragment added here, so several dialogs can be under it at
     * once.
     */
    private static final String TAG = DialogFragmentHelper.class.getSimpleName();

    /**
     * commitAllowingStateLoss avoids the IllegalStateException that commit() throws after state is
     * saved; if the activity is later recreated, CommonDialogFragment dismisses the restored copy.
     */
    private static void show(FragmentManager manager, CommonDialogFragment fragment) {
        // 界面已在后台时（推送到达）也能显示
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Shared title and message base for the tips and two-button dialogs.
     */
    private static AlertDialog.Builder builder(android.content.Context context, String message) {
        return new AlertDialog.Builder(context).setTitle("提示").setMessage(message);
    }

    public static void showTips(FragmentManager manager, String message) {
        // Posting to the main looper lets this be called from any thread; the fragment is added on
        // a later main-loop pass.
        new Handler(Looper.getMainLooper()).post(() -> show(manager, CommonDialogFragment.newInstance(
                context -> builder(context, message).setPositiveButton("确定", null).create(), true, null)));
    }

    public static void showConfirmDialog(FragmentManager manager, String message, IDialogResultListener<Integer> listener,
                                         boolean cancelable, CommonDialogFragment.OnDialogCancelListener cancelListener) {
        showButtonsDialog(manager, message, "确定", "取消", listener, cancelable, cancelListener);
    }

    public static void showAddFriendPromptDialog(FragmentManager manager, String message, IDialogResultListener<Integer> listener,
                                                 boolean cancelable, CommonDialogFragment.OnDialogCancelListener cancelListener) {
        showButtonsDialog(manager, message, "同意", "拒绝", listener, cancelable, cancelListener);
    }

    private static void showButtonsDialog(FragmentManager manager, String message, String ok, String cancel,
                                          IDialogResultListener<Integer> listener, boolean cancelable,
                                          CommonDialogFragment.OnDialogCancelListener cancelListener) {
        // One listener serves both buttons and the which argument tells them apart; e.g. pressing
        // the negative button delivers -2.
        DialogInterface.OnClickListener onClick = (dialog, which) -> listener.onDataResult(which);
        // cancelable governs back-press and outside-touch dismissal, which reports through
        // cancelListener, not listener.
        show(manager, CommonDialogFragment.newInstance(context -> builder(context, message)
                .setPositiveButton(ok, onClick).setNegativeButton(cancel, onClick).create(), cancelable, cancelListener));
    }

    /**
     * 列表对话框，返回选中项的字符串资源 id
     */
    public static void showListAlertDialog(FragmentActivity activity, int[] items, IDialogResultListener<Integer> listener) {
        // Resource ids are resolved to strings right away, on the caller's thread, before the
        // fragment exists.
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = activity.getString(items[i]);
        }
        // which is the clicked row index, mapped back to its resource id; e.g. items {a, b} and a
        // tap on row 1 returns b.
        show(activity.getSupportFragmentManager(), CommonDialogFragment.newInstance(context -> new AlertDialog.Builder(context)
                .setItems(texts, (dialog, which) -> listener.onDataResult(items[which])).create(), true, null));
    }

    public static void showEditTextDialog(FragmentActivity activity, String title, String hint, String defaultText,
                                          IDialogResultListener<String> listener) {
        // The pattern .* also accepts an empty entry, unlike the .+ and digit patterns below.
        showInputDialog(activity, title, hint, defaultText, InputType.TYPE_CLASS_TEXT, ".*", listener);
    }

    public static void showAddFriendDialog(FragmentActivity activity, String title, IDialogResultListener<String> listener) {
        // .+ needs at least one character after trimming, so a blank entry is dropped.
        showInputDialog(activity, title, "请输入朋友手机号码", null, InputType.TYPE_CLASS_PHONE, ".+", listener);
    }

    /**
     * 数字输入框，只返回非空的数字
     */
    public static void showEditNunDialog(FragmentActivity activity, String title, IDialogResultListener<String> listener) {
        // One to nine digits; e.g. 123 passes, while an empty field or 1234567890 is dropped. Nine
        // digits always fit in an int.
        showInputDialog(activity, title, null, null, InputType.TYPE_CLASS_NUMBER, "\\d{1,9}", listener);
    }

    private static void showInputDialog(FragmentActivity activity, String title, String hint, String defaultText,
                                        int inputType, String regex, IDialogResultListener<String> listener) {
        show(activity.getSupportFragmentManager(), CommonDialogFragment.newInstance(context -> {
            EditText editText = new EditText(context);
            editText.setInputType(inputType);
            editText.setHint(hint);
            // A null or empty default leaves the field blank with the hint showing.
            if (!TextUtils.isEmpty(defaultText)) {
                editText.setText(defaultText);
                editText.setSelection(defaultText.length());
            }
            return new AlertDialog.Builder(context).setTitle(title).setView(editText)
                    .setPositiveButton("确定", (dialog, which) -> {
                        // Trimming first means surrounding spaces neither fail the pattern nor
                        // reach the listener.
                        String text = editText.getText().toString().trim();
                        // On a mismatch the dialog still closes, because the positive button
                        // dismisses it, but no callback runs.
                        if (text.matches(regex)) {
                            listener.onDataResult(text);
                        }
                    })
                    .setNegativeButton("取消", null).create();
        }, true, null));
    }
}
