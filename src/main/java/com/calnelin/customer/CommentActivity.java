/*
 * Lets the user rate the business behind an order with one to five stars, pick labels, and submit
 * the review. The order comes in under EXTRA_ORDER, and its business id is used to fetch the label
 * choices, which initTag turns into toggleable tag views. commit sends the business id, the score,
 * the selected label ids joined by commas, and the order id, then returns RESULT_OK. list and
 * mLableView are read together by index, so entry i of each describes the same label.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.LableResult;
import com.calnelin.customer.bean.LableResult.LableInfo;
import com.calnelin.customer.bean.OrderResult.OrderInfo;
import com.calnelin.customer.request.OrderRequest;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.calnelin.customer.widget.FixGridLayout;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements OnClickListener {
	public static final String EXTRA_ORDER = "EXTRA_ORDER";
	private TextView mTvName;
	private TextView mTvTime;
	private OrderInfo mOrder;
	private ImageView rating1;
	private ImageView rating2;
	private ImageView rating3;
	private ImageView rating4;
	private ImageView rating5;
	/**
	 * Ranges from 0 to 5 and stays 0 until a star is tapped; commit sends whatever value it holds.
	 */
	private int score;
	private FixGridLayout tagView;
	private ArrayList<LableInfo> list = new ArrayList<LableInfo>();
	/**
	 * Index-aligned with list: view i is the tag for label i, and getLableList depends on that
	 * pairing.
	 */
	private ArrayList<TextView> mLableView = new ArrayList<TextView>();

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment);
	}

	@Override
	protected void setView() {
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		rating1 = (ImageView) findViewById(R.id.rating1);
		rating2 = (ImageView) findViewById(R.id.rating2);
		rating3 = (ImageView) findViewById(R.id.rating3);
		rating4 = (ImageView) findViewById(R.id.rating4);
		rating5 = (ImageView) findViewById(R.id.rating5);
		tagView = (FixGridLayout) findViewById(R.id.tagView);
	}

	@Override
	protected void setValue() {
		Bundle bundle = getBundle();
		if (bundle != null) {
			mOrder = (OrderInfo) bundle.getSerializable(EXTRA_ORDER);
			// A missing business leaves the name blank, and the same null check guards the
			// business id in getData and commit.
			mTvName.setText(mOrder.business == null ? "" : mOrder.business.name);
			mTvTime.setText(mOrder.createTime);
		}
		// Starts with every star cleared and the score at 0.
		setScore(0);
		getData();
	}

	private void getData() {
		showWaitingDialog();
		OrderRequest.getOrderLables(this, mOrder.business == null ? "" : mOrder.business.id, new VolleyListener<LableResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();
			}

			@Override
			public void onResponse(LableResult response) {
				hideWaitingDialog();
				initTag(response.list);
			}
		});

	}

	private void initTag(ArrayList<LableInfo> list) {
		// Keeps the server's list so that getLableList can pair each label with the view added to
		// mLableView at the same index.
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			TextView tagItem = (TextView) getLayoutInflater().inflate(R.layout.item_tag, null);
			mLableView.add(tagItem);
			// The tag text is the label name, a space, and its count, for example "Friendly 12".
			tagItem.setText(list.get(i).labelName + " " + list.get(i).num);
			tagItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap flips the tag's selected state, and commit reads that state through
					// getLableList.
					tagItem.setSelected(!tagItem.isSelected());
				}
			});
			tagView.addView(tagItem);
		}

	}

	@Override
	protected void setListener() {
		rating1.setOnClickListener(this);
		rating2.setOnClickListener(this);
		rating3.setOnClickListener(this);
		rating4.setOnClickListener(this);
		rating5.setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
	}

	@Override
	protected String getCustomTitle() {
		return "商家评价";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			commit();
			break;
		case R.id.rating1:
			setScore(1);
			break;
		case R.id.rating2:
			setScore(2);
			break;
		case R.id.rating3:
			setScore(3);
			break;
		case R.id.rating4:
			setScore(4);
			break;
		case R.id.rating5:
			setScore(5);
			break;
		default:
			break;
		}
	}

	private void commit() {
		showWaitingDialog();
		// The score is sent as it stands, so submitting without tapping a star sends 0.
		OrderRequest.comment(this, mOrder.business == null ? "" : mOrder.business.id, score, getLableList(), mOrder.id, new VolleyListener<LableResult>() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				hideWaitingDialog();

			}

			@Override
			public void onResponse(LableResult response) {
				hideWaitingDialog();
				ToastUtils.showToast("评价成功");
				setResult(RESULT_OK);
				finish();

			}

		});
	}

	/**
	 * Builds the comma-joined ids of the selected tags. For example, with labels 3, 7 and 9 and
	 * only 3 and 9 selected, the loop yields "3,9," and the trailing comma is cut to give "3,9";
	 * with nothing selected it returns "".
	 */
	private String getLableList() {
		String lableIdList = "";
		for (int i = 0; i < list.size(); i++) {
			if (mLableView.get(i).isSelected()) {
				lableIdList += list.get(i).id + ",";
			}
		}

		return StringUtils.isEmptyString(lableIdList) ? "" : lableIdList.substring(0, lableIdList.length() - 1);
	}

	/**
	 * Clears all five stars and then selects the first score of them. For example, setScore(3)
	 * selects rating1 to rating3 and leaves 4 and 5 off, 0 leaves all five off, and any value
	 * above 5 selects all five.
	 */
	private void setScore(int score) {
		this.score = score;
		rating1.setSelected(false);
		rating2.setSelected(false);
		rating3.setSelected(false);
		rating4.setSelected(false);
		rating5.setSelected(false);
		if (score > 0) {
			rating1.setSelected(true);
		}
		if (score > 1) {
			rating2.setSelected(true);
		}
		if (score > 2) {
			rating3.setSelected(true);
		}
		if (score > 3) {
			rating4.setSelected(true);
		}
		if (score > 4) {
			rating5.setSelected(true);
		}

	}
}
