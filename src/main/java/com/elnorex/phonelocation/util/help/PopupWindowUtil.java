/*
 * Computes the screen position for a popup attached to an anchor view: below the anchor when it
 * fits, otherwise above it, with the left edge pulled in so the popup ends at the screen's right
 * edge.
 */
package com.elnorex.phonelocation.util.help;

import android.view.View;

import com.elnorex.phonelocation.util.ScreenUtils;

public class PopupWindowUtil {
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int windowPos[] = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // 测量contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        int xOff = anchorLoc[0];
        // Example: screen width 1080, popup width 300 and anchor x 900 clamp x to 780.
        if (xOff > screenWidth - windowWidth) {
            xOff = screenWidth - windowWidth;
        }
        if (isNeedShowUp) {
            windowPos[0] = xOff;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = xOff;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
