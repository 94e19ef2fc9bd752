/*
 * Lists nearby places of one kind (petrol stations, car parks or 4S shops) using Baidu Map nearby
 * POI search around the latitude and longitude stored in SPUtils. The type from the launching
 * bundle chooses the keyword, the search radius and the map icon. Pull-down resets loadIndex to 0
 * and pull-up advances it, and each page is requested through searchNearBy. onGetPoiResult clears
 * listData only for page 0, appends results and refreshes the adapter that shares that list. The
 * menu button hands the loaded list to MapActivity.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.calnelin.customer.adapter.SearchListAdapter;
import com.calnelin.customer.base.BaseRefreshActivity;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 查看列表
 * 
 * @description：SearchListActivity
 */
public class SearchListActivity extends BaseRefreshActivity<PullToRefreshListView> implements OnGetPoiSearchResultListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	public static final int TYPE_STATION = 0;// 加油站
	public static final int TYPE_PARKING = 1;// 停车场
	public static final int TYPE_4S = 2;// 4s店
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_4S_NAME = "EXTRA_CAR";// 车型
	private SearchListAdapter mAdapter;
	private int mType;
	private String mKeyWord;// 搜索关键字
	private PoiSearch mPoiSearch;// 附近搜索
	/**
	 * Sent as pageNum, so each pull-up asks the search for the next page.
	 */
	private int loadIndex = 0;// 0为第一页
	/**
	 * This one instance is shared with the adapter and passed to MapActivity, so it is changed in
	 * place rather than reassigned.
	 */
	private ArrayList<PoiInfo> listData = new ArrayList<PoiInfo>();

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_list);
	}

	@Override
	protected void setView() {
		setMenuImg(R.drawable.map_white, this);
		mPtrView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		mAdapter = new SearchListAdapter(this, listData);
		mPtrView.setAdapter(mAdapter);
	}

	@Override
	protected void setValue() {
		// 关键字
		Bundle b = getBundle();
		if (b != null) {
			// With no bundle, mType stays 0 (TYPE_STATION) but mKeyWord stays null.
			mType = b.getInt(EXTRA_TYPE);
			mKeyWord = getKeyword(mType);
			setTitle(mKeyWord);
		}
		// 附近搜索
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		refresh();
	}

	private String getKeyword(int type) {
		String keyword = null;
		switch (type) {
		case TYPE_PARKING:
			keyword = "停车场";
			break;
		case TYPE_STATION:
			keyword = "加油站";
			break;
		case TYPE_4S:
			// For 4S shops the keyword is the car name passed in the bundle. This case is reached
			// only after setValue has found the bundle non-null.
			keyword = getBundle().getString(EXTRA_4S_NAME);
			break;
		default:
			break;
		}
		return keyword;
	}

	private int getIconId(int type) {
		// An unknown type gives 0, meaning no icon resource.
		int iconId = 0;
		switch (type) {
		case TYPE_PARKING:
			iconId = R.drawable.map_park_p;
			break;
		case TYPE_STATION:
			iconId = R.drawable.map_gas;
			break;
		case TYPE_4S:
			iconId = R.drawable.map_pos_p;
			break;
		default:
			break;
		}
		return iconId;
	}

	/*
	 * 搜索附近
	 */
	private void searchNearBy() {
		// 附近检索
		PoiNearbySearchOption option = new PoiNearbySearchOption().keyword(mKeyWord).sortType(PoiSortType.distance_from_near_to_far).location(
				new LatLng(SPUtils.getInstance().readLatitude(), SPUtils.getInstance().readLongitude())).radius(getDis(mType)).pageNum(loadIndex);
		// Results arrive asynchronously in onGetPoiResult, not as a return value.
		mPoiSearch.searchNearby(option);
	}

	private int getDis(int type) {
		// Radius in metres by type: parking 10,000, station 20,000, 4S 50,000. An unknown type
		// gives 0.
		int dis = 0;
		switch (type) {
		case TYPE_PARKING:
			dis = 10000;
			break;
		case TYPE_STATION:
			dis = 20000;
			break;
		case TYPE_4S:
			dis = 50000;
			break;
		default:
			break;
		}
		return dis;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the PoiSearch created in setValue.
		mPoiSearch.destroy();
	}

	@Override
	protected void setListener() {
		mPtrView.setOnRefreshListener(this);
	}

	@Override
	protected String getCustomTitle() {
		// Returns null because setValue sets the title from the keyword instead.
		return null;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		mPtrView.onRefreshComplete();
		// When nothing is found, or the search fails, the current list stays as it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.showToast("未找到结果");
			return;
		}

		// Page 0 replaces the list and later pages append. For example, 10 results after pull-down
		// and 10 more after pull-up leave 20 rows.
		if (loadIndex == 0)
			listData.clear();
		listData.addAll(result.getAllPoi());

		mAdapter.notifyDataSetChanged();

		setSuccess(listData.size(), 9999);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadIndex = 0;
		searchNearBy();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index is not rolled back when a page fails, so the next pull-up asks for the page
		// after it.
		loadIndex++;
		searchNearBy();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// EXTRA_TYPE is always the map mode here. The actual type reaches the map only through EXTRA_ICON.
		bundle.putInt(SearchListActivity.EXTRA_TYPE, MapActivity.TYPE_MAP);
		bundle.putString("EXTRA_TITLE", mKeyWord);
		// Passes every page loaded so far, not only the latest one.
		bundle.putParcelableArrayList("EXTRA_POILIST", listData);
		bundle.putInt("EXTRA_ICON", getIconId(mType));
		openActivity(MapActivity.class, bundle);
	}

}
