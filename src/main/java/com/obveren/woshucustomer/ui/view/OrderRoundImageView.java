/*
 * Clips the image drawn by ImageView to a rounded rectangle covering the whole view. The clip is
 * rebuilt on every draw, so size changes need no extra handling.
 */
package com.obveren.woshucustomer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class OrderRoundImageView extends ImageView {
    private Path mPath = new Path();
    private RectF mRect = new RectF();

    public OrderRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆角半径为6dp
        float radius = 6 * getResources().getDisplayMetrics().density;
        // Uses the full view bounds, so padding is inside the clip and not rounded.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
