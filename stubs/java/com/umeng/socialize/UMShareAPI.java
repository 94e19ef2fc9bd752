package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's UMShareAPI (not served): WeChat sign-in answers, on the
 * main looper, onStart and then onComplete with a stand-in identity taken from the system
 * properties umeng.wx.openid, umeng.wx.name and umeng.wx.iconurl (with defaults).
 */
public class UMShareAPI {

	private static UMShareAPI sInstance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (sInstance == null) {
			sInstance = new UMShareAPI();
		}
		return sInstance;
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> data = new HashMap<String, String>();
		data.put("openid", System.getProperty("umeng.wx.openid", "wx-openid-0001"));
		data.put("name", System.getProperty("umeng.wx.name", "微信用户"));
		data.put("iconurl", System.getProperty("umeng.wx.iconurl", "http://service.example/img/wx.png"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onStart(platform);
					listener.onComplete(platform, 2, data);
				}
			}
		});
	}

	/** The sign-in answers without leaving the app, so there is no result to take. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
