/*
 * Shows the user's invite records as a pull-to-refresh list loaded 10 per page. Pulling down
 * reloads page 1 and replaces the list. Pulling up requests the page in pageIndex and appends to
 * it. listData is the same list the adapter shows, so each response edits it and then notifies the
 * adapter.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.InviteRecordAdapter;
import com.calnelin.customer.base.BaseRefreshActivity;
import com.calnelin.customer.bean.InviteRecordResult;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InviteRecordActivity extends
		BaseRefreshActivity<PullToRefreshListView> implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Shared with the adapter; it is never replaced, only cleared and appended to.
	 */
	private List<InviteRecordResult.InviteRecord> listData;
	private InviteRecordAdapter mAdapter;
	/**
	 * The next page to request when pulling up; it starts at 0 and becomes 2 after the first
	 * successful refresh.
	 */
	private int pageIndex;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_record);
	}

	@Override
	protected void setView() {
		mPtrView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		listData = new ArrayList<InviteRecordResult.InviteRecord>();
		mAdapter = new InviteRecordAdapter(this, listData);
		mPtrView.setAdapter(mAdapter);
	}

	@Override
	protected void setValue() {
		refresh();
	}

	private void getData(final boolean isRefresh) {
		// A refresh always asks for page 1, whatever pageIndex holds.
		UserRequest.getInviteRecord(this, isRefresh ? 1 : pageIndex, 10,
				new VolleyListener<InviteRecordResult>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On failure the list is left untouched and its current size is reported.
						setError(listData.size());
					}

					@Override
					public void onResponse(InviteRecordResult response) {
						if (isRefresh) {
							// Clearing waits for a successful response, so the old rows stay
							// visible when a refresh fails.
							listData.clear();
							pageIndex = 1;
						}
						// Example: a refresh sets 1 and then 2 here; the next pull-up asks for
						// page 2 and leaves 3.
						pageIndex++;
						listData.addAll(response.list);
						mAdapter.notifyDataSetChanged();
						// An empty page is also shorter than 10, so the test is just a short page.
						// With 7 rows back the current size is passed; with 10 rows
						// Integer.MAX_VALUE is passed.
						setSuccess(listData.size(),
								(response.list.size() == 0 || response.list
										.size() < 10) ? listData.size()
										: Integer.MAX_VALUE);
					}
				});
	}

	@Override
	protected void setListener() {
		mPtrView.setOnRefreshListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "邀请记录";
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(false);
	}

}
