/*
 * Loading dialog with an animated frame image and an optional message; its layout is set in
 * onCreate, so the views exist only once the dialog has first been shown, and touches outside it
 * do not close it.
 */
package com.calnelin.customer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.util.StringUtils;

public class WaitingDialog extends AlertDialog {
	
	private String mMsg;
	private TextView mTvMsg;
	
	public WaitingDialog(Context context, String msg) {
		super(context);
		this.mMsg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		initUI();
	}
	
	private void initUI() {
		mTvMsg = (TextView) findViewById(R.id.dlLoading_msg);
		// 获得动画帧
		ImageView ivLoaging = (ImageView) findViewById(R.id.dlLoaging_image);
		// 开始动画
		((AnimationDrawable) ivLoaging.getDrawable()).start();
		// A non-empty message is filled in and made visible.
		if (!StringUtils.isEmptyString(mMsg)) {
			mTvMsg.setText(mMsg);
			mTvMsg.setVisibility(View.VISIBLE);
		} else {
			// 无文本时使用透明背景
			findViewById(R.id.dlLoaging_view).setBackgroundResource(R.drawable.tran);
		}
	}

	
	/**
	 * Needs the dialog to have been shown at least once, since mTvMsg is only assigned in
	 * onCreate.
	 */
	public void setMsg(String msg) {
		mTvMsg.setText(msg);
		mTvMsg.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void show() {
		super.show();
	}
}
