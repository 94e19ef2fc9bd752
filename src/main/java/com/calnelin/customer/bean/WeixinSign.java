package com.calnelin.customer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat pay parameters signed by the server, passed unchanged into the pay request.
 */
public class WeixinSign implements Serializable {

	private static final long serialVersionUID = 4170283319578021604L;

	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	/**
	 * The package value ("Sign=WXPay"); read from "pkg" or "package".
	 */
	@SerializedName(value = "pkg", alternate = {"package"})
	public String pkg;
	public String sign;

	@Override
	public String toString() {
		return "WeixinSign{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
				+ ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", pkg=" + pkg + ", sign=" + sign + "}";
	}
}
