package com.skymobi.free.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Skymobi free-sky account service (com.skymobi.free.account.FreeAccount).
 * The game creates it with a listener; login() signs in at once as the stand-in's user and
 * answers the listener on the UI thread with its user id and access token.
 */
public class FreeAccount {

	/** 登录结果 */
	public interface LoginListener {
		void onLoginSuccess(String userId, String accessToken);

		void onLoginFailed(int code);
	}

	/** 替身的账号 */
	public static String userId = "sky10001", accessToken = "skytoken";

	private final LoginListener listener;

	public FreeAccount(Activity activity, LoginListener listener) {
		this.listener = listener;
	}

	public void login(int type) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLoginSuccess(userId, accessToken);
			}
		});
	}
}
