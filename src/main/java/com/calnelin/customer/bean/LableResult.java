/*
 * Holds a list of labels, each with an id, a name and a count kept as a string.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class LableResult {
	
	public ArrayList<LableInfo> list;
	
	public class LableInfo{
		
		public String labelName;
		public String num;
		public String id;
	}
	

}
