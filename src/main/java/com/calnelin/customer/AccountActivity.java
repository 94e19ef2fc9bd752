/*
 * Shows an account balance passed in through the launching bundle, with links to withdrawal,
 * record and invite-record screens. setValue and onClick use the views found in setView, so
 * setView has to run before them. Pull-to-refresh is turned off, so the two refresh callbacks stay
 * idle. The base class's waiting dialog is hidden only once both load flags are set.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnelin.customer.base.BaseRefreshActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView4Header;
import com.handmark.pulltorefresh.library.widget.ScrollView4Header;

public class AccountActivity extends BaseRefreshActivity<PullToRefreshScrollView4Header> implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView4Header>{
	public static final String EXTRA_BALANCE = "EXTRA_BALANCE";
	private TextView mTvAccount;
	private boolean isGetBalanceFinish;
	private boolean isGetRecordFinish;
	private int pageIndex = 1;
	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account);
	}

	@Override
	protected void setView() {
		mPtrView = (PullToRefreshScrollView4Header) findViewById(R.id.pull_refresh_scrollview);
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		// The label starts blank and is filled in by setValue from the bundle.
		mTvAccount.setText("");
	}

	@Override
	protected void setValue() {
		// DISABLED turns off the pull gestures, so onPullDownToRefresh and onPullUpToRefresh are
		// not triggered by the user.
		mPtrView.setMode(PullToRefreshBase.Mode.DISABLED);
		Bundle bundle = getBundle();
		if(null!= bundle){
			String balance = bundle.getString(EXTRA_BALANCE);
			mTvAccount.setText(balance);
		}
	}
	
	@Override
	public void hideWaitingDialog(){
		// Closes the dialog only after both the balance and the record loads have set their flags;
		// while either is false, the call does nothing.
		if(isGetBalanceFinish && isGetRecordFinish){
			super.hideWaitingDialog();
		}
	}
	private void getRecord(){
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_tixian).setOnClickListener(this);
		findViewById(R.id.tv_inviteRecord).setOnClickListener(this);
		findViewById(R.id.tv_record).setOnClickListener(this);
	}
	@Override
	protected String getCustomTitle() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_tixian:
			Bundle bundle = new Bundle();
			// Passes the balance on under the same EXTRA_BALANCE key, and as the displayed text,
			// not as a number, so TixianActivity gets exactly what is shown.
			bundle.putString(EXTRA_BALANCE, mTvAccount.getText().toString());
			openActivity(TixianActivity.class,bundle);
			break;
		case R.id.tv_record:
			openActivity(RecordActivity.class);
			break;
		case R.id.tv_inviteRecord:
			openActivity(InviteRecordActivity.class);
			break;
		}
	}
	
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView4Header> refreshView) {

	}

	public void onPullUpToRefresh(PullToRefreshBase<ScrollView4Header> refreshView) {
	}

}
