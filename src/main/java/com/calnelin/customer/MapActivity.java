/*
 * Shows a Baidu map in one of two modes chosen by the EXTRA_TYPE extra. In route mode it fills the
 * info panel from a single POI and asks RoutePlanSearch for a driving route from the stored
 * position to it. onGetDrivingRouteResult then draws the first route returned, and the route
 * button hands the trip to the Baidu Maps driving planner. In map mode it draws a list of POIs as
 * markers once the map has loaded and shows the device position from one location fix; a tapped
 * marker fills the panel, and the route button reopens this activity in route mode for that POI.
 * The shared fields mPoiInfo and mMapType tie the panel, the buttons and the callbacks together.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;

import java.util.ArrayList;

public class MapActivity extends BaseActivity implements OnGetRoutePlanResultListener , View.OnClickListener{

	public static final String EXTRA_ICON = "EXTRA_ICON";
	public static final String EXTRA_POI = "EXTRA_POI";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_POILIST = "EXTRA_POILIST";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	
	public static final int TYPE_ROUTE = 0;
	public static final int TYPE_MAP = 1;
	/**
	 * TYPE_ROUTE or TYPE_MAP; a missing extra reads as 0, which is TYPE_ROUTE.
	 */
	private int mMapType;
	private int mIconId;
	
	// 定位相关
	private LocationClient mLocClient;
	private MapView mMapView;
	private BaiduMap mBaidumap;
	private RoutePlanSearch mSearch;

	private PoiInfo mPoiInfo;
	private ArrayList<PoiInfo> mPoiList;
	/**
	 * Start point for route mode, read from the stored latitude and longitude rather than from a
	 * live fix.
	 */
	private LatLng mStartLat;

	private View mLyPoi;
	private TextView mTvName;
	private TextView mTvPhone;
	private TextView mTvAddress;
	private TextView mTvDis;
	private TextView mTvCall;
	private TextView mTvRoute;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_map);
	}

	@Override
	protected void setView() {
		mLyPoi = findViewById(R.id.ll_poi);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvAddress = (TextView) findViewById(R.id.tv_addr);
		mTvDis = (TextView) findViewById(R.id.tv_dis);
		mTvCall = (TextView) findViewById(R.id.tv_call);
		mTvRoute = (TextView) findViewById(R.id.tv_route);

		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
	}

	@Override
	protected void setValue() {
		Bundle bundle=getBundle();
		if(bundle!=null){
			mMapType = bundle.getInt(EXTRA_TYPE);
			mIconId = bundle.getInt(EXTRA_ICON);
			if(mMapType==TYPE_ROUTE){
				mTvRoute.setText("开始导航");
				mLyPoi.setVisibility(View.VISIBLE);
				mPoiInfo= bundle.getParcelable(EXTRA_POI);
				mSearch = RoutePlanSearch.newInstance();
				mSearch.setOnGetRoutePlanResultListener(this);
				if(mPoiInfo!=null){
					setPoi(mPoiInfo);
					// Route mode never starts the location client, so the route always begins at
					// the saved coordinates.
					mStartLat=new LatLng(SPUtils.getInstance().readLatitude(), SPUtils.getInstance().readLongitude());
					PlanNode stNode = PlanNode.withLocation(mStartLat);
					PlanNode enNode = PlanNode.withLocation(mPoiInfo.location);
					mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
				}
			}else{
				mPoiList=bundle.getParcelableArrayList(EXTRA_POILIST);
				if(mPoiList!=null){
					// Markers are added only once the map reports it has loaded, while the clear()
					// below runs at once.
					mBaidumap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
						@Override
						public void onMapLoaded() {
							PoiOverlay overlay = new MyPoiOverlay(mBaidumap);
							overlay.setPoiIcon(mIconId);
							// The overlay takes marker taps, which reach MyPoiOverlay.onPoiClick
							// with an index into mPoiList.
							mBaidumap.setOnMarkerClickListener(overlay);
							overlay.setData(mPoiList);
							overlay.addToMap();
							overlay.zoomToSpan();
						}
					});
					mBaidumap.clear();
				}
				initLocation();
			}
			String title=bundle.getString(EXTRA_TITLE);
			if(!StringUtils.isEmptyString(title)){
				setTitle(title);
			}
		}
	}

	private void initLocation(){
		mLocClient = new LocationClient(this);
		// The my-location layer stays off until the first fix arrives in MyLocationListenner.
		mBaidumap.setMyLocationEnabled(false);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, but the listener stops the client after the first one.
		option.setScanSpan(1000);
		mLocClient.registerLocationListener(new MyLocationListenner());
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	@Override
	protected void onDestroy() {
		if(mSearch!=null){
			mSearch.destroy();
		}
		// A fix still pending must not reach this screen once it is gone.
		if(mLocClient!=null){
			mLocClient.stop();
		}
		// The map view is destroyed last, after the search and the location client have been
		// released.
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The location layer is switched on only here, so no position shows before a real fix.
			mBaidumap.setMyLocationEnabled(true);
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);

			// Stopping after one fix means the dot marks where the screen was opened and does not
			// follow the device.
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	
		@Override
		public void onConnectHotSpotMessage(String arg0, int arg1) {
			
		}
	}

	private class MyPoiOverlay extends PoiOverlay{
		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			mLyPoi.setVisibility(View.VISIBLE);
			// mPoiList is the same list handed to setData in onMapLoaded, so the overlay's index
			// points into it.
			mPoiInfo = mPoiList.get(index);
			setPoi(mPoiInfo);
			return true;
		}
	}
	
	/**
	 * Fills the info panel from a POI. With no phone number, the phone line is hidden and the call
	 * button is disabled, so it cannot be pressed without a number.
	 */
	public void setPoi(PoiInfo poi){
		mTvName.setText(poi.name);
		mTvAddress.setText(poi.address);
		mTvPhone.setText(poi.phoneNum);
		if(StringUtils.isEmptyString(poi.phoneNum)){
			mTvPhone.setVisibility(View.GONE);
			mTvCall.setEnabled(false);
		}else{
			mTvPhone.setVisibility(View.VISIBLE);
			mTvPhone.setText(poi.phoneNum);
			mTvCall.setEnabled(true);
		}

		// Distance is shown only in route mode and is measured from the stored coordinates, not
		// from the live fix.
		if(mMapType==TYPE_ROUTE){
			double distance=DistanceUtil.getDistance(new LatLng(SPUtils.getInstance().readLatitude(), SPUtils.getInstance().readLongitude()), poi.location);
			mTvDis.setText(getDisStr(distance));
			mTvDis.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives whole metres below 1000 and otherwise whole kilometres by integer division: 999.6
	 * gives "999米", 1500 gives "1公里" and 2999 gives "2公里".
	 */
	private String getDisStr(double distance) {
		if(distance<1000.0){
			return ((int)distance)+"米";
		}else{
			return ((int)distance)/1000+"公里";
		}
	}

	public void call(String phone){
		// ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
		// resolveActivity avoids starting an intent that no app can handle.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Log.d("call", "tel client not available.");
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_route).setOnClickListener(this);
		mTvCall.setOnClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "路线规划";
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// An ambiguous address does nothing, and errors other than NO_ERROR are ignored. On
		// success, only the first route line is drawn, and the map zooms to fit it.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getRouteLines().size() >= 1) {
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);
				mBaidumap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			} else {
				// Reached when the result holds no route lines.
				Log.d("route result", "结果数<0");
			}

		}
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_route:
				// Route mode opens the Baidu Maps driving planner, which needs both the POI and
				// the start point set in setValue.
				if(mMapType == TYPE_ROUTE){
					if(mPoiInfo!=null&&mStartLat!=null){
						startRoutePlanDriving(mStartLat,mPoiInfo.location);
					}
				}else{
					// Map mode reopens this activity with only the selected POI. With no
					// EXTRA_TYPE in the bundle, the new screen reads 0 and runs in route mode.
					Bundle bundle = new Bundle();
					bundle.putParcelable(EXTRA_POI, mPoiInfo);
					openActivity(MapActivity.class,bundle);
				}
				break;
			case R.id.tv_call:
				call(mPoiInfo.phoneNum);
				break;
		}
	}

	/**
	 * Builds a baidumap URI with origin and destination as latitude,longitude pairs and driving
	 * mode, then starts whatever activity handles it.
	 */
	public void route(LatLng start,LatLng end){
		Uri uri = Uri.parse("baidumap://map/direction?src=HLQ" + "&origin=" + start.latitude + "," +
				start.longitude + "&destination=" +
				end.latitude + "," +
				end.longitude + "&mode=driving");
		Intent intent = new Intent();
		intent.setData(uri);
		startActivity(intent);
	}

	public void startRoutePlanDriving(LatLng start,LatLng end) {
		RouteParaOption para = new RouteParaOption().startPoint(start).endPoint(end);
		// Any failure to open the planner is printed and swallowed, so the screen stays as it is.
		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
