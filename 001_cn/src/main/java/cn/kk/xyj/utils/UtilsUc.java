/*
 * Thin static wrappers over the UCGameSDK singleton from defaultSDK(), each handing it the current
 * activity where the call takes one. init() must finish before login is usable: its callback
 * records success in LoginUCLayer.initUC and closes the wait indicator. Payment results are only
 * shown as a short toast. enterGame() reports the chosen server name and role id.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.layer.LoginUCLayer;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

/**
 * UC 平台 SDK
 */
public class UtilsUc {

	/** 初始化SDK, 结束后关闭等待 */
	public static void init() {
		UCGameSDK.defaultSDK().initSDK(LSystem.getActivity(), new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				// initUC becomes true only for code 0, but the wait indicator is hidden on every
				// outcome, so a failed init does not leave it showing.
				LoginUCLayer.initUC = code == 0;
				StatusUtils.hideWait();
			}
		});
	}

	/** 登录: 成功时 code 为 0, sid 由 UCGameSDK.getSid() 取得 */
	public static void login(UCCallbackListener<String> listener) {
		// The caller's listener gets the raw result; nothing is stored here.
		UCGameSDK.defaultSDK().login(LSystem.getActivity(), listener);
	}

	/** 旧版SDK没有悬浮按钮, 用户中心放在菜单里; 当前SDK有悬浮按钮 */
	public static boolean isOldSdkVer() {
		return false;
	}

	public static void ucSdkEnterUserCenter() {
		UCGameSDK.defaultSDK().enterUserCenter(LSystem.getActivity());
	}

	/** 充值: 金额在UC的支付界面选择 */
	public static void chargeUC() {
		UCGameSDK.defaultSDK().pay(LSystem.getActivity(), GetByCondition.getChargeExtraInfo(), new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 进入区服的统计 */
	public static void enterGame() {
		// Database.selectServerData and Database.me must already be set; the role id is sent as
		// its decimal string, e.g. 1024 becomes "1024".
		UCGameSDK.defaultSDK().notifyZone(Database.selectServerData.getServerName(), String.valueOf(Database.me.roleId));
	}

	public static void showFloatButton(boolean visible) {
		UCGameSDK.defaultSDK().showFloatButton(LSystem.getActivity(), visible);
	}

	public static void destoryFloatButton() {
		UCGameSDK.defaultSDK().destoryFloatButton(LSystem.getActivity());
	}

	public static void logout() {
		UCGameSDK.defaultSDK().logout();
	}

	public static void exitSdk() {
		UCGameSDK.defaultSDK().exitSDK();
	}
}
