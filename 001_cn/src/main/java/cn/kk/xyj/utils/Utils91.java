/*
 * Wraps P91Sdk for init, login, logout, payment, the forum and the user center. Both charge
 * overloads send an order string of the form orderId#extra, which the receiving side must split at
 * #. They differ in whether the amount is fixed and where the extra part comes from.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.p91.P91Sdk;

/**
 * 91平台 SDK
 */
public class Utils91 {

	public static void init() {
		P91Sdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		P91Sdk.login(LSystem.getActivity(), new P91Sdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				// Any nonzero code gives the same fixed failure text; the SDK's code is not passed
				// on.
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("91登录失败");
				}
			}
		});
	}

	public static void logout() {
		P91Sdk.logout(LSystem.getActivity());
	}

	/** 91豆充值: 数量在91的支付界面选择, key 为充值附加信息 */
	public static void charge(String orderId, String key) {
		// Amount 0 leaves the quantity to the SDK screen; e.g. orderId 1001 and key ab send
		// 1001#ab.
		P91Sdk.pay(LSystem.getActivity(), 0, orderId + "#" + key, new P91Sdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 91豆充值 */
	public static void charge(String orderId, int money) {
		// Fixed amount; the part after # is the shared charge extra info instead of a caller key.
		P91Sdk.pay(LSystem.getActivity(), money, orderId + "#" + GetByCondition.getChargeExtraInfo(), new P91Sdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 论坛 */
	public static void openBBS() {
		P91Sdk.bbs(LSystem.getActivity());
	}

	/** 用户中心 */
	public static void openUserCenter() {
		P91Sdk.userCenter(LSystem.getActivity());
	}
}
