/*
 * Carries one string field, orderStr, parsed from a response, with no logic.
 */
package com.calnelin.customer.bean;

public class AlipayResult {
	
	public String orderStr;

}
