/*
 * A Volley request that signs each call with App-Key, Nonce, Timestamp and SHA-1 Signature headers
 * and parses a BaseRongCloudResult envelope. getHeaders calls getSignature, which refreshes the
 * nonce and timestamp fields, then writes those same values into the headers, so the signature
 * matches them. Body code 200 means success, and the whole body, not a data field, is parsed into
 * the caller's class. Other codes become "msg:" errors carrying errorMessage, which
 * ErrorToastListener shows.
 */
package com.calnelin.customer.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calnelin.customer.base.BaseRongCloudResult;
import com.calnelin.customer.util.JsonUtils;
import com.calnelin.customer.util.LogTag;
import com.calnelin.customer.util.SHA1;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义网络请求
 */
public class RongCloudGsonRequest<T> extends Request<T> {
	private static final String TAG = RongCloudGsonRequest.class.getName();
	private final Response.Listener<T> mListener;
	private Context context;
	private Class<T> mClass;
	private final static String APP_KEY = "YOUR_APP_KEY";
	/**
	 * Used only as hash input in getSignature; it is not sent as a header.
	 */
	private static final String APP_SECRET = "YOUR_APP_SECRET";
	/**
	 * Both fields are rewritten on every getHeaders call, so each retry gets a fresh nonce and
	 * timestamp.
	 */
	private long timestamp;
	private int nonce; // 随机数

	/**
	 * @param method
	 *            GET、POST or etc
	 * @param url
	 * @param clazz
	 * @param listener
	 * @param errorListener
	 */
	public RongCloudGsonRequest(Context context, int method, String url,
			Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.context = context;
		mListener = listener;
		mClass = clazz;
		setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
	}

	public RongCloudGsonRequest(Context context, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(context, Method.GET, url, clazz, listener, errorListener);
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		Map<String, String> headers = super.getHeaders();
		Map<String, String> headersReturn = new HashMap<String, String>();
		if (headers != null) {
			headersReturn.putAll(headers);
		}

		// Must come before the Nonce and Timestamp puts, because getSignature assigns them;
		// reversing the order would send values that don't match the signature, zero on the first
		// call.
		String signature = getSignature();
		headersReturn.put("App-Key", APP_KEY);
		headersReturn.put("Nonce", nonce + "");
		headersReturn.put("Timestamp", timestamp + "");
		headersReturn.put("Signature", signature);
		return headersReturn;
	}

	/** 返回融云服务的签名 */
	private String getSignature() {
		// Nonce is 0 to 999; timestamp is milliseconds since the epoch.
		nonce = (int) (Math.random() * 1000); // 随机数
		timestamp = System.currentTimeMillis(); // 时间戳
		// 按照 AppSecret + Nonce + Timestamp 顺序
		// 连接成一个字符串进行 SHA1 哈希计算。
		String str =  APP_SECRET + nonce + timestamp;
		// E.g. nonce 42 and timestamp 5000 hash APP_SECRET + "42" + "5000"; getBytes uses the
		// platform default charset, UTF-8 on Android.
		return new SHA1().getDigestOfString(str.getBytes());
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// 判断请求是否成功
		if (response.statusCode != 200) {
			// As in GsonRequest, a non-200 status gives a ParseError with a null message.
			return Response.error(new ParseError(response));
		}

		LogTag.i("Response", "Response StatusCode: " + response.statusCode);
		// 解析成功，下面将返回的数据转换成为Gson
		try {
			// 设置字符集的支持

			String jsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.e("", "jsonStr==>" + jsonStr);
			BaseRongCloudResult result = JsonUtils.json2Obj(jsonStr, BaseRongCloudResult.class);
			// Success here is body code 200, unlike GsonRequest's 0.
			if (result.code != 200) {
				return Response
						.error(new VolleyError("msg:" + result.errorMessage));
			} else {
				// The full body is parsed again into mClass, so T must match the top-level JSON
				// fields.
				T data = JsonUtils.json2Obj(jsonStr, mClass);
				return Response
						.success(data, HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}

	}

}
