/*
 * Car-related API calls for the signed-in member. Each one builds a string map, passes it through
 * encodeParams for signing, and posts it under Configer.getHost(). getMyCarList and saveCar read
 * the member id from SPUtils, while delCar and getCar identify the car only by its id.
 */
package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.CarResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class CarRequest extends BaseRequest{
	
	/**
	 * 获取车辆列表
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getMyCarList(Context context,int pageNo,int pageSize,VolleyListener<CarResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		// Paging numbers are sent as text, so pageNo 2 becomes "2".
		map.put("pageNo", pageNo+"");
		map.put("pageSize", pageSize+"");
		MyVolley.post(context, Configer.getHost() + "/api/car/getCarPage.do",CarResult.class,encodeParams(map),listener);
	}
	
	/**
	 * 添加车辆
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void saveCar(Context context,String sheng,String carNumber,String frameNumber,String imgUrl,String brandCode,String modelCode,String regiestTime,VolleyListener<CarResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", SPUtils.getInstance().readMemberId());
		map.put("phone", SPUtils.getInstance().readPhone());
		// sheng is sent as zone, brandCode as carBrand, modelCode as carType and regiestTime as
		// registTime.
		map.put("zone", sheng);
		map.put("carNumber", carNumber);
		map.put("frameNumber", frameNumber);
		map.put("carBrand", brandCode);
		map.put("carType", modelCode);
		map.put("registTime", regiestTime);
		MyVolley.post(context, Configer.getHost() + "/api/car/saveCar.do", CarResult.class, encodeParams(map), listener);
	}
	
	/**
	 * 删除车辆
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void delCar(Context context,String carId,VolleyListener<Object> listener){
		HashMap<String, String> map = new HashMap<>();
		// Both delCar and getCar send the car under the key id.
		map.put("id", carId);
		MyVolley.post(context, Configer.getHost() + "/api/car/delCar.do", Object .class,encodeParams(map),listener);
	}
	
	/**
	 * 获取车辆信息
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getCar(Context context,String carId,VolleyListener<CarResult.CarInfo> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("id", carId);
		// The reply is parsed straight into the nested CarResult.CarInfo type, so the listener
		// receives one car's details.
		MyVolley.post(context, Configer.getHost() + "/api/car/getCar.do", CarResult.CarInfo.class,encodeParams(map),listener);
	}

}
