/*
 * Lists transaction records in a pull-to-refresh list, ten per request. Pull-down reloads from
 * page 1 and pull-up appends the next page. No total comes with the response, so one is derived
 * from the size of the page just received.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.RecordAdapter;
import com.calnelin.customer.base.BaseRefreshActivity;
import com.calnelin.customer.bean.RecordResult;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class RecordActivity extends BaseRefreshActivity<PullToRefreshListView> implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	private List< RecordResult.Record > listData;
	/**
	 * Starts at 0 and changes only in getData. A successful refresh sets it to 1 and then 2, and
	 * each successful pull-up advances it by one.
	 */
	private int pageIndex;
	private RecordAdapter mAdapter;
	
	@Override
	protected void loadLayout(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_record);
	}
	
	@Override
	protected void setView()
	{
		mPtrView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		
		// The list and adapter are created in setView, so they exist before setValue calls
		// refresh().
		listData = new ArrayList< >();
		
		mAdapter = new RecordAdapter(this, listData);
		mPtrView.setAdapter(mAdapter);
	}
	
	@Override
	protected void setValue()
	{
		refresh();
	}
	
	private void getData(final boolean isRefresh)
	{
		UserRequest.getRecord(this, isRefresh ? 1 : pageIndex, 10, new VolleyListener< RecordResult >()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Failure leaves the list and pageIndex unchanged.
				setError(listData.size());
			}
			
			@Override
			public void onResponse(RecordResult response)
			{
				if (isRefresh)
				{
					listData.clear();
					pageIndex = 1;
				}
				pageIndex++;
				listData.addAll(response.list);
				// Next, the total given to setSuccess comes from this page's size. A page of 10
				// passes Integer.MAX_VALUE, so the total stays above the count. A page of 4 after
				// 20 rows passes 24 for both arguments.
				mAdapter.notifyDataSetChanged();
				
				// a full page means more may follow
				setSuccess(listData.size(), response.list.size() != 0 && response.list.size() >= 10 ? Integer.MAX_VALUE : listData.size());
			}
		});
	}
	
	@Override
	protected void setListener()
	{
		mPtrView.setOnRefreshListener(this);
	}
	
	@Override
	protected String getCustomTitle()
	{
		return "交易记录";
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		getData(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		getData(false);
	}
}
