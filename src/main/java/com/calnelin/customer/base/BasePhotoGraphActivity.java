/*
 * Forwards every activity result, whatever its request code, to the shared PhotoGraphManager after
 * normal handling, so camera and gallery results reach it from any subclass.
 */
package com.calnelin.customer.base;

import android.content.Intent;

import com.calnelin.customer.manager.PhotoGraphManager;

/**
 * 拍照/选图的Activity基类，把结果交给PhotoGraphManager
 */
public abstract class BasePhotoGraphActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PhotoGraphManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
