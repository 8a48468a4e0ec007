package com.duoku;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Duoku (多酷) game SDK (多酷渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class DuokuSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "dk");
	}
}
