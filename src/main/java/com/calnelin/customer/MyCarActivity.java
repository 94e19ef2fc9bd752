/*
 * Shows the user's cars and lets them add or delete one; when opened with EXTRA_SELECT true,
 * tapping a car returns it to the caller as EXTRA_CAR. The add menu opens CarAddActivity for a
 * result, and any RESULT_OK coming back reloads the whole list. Long-pressing a car stores it in
 * carInfo and asks for confirmation, after which delCar deletes that car on the server and then
 * from the list.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.MyCarAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.CarResult;
import com.calnelin.customer.dialog.CustomDialog;
import com.calnelin.customer.interf.CustomDialogListener;
import com.calnelin.customer.request.CarRequest;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱车
 */
public class MyCarActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	public static final String EXTRA_CAR = "EXTRA_CAR";//已选车型
	public static final String EXTRA_SELECT = "EXTRA_SELECT";//是不是选择界面
	private List<CarResult.CarInfo> listData;
	private MyCarAdapter mAdapter;
	private ListView mListView;
	/**
	 * False unless the caller passes EXTRA_SELECT true; without a bundle it keeps its default of
	 * false.
	 */
	private boolean isSelect;
	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycar);
	}

	@Override
	protected void setView() {
		mListView =(ListView) findViewById(R.id.lv);
	}

	@Override
	protected void setValue() {
		Bundle bundle=getBundle();
		if(bundle!=null){
		isSelect=bundle.getBoolean(EXTRA_SELECT,false);
		}
		listData=new ArrayList<CarResult.CarInfo>();
		mAdapter=new MyCarAdapter(this, listData);
		mListView.setAdapter(mAdapter);
		getData();
		
		setMenuText("添加", new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivityForResult(CarAddActivity.class);
			}
		});
	}

	private void getData() {
		showWaitingDialog();
		// Requests page 1 with size 999 to get all cars in one call, then replaces the list. The
		// waiting dialog is hidden on both success and error.
		CarRequest.getMyCarList(this,1,999, new VolleyListener<CarResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(CarResult response) {
				hideWaitingDialog();
				listData.clear();
				listData.addAll(response.list);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "我的爱车";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//选择模式下返回所选车辆
		if(isSelect){
			Intent data=new Intent();
			data.putExtra(EXTRA_CAR, listData.get(position));
			setResult(RESULT_OK,data);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every RESULT_OK result triggers a full reload, whichever started activity sent it.
		if(resultCode==RESULT_OK){
			getData();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		carInfo=listData.get(position);
		showDelDialog();
		// Returning true consumes the long press, so an item click does not also fire.
		return true;
	}

	private void showDelDialog() {
		new CustomDialog.Builder(this).setTitle("提示").setMessage("确认删除？").setOnCustomDialogListener(new CustomDialogListener(){
			@Override
			public void onSureClicked() {
				super.onSureClicked();
				delCar();
			}
		}).show();
	}
	
	/**
	 * Car chosen by the latest long press; delCar deletes whatever this holds when the dialog is
	 * confirmed.
	 */
	private CarResult.CarInfo carInfo;
	protected void delCar() {
		showWaitingDialog();
		CarRequest.delCar(this,carInfo.id, new VolleyListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(Object arg0) {
				hideWaitingDialog();
				ToastUtils.showToast("删除成功");
				// Removes the stored car by equals() only after the server accepts the deletion;
				// on error the list stays unchanged.
				listData.remove(carInfo);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
}
