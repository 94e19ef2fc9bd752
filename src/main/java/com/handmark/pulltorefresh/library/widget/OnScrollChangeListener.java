/*
 * Callback interface whose one method receives a vertical scroll amount as an int.
 */
package com.handmark.pulltorefresh.library.widget;

/**
 * 列表纵向滚动距离的回调
 */
public interface OnScrollChangeListener {
    void onScrollChange(int dy);
}
