/*
 * Lists notification messages in a pull-to-refresh list, ten per page. Pulling down reloads page 1
 * and replaces the list, while pulling up appends the page held in pageIndex. Tapping a message
 * opens WebActivity on a message page whose URL carries a checksum taken from
 * BaseRequest.encodeParams.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.MessageAdapter;
import com.calnelin.customer.base.BaseRefreshActivity;
import com.calnelin.customer.bean.MessageResult;
import com.calnelin.customer.request.BaseRequest;
import com.calnelin.customer.request.MessageRequest;
import com.calnelin.customer.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息通知
 */
public class MessageActivity extends BaseRefreshActivity<PullToRefreshListView> implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{

	private List<MessageResult.MessageInfo> listData;
	private MessageAdapter mAdapter;
	/**
	 * Next page to request, counted from 1. A successful pull-down resets it to 1.
	 */
	private int pageIndex = 1;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void setView() {
		mPtrView=(PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		
	}

	@Override
	protected void setValue() {
		listData=new ArrayList<MessageResult.MessageInfo>();
		mAdapter=new MessageAdapter(this,listData);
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
		return "消息通知";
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
		// Page size is 10; a refresh always asks for page 1, whatever pageIndex holds.
		MessageRequest.getMessage(this,isRefresh?1:pageIndex,10, new VolleyListener<MessageResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On failure, the list and pageIndex stay as they were, so the next pull-up asks
				// for the same page again.
				setError(listData.size());
			}

			@Override
			public void onResponse(MessageResult response) {
				// After a refresh, pageIndex ends at 2, and each later load of page n sets it to
				// n+1. For example, with pageCount 3, loading page 3 leaves pageIndex at 4, so the
				// second argument below becomes the list size.
				if(isRefresh){
					listData.clear();
					pageIndex=1;
				}
				pageIndex++;
				listData.addAll(response.list);
					mAdapter.notifyDataSetChanged();
				// More pages follow while the next one is within the server's page count.
				setSuccess(listData.size(),pageIndex<=response.pageCount?90000:listData.size());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so those are subtracted to index listData.
		int realPosition = position - mPtrView.getRefreshableView().getHeaderViewsCount();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_TITLE", "消息详情");
		bundle.putString("EXTRA_URL", getUrl(listData.get(realPosition).id));
		openActivity(WebActivity.class,bundle);
	}

	private String getUrl(String messageId) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("messageId",messageId);
		// Reads back the checksum entry that encodeParams is expected to put into the map for this
		// messageId.
		BaseRequest.encodeParams(hashMap);
		String checksum=hashMap.get("checksum");
		return "http://carservice.example/mobile/message.html?messageId="+messageId+"&from=android&checksum="+checksum;
	}

}
