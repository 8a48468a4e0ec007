/*
 * Stores strings in a named SharedPreferences file and uses it to persist the current user's login
 * JSON and the current order JSON under the keys cur_user and cur_order. Each read or write opens
 * the file with the name and mode fixed at construction. Reads that fail to parse return null, and
 * an unparsable user record is also erased.
 */
package com.brarofen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.brarofen.paydef.User;
import com.brarofen.paydef.WandouOrder;

import org.json.JSONObject;

public class AppConf {
	private static final String TAG = "AppConf";
	String name;
	/**
	 * Mode passed to getSharedPreferences; the one-argument constructor leaves it at 0, the
	 * private mode.
	 */
	int mode = 0;

	public AppConf(String name) {
		this.name = name;
	}

	// mode: MODE_PRIVATE | MODE_WORLD_READABLE
	public AppConf(String name, int mode) {
		this.mode = mode;
		this.name = name;
	}

	public String get(final Context act, String key){
		if (act == null) {
			Log.e(TAG, "activity is null!");
		}
		SharedPreferences settings = act.getSharedPreferences(name, mode);
		// Returns null when the key was never stored or has been removed.
		String value = settings.getString(key, null);
		return value;
	}

	public void put(final Context act, String key, String value) {
		if (act == null) {
			Log.e(TAG, "activity is null!");
		}
		SharedPreferences settings = act.getSharedPreferences(name, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}
	
	public static final String appkey = "appkey";
	public static final String secretkey = "secretkey";
	
	public User getUser(final Context ctx) {
		User user = new User();
		String cur_user_string = get(ctx, "cur_user");
		//如果没有先前的保存的user信息，则user为null
		if (cur_user_string == null) {
			user = null;
		} else {
			try {
				JSONObject json = new JSONObject(cur_user_string);
				// Expects the saved login JSON to hold a member object, whose username becomes the
				// nick and whose email becomes the username.
				user.setUid(json.getJSONObject("member").getLong("uid"));
				user.setNick(json.getJSONObject("member").getString("username"));
				user.setUsername(json
						.getJSONObject("member").getString("email"));
			} catch (Exception e) {
				// 如果不成功则不应该存留这个错误的数据
				put(ctx, "cur_user", null);
				Log.e(TAG, e.getMessage(), e);
				user = null; // XXX 也可能已经设置了一下user.nick、user.username
			}
		}
		return user;
	}

	public void saveUser(final Context ctx, final String loginJson) {
		put(ctx, "cur_user", loginJson);
	}
	
	public WandouOrder getOrder(final Context ctx) {
		// Any exception while reading or parsing yields null rather than a partly filled order.
		WandouOrder cur_order = new WandouOrder(null, null, null);
		try{
			String cur_order_string = get(ctx, "cur_order");
			cur_order.fromJSONString(cur_order_string);
			SLog.i("PayActivity", "onCreate:" + cur_order.toJSONString());
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			cur_order = null;
		}
		return cur_order;
	}
	/**
	 * The string is stored unchanged and is only parsed later, by getOrder.
	 */
	public void saveOrder(final Context ctx, String order_string){
		put(ctx, "cur_order", order_string);
	}
}
