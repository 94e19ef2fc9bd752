/*
 * Turns a Volley failure into one toast chosen from the error message. A null message picks an
 * offline or generic notice by checking connectivity, a "msg:" prefix shows the server text after
 * it, and exception class-name prefixes map to connection, timeout or host notices. MyVolley
 * subclasses it so the toast comes before the caller's own error callback.
 */
package com.calnelin.customer.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnelin.customer.util.LogTag;
import com.calnelin.customer.util.NetUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;

/**
 * Volley网络请求的错误监听，直接弹网络错误Toast
 * 
 */
public class ErrorToastListener<T> implements Response.ErrorListener {

	private Context mContext;

	public ErrorToastListener(Context context) {
		mContext = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		String msg = error.getMessage();
		LogTag.e("VolleyError", "VolleyError==>" + msg);
		// A null message gives no server text or exception name to match, so connectivity alone
		// decides the notice.
		if (msg == null) {
			if (!NetUtils.isConnected(mContext)) {
				ToastUtils.showToast("网络错误，请检查您的网络？");
			} else {
				ToastUtils.showToast("网络请求失败");
			}
		} else if (msg != null && msg.startsWith("msg:")) {
			// The request classes build errors as "msg:" plus server text, and substring(4) drops
			// that four-character prefix, so a bare "msg:" shows no toast.
			if (!StringUtils.isEmptyString(msg.substring(4)))
				ToastUtils.showToast(msg.substring(4));
		} else if (msg != null && msg.startsWith("java.net.ConnectException")) {
			ToastUtils.showToast("网络错误，请检查您的网络？");
		} else if (msg != null
				&& msg.startsWith("java.net.SocketTimeoutException")
				|| msg.startsWith("org.apache.http.conn.ConnectTimeoutException")) {
			ToastUtils.showToast("网络连接超时");
		} else if (msg != null && msg.startsWith("java.net.UnknownHostException")) {
			ToastUtils.showToast("未知网络错误");
		} else {
			ToastUtils.showToast("网络请求失败");
		}
	}

}
