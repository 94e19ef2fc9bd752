/*
 * Holds a user id, a token and a code, all as strings. Unlike in RongCloudConnect, code here is a
 * string, not an int.
 */
package com.calnelin.customer.bean;

public class RyToken {
    /**
     * code : 融云链接请求响应码
     */
    public String userId;
    public String token;
    public String code;
}
