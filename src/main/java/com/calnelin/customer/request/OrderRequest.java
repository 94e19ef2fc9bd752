/*
 * Posts order, payment, review and recharge-settings requests for the signed-in member. Every
 * method builds a string map, signs it with the inherited encodeParams and posts it under
 * Configer.getHost(); the reply is parsed into the result type named in each call and passed to
 * the listener. The wxpay endpoints return WeixinSign and the alipay endpoints return
 * AlipayResult. Where the member id or phone is sent, it is read from SPUtils at call time.
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.AlipayResult;
import com.calnelin.customer.bean.ChongzhiParamsResult;
import com.calnelin.customer.bean.CommentResult;
import com.calnelin.customer.bean.LableResult;
import com.calnelin.customer.bean.OrderResult;
import com.calnelin.customer.bean.WeixinSign;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class OrderRequest extends BaseRequest{
	
	/**
	 * 获取订单列表
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getOrderList(Context context,int pageNo,int pageSize,VolleyListener<OrderResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		// Paging values go out as text; for example, pageNo 3 becomes "3".
		map.put("pageNo", pageNo+"");
		map.put("pageSize", pageSize+"");
		MyVolley.post(context, Configer.getHost() + "/api/memberorder/getPage.do", OrderResult.class,encodeParams(map),listener);
	}

	

	/**
	 * 微信支付预留金
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void weixinPaykeep(Context context,String maintenanceId,String couponId,VolleyListener<WeixinSign> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		map.put("maintenanceId", maintenanceId);
		// When StringUtils.isEmptyString reports the coupon id empty, the couponId key is left out
		// entirely, so it is neither sent nor included in the checksum.
		if(!StringUtils.isEmptyString(couponId)){
			map.put("couponId", couponId);
		}
		MyVolley.post(context, Configer.getHost() + "/api/wxpay/buy.do", WeixinSign.class,encodeParams(map),listener);
	}
	
	/**
	 * 微信支付洗车
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void weixinPayWash(Context context,String maintenanceId,String couponId,String rechargeSettingsId,VolleyListener<WeixinSign> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		// rechargeSettingsId is concatenated with an empty string, so a null id is sent as the
		// text null rather than being omitted.
		map.put("rechargeSettingsId", rechargeSettingsId+"");
		if(!StringUtils.isEmptyString(couponId)){
			map.put("couponId", couponId);
		}
		MyVolley.post(context, Configer.getHost() + "/api/wxpay/buyWashTimes.do", WeixinSign.class,encodeParams(map),listener);
	}
	
	/**
	 * 支付宝支付预留金
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void aliPayKeep(Context context,String maintenanceId,String couponId,VolleyListener<AlipayResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		map.put("maintenanceId", maintenanceId);
		if(!StringUtils.isEmptyString(couponId)){
			map.put("couponId", couponId);
		}
		MyVolley.post(context, Configer.getHost() + "/api/alipay/buy.do", AlipayResult.class,encodeParams(map),listener);
	}
	
	/**
	 * 支付宝支付洗车
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void aliPayWash(Context context,String maintenanceId,String couponId,String rechargeSettingsId,VolleyListener<AlipayResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		map.put("rechargeSettingsId", rechargeSettingsId+"");
		// The same null-to-text behaviour as in weixinPayWash applies to rechargeSettingsId here.
		if(!StringUtils.isEmptyString(couponId)){
			map.put("couponId", couponId);
		}
		MyVolley.post(context, Configer.getHost() + "/api/alipay/buyWashTimes.do", AlipayResult.class,encodeParams(map),listener);
	}
	
	
	/**
	 * 扫描订单
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void scanRequest(Context context,String businessId,String carId,VolleyListener<Object> listener){
		HashMap<String, String> map = new HashMap<>();
		// The scan sends the business id, the member's id and the chosen car id to the washcar
		// endpoint, and the listener gets the reply as a plain Object.
		map.put("businessId", businessId);
		map.put("memberId",SPUtils.getInstance().readMemberId());
		map.put("carId",carId);
		MyVolley.post(context, Configer.getHost() + "/api/memberorder/washcar.do", Object.class,encodeParams(map),listener);
	}
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * 获取订单评价
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getComment(Context context,String businessId,VolleyListener<CommentResult> listener){
		HashMap<String, String> map = new HashMap<>();
		// getComment and getOrderLables send the same businessId parameter and differ only in
		// endpoint and in the result type the reply is parsed into.
		map.put("businessId", businessId);
		MyVolley.post(context, Configer.getHost() + "/api/label/findAllMemberLabel.do", CommentResult.class,encodeParams(map),listener);
	}
	
	/**
	 * 获取订单标签
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getOrderLables(Context context,String businessId,VolleyListener<LableResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("businessId", businessId);
		MyVolley.post(context, Configer.getHost() + "/api/label/findAll.do", LableResult.class,encodeParams(map),listener);
	}
	
	/**
	 * 保存订单评价
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void comment(Context context,String businessId,int score,String lableIdList,String orderId,VolleyListener<LableResult> listener){
		HashMap<String, String> map = new HashMap<>();
		// The order id is sent under memberOrderId, and lableIdList is passed through as one
		// string under labelIdList, so any list formatting must be done by the caller.
		map.put("memberOrderId", orderId);
		map.put("phone", SPUtils.getInstance().readPhone());
		map.put("businessId", businessId);
		// The int score is sent as decimal text, so 4 becomes "4"; the reply is parsed as
		// LableResult.
		map.put("score",score+"");
		map.put("labelIdList",lableIdList);
		MyVolley.post(context, Configer.getHost() + "/api/label/orderEvaluate.do", LableResult.class,encodeParams(map),listener);
	}
	
	public static void getChongzhiParams(Context context,VolleyListener<ChongzhiParamsResult> listener){
		HashMap<String, String> map = new HashMap<>();
		// Only the member id is sent when fetching recharge settings.
		map.put("memberId", SPUtils.getInstance().readMemberId());
		MyVolley.post(context, Configer.getHost() + "/api/rechargeSettings/getAll.do", ChongzhiParamsResult.class,encodeParams(map),listener);
	}
}
