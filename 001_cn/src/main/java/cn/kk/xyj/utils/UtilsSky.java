/*
 * Hides or shows the FreeSkySdk share button on the current activity.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.LSystem;

import com.skymobi.freesky.FreeSkySdk;

/**
 * 天翼飞流 SDK 的分享按钮
 */
public class UtilsSky {

	public static void hideShareButton() {
		FreeSkySdk.hideShareButton(LSystem.getActivity());
	}

	public static void showShareButton2() {
		FreeSkySdk.showShareButton(LSystem.getActivity());
	}
}
