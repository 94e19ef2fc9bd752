/*
 * POST request whose body and content type come from a MultipartEntity, while response parsing is
 * inherited from GsonRequest; the boundary in the content type matches the one in the body.
 */
package com.calnelin.customer.volley;

import android.content.Context;

import com.android.volley.Response;

/**
 * 上传文件的请求，返回数据与GsonRequest相同
 */
public class MultipartRequest<T> extends GsonRequest<T> {
	private final MultipartEntity mEntity;

	public MultipartRequest(Context context, String url, MultipartEntity entity, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(context, Method.POST, url, clazz, listener, errorListener);
		mEntity = entity;
	}

	@Override
	public String getBodyContentType() {
		return mEntity.getContentType();
	}

	@Override
	public byte[] getBody() {
		return mEntity.getBody();
	}
}
