package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp (not served): WeChat's answer; errCode 0 is
 * success, -2 cancelled.
 */
public abstract class BaseResp {

	public int errCode;
	public String errStr;

	public abstract int getType();
}
