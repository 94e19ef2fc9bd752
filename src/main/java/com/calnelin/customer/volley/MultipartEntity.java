/*
 * Builds a multipart/form-data body in memory, appending each part after the random boundary.
 * getBody copies the parts and adds the closing delimiter, so all parts must be added first, and
 * getContentType must be sent so the server knows the same boundary.
 */
package com.calnelin.customer.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * multipart/form-data请求体
 */
public class MultipartEntity {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * A random UUID with its dashes removed keeps the boundary unlikely to appear inside part
	 * data.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void addStringPart(String key, String value) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n"
				+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + value + "\r\n");
	}

	/**
	 * 文件部分，文件名为key.jpg
	 */
	public void addBinaryPart(String key, byte[] data) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key + ".jpg\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n");
		out.write(data, 0, data.length);
		write("\r\n");
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public byte[] getBody() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			out.writeTo(body);
			// The closing delimiter goes onto a copy, so calling getBody again returns the same
			// bytes.
			body.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return body.toByteArray();
	}

	private void write(String s) {
		byte[] bytes = s.getBytes(UTF_8);
		out.write(bytes, 0, bytes.length);
	}
}
