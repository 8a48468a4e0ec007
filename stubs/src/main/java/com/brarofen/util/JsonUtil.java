// Stand-in for the Wandoujia SDK's com.brarofen.util.JsonUtil: the top-level members of a JSON object as a map.
package com.brarofen.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static Map<String, Object> json2map(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			map.put(key, value == JSONObject.NULL ? null : value);
		}
		return map;
	}
}
