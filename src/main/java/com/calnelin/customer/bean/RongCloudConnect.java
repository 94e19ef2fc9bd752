/*
 * Adds an int code and a token string on top of BaseRongCloudResult.
 */
package com.calnelin.customer.bean;

import com.calnelin.customer.base.BaseRongCloudResult;

/**
 * 融云链接请求响应结果
 */
public class RongCloudConnect extends BaseRongCloudResult{
    public int code;
    public String token;
}
