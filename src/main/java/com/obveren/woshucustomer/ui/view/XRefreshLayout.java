/*
 * Wraps a scrolling child and asks the listener to load more when a drag goes up while the child
 * is already at its end. A loading row is shown at the bottom of the first ListView found in the
 * tree. A load fires at most once per gesture and not again while isLoading is set. The listener's
 * owner must call setLoading(false) when the load is done; until then no further load fires.
 */
package com.obveren.woshucustomer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 上拉加载更多：在滚动子View到底后手指继续上滑时回调onLoad，
 * 加载中在列表底部显示"正在加载..."。不占用ListView的OnScrollListener。
 */
public class XRefreshLayout extends FrameLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener mOnLoadListener;
    /**
     * True from the moment a load fires until setLoading(false). It blocks another onLoad and
     * records whether the footer is currently attached.
     */
    private boolean isLoading = false;
    // 本次手势是否已触发过加载
    private boolean mFired = false;
    /**
     * Y of ACTION_DOWN. The drag distance is measured from here for the whole gesture, not step by
     * step.
     */
    private float mDownY;
    private int mTouchSlop;
    private TextView mFooterView;

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new TextView(context);
        mFooterView.setText("正在加载...");
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * 显示或隐藏底部的加载行
     */
    public void setLoading(boolean loading) {
        ListView listView = findListView(this);
        // The footer is added or removed only when the state really changes, so repeated
        // setLoading(true) calls never attach it twice. The false argument makes the footer row
        // not selectable.
        if (listView != null && loading != isLoading) {
            if (loading) {
                listView.addFooterView(mFooterView, null, false);
            } else {
                listView.removeFooterView(mFooterView);
            }
        }
        // Updated even when no ListView exists, so the load gating still works for a ScrollView
        // child.
        isLoading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With an 8 px slop, a finger put down at y 500 and moved to 489 gives 11 > 8,
                // which fires if the child is at its end.
                if (!mFired && !isLoading && mOnLoadListener != null
                        && mDownY - ev.getY() > mTouchSlop && isAtEnd()) {
                    mFired = true;
                    // The loading state is set before onLoad, so a listener that finishes at once
                    // and calls setLoading(false) inside onLoad leaves the footer removed and
                    // loading off.
                    setLoading(true);
                    mOnLoadListener.onLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 滚动子View（列表或ScrollView，没有时取第一个子View）是否已到底：
     * 列表看得到最后一项，其它View不能再向下滚动
     */
    private boolean isAtEnd() {
        if (getChildCount() == 0) {
            return false;
        }
        // Falls back to the first child when no direct child is a list or ScrollView. Only direct
        // children are checked here, while findListView searches the whole tree.
        View target = getChildAt(0);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView || getChildAt(i) instanceof ScrollView) {
                target = getChildAt(i);
                break;
            }
        }
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            // An empty list never counts as at its end, so no load fires on it.
            return list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1;
        }
        // canScrollVertically(1) asks whether the view can still scroll toward its bottom.
        return !target.canScrollVertically(1);
    }

    /**
     * 找到加载行所在的ListView（子View或其中的后代）
     */
    private static ListView findListView(View view) {
        // A depth-first search in child order; the first ListView reached wins.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
