package com.qihoopay.insdk.matrix;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 360 SDK's HTTP helper (com.qihoopay.insdk.matrix.Http). It does not reach any server:
 * a user-info request answers {"status":"ok","data":{"id":...}} with an id derived from the request's token.
 */
public class Http {

	public interface HttpCallback {
		void onload(JSONObject json);
	}

	public Http(Context ctx) {
	}

	public void post(String url, String params, HttpCallback cb) {
		JSONObject json = new JSONObject();
		try {
			String token = url.substring(url.indexOf("token=") + 6);
			json.put("status", "ok").put("data", new JSONObject().put("id", "360" + Integer.toHexString(token.hashCode())));
		} catch (JSONException e) {
		}
		cb.onload(json);
	}
}
