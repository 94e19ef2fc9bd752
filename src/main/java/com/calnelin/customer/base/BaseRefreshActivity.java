/*
 * Shares paging display logic for pull-to-refresh list activities. refresh starts a reload through
 * the subclass's OnRefreshListener2. After each load the subclass reports its counts, and the view
 * then stops its spinner, picks the allowed pull directions and shows img_empty when nothing is
 * loaded. RefreshHelper holds this logic so the fragment base can reuse it.
 */
package com.calnelin.customer.base;

import android.view.View;

import com.calnelin.customer.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新/上拉加载列表页面的基类，子类实现OnRefreshListener2
 */
public abstract class BaseRefreshActivity<T extends PullToRefreshBase> extends BaseActivity {

	protected T mPtrView;

	/**
	 * 显示刷新状态并从第一页重新加载
	 */
	public void refresh() {
		RefreshHelper.refresh(mPtrView, this);
	}

	/**
	 * 加载成功
	 *
	 * @param count 已加载的条数
	 * @param total 总条数，已加载完时只能下拉刷新
	 */
	protected void setSuccess(int count, int total) {
		RefreshHelper.setSuccess(mPtrView, findViewById(R.id.img_empty), count, total);
	}

	/**
	 * 加载失败
	 *
	 * @param count 已加载的条数
	 */
	protected void setError(int count) {
		RefreshHelper.setError(mPtrView, findViewById(R.id.img_empty), count);
	}

	/**
	 * BaseRefreshActivity和BaseRefreshFragment共用的刷新逻辑
	 */
	static class RefreshHelper {
		/**
		 * Posted, so that it runs after the host's setListener.
		 */
		static void refresh(final PullToRefreshBase ptrView, final Object host) {
			// Posting defers the work until after the current message, so a refresh started in
			// onCreate runs after setListener has attached listeners. Only a host implementing
			// OnRefreshListener2 gets the load call.
			ptrView.post(new Runnable() {
				@Override
				@SuppressWarnings("unchecked")
				public void run() {
					ptrView.setRefreshing(false);
					if (host instanceof PullToRefreshBase.OnRefreshListener2) {
						((PullToRefreshBase.OnRefreshListener2) host).onPullDownToRefresh(ptrView);
					}
				}
			});
		}

		static void setSuccess(PullToRefreshBase ptrView, View emptyView, int count, int total) {
			ptrView.onRefreshComplete();
			// Example: 20 loaded of 35 enables pulling from the end to load more, while 35 of 35
			// allows only pull-down.
			ptrView.setMode(count < total ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
			setEmpty(emptyView, count);
		}

		static void setError(PullToRefreshBase ptrView, View emptyView, int count) {
			ptrView.onRefreshComplete();
			setEmpty(emptyView, count);
		}

		private static void setEmpty(View emptyView, int count) {
			if (emptyView != null) {
				emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
}
