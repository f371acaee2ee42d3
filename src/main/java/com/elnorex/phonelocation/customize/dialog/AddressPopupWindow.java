/*
 * A popup menu with two items, inflated from popup_dashang and shown near an optional anchor view
 * at offsets computed by PopupWindowUtil. Callers chain setOnItemClickListener and setClickView
 * and then call show. Picking an item closes the popup and then reports which of the two items was
 * chosen.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.help.PopupWindowUtil;

public class AddressPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private View clickView;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public AddressPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onAddressClick();

        void onLocationClick();
    }

    public AddressPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AddressPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AddressPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor calls this after storing the context field, because inflation needs that
     * context. The window is made focusable so its content can take focus, touches outside it are
     * not set to dismiss it, and a plain ColorDrawable is set as its background.
     */
    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_dashang,null);
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());

        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
    }

    /**
     * Call this before show; if no view is set, show anchors to the popup's own content view
     * instead.
     */
    public AddressPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    public void show() {
        // The util receives the anchor and content views, and the first two items of the returned
        // array are used as the x and y offsets.
        int[] array = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
        // Both branches use top, horizontally centered gravity with the same offsets; only the
        // view passed as the anchor differs.
        if (clickView != null) {
            showAtLocation(clickView, // 要依附的控件
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL,       // 弹出窗体的位置相对于依附控件的位置
                    array[0],             // 弹出窗体的X坐标
                    array[1]              // 弹出窗体的Y坐标
            );
        } else {
            showAtLocation(getContentView(), // 要依附的控件
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL,       // 弹出窗体的位置相对于依附控件的位置
                    array[0],             // 弹出窗体的X坐标
                    array[1]              // 弹出窗体的Y坐标
            );
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the listener runs, so any window the listener opens
        // appears after this popup is gone. Unknown ids fall to default and only close the popup.
        dismiss();
        switch (v.getId()) {
            case R.id.menu_item1:
                if (onItemClickListener != null) {
                    onItemClickListener.onAddressClick();
                }
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null) {
                    onItemClickListener.onLocationClick();
                }
                break;
            default:
                break;
        }
    }
}
