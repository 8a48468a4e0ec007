/*
 * Wraps P8849gSdk for init, login, logout, payment, the forum and an entry statistic, each on the
 * current LSystem activity. Login code 0 passes uid and token on; any other code gives a fixed
 * failure text. Payment results are shown only as a toast.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.p8849g.P8849gSdk;

/**
 * 8849g 渠道 SDK
 */
public class Utils8849g {

	public static void init() {
		P8849gSdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		P8849gSdk.login(LSystem.getActivity(), new P8849gSdk.LoginListener() {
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

	public static void logout() {
		P8849gSdk.logout(LSystem.getActivity());
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Amount 0 leaves the sum to the channel's pay screen; the charge extra info travels with
		// the order.
		P8849gSdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new P8849gSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 论坛 */
	public static void openBbs() {
		P8849gSdk.bbs(LSystem.getActivity());
	}

	/** 进入游戏的统计 */
	public static void enterGame(int serverId) {
		// Sends the server id with the current role id, so Database.me must be set before this is
		// called.
		P8849gSdk.enterGame(serverId, Database.me.roleId);
	}
}
