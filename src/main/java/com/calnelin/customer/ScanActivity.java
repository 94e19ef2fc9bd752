/*
 * Scans a QR code to use a recharge card or consume a car wash, with a toggleable list of
 * maintenance items. Each tap sets the mode fields isChongzhi and mMaintenanceId before launching
 * CaptureActivity. onActivityResult reads the scanned "result" string and uses those fields to
 * choose a path. It sends the raw string to useCard, or parses it as a BusinessScanResult and
 * passes it to scanRequest or washRequest. A successful request shows a dialog that leads to
 * PayCodeActivity.
 */
package com.calnelin.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.ServiceAdpater;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.BusinessScanResult;
import com.calnelin.customer.bean.KeepResult;
import com.calnelin.customer.dialog.CustomDialog;
import com.calnelin.customer.interf.CustomDialogListener;
import com.calnelin.customer.request.OrderRequest;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.JsonUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

/**
 * 工作版扫描成功界面
 * 
 * @description：ScanActivity
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mTvWash, mTvChongzhi, mTvKeep;
	private ListView mListView;
	/**
	 * True when the next scan is a recharge-card code, sent as-is instead of being parsed as JSON.
	 */
	private boolean isChongzhi;
	private ArrayList<KeepResult.KeepInfo> list;
	private ServiceAdpater mAdapter;
	/**
	 * Id of the maintenance item picked from the list. Non-empty routes the next scan to
	 * scanRequest, otherwise it goes to washRequest. The wash button clears it; the recharge
	 * button leaves it unchanged.
	 */
	private String mMaintenanceId;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scan);
	}

	@Override
	protected void setView() {

		mTvWash = (TextView) findViewById(R.id.rb_wash);
		mTvChongzhi = (TextView) findViewById(R.id.rb_chongzhi);
		mTvKeep = (TextView) findViewById(R.id.rb_keep);
		mListView = (ListView) findViewById(R.id.lv);

	}

	@Override
	protected void setValue() {
		// The keep tab starts selected; rb_keep clicks flip this state together with the list's
		// visibility.
		mTvKeep.setSelected(true);
		mTvWash.setVisibility(View.VISIBLE);
	}

	/*
	 * 获取数据
	 */
	private void getData() {
		showWaitingDialog();
	}

	@Override
	protected void setListener() {
		mTvWash.setOnClickListener(this);
		mTvChongzhi.setOnClickListener(this);
		mTvKeep.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "扫一扫";
	}

	@Override
	public void onClick(View v) {
		// One capture intent is built for every click, but only the wash and recharge cases launch
		// it. Every launch uses request code 0, so onActivityResult tells the modes apart by the
		// fields, not by the code.
		Intent intent = new Intent(ScanActivity.this, CaptureActivity.class);
		switch (v.getId()) {
		case R.id.rb_wash:
			isChongzhi = false;
			mMaintenanceId = null;
			startActivityForResult(intent, 0);
			break;
		case R.id.rb_chongzhi:
			isChongzhi = true;
			startActivityForResult(intent, 0);
			break;
		case R.id.rb_keep:
			isChongzhi = false;
			if (mTvKeep.isSelected()) {
				mTvKeep.setSelected(false);
				mListView.setVisibility(View.GONE);
			} else {
				mTvKeep.setSelected(true);
				mListView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list backing the adapter.
		mMaintenanceId = list.get(position).id;
		Intent intent = new Intent(ScanActivity.this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code other than RESULT_OK, such as a cancelled scan, is ignored.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if (isChongzhi) {
				useCard(result);
			} else {
				// The catch covers the requests as well as JSON parsing, so any exception here is
				// reported as a QR format error.
				try {
					BusinessScanResult scanResult = JsonUtils.json2Obj(result, BusinessScanResult.class);
					if (!StringUtils.isEmptyString(mMaintenanceId)) {
						scanRequest(scanResult);
					} else {
						washRequest(scanResult);
					}
				} catch (Exception e) {
					ToastUtils.showToast("二维码格式错误");
				}
			}
		}
	}

	/*
	 * 扫描充值卡
	 */
	private void useCard(String code) {
		showWaitingDialog();
		UserRequest.useCard(this, code, new VolleyListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(Object response) {
				hideWaitingDialog();
				scanSuccess();
			}
		});
	}

	/*
	 * 扫描洗车
	 */
	private void washRequest(BusinessScanResult scanResult) {
		// Parsing can give null or an object without businessId; both are rejected before any
		// request is sent.
		if (scanResult == null || StringUtils.isEmptyString(scanResult.businessId)) {
			ToastUtils.showToast("二维码格式错误");
			return;
		}
		showWaitingDialog();
		// A wash scan sends an empty string as the second id.
		OrderRequest.scanRequest(this, scanResult.businessId, "", new VolleyListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(Object response) {
				hideWaitingDialog();
				scanSuccess();
			}
		});
	}

	/*
	 * 扫描保养
	 */
	private void scanRequest(BusinessScanResult scanResult) {
		// Only validates the scan: bad input shows a toast, and otherwise nothing else happens.
		if (scanResult == null || StringUtils.isEmptyString(scanResult.businessId)) {
			ToastUtils.showToast("二维码格式错误");
		}
	}

	protected void scanSuccess() {
		// The dialog hides its cancel button and ignores outside touches. Its confirm button opens
		// PayCodeActivity and closes this screen.
		new CustomDialog.Builder(this).setTitle("提示").setMessage("消费成功").setCancelVisible(false).setSureText("查看剩余次数 ").setCanceledOnTouchOutside(false).setOnCustomDialogListener(new CustomDialogListener() {

			@Override
			public void onSureClicked() {
				super.onSureClicked();
				openActivity(PayCodeActivity.class);
				finish();
			}
		}).show();
	}

}
