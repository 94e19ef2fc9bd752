/*
 * Logs the user in with phone and password, or through a third-party authorisation from
 * ShareManager. Both paths end in loginSuccess, which stores the member id and phone and saves the
 * chat token, or an empty string when none is given. It then connects the RongIM client when a
 * token object is present, sets the JPush alias and closes the screen. The third-party auth map is
 * kept in wxUserData so that bindPhone can hand it to the application before opening BindActivity.
 * The eye image toggles the password between masked and plain text.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.calnelin.customer.application.CarCustomerApplication;
import com.calnelin.customer.base.BaseShareActivity;
import com.calnelin.customer.bean.LoginResult;
import com.calnelin.customer.bean.RyToken;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.example.umengshare.ShareManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseShareActivity implements View.OnClickListener {

	private ImageView mImgEye;
	private EditText mEtPhone;
	private EditText mEtPwd;
	/**
	 * The auth map from the last completed third-party authorisation; it is null until loginWX
	 * runs and is read only by bindPhone.
	 */
	private Map<String, String> wxUserData;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void setView() {
		setTitleBackground(getResources().getColor(R.color.global_background));
		setTitleTextColor(getResources().getColor(R.color.gray_5));
		setBackImg(R.drawable.back_black);
		
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mImgEye = (ImageView) findViewById(R.id.img_eye);
		
		setEditArray(new EditText[]{mEtPhone,mEtPwd});
	}

	@Override
	protected void setValue() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_weixin).setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		findViewById(R.id.tv_forgetPwd).setOnClickListener(this);
		mImgEye.setOnClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "登录";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_eye:
			setPasswordType();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_regist:
			openActivity(RegistActivity.class);
			break;
		case R.id.tv_forgetPwd:
			openActivity(ForgetPwdActivity.class);
			break;
		case R.id.tv_login_weixin:
			authorWX();
			break;
		}
	}

	/**
	 * The dialog shown here is hidden in onError, onCancel and onComplete. After completion the
	 * server request in loginWX runs without the dialog.
	 */
	private void authorWX() {
		showWaitingDialog();
		ShareManager.getInstance().login(this, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA arg0) {
				
			}
			
			@Override
			public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
				hideWaitingDialog();
				ToastUtils.showToast("登录失败");
			}
			
			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1,Map<String, String> data) {
				hideWaitingDialog();
				loginWX(data);
			}
			
			@Override
			public void onCancel(SHARE_MEDIA arg0, int arg1) {
				hideWaitingDialog();
				ToastUtils.showToast("取消登录");
			}
		});
	}

	protected void loginWX(Map<String, String> data) {
		wxUserData = data;
		// Only the "openid" entry goes to the server; the full map is kept for bindPhone.
		UserRequest.loginWX(this, data.get("openid"),
				new VolleyListener<LoginResult>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						hideWaitingDialog();
					}

					@Override
					public void onResponse(LoginResult response) {
						hideWaitingDialog();
						loginSuccess(response);
					}
				});
	}

	/**
	 * The selected state of the eye image records whether the password is currently shown as plain
	 * text.
	 */
	private void setPasswordType() {
		if (!mImgEye.isSelected()) {
			mImgEye.setSelected(true);
			mEtPwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			// 输入框光标跳到最后
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		} else {
			mImgEye.setSelected(false);
			mEtPwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			// 输入框光标跳到最后
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
		}
	}

	/**
	 * The account field is checked before the password; the first empty one gets focus and a
	 * toast, and no request is sent.
	 */
	private void login() {
		String phone = mEtPhone.getText().toString();
		if (StringUtils.isEmptyString(phone)) {
			mEtPhone.requestFocus();
			ToastUtils.showToast("请输入手机号/用户名");
			return;
		}

		String pwd = mEtPwd.getText().toString();
		if (StringUtils.isEmptyString(pwd)) {
			mEtPwd.requestFocus();
			ToastUtils.showToast("请输入密码");
			return;
		}

		showWaitingDialog();
		UserRequest.login(this, phone, pwd, new VolleyListener<LoginResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(LoginResult response) {
				hideWaitingDialog();
				loginSuccess(response);
			}
		});
	}

	private void loginSuccess(LoginResult response) {
		SPUtils.getInstance().saveMemberId(response.member.id);
		SPUtils.getInstance().savePhone(response.member.phone);
		RyToken ryToken = response.ryToken;
		// A missing or empty token is saved as an empty string, so a token from an earlier login
		// does not stay stored.
		if (ryToken != null && !StringUtils.isEmptyString(ryToken.token)) {
			SPUtils.getInstance().saveRongCloudToken(ryToken.token);
		} else {
			SPUtils.getInstance().saveRongCloudToken("");
		}
		
		// The connect call depends only on the token object, not on whether its token text is
		// empty.
		if (ryToken != null) {
			connect(ryToken.token);
		}
		setJPushAlias(response.member.id);
		ToastUtils.showToast("登录成功");
		finish();
	}

	// 极光推送设备别名
	private void setJPushAlias(String userid) {
		// Member id "42" becomes alias "member42" with the single tag "member"; no result callback
		// is passed.
		Set<String> tags = new HashSet<String>();
		tags.add("member");
		JPushInterface.setAliasAndTags(this, "member" + userid, tags, null);
	}

	// 连接融云服务器
	private void connect(String token) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				
			}

			// Only a successful connection has an effect: it sets the application's login flag.
			// Token and error callbacks do nothing.
			@Override
			public void onSuccess(String userid) {
				((CarCustomerApplication)getApplication()).setRyLoginSuccess(true);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				
			}

		});
	}
	
	// 保存微信用户数据并跳转到绑定手机页面
	public void bindPhone() {
		((CarCustomerApplication)getApplication()).setWXUserData(wxUserData);
		// The auth map is stored on the application before BindActivity opens; it is null if no
		// third-party authorisation has completed.
		openActivity(BindActivity.class);
	}

}
