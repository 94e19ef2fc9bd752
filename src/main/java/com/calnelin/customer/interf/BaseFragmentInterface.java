/*
 * Two fragment setup hooks: view setup from a root view, and data filling.
 */
package com.calnelin.customer.interf;

import android.view.View;

public interface BaseFragmentInterface {
	/**
	 * 给页面控件设置值
	 */
	void initData();

	/**
	 * 初始化页面控件
	 */
	void initViews(View view);

}
