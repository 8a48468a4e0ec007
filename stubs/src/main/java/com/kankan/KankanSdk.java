package com.kankan;

import android.content.Context;

import standin.ChannelSdk;

/**
 * Stand-in for the Kankan game SDK (看看渠道): a plain sign-in and billing service (see {@link ChannelSdk}).
 */
public class KankanSdk extends ChannelSdk {
	public static void login(Context ctx, LoginListener l) {
		signIn(l, "kk");
	}

	/** 创建角色的统计 */
	public static void createRole(int serverId, int roleId) {
	}

	/** 进入游戏的统计 */
	public static void enterGame(int serverId, int roleId) {
	}
}
