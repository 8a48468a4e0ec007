package com.uucun;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Uucun game SDK (uucun渠道): a plain billing service (see {@link ChannelSdk}).
 */
public class UucunSdk extends ChannelSdk {
	public static void destroy(Context ctx) {
	}
}
