/*
 * A plain CheckBox under its own type. The switch's on/off state is its checked state.
 */
package com.calnelin.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮，开关状态即选中状态
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
