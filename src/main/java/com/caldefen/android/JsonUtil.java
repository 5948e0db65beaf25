package com.caldefen.android;

import r8.JsonConverter;
import r8.JsonConverterBuilder;

public final class JsonUtil {

	private static JsonConverter gson = new JsonConverterBuilder()
			.configure().build();
	
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
