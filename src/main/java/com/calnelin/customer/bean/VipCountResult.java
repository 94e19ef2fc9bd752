/*
 * Carries two counts as strings, so callers must parse them before doing arithmetic.
 */
package com.calnelin.customer.bean;

public class VipCountResult {
	
	// 洗车的次数
	public  String  washTimeCount;
	
	//保养的次数
	public  String  maintenanceCount;
	
}
