/*
 * Wraps android.util.Log so debug, info and error lines are written only when BuildConfig.DEBUG is
 * true.
 */
package com.calnelin.customer.util;

import android.util.Log;

import com.calnelin.customer.BuildConfig;

/**
 * 日志，只在DEBUG时输出
 */
public class LogTag {
	private LogTag() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.e(tag, msg);
	}
}
