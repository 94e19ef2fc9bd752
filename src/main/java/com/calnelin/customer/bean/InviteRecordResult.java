/*
 * Holds invite records, each with reward and spend amounts as strings and a member given as a
 * LoginResult.MemberInfo.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class InviteRecordResult {
	
	public ArrayList<InviteRecord> list;
	
	public class InviteRecord{


		public String reward; 		// 奖励
		public String totalFee; 	// 消费金额
		public LoginResult.MemberInfo member; 	// User对象


	}
	
}
