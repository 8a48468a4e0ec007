package com.pps.sdk.services;

/**
 * Stand-in for the PPS signed-in user (com.pps.sdk.services.PPSUser).
 */
public class PPSUser {
	public String uid;
	public String timestamp;
	public String sign;
}
