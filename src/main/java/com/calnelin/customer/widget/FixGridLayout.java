/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * pass the inner width. onMeasure measures each visible child, then runs arrange without placing
 * to get the total height. onLayout runs the same pass while placing, so both agree on wrapping.
 * Children need margin params, which the generate overrides supply.
 */
package com.calnelin.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签布局：子控件按宽度依次排列，放不下时换到下一行
 */
public class FixGridLayout extends ViewGroup {

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != GONE) {
				measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
			}
		}
		int height = arrange(MeasureSpec.getSize(widthMeasureSpec), false) + getPaddingTop() + getPaddingBottom();
		// Width always takes the full offered size; height is the sum of the rows plus padding,
		// adjusted by resolveSize to the height spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l, true);
	}

	/**
	 * 按行排列已测量的子控件，返回各行的总高度；layout为true时摆放子控件
	 */
	private int arrange(int width, boolean layout) {
		int maxWidth = width - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = childWidth(child);
			// The x > 0 test keeps a child that alone exceeds the width on the current row, so no
			// empty row is added before it. Example: with inner width 300, children of 120 and 150
			// sit at x 0 and 120; a third of 100 would reach 370, so it starts a row below.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			if (layout) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int left = getPaddingLeft() + x + lp.leftMargin;
				int top = getPaddingTop() + y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			lineHeight = Math.max(lineHeight, childHeight(child));
		}
		// Adding the last row's height completes the total, and no visible children give 0.
		return y + lineHeight;
	}

	private int childWidth(View child) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
	}

	private int childHeight(View child) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
