/*
 * Holds a list of orders and a total count. Each order links a car, a business and a member
 * through nested types and keeps its type and status as ints.
 */
package com.calnelin.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderResult {

	public ArrayList<OrderInfo> list;
	public int totalCount; // 可以获取的总项数

	public class OrderInfo implements Serializable {

		private static final long serialVersionUID = 2967415097344204732L;
		/**
		 * 车辆
		 */
		public CarInfo car;
		public BusinessInfo business;
		public MemberInfo member;
		public int type; // 该单的类型
		public String createTime;
		public String id;
		public String orderNo; // 该单的编码
		public int status; // 该单的状态
	}

	/**
	 * A separate type from CarResult.CarInfo, carrying only brand, type and number, so the two are
	 * not interchangeable.
	 */
	public class CarInfo implements Serializable {

		private static final long serialVersionUID = -7144517268667995668L;

		public String carBrand; // 汽车的品牌
		public String carType; // 汽车的型号
		public String carNumber; // 汽车的车架号

	}

	public class BusinessInfo implements Serializable {

		private static final long serialVersionUID = -6113449859803503283L;
		public String name; // 商家的名称
		public String id; // 商家的ID

	}

	/**
	 * A separate type from LoginResult.MemberInfo despite the shared name; it carries only an
	 * avatar, a name and an id.
	 */
	public class MemberInfo implements Serializable {

		private static final long serialVersionUID = -7162654890492493161L;
		public String headerUrl; // 用户的头像
		public String name; // 用户的名称
		public String id; // 用户的ID

	}

}
