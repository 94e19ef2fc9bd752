package com.pgyersdk.update;

import android.app.Activity;

/**
 * Stand-in for the Pgyer SDK's PgyUpdateManager (the update service is not served): finds no
 * update.
 */
public class PgyUpdateManager {

	private PgyUpdateManager() {
	}

	public static void register(Activity activity, String fileProviderAuthority) {
	}
}
