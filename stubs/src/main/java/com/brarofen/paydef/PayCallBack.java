// Stand-in for the Wandoujia pay SDK's com.brarofen.paydef.PayCallBack.
package com.brarofen.paydef;

public interface PayCallBack {
	void onSuccess(User user, WandouOrder order);

	void onError(User user, WandouOrder order);
}
