/*
 * Sets up the conversation list screen from its layout and gives it a title. The setup hooks are
 * left empty.
 */
package com.calnelin.customer;

import android.os.Bundle;

import com.calnelin.customer.base.BaseActivity;

/**
 * 会话列表界面
 * 
 */
public class ConversationListActivity extends BaseActivity {

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.conversationlist);
	}

	@Override
	protected void setView() {
	}

	@Override
	protected void setValue() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected String getCustomTitle() {
		return "好友列表";
	}
}
