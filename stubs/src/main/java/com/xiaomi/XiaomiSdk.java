package com.xiaomi;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Xiaomi (小米) game SDK (小米渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class XiaomiSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "mi");
	}
}
