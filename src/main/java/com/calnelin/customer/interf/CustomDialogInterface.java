package com.calnelin.customer.interf;

import java.util.List;

/**
 * 自定义Dialog点击事件接口
 * 添加新的点击事件，需提供该事件的监听方法
 *
 */
public interface CustomDialogInterface {


	/**
	 * 确定按钮点击
	 */
	public void onSureClicked();

	/**
	 * 确定按钮点击，自定义View专用，传回结果
	 */
	public void onSureClicked(List<Integer> itemHadChose);

	/**
	 * 取消按钮点击
	 */
	public void onCancelClicked();

	/**
	 * 列表项被选中
	 */
	public void onListViewItemSelected(int position, List<Integer> itemHadChose);

	/**
	 * dialog消失
	 */
	public void onDismiss();

	/**
	 * dialog显示
	 */
	public void onShow();
}
