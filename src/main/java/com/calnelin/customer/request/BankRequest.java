/*
 * Static calls for a member's bank cards. Each one fills a parameter map, signs it with the
 * inherited encodeParams, and posts it to a path under Configer.getHost(), handing the parsed
 * reply to the listener. Only getCard reads the member id from SPUtils; addCard takes it from its
 * caller.
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.BankListResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class BankRequest extends BaseRequest{
	
	/**
	 * 获取银行卡列表
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getCard(Context context,VolleyListener<BankListResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		MyVolley.post(context, Configer.getHost() + "/api/bankcard/getBankCard.do", BankListResult.class, encodeParams(map), listener);
	}
	
	/**
	 * 添加银行卡
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void addCard(Context context,String memberId,String zhihangName,String address,String cardNo,String name,VolleyListener<Object> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", memberId);
		// The branch name argument goes out under the key bankName, and name goes out under
		// receiverName.
		map.put("bankName", zhihangName);
		map.put("bankAddress", address);
		map.put("cardNo", cardNo);
		map.put("receiverName", name);
		MyVolley.post(context, Configer.getHost() + "/api/bankcard/saveBankCard.do", Object.class,encodeParams(map),listener);
	}
	
	/**
	 * 删除银行卡
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void delCard(Context context,String bankCardId,VolleyListener<Object> listener){
		HashMap<String, String> map = new HashMap<>();
		// Only the card id is sent; no member id is included.
		map.put("bankCardId", bankCardId);
		MyVolley.post(context, Configer.getHost() + "/api/bankcard/delBankCard.do", Object.class,encodeParams(map),listener);
	}

}
