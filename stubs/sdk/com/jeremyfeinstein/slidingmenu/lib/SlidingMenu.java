// Stand-in for the SlidingMenu library, which no registry serves: a layout that holds the
// activity's window content above a menu view; toggle() shows the menu (content shifted right,
// leaving the behind offset of it in view) or hides it. No gestures, no animation.
// Written from the app's calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;

    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private View menu;
    private View content;
    private boolean showing;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** The menu is always on the left. */
    public void setMode(int mode) {
    }

    /** The menu opens through toggle(), never by a swipe. */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId, getContext().getTheme());
    }

    /** How much of the content stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** Moves the window's content into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is unused: the decor's first child is always moved, which the library does
        // for SLIDING_WINDOW, while for SLIDING_CONTENT it wraps only the activity's content view.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The menu view, behind the content, hidden until toggled. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        menu.setVisibility(showing ? VISIBLE : GONE);
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        showing = !showing;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
            menu.setVisibility(showing ? VISIBLE : GONE);
        }
        if (content != null) {
            content.setTranslationX(showing ? width - behindOffset : 0);
        }
        requestLayout();
        invalidate();
    }

    /** Draws the shadow along the shifted content's left edge. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showing && shadow != null && content != null) {
            int x = (int) content.getTranslationX();
            shadow.setBounds(x - shadowWidth, 0, x, getHeight());
            shadow.draw(canvas);
        }
    }
}
