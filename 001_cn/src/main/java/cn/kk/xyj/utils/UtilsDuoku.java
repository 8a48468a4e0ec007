/*
 * Wraps DuokuSdk for init, login, payment and the user center on the current activity. Login code
 * 0 passes uid and token on, any other code a fixed failure text; payment results appear only as a
 * toast.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.duoku.DuokuSdk;

/**
 * 多酷渠道 SDK
 */
public class UtilsDuoku {

	public static void init() {
		DuokuSdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		DuokuSdk.login(LSystem.getActivity(), new DuokuSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("多酷登录失败");
				}
			}
		});
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Amount 0 lets the user pick the sum on the channel screen.
		DuokuSdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new DuokuSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 用户中心 */
	public static void enterUserCenter() {
		DuokuSdk.userCenter(LSystem.getActivity());
	}
}
