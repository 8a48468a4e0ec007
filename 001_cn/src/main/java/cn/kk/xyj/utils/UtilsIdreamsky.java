/*
 * Wraps IdreamskySdk for init, login, payment and the floating menu on the current activity. Login
 * code 0 passes uid and token on, any other code a fixed failure text. Payment results appear only
 * as a toast.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.idreamsky.IdreamskySdk;

/**
 * idreamsky 渠道 SDK
 */
public class UtilsIdreamsky {

	public static void init() {
		IdreamskySdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		IdreamskySdk.login(LSystem.getActivity(), new IdreamskySdk.LoginListener() {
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
	public static void charge() {
		// Amount 0 lets the user pick the sum on the channel screen.
		IdreamskySdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new IdreamskySdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 悬浮框 */
	public static void showFloatView(boolean show) {
		// true shows the floating menu and false hides it.
		IdreamskySdk.showFloat(LSystem.getActivity(), show);
	}
}
