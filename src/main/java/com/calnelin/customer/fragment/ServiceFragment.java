/*
 * Shows a service screen with two actions wired in setListener: one opens an in-app
 * customer-service chat, the other opens the phone dialer on a fixed number. The chat starts only
 * when the hosting BaseActivity reports a logged-in user and the application reports that the
 * RongIM connection succeeded. Otherwise a toast is shown, or nothing further happens. All dialing
 * goes through call, which builds a tel: ACTION_DIAL intent and starts it only when some app can
 * handle it. getPhone requests a number by the stored longitude and latitude and also hands the
 * result to call.
 */
package com.calnelin.customer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.calnelin.customer.R;
import com.calnelin.customer.application.CarCustomerApplication;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.base.BaseFragment;
import com.calnelin.customer.bean.ServicePhoneResult;
import com.calnelin.customer.request.ServiceRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

public class ServiceFragment extends BaseFragment implements View.OnClickListener {

	@Override
	protected int getLayoutID() {
		return R.layout.fragment_service;
	}

	@Override
	protected void setView(View inflate) {
	}

	@Override
	protected void setValue(View inflate) {
	}

	@Override
	protected void setListener(View inflate) {
		inflate.findViewById(R.id.tv_conversation).setOnClickListener(this);
		inflate.findViewById(R.id.tv_call).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_conversation:
				// The fragment must be hosted by a BaseActivity for this cast to hold. When
				// isLogin returns false, this branch takes no further step.
				if (((BaseActivity) getActivity()).isLogin()) {
					if (((CarCustomerApplication) getActivity().getApplication()).isRyLoginSuccess()) {
						startConversation();
					} else {
						ToastUtils.showToast("连接客服失败");
					}

				}
				break;
			case R.id.tv_call:
				call("05550100000");
				break;
			default:
				break;
		}

	}
	
	
	
	private void getPhone() {
		showWaitingDialog();
		ServiceRequest.getService(getActivity(), SPUtils.getInstance().readLongitude(), SPUtils.getInstance().readLatitude(), new VolleyListener<ServicePhoneResult>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(ServicePhoneResult response) {
				hideWaitingDialog();
				// A missing service object and an empty phone string both lead to the toast
				// instead of dialing.
				if (response.service != null && !StringUtils.isEmptyString(response.service.phone)) {
					call(response.service.phone);
				} else {
					ToastUtils.showToast("没有救援热线");
				}
			}
		});
	}

	public void call(String phonenoString) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phonenoString);
		intent.setData(data);
		// resolveActivity returns null when no installed app handles ACTION_DIAL. Starting the
		// intent in that case would throw ActivityNotFoundException, so the case is only logged.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Log.d("call", "tel client not available.");
		}
	}

	/**
	 * 启动客服会话
	 */
	private void startConversation() {
		// getInstance is checked for null before it is used, and nickName sets the label shown for
		// the user in the customer-service chat.
		if (RongIM.getInstance() != null) {
			CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("我").build();
			RongIM.getInstance().startCustomerServiceChat(getActivity(), "YOUR_CUSTOMER_SERVICE_ID", "在线咨询", csInfo);
		}
	}
}
