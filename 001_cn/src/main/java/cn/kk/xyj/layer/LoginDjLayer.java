/*
 * Builds the login panel for the DPay SDK build: the shared system background, decorative sprites,
 * a centred login button, a change-server button and a label naming the selected server. A login
 * click asks the SDK for a signed-in user; if there is one, its id and session go into Database
 * and login() runs the game login chain, otherwise the SDK's own login view opens. The
 * change-server click swaps this layer for a ServersLayer kept on the LoginScreen. While initDj is
 * false, each new layer posts the SDK init to the main looper.
 */
package cn.kk.xyj.layer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkSysBgNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.XiYouJiActivity;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.UtilsDj;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.listener.DPayOnSDKListener;

public class LoginDjLayer extends BaseLoginLayer {
	/**
	 * Static, so it spans layer instances; while it stays false, every new layer posts the SDK
	 * init again.
	 */
	public static boolean initDj = false;

	private KkButton buttonLogin;
	private KkButton buttonChangeServer;
	private KkButton buttonUserCenter;

	/**
	 * Vertical shift added to the background's height and y and to the server label's y; with 58
	 * the background is 178 tall at y 249.
	 */
	public int offset = 58;
	private KkImageTwoText currentServer;
	private Activity ctx;
	public LoginScreen screenLogin;
	private LImage imgLoginGame;
	private LImage imgChangeServer;

