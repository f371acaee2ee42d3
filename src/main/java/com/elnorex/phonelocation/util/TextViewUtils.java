/*
 * Makes part of a string resource a clickable colored link in a TextView, forwarding clicks to the
 * given listener.
 */
package com.elnorex.phonelocation.util;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {
    /**
     * 文字 [start, end) 设为可点击的彩色链接
     */
    public static void setSpan(TextView textView, @StringRes int text, boolean underline, @ColorRes int color,
                               int start, int end, View.OnClickListener listener) {
        // Resolved once, so each redraw in updateDrawState reuses the color.
        int textColor = ContextCompat.getColor(textView.getContext(), color);
        SpannableString spannable = new SpannableString(textView.getContext().getString(text));
        // start and end index the resolved text, with end excluded: for a 10-character string, 4
        // and 10 mark the last six characters; indices past its length make setSpan throw.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(textColor);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight drawn behind the span while it is pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
