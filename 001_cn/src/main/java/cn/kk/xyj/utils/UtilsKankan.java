/*
 * Wraps KankanSdk. login takes no callback: when the SDK replies, it looks up the callback from
 * the current login screen in Database, and drops the result silently if the screen, its layer or
 * its listener is missing. createRole and enterGame report the selected server and the current
 * role.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.kankan.KankanSdk;

/**
 * 看看渠道 SDK
 */
public class UtilsKankan {

	public static void init() {
		KankanSdk.init(LSystem.getActivity());
	}

	/** 登录: 结果交给当前登录界面的监听 */
	public static void login() {
		KankanSdk.login(LSystem.getActivity(), new KankanSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				// The login screen may be gone by the time the SDK replies, so a missing screen or
				// layer ends here without notice.
				if (Database.screenLogin == null || Database.screenLogin.layerBaseLogin == null) {
					return;
				}
				// Fetched when the reply arrives, not when login was called, so the result reaches
				// whichever listener the layer holds at that moment.
				PlatformUtils.LoginCallBack cb = Database.screenLogin.layerBaseLogin.getLoginListener();
				if (cb == null) {
					return;
				}
				if (code == 0) {
					cb.loginSuccess(uid, token);
				} else {
					cb.loginFailed("看看登录失败");
				}
			}
		});
	}

	public static void logout() {
		KankanSdk.logout(LSystem.getActivity());
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Amount 0 lets the user pick the sum on the channel screen.
		KankanSdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new KankanSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 创建角色的统计 */
	public static void createRole() {
		// Database.selectServerData and Database.me must both be set before this runs.
		KankanSdk.createRole(Database.selectServerData.getServerId(), Database.me.roleId);
	}

	/** 进入游戏的统计 */
	public static void enterGame() {
		KankanSdk.enterGame(Database.selectServerData.getServerId(), Database.me.roleId);
	}
}
