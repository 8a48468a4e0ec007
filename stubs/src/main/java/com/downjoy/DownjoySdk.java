package com.downjoy;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Downjoy (当乐) game SDK (当乐渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class DownjoySdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "dl");
	}
}
