/*
 * Signs request parameters in place, adding keys to the given map and returning that same map.
 */
package com.calnelin.customer.request;

import com.calnelin.customer.weixinpay.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class BaseRequest {
	/**
	 * 按键名排序拼接参数并生成MD5校验值，附加 from 和 checksum 参数
	 */
	public static Map<String, String> encodeParams(Map<String, String> params){
		 Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		 ArrayList<String> keyList = new ArrayList<>();
		 while (iter.hasNext()) {
		  Map.Entry<String, String> entry = iter.next();
		  keyList.add(entry.getKey());
		 }
		 Collections.sort(keyList);
		 String checksum = "";
		 for (int i = 0; i < keyList.size(); i++) {
			 // For {b=2, a=1} this builds "&a=1&b=2", leading ampersand included. A null value
			 // appears as the text null, and an empty map leaves only the suffix appended below.
			 checksum = checksum + "&" + keyList.get(i)+"="+params.get(keyList.get(i));
		 }
		 checksum = MD5Util.MD5Encode(checksum + "&from=android&key=YOUR_SIGN_KEY", "");
		 params.put("from", "android");
		 params.put("checksum", checksum);
		return params;
	}
}
