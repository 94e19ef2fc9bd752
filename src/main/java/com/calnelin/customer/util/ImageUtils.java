/*
 * Helpers for encoding bitmaps and preparing text view icons.
 */
package com.calnelin.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImageUtils {
	private ImageUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Bitmap压缩为JPEG字节
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 90 of 100 trades a little detail for a smaller size; the whole image is encoded
		// in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/**
	 * TextView的CompoundDrawable需要先设置bounds
	 */
	public static Drawable getTVDrawable(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// A compound drawable passed to setCompoundDrawables is not drawn without bounds, so its
		// minimum size is used here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}
