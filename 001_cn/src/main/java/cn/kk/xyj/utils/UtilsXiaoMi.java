/*
 * Static wrappers over XiaomiSdk. init() sets it up with the current activity, and login() maps
 * its result code onto the success or failure branch of a PlatformUtils.LoginCallBack.
 * chargeXiaoMi() opens payment for the given amount and toasts the outcome.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.xiaomi.XiaomiSdk;

/**
 * 小米平台 SDK
 */
public class UtilsXiaoMi {

	public static void init() {
		XiaomiSdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		XiaomiSdk.login(LSystem.getActivity(), new XiaomiSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				// Any nonzero code becomes one fixed failure text; the SDK's code is not passed
				// on.
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("小米登录失败");
				}
			}
		});
	}

	/** 米币充值 */
	public static void chargeXiaoMi(int money) {
		XiaomiSdk.pay(LSystem.getActivity(), money, GetByCondition.getChargeExtraInfo(), new XiaomiSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
