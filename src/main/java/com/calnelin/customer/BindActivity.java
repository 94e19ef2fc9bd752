/*
 * Binds a phone number to WeChat user data held by the application, using an SMS code. getCode
 * asks for a code, stores the returned session id both in a field and in SPUtils, disables the
 * code button and starts a 60-second countdown. regist checks the phone, code and password fields,
 * then calls bindPhone with the session id and the name, iconurl and openid entries of the WeChat
 * map. On success it saves the member id, phone and chat token, connects to RongIM when a token
 * came back, and closes the screen. setValue has to run before regist, because regist reads
 * sessionId and wxUserData.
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

import java.util.Map;

public class BindActivity extends BaseActivity implements View.OnClickListener{
	private EditText mEtPhone,mEtCode,mEtPwd;
	private TextView mTvGetCode;
	private ImageView mImgEye;
	private CountDownTimer mDownTimer;
	private String sessionId;
	private Map<String, String> wxUserData;
	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind);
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
		// Reloads the session id from an earlier code request, so a code sent before this screen
		// was recreated can still be used.
		sessionId = SPUtils.getInstance().readCodeSessionId();
		CarCustomerApplication application =  (CarCustomerApplication)getApplication();
		// regist calls get on this map, so the application must hold WeChat user data before
		// registration; with a null map those calls would throw.
		wxUserData = application.getWxUserData();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_regist).setOnClickListener(this);
		findViewById(R.id.tv_code).setOnClickListener(this);
		mImgEye.setOnClickListener(this);
	}
	@Override
	protected String getCustomTitle() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_code:
			getCode();
			break;
		case R.id.img_eye:
			setPasswordType();
			break;
		case R.id.btn_regist:
			regist();
			break;
		}
	}
	
	private void setPasswordType(){
		// The icon's selected state doubles as the show-password flag, and each click flips it and
		// the field's transformation.
		if(!mImgEye.isSelected()){
			mImgEye.setSelected(true);
			mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			// Changing the transformation method can move the cursor, so it is put back at the end
			// of the text.
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		}else{
			mImgEye.setSelected(false);
			mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		}
	}
	private void getCode(){
		String mobile = mEtPhone.getText().toString();
		if(StringUtils.isEmptyString(mobile)){
			mEtPhone.requestFocus();
			ToastUtils.showToast("请输入手机号码");
		}else{
			showWaitingDialog();
			UserRequest.getCode(this, mobile, new VolleyListener<SendCodeResult>() {
				
				@Override
				public void onResponse(SendCodeResult response) {
					hideWaitingDialog();
					// The field feeds the next bindPhone call, and the saved copy outlives this
					// activity.
					sessionId = response.sessionId;
					SPUtils.getInstance().saveCodeSessionId(response.sessionId);
					ToastUtils.showToast("验证码发送成功");
					// The button stays disabled until the countdown's onFinish enables it again,
					// which blocks repeat requests during the 60 seconds.
					mTvGetCode.setEnabled(false);
					cutDown();
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					hideWaitingDialog();
					// Only the saved session id is cleared on failure; the sessionId field keeps
					// whatever value it had before.
					SPUtils.getInstance().saveCodeSessionId("");
				}
			});
		}
	}
	
	protected void cutDown() {
		// Cancels any running timer first, so two timers never update the label at once.
		if(mDownTimer != null){
			mDownTimer.cancel();
		}
		// Runs for 60,000 ms with a tick every 1,000 ms; the label shows whole seconds through
		// integer division, for example 59,400 ms shows 59.
		mDownTimer = new CountDownTimer(60 * 1000,1000){
			public void onTick(long millisUntilFinished) {
				mTvGetCode.setText(millisUntilFinished /1000 + "");
			}
			
			public void onFinish() {
				mTvGetCode.setEnabled(true);
				mTvGetCode.setText("");
				ToastUtils.showToast("如果没有收到验证码请从新获取");
			}
		};
		mDownTimer.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps ticks from reaching the views of a destroyed activity.
		if(mDownTimer != null){
			mDownTimer.cancel();
			mDownTimer = null;
		}
	}
	private void regist(){
		final String phone = mEtPhone.getText().toString();
		// The fields are checked in order (phone, code, password); the first empty one gets focus,
		// a toast is shown and nothing is sent.
		if(StringUtils.isEmptyString(phone)){
			mEtPhone.requestFocus();
			ToastUtils.showToast("请输入手机号码");
			return;
		}
		String code = mEtCode.getText().toString();
		if(StringUtils.isEmptyString(code)){
			mEtCode.requestFocus();
			ToastUtils.showToast("");
			return;
		}
		
		String pwd = mEtPwd.getText().toString();
		if(StringUtils.isEmptyString(pwd)){
			mEtPwd.requestFocus();
			ToastUtils.showToast("");
			return;
		}
		showWaitingDialog();
		// The arguments go in this order: phone, password, code, session id, then the WeChat name,
		// iconurl and openid, then an empty string.
		UserRequest.bindPhone(this, phone,pwd, code,sessionId,wxUserData.get("name"),wxUserData.get("iconurl"),wxUserData.get("openid"),"",new VolleyListener<RegistResult>() {
			
			@Override
			public void onResponse(RegistResult response) {
				hideWaitingDialog();
				SPUtils.getInstance().saveMemberId(response.id);
				SPUtils.getInstance().savePhone(phone);
				RyToken ryToken = response.ryToken;
				// The token is saved and used to connect only when it is present; otherwise the
				// stored token is reset to an empty string.
				if(null != ryToken && !StringUtils.isEmptyString(ryToken.token)){
					SPUtils.getInstance().saveRongCloudToken(ryToken.token);
					connect(ryToken.token);
				}else{
					SPUtils.getInstance().saveRongCloudToken("");
				}
				ToastUtils.showToast("");
				// finish runs right after connect starts, so the connect callback may arrive after
				// this activity has closed.
				finish();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				hideWaitingDialog();
			}
		});
	}
	private void connect(String token){
		// Only onSuccess changes any state, setting the application's login flag; a bad token or
		// an error leaves the flag as it was.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			
			@Override
			public void onTokenIncorrect() {
				
			}
			
			@Override
			public void onSuccess(String userId) {
				((CarCustomerApplication)getApplication()).setRyLoginSuccess(true);
			}
			
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}
}
