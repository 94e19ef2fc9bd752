/*
 * A profile record. Identity, contact and personal fields are strings, joined club ids are a list,
 * and follow, fan, activity, car and order counts are ints.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class UserInfo {

	public String uid;

	/**
	 * 昵称
	 */
	public String nickname;

	/**
	 * 真实姓名
	 */
	public String realname;

	public String mobile;

	public String email;

	public String passwd;

	public String gender;

	public String avatar;

	public String age;

	public String profession;

	public String emotion;

	public String dream;

	public String signature;

	/**
	 * 加入的车会id
	 */
	public ArrayList<String> clubIds;

	/**
	 * 关注数量
	 */
	public int adoreCount;

	/**
	 * 粉丝数量
	 */
	public int fansCount;

	/**
	 * 活动数量
	 */
	public int activityCount;

	/**
	 * 爱车数量
	 */
	public int coachCount;

	/**
	 * 订单数量
	 */
	public int orderCount;
}
