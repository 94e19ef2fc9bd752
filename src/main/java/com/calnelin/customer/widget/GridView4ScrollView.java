/*
 * Makes a GridView inside a ScrollView take the full height of all its rows, so the outer
 * ScrollView does the scrolling instead of the grid.
 */
package com.calnelin.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：展开全部高度
 */
public class GridView4ScrollView extends GridView {

	public GridView4ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec becomes AT_MOST with a huge size, so the grid measures every row. The
		// shift keeps the size inside MeasureSpec's size bits, clear of the two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
