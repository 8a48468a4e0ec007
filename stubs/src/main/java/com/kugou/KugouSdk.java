package com.kugou;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Kugou (酷狗) game SDK (酷狗渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class KugouSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "kg");
	}

	/** 进入游戏的统计 */
	public static void enterGame(int serverId, int roleId) {
	}
}
