/*
 * Connects the channel SDK, through PlatformUtils, to SdkLoginLayer. Init is posted to the main
 * thread. One shared listener stores the user id and token as passport credentials, using the
 * channel meta data rather than the package name as the platform. It then calls Game.login() and
 * login().
 */
package cn.kk.xyj.layer;

import android.os.Handler;
import android.os.Looper;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.PlatformUtils;

/**
 * 通用渠道登录 (游游玩、看看、koohoo): 经 PlatformUtils 调用渠道SDK
 */
public class LoginCommonLayer extends SdkLoginLayer {

	private PlatformUtils.LoginCallBack loginListener = new PlatformUtils.LoginCallBack() {
		@Override
		public void loginSuccess(String userId, String token) {
			Database.username = userId;
			Database.passwd = token;
			Database.platform = LSystem.getChannelMetaData();
			Game.login();
			login();
		}

		@Override
		public void loginFailed(String message) {
		}
	};

	public LoginCommonLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h, screenLogin);
	}

	@Override
	protected void sdkInit() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformUtils.initPlatform();
			}
		});
	}

	@Override
	protected void sdkLogin() {
		PlatformUtils.login(loginListener);
	}

	@Override
	public PlatformUtils.LoginCallBack getLoginListener() {
		return loginListener;
	}
}
