/*
 * A Volley request that reads a 200 response body as a BaseResult envelope and turns it into
 * either a typed success or a "msg:"-prefixed error. The body is decoded with the charset from the
 * response headers. A nonzero code becomes an error whose text ErrorToastListener may show, and
 * code zero parses the first element of the data array into the caller's class. Parsing runs off
 * the UI thread, so startBindPhone posts its screen change to the activity's UI thread.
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
import com.calnelin.customer.LoginActivity;
import com.calnelin.customer.bean.BaseResult;
import com.calnelin.customer.util.JsonUtils;
import com.calnelin.customer.util.LogTag;
import com.google.gson.JsonArray;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义网络请求
 */
public class GsonRequest<T> extends Request<T> {
	private static final String TAG = GsonRequest.class.getName();
	private final Response.Listener<T> mListener;
	private Context context;
	private Class<T> mClass;

	/**
	 * @param method
	 *            GET、POST or etc
	 * @param url
	 * @param clazz
	 * @param listener
	 * @param errorListener
	 */
	public GsonRequest(Context context, int method, String url,
			Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.context = context;
		mListener = listener;
		mClass = clazz;
		// 20-second timeout, one retry, multiplier 1.0; Volley grows the timeout by timeout times
		// multiplier, so the retry may wait 40 seconds.
		setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
	}

	public GsonRequest(Context context, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(context, Method.GET, url, clazz, listener, errorListener);
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		// Volley's base headers can be an immutable empty map, so they are copied into a HashMap
		// to give callers a mutable result.
		Map<String, String> headers = super.getHeaders();
		Map<String, String> headersReturn = new HashMap<String, String>();
		if (headers != null) {
			headersReturn.putAll(headers);
		}

		return headersReturn;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// 判断请求是否成功
		if (response.statusCode != 200) {
			// Any status but 200, other 2xx included, becomes a ParseError whose message is null,
			// so ErrorToastListener falls back to its connectivity check.
			return Response.error(new ParseError(response));
		}

		LogTag.i("Response", "Response StatusCode: " + response.statusCode);
		// 解析成功，下面将返回的数据转换成为Gson
		try {
			// 设置字符集的支持

			String jsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.e("", "jsonStr==>" + jsonStr);
			BaseResult result = JsonUtils.json2Obj(jsonStr, BaseResult.class);
			Log.e("banner", "baseResult==11");

			if (result.code != 0) {
				if(result.code == 11003){
					startBindPhone();
					// Code 11003 opens phone binding and returns a bare "msg:", so no toast shows
					// over that screen.
					return Response.error(new VolleyError("msg:" ));
				}else{
					// These five codes also fail without a toast; any other nonzero code toasts
					// result.msg, e.g. msg "x" becomes error "msg:x" and toast "x".
					if(result.code == 16001 || result.code == 17001 || result.code == 22001 || result.code == 26001 || result.code == 14001){
						return Response.error(new VolleyError("msg:"));
					}else{
						return Response
								.error(new VolleyError("msg:" + result.msg));
					}
				}
			} else {
				JsonArray jsonArray = result.data;
				// Only element 0 of data is read, so extra elements are ignored; a null or empty
				// array leaves dataStr empty before parsing.
				String dataStr = "";
				if (jsonArray != null && jsonArray.size() > 0) {
				    dataStr = jsonArray.get(0).toString();
					Log.e("", "dataStr==>" + dataStr);
				}
				try {
					T data = JsonUtils.json2Obj(dataStr, mClass);
					return Response.success(data,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					// A failed parse into mClass becomes a bare "msg:" error, so it fails without
					// a toast.
					return Response.error(new VolleyError("msg:" ));
				}
				
			}
		} catch (UnsupportedEncodingException e) {
			// Thrown by new String when the charset named in the headers is unknown to the
			// platform.
			return Response.error(new ParseError(e));
		}

	}
	
	
	/**
	 * Only the login screen binds a phone. This runs on the network thread, so the screen change
	 * goes to the UI thread.
	 */
	private void startBindPhone() {
		// Any other context gets only the silent error and no screen change.
		if (context instanceof LoginActivity) {
			final LoginActivity activity = (LoginActivity) context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.bindPhone();
				}
			});
		}
	}

}
