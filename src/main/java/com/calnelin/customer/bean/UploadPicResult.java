/*
 * Carries one imageUrl string and has no behavior.
 */
package com.calnelin.customer.bean;

public class UploadPicResult {
	public String imageUrl;
}
