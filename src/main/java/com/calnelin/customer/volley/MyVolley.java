package com.calnelin.customer.volley;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.calnelin.customer.util.LogTag;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Static entry point that wraps a caller's VolleyListener into a request and sends it through one
 * shared RequestQueue. Every helper builds its request with a listener pair: success is forwarded
 * unchanged, and failure first goes through ErrorToastListener's toast, then to the caller. The
 * queue and image loader are created by init, which each helper calls if the queue is still null;
 * getRequestQueue and getImageLoader throw until then. The post helpers and Uploadimage return
 * null, so results arrive only through the listener.
 */
public class MyVolley {

	private MyVolley() {

	}

	/**
	 * Shared by all requests; its null check before each add is what triggers init.
	 */
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	public static <T> GsonRequest<T> get(final Context context, String url,
			Class<T> clazz, final VolleyListener<T> l) {
		LogTag.d("get", "url ==> " + url);

		// Returned so the caller can use Volley's Request API on it, such as cancel.
		GsonRequest<T> tRequest_get = new GsonRequest<T>(context, url, clazz,
				new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						l.onResponse(response);
					}
				}, new ErrorToastListener<T>(context) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						l.onErrorResponse(error);
					}
				});
		// Must run before add, because mRequestQueue is null until init assigns it.
		if (mRequestQueue == null) { // 校验失败...没请求列队... 说明程序首次启动
			MyVolley.init(context);
		}
		mRequestQueue.add(tRequest_get);
		return tRequest_get;
	}
	
	public static <T> CarBrandRequest<T> getCarBrand(final Context context, String url,
			Class<T> clazz, final VolleyListener<T> l) {
		LogTag.d("get", "url ==> " + url);

		// Same flow as get, but builds a CarBrandRequest with an explicit GET method.
		CarBrandRequest<T> tRequest_get = new CarBrandRequest<T>(context, Request.Method.GET, url, clazz,
				new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						l.onResponse(response);
					}
				}, new ErrorToastListener<T>(context) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						l.onErrorResponse(error);
					}
				});
		if (mRequestQueue == null) { // 校验失败...没请求列队... 说明程序首次启动
			MyVolley.init(context);
		}
		mRequestQueue.add(tRequest_get);
		return tRequest_get;
	}

	public static <T> T post(final Context context, String url,
			Class<T> clazz, final Map<String, String> params,
			final VolleyListener<T> l) {
		LogTag.d("post", "url ==> " + url);
		GsonRequest<T> tRequest_post = new GsonRequest<T>(context,
				Request.Method.POST, url, clazz, new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						l.onResponse(response);
					}
				}, new ErrorToastListener<T>(context) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						l.onErrorResponse(error);
					}
				}) {
			// Volley form-encodes this map into the POST body when the request is sent; the Gson
			// call only logs it.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				LogTag.d("post", "post ==> " + new Gson().toJson(params));
				return params;
			}
		};
		if (mRequestQueue == null) { // 校验失败...没请求列队... 说明程序首次启动
			MyVolley.init(context);
		}
		mRequestQueue.add(tRequest_post);
		// Always null; the parsed result reaches the caller only through l.onResponse.
		return null;
	}

	public static <T> T postRongCloud(final Context context, String url,
			Class<T> clazz, final Map<String, String> params,
			final VolleyListener<T> l) {
		LogTag.d("post", "url ==> " + url);
		// Same as post, but RongCloudGsonRequest adds signed headers and checks a different result
		// envelope.
		RongCloudGsonRequest<T> tRequest_post = new RongCloudGsonRequest<T>(context,
				Request.Method.POST, url, clazz, new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						l.onResponse(response);
					}
				}, new ErrorToastListener<T>(context) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						l.onErrorResponse(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				LogTag.d("post", "post ==> " + new Gson().toJson(params));
				return params;
			}
		};
		if (mRequestQueue == null) { // 校验失败...没请求列队... 说明程序首次启动
			MyVolley.init(context);
		}
		mRequestQueue.add(tRequest_post);
		return null;
	}
	
	/**
	 * 上传文件
	 * @param context
	 * @param url
	 * @param clazz
	 * @param multiPartEntity
	 * @param l
	 * @return
	 */
	public static <T> T Uploadimage(final Context context, String url, Class<T> clazz, MultipartEntity multiPartEntity, final VolleyListener<T> l){
		// Multipart upload through MultipartRequest; unlike the other helpers it logs no URL.
		MultipartRequest<T> tRequest_post = new MultipartRequest<T>(context, url,multiPartEntity, clazz,
				new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						l.onResponse(response);
					}
				}, new ErrorToastListener<T>(context) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						l.onErrorResponse(error);
					}
				});
		if (mRequestQueue == null) { // 校验失败...没请求列队... 说明程序首次启动
			MyVolley.init(context);
		}
		mRequestQueue.add(tRequest_post);
		return null;
		
	}

	public static void init(Context context) {
		// Volley.newRequestQueue creates and starts the queue; calling init again replaces both
		// the queue and the image loader.
		mRequestQueue = Volley.newRequestQueue(context);
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = activityManager.getMemoryClass();
		// memoryClass is the per-app heap limit in megabytes, so 64 gives 1024*1024*64/8 =
		// 8,388,608, one eighth of it, passed to BitmapLruCache.
		int maxSize = 1024 * 1024 * memoryClass / 8;
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(
				maxSize));
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			// Throws instead of creating the queue, because init needs a Context.
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static ImageLoader getImageLoader() {
		if (mImageLoader != null) {
			return mImageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}

}
