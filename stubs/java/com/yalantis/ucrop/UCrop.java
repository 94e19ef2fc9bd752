package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the uCrop library's UCrop (not served), a small working replacement: start opens
 * {@link UCropActivity}, which crops the source image centred to the aspect ratio, scales it down
 * to the max size, writes the destination and answers RESULT_OK with its Uri (read with
 * {@link #getOutput(Intent)}), or {@link #RESULT_ERROR}.
 */
public class UCrop {

	public static final int REQUEST_CROP = 69;
	public static final int RESULT_ERROR = 96;

	static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
	static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
	static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
	static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
	static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
	static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

	private final Bundle mCropOptionsBundle = new Bundle();

	private UCrop(Uri source, Uri destination) {
		mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
		mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
	}

	public static UCrop of(Uri source, Uri destination) {
		return new UCrop(source, destination);
	}

	public UCrop withAspectRatio(float x, float y) {
		mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
		mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
		return this;
	}

	public UCrop withMaxResultSize(int width, int height) {
		mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
		mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
		return this;
	}

	public UCrop withOptions(Options options) {
		mCropOptionsBundle.putAll(options.getOptionBundle());
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
	}

	private Intent getIntent(Context context) {
		Intent intent = new Intent(context, UCropActivity.class);
		intent.putExtras(mCropOptionsBundle);
		return intent;
	}

	public static Uri getOutput(Intent intent) {
		return intent == null ? null : (Uri) intent.getParcelableExtra(EXTRA_OUTPUT_URI);
	}

	/**
	 * Options of the crop screen's look; the stand-in has no screen, so they are only carried.
	 */
	public static class Options {

		private final Bundle mOptionBundle = new Bundle();

		Bundle getOptionBundle() {
			return mOptionBundle;
		}

		public void setCropGridColumnCount(int count) {
			mOptionBundle.putInt("com.yalantis.ucrop.CropGridColumnCount", count);
		}

		public void setCropGridRowCount(int count) {
			mOptionBundle.putInt("com.yalantis.ucrop.CropGridRowCount", count);
		}

		public void setHideBottomControls(boolean hide) {
			mOptionBundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide);
		}
	}
}
