/*
 * Holds the custom push-message permission name as a constant.
 */
package com.calnelin.customer;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.calnelin.customer.permission.JPUSH_MESSAGE";
	}
}
