/*
 * A RecyclerView subclass that hands the vertical offset of each scroll step to a single optional
 * listener, registered through setOnScrollChangeListener and called from onScrolled.
 */
package com.handmark.pulltorefresh.library.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerView4ScrollListener extends RecyclerView {

    // Qualified so it is not taken for the inherited View.OnScrollChangeListener
    private com.handmark.pulltorefresh.library.widget.OnScrollChangeListener listener;

    public RecyclerView4ScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        super.addOnScrollListener(listener);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The listener stays null until the setter runs, so scrolling before then notifies nobody;
        // only dy is passed on, and dx is dropped.
        if (listener != null) {
            listener.onScrollChange(dy);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops the forwarding.
     */
    public void setOnScrollChangeListener(com.handmark.pulltorefresh.library.widget.OnScrollChangeListener listener) {
        this.listener = listener;
    }

}
