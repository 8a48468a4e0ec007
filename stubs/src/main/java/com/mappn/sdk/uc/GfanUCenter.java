package com.mappn.sdk.uc;

import android.app.Activity;

/**
 * Stand-in for the Gfan (机锋) user centre (com.mappn.sdk.uc.GfanUCenter): a plain sign-in service.
 * Login answers a user for the name in {@link #account} (uid and token derived from that name).
 */
public class GfanUCenter {
	/** 登录用的帐号名 */
	public static String account = "gfan_player";

	public static void login(Activity activity, GfanUCCallback cb) {
		cb.onSuccess(new User(account.hashCode() & 0x7fffffffL, "gf" + Integer.toHexString(account.hashCode())), 1);
	}
}
