package com.calnelin.customer.request;

import android.content.Context;

import com.calnelin.customer.bean.KeepResult;
import com.calnelin.customer.bean.SearchResult;
import com.calnelin.customer.bean.StoreListResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class StoreRequest extends BaseRequest{

	/**
	 * 搜索店铺
	 * @param context 上下文
	 * @param keyWord 关键字
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param pageNo 当前页数
	 * @param pageSize 每页数量
	 * @param order 排序
	 * @param listener 回调函数
	 */
	public static void search(Context context,String keyWord,double longitude,double latitude,int pageNo,int pageSize,int order,VolleyListener<SearchResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("keyWord", keyWord);
		map.put("long", longitude+"");
		map.put("lat", latitude+"");
		map.put("pageNo", pageNo+"");
		map.put("pageSize", pageSize+"");
		map.put("order", order+"");
		MyVolley.post(context, Configer.getHost() + "/api/business/getBusinessList.do", SearchResult.class, encodeParams(map), listener);
	}
	
	
	/**
	 * 获取预留金列表
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getKeepList(Context context,VolleyListener<KeepResult> listener){
		HashMap<String, String> map = new HashMap<>();
		MyVolley.post(context, Configer.getHost() + "/api/maintenance/findAllForUser.do", KeepResult.class,encodeParams(map),listener);
	}
	
	
	/**
	 * 获取预留金店铺列表
	 * @param context 上下文
	 * @param listener 回调函数
	 */
	public static void getKeepStoreList(Context context,String maintenanceId,VolleyListener<StoreListResult> listener){
		HashMap<String, String> map = new HashMap<>();
		map.put("maintenanceId", maintenanceId);
		map.put("long", SPUtils.getInstance().readLongitude()+"");//经度
		map.put("lat", SPUtils.getInstance().readLatitude()+"");//纬度
		MyVolley.post(context, Configer.getHost() + "/api/business/getBusinessListByMaintenance.do", StoreListResult.class,encodeParams(map),listener);
	}
	

	
	
	
	
	
}
