/*
 * Wraps the Matrix channel SDK for init, login, recharge, account switching, the forum and
 * teardown, each bound to the current LSystem activity. Login and recharge both launch an SDK
 * screen through Matrix.invokeActivity with an Intent whose function_code picks the action (1
 * login, 2 pay), and get a JSON reply in an HttpCallback. The app key comes from UtilsQihoo, so
 * both wrappers send the same value.
 */
package cn.kk.xyj.utils;

import android.content.Intent;
import android.widget.Toast;

import cn.kk.game.core.LSystem;

import com.qihoopay.insdk.matrix.Http;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONObject;

/**
 * 360 对外渠道 SDK (qtld 360、37wan 360)
 */
public class Utils360 {

	public static void init() {
		Matrix.init(LSystem.getActivity());
	}

	/** 登录: 以授权码作为用户名, 由通行证换取360用户 */
	public static void login(final PlatformUtils.LoginCallBack cb) {
		Intent intent = new Intent();
		// Code 1 asks the SDK to log in; response_type code requests an authorization code rather
		// than a token.
		intent.putExtra("function_code", 1);
		intent.putExtra("client_id", UtilsQihoo.getAppkey());
		intent.putExtra("response_type", "code");
		Matrix.invokeActivity(LSystem.getActivity(), intent, new Http.HttpCallback() {
			public void onload(JSONObject json) {
				JSONObject data = json.optJSONObject("data");
				// Success needs errno 0 and a data object; a missing errno counts as -1. The code
				// is passed as the user name with an empty second credential, and an absent code
				// becomes an empty string through optString.
				if (json.optInt("errno", -1) == 0 && data != null) {
					cb.loginSuccess(data.optString("code"), "");
				} else {
					cb.loginFailed("360登录失败");
				}
			}
		});
	}

	/** 充值: 金额在360的充值界面选择, 结果通知 callbackUrl */
	public static void recharge(String callbackUrl) {
		Intent intent = new Intent();
		intent.putExtra("function_code", 2);
		// Amount "0" leaves the sum to the SDK's pay screen; notify_uri is where the payment
		// result is sent.
		intent.putExtra("amount", "0");
		intent.putExtra("notify_uri", callbackUrl);
		// The current role id identifies the paying user; app_ext_1 carries the shared charge
		// extra info.
		intent.putExtra("app_user_id", String.valueOf(Database.me.roleId));
		intent.putExtra("app_key", UtilsQihoo.getAppkey());
		intent.putExtra("app_ext_1", GetByCondition.getChargeExtraInfo());
		Matrix.invokeActivity(LSystem.getActivity(), intent, new Http.HttpCallback() {
			public void onload(JSONObject json) {
				// The outcome is shown only as a toast: errno 0 reads as success, any other value
				// or a missing errno as not completed.
				Toast.makeText(LSystem.getActivity(), json.optInt("errno", -1) == 0 ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 切换帐号: 注销当前360帐号 */
	public static void changeAccount() {
		Matrix.logout(LSystem.getActivity());
	}

	/** 论坛 */
	public static void openBbs() {
		Matrix.bbs(LSystem.getActivity());
	}

	public static void onDestroy() {
		Matrix.destroy(LSystem.getActivity());
	}
}
