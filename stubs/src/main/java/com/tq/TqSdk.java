package com.tq;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the TQ game SDK (tq渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class TqSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "tq");
	}
}
