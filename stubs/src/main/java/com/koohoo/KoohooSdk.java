package com.koohoo;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Koohoo game SDK (koohoo渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class KoohooSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "kh");
	}
}
