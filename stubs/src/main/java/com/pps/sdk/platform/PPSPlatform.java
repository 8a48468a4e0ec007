package com.pps.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.services.PPSUser;

/**
 * Stand-in for the PPS game SDK (com.pps.sdk.platform.PPSPlatform): a plain sign-in and billing service.
 * Login answers a user for the name in {@link #account} (uid, timestamp and sign derived from that name);
 * payment answers unpaid (on the UI thread) unless {@link #paid} is set.
 */
public class PPSPlatform {
	/** 登录用的帐号名 */
	public static String account = "pps_player";
	/** 支付结果: 默认未付 */
	public static boolean paid;

	public static void init(Activity activity) {
	}

	/** 游戏启动的统计 */
	public static void startGame(Activity activity) {
	}

	public static void login(Activity activity, PPSPlatformListener listener) {
		PPSUser user = new PPSUser();
		user.uid = "pps" + (account.hashCode() & 0x7fffffff);
		user.timestamp = "1";
		user.sign = Integer.toHexString(account.hashCode());
		listener.loginResult(0, user);
	}

	/** 帐号中心 */
	public static void accountCenter(Activity activity, PPSPlatformListener listener) {
	}

	/** price: 元, 0 由用户在支付界面选择 */
	public static void pay(Activity activity, int price, String roleId, int serverId, String ext, final PPSPlatformListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.paymentResult(paid ? 0 : -1);
			}
		});
	}

	public static void createRole(int serverId) {
	}

	public static void enterGame(int serverId) {
	}
}
