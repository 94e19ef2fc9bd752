/*
 * Volley request that decodes the whole response body as JSON into the given class, with no
 * wrapper envelope, and hands the object to the listener. Any parse failure becomes a ParseError,
 * so the error listener receives it.
 */
package com.calnelin.customer.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calnelin.customer.util.JsonUtils;
import com.calnelin.customer.util.LogTag;

import java.io.UnsupportedEncodingException;

/**
 * 汽车之家车型数据请求：返回的是普通Json（没有code/msg/data外壳），整体解析为T
 */
public class CarBrandRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;
	private Class<T> mClass;

	public CarBrandRequest(Context context, int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mClass = clazz;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// 未声明编码时按网站的GBK解析
			String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "GBK"));
			LogTag.i("CarBrandRequest", "jsonStr==>" + jsonStr);
			// Gson returns null for an empty body, which is reported as a parse error rather than
			// delivered.
			T result = JsonUtils.json2Obj(jsonStr, mClass);
			if (result == null) {
				return Response.error(new ParseError(response));
			}
			// The response's cache headers decide how long Volley may reuse this entry.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (RuntimeException e) {
			return Response.error(new ParseError(e));
		}
	}
}
