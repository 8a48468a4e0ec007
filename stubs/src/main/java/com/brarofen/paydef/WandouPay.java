// Stand-in for the Wandoujia pay SDK's com.brarofen.paydef.WandouPay (implemented by WandouPayImpl).
package com.brarofen.paydef;

import android.app.Activity;

public interface WandouPay {
	void createOrder(Activity act, WandouOrder order, OrderCallBack call);

	void pay(Activity act, WandouOrder order, PayCallBack call);
}
