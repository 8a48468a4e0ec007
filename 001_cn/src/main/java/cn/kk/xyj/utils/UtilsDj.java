/*
 * Wraps DPayManager. login takes no callback; its result goes to the listener given to init, so
 * init must run before login. hasLogin lets callers check the SDK's session before asking for
 * login again.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.listener.DPayOnSDKListener;

/**
 * 当乐 DPay SDK
 */
public class UtilsDj {

	public static void init(DPayOnSDKListener listener) {
		DPayManager.init(LSystem.getActivity(), listener);
	}

	public static boolean hasLogin() {
		return DPayManager.isUserLoggedIn();
	}

	/** 打开当乐登录, 结果交给 init 时的监听 */
	public static void login() {
		DPayManager.login(LSystem.getActivity());
	}

	public static void logout() {
		DPayManager.logout(LSystem.getActivity());
	}

	/** 用户中心 */
	public static void startUserCenter() {
		DPayManager.startUserCenter(LSystem.getActivity());
	}

	/** 充值: 金额在当乐的支付界面选择 */
	public static void recharge() {
		// 0 leaves the sum to the pay screen.
		recharge(0);
	}

	/** 充值: 金额单位为元 */
	public static void recharge(int money) {
		// The amount is in yuan; code 0 toasts success, any other code not completed.
		DPayManager.pay(LSystem.getActivity(), money, GetByCondition.getChargeExtraInfo(), new DPayManager.PayListener() {
			@Override
			public void onPay(int code) {
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
