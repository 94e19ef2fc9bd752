package com.calnelin.customer.interf;

/**
 * 汽车服务dialog list的adapter监听器
 *
 */
public interface CarAdapterListener {
	/**
	 * 选中所有
	 */
	public void onCheckAll();
	
	/**
	 * 取消所选
	 */
	public void  onDisCheckAll();
   /**
    * checkbox选中改变后的回调
    * @param isAllChecked 是否全部选中
    */
	public void onCheckChange(boolean isAllChecked);

	/**
	 * 数据全部为空
	 */
	public void onEmpty();
	
}
