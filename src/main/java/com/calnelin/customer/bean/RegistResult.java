/*
 * Carries a user id and a RyToken, the same token type that LoginResult uses.
 */
package com.calnelin.customer.bean;

public class RegistResult {
	
	public String id;	//用户id
	
	public RyToken ryToken;
	
}
