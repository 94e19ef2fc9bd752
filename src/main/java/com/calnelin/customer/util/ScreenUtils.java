/*
 * Returns the screen width and height in pixels from the resources' display metrics, so the values
 * follow the current orientation.
 */
package com.calnelin.customer.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {
	private ScreenUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
