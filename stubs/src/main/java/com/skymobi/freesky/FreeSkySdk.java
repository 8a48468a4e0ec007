package com.skymobi.freesky;

import android.app.Activity;

/**
 * Stand-in for the Skymobi free-sky SDK (com.skymobi.freesky.FreeSkySdk): its floating share button.
 * XYJScreen looks the class up by name before using UtilsSky.
 */
public class FreeSkySdk {

	public static void showShareButton(Activity activity) {
	}

	public static void hideShareButton(Activity activity) {
	}
}
