/*
 * Delegates init, login and payment to UtilsXiaoMi, so this variant behaves exactly as that
 * wrapper does.
 */
package cn.kk.xyj.utils;

/**
 * qtld 小米渠道 SDK：与小米平台同一个 SDK
 */
public class UtilsQtXiaomi {

	public static void init() {
		UtilsXiaoMi.init();
	}

	public static void login(final PlatformUtils.LoginCallBack cb) {
		UtilsXiaoMi.login(cb);
	}

	/** 充值: 金额单位为元 */
	public static void recharge(int money) {
		UtilsXiaoMi.chargeXiaoMi(money);
	}
}
