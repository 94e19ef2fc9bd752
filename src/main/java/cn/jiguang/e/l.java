/*
 * Finds services in other installed packages that answer a fixed intent action and keeps the ones
 * that pass a set of checks. access$5700 asks the PackageManager for every matching service, drops
 * those that are not exported or enabled, have empty names or belong to the package in
 * cn.jiguang.b.a_2.c_2, and hands each remaining package to isValidService. isValidService
 * requires a granted permission, a 24-character meta-data value and a second service class that
 * resolves in that package. The method a starts a thread running m with a delay and the context,
 * and STRINGS is built once at class load by decode.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.d;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找并校验响应指定 Action 的 Service
 */
public final class l {

	/**
	 * Built once when the class loads by passing the literals through decode; every method below
	 * reads its text only by index into this array.
	 */
	static final String[] STRINGS = decode(new String[] {

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"",

	"" } );

	/**
	 * 逐字符异或还原字符串
	 */
	private static String[] decode(final String[] encoded) {

		// The output has one entry per input entry, and each entry is decoded on its own with the
		// mask restarting at position 0.
		final String[] decoded = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++) {

			final char[] chars = encoded[i].toCharArray();

			for (int j = 0; j < chars.length; j++) {

				// Each char is XORed with the mask for its position, and applying it twice
				// restores the input; for example 'A' (65) at index 0 gives 65 ^ 46 = 111, and
				// index 7 uses the mask for 7 % 5 = 2.
				chars[j] = (char) (maskAt(j) ^ chars[j]);
			}

			// Interning makes equal results share one String instance.
			decoded[i] = new String(chars).intern();
		}

		return decoded;
	}

	private static int maskAt(final int index) {

		// The mask repeats every five positions, and the default branch covers remainder 4; j
		// starts at 0, so the index is never negative.
		switch (index % 5) {
		case 0:
			return 46;
		case 1:
			return 87;
		case 2:
			return 2;
		case 3:
			return 32;
		default:
			return 60;
		}
	}

	/**
	 * 查询响应指定 Action 的 Service，返回其中可用的组件；没有查到时返回 null
	 */
	static List access$5700(final Context context) {

		d.c(STRINGS[2], STRINGS[13]);

		// A null context gives null rather than an empty list, so callers have to check for null.
		if (context == null) {

			d.g(STRINGS[2], STRINGS[11]);

			return null;
		}

		final List<ComponentName> components = new ArrayList<ComponentName>();
		final PackageManager pkgManager = context.getPackageManager();

		// The intent carries only an action and no package or class, so the query can match
		// services in any installed package.
		final Intent intent = new Intent();
		intent.setAction(JCoreInterface.a_4);
		final List<ResolveInfo> services = pkgManager.queryIntentServices(intent, 0);

		// No match at all returns null, but matches that are all filtered out return an empty
		// list, so callers see two different "nothing found" results.
		if (services == null || services.size() == 0) {

			return null;
		}

		for (int i = 0; i < services.size(); i++) {

			final ServiceInfo serviceInfo = services.get(i).serviceInfo;
			final String name = serviceInfo.name;
			final String packageName = serviceInfo.packageName;

			// The && chain short-circuits, so isValidService, which does further PackageManager
			// lookups, runs only after every cheap check and the package exclusion have passed.
			if (name != null && packageName != null && !TextUtils.isEmpty(name)
					&& !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled
					&& !cn.jiguang.b.a_2.c_2.equals(packageName) && isValidService(pkgManager, packageName)) {

				d.c(STRINGS[2], new StringBuilder(STRINGS[12]).append(packageName).append("").append(name).append("").toString());

				components.add(new ComponentName(packageName, name));
			}
		}

		return components;
	}

	/**
	 * 在新线程中执行 m
	 */
	public static void a(final Context context, final long msSleepTime) {

		// Thread creation can throw OutOfMemoryError when no thread can be started; it is caught
		// here, so the caller carries on without the background work.
		try {

			d.c(STRINGS[2], STRINGS[14]);

			Thread thread = new Thread(new m(msSleepTime, context));
			thread.start();

		} catch (OutOfMemoryError e) {

			d.g(STRINGS[2], STRINGS[15]);
		}
	}

	/**
	 * Returns true only when the package holds the permission named from its package name,
	 * declares a meta-data value of exactly 24 characters and resolves the class named by
	 * STRINGS[4] as a service; any lookup failure gives false.
	 */
	private static boolean isValidService(final PackageManager pkgManager, final String packageName) {

		if (pkgManager == null || TextUtils.isEmpty(packageName)) {

			d.c(STRINGS[2], STRINGS[10]);

			return false;
		}

		try {

			// The permission name is the package name with STRINGS[6] appended, and the check asks
			// whether that same package holds it.
			final int permission = pkgManager.checkPermission(packageName + STRINGS[6], packageName);
			// GET_META_DATA is needed to fill metaData; without it metaData stays null and the
			// method falls through to false.
			final ApplicationInfo applicationInfo = pkgManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

			if (applicationInfo != null && applicationInfo.metaData != null) {

				final String jpushKey = applicationInfo.metaData.getString(STRINGS[8]);

				final Intent intent = new Intent();
				// An explicit class name inside the target package resolves only if that package
				// declares a service with that class.
				intent.setClassName(packageName, STRINGS[4]);
				final List<ResolveInfo> services = pkgManager.queryIntentServices(intent, 0);

				d.e(
					STRINGS[2], 
					new StringBuilder(STRINGS[7]).append(
						permission).append(
						STRINGS[9]).append(
						jpushKey).append(
						STRINGS[3]).append(
						services == null ? (Object) STRINGS[5] : (Object) Integer.valueOf(services.size())).toString());

				// The value must be non-empty and exactly 24 characters long; a missing key gives
				// null from getString and fails the isEmpty check.
				return (permission == PackageManager.PERMISSION_GRANTED && services != null && services.size() != 0 && 
					!TextUtils.isEmpty(jpushKey) && jpushKey.length() == 24);
			}

		} catch (PackageManager.NameNotFoundException e) {

			// Thrown when the package cannot be found by the time of this lookup; the method then
			// returns false.
			d.g(STRINGS[2], new StringBuilder(STRINGS[0]).append(packageName).toString());

		} catch (Exception e) {

			d.g(STRINGS[2], new StringBuilder(STRINGS[1]).append(e).toString());
		}

		// Also reached when the application info or its metaData is null.
		return false;
	}
}
