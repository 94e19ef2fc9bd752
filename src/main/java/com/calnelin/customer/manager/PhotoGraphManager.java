/*
 * Gets a picture for an activity from the camera or the gallery, optionally crops it with UCrop,
 * and passes the resulting Bitmap to a GetPhotoListener. A getPhoto or getSpecial call stores the
 * context, listener and crop settings on the singleton, then shows a two-item chooser dialog; the
 * selection launches a camera or pick intent through the activity. The activity must be a
 * BasePhotoGraphActivity and must forward its onActivityResult here, which routes by request code.
 * In special mode the picked or captured file is decoded directly; otherwise it goes to
 * startPhotoZoom, and handleCropResult decodes the UCrop output. All state lives on one shared
 * instance, so a second request made before the first result arrives overwrites the first caller's
 * listener and settings.
 */
package com.calnelin.customer.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.calnelin.customer.base.BasePhotoGraphActivity;
import com.calnelin.customer.dialog.CustomDialog;
import com.calnelin.customer.interf.CustomDialogListener;
import com.calnelin.customer.util.LogTag;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class PhotoGraphManager {

	private static final String TAG = PhotoGraphManager.class.getName();
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	/**
	 * Created lazily by getInstance, which is synchronized so that two threads cannot each build
	 * an instance.
	 */
	private static PhotoGraphManager mPhotoGraphManager;

	private String title;
	private GetPhotoListener listener;
	private Context context;
	/**
	 * Crop ratio passed to UCrop. getSpecial leaves the previous values in place because special
	 * mode never crops.
	 */
	private int aspectX;
	private int aspectY;
	/**
	 * Maximum crop output size in pixels, passed to withMaxResultSize.
	 */
	private int width;
	private int heigth;
	/**
	 * When true, the picked or captured image is returned uncropped, decoded at full size.
	 * getSpecial sets it, and both getPhoto overloads clear it.
	 */
	private boolean isSpecial;

	/* 请求码 */
	private static final int REQUEST_PICK_IMAGE = 10;
	private static final int REQUEST_CAPTURE_IMAGE = 11;
	private static final int REQUEST_CROP_IMAGE = 12;

	/**
	 * The camera writes its picture to this fixed file, and the REQUEST_CAPTURE_IMAGE branch reads it back
	 * through imageUri.
	 */
	private static String IMAGE_FILE_LOCATION = "file:///sdcard/temp.png";// temp file
	private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	private PhotoGraphManager() {

	}

	public synchronized static PhotoGraphManager getInstance() {
		if (mPhotoGraphManager == null) {
			mPhotoGraphManager = new PhotoGraphManager();
		}
		return mPhotoGraphManager;
	}

	/**
	 * 需要使用BasePhotoGraphActivity下面的onActivityResult(int requestCode, int resultCode, Intent data)
	 *
	 * @param context
	 * @param listener
	 */
	public void getPhoto(Context context, String title, GetPhotoListener listener) {
		// The later casts to BasePhotoGraphActivity for startActivityForResult rely on this check.
		// A wrong context only shows a toast and returns, leaving the stored state unchanged.
		if (context instanceof BasePhotoGraphActivity) {
			isSpecial = false;
			aspectX = 1;
			aspectY = 1;
			width = 320;
			heigth = 320;
			this.context = context;
			this.title = title;
			this.listener = listener;
		} else {
			ToastUtils.showToast("请继承BasePhotoGraphActivity");
			return;
		}
		showPhotoDialog(context);
	}

	/**
	 * 需要使用BasePhotoGraphActivity下面的onActivityResult(int requestCode, int resultCode, Intent data)
	 *
	 * @param context  //需要使用BasePhotoGraphActivity
	 * @param listener
	 */
	public void getSpecial(Context context, String title, GetPhotoListener listener) {
		if (context instanceof BasePhotoGraphActivity) {
			isSpecial = true;
			width = 320;
			heigth = 320;
			this.context = context;
			this.title = title;
			this.listener = listener;
		} else {
			ToastUtils.showToast("请继承BasePhotoGraphActivity");
			return;
		}
		showPhotoDialog(context);
	}

	/**
	 * 需要使用BasePhotoGraphActivity下面的onActivityResult(int requestCode, int resultCode, Intent data)
	 */
	public void getPhoto(Context context, String title, int width, int heigth, GetPhotoListener listener) {
		if (context instanceof BasePhotoGraphActivity) {
			isSpecial = false;
			// The crop ratio is fixed at 2:1 whatever width and heigth are; those two values only
			// cap the output size.
			aspectX = 2;
			aspectY = 1;
			this.width = width;
			this.heigth = heigth;
			this.context = context;
			this.title = title;
			this.listener = listener;
		} else {
			ToastUtils.showToast("请继承BasePhotoGraphActivity");
			return;
		}
		showPhotoDialog(context);
	}

	private void showPhotoDialog(Context context) {
		// Item 0 is the camera and any other position is the gallery, which matches the order of
		// the string array.
		new CustomDialog.Builder(context).setTitle(title).setDialogType(CustomDialog.DIALOG_TYPE_LISTVIEW).setStrArray(new String[]{"拍照", "从相册中选择"}).setOnCustomDialogListener(
				new CustomDialogListener() {
					@Override
					public void onListViewItemSelected(int position, List<Integer> itemHadChose) {
						super.onListViewItemSelected(position, itemHadChose);
						if (position == 0) {
							getPhotoFromCapture();
						} else {
							getPhotoFromPick();
						}
					}
				}).show();
	}

	/**
	 * 去选取照片
	 */
	private void getPhotoFromPick() {
		Intent intent;
		LogTag.i(TAG, Build.VERSION.SDK_INT + "");
		// Below API 19 ACTION_GET_CONTENT is used, otherwise ACTION_PICK on external MediaStore
		// images. Both return under REQUEST_PICK_IMAGE.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 相片类型
		}

		((BasePhotoGraphActivity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * 拍照选取
	 */
	private void getPhotoFromCapture() {
		// 拍照获取图像
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Reset before each capture, because a gallery result replaces imageUri with the picked
		// content URI.
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		((BasePhotoGraphActivity) context).startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CAPTURE_IMAGE);
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {
		// A null uri starts no crop and never calls the listener.
		if (uri != null) {
			UCrop.Options options = new UCrop.Options();
			// Zero grid rows and columns hide the crop grid. With the bottom controls hidden, the
			// requested ratio is fixed.
			options.setCropGridColumnCount(0);
			options.setCropGridRowCount(0);
			options.setHideBottomControls(true);
			// Each crop overwrites the same file in the cache directory.
			Uri destinationUri = Uri.fromFile(new File(context.getCacheDir(), "SampleCropImage.jpeg"));
			// UCrop reports back under UCrop.REQUEST_CROP, so onActivityResult routes its result
			// to handleCropResult.
			UCrop.of(uri, destinationUri).withAspectRatio(aspectX, aspectY).withMaxResultSize(width, heigth).withOptions(options).start((BasePhotoGraphActivity) context);
			return;
		}
	}

	/**
	 * 请在onActivityResult调用
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, including a cancel, ends here without calling the
		// listener.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		if (resultCode != Activity.RESULT_OK)
			return;
		Bitmap bmp = null;
		switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				// 从相册返回的数据
				if (isSpecial) {
					if (data != null) {
						// getRealFilePath turns the returned URI into a filesystem path. A null or
						// empty path, or a file that fails to decode, leaves the listener
						// uncalled.
						String filePath = getRealFilePath(context, data.getData());
						if (!StringUtils.isEmptyString(filePath)) {
							bmp = BitmapFactory.decodeFile(filePath);
							if (bmp != null) {
								listener.getPhoto(bmp);
							}
						}
					}
				} else {
					if (data != null) {
						// Overwriting imageUri here is why getPhotoFromCapture resets it before
						// the next capture.
						imageUri = data.getData();
						startPhotoZoom(imageUri);
					}
				}
				break;
			case REQUEST_CAPTURE_IMAGE: // 相机返回的数据
				File tempFile;
				try {
					// Converts the file URI to a File, and only a file the camera actually wrote
					// passes the exists check.
					tempFile = new File(new URI(imageUri.toString()));
					if (tempFile.exists()) {
						if (isSpecial) {
							bmp = BitmapFactory.decodeFile(tempFile.getPath());
							if (bmp != null) {
								listener.getPhoto(bmp);
							}
						} else {
							startPhotoZoom(Uri.fromFile(tempFile));
						}
					}
				} catch (URISyntaxException e) {
					ToastUtils.showToast("截图裁剪失败");
					e.printStackTrace();
				}
				break;
			case REQUEST_CROP_IMAGE:
				if (imageUri != null) {
					Bitmap bitmap = null;
					try {
						// Reads the image at imageUri through the content resolver.
						// FileNotFoundException is caught before IOException because it is a
						// subclass of it.
						bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
						if (bitmap != null && listener != null) {
							listener.getPhoto(bitmap);
						}
					} catch (FileNotFoundException e) {
						ToastUtils.showToast("截图裁剪失败");
						e.printStackTrace();
					} catch (IOException e) {
						ToastUtils.showToast("截图裁剪失败");
						e.printStackTrace();
					}
				}
				break;
			case UCrop.REQUEST_CROP:
				handleCropResult(data);
				break;

		}

		return;
	}

	private void handleCropResult(Intent result) {
		// A null output URI or a missing listener shows a toast instead of returning a picture.
		final Uri resultUri = UCrop.getOutput(result);
		if (resultUri != null && listener != null) {
			Bitmap bitmap = null;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// When getBitmap throws, bitmap stays null and the listener still receives null.
			listener.getPhoto(bitmap);
		} else {
			Toast.makeText(context, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
		}
	}

	public static String getRealFilePath(Context context, Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	private void saveBitmap2File(Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		FileOutputStream fos = null;
		try {
			// Writes a JPEG at quality 100 to a fixed name in the external storage root, replacing
			// any earlier file there.
			fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + File.separator + IMAGE_FILE_NAME));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Bitmap compressImage(Bitmap image, int size) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// With size 100 and a 350 KB first pass, quality steps down 100, 90, 80 and so on until
		// the truncated KB count is at most 100, so 100.9 KB already passes.
		while (baos.toByteArray().length / 1024 > size) { // 循环判断压缩后图片是否大于size kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding the JPEG bytes back gives a Bitmap carrying the compression loss.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * Receives the final Bitmap; when it comes from handleCropResult, it can be null.
	 */
	public interface GetPhotoListener {
		/**
		 * 相机或者相册获取的照片
		 *
		 * @param bitmap
		 */
		void getPhoto(Bitmap bitmap);
	}
}
