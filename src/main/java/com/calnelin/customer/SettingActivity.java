/*
 * Settings screen that shows the app version and image cache size, and offers cache clearing,
 * password change and logout. Password change reuses ForgetPwdActivity with EXTRA_EDIT set. Logout
 * runs only after a confirmation dialog. It blanks the stored phone, member id, wxOpenid and
 * header URL, logs out of RongIM, resets the JPush alias to "nologin", opens LoginActivity and
 * closes this screen. The switch listener is registered but has an empty body.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.dialog.CustomDialog;
import com.calnelin.customer.interf.CustomDialogListener;
import com.calnelin.customer.util.AppUtils;
import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.widget.UISwitchButton;

import io.rong.imkit.RongIM;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置页面
 * 
 * @description：SettingActivity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private UISwitchButton mSwitchBtn;
	private TextView mTvVersion, mTvCache;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void setView() {
		mSwitchBtn = (UISwitchButton) findViewById(R.id.switchBtn);
		mTvVersion = (TextView) findViewById(R.id.tv_version);
		mTvCache = (TextView) findViewById(R.id.tv_cache);
	}

	@Override
	protected void setValue() {
		mTvVersion.setText(AppUtils.getPackageInfo(this).versionName);
		// Shows the cache size string reported by ImageLoadUtils.
		mTvCache.setText(ImageLoadUtils.getInstance().getCacheSize());
	}

	@Override
	protected void setListener() {
		findViewById(R.id.ll_clearCache).setOnClickListener(this);
		findViewById(R.id.tv_logout).setOnClickListener(this);
		findViewById(R.id.tv_editpwd).setOnClickListener(this);

		mSwitchBtn.setOnCheckedChangeListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "系统设置";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_editpwd:
			Bundle bundle = new Bundle();
			// EXTRA_EDIT set to true opens the forgot-password screen in password-change mode.
			bundle.putBoolean("EXTRA_EDIT", true);
			openActivity(ForgetPwdActivity.class, bundle);
			break;
		case R.id.ll_clearCache:
			ImageLoadUtils.getInstance().clearCache();
			// Sets the label straight to "0B" instead of reading the size again after clearing.
			mTvCache.setText("0B");
			break;
		case R.id.tv_logout:
			showLoginOutDialog();
			break;
		default:
			break;
		}
	}

	/*
	 * 退出登录确认对话框
	 */
	private void showLoginOutDialog() {
		new CustomDialog.Builder(this).setTitle("提示").setMessage("是否退出登录?").setOnCustomDialogListener(new CustomDialogListener() {

			@Override
			public void onSureClicked() {
				super.onSureClicked();
				// Stored login data is overwritten with empty strings rather than removed.
				SPUtils.getInstance().savePhone("");
				SPUtils.getInstance().saveMemberId("");
				SPUtils.getInstance().savewxOpenid("");
				SPUtils.getInstance().saveheaderUrl("");
				RongIM.getInstance().logout();
				openActivity(LoginActivity.class);
				setJPushAlias();
				finish();
			}
		}).show();
	}

	/*
	 * 退出登录 设置别名为 未登录
	 */
	private void setJPushAlias() {
		Set<String> tags = new HashSet<String>();
		tags.add("member");
		// Keeps the same "member" tag used at registration, but replaces the "member"+id alias
		// with "nologin".
		JPushInterface.setAliasAndTags(SettingActivity.this, "nologin", tags, null);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
