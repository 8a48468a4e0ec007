/*
 * Wraps PPSPlatform for init, start and role statistics, login and the account center with caller
 * listeners, and payment. Payment needs the role id, server id and an extra string from the
 * caller. The shorter overload passes price 0, so the sum is picked on the platform's pay screen.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.platform.PPSPlatform;

/**
 * PPS 平台 SDK
 */
public class UtilsPps {

	public static void init() {
		PPSPlatform.init(LSystem.getActivity());
	}

	/** 游戏启动的统计 */
	public static void startGame() {
		PPSPlatform.startGame(LSystem.getActivity());
	}

	public static void ppsLogin(PPSPlatformListener listener) {
		PPSPlatform.login(LSystem.getActivity(), listener);
	}

	/** 帐号中心 */
	public static void ppsAccountCenter(PPSPlatformListener listener) {
		PPSPlatform.accountCenter(LSystem.getActivity(), listener);
	}

	/** 充值: 金额在PPS的支付界面选择 */
	public static void ppsPayment(String roleId, int serverId, String ext) {
		ppsPayment(0, roleId, serverId, ext);
	}

	/** 充值: price 单位为元 */
	public static void ppsPayment(int price, String roleId, int serverId, String ext) {
		// Only paymentResult is handled here; code 0 toasts success, any other code not completed.
		PPSPlatform.pay(LSystem.getActivity(), price, roleId, serverId, ext, new PPSPlatformListener() {
			@Override
			public void paymentResult(int code) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 创建角色的统计 */
	public static void createRole(int serverId) {
		// The statistics calls take only the server id.
		PPSPlatform.createRole(serverId);
	}

	/** 进入游戏的统计 */
	public static void enterGame(int serverId) {
		PPSPlatform.enterGame(serverId);
	}
}
