/*
 * Pull-to-refresh wrapper whose refreshable content is a vertical ScrollView4Header. It allows a
 * pull from the start when the scroll view is at its top, and a pull from the end once its single
 * child has been scrolled to its bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.widget.ScrollView4Header;

/**
 * 内容为ScrollView4Header的下拉刷新控件
 */
public class PullToRefreshScrollView4Header extends PullToRefreshBase<ScrollView4Header> {

    public PullToRefreshScrollView4Header(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView4Header createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView4Header scrollView = new ScrollView4Header(context, attrs);
        // A ScrollView saves and restores its scroll position only when it has an id.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the content is not scrolled at all.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        // Example: a child 1500 px tall in a wrapper 600 px tall allows the end pull once scrollY
        // reaches 900. An empty scroll view never allows it.
        return child != null && mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
    }
}
