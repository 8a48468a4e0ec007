package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the 360 (Qihoo) SDK entry (com.qihoopay.insdk.matrix.Matrix): a plain sign-in and billing service.
 * invokeActivity answers on the UI thread. Login (function_code 1) answers an authorization code derived from
 * the name in {@link #account}; recharge/pay (function_code 2/4) answer unpaid unless {@link #paid} is set.
 */
public class Matrix {
	/** 登录用的帐号名 */
	public static String account = "qihoo_player";
	/** 支付结果: 默认未付 */
	public static boolean paid;

	public static void init(Context ctx) {
	}

	/** 按 Intent 的 function_code 执行功能, 结果在UI线程以 JSON 回调 */
	public static void invokeActivity(Context ctx, final Intent intent, final Http.HttpCallback cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.onload(answer(intent));
			}
		});
	}

	/** {"errno":0 成功, "data":{"code":授权码}} */
	public static JSONObject answer(Intent intent) {
		JSONObject json = new JSONObject();
		try {
			int function = intent.getIntExtra("function_code", 0);
			json.put("errno", (function == 2 || function == 4) && !paid ? -1 : 0);
			if (function == 1) {
				json.put("data", new JSONObject().put("code", "c" + Integer.toHexString(account.hashCode())));
			}
		} catch (JSONException e) {
		}
		return json;
	}

	/** 注销当前帐号 */
	public static void logout(Context ctx) {
	}

	public static void bbs(Context ctx) {
	}

	public static void destroy(Context ctx) {
	}
}
