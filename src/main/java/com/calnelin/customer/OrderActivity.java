/*
 * Shows the customer's orders in a pull-to-refresh list, ten per request, and opens
 * CommentActivity for an order whose status is not 1. Pull-down and pull-up both go through
 * getData, which fills listData for the adapter and advances pageIndex only after a successful
 * response. When CommentActivity returns RESULT_OK, the list is loaded again through refresh().
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.OrderAdapter;
import com.calnelin.customer.base.BaseRefreshActivity;
import com.calnelin.customer.bean.OrderResult;
import com.calnelin.customer.request.OrderRequest;
import com.calnelin.customer.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderActivity extends BaseRefreshActivity<PullToRefreshListView> implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener
{
	private OrderAdapter mAdapter;
	private List< OrderResult.OrderInfo > listData;
	
	/**
	 * Next page to ask for on pull-up. A successful refresh resets it to 1 and then increments it,
	 * so after a refresh it is 2 and the first pull-up asks for page 2; that success makes it 3.
	 */
	private int pageIndex = 1;
	
	@Override
	protected void loadLayout(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_order);
	}
	
	@Override
	protected void setView()
	{
		mPtrView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
	}
	
	@Override
	protected void setValue()
	{
		// listData is filled and cleared only in getData, and each change is followed by
		// notifyDataSetChanged.
		listData = new ArrayList< >();
		
		mAdapter = new OrderAdapter(this, listData);
		mPtrView.setAdapter(mAdapter);
		
		refresh();
	}
	
	@Override
	protected void setListener()
	{
		mPtrView.setOnRefreshListener(this);
		mPtrView.setOnItemClickListener(this);
	}
	
	@Override
	protected String getCustomTitle()
	{
		return "订单列表";
	}
	
	private void getData(final boolean isRefresh)
	{
		OrderRequest.getOrderList(this, isRefresh ? 1 : pageIndex, 10, new VolleyListener< OrderResult >()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On failure nothing is cleared and pageIndex stays the same, so the next pull-up
				// asks for the same page again.
				setError(listData.size());
			}
			
			@Override
			public void onResponse(OrderResult response)
			{
				if (isRefresh)
				{
					listData.clear();
					pageIndex = 1;
					
					// The empty-state image is hidden only after a refresh succeeds, not after a
					// page is appended.
					findViewById(R.id.img_empty).setVisibility(View.GONE);
				}
				pageIndex++;
				listData.addAll(response.list);
				mAdapter.notifyDataSetChanged();
				
				setSuccess(listData.size(), response.totalCount);
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase< ListView > refreshView)
	{
		getData(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase< ListView > refreshView)
	{
		getData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// ListView positions count header views, so the header count is subtracted before indexing
		// listData.
		position -= mPtrView.getRefreshableView().getHeaderViewsCount();
		OrderResult.OrderInfo orderInfo = listData.get(position);
		// Orders with status 1 ignore the click. Any other status opens CommentActivity with the
		// order as a serializable extra.
		if (orderInfo.status !=  1)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("EXTRA_ORDER", orderInfo);
			openActivityForResult(CommentActivity.class, bundle);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// CommentActivity is the only screen opened for result here, so any OK result reloads the
		// list through refresh().
		if (resultCode == RESULT_OK) {
			refresh();
		}
	}
	
}
