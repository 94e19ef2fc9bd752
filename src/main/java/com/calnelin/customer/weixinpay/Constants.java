package com.calnelin.customer.weixinpay;

/**
 * 常量
 */
public class Constants {
    /**
     * 微信 APP_ID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
