/*
 * Initializes IappSdk and starts a payment for a caller-given order id and amount, toasting
 * success on code 0.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.iapppay.IappSdk;

/**
 * 爱贝渠道 SDK
 */
public class UtilsIapp {

	public static void init() {
		IappSdk.init(LSystem.getActivity());
	}

	/** 充值: 金额单位为分 */
	public static void recharge(String orderId, int fen) {
		// The amount is in fen, so 600 means 6 yuan; the order id is sent as is, without the
		// charge extra info.
		IappSdk.pay(LSystem.getActivity(), fen, orderId, new IappSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
