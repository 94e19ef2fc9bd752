/*
 * On each broadcast it receives, whatever the intent holds, registers this app's WeChat app id
 * with the WeChat SDK.
 */
package com.calnelin.customer.weixinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 注册：把应用注册到微信
 */

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No app id is passed when creating the handle; registerApp below supplies it.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(Constants.APP_ID);
	}
}
