package com.pps.sdk.listener;

import com.pps.sdk.services.PPSUser;

/**
 * Stand-in for the PPS SDK's listener class (com.pps.sdk.listener.PPSPlatformListener); callers override what they need.
 * code 0 = 成功
 */
public class PPSPlatformListener {

	public void loginResult(int code, PPSUser user) {
	}

	public void paymentResult(int code) {
	}
}
