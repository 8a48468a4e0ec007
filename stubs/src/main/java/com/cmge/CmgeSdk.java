package com.cmge;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the CMGE game SDK (中国手游 cmge渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class CmgeSdk extends ChannelSdk {
	private static String user;

	public static void login(Context ctx, LoginListener l) {
		user = signIn(l, "cm");
	}

	/** 已登录的用户, 未登录为 null */
	public static String getUser() {
		return user;
	}

	/** 悬浮框 */
	public static void showFloat(Context ctx, boolean show) {
	}

	public static void destroy(Context ctx) {
	}
}
