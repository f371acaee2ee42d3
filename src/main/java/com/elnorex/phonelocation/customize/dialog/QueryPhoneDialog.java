/*
 * A bottom-anchored, full-width sheet has two input fields, each paired with a query button that
 * passes its text to a QueryListener. Empty input marks the field with an error instead of calling
 * the listener. The dialog stays open after a query and closes only through the cancel button or a
 * tap outside.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elnorex.phonelocation.R;

@SuppressWarnings("All")
public class QueryPhoneDialog extends Dialog implements View.OnClickListener {
    public interface QueryListener {
        void onFriendQuery(String friend);

        void onPhoneQuery(String phone);
    }

    private Context context;


    //region 属性

    private QueryListener queryListener;

    /**
     * Call this before a query button is tapped with text entered, because onClick calls the
     * listener without a null check.
     */
    public QueryPhoneDialog setListener(QueryListener queryListener) {
        this.queryListener = queryListener;
        return this;
    }
    // endregion

    //region 构造函数

    public QueryPhoneDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }
    // endregion

    private void init() {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_query_friend);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            // The sheet is pinned to the bottom edge and uses the BottomDialog_Animation style for
            // its window animations.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
            lp = window.getAttributes(); // 获取对话框当前的参数值

        }
        if (lp != null) {
            // The width is the full display width in pixels, read from the context's resources, so
            // the sheet spans the screen.
            lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            window.setAttributes(lp);
        }
        etFriend = findViewById(R.id.etFriend);
        etPhone = findViewById(R.id.etPhone);
        findViewById(R.id.tvFriendQuery).setOnClickListener(this);
        findViewById(R.id.tvPhoneQuery).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private AppCompatEditText etPhone;
    private AppCompatEditText etFriend;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFriendQuery:
                // The text is not trimmed, so a field holding only spaces counts as non-empty and
                // is sent to onFriendQuery.
                String friend = etFriend.getText().toString();
                if (TextUtils.isEmpty(friend)) {
                    etFriend.setError("请输入手机号码");
                } else {
                    queryListener.onFriendQuery(friend);
                }
                break;
            case R.id.tvPhoneQuery:
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    etPhone.setError("请输入手机号码");
                } else {
                    // The dialog is not dismissed after a query; it stays open until cancel or an
                    // outside tap.
                    queryListener.onPhoneQuery(phone);
                }
                break;
            case R.id.tv_cancel:
                QueryPhoneDialog.this.dismiss();
                break;
            default:
                break;
        }
    }
}
