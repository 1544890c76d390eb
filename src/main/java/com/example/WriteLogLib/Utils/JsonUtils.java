/*
 * Parses text into a JSONObject; invalid JSON is logged and gives an empty object rather than an
 * exception.
 */
package com.example.WriteLogLib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static JSONObject Str2Json(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
