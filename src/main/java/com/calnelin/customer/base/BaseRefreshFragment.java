/*
 * Fragment counterpart of BaseRefreshActivity that reuses its RefreshHelper; the empty view is
 * looked up in mView, so setSuccess and setError need onCreateView to have run.
 */
package com.calnelin.customer.base;

import com.calnelin.customer.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新/上拉加载列表Fragment的基类，子类实现OnRefreshListener2
 */
public abstract class BaseRefreshFragment<T extends PullToRefreshBase> extends BaseFragment {

	protected T mPtrView;

	/**
	 * 显示刷新状态并从第一页重新加载
	 */
	public void refresh() {
		BaseRefreshActivity.RefreshHelper.refresh(mPtrView, this);
	}

	protected void setSuccess(int count, int total) {
		BaseRefreshActivity.RefreshHelper.setSuccess(mPtrView, mView.findViewById(R.id.img_empty), count, total);
	}

	protected void setError(int count) {
		BaseRefreshActivity.RefreshHelper.setError(mPtrView, mView.findViewById(R.id.img_empty), count);
	}
}
