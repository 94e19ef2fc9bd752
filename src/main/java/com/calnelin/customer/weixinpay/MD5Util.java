/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits. A null or empty charset name means
 * UTF-8. An unknown charset or missing algorithm is rethrown as IllegalStateException.
 */
package com.calnelin.customer.weixinpay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，返回小写十六进制
 */
public class MD5Util {

	/**
	 * @param charsetname 为空时按UTF-8取字节
	 */
	public static String MD5Encode(String origin, String charsetname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = (charsetname == null || "".equals(charsetname)) ? origin.getBytes("UTF-8") : origin.getBytes(charsetname);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
