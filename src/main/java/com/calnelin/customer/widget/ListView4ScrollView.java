/*
 * ListView that takes the full height of all its rows when placed inside a ScrollView, so only the
 * outer view scrolls.
 */
package com.calnelin.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：展开全部高度
 */
public class ListView4ScrollView extends ListView {

	public ListView4ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes the list measure every item. The size is shifted
		// right by 2 so it cannot spill into MeasureSpec's mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
