/*
 * Wraps QtldSdk for init, login, payment and the forum on the current activity. Login code 0
 * passes uid and token on, any other code a fixed failure text; payment results appear only as a
 * toast.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.qtld.QtldSdk;

/**
 * qtld 官方渠道 SDK
 */
public class UtilsQtld {

	public static void init() {
		QtldSdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		QtldSdk.login(LSystem.getActivity(), new QtldSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("登录失败");
				}
			}
		});
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Amount 0 lets the user pick the sum on the channel screen.
		QtldSdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new QtldSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 论坛 */
	public static void openBbs() {
		QtldSdk.bbs(LSystem.getActivity());
	}
}
