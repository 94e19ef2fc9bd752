/*
 * Lists the user's bank cards in a ListView, returns a tapped card to the caller, and deletes a
 * long-pressed card once the user confirms. The card list comes from BankRequest.getCard and is
 * reloaded when the add-card screen comes back with RESULT_OK. listData is the one list the
 * adapter reads, so every change is made to it in place and followed by notifyDataSetChanged.
 * setValue needs mListView, so setView must have run before it. mDelBankInfo carries the
 * long-pressed card from onItemLongClick to delCard.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.CardAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.BankListResult;
import com.calnelin.customer.bean.BankListResult.BankInfo;
import com.calnelin.customer.dialog.CustomDialog;
import com.calnelin.customer.dialog.CustomDialog.Builder;
import com.calnelin.customer.interf.CustomDialogListener;
import com.calnelin.customer.request.BankRequest;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡页面
 * 
 */
public class CardSelectActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener {
	private ListView mListView;
	private CardAdapter mAdapter;
	/**
	 * The same instance is handed to CardAdapter, so it is only cleared, filled or shrunk in place
	 * and never replaced.
	 */
	private List<BankInfo> listData;
	public static final String EXTRA_CARD = "EXTRA_CARD";
	/**
	 * The card the caller passed in under EXTRA_CARD, passed to the adapter on each load; it stays
	 * null when no bundle was given.
	 */
	private BankInfo mBankInfo;
	/**
	 * Set by each long press and read by delCard after the user confirms, so it always names the
	 * most recently long-pressed card.
	 */
	private BankInfo mDelBankInfo;

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_card);
	}

	@Override
	protected void setView() {
		mListView = (ListView) findViewById(R.id.lv_card);
		setMenuText("新增卡片", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened for a result so that onActivityResult can reload the list after a card is
				// added.
				openActivityForResult(CardAddActivity.class);

			}
		});
	}

	@Override
	protected void setValue() {
		Bundle bundle = getBundle();
		if (bundle != null) {
			mBankInfo = (BankInfo) bundle.getSerializable(EXTRA_CARD);
		}
		listData = new ArrayList<BankListResult.BankInfo>();
		mAdapter = new CardAdapter(this, listData);
		mListView.setAdapter(mAdapter);
		getData();
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	private void getData() {
		showWaitingDialog();
		BankRequest.getCard(this, new VolleyListener<BankListResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();

			}

			@Override
			public void onResponse(BankListResult response) {
				hideWaitingDialog();
				// Clearing first makes a reload after adding a card replace the rows instead of
				// appending duplicates.
				listData.clear();
				listData.addAll(response.list);
				mAdapter.setCheckBank(mBankInfo);
				mAdapter.notifyDataSetChanged();
			}

		});
	}

	@Override
	protected String getCustomTitle() {
		return "选择银行卡";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as RESULT_CANCELED from a back press, leaves the list as it is.
		if (resultCode == RESULT_OK) {
			getData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BankInfo bankInfo = listData.get(position);
		Intent data = new Intent();
		data.putExtra(EXTRA_CARD, bankInfo);
		// The chosen card goes back under EXTRA_CARD, the same key the caller uses to pass the
		// current card in.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		mDelBankInfo = listData.get(position);
		showDelDialog();
		// Returning true consumes the long press, so no item click fires for the same touch.
		return true;
	}

	private void showDelDialog() {
		Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否删除该银行卡？");
		builder.setOnCustomDialogListener(new CustomDialogListener() {
			@Override
			public void onSureClicked() {
				super.onSureClicked();
				// Deletion only starts from the dialog's confirm button, and dismissing the dialog
				// leaves the card in place.
				delCard();
			}
		});
		builder.show();
	}

	protected void delCard() {
		showWaitingDialog();
		BankRequest.delCard(this, mDelBankInfo.id, new VolleyListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(Object response) {
				hideWaitingDialog();
				ToastUtils.showToast("删除成功");
				// Drops the deleted card from the local list instead of reloading the list from
				// the server.
				listData.remove(mDelBankInfo);
				mAdapter.notifyDataSetChanged();
			}

		});
	}

}
