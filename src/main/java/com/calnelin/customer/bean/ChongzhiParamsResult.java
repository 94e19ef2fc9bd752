/*
 * Holds a list of option entries, each with an id, a value, a reward, rule text and an int status.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class ChongzhiParamsResult {
	public ArrayList<ChongzhiParams> list;
	
	public class ChongzhiParams{
		public String id;
		public String value;
		public String reward;
		public int status;
		public String rule;
	}
}
