package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest {

	public String name;
	public String value;
	
	public final String toJson() {
		JSONObject mainObject = new JSONObject();
		try {
			byte[] table = encodedTable;
			int nameKey = table[4] - 1;
			mainObject.put(decodeString(nameKey, nameKey, nameKey | 7).intern(), name);
			byte valueKey = table[4];
			mainObject.put(decodeString(valueKey, valueKey, -valueKey).intern(), value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObject.toString();
	}
	
	private static final byte[] encodedTable = {
	};
	
	private static String decodeString(int valueSeed, int lengthOffset, int indexSeed) {
		byte[] x = encodedTable;
		int k = indexSeed + 4;
		byte[] out = new byte[11 - lengthOffset * 2];
		for (int idx = 0, off = 10 - lengthOffset * 2, value = 99 + valueSeed; ;) {
			out[idx] = (byte) value;
			if (idx == off) break;
			value += x[++k];
			idx++;
		}
		return new String(out, 0);
	}
}
