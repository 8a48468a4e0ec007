/*
 * Wraps the tq channel SDK for setup, login, payment and the forum, and passes each call the
 * activity from LSystem.getActivity(). After a successful login the result is written into the
 * shared Database fields. Game.login() runs next, and then the login layer's own login().
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.Game;
import cn.kk.xyj.layer.SdkLoginLayer;

import com.tq.TqSdk;

/**
 * tq 渠道 SDK
 */
public class UtilsTq {

	public static void init() {
		TqSdk.init(LSystem.getActivity());
	}

	/** 登录: 成功后登录通行证, 再由当前登录界面进入游戏 */
	public static void login() {
		TqSdk.login(LSystem.getActivity(), new TqSdk.LoginListener() {
			@Override
			public void onLogin(int code, String uid, String token) {
				// Only a zero code acts, and only while the login screen holds an SdkLoginLayer;
				// any other result is dropped with no message to the player.
				if (code == 0 && Database.screenLogin != null
						&& Database.screenLogin.layerBaseLogin instanceof SdkLoginLayer) {
					Database.username = uid;
					Database.passwd = token;
					Database.platform = LSystem.getPackageName();
					Game.login();
					((SdkLoginLayer) Database.screenLogin.layerBaseLogin).login();
				}
			}
		});
	}

	/** 充值: 金额在渠道的支付界面选择 */
	public static void recharge() {
		TqSdk.pay(LSystem.getActivity(), 0, GetByCondition.getChargeExtraInfo(), new TqSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				// Any nonzero code, including a cancel, shows the same unfinished message; the
				// order string is never used.
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 论坛 */
	public static void openBbs() {
		TqSdk.bbs(LSystem.getActivity());
	}
}
