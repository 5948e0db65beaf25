package com.caldefen.android;

import com.caldefen.android.internal.lorriro.engine.BasicThreatInfo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal utility class for converting ThreatInfo objects to JSONObjects.
 */
public final class ThreatInfoJson extends JSONObject {

	private static final byte[] table = {};

	private static int seed = 131;

	private static String decodeString(int num, int num1, int num2) {
		num = num * 3 + 4;
		num2 *= 8;
		num1 = 116 - num1;
		byte abyte0[] = new byte[num2 + 4];
		num2 += 3;
		int i = 0;
		for (;; num1 += table[num++] + 2) {
			abyte0[i] = (byte) num1;
			if (i == num2)
				return new String(abyte0, 0);
			i++;
		}
	}
	
	public static JSONArray toJsonArray(List threatInfo) throws JSONException { 
		JSONArray threatInfoJsonArr = new JSONArray();
		Iterator it = threatInfo.iterator();
		while (it.hasNext()) {
			BasicThreatInfo basicThreatInfo = (BasicThreatInfo) it.next();
			JSONObject jsonObj = new JSONObject();
			int key = seed & 0xe;
			jsonObj.put(decodeString(key, key - 2, key - 1).intern(), basicThreatInfo.getThreatClass());
			jsonObj.put(decodeString(0, -table[17], 0).intern(), basicThreatInfo.getThreatInfo());
			jsonObj.put(decodeString(seed & 5, -table[13], 0).intern(), basicThreatInfo.getThreatName());
			threatInfoJsonArr.put(jsonObj);
		}

		return threatInfoJsonArr;
	}
}
