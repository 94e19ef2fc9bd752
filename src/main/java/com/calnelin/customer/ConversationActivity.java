/*
 * Sets up the conversation screen from its layout with the title "在线咨询". setView, setValue and
 * setListener do nothing, and none of the three fields is assigned here.
 */
package com.calnelin.customer;

import android.os.Bundle;

import com.calnelin.customer.base.BaseActivity;

import io.rong.imlib.model.Conversation;

/**
 * 会话界面
 * 
 */
public class ConversationActivity extends BaseActivity {

	private String mTargetId;
	private String mTargetIds;
	private Conversation.ConversationType mConversationType; // 会话类型

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.conversation);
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
		return "在线咨询";
	}
}
