package com.fgwansdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the 5gwan/37wan (贪玩) game SDK (com.fgwansdk): a plain sign-in and billing service.
 * Login answers a user for the name in {@link #account} (userid, token, sign derived from that name);
 * payment answers unpaid (onFailture, on the UI thread) unless {@link #paid} is set.
 */
public class FGwan {
	/** 登录用的帐号名 */
	public static String account = "fgwan_player";
	/** 支付结果: 默认未付 */
	public static boolean paid;

	/** appTag: 贪玩/37玩 各子渠道 */
	public static void init(Activity activity, String appTag) {
	}

	public static void login(Activity activity, ResultListener l) {
		Bundle data = new Bundle();
		data.putString("userid", "fg" + (account.hashCode() & 0x7fffffff));
		data.putString("token", Integer.toHexString(account.hashCode()));
		data.putString("sign", "s" + account.length());
		l.onFinish(data);
	}

	public static void logout() {
	}

	public static void bbs(Activity activity) {
	}

	/** 进入区服的统计 */
	public static void enterServer(int serverId) {
	}

	/** 金额由用户在支付界面选择 */
	public static void pay(Activity activity, final String ext, final ResultListener l) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					Bundle data = new Bundle();
					data.putString("ext", ext);
					l.onFinish(data);
				} else {
					l.onFailture(-1, "未支付");
				}
			}
		});
	}
}
