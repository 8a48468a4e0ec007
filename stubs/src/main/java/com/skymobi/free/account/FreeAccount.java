package com.skymobi.free.account;

/**
 * Stand-in for the Skymobi free-sky account service (com.skymobi.free.account.FreeAccount).
 * The tree never creates one nor gives it a listener, so login has nobody to answer.
 */
public class FreeAccount {

	public void login(int type) {
	}
}
