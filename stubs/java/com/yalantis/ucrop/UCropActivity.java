package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the uCrop library's crop screen (not served), a small working replacement with
 * no screen: decodes the source image (file or content Uri), crops it centred to the aspect
 * ratio, scales it down to fit the max size, writes it to the destination (PNG when its name
 * ends with .png, else JPEG) and answers RESULT_OK with the destination, or UCrop.RESULT_ERROR.
 */
public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
		Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		try {
			Bitmap source = decode(input);
			Bitmap cropped = crop(source, intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
					intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
			Bitmap result = scaleDown(cropped, intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
					intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
			write(result, output);
			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
		} catch (IOException | RuntimeException e) {
			setResult(UCrop.RESULT_ERROR);
		}
		finish();
	}

	private Bitmap decode(Uri uri) throws IOException {
		if (uri == null) {
			throw new IOException("no source");
		}
		InputStream in;
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			in = new FileInputStream(uri.getPath());
		} else {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				throw new IOException("cannot open " + uri);
			}
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bitmap == null) {
			throw new IOException("cannot decode " + uri);
		}
		return bitmap;
	}

	/** The largest centred part with the ratio x:y; the whole image when no ratio is set. */
	private static Bitmap crop(Bitmap bitmap, float x, float y) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (x <= 0 || y <= 0) {
			return bitmap;
		}
		float ratio = x / y;
		int cropWidth = width;
		int cropHeight = height;
		if ((float) width / height > ratio) {
			cropWidth = Math.max(1, Math.round(height * ratio));
		} else {
			cropHeight = Math.max(1, Math.round(width / ratio));
		}
		if (cropWidth == width && cropHeight == height) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
	}

	/** Scaled down, keeping the ratio, to fit maxWidth x maxHeight; never scaled up. */
	private static Bitmap scaleDown(Bitmap bitmap, int maxWidth, int maxHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (maxWidth <= 0 || maxHeight <= 0 || (width <= maxWidth && height <= maxHeight)) {
			return bitmap;
		}
		float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}

	private void write(Bitmap bitmap, Uri uri) throws IOException {
		if (uri == null) {
			throw new IOException("no destination");
		}
		OutputStream out;
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			out = new FileOutputStream(new File(uri.getPath()));
		} else {
			out = getContentResolver().openOutputStream(uri);
			if (out == null) {
				throw new IOException("cannot open " + uri);
			}
		}
		try {
			String name = uri.getLastPathSegment();
			boolean png = name != null && name.toLowerCase().endsWith(".png");
			if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("cannot write " + uri);
			}
		} finally {
			out.close();
		}
	}
}
