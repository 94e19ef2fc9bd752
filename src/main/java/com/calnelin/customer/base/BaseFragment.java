/*
 * Template for fragments. onCreateView inflates the subclass layout without attaching it, keeps it
 * in mView, and passes it to the setView, setValue and setListener hooks in that order before
 * returning it. Intent helpers mirror BaseActivity, and waiting dialog calls are forwarded to the
 * host activity.
 */
package com.calnelin.customer.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：getLayoutID -> setView -> setValue -> setListener
 */
public abstract class BaseFragment extends Fragment {

	protected View mView;

	/**
	 * 获取页面的layout布局
	 */
	protected abstract int getLayoutID();

	/**
	 * 初始化界面控件
	 */
	protected abstract void setView(View inflate);

	/**
	 * 初始化界面数据
	 */
	protected abstract void setValue(View inflate);

	/**
	 * 初始化界面监听器
	 */
	protected abstract void setListener(View inflate);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(getLayoutID(), container, false);
		setView(mView);
		setValue(mView);
		setListener(mView);
		return mView;
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		startActivity(newIntent(cls, bundle));
	}

	public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		startActivityForResult(newIntent(cls, bundle), requestCode);
	}

	private Intent newIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	/**
	 * The fragment must be attached to a BaseActivity here; hideWaitingDialog, by contrast, does
	 * nothing when detached.
	 */
	public void showWaitingDialog() {
		((BaseActivity) getActivity()).showWaitingDialog();
	}

	public void hideWaitingDialog() {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).hideWaitingDialog();
		}
	}
}
