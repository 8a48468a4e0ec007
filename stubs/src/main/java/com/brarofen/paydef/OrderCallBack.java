// Stand-in for the Wandoujia pay SDK's com.brarofen.paydef.OrderCallBack.
package com.brarofen.paydef;

public interface OrderCallBack {
	void onSuccess(WandouOrder order);

	/** order 可能为 null */
	void onError(WandouOrder order);
}
