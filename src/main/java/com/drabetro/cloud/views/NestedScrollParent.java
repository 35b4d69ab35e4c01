package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * A vertical header (first child) and body (second child): a nested scroll of the body first scrolls
 * the header away, and brings it back once the body is at its top. Each scroll is reported as the
 * scrolled amount of the header height.
 */
public class NestedScrollParent extends LinearLayout implements NestedScrollingParent {

    private OnBodyScrollListener onBodyScrollListener;

    public NestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnBodyScrollListener(OnBodyScrollListener onBodyScrollListener) {
        this.onBodyScrollListener = onBodyScrollListener;
    }

    private int headerHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the body takes the whole height, so that it fills the page once the header is scrolled away
        if (getChildCount() > 1) {
            View body = getChildAt(1);
            body.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideHeader = dy > 0 && getScrollY() < headerHeight();
        boolean showHeader = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHeader || showHeader) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int top = Math.max(0, Math.min(y, headerHeight()));
        super.scrollTo(x, top);
        if (onBodyScrollListener != null && headerHeight() > 0) {
            onBodyScrollListener.onBodyScroll(top, headerHeight());
        }
    }

    public interface OnBodyScrollListener {
        void onBodyScroll(int scrollY, double totalScroll);
    }
}
