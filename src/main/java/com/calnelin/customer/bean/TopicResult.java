/*
 * Holds a list of topics, each with a title, subtitle, detail, counts and a picture as strings,
 * plus a createTime object.
 */
package com.calnelin.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicResult {

	public ArrayList<TopicInfo> list;

	public class TopicInfo implements Serializable {

		private static final long serialVersionUID = 907627660866835268L;

		public String id;
		public String title;
		public CreateTime createTime;
		public String subTitle;            //副标题
		public String ciewCount;          //观看的数量
		public String detail;             //需要显示的头部
		public String dislayDetail;
		public String goodCount;          // Good的数量
		public String subjectCommentsSize; //评论的数量
		public String pic;                // 图片
	}
	
	public class CreateTime implements Serializable{
		
		private static final long serialVersionUID = -5540699958915215577L;

		/**
		 * A long number. CouponsResult reuses this type for coupon end times.
		 */
		public long time;
	}
}
