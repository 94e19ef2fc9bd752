/*
 * Lets the user edit their user name, pre-filled from EXTRA_NAME. On submit, the name is checked
 * with stringFilter and sent through UserRequest.modifyUserInfo. On success the name goes back to
 * the caller under EXTRA_NAME with RESULT_OK.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 修改用户名
 * 
 */
public class EditNameActivity extends BaseActivity implements OnClickListener {
	public static final String EXTRA_NAME = "EXTRA_NAME";
	private EditText mEtName;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_name);
	}

	@Override
	protected void setView() {
		mEtName = (EditText) findViewById(R.id.et_name);
	}

	@Override
	protected void setValue() {
		Bundle bundle = getBundle();
		if (bundle != null) {
			String name = bundle.getString(EXTRA_NAME);
			mEtName.setText(name);
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_commit).setOnClickListener(this);
	}

	/**
	 * 只允许字母、数字和汉字
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		// The class matches every character outside ASCII letters, digits and U+4E00 to U+9FA5,
		// and replaceAll deletes them. For example, "ab c!" becomes "abc".
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	protected String getCustomTitle() {
		return "设置用户名";
	}

	@Override
	public void onClick(View v) {
		// Only tv_commit is registered with this listener, so every click here is a submit.
		commit();
	}

	private void commit() {
		final String name = mEtName.getText().toString();
		String filtered = stringFilter(name);
		// If filtering removed any character, the input is refused rather than cleaned up; for
		// example, "Tom_1" filters to "Tom1" and is rejected. An empty field filters to itself and
		// passes.
		if (!name.equals(filtered)) {
			ToastUtils.showToast("用户名不符合规范");
			mEtName.requestFocus();
			return;
		}
		showWaitingDialog();
		UserRequest.modifyUserInfo(this, name, null, new VolleyListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(Object response) {
				hideWaitingDialog();
				Intent data = new Intent();
				// Returns the text as typed, which the check above has already shown equals its
				// filtered form.
				data.putExtra(EXTRA_NAME, name);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

}
