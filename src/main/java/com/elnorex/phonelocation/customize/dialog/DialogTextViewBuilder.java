/*
 * Builds and shows a two-line text dialog (title and body) with one or two buttons, plus a static
 * helper for a list-choice dialog. The nested Builder inflates the layout in its constructor, so
 * its size, color and span setters must run before build(), which wires the buttons, creates and
 * shows the AlertDialog, and then copies its state into the outer object. Closing after a click is
 * controlled by reflectively flipping the dialog's private mShowing flag: it is cleared after a
 * click to keep the dialog open and set back before a forced dismiss.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

import java.lang.reflect.Field;

/**
 * Holds a snapshot of the Builder's values taken after the dialog is already shown; of these, only
 * alertDialog is read by the methods here.
 */
public class DialogTextViewBuilder {
    private AlertDialog.Builder dialogBuilder;
    private String content;
    private String title;
    private String oneButton;
    private String twoButton;
    private int titleSize;
    private int contentSize;
    private int contentColor;
    private DialogOnClickListener listener;
    /**
     * False means a button click runs the listener but leaves the dialog on screen.
     */
    private boolean isClose;
    private AlertDialog alertDialog;

    private DialogTextViewBuilder(Builder builder) {
        title = builder.title;
        content = builder.content;
        titleSize = builder.titleSize;
        contentSize = builder.contentSize;
        contentColor = builder.contentColor;
        oneButton = builder.oneButton;
        twoButton = builder.twoButton;
        isClose = builder.isClose;
        listener = builder.listener;
        alertDialog = builder.alertDialog;
        dialogBuilder = builder.dialogBuilder;
    }

    public interface DialogOnClickListener{
        void oneClick();
        void twoClick();
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Does nothing if no dialog was stored.
     */
    public void dialogDismiss(){
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
    }

    /**
     * 恢复 mShowing 标志后关闭弹窗
     */
    public void dismissDialog(){
        try {
            Field field = android.app.Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(alertDialog, true);
        }catch (Exception e){

        }

        alertDialog.dismiss();
    }

    public interface DialogChoiceListener{
        void onChoice(DialogInterface dialog, int which,String item);
    }

    /**
     * Shows a plain list dialog at once. The callback gets the clicked index and its string, so
     * which=2 on {"a","b","c"} passes "c".
     */
    public static void setChoiceDialog(Context context, String title, final String[] items, final DialogChoiceListener listener){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dialog.dismiss();
                listener.onChoice(dialog,which,items[which]);
            }
        });
        builder.create().show();
    }

    public static class Builder{
        private final Context ctx;
        private final String title;
        private final String content;
        private final String oneButton;
        private String twoButton;
        private TextView tv_title;
        private TextView tv_content;
        private int titleSize;
        private int contentSize;
        private int contentColor;
        private DialogOnClickListener listener;
        /**
         * By default a button click closes the dialog; notClose() turns this off.
         */
        private boolean isClose = true;
        private AlertDialog.Builder dialogBuilder;
        private AlertDialog alertDialog;
        private boolean isSystemType=false;


        /**
         * The layout is inflated here, not in build(), so the TextView setters below already have
         * views to change.
         */
        public Builder(Context ctx, String title, String content, String oneButton) {
            this.ctx = ctx;
            this.title = title;
            this.content = content;
            this.oneButton = oneButton;
            setView();
        }

        public Builder listener(DialogOnClickListener listener){
            this.listener = listener;
            return this;
        }

        public Builder notClose(){
            this.isClose = false;
            return this;
        }

        public Builder titleSize(int size) {
            this.titleSize = size;
            tv_title.setTextSize(size);
            return this;
        }

        public Builder contentSize(int size) {
            this.contentSize = size;
            tv_content.setTextSize(size);
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            tv_content.setTextColor(color);
            return this;
        }

        public Builder twoButton(String twoButton) {
            this.twoButton = twoButton;
            return this;
        }

        /**
         * Replaces the body text with a copy of content in which only [start, end) is colored. For
         * example, content "Hello world" with start 0 and end 5 colors "Hello". The color string
         * goes through Color.parseColor, so a form like "#FF0000" is expected, and out-of-range
         * indices make setSpan throw.
         */
        public Builder setContentTextPartColor(String contentColor, int startPosition, int endPosition) {
            SpannableString spanText = new SpannableString(content);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(contentColor)),
                    startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spanText);
            return this;
        }

        /**
         * Calls setCancelable(false) on the builder, so it only takes effect if called before
         * build() creates the dialog.
         */
        public Builder isCancelable(){
            dialogBuilder.setCancelable(false);
            return this;
        }

        public Builder isSystenType(){
            isSystemType=true;
            return this;
        }

        /**
         * Button listeners must be attached to dialogBuilder before create(), because the created
         * dialog takes its buttons from the builder at that point.
         */
        public DialogTextViewBuilder build(boolean canceledOnTouchOutside) {
            setListener();
            alertDialog = dialogBuilder.create();
            // Only the false case is applied; true keeps the dialog's default behavior.
            if(!canceledOnTouchOutside){
                alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            if(isSystemType){

                // From API 23 an overlay window needs the draw-over-apps permission. Without it,
                // the settings screen is opened and the window type is left unchanged.
                if(Build.VERSION.SDK_INT>=23) {
                    if (!Settings.canDrawOverlays(ctx)) {
                        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + ctx.getPackageName()));
                        ctx.startActivity(i);
                    }else {
                        setSystemToast();
                    }
                }else {
                    setSystemToast();
                }

            }
            // The dialog is shown in every path, including right after the permission screen has
            // been launched.
            alertDialog.show();
            return new DialogTextViewBuilder(this);
        }

        private void setSystemToast(){
            int type;
            // TYPE_APPLICATION_OVERLAY is used from Android O onward, and TYPE_SYSTEM_ALERT on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            alertDialog.getWindow().setType(type);
        }

        /**
         * With no listener, the buttons get null handlers, so a click simply closes the dialog.
         * The second button exists only if twoButton was set.
         */
        private void setListener(){
            if(listener==null){
                dialogBuilder.setPositiveButton(oneButton, null);
                if(twoButton!=null){
                    dialogBuilder.setNegativeButton(twoButton, null);
                }
            }else {
                dialogBuilder.setPositiveButton(oneButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.oneClick();
                        // isClose is read at click time, not when the listener is attached.
                        if(!isClose){
                            preventDismissDialog();
                        }
                    }
                });

                if(twoButton!=null){
                    dialogBuilder.setNegativeButton(twoButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            listener.twoClick();
                            if(!isClose){
                                preventDismissDialog();
                            }
                        }
                    });
                }
            }
        }

        @SuppressLint("InflateParams")
        private void setView(){
            // A null parent is passed because the AlertDialog supplies the container once setView
            // is called.
            View view= LayoutInflater.from(ctx).inflate(R.layout.dialog_base_textview,null);
            tv_title=view.findViewById(R.id.tv_title);
            tv_title.setText(title);
            tv_content=view.findViewById(R.id.tv_content);
            tv_content.setText(content);
            dialogBuilder=new AlertDialog.Builder(ctx).setView(view);
        }

        /**
         * 点击弹窗时，阻止弹窗消失
         */
        private void preventDismissDialog() {
            try {
                Field field = android.app.Dialog.class.getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(alertDialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
