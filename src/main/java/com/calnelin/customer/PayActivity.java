/*
 * Pays either for a maintenance package passed in through the extras (keep mode) or for a wash
 * top-up chosen from amounts loaded from the server (wash mode, the default). The commit button
 * picks WeChat Pay when rb_weixin is checked and Alipay otherwise. It asks the server for a signed
 * order for the current mode and hands that order to the matching payment wrapper. Both wrappers
 * report back through payFinish, which closes the screen on success. The optional coupon chosen in
 * CouponsActivity goes with every sign request, and the selected top-up id goes with the wash
 * requests.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.alipay.AlipayPay;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.AlipayResult;
import com.calnelin.customer.bean.ChongzhiParamsResult;
import com.calnelin.customer.bean.CouponsResult;
import com.calnelin.customer.bean.WeixinSign;
import com.calnelin.customer.interf.OnPayFinish;
import com.calnelin.customer.request.OrderRequest;
import com.calnelin.customer.util.DensityUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.calnelin.customer.weixinpay.WeiXinPay;
import com.calnelin.customer.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

/**
 * 支付
 */
public class PayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Bundle keys and values that callers use to choose the mode and describe the package. A
	 * missing bundle or type means TYPE_WASH.
	 */
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final int TYPE_KEEP = 1;
	public static final int TYPE_WASH = 2;
	
	public static final String EXTRA_KEEP_ID = "EXTRA_KEEP_ID";
	public static final String EXTRA_KEEP_NAME = "EXTRA_KEEP_NAME";
	public static final String EXTRA_KEEP_PRICE = "EXTRA_KEEP_PRICE";
	
	
	/**
	 * Id of the selected top-up amount. It is set only by setSelect and is sent with both wash
	 * sign requests.
	 */
	private String chongzhiId;
	
	
	private TextView mTvCouponsPrice;
	private TextView mTvPrice, mTvName;
	
	private String mKeepId;
	/**
	 * Coupon picked in CouponsActivity. While it is null, each sign request sends a null coupon
	 * id.
	 */
	private CouponsResult.CouponsInfo mCoupons;
	
	private int mType = TYPE_WASH;
	
	/**
	 * The currently selected top-up item and its check mark, kept so setSelect can clear them when
	 * another item is chosen.
	 */
	private View currentChongzhi, currentImgSl;
	
	private int mWashType = 2;
	
	@Override
	protected void loadLayout(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_pay);
	}
	
	@Override
	protected void setView()
	{
		mTvCouponsPrice = (TextView) findViewById(R.id.tv_des_price);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvName = (TextView) findViewById(R.id.tv_name);
		
	}
	
    /**
     * Loads the top-up amounts behind a waiting dialog. A failed request hides the dialog and
     * closes the screen.
     */
    private void getData() {
        showWaitingDialog();
        OrderRequest.getChongzhiParams(this, new VolleyListener<ChongzhiParamsResult>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
                finish();
            }

            @Override
            public void onResponse(ChongzhiParamsResult response) {
                hideWaitingDialog();
                initChongzhiView(response.list);
            }
        });
    }
    
    /**
     * Builds at most three top-up items from the list and preselects the first, so chongzhiId is
     * already set when the items appear. A null or empty list shows a toast and closes the screen.
     */
    private void initChongzhiView(ArrayList<ChongzhiParamsResult.ChongzhiParams> list) {
		if (list == null || list.size() == 0) {
			ToastUtils.showToast("未获取到充值金额");
			finish();
			return;
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_chongzhi_view);
		for (int i = 0; i < list.size() && i < 3; i++) {
			final View itemView = getLayoutInflater().inflate(R.layout.item_chongzhi, null);
			TextView price = (TextView) itemView.findViewById(R.id.tv_chongzhi_price);
			final ChongzhiParamsResult.ChongzhiParams chongzhiParams = list.get(i);
			price.setText("￥" + chongzhiParams.value + "\n洗车 " + chongzhiParams.rule + "次");
			final View imgChongzhiSl = itemView.findViewById(R.id.img_chongzhi_sl);
			if (i == 0) {
				setSelect(itemView, imgChongzhiSl, chongzhiParams.id);
			}
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setSelect(itemView, imgChongzhiSl, chongzhiParams.id);
				}
			});
			ll.addView(itemView);
			// Layout params are read only after addView. The item was inflated with no parent, so
			// it has LinearLayout params only once the LinearLayout has added it.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
			params.leftMargin = DensityUtils.dp2px(this, 10.0F);
			params.rightMargin = DensityUtils.dp2px(this, 10.0F);
			// Three or more amounts share the row with equal weight, and fewer get a fixed 100dp
			// width each. For example, five amounts show three equal items, while two amounts show
			// two 100dp items, each with 10dp margins on both sides.
			if (list.size() >= 3) {
				params.width = 0;
				params.weight = 1;
			} else {
				params.width = DensityUtils.dp2px(this, 100.0F);
			}
			itemView.setLayoutParams(params);
		}
	}
	
	@Override
	protected void setValue()
	{
		Bundle bundle = getBundle();
		// With no bundle, the screen behaves as wash mode.
		if (bundle != null) {
            mType = bundle.getInt(EXTRA_TYPE, TYPE_WASH);
            // Keep mode shows the package name and price from the extras and never loads top-up
            // amounts.
            if (mType == TYPE_KEEP) {
                findViewById(R.id.ll_keep).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_chongzhi).setVisibility(View.GONE);

                mKeepId = bundle.getString(EXTRA_KEEP_ID);
                mTvName.setText(bundle.getString(EXTRA_KEEP_NAME));
                mTvPrice.setText("￥" + bundle.getString(EXTRA_KEEP_PRICE));
            } else {
                findViewById(R.id.ll_keep).setVisibility(View.GONE);
                findViewById(R.id.ll_chongzhi).setVisibility(View.VISIBLE);
                getData();
            }
        } else {
            findViewById(R.id.ll_keep).setVisibility(View.GONE);
            findViewById(R.id.ll_chongzhi).setVisibility(View.VISIBLE);
            getData();
        }
	}
	
	@Override
	protected void setListener()
	{
		findViewById(R.id.ll_couponse).setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		
		((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(this);
	}
	
	@Override
	protected String getCustomTitle()
	{
		return "支付中心";
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		default:
			break;
		}
	}

	protected void weixinpay(WeixinSign response) {
        hideWaitingDialog();

        // payFinish is registered on WXPayEntryActivity before the payment starts, so the WeChat
        // result reaches the same callback as Alipay.
        WXPayEntryActivity.setOnPayFinish(payFinish);
        WeiXinPay weixinPay = new WeiXinPay(this);
        weixinPay.pay(response);
    }
	
	protected void alipay(String orderInfo)
	{
		hideWaitingDialog();
		
		new AlipayPay(PayActivity.this, payFinish).alipay(orderInfo);
	}
	
	/**
	 * Shared by both payment paths. Success shows a toast and closes the screen. Failure shows the
	 * given message and leaves the screen open for another try.
	 */
	OnPayFinish payFinish = new OnPayFinish()
	{
		@Override
		public void onPaySuccess()
		{
			hideWaitingDialog();
			ToastUtils.showToast("支付成功");
			finish();
		}
		
		@Override
		public void onPayFail(String msg)
		{
			hideWaitingDialog();
			ToastUtils.showToast(msg);
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Opens CouponsActivity in select mode. The chosen coupon comes back in onActivityResult.
		case R.id.ll_couponse:
			Bundle bundle = new Bundle();
			bundle.putBoolean("EXTRA_SELECT", true);
			openActivityForResult(CouponsActivity.class, bundle);
			break;
			
		case R.id.tv_commit:
			// The payment method follows this radio button alone: rb_weixin checked means WeChat
			// Pay, and anything else means Alipay. The mode then decides between the keep and wash
			// requests.
			if (((RadioButton) findViewById(R.id.rb_weixin)).isChecked())
			{
				if (mType == TYPE_KEEP)
				{
					getWeixinSignKeep();
				}
				else
				{
					getWeixinSignWash();
				}
			}
			else
			{
				if (mType == TYPE_KEEP)
				{
					getAlipaySignKeep();
				}
				else
				{
					getAlipaySignWash();
				}
			}
			break;

		}
	}
	
	private void getAlipaySignKeep()
	{
		// Each sign request shows the waiting dialog and hides it on error. On success, the dialog
		// is hidden before the payment is launched.
		showWaitingDialog();
		
		OrderRequest.aliPayKeep(this, mKeepId, mCoupons == null ? null : mCoupons.id, new VolleyListener< AlipayResult >()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				hideWaitingDialog();
			}

			@Override
			public void onResponse(AlipayResult response)
			{
				hideWaitingDialog();
				
				alipay(response.orderStr);
			}
		});
	}

	private void getAlipaySignWash()
	{
		showWaitingDialog();

		OrderRequest.aliPayWash(this, mKeepId, mCoupons == null ? null : mCoupons.id, chongzhiId, new VolleyListener< AlipayResult >()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				hideWaitingDialog();
			}
			
			@Override
			public void onResponse(AlipayResult response)
			{
				hideWaitingDialog();

				alipay(response.orderStr);
			}
		});
	}
	
	private void getWeixinSignKeep()
	{
		showWaitingDialog();
		
		OrderRequest.weixinPaykeep(this, mKeepId, mCoupons == null ? null : mCoupons.id, new VolleyListener< WeixinSign >()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				hideWaitingDialog();
			}

			@Override
			public void onResponse(WeixinSign response)
			{
				// The dialog is hidden inside weixinpay rather than here.
				weixinpay(response);
			}
		});
	}

	private void getWeixinSignWash()
	{
		showWaitingDialog();

		OrderRequest.weixinPayWash(this, mKeepId, mCoupons == null ? null : mCoupons.id,
				chongzhiId, new VolleyListener< WeixinSign >()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						hideWaitingDialog();
					}

					@Override
					public void onResponse(WeixinSign response)
					{
						weixinpay(response);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// CouponsActivity is the only screen opened for result here, so any OK result is read as a
		// coupon and its prize is shown as the discount.
		if (resultCode == RESULT_OK) {
			mCoupons = (CouponsResult.CouponsInfo) data.getSerializableExtra("EXTRA_COUPONS");
			
			mTvCouponsPrice.setText("减" + mCoupons.coupon.prize + "元");
		}
	}

	/**
	 * Keeps a single selection. The previous item loses its selected state and check mark, the new
	 * item gets both, and its id becomes chongzhiId.
	 */
	private void setSelect(View chongzhiView, View imgSl, String chongzhiId) {
		if (currentChongzhi != null) {
			currentChongzhi.setSelected(false);
		}
		if (currentImgSl != null) {
			currentImgSl.setVisibility(View.INVISIBLE);
		}
		this.chongzhiId = chongzhiId;
		chongzhiView.setSelected(true);
		imgSl.setVisibility(View.VISIBLE);
		
		currentChongzhi = chongzhiView;
		currentImgSl = imgSl;
	}
	
}
