/*
 * Passes every activity result on to UMShareAPI after normal handling, so share and third-party
 * login flows started from subclasses get their callbacks.
 */
package com.calnelin.customer.base;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

/**
 * 使用分享/第三方登录的Activity基类，把结果交给友盟
 */
public abstract class BaseShareActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
