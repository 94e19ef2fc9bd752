package com.calnelin.customer.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.calnelin.customer.interf.OnPayFinish;

import java.util.Map;

/**
 * Pays a server-signed order string with the Alipay SDK. The SDK call blocks, so it runs on its
 * own thread; the result comes back on the main thread through OnPayFinish.
 */
public class AlipayPay {

	private static final String STATUS_SUCCESS = "9000";
	private static final String STATUS_CANCEL = "6001";

	private Activity mAct;
	private OnPayFinish mOnPayFinish;

	public AlipayPay(Activity act, OnPayFinish onPayFinish) {
		this.mAct = act;
		this.mOnPayFinish = onPayFinish;
	}

	public void alipay(final String orderInfo) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(mAct);
				Map<String, String> result = payTask.payV2(orderInfo, true);
				final String status = result == null ? null : result.get("resultStatus");
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						onResult(status);
					}
				});
			}
		}).start();
	}

	private void onResult(String status) {
		if (mOnPayFinish == null) {
			return;
		}
		if (STATUS_SUCCESS.equals(status)) {
			mOnPayFinish.onPaySuccess();
		} else if (STATUS_CANCEL.equals(status)) {
			mOnPayFinish.onPayFail("支付取消");
		} else {
			mOnPayFinish.onPayFail("支付失败");
		}
	}
}
