/*
 * Shows short toasts with the application context. Cancelling the previous toast first makes rapid
 * calls replace the message instead of queuing. init must run before showToast.
 */
package com.calnelin.customer.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具，在Application中初始化
 */
public class ToastUtils {
	private static Context mContext;
	private static Toast mToast;

	private ToastUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public static void showToast(String msg) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
