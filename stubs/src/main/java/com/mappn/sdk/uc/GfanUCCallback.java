package com.mappn.sdk.uc;

import java.io.Serializable;

/**
 * Stand-in for the Gfan (机锋) user-centre login callback (com.mappn.sdk.uc.GfanUCCallback).
 */
public interface GfanUCCallback extends Serializable {
	void onSuccess(User user, int loginType);

	void onError(int code);
}
