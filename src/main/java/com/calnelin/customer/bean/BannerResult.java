/*
 * Wraps one banner with an image URL, content text, an id and an integer status.
 */
package com.calnelin.customer.bean;

public class BannerResult {
	
	public BannerInfo banner;
	
	public class BannerInfo {
		
		public String bannerUrl;
		public String content;
		public String id;
		public int status;     //状态
	}
	
}
