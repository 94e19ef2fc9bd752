/*
 * Holds one page of messages plus the page count. Each message has an id, title, detail, receiver
 * type, and creation and update times as strings.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class MessageResult {
	
	public ArrayList<MessageInfo> list;
	public int pageCount;
	
	public class MessageInfo{
		
		public String createTime;
		public String detail;
		public String id;
		public String receiverType;
		public String title;
		public String updateTime;
	}

}
