package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (Alipay is not served; billing answers unpaid): payV2
 * always answers resultStatus "6001" (cancelled by the user).
 */
public class PayTask {

	private static String sLastOrderInfo;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		sLastOrderInfo = orderInfo;
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("memo", "用户取消");
		result.put("result", "");
		return result;
	}

	/** Tests only: the order string last paid, or null. */
	public static String getLastOrderInfo() {
		return sLastOrderInfo;
	}
}
