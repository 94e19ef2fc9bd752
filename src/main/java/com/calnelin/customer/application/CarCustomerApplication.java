/*
 * Sets up process-wide services and holds shared state. onCreate initializes the preference and
 * toast helpers, the image loader with its disk cache, the location client and the IM SDK before
 * any activity runs. The class also keeps a connection flag and authorized WeChat user data, which
 * screens read and write through its getters and setters.
 */
package com.calnelin.customer.application;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.calnelin.customer.receiver.MessageReceiver;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.ToastUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.rong.imkit.RongIM;

import java.util.Map;

public class CarCustomerApplication extends Application {

	/**
	 * 百度定位，首页使用
	 */
	public LocationClient mLocationClient;

	/**
	 * 融云是否已连接
	 */
	private boolean isRyLoginSuccess;

	/**
	 * 微信授权得到的用户数据，绑定手机时使用
	 */
	private Map<String, String> mWxUserData;

	@Override
	public void onCreate() {
		super.onCreate();
		// SPUtils and ToastUtils both store the application context, so they are initialized
		// first; any preference read made before init would hit a null context.
		SPUtils.init(this);
		ToastUtils.init(this);
		// 图片缓存单独存放，设置页显示和清除的只是它
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(this))).build());
		mLocationClient = new LocationClient(getApplicationContext());
		RongIM.init(this);
		RongIM.setOnReceiveMessageListener(new MessageReceiver());
	}

	public boolean isRyLoginSuccess() {
		return isRyLoginSuccess;
	}

	public void setRyLoginSuccess(boolean ryLoginSuccess) {
		isRyLoginSuccess = ryLoginSuccess;
	}

	public Map<String, String> getWxUserData() {
		return mWxUserData;
	}

	public void setWXUserData(Map<String, String> wxUserData) {
		mWxUserData = wxUserData;
	}
}
