/*
 * Holds a list of comments. Each comment pairs a member's avatar and login name with detail text,
 * an int score and a list of labels.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class CommentResult {
	
	public ArrayList<CommentInfo> list;
	
	public class CommentInfo{
		public MemberInfo member;
		public String id;
		public String detail;
		public int score;
		public ArrayList<LabelInfo> lables;
		
		
	}
	public class LabelInfo{
		
		public String labelName;
	
	}
	public class MemberInfo{
		
		public String headerUrl;
		public String loginName;
	}
	

}
