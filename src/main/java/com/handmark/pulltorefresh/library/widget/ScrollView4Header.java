/*
 * ScrollView subtype that PullToRefreshScrollView4Header builds as its refreshable content. It
 * adds no behaviour of its own.
 */
package com.handmark.pulltorefresh.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * PullToRefreshScrollView4Header里可刷新的ScrollView
 */
public class ScrollView4Header extends ScrollView {

    public ScrollView4Header(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
