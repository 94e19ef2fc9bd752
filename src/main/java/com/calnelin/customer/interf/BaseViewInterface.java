/*
 * The same two setup hooks, but view setup takes no root view.
 */
package com.calnelin.customer.interf;

public interface BaseViewInterface {
	/**
	 * 给页面控件设置值
	 */
	void initData();

	/**
	 * 初始化页面控件
	 */
	void initViews();
}
