package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseReq (not served): a request sent to WeChat.
 */
public abstract class BaseReq {

	public abstract int getType();
}
