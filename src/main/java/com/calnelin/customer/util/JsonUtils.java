/*
 * Thin wrappers over one shared Gson instance, which can be reused across threads, for parsing
 * JSON into a class and serializing objects.
 */
package com.calnelin.customer.util;

import com.google.gson.Gson;

/**
 * Json转换（Gson）
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	private JsonUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static <T> T json2Obj(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static String obj2Json(Object obj) {
		return GSON.toJson(obj);
	}
}
