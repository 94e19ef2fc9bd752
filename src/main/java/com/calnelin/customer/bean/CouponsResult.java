/*
 * Holds a list of coupon entries. Each entry wraps a coupon definition together with its own id,
 * use number and end time.
 */
package com.calnelin.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponsResult {

	public ArrayList<CouponsInfo> list;

	public class CouponsInfo implements Serializable {

		private static final long serialVersionUID = 8553721822783620345L;

		public Coupons coupon;
		public String couponId; // 优惠券使用的编号
		/**
		 * Reuses TopicResult.CreateTime, so the end time arrives as an object holding a long time
		 * value, not as a string.
		 */
		public TopicResult.CreateTime endTime;
		public String id; // 优惠卷ID

	}

	public class Coupons implements Serializable {

		private static final long serialVersionUID = -8321071206732142680L;
		public String couponNo;
		public String description; // 优惠的描述
		public String id; // 优惠卷ID
		public String limit; // 消费的最小限值
		public String name; // 优惠卷的名称
		public String prize; // 优惠金额
		public int type;

	}

}
