/*
 * Null-safe string checks: emptiness after trimming, so "  " counts as empty, and equality where
 * two nulls match but null never equals a string.
 */
package com.calnelin.customer.util;

/**
 * 字符串工具
 */
public class StringUtils {
	private StringUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * null、空串或只有空白时为空
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 两个字符串相等（都为null也算相等）
	 */
	public static boolean isEqualsString(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}
}
