package com.qtld;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the qtld publisher's own game SDK (qtld 官方渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class QtldSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "qt");
	}
}
