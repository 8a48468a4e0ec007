package com.mappn.sdk.uc;

/**
 * Stand-in for the Gfan (机锋) signed-in user (com.mappn.sdk.uc.User).
 */
public class User {
	private long uid;
	private String token;

	public User(long uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public long getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
