/*
 * Template for the app's activities. onCreate calls the subclass hooks in a fixed order and binds
 * the shared title bar between loading the layout and setting up views. On top of that it adds
 * title bar setters, intent helpers, a lazily created waiting dialog, keyboard hiding on outside
 * taps and a login check. Title bar views are looked up once by id, so each setter does nothing
 * when the layout lacks that view.
 */
package com.calnelin.customer.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelin.customer.LoginActivity;
import com.calnelin.customer.R;
import com.calnelin.customer.dialog.WaitingDialog;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;

/**
 * Activity基类：loadLayout -> 标题栏(view_title) -> setView -> setValue -> setListener
 */
public abstract class BaseActivity extends FragmentActivity {

	private View mTitleView;
	private TextView mTvTitle;
	private ImageView mImgBack;
	private TextView mTvMenu;
	private ImageView mImgMenu;
	private WaitingDialog mWaitingDialog;
	private EditText[] mEditArray;

	/**
	 * 加载页面布局
	 */
	protected abstract void loadLayout(Bundle savedInstanceState);

	/**
	 * 初始化页面控件
	 */
	protected abstract void setView();

	/**
	 * 给页面控件设置值
	 */
	protected abstract void setValue();

	/**
	 * 设置监听器
	 */
	protected abstract void setListener();

	/**
	 * 标题栏文字，为null时保留布局中的文字
	 */
	protected abstract String getCustomTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must exist before initTitle, because the title bar views are found with
		// findViewById; subclass setView can then rely on the title already being set.
		loadLayout(savedInstanceState);
		initTitle();
		setView();
		setValue();
		setListener();
	}

	private void initTitle() {
		mTitleView = findViewById(R.id.rl_title);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mImgBack = (ImageView) findViewById(R.id.img_back);
		mTvMenu = (TextView) findViewById(R.id.tv_menu);
		mImgMenu = (ImageView) findViewById(R.id.img_menu);
		// A null title keeps the layout's own text, while an empty string would clear it.
		String title = getCustomTitle();
		if (title != null) {
			setTitle(title);
		}
		if (mImgBack != null) {
			mImgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	public void setTitle(String title) {
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	public void setTitleBackground(int color) {
		if (mTitleView != null) {
			mTitleView.setBackgroundColor(color);
		}
	}

	public void setTitleTextColor(int color) {
		if (mTvTitle != null) {
			mTvTitle.setTextColor(color);
		}
	}

	public void setBackImg(int resId) {
		if (mImgBack != null) {
			mImgBack.setImageResource(resId);
		}
	}

	/**
	 * The menu text stays hidden until this call makes it visible and attaches the listener.
	 */
	public void setMenuText(String text, View.OnClickListener listener) {
		if (mTvMenu != null) {
			mTvMenu.setText(text);
			mTvMenu.setVisibility(View.VISIBLE);
			mTvMenu.setOnClickListener(listener);
		}
	}

	public void setMenuImg(int resId, View.OnClickListener listener) {
		if (mImgMenu != null) {
			mImgMenu.setImageResource(resId);
			mImgMenu.setVisibility(View.VISIBLE);
			mImgMenu.setOnClickListener(listener);
		}
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		startActivity(newIntent(cls, bundle));
	}

	/**
	 * Uses request code 0 for callers that do not need to tell results apart.
	 */
	public void openActivityForResult(Class<?> cls) {
		openActivityForResult(cls, null, 0);
	}

	public void openActivityForResult(Class<?> cls, Bundle bundle) {
		openActivityForResult(cls, bundle, 0);
	}

	public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		startActivityForResult(newIntent(cls, bundle), requestCode);
	}

	private Intent newIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public Bundle getBundle() {
		return getIntent().getExtras();
	}

	public void showWaitingDialog() {
		// Skips showing once the activity is finishing, since its window is going away.
		if (isFinishing()) {
			return;
		}
		// The dialog is created once and reused, and the isShowing check makes repeated calls
		// harmless.
		if (mWaitingDialog == null) {
			mWaitingDialog = new WaitingDialog(this, null);
		}
		if (!mWaitingDialog.isShowing()) {
			mWaitingDialog.show();
		}
	}

	public void hideWaitingDialog() {
		if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}
	}

	/**
	 * 点击这些输入框以外的地方时收起软键盘
	 */
	public void setEditArray(EditText[] editArray) {
		mEditArray = editArray;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is checked, and only once setEditArray has supplied fields. A
		// press outside every listed field hides the keyboard of the focused view. The event is
		// still dispatched normally, so the tap reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mEditArray != null && !isTouchInEdit(ev)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = getCurrentFocus();
			if (imm != null && focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isTouchInEdit(MotionEvent ev) {
		Rect rect = new Rect();
		for (EditText editText : mEditArray) {
			// getGlobalVisibleRect gives screen coordinates, matching getRawX and getRawY. A field
			// that is not visible returns false and is skipped, as is a null entry.
			if (editText != null && editText.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 未登录时打开登录页面
	 */
	public boolean isLogin() {
		// An empty, blank or missing stored member id counts as logged out; the login screen is
		// opened and false tells the caller to stop.
		if (StringUtils.isEmptyString(SPUtils.getInstance().readMemberId())) {
			openActivity(LoginActivity.class);
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving its window.
		hideWaitingDialog();
		super.onDestroy();
	}
}
