/*
 * Registers a customer account from a phone number, an SMS verification code and a password, then
 * stores the returned member data and sets up RongIM chat and JPush push for it. The base class
 * hooks loadLayout, setView, setValue and setListener build the screen, and onClick routes every
 * tap. getCode asks for a code; on success it keeps the returned session id in both the field and
 * SPUtils, disables the code button and starts a 60-second countdown. regist then sends phone,
 * password, code and that session id. On success it saves member id, phone and chat token, then
 * closes the screen.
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

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.calnelin.customer.application.CarCustomerApplication;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.RegistResult;
import com.calnelin.customer.bean.RyToken;
import com.calnelin.customer.bean.SendCodeResult;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashSet;
import java.util.Set;

/**
 * 注册
 * 
 * @description：RegistActivity
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtPhone, mEtPwd, mEtCode;
	private ImageView mImgEye;
	private TextView mTvCheck, mTvGetCode;
	private CountDownTimer mDownTimer;
	/**
	 * Session id from the last successful code request, sent to UserRequest.regist with the code.
	 * It is loaded from SPUtils in setValue, so a code requested on an earlier visit to this
	 * screen can still be used.
	 */
	private String sessionId;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_regist);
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
		mTvCheck = (TextView) findViewById(R.id.tv_check);
		mTvGetCode = (TextView) findViewById(R.id.tv_code);

		setEditArray(new EditText[] { mEtPhone, mEtCode, mEtPwd });
	}

	@Override
	protected void setValue() {
		// The agreement box starts ticked; regist refuses to continue while it is unticked.
		mTvCheck.setSelected(true);
		sessionId = SPUtils.getInstance().readCodeSessionId();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_regist).setOnClickListener(this);
		findViewById(R.id.tv_code).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_check).setOnClickListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
		mImgEye.setOnClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "注册";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:
			// 获取验证码
			getCode();
			break;
		case R.id.img_eye:
			// 眼睛
			setPasswordType();
			break;
		case R.id.btn_regist:
			// 注册
			regist();
			break;
		case R.id.tv_login:
			openActivity(LoginActivity.class);
			break;
		case R.id.tv_check:
			mTvCheck.setSelected(!mTvCheck.isSelected());
			break;
		case R.id.tv_agreement:
			Bundle bundle = new Bundle();
			bundle.putString("EXTRA_TITLE", "用户注册协议");
			bundle.putString("EXTRA_URL", "file:///android_asset/protocol.html");
			openActivity(WebActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/*
	 * 设置密码是否可见
	 */
	private void setPasswordType() {
		// The eye image's selected state is the visibility flag: unselected means the password is
		// currently masked.
		if (!mImgEye.isSelected()) {
			mImgEye.setSelected(true);
			mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			// Puts the cursor back at the end of the text after the transformation method changes.
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		} else {
			mImgEye.setSelected(false);
			mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		}
	}

	/*
	 * 获取注册验证码
	 */
	private void getCode() {
		final String phone = mEtPhone.getText().toString();
		if (StringUtils.isEmptyString(phone)) {
			mEtPhone.requestFocus();
			ToastUtils.showToast("请输入手机号码");
			return;
		}
		showWaitingDialog();
		UserRequest.getCode(this, phone, new VolleyListener<SendCodeResult>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideWaitingDialog();
				// Only the stored copy is cleared here; the sessionId field on this screen keeps
				// whatever value it already had.
				SPUtils.getInstance().saveCodeSessionId("");
			}

			@Override
			public void onResponse(SendCodeResult result) {
				hideWaitingDialog();
				sessionId = result.sessionId;
				SPUtils.getInstance().saveCodeSessionId(sessionId);
				ToastUtils.showToast("验证码发送成功");
				// The button stays disabled until the countdown's onFinish enables it again, so a
				// new code cannot be requested during the 60 seconds.
				mTvGetCode.setEnabled(false);
				cutDown();
			}
		});

	}

	/*
	 * 倒计时
	 */
	protected void cutDown() {
		// Cancels any running timer first, so two timers never write to the same label.
		if (mDownTimer != null) {
			mDownTimer.cancel();
		}
		// Counts down 60,000 ms in 1,000 ms ticks. onTick shows whole seconds by integer division,
		// e.g. 59,400 ms left shows "59s".
		mDownTimer = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mTvGetCode.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				mTvGetCode.setEnabled(true);
				mTvGetCode.setText("发送验证码");
				ToastUtils.showToast("如果没有收到验证码请从新获取");
			}
		};
		mDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer when the screen is destroyed, so it no longer updates this screen's
		// views.
		if (mDownTimer != null) {
			mDownTimer.cancel();
			mDownTimer = null;
		}
	}

	/*
	 * 注册
	 */
	private void regist() {
		final String phone = mEtPhone.getText().toString();
		// Checks run in the order phone, code, password, agreement. The first failure focuses that
		// field, shows a toast and sends nothing.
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
		if (!mTvCheck.isSelected()) {
			ToastUtils.showToast("请阅读并同意《用户注册协议》");
			return;
		}
		showWaitingDialog();
		// Argument order is phone, password, code, session id.
		UserRequest.regist(this, phone, pwd, code, sessionId, new VolleyListener<RegistResult>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(RegistResult response) {
				hideWaitingDialog();

				SPUtils.getInstance().saveMemberId(response.id);
				SPUtils.getInstance().savePhone(phone);

				RyToken ryToken = response.ryToken;
				// Chat connection and push alias are set up only when a non-empty token came back.
				// Otherwise an empty token is stored, replacing any earlier one.
				if (ryToken != null && !StringUtils.isEmptyString(ryToken.token)) {
					SPUtils.getInstance().saveRongCloudToken(ryToken.token);
					connect(ryToken.token);
					setJPushAlias(response.id);
				} else {
					SPUtils.getInstance().saveRongCloudToken("");
				}
				ToastUtils.showToast("注册成功");
				// Closes right after starting the chat connection; connect's result arrives later
				// through its callback.
				finish();
			}
		});
	}

	/*
	 * 注册成功设置别名为 memberId
	 */
	private void setJPushAlias(String userid) {
		Set<String> tags = new HashSet<String>();
		tags.add("member");
		// The alias is "member" followed by the member id, e.g. id 42 gives "member42", with the
		// single tag "member". SettingActivity replaces this alias with "nologin" on logout.
		JPushInterface.setAliasAndTags(RegistActivity.this, "member" + userid, tags, null);
	}

	/*
	 * 融云登录
	 */
	private void connect(final String token) {
		// Only onSuccess has an effect: it marks the application as logged in to chat. Token and
		// connection errors are ignored.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
			}

			@Override
			public void onSuccess(String userid) {
				((CarCustomerApplication) getApplication()).setRyLoginSuccess(true);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

}
