/*
 * Drives a password reset, or a password change when launched with EXTRA_EDIT true, through an SMS
 * code. getCode requests a code for the typed phone and keeps the returned session id in the
 * sessionId field and in SPUtils. It then disables the get-code label and starts a 60-second
 * countdown that re-enables it. commit checks that phone, code and password are filled, then sends
 * all three with sessionId to UserRequest.findPwd and closes the screen on success. sessionId is
 * only set by a successful code request in the same activity instance.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.SendCodeResult;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Bundle key for a boolean; true prefills the stored phone, changes the title and picks the
	 * change-password success toast.
	 */
	public static final String EXTRA_EDIT = "EXTRA_EDIT";
	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtPwd;
	private TextView mTvGetCode;
	private CountDownTimer mDownTimer;
	/**
	 * Read once in setValue; commit uses it to choose the success message.
	 */
	private boolean isEdit;
	private ImageView mImgEye;
	/**
	 * Session id from the last successful code request, or null before one; commit sends it
	 * alongside the code.
	 */
	private String sessionId;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_pwd);
	}

	@Override
	protected void setView() {
		setTitleBackground(getResources().getColor(R.color.global_background));
		setTitleTextColor(getResources().getColor(R.color.gray_5));
		setBackImg(R.drawable.back_black);
		
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_code);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mImgEye = (ImageView) findViewById(R.id.img_eye);
		mTvGetCode = (TextView) findViewById(R.id.tv_code);
		
		setEditArray(new EditText[]{mEtPhone,mEtCode,mEtPwd});
	}

	@Override
	protected void setValue() {
		Bundle bundle = getBundle();
		if (bundle != null) {
			// A missing key defaults to false, so a bundle without it behaves like no bundle:
			// plain find-password mode.
			isEdit = bundle.getBoolean(EXTRA_EDIT, false);
			if (isEdit) {
				mEtPhone.setText(SPUtils.getInstance().readPhone());
				// Focus skips to the code field because the phone is already filled in.
				mEtCode.requestFocus();
				setTitle("修改密码");
			}
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.tv_code).setOnClickListener(this);
		mImgEye.setOnClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "找回密码";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			getCode();
			break;
		case R.id.img_eye:
			setPasswordType();
			break;
		case R.id.btn_commit:
			commit();
			break;
		}
	}
	
	/**
	 * The eye image's selected state records whether the password is shown: selecting it switches
	 * to plain text, deselecting it masks the text again.
	 */
	private void setPasswordType() {
		if (!mImgEye.isSelected()) {
			mImgEye.setSelected(true);
			mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			// 输入框光标跳到最后
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		} else {
			mImgEye.setSelected(false);
			mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// 输入框光标跳到最后
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		}
	}

	/**
	 * An empty phone stops here with focus and a toast, so no request is sent and no countdown
	 * starts.
	 */
	private void getCode() {
		String phone = mEtPhone.getText().toString();
		if (StringUtils.isEmptyString(phone)) {
			mEtPhone.requestFocus();
			ToastUtils.showToast("请输入手机号码");
			return;
		}

		showWaitingDialog();
		UserRequest.getCode(this, phone, new VolleyListener<SendCodeResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
				// On failure only the stored copy is blanked; the sessionId field keeps any id
				// from an earlier successful request.
				SPUtils.getInstance().saveCodeSessionId("");
			}

			@Override
			public void onResponse(SendCodeResult response) {
				hideWaitingDialog();
				ToastUtils.showToast("验证码发送成功");
				sessionId = response.sessionId;
				SPUtils.getInstance().saveCodeSessionId(response.sessionId);
				// Stays disabled until the timer's onFinish, so no second code can be requested
				// during the 60 seconds.
				mTvGetCode.setEnabled(false);
				cutDown();
			}
		});
	}

	/**
	 * Any running timer is cancelled first so only one countdown writes to the label. Ticks arrive
	 * every 1000 ms and show whole seconds left, e.g. 45500 ms remaining displays "45s".
	 */
	protected void cutDown() {
		if (null != mDownTimer) {
			mDownTimer.cancel();
		}
		mDownTimer = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mTvGetCode.setText((millisUntilFinished / 1000) + "s");
			}

			@Override
			public void onFinish() {
				mTvGetCode.setEnabled(true);
				mTvGetCode.setText("获取");
				ToastUtils.showToast("如果没有收到验证码请从新获取");
			}
		};
		mDownTimer.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks and onFinish from touching views after the activity is gone;
		// nulling the field prevents a second cancel.
		if (mDownTimer != null) {
			mDownTimer.cancel();
			mDownTimer = null;
		}
	}

	/**
	 * Fields are checked in the order phone, code, password; the first empty one gets focus and a
	 * toast, and nothing is sent.
	 */
	private void commit() {
		String phone = mEtPhone.getText().toString();
		if (StringUtils.isEmptyString(phone)) {
			mEtPhone.requestFocus();
			ToastUtils.showToast("请输入手机号码");
			return;
		}
		
		String code = mEtCode.getText().toString();
		if (StringUtils.isEmptyString(code)) {
			mEtCode.requestFocus();
			ToastUtils.showToast("请输入验证码");
			return;
		}
		
		String pwd = mEtPwd.getText().toString();
		if (StringUtils.isEmptyString(pwd)) {
			mEtPwd.requestFocus();
			ToastUtils.showToast("请输入登录密码");
			return;
		}
		
		showWaitingDialog();
		// Argument order is phone, password, code, session id.
		UserRequest.findPwd(this, phone, pwd, code, sessionId, new VolleyListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(Object arg0) {
				hideWaitingDialog();
				ToastUtils.showToast(isEdit ? "修改密码成功" : "找回密码成功");
				finish();
			}
		});
	}

}
