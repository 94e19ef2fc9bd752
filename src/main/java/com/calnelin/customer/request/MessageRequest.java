/*
 * Fetches one page of messages for the signed-in member, posting signed parameters to the message
 * endpoint under Configer.getHost().
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.MessageResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class MessageRequest extends BaseRequest{
	
	public static void getMessage(Context context,int pageNo, int pageSize, VolleyListener<MessageResult> listener){
		HashMap<String, String> map = new HashMap<String, String>();
		// userType and relateType are fixed values, while relateId carries the member id read from
		// SPUtils.
		map.put("userType", "2");
		// pageNo and pageSize are sent as decimal text.
		map.put("pageNo", pageNo+"");
		map.put("pageSize", pageSize+"");
		map.put("relateId", SPUtils.getInstance().readMemberId());
		map.put("relateType", "0");
		MyVolley.post(context, Configer.getHost() + "/api/message/getMessage.do", MessageResult.class,encodeParams(map),listener);
	}
}
