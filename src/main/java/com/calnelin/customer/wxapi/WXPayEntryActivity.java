package com.calnelin.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnelin.customer.interf.OnPayFinish;
import com.calnelin.customer.weixinpay.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns the pay result to this package and class name; keep both unchanged. The result
 * goes to the OnPayFinish set before paying, then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static OnPayFinish mOnPayFinish;

	private IWXAPI api;

	public static void setOnPayFinish(OnPayFinish onPayFinish) {
		mOnPayFinish = onPayFinish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * errCode 0 is paid, -2 cancelled by the user, anything else failed.
	 */
	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			OnPayFinish onPayFinish = mOnPayFinish;
			// Delivered once; the listener belongs to the pay screen that set it.
			mOnPayFinish = null;
			if (onPayFinish != null) {
				if (resp.errCode == 0) {
					onPayFinish.onPaySuccess();
				} else if (resp.errCode == -2) {
					onPayFinish.onPayFail("支付取消");
				} else {
					onPayFinish.onPayFail("支付失败");
				}
			}
		}
		finish();
	}
}
