package com.xiaomi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Xiaomi (小米) game SDK (小米渠道): a plain sign-in and billing service.
 * Login answers a user for the name in {@link #account} (user id and token derived from that name);
 * payment answers unpaid (on the UI thread) unless {@link #paid} is set.
 */
public class XiaomiSdk {
	/** 登录用的帐号名 */
	public static String account = "xiaomi_player";
	/** 支付结果: 默认未付 */
	public static boolean paid;

	public interface LoginListener {
		/** code 0 = 成功 */
		void onLogin(int code, String uid, String token);
	}

	public interface PayListener {
		/** code 0 = 已付 */
		void onPay(int code, String order);
	}

	public static void init(Context ctx) {
	}

	public static void login(Context ctx, LoginListener l) {
		l.onLogin(0, "mi" + (account.hashCode() & 0x7fffffff), Integer.toHexString(account.hashCode()));
	}

	/** amount: 渠道的货币单位, 0 由用户在支付界面选择; order 随订单交给游戏服务器 */
	public static void pay(Context ctx, int amount, final String order, final PayListener l) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onPay(paid ? 0 : -1, order);
			}
		});
	}
}
