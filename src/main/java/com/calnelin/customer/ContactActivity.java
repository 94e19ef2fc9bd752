/*
 * Shows two contact entries, and tapping either one opens a QQ chat with the given number through
 * the mqqwpa URI. When the QQ package is not installed, a toast is shown instead and no intent is
 * started.
 */
package com.calnelin.customer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.util.ToastUtils;

/**
 * 联系我们
 * 
 */
public class ContactActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact);
	}

	@Override
	protected void setView() {
	}

	@Override
	protected void setValue() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_contact1).setOnClickListener(this);
		findViewById(R.id.tv_contact2).setOnClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "联系我们";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contact1:
			contact("123456789");
			break;
		case R.id.tv_contact2:
			contact("123456789");
			break;
		default:
			break;
		}
	}

	private void contact(String qqNum) {
		if (checkApkExist(this, "com.tencent.mobileqq")) {
			Intent chatIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
							+ qqNum
							+ "&version=1"));
			startActivity(chatIntent);
		} else {
			ToastUtils.showToast("未安装QQ应用");
		}
	}

	/**
	 * Asks PackageManager for the package's ApplicationInfo; NameNotFoundException means it is
	 * absent and yields false. A null or empty name returns false without any lookup, and
	 * GET_UNINSTALLED_PACKAGES lets the lookup also match packages that were removed but kept
	 * their data.
	 */
	public boolean checkApkExist(Context context, String packageName) {
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager()
						.getApplicationInfo(packageName,
								PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		} else {
			return false;
		}
	}

}
