/*
 * Requests one page of the signed-in member's coupons, reading the member id from SPUtils and
 * signing the parameters with encodeParams before posting.
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.CouponsResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class CouponsRequest extends BaseRequest{

	
	public static void getCouponsList(Context context,int pageNo,int pageSize, VolleyListener<CouponsResult> listener){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		// Paging values are converted to text, so pageNo 1 and pageSize 10 go out as "1" and "10".
		map.put("pageNo", pageNo+"");
		map.put("pageSize", pageSize+"");
		MyVolley.post(context,Configer.getHost() + "/api/coupon/getMemberCouponPage.do",CouponsResult.class,encodeParams(map),listener);
	}
}
