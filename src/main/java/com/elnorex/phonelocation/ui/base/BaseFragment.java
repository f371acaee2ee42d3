/*
 * Base for fragments. It captures the host activity as context in onCreate and offers helpers to
 * launch activities with optional extras. It keeps one progress dialog that is created on demand,
 * and it also builds simple two-button alert dialogs.
 */
package com.elnorex.phonelocation.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Instance field, so it records when this fragment object was constructed.
     */
    public long time = System.currentTimeMillis();
    public Context context;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onCreateView, so subclasses can use context while
        // building views.
        context = getActivity();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 页面跳转传递bundle的事件处理
     */
    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 初始化进度条
     */
    public void showProgress() {
        showProgress(true);
    }

    /**
     * 初始化进度条
     *
     * @param cancelable
     */
    public void showProgress(boolean cancelable) {
        // Returns without showing anything when the fragment has no host activity.
        if (null == getActivity()) {
            return;
        }
        // cancelable and the message are applied only when the dialog is first built; later calls
        // with a different cancelable value do not change it.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setMessage("请稍候...");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing if no dialog exists yet or it is already hidden.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        if (positive != null)
            builder.setPositiveButton("确定", positive);
        if (negative != null)
            builder.setNegativeButton("取消", negative);
        builder.create().show();
    }

    /**
     * 根据ID查找(该View必须是在该布局中)
     *
     * @param view
     * @param id
     * @param <T>
     */
    public <T extends View> T getView(View view, int id) {
        // The result type is inferred from the caller; it is null when id is not found under view.
        return view.findViewById(id);
    }
}
