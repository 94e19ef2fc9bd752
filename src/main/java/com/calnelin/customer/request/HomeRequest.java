/*
 * Loads home-screen data: getHome posts for an article page and getBanner for banners, both under
 * Configer.getHost().
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.BannerResult;
import com.calnelin.customer.bean.HomeResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class HomeRequest extends BaseRequest {

	public static void getHome(Context context, VolleyListener<HomeResult> listener) {
		// The map starts empty, so encodeParams adds only from and checksum, and the checksum
		// covers just its fixed suffix.
		HashMap<String, String> map = new HashMap<>();
		MyVolley.post(context, Configer.getHost() + "/api/article/getArticlePage.do", HomeResult.class, encodeParams(map), listener);
	}
	
	public static void getBanner(Context context, VolleyListener<BannerResult> listener) {
		// Same empty-map signing as getHome.
		HashMap<String, String> map = new HashMap<>();
		MyVolley.post(context, Configer.getHost() + "/api/bannerSettings/getBanner.do", BannerResult.class, encodeParams(map), listener);
	}
}
