package com.yywan;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Yywan (游游玩) game SDK (游游玩渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class YywanSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "yy");
	}
}
