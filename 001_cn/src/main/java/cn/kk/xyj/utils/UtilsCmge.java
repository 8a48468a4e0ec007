/*
 * Wraps CmgeSdk for login, payment, the floating menu and teardown, passing the LSystem activity
 * to each call. Login code 0 yields uid and token, any other code a fixed failure message. Payment
 * results are shown only as a toast.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.cmge.CmgeSdk;

/**
 * cmge 渠道 SDK
 */
public class UtilsCmge {

	public static void init() {
		CmgeSdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		CmgeSdk.login(LSystem.getActivity(), new CmgeSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("cmge登录失败");
				}
			}
		});
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Amount 0 leaves the sum to the channel's pay screen; code 0 toasts success, anything
		// else not completed.
		CmgeSdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new CmgeSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 渠道已验证的用户, 未登录为 null */
	public static String getValidatedUser() {
		// Returns whatever the SDK holds, so callers must handle null before login.
		return CmgeSdk.getUser();
	}

	/** 悬浮框 */
	public static void showFloatView(boolean show) {
		// true shows the floating menu and false hides it.
		CmgeSdk.showFloat(LSystem.getActivity(), show);
	}

	public static void onDestroy() {
		CmgeSdk.destroy(LSystem.getActivity());
	}
}
