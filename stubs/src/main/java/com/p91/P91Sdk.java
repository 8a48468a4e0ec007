package com.p91;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the 91 (NetDragon) game SDK (91渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class P91Sdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "nd");
	}
}
