/*
 * Fetches car brand, series and model lists from fixed external URLs through MyVolley.getCarBrand.
 * Unlike the other request classes, it does not extend BaseRequest, so no from or checksum
 * parameters are added.
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.CarBrandDetailResult;
import com.calnelin.customer.bean.CarBrandResult;
import com.calnelin.customer.bean.SeriesListResult;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

public class CarBrandRequest {

	public static void getCarBrandList(Context context,VolleyListener<CarBrandResult> listener){
		MyVolley.getCarBrand(context, "http://www.autohome.com.cn/ashx/AjaxIndexCarFind.ashx?type=1", CarBrandResult.class, listener);
	}
	
	public static void getCarBrandDetail(Context context,String value,VolleyListener<CarBrandDetailResult> listener){
		// value is appended directly after value= in the query string.
		MyVolley.getCarBrand(context, "http://www.autohome.com.cn/ashx/AjaxIndexCarFind.ashx?type=3&value="+value, CarBrandDetailResult.class, listener);
	}

	public static void getCarModelList(Context context,String seriesId,VolleyListener<SeriesListResult> listener){
		// seriesId is placed between seriesid= and the fixed isie6=0 parameter.
		MyVolley.getCarBrand(context, "http://car.autohome.com.cn/duibi/ashx/SpecCompareHandler.ashx?type=2&seriesid="+seriesId+"&isie6=0", SeriesListResult.class, listener);
	}
	 
	
}
