/*
 * Shows a paged list of car-wash stores fetched by keyword near the user's stored coordinates,
 * sorted by distance or rating, and can open the same stores on a map. setValue binds an adapter
 * to listData and loads the first page. Pull-down reloads page 1, pull-up appends the next page,
 * and changing the sort choice empties the list and reloads. The map button fetches every store in
 * one large request, caches it in allData, and converts each store into a map point for
 * MapActivity.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.calnelin.customer.adapter.WashAdapter;
import com.calnelin.customer.base.BaseRefreshActivity;
import com.calnelin.customer.bean.SearchResult;
import com.calnelin.customer.bean.SearchResult.WashInfo;
import com.calnelin.customer.request.BaseRequest;
import com.calnelin.customer.request.StoreRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView4Header;
import com.handmark.pulltorefresh.library.widget.ScrollView4Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WashActivity extends BaseRefreshActivity<PullToRefreshScrollView4Header> implements OnItemClickListener, 
			OnRefreshListener2<ScrollView4Header>, OnClickListener, OnCheckedChangeListener{

	private ListView mListView;

	/**
	 * Shared with mAdapter, so it is changed only in place (clear/addAll) and followed by
	 * notifyDataSetChanged.
	 */
	private List<WashInfo> listData;

	private WashAdapter mAdapter;
	
	/**
	 * Next page to request when loading more. After any successful load it is one past the last
	 * page received.
	 */
	private int pageIndex;
	
	private int order=0;//排序方式 0 距离最近 1 好评最高
	

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wash);
	}

	@Override
	protected void setView() {
		mPtrView = (PullToRefreshScrollView4Header) findViewById(R.id.pull_refresh_scrollview);
		mListView = (ListView) findViewById(R.id.lv);
	}

	@Override
	protected void setValue() {
		listData = new ArrayList<WashInfo>();
		// The adapter holds this same list object. Replacing listData with a new list would leave
		// the adapter showing stale rows.
		mAdapter = new WashAdapter(this, listData);
		mListView.setAdapter(mAdapter);
		pageIndex=1;
		getData(true);
	}
	
	/**
	 * With isRefresh true it requests page 1 and replaces the rows. Otherwise it requests
	 * pageIndex and appends. Each request asks for 10 stores in the current order.
	 */
	private void getData(final boolean isRefresh) {
		// The blocking dialog appears only while the list is empty, so loading more under visible
		// rows does not cover the screen.
		if (listData == null || listData.size() == 0) {
			showWaitingDialog();
		}
		StoreRequest.search(this, "洗车", SPUtils.getInstance().readLongitude(), SPUtils.getInstance().readLatitude(),
				isRefresh?1:pageIndex, 10, order, new VolleyListener<SearchResult>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideWaitingDialog();
						// Ends the pull indicator on failure too. Otherwise it would keep
						// spinning, and rows and pageIndex stay unchanged.
						mPtrView.onRefreshComplete();
					}

					@Override
					public void onResponse(SearchResult response) {
						hideWaitingDialog();
						// Example: a refresh requests page 1, resets pageIndex to 1, then the
						// increment below makes it 2, so the next pull-up asks for page 2 and then
						// leaves pageIndex at 3.
						if (isRefresh) {
							listData.clear();
							pageIndex=1;
						}
						pageIndex++;
						listData.addAll(response.list);
						mAdapter.notifyDataSetChanged();
						mPtrView.onRefreshComplete();
					}
				});
	}

	@Override
	protected void setListener() {
		mPtrView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.tv_map).setOnClickListener(this);
		findViewById(R.id.img_chongzhi).setOnClickListener(this);
		findViewById(R.id.img_invite).setOnClickListener(this);
		findViewById(R.id.tv_scan).setOnClickListener(this);
		findViewById(R.id.tv_paycode).setOnClickListener(this);
		((RadioGroup)findViewById(R.id.rg)).setOnCheckedChangeListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "洗车";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position indexes listData directly, so the store passed on is the row's own
		// object.
		Bundle bundle=new Bundle();
		bundle.putSerializable("EXTRA_STORE", listData.get(position));
		openActivity(StoreActivity.class, bundle);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView4Header> refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView4Header> refreshView) {
		getData(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_scan:
			if(isLogin()){
				openActivity(ScanActivity.class);
			}
			break;
		case R.id.tv_paycode:
			if(isLogin()){
				openActivity(PayCodeActivity.class);
			}
			break;
		case R.id.img_chongzhi:
			if(isLogin()){
				openActivity(PayActivity.class);			
			}
			break;
		case R.id.img_invite:
			if(isLogin()){
				openActivity(InviteActivity.class);
			}
			break;
		case R.id.tv_map:
			// Only the first map tap hits the network. Later taps reuse the cached allData, even
			// if the sort order has since changed.
			if(allData==null){
				getAllData();
			}else{
				startMap(allData);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Every store from one unpaged search, kept for the map. It stays null until that search
	 * succeeds.
	 */
	private ArrayList<WashInfo> allData;
	
	private void getAllData(){
		showWaitingDialog();
		// Page 1 with a page size of 99999 fetches the whole result in one request instead of
		// paging. On error nothing is cached, so the next tap retries.
		StoreRequest.search(this, "洗车", SPUtils.getInstance().readLongitude(), SPUtils.getInstance().readLatitude(),
				1,99999,order, new VolleyListener<SearchResult>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideWaitingDialog();
					}

					@Override
					public void onResponse(SearchResult response) {
						hideWaitingDialog();
						allData=response.list;
						startMap(allData);
					}
				});
	}


	
	private String getUrl(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("phone", SPUtils.getInstance().readPhone());
		BaseRequest.encodeParams(hashMap);
		return "http://carservice.example/mobile/register.html?phone=" + SPUtils.getInstance().readPhone() + "&from=android&checksum="
				+ hashMap.get("checksum");
	}
	
	/**
	 * Copies each store's coordinates, name, address and phone into a PoiInfo. The list then goes
	 * to MapActivity together with the marker icon, map type and title.
	 */
	private void startMap(List<WashInfo> stores){
		ArrayList<PoiInfo> poiList=new ArrayList<PoiInfo>();	
		for(int i=0;i<stores.size();i++){
			PoiInfo poiInfo=new PoiInfo();
			WashInfo store= stores.get(i);
			// LatLng takes latitude first, then longitude.
			poiInfo.location=new LatLng(store.lat, store.longitude);
			poiInfo.name=store.name;
			poiInfo.address=store.detailedAddress;
			poiInfo.phoneNum=store.contactPhone;
			poiList.add(poiInfo);
		}			
		Bundle bundle=new Bundle();
		bundle.putInt("EXTRA_ICON", R.drawable.map_pos_p);
		bundle.putInt("EXTRA_TYPE", MapActivity.TYPE_MAP);
		bundle.putString("EXTRA_TITLE", "洗车");
		bundle.putParcelableArrayList("EXTRA_POILIST", poiList);
		
		openActivity(MapActivity.class, bundle);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_distance:
			order=0;
			// The list and its page are cleared at once so rows in the old order are not shown
			// while the new order loads from page 1.
			listData.clear();
			pageIndex=1;
			mAdapter.notifyDataSetChanged();
			showWaitingDialog();
			getData(true);
			break;
		case R.id.rb_comment:
			// Same reset as the distance branch, but requesting the rating order.
			order=1;
			listData.clear();
			pageIndex=1;
			mAdapter.notifyDataSetChanged();
			showWaitingDialog();
			getData(true);
			break;
		default:
			break;
		}
	}
}
