/*
 * The first login screen: the shared background with its overlays, plus a login button. Building
 * it the first time also starts platform SDK setup. Tapping login posts an SDK login to the main
 * thread. On success, the credentials are stored and Game.login runs, and if the passport flag is
 * set the server layer is shown (created once) and this layer hides, which frees
 * screenLogin.layerBaseLogin.
 */
package cn.kk.xyj.layer;

import android.os.Handler;
import android.os.Looper;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;

public class QtldLoginLayer extends BaseLoginLayer {

	private KkButton mBtn_login;

	public LoginScreen screenLogin;

	/**
	 * Static, so SDK setup runs once per process even if the layer is rebuilt.
	 */
	public static boolean hasInit;

	public QtldLoginLayer(int width, int height, LoginScreen loginScreen) {
		super(width, height);
		this.screenLogin = loginScreen;
		init();
	}

	private void init() {
		QtldLoginBgNode bgNode = QtldLoginBgNode.getInstance();
		bgNode.setShowContent(true);
		add(bgNode);

		LImage img = ImagesPacksack.getInstance().getQtldLoginImage(2);
		if (img != null) {
			mBtn_login = new KkButton(GraphicsUtils.getSplitImagesByIndex(img, 2, 1),
					"", 2, 1, 424, 320);
			add(mBtn_login);
		}

		// This makes sure a server is already chosen before the server list is shown.
		if (Database.selectServerData == null) {
			QtldLoginServersLayer.QtldLoginServerNode.resetServerList();
			Database.selectServerData = QtldLoginServersLayer.QtldLoginServerNode.getCurrServerData();
		}
		if (!hasInit) {
			sdkInit();
		}
	}

	private void sdkInit() {
		// The flag is set before the post, so building the layer again before the Runnable runs
		// does not queue a second setup.
		hasInit = true;
		// Posting to the main looper runs the platform call on the Android UI thread, whatever
		// thread builds the layer.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformUtils.initPlatform();
			}
		});

	}

	public void sdkLogin() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformUtils.login(loginListener);
			}
		});
	}

	private PlatformUtils.LoginCallBack loginListener = new PlatformUtils.LoginCallBack() {
		@Override
		public void loginSuccess(String userName, String sessionID) {
			Database.username = userName;
			// The session id is kept in the password field.
			Database.passwd = sessionID;
			Database.platform = LSystem.getChannelMetaData();
			Game.login();
			if (Game.hasLoginPassport) {
				if (screenLogin.layerSevers == null) {
					screenLogin.layerSevers = new QtldLoginServersLayer(screenLogin.getWidth(),
							screenLogin.getHeight(), screenLogin);
					screenLogin.add(screenLogin.layerSevers);
					screenLogin.layerSevers.setLocation(0.0, 0.0);
				}
				screenLogin.layerSevers.setVisible(true);
				setVisible(false);
			}
		}

		@Override
		public void loginFailed(String oriMsg) {
		}
	};

	@Override
	public void onClick() {
		if (screenLogin.onClick(mBtn_login)) {
			sdkLogin();
		} else {
			// A tap anywhere except the login button closes a visible server layer before the base
			// handling runs.
			if (screenLogin.layerSevers != null && screenLogin.layerSevers.isVisible()) {
				screenLogin.layerSevers.setVisible(false);
			}
			super.onClick();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding removes and disposes whatever screenLogin.layerBaseLogin holds, then clears it,
		// so a second hide does nothing.
		if (!visible) {
			if (screenLogin.layerBaseLogin != null) {
				screenLogin.remove(screenLogin.layerBaseLogin);
				screenLogin.layerBaseLogin.dispose();
				screenLogin.layerBaseLogin = null;
				System.gc();
			}
		}
	}

	@Override
	public void dispose() {
		// The screen's reference is cleared before the parent releases resources, so the screen
		// does not keep hold of a disposed layer.
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}

	@Override
	public PlatformUtils.LoginCallBack getLoginListener() {
		return loginListener;
	}
}
