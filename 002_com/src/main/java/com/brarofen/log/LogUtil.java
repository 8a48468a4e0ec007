/*
 * Helpers shared by the logging module: they convert between string maps and JSON text, build the
 * session event payload and the header line that starts each cache file, and resolve the channel
 * name through a value cached in Config.
 */
package com.brarofen.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {

	/**
	 * 将HashMap里的键值对转换为JSON格式
	 * @param map 包含键值对的HashMap
	 */
	public static String buildJson(HashMap<String, String> map) {
		JSONObject jsObj = new JSONObject();
		if (map != null) {
			Iterator<Entry<String, String>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				// Entries with a null or empty key or value are dropped. Example: {a=1, b=""}
				// becomes {"a":"1"}.
				if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
					try {
						jsObj.put(entry.getKey(), entry.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}
		// A null or empty map yields "{}".
		return jsObj.toString();
	}

	/**
	 * 把JSON对象解析为一个HashMap对象
	 * @param json JSON对象
	 */
	public static HashMap<String, String> parseJson(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Null or malformed input yields an empty map, since the parse failure is caught and
		// logged.
		try {
			if (json != null) {
				JSONObject jsObj = new JSONObject(json);
				Iterator<String> iter = jsObj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					String value = jsObj.getString(key);
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
						map.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 构造Session的上报数据
	 * @param duration 本次Session持续的时间
	 * @param activities 本次Session包含的Activity
	 */
	public static HashMap<String, String> buildSessionInfo(long duration, String activities) {
		HashMap<String, String> sessionInfo = new HashMap<String, String>();
		// Duration is always present, while activities are added only when non-empty.
		sessionInfo.put("duration", String.valueOf(duration));
		if (!TextUtils.isEmpty(activities))
			sessionInfo.put("activities", activities);
		return sessionInfo;
	}

	/**
	 * 构造一个文件头
	 */
	public static String buildHeaderLine(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, and the nt field is then omitted.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		StringBuilder sb = new StringBuilder();
		// Fields are comma-separated with ch last and no trailing comma, e.g.
		// "did=X,udid=Y,nt=1,vc=12,vn=1.2,ch=Z". udid appears only when longer than one character,
		// and vc/vn are skipped if the package lookup fails.
		sb.append("did=" + LogReporter.getDID() + ",");
		if (LogReporter.getUDID() != null && LogReporter.getUDID().length() > 1)
			sb.append("udid=" + LogReporter.getUDID() + ",");
		if (info != null)
			sb.append("nt=" + info.getType() + ",");
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sb.append("vc=" + pinfo.versionCode + ",");
			sb.append("vn=" + pinfo.versionName + ",");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		sb.append("ch=" + getChannel(context));
		return sb.toString();
	}

	private static String loadChannelFromManifest(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			String channel = info.metaData.getString("WDJ_CHANNEL");
			if (channel != null)
				return channel;
		} catch (Exception e) {
		}
		// Returns empty rather than a default, so getChannel treats the channel as unknown.
		return "";
	}

	public static String getChannel(Context context) {
		// The value cached in Config is used first. When it is empty, the manifest is read and the
		// result stored back, even if that result is empty too.
		String channel = Config.getChannel(context);
		if (TextUtils.isEmpty(channel)) {
			channel = loadChannelFromManifest(context);
			Config.setChannel(channel);
		}
		return channel;
	}

	public static void w(String TAG, String msg) {
		Log.w(TAG, msg);
	}

	public static void d(String TAG, String msg) {
		Log.w(TAG, msg);
	}
}
