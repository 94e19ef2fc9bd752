package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social SDK's Log (not served): writes to the Android log.
 */
public class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
