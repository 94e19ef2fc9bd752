/*
 * Starts a WeChat payment from server-signed order data. The constructor creates the WeChat API
 * handle for the configured app id and registers it. pay then checks that WeChat is installed and
 * supports the API. If either check fails, it hides the activity's waiting dialog and shows a
 * toast. Otherwise it copies the signed fields into a pay request and sends that request to
 * WeChat.
 */
package com.calnelin.customer.weixinpay;

import android.util.Log;

import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.WeixinSign;
import com.calnelin.customer.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 描述： 微信支付
 */

public class WeiXinPay {
	
	private static final String TAG = WeiXinPay.class.getSimpleName();

	Map<String,String> resultunifiedorder;
	StringBuffer sb;
	
	IWXAPI msgApi;
	
	private BaseActivity mAct;
	
	public WeiXinPay(BaseActivity act) {
		super();
		this.mAct = act;
		sb = new StringBuffer();
		msgApi = WXAPIFactory.createWXAPI(act, Constants.APP_ID,false);
		msgApi.registerApp(Constants.APP_ID);
	}

	/**
	 * 微信支付
	 * @param weixinInfo
	 */
	public void pay(WeixinSign weixinInfo) {
		
		//检测是否安装微信
		if(!msgApi.isWXAppInstalled())
		{
			mAct.hideWaitingDialog();
			ToastUtils.showToast("您还未安装微信");
			return;
		}
		
		//检测微信版本是否支持微信支付
		else if(!msgApi.isWXAppSupportAPI())
		{
			mAct.hideWaitingDialog();
			ToastUtils.showToast("您的微信版本不支持支付");
			return;
		}
		else{
			genPayReq(weixinInfo);
		}
	}
	
    private void genPayReq(WeixinSign weixinInfo) {
    	
    	Log.e("weixinInfo", weixinInfo.toString());
    	
        PayReq req = new PayReq();
        req.appId=weixinInfo.appid;

        req.partnerId=weixinInfo.partnerid;

        req.prepayId = weixinInfo.prepayid;
        req.nonceStr = weixinInfo.noncestr;
        req.timeStamp = weixinInfo.timestamp;

        req.packageValue = weixinInfo.pkg;

        // The signature is passed through as received; nothing here computes or checks it, so each
        // field above must match what was signed.
        req.sign = weixinInfo.sign;

        req.extData	= "app data"; // optional
        msgApi.sendReq(req);
    }
}
