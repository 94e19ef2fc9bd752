package com.example.umengshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * WeChat sign-in and sharing through the Umeng social SDK.
 */
public class ShareManager {

	private static ShareManager mInstance;

	private ShareManager() {
	}

	public static synchronized ShareManager getInstance() {
		if (mInstance == null) {
			mInstance = new ShareManager();
		}
		return mInstance;
	}

	/**
	 * WeChat sign-in; the listener gets the user's data (openid, name, iconurl).
	 */
	public void login(Activity activity, UMAuthListener listener) {
		UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
	}

	/**
	 * Shares a web page to WeChat, with the drawable iconRes as its thumb.
	 */
	public void share(Activity activity, String url, String title, String text, int iconRes) {
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setDescription(text);
		web.setThumb(new UMImage(activity, iconRes));
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
	}

	/**
	 * Shares a picture to WeChat.
	 */
	public void sharePic(Activity activity, Bitmap bitmap) {
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(new UMImage(activity, bitmap)).share();
	}
}
