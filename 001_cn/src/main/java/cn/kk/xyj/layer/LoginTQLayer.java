/*
 * Supplies the TQ SDK hooks for the shared SDK login layer: init runs on the activity's UI thread,
 * while login calls UtilsTq directly.
 */
package cn.kk.xyj.layer;

import android.app.Activity;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.UtilsTq;

public class LoginTQLayer extends SdkLoginLayer {

	public LoginTQLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h, screenLogin);
	}

	@Override
	protected void sdkInit() {
		Activity activity = LSystem.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UtilsTq.init();
			}
		});
	}

	@Override
	protected void sdkLogin() {
		UtilsTq.login();
	}
}
