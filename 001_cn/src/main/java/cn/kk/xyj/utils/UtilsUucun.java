/*
 * Static wrappers over UucunSdk for setup, payment, forum, user centre and teardown, each passing
 * the current activity; onDestroy() releases the SDK with that same activity.
 */
package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.uucun.UucunSdk;

/**
 * uucun 渠道 SDK
 */
public class UtilsUucun {

	public static void init() {
		UucunSdk.init(LSystem.getActivity());
	}

	/** 充值: money 为渠道货币数量 (1元=10) */
	public static void recharge(int money) {
		UucunSdk.pay(LSystem.getActivity(), money, GetByCondition.getChargeExtraInfo(), new UucunSdk.PayListener() {
			@Override
			public void onPay(int code, String order) {
				// Only code 0 counts as success; the returned order id is ignored.
				Toast.makeText(LSystem.getActivity(), code == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 论坛 */
	public static void openBbs() {
		UucunSdk.bbs(LSystem.getActivity());
	}

	/** 用户中心 */
	public static void enterUserCenter() {
		UucunSdk.userCenter(LSystem.getActivity());
	}

	public static void onDestroy() {
		UucunSdk.destroy(LSystem.getActivity());
	}
}
