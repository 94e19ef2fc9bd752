package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng social SDK's ShareAction (not served): share() sends nothing and
 * records the share, which tests read with getLastShare().
 */
public class ShareAction {

	private static ShareAction sLastShare;

	private SHARE_MEDIA platform;
	private UMWeb web;
	private UMImage image;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		this.image = image;
		return this;
	}

	public void share() {
		sLastShare = this;
	}

	/** Tests only: the last share sent, or null. */
	public static ShareAction getLastShare() {
		return sLastShare;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	/** The web page shared (url, title, text, thumb), or null for a picture share. */
	public UMWeb getWeb() {
		return web;
	}

	/** The picture shared, or null for a web page share. */
	public UMImage getImage() {
		return image;
	}
}
