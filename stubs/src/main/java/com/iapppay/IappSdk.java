package com.iapppay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iapppay (爱贝) billing SDK (爱贝渠道): a plain billing service.
 * Payment answers unpaid (on the UI thread) unless {@link #paid} is set.
 */
public class IappSdk {
	/** 支付结果: 默认未付 */
	public static boolean paid;

	public interface PayListener {
		/** code 0 = 已付 */
		void onPay(int code, String order);
	}

	public static void init(Context ctx) {
	}

	/** amount: 渠道的货币单位, 0 由用户在支付界面选择; order 随订单交给游戏服务器 */
	public static void pay(Context ctx, int amount, final String order, final PayListener l) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onPay(paid ? 0 : -1, order);
			}
		});
	}
}
