/*
 * Fetches one list from StoreRequest.getKeepList when the screen opens and shows it in a ListView.
 * A waiting dialog covers the request and is hidden on both success and error. Each response
 * installs a new KeepAdapter built on the returned list.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.KeepAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.KeepResult;
import com.calnelin.customer.request.StoreRequest;
import com.calnelin.customer.volley.VolleyListener;

public class KeepActivity extends BaseActivity {

	private ListView mListView;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_keep);
	}

	@Override
	protected void setView() {
		mListView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void setValue() {
		getData();
	}
	
	private void getData(){
		showWaitingDialog();
		StoreRequest.getKeepList(this, new VolleyListener<KeepResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(KeepResult response) {
				hideWaitingDialog();
				// A fresh adapter is set on each response, so the list shows exactly the rows just
				// returned.
				mListView.setAdapter(new KeepAdapter(KeepActivity.this, response.list));
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected String getCustomTitle() {
		return "保养";
	}

}
