/*
 * Carries a single businessId string and has no behavior.
 */
package com.calnelin.customer.bean;

public class BusinessScanResult {

	public String businessId;
}
