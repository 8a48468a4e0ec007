package com.mappn.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Gfan (机锋) payment (com.mappn.sdk.pay.GfanPay): a plain billing service.
 * A payment answers unpaid (on the UI thread) unless {@link #paid} is set.
 */
public class GfanPay {
	/** 支付结果: 默认未付 */
	public static boolean paid;

	public interface PayCallback {
		/** code 0 = 已付 */
		void onPay(int code, String orderId);
	}

	private static GfanPay instance;

	public static GfanPay getInstance(Activity activity) {
		if (instance == null) {
			instance = new GfanPay();
		}
		return instance;
	}

	public void init() {
	}

	/** money: 机锋券 */
	public void pay(final String orderId, int money, final PayCallback cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.onPay(paid ? 0 : -1, orderId);
			}
		});
	}
}
