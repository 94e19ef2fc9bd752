/*
 * Static helpers around PackageManager that read this app's own package info, check whether a
 * package is present, and open the system uninstall screen for a package. The private constructor
 * throws, so the class is only used through its static methods.
 */
package com.calnelin.customer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 软件信息
 */
public class AppUtils {
	private AppUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	// 包的信息
	public static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo packageInfo = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			// Flags 0 requests no optional fields. On NameNotFoundException null is returned, so
			// callers must check the result.
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}


	/**
	 * 判断某app是否存在
	 *
	 * @param packageName 包名
	 */
	public static boolean isAppExist(Context context, String packageName) {
		try {
			// Presence is decided by whether the lookup throws. The flag also matches packages
			// uninstalled with their data kept.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 打开系统卸载界面
	 *
	 * @param context     上下文
	 * @param packageName 包名
	 */
	public static void uninstall(Context context, String packageName) {
		if (packageName != null) {
			// Builds a package:<name> URI, which ACTION_DELETE takes as the package to remove. A
			// null name does nothing.
			Uri uri = Uri.fromParts("package", packageName, null);
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);
			context.startActivity(intent);
		}
	}


}