	public LoginDjLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h);
		this.ctx = LSystem.getActivity();
		this.screenLogin = screenLogin;
		this.imgLoginGame = ImagesPacksack.getInstance().getLoginImage(23);
		this.imgChangeServer = ImagesPacksack.getInstance().getLoginImage(24);
		init();
	}

	private void init() {
		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		sysbg.setShowName(true);
		add(sysbg);
		
		// Serves only as a layout reference for the buttons and label; it is never added to this
		// layer.
		final KkBackground bg = new KkBackground(265, offset + 120, 1);
		bg.setLocation(255, offset + 191);
		KkSprite bgSp = new KkSprite(
				ImagesPacksack.getInstance().getLoginImage(25));
		add(bgSp);
		bgSp.setLocation(216, 231);

		KkSprite gameName = new KkSprite(
				ImagesPacksack.getInstance().getLoginImage(26));
		this.add(gameName);
		gameName.setLocation(267, 150);

		// Falls back to the server list's current entry when nothing is selected, so the label and
		// login() have a server; the label still guards against null in case the list yields none.
		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}

		double d = bg.getX() + 5;
		double starty = bg.getY() + 33;
		int gapy = 60;

		buttonLogin = new KkButton(96, "", 2, 1, true);
		add(buttonLogin);
		buttonLogin.setForeImg(imgLoginGame);
		// Centres the button in the background: if it reports x 255 and width 265, a 100-wide
		// button gets x 255 + 82.5 = 337.5.
		double startx = bg.getX() + (bg.getWidth() - buttonLogin.getWidth())
				/ 2;
		buttonLogin.setLocation(startx, starty);
		// Buttons are stacked 60 pixels apart, so the change-server button sits at the login
		// button's y plus 60.
		starty += gapy;

		buttonChangeServer = new KkButton(96, "", 2, 1, true);
		add(buttonChangeServer);
		buttonChangeServer.setForeImg(imgChangeServer);
		buttonChangeServer.setLocation(startx, starty);
		starty += gapy;

		buttonUserCenter = new KkButton(1, "用户中心", 2, 1, true);
		buttonUserCenter.setFont(LFont.getFont(16));
		buttonUserCenter.setLocation(getWidth() -buttonUserCenter.getWidth(), getHeight() - buttonUserCenter.getHeight());
		
		starty = starty + gapy;
		currentServer = new KkImageTwoText(171, 30,
				ImagesPacksack.getInstance().getEctypeImage(53));
		add(currentServer);
		// Placed 20 right of the background and 90 + offset below its top; with a top of 249 and
		// offset 58 that is x 275, y 397.
		currentServer.setLocation(bg.getX() + 20, 90 + bg.getY() + offset);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel
				.setLabel(Database.selectServerData == null ? ""
						: Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);
		if (!initDj) {
			this.sdkInit();
		}
	}

	private DPayOnSDKListener mOnSDKListener = new DPayOnSDKListener() {

		@Override
		public void onUserLogin() {
		}

		@Override
		public void onUserLogout() {
		}

		@Override
		public void onSDKExit() {
		}
	};

	/**
	 * Posts the SDK init to the main thread's Looper, so it runs on the UI thread whatever thread
	 * builds the layer, and only after init() has returned.
	 */
	private void sdkInit() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				UtilsDj.init(mOnSDKListener);
			}
		});
	}

	@Override
	public void onClick() {
		if (screenLogin.onClick(buttonLogin)) {
			sdkLogin(true);
		} else if (screenLogin.onClick(buttonChangeServer)) {
			// The server layer is created once, full-screen at the origin, and kept on screenLogin
			// for later clicks.
			if (screenLogin.layerSevers == null) {
				screenLogin.layerSevers = new ServersLayer(screenLogin.getWidth(), screenLogin.getHeight(),
						screenLogin);
				screenLogin.add(screenLogin.layerSevers);
				screenLogin.layerSevers.setLocation(0, 0);
			}
			screenLogin.layerSevers.setType((byte) 1);
			screenLogin.layerSevers.setVisible(true);

			// Hiding runs this class's setVisible override, which removes and disposes
			// screenLogin.layerBaseLogin.
			this.setVisible(false);
		} 
		else if (screenLogin.onClick(buttonUserCenter)) {
			this.moreGame();
		}
	}

	/**
	 * With an SDK session, the user id as decimal text becomes the username, the session id the
	 * password and the package name the platform before Game.login() and login() run; without one,
	 * the SDK login view opens only when showUserLoginView is true.
	 */
	public void sdkLogin(boolean showUserLoginView) {
		if (UtilsDj.hasLogin()) {
			Database.username = Integer.toString(DPayManager.getUserId());
			Database.passwd = DPayManager.getSessionId();
			Database.platform = LSystem.getPackageName();

			Game.login();

			login();
		} else if (showUserLoginView) {
			UtilsDj.login();
		}
	}

	private void moreGame() {
		UtilsDj.startUserCenter();
	}

	/**
	 * Resets sessionId to 1 and clears the client and role data first; the inner branch runs only
	 * when both login flags are set and sessionId has moved off 1 during operate1CMD or the calls
	 * before it.
	 */
	public void login() {
		Database.sessionId = 1;
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();
		if (Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			if (Game.hasLoginGame) {
				if (Database.sessionId != 1) {
					if (Database.selectServerData != null) {
						// Stores the server as "id,name" under lastAccessServer, e.g. id 7 named
						// S1 gives "7,S1".
						String lastAccessServerStr = new StringBuilder(
								String.valueOf(Database.selectServerData
										.getServerId()))
								.append(",")
								.append(Database.selectServerData
										.getServerName())
								.toString();
						Database.shareOperate.submitStringToShare(
								"lastAccessServer", lastAccessServerStr);
					}
					// A non-zero role id means the account has a role: it is sent with request 4
					// and the main screen opens; zero leads to role creation.
					if (Database.me.roleId != 0) {
						Game.synReq(4,
								new Object[] { Database.me.roleId });
						CommandUtils.operate18CMD((byte) 2);
						Database.toMainScreen();
					} else {
						screenLogin.toCreateRoleLayer();
					}
				}
			}
		}
	};

	@Override
	public void setVisible(boolean visible) {
		// Refreshes the server name on show, since the server layer may have changed the
		// selection; selectServerData must be non-null here.
		if (visible) {
			currentServer.afterLabel
					.setLabel(Database.selectServerData.getServerName());
		}
		super.setVisible(visible);
		// Hiding drops the screen's base login layer: it is removed from screenLogin, disposed and
		// its reference cleared before a GC request.
		if (!visible && screenLogin.layerBaseLogin != null) {
			screenLogin.remove(screenLogin.layerBaseLogin);
			screenLogin.layerBaseLogin.dispose();
			screenLogin.layerBaseLogin = null;
			System.gc();
		}
	}

	@Override
	public void dispose() {
		// Clears the screen's reference first, so it no longer points at a disposed layer.
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}
}
