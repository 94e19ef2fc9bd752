/*
 * Holds a list of items, each with name, description, number, price and state strings. Each item
 * also has a nested list of maintenance entries, each an id plus a status string.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class KeepResult {
	
	public ArrayList<KeepInfo> list;
	
	public class KeepInfo {
		
		public String description; //描述
		public String id;
		public String name;  //名称
		public String number;
		public String price;
		public String state; //状态
		public ArrayList<Maintenance> businessMaintenances; //保养列表
		
	}
	
	public class Maintenance {
		
		public String status; //状态
		public String id;
		
	}
	
}
