/*
 * Shows a payment QR code that carries the member id and the chosen car id as JSON, along with the
 * remaining wash and maintenance counts. The last car used for payment is read from SPUtils and
 * matched against the car list from the server. setState then makes the chosen car current: it
 * saves the car back, shows its brand and redraws the code. Picking another car in MyCarActivity
 * also goes through setState.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.CarResult;
import com.calnelin.customer.bean.ScanResult;
import com.calnelin.customer.bean.VipCountResult;
import com.calnelin.customer.request.CarRequest;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.JsonUtils;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.ScreenUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

/**
 * 付款码
 */
public class PayCodeActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView mImgCode;
	private TextView mTvCar, mTvDes;
	
	private CarResult.CarInfo mCarInfo;
	
	@Override
	protected void loadLayout(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_pay_code);
	}

	@Override
	protected void setView()
	{
		mTvCar = (TextView) findViewById(R.id.tv_car);
		mTvDes = (TextView) findViewById(R.id.tv_des);
		mImgCode = (ImageView) findViewById(R.id.img_code);
	}

	@Override
	protected void setValue()
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImgCode.getLayoutParams();
		
		// The code is a square 70% of the screen width. On a 1080 px wide screen, that is 756 px.
		layoutParams.width = layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 0.7);
		mImgCode.setLayoutParams(layoutParams);
		
		// Draws a code with an empty car id right away, so the image is not blank while the car
		// list loads.
		createQR("");
		
		if (!StringUtils.isEmptyString(SPUtils.getInstance().readPayCar()))
		{
			// mCarInfo holds only the remembered car; the car list response decides which car is
			// actually shown.
			mCarInfo = JsonUtils.json2Obj(SPUtils.getInstance().readPayCar(), CarResult.CarInfo.class);
		}
		
		getMyCarList();
		getUserInfo();
	}
	
	private void getUserInfo()
	{
		UserRequest.getVipCount(PayCodeActivity.this, SPUtils.getInstance().readMemberId(), new VolleyListener< VipCountResult >()
		{
			// A failed request leaves the counts text as the layout set it.
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}

			@Override
			public void onResponse(VipCountResult response)
			{
				// Skips the update once the screen is finishing, because the response can arrive
				// after that.
				if (!isFinishing())
				{
					mTvDes.setText("剩余洗车次数：" + response.washTimeCount + "次 | 剩余保养次数：" + response.maintenanceCount + "次");
				}
			}
		});
	}
	
	private void getMyCarList()
	{
		showWaitingDialog();
		
		CarRequest.getMyCarList(PayCodeActivity.this, 1, 999, new VolleyListener< CarResult >()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				hideWaitingDialog();
				((TextView) findViewById(R.id.tv_change_car)).setText("添加爱车");
			}

			@Override
			public void onResponse(CarResult response)
			{
				hideWaitingDialog();
				// With no cars, the link text becomes an add-car prompt and the code keeps its
				// empty car id.
				if (response.list == null || response.list.size() == 0)
				{
					((TextView) findViewById(R.id.tv_change_car)).setText("添加爱车");
				}
				else
				{
					if (mCarInfo != null)
					{
						// prefer the car that was last used for payment
						for (int i = 0; i < response.list.size(); i++)
						{
							if (TextUtils.equals(mCarInfo.id, response.list.get(i).id))
							{
								setState(response.list.get(i));
								
								return;
							}
						}
						// A remembered car that is no longer in the list falls back to the first
						// car.
						setState(response.list.get(0));
					}
					else
					{
						setState(response.list.get(0));
					}
				}
			}
		});
	}
	
	protected void setState(CarResult.CarInfo carInfo)
	{
		// Saves the car as JSON so the next visit starts from it, then updates the brand and the
		// code.
		SPUtils.getInstance().savePayCar(JsonUtils.obj2Json(carInfo));
		
		mTvCar.setText(carInfo.carBrand);
		createQR(carInfo.id);
	}
	
	private void createQR(String carid)
	{
		ScanResult scanResult = new ScanResult();
		scanResult.user_id = SPUtils.getInstance().readMemberId();
		scanResult.car_id = carid;
		String code = JsonUtils.obj2Json(scanResult);
		
		createQRCode(code);
	}
	
	private void createQRCode(final String code)
	{
		// Posted to the image view so it runs after layout, when getWidth returns the measured
		// size rather than 0.
		mImgCode.post(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap qrcodeBitmap;
				try
				{
					qrcodeBitmap = EncodingHandler.createQRCode(code,
							mImgCode.getWidth());
					mImgCode.setImageBitmap(qrcodeBitmap);
				}
				catch (WriterException e)
				{
					// An encoding failure is only logged, and the image keeps whatever it showed
					// before.
					e.printStackTrace();
				}
			}
		});
	}

	private void getData(String id)
	{
		CarRequest.getCar(this, id, new VolleyListener< CarResult.CarInfo >()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}
			
			@Override
			public void onResponse(CarResult.CarInfo response)
			{
				setState(response);
			}
		});
	}
	
	@Override
	protected void setListener()
	{
		findViewById(R.id.tv_change_car).setOnClickListener(this);
	}

	@Override
	protected String getCustomTitle()
	{
		return "付款码";
	}

	@Override
	public void onClick(View v)
	{
		// Only tv_change_car is given this listener, so any click opens MyCarActivity in select
		// mode.
		Bundle bundle = new Bundle();
		bundle.putBoolean("EXTRA_SELECT", true);
		openActivityForResult(MyCarActivity.class, bundle);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// MyCarActivity is the only screen opened for result here, so an OK result carries the
		// chosen car in EXTRA_CAR.
		if (resultCode == RESULT_OK) {
			mCarInfo = (CarResult.CarInfo) data.getSerializableExtra("EXTRA_CAR");
			
			setState(mCarInfo);
		}
	}
}
