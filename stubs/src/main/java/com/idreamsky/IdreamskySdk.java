package com.idreamsky;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the iDreamSky game SDK (乐逗 idreamsky渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class IdreamskySdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "ids");
	}

	/** 悬浮框 */
	public static void showFloat(Context ctx, boolean show) {
	}
}
