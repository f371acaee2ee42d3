/*
 * A centered dialog that cannot be cancelled takes a typed phone number and also lists numbers
 * saved under PHONE_LIST_FILE_NAME as tappable items. init reads that stored value through
 * ObjectWriter, splits it on "-", and adds one TextView per non-empty entry, tagging each view
 * with its number. Typed and tapped numbers both go through clickLocation. If
 * AppValidationMgr.isPhone rejects the input, it shows a toast and keeps the dialog open;
 * otherwise it dismisses the dialog.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ObjectWriter;
import com.elnorex.phonelocation.util.T;

public class LocationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * This is the key passed to ObjectWriter.read. The result is cast to String, so the stored
     * object must be a String holding "-"-separated numbers.
     */
    public static final String PHONE_LIST_FILE_NAME = "phoneListFileName";
    private AppCompatEditText editText;
    private LinearLayout llPhoneContainer;

    public LocationDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;

        init();
    }

    public LocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected LocationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        this.setContentView(R.layout.dialog_location);
        editText = findViewById(R.id.etPhone);
        llPhoneContainer = findViewById(R.id.llPhoneContainer);
        // Back presses and outside touches do not close the dialog, so only the cancel button or a
        // valid number dismisses it.
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = null;
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        }
        if (params != null) {
            params.width = DensityUtil.dp2px(280);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);

        // 已保存的号码以 "-" 分隔，逐个显示为可点击项
        String phoneList = (String) ObjectWriter.read(context, PHONE_LIST_FILE_NAME);
        if (!TextUtils.isEmpty(phoneList)) {
            PhoneItemClick phoneItemClick = new PhoneItemClick();
            // Empty pieces are skipped below. For example, "a--b" splits into a, "" and b, and
            // only a and b become items; a trailing separator yields no piece because split drops
            // trailing empty strings.
            String[] phones = phoneList.split("-");
            // One LayoutParams instance and one PhoneItemClick are shared by every item. The
            // margins and the padding below are raw pixel values.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(4, 4, 4, 4);
            for (String phone : phones) {
                if (!TextUtils.isEmpty(phone)) {
                    TextView textView = new TextView(context);
                    textView.setText(phone);
                    // The tag carries the number, so the shared PhoneItemClick can read it back
                    // from whichever view was tapped.
                    textView.setTag(phone);
                    textView.setOnClickListener(phoneItemClick);
                    textView.setPadding(6, 2, 6, 2);
                    textView.setLayoutParams(itemParams);
                    textView.setBackgroundResource(R.drawable.setting_login_selector);
                    llPhoneContainer.addView(textView);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Typed text is trimmed before validation, while the tapped-item path passes the
                // stored string unchanged.
                clickLocation(editText.getText().toString().trim());
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public class PhoneItemClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            clickLocation((String) view.getTag());
        }
    }

    private void clickLocation(String phone) {
        // A rejected number keeps the dialog open and shows a short toast; a number that passes
        // only dismisses the dialog.
        if (!AppValidationMgr.isPhone(phone)) {
            T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        dismiss();
    }

    private boolean checkUserNameExist(String name) {
        Object object = ObjectWriter.read(context, name);
        if (object == null) {
            return false;
        }
        return true;
    }
}
