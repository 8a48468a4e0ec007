/*
 * Starts a payment through GfanPay's activity-bound instance with the charge extra info and a
 * caller-given amount, then toasts the result code.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.mappn.sdk.pay.GfanPay;

/**
 * 机锋渠道充值
 */
public class UtilsGfan {

	/** 充值: 金额单位为机锋券 */
	public static void chargeGfan(int money) {
		// Argument order differs from the other wrappers: the extra info comes before the amount.
		GfanPay.getInstance(LSystem.getActivity()).pay(GetByCondition.getChargeExtraInfo(), money, new GfanPay.PayCallback() {
			@Override
			public void onPay(int code, String orderId) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
