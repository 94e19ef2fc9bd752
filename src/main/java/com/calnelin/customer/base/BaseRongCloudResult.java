/*
 * Holds the numeric status code and error text of a server response.
 */
package com.calnelin.customer.base;

import java.io.Serializable;

/**
 * 融云服务端接口的返回：code为200时成功
 */
public class BaseRongCloudResult implements Serializable {
	public int code;
	public String errorMessage;
}
