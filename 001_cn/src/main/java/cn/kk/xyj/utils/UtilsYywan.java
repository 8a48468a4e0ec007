/*
 * Static wrappers over YywanSdk for login, logout and payment in fen, each using the current
 * activity. A successful login hands uid and token to the PlatformUtils callback, and any nonzero
 * code becomes a fixed failure message.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.yywan.YywanSdk;

/**
 * 游游玩渠道 SDK
 */
public class UtilsYywan {

	public static void login(final PlatformUtils.LoginCallBack cb) {
		YywanSdk.login(LSystem.getActivity(), new YywanSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("游游玩登录失败");
				}
			}
		});
	}

	public static void logout() {
		YywanSdk.logout(LSystem.getActivity());
	}

	/** 充值: 金额单位为分 */
	public static void recharge(int fen) {
		YywanSdk.pay(LSystem.getActivity(), fen, GetByCondition.getChargeExtraInfo(), new YywanSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				// Success is code 0 only; the order id is not shown.
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
