/*
 * Builds the login panel for the PlatformUtils SDK flow and handles its buttons. Setup lays out a
 * hidden background used only for positioning, the login and change-server buttons and the
 * current-server label, then queues PlatformUtils.initPlatform on the main thread. A login click
 * is gated by allowLogin, shows a wait indicator and posts sdkLogin. The success callback stores
 * the user id and token in Database and calls login, which routes to the main screen or to role
 * creation. Changing server hides this layer behind the LoginScreen's ServersLayer.
 */
package cn.kk.xyj.layer;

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
import cn.kk.game.core.graphics.component.KkSysBgNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.XiYouJiActivity;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 8849玩游戏网游登陆窗口
 */
public class Login8849GameLayer extends BaseLoginLayer {
	private LImage imgLoginGame, imgChangeServer;
	private KkButton buttonLogin, buttonChangeServer, buttonUserCenter;
	public int offset = 58;
	public LoginScreen screenLogin;
	private KkImageTwoText currentServer;
	public static boolean init = false;

	public Login8849GameLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
		imgLoginGame = ImagesPacksack.getInstance().getLoginImage(23);
		imgChangeServer = ImagesPacksack.getInstance().getLoginImage(24);
		// 初始化各组件
		init();
	}

	/**
	 * 初始化各组件
	 */
	private void init() {

		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		this.add(sysbg);

		// Hidden and never added to the layer, it only supplies coordinates; with offset 58 it
		// puts the column at x 255, y 249.
		KkBackground bg = new KkBackground(265, offset + 120, 1);
		bg.setLocation(255, offset + 191);
		bg.setVisible(false);

		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}

		double bgLeft = bg.getX() + 5;
		double starty = bg.getY() + 33;
		// With a gap of 100, the login button sits at y 282, centred on the panel, and the
		// change-server button at (24, 382) near the left edge.
		int gapy = 100;
		buttonLogin = new KkButton(166, "", 2, 1, true);
		this.add(buttonLogin);
		double startx = bg.getX() + (bg.getWidth() - buttonLogin.getWidth()) / 2;
		buttonLogin.setLocation(startx, starty);

		startx = 24;
		starty += gapy;
		buttonChangeServer = new KkButton(96, "", 2, 1, true);
		this.add(buttonChangeServer);
		buttonChangeServer.setForeImg(imgChangeServer);
		buttonChangeServer.setLocation(startx, starty);

		buttonUserCenter = new KkButton(1, "用户中心", 2, 1, true);
		buttonUserCenter.setFont(LFont.getFont(16));
		buttonUserCenter.setLocation(this.getWidth() - buttonUserCenter.getWidth(), getHeight()
				- buttonUserCenter.getHeight());

		// The label reuses offset as its gap, giving 382 + 58 = 440, at the same x of 24 as the
		// change-server button.
		starty += offset;
		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		this.add(currentServer);
		currentServer.setLocation(startx, starty);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData == null ? "" : Database.selectServerData
				.getServerName());
		currentServer.afterLabel.setColor(LColor.red);

		// init is static and shared by every instance of this layer; while it is false, each new
		// layer queues platform setup again.
		if (!init) {
			sdkInit();
		}
	}

	private void sdkInit() {
		// Defers setup to the Android main thread's queue, so it runs after the constructor
		// returns.
		new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {

			public void run() {
				PlatformUtils.initPlatform();
			}
		});
	}

	@Override
	public void onClick() {
		// One button is handled per click; change-server builds the ServersLayer only once, sets
		// its type to 1, shows it and hides this layer.
		if (screenLogin.onClick(buttonLogin)) {
			loginInActivity();
		} else if (screenLogin.onClick(buttonChangeServer)) {
			if (null == screenLogin.layerSevers) {
				screenLogin.layerSevers = new ServersLayer(screenLogin.getWidth(), screenLogin.getHeight(), screenLogin);
				screenLogin.add(screenLogin.layerSevers);
				screenLogin.layerSevers.setLocation(0, 0);
			}
			screenLogin.layerSevers.setType((byte) 1);
			screenLogin.layerSevers.setVisible(true);
			this.setVisible(false);

		} else if (screenLogin.onClick(buttonUserCenter)) {
			moreGame();
		}
	}

	private boolean allowLogin;

	private void sdkLogin() {

		try {
			PlatformUtils.login(new PlatformUtils.LoginCallBack() {

				// The token is stored as the password unchanged, and the channel metadata, not the
				// package name, is recorded as the platform.
				public void loginSuccess(String userId, String token) {

					allowLogin = true;
					StatusUtils.hideWait();
					Database.username = userId;
					Database.passwd = token;
					Database.platform = LSystem.getChannelMetaData();
					Game.login();
					login();
				}

				// Failure only reopens the login gate and hides the wait indicator, so the user
				// can tap again.
				public void loginFailed(String errorMsg) {
					allowLogin = true;
					StatusUtils.hideWait();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	private void loginInActivity() {
		// allowLogin stays false until setVisible runs; clearing it here ignores taps until one of
		// the SDK callbacks sets it back.
		if (allowLogin) {
			allowLogin = false;
			StatusUtils.showWait();
			new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {

				public void run() {
					sdkLogin();

				}
			});
		}

	}

	/**
	 * 登陆
	 */
	public void login() {

		// clean
		Database.sessionId = 1;
		// sessionId was set to 1 just before this, so the check below passes only if the steps in
		// between give it another value.
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();

		if (Game.hasLoginPassport) {
			// 发送1号命令
			CommandUtils.operate1CMD((byte) 0);

			if (Game.hasLoginGame) {
				if (Database.sessionId != 1) {
					if (Database.selectServerData != null) {
						String lastAccessServerStr = Database.selectServerData.getServerId() + ","
								+ Database.selectServerData.getServerName();
						// Remembered as serverId and serverName joined by a comma, under the key
						// lastAccessServer.
						Database.shareOperate.submitStringToShare("lastAccessServer", lastAccessServerStr);
					}
					// A nonzero roleId sends the role request and command 18, then opens the main
					// screen; a zero roleId goes to role creation.
					if (Database.me.roleId != 0) {// 往发送角色信息的命令
						Game.synReq(4, new Object[] { Database.me.roleId });
						CommandUtils.operate18CMD((byte) 2);
						Database.toMainScreen();
					} else {
						screenLogin.toCreateRoleLayer();
					}
				}
			}

		}
	}

	private void moreGame() {

	}

	@Override
	public void setVisible(boolean visible) {

		if (visible) {
			// Updated on every show, so a server picked in ServersLayer is displayed.
			currentServer.afterLabel.setLabel(Database.selectServerData.getServerName());
		}
		super.setVisible(visible);

		if (!visible) {
			// On hide, the base login layer is removed, disposed and nulled only once; later hides
			// find it null.
			if (screenLogin.layerBaseLogin != null) {
				screenLogin.remove(screenLogin.layerBaseLogin);
				screenLogin.layerBaseLogin.dispose();
				screenLogin.layerBaseLogin = null;
				System.gc();
			}
		}
		allowLogin = true;

	}

	@Override
	public void dispose() {
		// Clears the screen's base-login reference before the parent disposal.
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}

}
