/*
 * ListView that, after drawing its rows, draws the section header of the first visible row at the
 * top. It uses a SectionedBaseAdapter to map positions to sections and to build the header. When
 * the next section's first row reaches the top, the drawn header slides up with it.
 */
package com.handmark.pulltorefresh.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 当前分组的组头固定在顶部的列表，适配器为SectionedBaseAdapter
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        // Any other adapter, or an empty list, leaves the list drawn as usual.
        if (!(adapter instanceof SectionedBaseAdapter) || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
        int section = sectioned.getSectionForPosition(getFirstVisiblePosition());
        // A null convertView means a new header view is built on every draw pass.
        View header = sectioned.getSectionHeaderView(section, null, this);
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The header is not a child of the list, so it has to be measured and laid out by hand
        // before draw can place it.
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        // 下一组的组头顶上来时把当前组头推上去
        int offset = 0;
        int next = getFirstVisiblePosition() + 1;
        // The offset applies only when the row after the first visible one starts a new section.
        // getChildAt(1) is that row because child 0 is the first visible position.
        if (next < adapter.getCount() && sectioned.getSectionForPosition(next) != section && getChildCount() > 1) {
            // Example: a header 48 px tall with the next row's top at 30 gives offset -18, so the
            // pinned header sits 18 px higher. A top of 60 gives 0, and the header stays put.
            offset = Math.min(0, getChildAt(1).getTop() - header.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
