/*
 * Carries one sessionId string and has no behavior.
 */
package com.calnelin.customer.bean;

public class SendCodeResult {
	public String sessionId;
}
