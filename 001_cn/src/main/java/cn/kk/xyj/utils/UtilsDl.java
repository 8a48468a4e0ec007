/*
 * Wraps DownjoySdk for init, login, logout and payment on the current activity. Login code 0
 * passes uid and token on, and payment results are shown only as a toast.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.downjoy.DownjoySdk;

/**
 * 当乐渠道 SDK
 */
public class UtilsDl {

	public static void init() {
		DownjoySdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		DownjoySdk.login(LSystem.getActivity(), new DownjoySdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					// Any nonzero code gives the same fixed failure text.
					cb.loginFailed("当乐登录失败");
				}
			}
		});
	}

	public static void logout() {
		DownjoySdk.logout(LSystem.getActivity());
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Amount 0 lets the user pick the sum on the channel screen; the charge extra info goes
		// with the order.
		DownjoySdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new DownjoySdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
