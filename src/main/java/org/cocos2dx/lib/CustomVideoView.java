/*
 * A VideoView that pins itself to a requested size, capped by its first drawn canvas size (2048 on
 * systems before Ice Cream Sandwich) and centered horizontally with a RelativeLayout left margin.
 * setSize stores the size, and adjustDimensionsToMax applies it only once both the size and the
 * cap are nonzero. So a setSize made before the first onDraw takes effect there. Once applied,
 * onMeasure reports the forced size.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.VideoView;

class CustomVideoView extends VideoView {

    public int forcedWidth = 0;
    public int forcedHeight = 0;

    private int maxWidth = 0;
    private int maxHeight = 0;

    boolean dimenstionsAdjusted = false;

    public CustomVideoView(Context context) {
        super(context);

        // VideoView normally skips onDraw; without this call the cap is never captured.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 首次绘制时确定最大尺寸, 旧版本系统取固定值
        if (maxWidth == 0 || maxHeight == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                maxWidth = 2048;
                maxHeight = 2048;
            } else {
                maxWidth = canvas.getWidth();
                maxHeight = canvas.getHeight();
            }

            adjustDimensionsToMax();
            requestLayout();
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the size has been applied, normal VideoView measuring is used.
        if (dimenstionsAdjusted == false) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            System.out.println("measure adjusted");
            System.out.println(String.format("measured dims w = %d, h - %d", this.forcedWidth, this.forcedHeight));
            setMeasuredDimension(forcedWidth, forcedHeight);
        }
    }

    public void setSize(int width, int height) {
        forcedWidth = width;
        forcedHeight = height;
        // Before the first onDraw the cap is zero, so this does nothing and onDraw retries.
        adjustDimensionsToMax();
    }

    public void adjustDimensionsToMax() {
        if (forcedHeight != 0 && forcedWidth != 0 && maxWidth != 0 && maxHeight != 0) {
            // 限制视频尺寸
            forcedWidth = forcedWidth > maxWidth ? maxWidth : forcedWidth;
            forcedHeight = forcedHeight > maxHeight ? maxHeight : forcedHeight;

            // 设置水平居中
            int widthDrawnScreen = ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(forcedWidth, forcedHeight);
            int marginLeft = (widthDrawnScreen - forcedWidth) / 2;
            params.setMargins(marginLeft, 0, 0, 0);
            this.setLayoutParams(params);

            dimenstionsAdjusted = true;
        }
    }
}
