package com.calnelin.customer.volley;

import com.android.volley.Response;

/**
 * 网络请求返回监听，统一处理了异常
 */
public interface VolleyListener<T> extends Response.Listener<T>, Response.ErrorListener {

}
