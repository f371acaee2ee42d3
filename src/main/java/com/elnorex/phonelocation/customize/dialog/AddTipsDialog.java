/*
 * A centered confirmation dialog with a description line and OK and cancel buttons. Every
 * constructor builds its layout and views, so the chained text setters can be called right after
 * construction. Each button click first notifies the optional OnClickListener and then dismisses
 * the dialog.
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

public class AddTipsDialog extends Dialog implements View.OnClickListener {
    TextView okTextView;
    TextView cancelTextView;
    TextView desTextView;

    /**
     * Null or empty text is ignored, so the label from the dialog_add_tips layout stays in place;
     * the other two setters follow the same rule.
     */
    public AddTipsDialog setOkButtonText(String okButtonText) {
        if (!TextUtils.isEmpty(okButtonText)) {
            okTextView.setText(okButtonText);
        }
        return this;
    }

    public AddTipsDialog setDesMessage(String desMessage) {
        if (!TextUtils.isEmpty(desMessage)) {
            desTextView.setText(desMessage);
        }
        return this;
    }

    public AddTipsDialog setCancelButtonText(String cancelButtonText) {
        if (!TextUtils.isEmpty(cancelButtonText)) {
            cancelTextView.setText(cancelButtonText);
        }
        return this;
    }

    /**
     * May be left unset, in which case a button click only dismisses the dialog.
     */
    public AddTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Exactly one of these is called per button click, before the dialog closes.
     */
    public interface OnClickListener {

        void onOk();

        void onCancel();
    }

    public AddTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public AddTipsDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    protected AddTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private OnClickListener onClickListener;

    private Context context;

    /**
     * Runs inside each constructor after super(), once the dialog window exists; setContentView
     * must come first so that findViewById can find the layout's views.
     */
    private void init() {
        setContentView(R.layout.dialog_add_tips);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp =null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            lp = dialogWindow.getAttributes();
        }
        if(lp!=null){
            // Fixed width of 280 dp converted to pixels, while the height follows the content.
            lp.width =  DensityUtil.dp2px( 280);
            lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // The cancel view gets its listener here and is stored in its field below; the OK view
        // gets its listener only after its field is set.
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        okTextView = findViewById(R.id.bt_ok);
        cancelTextView = findViewById(R.id.bt_cancel);
        desTextView = findViewById(R.id.text1);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id, so only the two registered buttons reach a case, and the
        // listener runs before dismiss in both.
        switch (view.getId()) {
            case R.id.bt_cancel:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.bt_ok:
                if (onClickListener != null) {
                    onClickListener.onOk();
                }
                dismiss();
                break;
        }
    }
}
