package com.skymobi.free;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Skymobi free-sky (天翼飞流/自由天空) payment plugin (com.skymobi.free.FreePayment): a plain billing service.
 * Creating it "loads the plugin" and then reports jarLoadResult(0) on the UI thread; startPayment() answers
 * payResult(-1) (unpaid) unless {@link #paid} is set (then 0 with a trade code).
 */
public class FreePayment {
	/** 支付结果: 默认未付 */
	public static boolean paid;

	public static class PayOrder {
		public String orderCode;
		public int payAmount;
		public String title;
		public String description;
		public payEventNotify notify;
		public String tradeCode;
	}

	public interface payEventNotify {
		void jarLoadResult(int result);

		void payResult(int result, PayOrder payOrder);
	}

	private PayOrder order;

	public FreePayment(Activity activity, PayOrder order) {
		this.order = order;
		final payEventNotify notify = order.notify;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				notify.jarLoadResult(0);
			}
		});
	}

	public void startPayment() {
		if (paid) {
			order.tradeCode = "T" + order.orderCode;
		}
		order.notify.payResult(paid ? 0 : -1, order);
	}
}
