/*
 * Holds a list of items with an id, a name and an int state, plus a washCar string.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class ServiceResult {

	public ArrayList<KeepInfo> list;

	public String washCar;

	public class KeepInfo {

		public String id;
		public String name;
		public int state; // 状态
	}

}
