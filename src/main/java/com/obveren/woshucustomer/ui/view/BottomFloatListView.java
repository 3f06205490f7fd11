/*
 * Hides or shows an attached bottom bar from the direction of each vertical drag over the list.
 * The touches are read in dispatchTouchEvent, so the list's scroll listener stays free. Until
 * setBottomBar is called, touches pass straight through.
 */
package com.obveren.woshucustomer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 手指上滑（列表向下滚动）时隐藏底部栏，手指下滑时显示。靠触摸事件判断，不占用OnScrollListener。
 */
public class BottomFloatListView extends ListView {
    private View mBottomBar;
    /**
     * Y at which the bar state was last decided. It is reset only on ACTION_DOWN and after a move
     * past the slop, so small moves add up until they cross it.
     */
    private float mLastY;
    private int mTouchSlop;

    public BottomFloatListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public BottomFloatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBottomBar(View bottomBar) {
        mBottomBar = bottomBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBottomBar != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - mLastY;
                    if (Math.abs(dy) > mTouchSlop) {
                        // Negative dy means the finger moved up. With an 8 px slop, going from y
                        // 300 to 290 gives dy -10 and hides the bar.
                        mBottomBar.setVisibility(dy < 0 ? View.GONE : View.VISIBLE);
                        mLastY = ev.getY();
                    }
                    break;
            }
        }
        // Always passed on, so the list still scrolls and clicks whatever happens to the bar.
        return super.dispatchTouchEvent(ev);
    }
}
