package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng social SDK's UMImage (not served): a picture to share, from a
 * drawable resource or a bitmap.
 */
public class UMImage {

	private int resId;
	private Bitmap bitmap;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The drawable resource id, or 0 for a bitmap. */
	public int getResId() {
		return resId;
	}

	/** The bitmap, or null for a resource. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
