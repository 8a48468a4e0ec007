/*
 * Wraps KugouSdk for init, login, payment, an entry statistic and the user center. Login code 0
 * passes uid and token on, and payment results appear only as a toast.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.kugou.KugouSdk;

/**
 * 酷狗渠道 SDK
 */
public class UtilsKugou {

	public static void init() {
		KugouSdk.init(LSystem.getActivity());
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		KugouSdk.login(LSystem.getActivity(), new KugouSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("酷狗登录失败");
				}
			}
		});
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Amount 0 lets the user pick the sum on the channel screen.
		KugouSdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new KugouSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 进入游戏的统计 */
	public static void enterGame() {
		// Needs Database.selectServerData and Database.me set before it is called.
		KugouSdk.enterGame(Database.selectServerData.getServerId(), Database.me.roleId);
	}

	/** 用户中心 */
	public static void userCenter() {
		KugouSdk.userCenter(LSystem.getActivity());
	}
}
