package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (WeChat pay is not served; billing answers
 * unpaid): WeChat counts as installed; sendReq(PayReq) starts the app's
 * {@code <package>.wxapi.WXPayEntryActivity} at once, and handleIntent there hands over a
 * PayResp with the errCode the intent carries: always -2 (cancelled) from sendReq.
 */
public class WXAPIFactory {

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	/** The response code the WeChat app hands back in its intent. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
	private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

	private static String sRegisteredAppId;
	private static PayReq sLastPayReq;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context);
	}

	/** Tests only: the app id last given to registerApp, or null. */
	public static String getRegisteredAppId() {
		return sRegisteredAppId;
	}

	/** Tests only: the last pay request sent, or null. */
	public static PayReq getLastPayReq() {
		return sLastPayReq;
	}

	private static class Api implements IWXAPI {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			sRegisteredAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq payReq = (PayReq) req;
			sLastPayReq = payReq;
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
			intent.putExtra(EXTRA_ERR_CODE, -2);
			intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
			intent.putExtra(EXTRA_EXT_DATA, payReq.extData);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null
					|| intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
			handler.onResp(resp);
			return true;
		}
	}
}
