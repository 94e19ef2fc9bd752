/*
 * Converts dp and sp values to whole pixels using the display density. Adding 0.5 before
 * truncation rounds the result, so 3 dp at density 1.5 gives (int)5.0 = 5.
 */
package com.calnelin.customer.util;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtils {
	private DensityUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static int dp2px(Context context, float dpVal) {
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float spVal) {
		return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
