/*
 * Initializes MmSdk and starts payments for an amount in yuan chosen by the caller, toasting the
 * result code.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.mm.MmSdk;

/**
 * 移动MM渠道 SDK
 */
public class UtilsMM {

	public static void init() {
		MmSdk.init(LSystem.getActivity());
	}

	/** 充值: 金额单位为元 */
	public static void recharge(int money) {
		// Code 0 toasts success, any other code not completed.
		MmSdk.pay(LSystem.getActivity(), money, GetByCondition.getChargeExtraInfo(), new MmSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
