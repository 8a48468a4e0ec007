/*
 * Builds a login panel with a login button, a change-server button and a current-server label, and
 * on first construction posts PlatformUtils.initPlatform to the main looper. Login goes through
 * PlatformUtils.login with loginListener. The allowLogin flag blocks repeated taps until a
 * callback or a visibility change clears it. On success the callback stores the user id and token
 * in Database as username and password, then runs Game.login and this layer's login sequence. The
 * change-server button hands over to the shared ServersLayer on the LoginScreen.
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

public class Login37wanExLayer extends BaseLoginLayer {
	public static boolean init = false;
	private KkImageTwoText currentServer;
	private KkButton buttonLogin;
	private KkButton buttonChangeServer;
	private KkButton buttonUserCenter;

	public LoginScreen screenLogin;

	/**
	 * Starts false and becomes true only through setVisible or a login callback; loginInActivity
	 * acts only while it is true.
	 */
	private boolean allowLogin;

	private LImage imgLoginGame = ImagesPacksack.getInstance().getLoginImage(23);

	private LImage imgChangeServer = ImagesPacksack.getInstance().getLoginImage(24);

	public Login37wanExLayer(int w, int h, final LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
		init();
	}

	/**
	 * Both callbacks re-enable login and hide the wait indicator. Only success sets the
	 * credentials and the channel platform and runs the login sequence.
	 */
	private PlatformUtils.LoginCallBack loginListener = new PlatformUtils.LoginCallBack() {
		@Override
		public void loginSuccess(String userId, String token) {
			allowLogin = true;
			StatusUtils.hideWait();
			Database.username = userId;
			Database.passwd = token;
			Database.platform = LSystem.getChannelMetaData();
			Game.login();
			login();
		}

		@Override
		public void loginFailed(String errorMsg) {
			allowLogin = true;
			StatusUtils.hideWait();
		}
	};

	public int offset = 58;

	private void init() {

		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		add(sysbg);

		// bg is hidden and serves as the layout frame for the coordinates below: origin (255,
		// 249), width 265.
		KkBackground bg = new KkBackground(265, (offset + 120), 1);
		bg.setLocation(255, offset + 191);
		bg.setVisible(false);
		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}

		double left = bg.getX() + 5;
		// The login button sits at y 282, the change-server button at y 382 (282 + gapy 100) and
		// the label at y 440 (382 + offset 58).
		double starty = bg.getY() + 33;
		int gapy = 100;

		buttonLogin = new KkButton(166, "", 2, 1, true);
		add(buttonLogin);

		double startx = bg.getX() + (bg.getWidth() - buttonLogin.getWidth()) / 2;
		buttonLogin.setLocation(startx, starty);
		// 手动将按钮定好位置
		startx = 24;

		starty += gapy;

		buttonChangeServer = new KkButton(96, "", 2, 1, true);
		add(buttonChangeServer);
		buttonChangeServer.setForeImg(imgChangeServer);

		buttonChangeServer.setLocation(startx, starty);
		buttonUserCenter = new KkButton(1, "用户中心", 2, 1, true);
		buttonUserCenter.setFont(LFont.getFont(16));
		buttonUserCenter.setLocation(getWidth() - buttonUserCenter.getWidth(), getHeight()
				- buttonUserCenter.getHeight());

		starty += offset;

		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		add(currentServer);

		currentServer.setLocation(startx, starty);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData == null ? "" : Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);
		// Platform init runs on the main looper only while the static init flag is false.
		if (init == false) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					sdkInit();
				}
			});
		}
	}

	@Override
	public void onClick() {
		if (screenLogin.onClick(buttonLogin)) {
			loginInActivity();
		} else if (screenLogin.onClick(buttonChangeServer)) {
			if (screenLogin.layerSevers == null) {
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

	private void sdkInit() {
		PlatformUtils.initPlatform();
	}

	private void sdkLogin() {
		try {
			PlatformUtils.login(loginListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loginInActivity() {
		// Clearing allowLogin before posting ignores further taps until a callback or setVisible
		// restores it.
		if (allowLogin) {
			allowLogin = false;
			StatusUtils.showWait();
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					sdkLogin();
				}
			});
		}

	}

	public void login() {
		Database.sessionId = 1;
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();

		if (Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			// Unlike the static version, role creation here goes through this layer's own
			// screenLogin field.
			if (Game.hasLoginGame && Database.sessionId != 1) {
				if (Database.selectServerData != null) {
					String lastAccessServerStr = new StringBuilder(String.valueOf(Database.selectServerData.getServerId())).append(",")
							.append(Database.selectServerData.getServerName()).toString();
					Database.shareOperate.submitStringToShare("lastAccessServer", lastAccessServerStr);
				}
				if (Database.me.roleId != 0) {
					Game.synReq(4, new Object[] { new Integer(Database.me.roleId) });
					CommandUtils.operate18CMD((byte) 2);
					Database.toMainScreen();
				} else {
					screenLogin.toCreateRoleLayer();
				}
			}
		}
	}

	private void moreGame() {
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			currentServer.afterLabel.setLabel(Database.selectServerData.getServerName());
		}
		super.setVisible(visible);
		if (!visible) {
			if (screenLogin.layerBaseLogin != null) {
				screenLogin.remove(screenLogin.layerBaseLogin);
				screenLogin.layerBaseLogin.dispose();
				screenLogin.layerBaseLogin = null;
				System.gc();
			}
		}
		// Every show or hide re-enables the login button, including after a server switch.
		allowLogin = true;
	}

	@Override
	public void dispose() {
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}

	@Override
	public PlatformUtils.LoginCallBack getLoginListener() {
		return loginListener;
	}
}
