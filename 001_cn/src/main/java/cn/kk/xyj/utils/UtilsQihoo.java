/*
 * Holds the app parameters shared with Utils360 and opens the SDK's ContainerActivity for payment
 * with startActivity, using the session user and token stored in Database. No result comes back to
 * the game through this code.
 */
package cn.kk.xyj.utils;

import android.content.Intent;

import cn.kk.game.core.LSystem;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

/**
 * 360平台 SDK 的应用参数与充值
 */
public class UtilsQihoo {
	/**
	 * Sent as client_id and app_key by Utils360 and as app_key here.
	 */
	private static final String APP_KEY = "00000000000000000000000000000360";
	private static final String PRIVATE_KEY = "00000000000000000000000000000361";

	public static String getAppkey() {
		return APP_KEY;
	}

	public static String getPrivatekey() {
		return PRIVATE_KEY;
	}

	/** 充值: 金额在360的充值界面选择 */
	public static void charge360() {
		Intent intent = new Intent(LSystem.getActivity(), ContainerActivity.class);
		// Code 2 selects payment; amount "0" leaves the sum to the SDK screen.
		intent.putExtra("function_code", 2);
		intent.putExtra("amount", "0");
		intent.putExtra("app_user_id", String.valueOf(Database.me.roleId));
		// Database.userId and Database.userToken must hold the current session before charging.
		intent.putExtra("qihoo_user_id", Database.userId);
		intent.putExtra("access_token", Database.userToken);
		intent.putExtra("app_key", getAppkey());
		intent.putExtra("private_key", getPrivatekey());
		intent.putExtra("app_ext_1", GetByCondition.getChargeExtraInfo());
		// Fire and forget: no activity result is read back.
		LSystem.getActivity().startActivity(intent);
	}

	public static void onDestroy() {
		Matrix.destroy(LSystem.getActivity());
	}
}
