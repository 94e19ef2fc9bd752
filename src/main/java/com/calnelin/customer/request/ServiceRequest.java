/*
 * Looks up regional service information for a location by posting signed coordinates to
 * Configer.getHost().
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.ServicePhoneResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class ServiceRequest extends BaseRequest{
	
	public static void getService(Context context,double longitude,double latitude,VolleyListener<ServicePhoneResult> listener){
		HashMap<String, String> map = new HashMap<String, String>();
		// Coordinates are sent under the keys long and lat as Java's double text, so 121.5 becomes
		// "121.5".
		map.put("long", longitude+"");
		map.put("lat", latitude+"");
		MyVolley.post(context, Configer.getHost() + "/api/regionservice/getinfo.do", ServicePhoneResult.class, encodeParams(map), listener);
	}

}
