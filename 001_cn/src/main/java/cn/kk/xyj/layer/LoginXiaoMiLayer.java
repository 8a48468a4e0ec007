/*
 * Connects the platform SDK to SdkLoginLayer. Init is posted to the main thread. After a
 * successful SDK login, the user id and token are stored as passport credentials, with the package
 * name as the platform. Game.login() and login() run only after that.
 */
package cn.kk.xyj.layer;

import android.os.Handler;
import android.os.Looper;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.UtilsXiaoMi;

/**
 * 小米平台登录
 */
public class LoginXiaoMiLayer extends SdkLoginLayer {

	public LoginXiaoMiLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h, screenLogin);
	}

	@Override
	protected void sdkInit() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UtilsXiaoMi.init();
			}
		});
	}

	@Override
	protected void sdkLogin() {
		UtilsXiaoMi.login(new PlatformUtils.LoginCallBack() {
			@Override
			public void loginSuccess(String userId, String token) {
				Database.username = userId;
				Database.passwd = token;
				Database.platform = LSystem.getPackageName();
				Game.login();
				login();
			}

			@Override
			public void loginFailed(String message) {
			}
		});
	}
}
