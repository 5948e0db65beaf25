package com.caldefen.android;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonUtil {

	private static Gson gson = new GsonBuilder()
			.disableHtmlEscaping().create();
	
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
