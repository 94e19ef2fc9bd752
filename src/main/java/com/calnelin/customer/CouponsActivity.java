/*
 * Shows coupons in a pull-to-refresh list, ten per page. Pulling down reloads page 1 and replaces
 * the rows, and pulling up appends the page held in pageIndex. Results are reported to the base
 * class through setSuccess or setError. When opened with EXTRA_SELECT set to true, a tapped coupon
 * is returned to the caller under EXTRA_COUPONS; otherwise taps do nothing.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.CouponsAdapter;
import com.calnelin.customer.base.BaseRefreshActivity;
import com.calnelin.customer.bean.CouponsResult;
import com.calnelin.customer.request.CouponsRequest;
import com.calnelin.customer.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面
 * 
 */
public class CouponsActivity extends BaseRefreshActivity<PullToRefreshListView> implements OnRefreshListener2<ListView>, OnItemClickListener {
	public static final String EXTRA_COUPONS = "EXTRA_COUPONS";
	public static final String EXTRA_SELECT = "EXTRA_SELECT";
	/**
	 * The next page to ask for; only a successful refresh resets it to 1 and a successful load moves
	 * it on.
	 */
	private int pageIndex;
	private boolean isSelect;
	private CouponsAdapter mAdapter;
	private List<CouponsResult.CouponsInfo> listData;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_coupons);
	}

	@Override
	protected void setView() {
		mPtrView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
	}

	@Override
	protected void setValue() {
		Bundle bundle = getBundle();
		if (bundle != null) {
			isSelect = bundle.getBoolean(EXTRA_SELECT, false);
		}
		listData = new ArrayList<CouponsResult.CouponsInfo>();
		mAdapter = new CouponsAdapter(this, listData);
		mPtrView.setAdapter(mAdapter);
		refresh();
	}

	@Override
	protected void setListener() {
		mPtrView.setOnRefreshListener(this);
		mPtrView.setOnItemClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "优惠券";
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(false);
	}

	private void getData(final boolean isRefresh) {
		// A refresh always asks for page 1, and a load asks for pageIndex; each page holds ten
		// items.
		CouponsRequest.getCouponsList(this, isRefresh ? 1 : pageIndex, 10, new VolleyListener<CouponsResult>() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				setError(listData.size());
			}

			@Override
			public void onResponse(CouponsResult response) {
				if (isRefresh) {
					listData.clear();
					pageIndex = 1;
					// The empty image is hidden on every successful refresh, even when the
					// returned page has no items.
					findViewById(R.id.img_empty).setVisibility(View.GONE);
				}
				// After a refresh this moves pageIndex from 1 to 2, so the next pull-up asks for
				// page 2, and each later successful load steps it again, 2 to 3 and so on.
				pageIndex++;
				listData.addAll(response.list);
				mAdapter.notifyDataSetChanged();
				setSuccess(listData.size(), 9999);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isSelect) {
			// The inner ListView counts its header rows in position, so they are subtracted to
			// index listData; with one header, position 1 maps to index 0.
			int i = position - mPtrView.getRefreshableView().getHeaderViewsCount();
			CouponsResult.CouponsInfo couponsInfo = listData.get(i);
			Intent data = new Intent();
			data.putExtra(EXTRA_COUPONS, couponsInfo);
			setResult(RESULT_OK, data);
			finish();
		}

	}
}
