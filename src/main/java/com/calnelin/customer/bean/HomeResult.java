/*
 * Holds a list of home entries, each with an id, name, subtitle, image URL and link URL, all as
 * strings.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class HomeResult {
	
	public ArrayList<HomeInfo> list;
	
	public class HomeInfo {
		
		public String id;
		public String imageUrl;
		public String linkUrl;
		public String name;
		public String subTitle;  //副标题
		
	}
	
}
