package com.fgwansdk;

import android.os.Bundle;

/**
 * Stand-in for the 5gwan/37wan (贪玩) SDK's result listener (com.fgwansdk.ResultListener).
 */
public interface ResultListener {
	void onFinish(Bundle data);

	void onFailture(int code, String msg);
}
