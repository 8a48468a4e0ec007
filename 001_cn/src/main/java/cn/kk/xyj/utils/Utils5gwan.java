/*
 * Adapts the FGwan SDK for several channel variants chosen by PLAT_TYPE, whose constant name is
 * passed to FGwan.init. Login turns the SDK's Bundle into the game's LoginCallBack, recharge and
 * forum open SDK screens, and enterGame reports the chosen server.
 */
package cn.kk.xyj.utils;

import android.os.Bundle;
import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.fgwansdk.FGwan;
import com.fgwansdk.ResultListener;

/**
 * 贪玩页游系列 SDK: 5gwan、37wan 及其分包、qtds
 */
public class Utils5gwan {

	public enum PLAT_TYPE {
		P_5GWAN, P_37WAN, P_37WAN_01, P_37WAN_02, P_37WAN_03, P_QTDS
	}

	public static void init(PLAT_TYPE type) {
		// The constant's name, e.g. P_37WAN_01, is the exact string the SDK receives, so renaming
		// a constant changes what is sent.
		FGwan.init(LSystem.getActivity(), type.name());
	}

	public static void login(ResultListener listener) {
		FGwan.login(LSystem.getActivity(), listener);
	}

	/** 登录: 凭证为 token&sign */
	public static void login(final PlatformUtils.LoginCallBack cb) {
		login(new ResultListener() {
			public void onFinish(Bundle data) {
				// The user id is the account and the credential joins token and sign with &, e.g.
				// token abc and sign xyz give abc&xyz. A missing key shows up as the text null.
				cb.loginSuccess(data.getString("userid"), data.getString("token") + "&" + data.getString("sign"));
			}

			public void onFailture(int code, String msg) {
				// Only the message goes on to the callback; the numeric code is dropped.
				cb.loginFailed(msg);
			}
		});
	}

	public static void logout() {
		FGwan.logout();
	}

	/** 论坛 */
	public static void openBbs() {
		FGwan.bbs(LSystem.getActivity());
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		// Any finish counts as success; any failure, whatever its code, shows not completed.
		FGwan.pay(LSystem.getActivity(), GetByCondition.getChargeExtraInfo(), new ResultListener() {
			public void onFinish(Bundle data) {
				Toast.makeText(LSystem.getActivity(), "充值成功", Toast.LENGTH_SHORT).show();
			}

			public void onFailture(int code, String msg) {
				Toast.makeText(LSystem.getActivity(), "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 进入区服的统计 */
	public static void enterGame(int serverId) {
		FGwan.enterServer(serverId);
	}
}
