/*
 * Wraps Universal Image Loader with one shared set of display options: memory and disk caching,
 * EXIF orientation, RGB_565 bitmaps and integer-factor sampling. A lazily created single instance
 * builds those options once, and both load methods reuse them. It can also clear the loader's disk
 * cache and measure its size, walking the cache folder recursively to sum file lengths and
 * formatting the total with a unit.
 */
package com.calnelin.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calnelin.customer.configer.Configer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageLoadUtils {
	private DisplayImageOptions options;
	private DisplayImageOptions.Builder mBuilder;
	private static ImageLoadUtils mInstance = null;

	public interface ImageLoadingCompleteListener {
		void onLoadingComplete(View view, Bitmap bitmap);
	}
	public static ImageLoadUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLoadUtils();
		}
		return mInstance;
	}

	private ImageLoadUtils() {
		initUIL();
	}

	private void initUIL() {
		mBuilder = getBuild();
		options = mBuilder.build();
	}

	private DisplayImageOptions.Builder getBuild() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
	}

	public void imageLoad(Context context, String url, ImageView iv) {
		// 相对路径补全图片服务器地址
		if(!StringUtils.isEmptyString(url)&&!url.startsWith("http")){
			url = Configer.getImgHost() + url;
		}
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	public void imageLoad(Context context, String url,
						  final SimpleImageLoadingListener listener) {
		// This overload passes url to the loader as given, without host completion, and delivers
		// the bitmap to listener instead of an ImageView.
		ImageLoader.getInstance().loadImage(url, options, listener);
	}
	/**
	 * 清除磁盘缓存
	 */
	public void clearCache(){
		ImageLoader.getInstance().clearDiskCache();
	}
	/**
	 * 获取图片缓存大小
	 */
	public String getCacheSize(){
		long cacheSize = getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
		// Units step by 1024 with integer division, so 1536 bytes shows as "1KB" and 5000000 bytes
		// as "4MB".
		if(cacheSize==0){
			return "0B";
		}
		else if(cacheSize<1024){
			return cacheSize+"B";
		}else if(cacheSize<1048576){
			return (cacheSize/1024)+"KB";
		}else if(cacheSize<1073741824){
			return (cacheSize/1048576)+"MB";
		}else{
			return (cacheSize/1073741824)+"G";
		}
	}
	/**
	 * 递归获取文件夹大小
	 * @param file
	 * @return
	 */
	public static long getFolderSize(File file){
		long size = 0;
		// A null or missing file counts as 0, and a plain file returns its own length.
		if(file != null && file.exists()){
			if (!file.isDirectory()) {
				return file.length();
			}
			try {
				// If listFiles returns null, the resulting exception is caught and the size summed
				// so far is returned.
				File[] fileList = file.listFiles();
				for (int i = 0; i < fileList.length; i++)
				{
					if (fileList[i].isDirectory())
					{
						size = size + getFolderSize(fileList[i]);
					} else {
						size = size + fileList[i].length();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
		return size;
	}



}
