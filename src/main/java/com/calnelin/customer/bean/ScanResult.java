/*
 * Carries a car id and a user id as strings, with no logic.
 */
package com.calnelin.customer.bean;

public class ScanResult {
	
	public String car_id;
	public String user_id;
	
}
