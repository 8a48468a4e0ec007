/*
 * Drives the account and payment SDK. init() builds the Config and the payment object, and login()
 * forwards the account result to a PlatformUtils.LoginCallBack. recharge() places an order and
 * then pays it in a second step. init() must run before recharge(), because wandouPay stays null
 * until then, and every payment step reports its result only as a toast.
 */
package cn.kk.xyj.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.brarofen.login.AccountHelper;
import com.brarofen.paydef.LoginCallBack;
import com.brarofen.paydef.MSG;
import com.brarofen.paydef.OrderCallBack;
import com.brarofen.paydef.PayCallBack;
import com.brarofen.paydef.User;
import com.brarofen.paydef.WandouOrder;
import com.brarofen.paysdkimpl.Config;
import com.brarofen.paysdkimpl.WandouPayImpl;

import java.util.UUID;

/**
 * 豌豆荚平台（cn.kk.xyj.wdj）：账户登录、注销、充值，使用豌豆荚 SDK (com.brarofen)
 */
public class UtilsWdj {

	/** 豌豆荚分配给游戏的 appkey 和密钥 */
	private static final Long APPKEY_ID = Long.valueOf(100022L);
	private static final String SECRET_KEY = "a25c50079e1d9c32";
	/** 支付结果通知游戏服务器的地址 */
	private static final String NOTIFY_URL = "http://203.0.113.1/passport/callback_wdj.jsp";

	private static AccountHelper account = new AccountHelper();
	/**
	 * Set by init() and null before it, so recharge() depends on that call order.
	 */
	private static WandouPayImpl wandouPay;

	/**
	 * 初始化支付配置
	 */
	public static void init() {
		Config.init(LSystem.getActivity(), APPKEY_ID);
		wandouPay = new WandouPayImpl(APPKEY_ID, SECRET_KEY, NOTIFY_URL);
	}

	/**
	 * 登录豌豆荚账户，成功后把 uid 和 token 交给游戏
	 */
	public static void login(final PlatformUtils.LoginCallBack cb) {
		account.doLogin(LSystem.getActivity(), new LoginCallBack() {
			@Override
			public void onSuccess(User user, int type) {
				// The numeric uid is passed on as its decimal string, together with the account
				// token.
				cb.loginSuccess(String.valueOf(user.getUid()), user.getToken());
			}

			@Override
			public void onError(int returnCode, String info) {
				// The return code is dropped; only the translated info text reaches the callback.
				cb.loginFailed(MSG.trans(info));
			}
		});
	}

	/**
	 * 注销
	 */
	public static void logout() {
		account.doLogout(LSystem.getActivity(), null);
	}

	/**
	 * 充值：先下单，再进入支付页面
	 * @param fen 金额（分）
	 */
	public static void recharge(final int fen) {
		// Order creation and the payment page both run on the UI thread.
		LSystem.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Activity act = LSystem.getActivity();
				// The item name is the fen amount divided by ten plus the unit text. For example,
				// 600 gives 60, and because integer division drops the remainder, 605 also gives
				// 60. The price itself stays in fen.
				WandouOrder order = new WandouOrder("斗神诀OL", (fen / 10) + "元宝", Long.valueOf(fen));
				// A fresh random trade number on each call keeps two purchases of the same amount
				// from sharing one order id.
				order.out_trade_no = UUID.randomUUID().toString();
				wandouPay.createOrder(act, order, new OrderCallBack() {
					@Override
					public void onSuccess(WandouOrder o) {
						// Payment starts only once the order exists, and it uses the order object
						// that the SDK returned.
						wandouPay.pay(act, o, new PayCallBack() {
							@Override
							public void onSuccess(User user, WandouOrder paid) {
								Toast.makeText(act, "支付成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onError(User user, WandouOrder unpaid) {
								Toast.makeText(act, "支付未完成 " + MSG.trans(unpaid.message), Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onError(WandouOrder o) {
						// The failed order may be null, in which case null is passed to MSG.trans.
						Toast.makeText(act, "下单失败 " + MSG.trans(o == null ? null : o.message), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
