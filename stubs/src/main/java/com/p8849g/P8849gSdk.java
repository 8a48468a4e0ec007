package com.p8849g;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the 8849g game SDK (8849g渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class P8849gSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "g8");
	}

	/** 进入游戏的统计 */
	public static void enterGame(int serverId, int roleId) {
	}
}
