package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 渠道SDK替身的共同部分：stand-in for the channel SDKs that have no type in the tree (not part of the game);
 * each channel's own stand-in (com.p91.P91Sdk, com.kugou.KugouSdk…) extends it.
 * A plain sign-in and billing service: login answers a user for the name in {@link #account} (user id and
 * token derived from that name); payment answers unpaid (on the UI thread) unless {@link #paid} is set.
 */
public class ChannelSdk {
	/** 登录用的帐号名 */
	public static String account = "player";
	/** 支付结果: 默认未付 */
	public static boolean paid;

	public interface LoginListener {
		/** code 0 = 成功 */
		void onLogin(int code, String uid, String token);
	}

	public interface PayListener {
		/** code 0 = 已付 */
		void onPay(int code, String order);
	}

	public static void init(Context ctx) {
	}

	/** 登录：渠道的用户id（渠道前缀加帐号名的散列）与令牌 */
	protected static String signIn(LoginListener l, String prefix) {
		String uid = prefix + (account.hashCode() & 0x7fffffff);
		l.onLogin(0, uid, Integer.toHexString(account.hashCode()));
		return uid;
	}

	public static void logout(Context ctx) {
	}

	/** amount: 渠道的货币单位, 0 由用户在支付界面选择; order 随订单交给游戏服务器 */
	public static void pay(Context ctx, int amount, final String order, final PayListener l) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onPay(paid ? 0 : -1, order);
			}
		});
	}

	public static void userCenter(Context ctx) {
	}

	public static void bbs(Context ctx) {
	}
}
