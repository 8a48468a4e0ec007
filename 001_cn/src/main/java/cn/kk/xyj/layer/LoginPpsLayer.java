/*
 * Builds the PPS-platform login layer. It draws a background, a login button, a change-server
 * button, a user-centre button and a current-server label, and starts the PPS SDK while initPps is
 * false. Pressing login posts the SDK login to the Android main thread. The SDK answers through
 * loginListener, which fills the Database credentials and runs Game.login() and then login(),
 * which picks the main screen or role creation. Changing server hides this layer and shows a
 * ServersLayer kept on the LoginScreen.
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
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.UtilsPps;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.services.PPSUser;

public class LoginPpsLayer extends BaseLoginLayer {
	/**
	 * Static, so every instance shares it; init() starts the SDK only while it is false.
	 */
	public static boolean initPps = false;
	/**
	 * Vertical shift for the panel: with 58 the panel is 178 high (58 + 120) at y 249 (58 + 191),
	 * and the server label sits 148 (90 + 58) below the panel top.
	 */
	public int offset = 58;
	private KkImageTwoText currentServer;

	private LImage imgLoginGame, imgChangeServer;
	private KkButton buttonLogin, buttonChangeServer, buttonUserCenter;

	public LoginScreen screenLogin;
	private Activity ctx = LSystem.getActivity();
	
	/**
	 * Used by both the login button and the user centre, so a result from either runs the same
	 * path. A null user ends the callback and changes nothing.
	 */
	private PPSPlatformListener loginListener = new PPSPlatformListener() {
		@Override
		public void loginResult(int code, PPSUser user) {
			super.loginResult(code, user);
			if (user == null) {
				return;
			}
			Database.username = user.uid;
			// The password is the timestamp and the signature joined by &, for example timestamp
			// 1500 and sign abc give 1500&abc.
			Database.passwd = new StringBuilder().append(user.timestamp).append("&").append(user.sign).toString();
			Database.platform = LSystem.getPackageName();
			// Game.login() runs first, and login() then reads Game.hasLoginPassport and
			// Game.hasLoginGame, so it sees whatever state that call left.
			Game.login();
			login();
		}
	};
	
	public LoginPpsLayer(int w, int h, LoginScreen sl) {
		super(w, h);
		this.screenLogin = sl;
		imgLoginGame = ImagesPacksack.getInstance().getLoginImage(23);
		imgChangeServer = ImagesPacksack.getInstance().getLoginImage(24);
		this.init();
	}

	private void init() {
		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		sysbg.setShowName(true);
		add(sysbg);
		int sWd = 265;
		KkBackground bg = new KkBackground(sWd, offset + 120, 1);
		bg.setLocation(255.0, offset + 191);
		KkSprite bgSp = new KkSprite(ImagesPacksack.getInstance().getLoginImage(25));
		add(bgSp);
		bgSp.setLocation(216.0, 231);
		KkSprite gameName = new KkSprite(ImagesPacksack.getInstance().getLoginImage(26));
		add(gameName);
		gameName.setLocation(267.0, 150.0);
		// A server is chosen only when none is selected yet, so a choice made in the server list
		// survives a rebuild of this layer.
		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}
		double bgLeft = bg.getX() + 5;
		double starty = bg.getY() + 33;
		int gapy = 60;
		buttonLogin = new KkButton(96, "", 2, 1, true);
		add(buttonLogin);
		buttonLogin.setForeImg(imgLoginGame);
		// Centres the buttons in the panel: with a panel 265 wide at x 255 and a button 100 wide,
		// startx is 255 + 82.5 = 337.5.
		double startx = (bg.getX() + (bg.getWidth() - buttonLogin.getWidth()) / 2);
		buttonLogin.setLocation(startx, starty);


		// Rows are 60 apart, so the change-server button sits one gap below the login button.
		starty += gapy;
		buttonChangeServer = new KkButton(96, "", 2, 1, true);
		add(buttonChangeServer);
		buttonChangeServer.setForeImg(imgChangeServer);
		buttonChangeServer.setLocation(startx, starty);

		buttonUserCenter = new KkButton(1, "用户中心", 2, 1, true);
		add(buttonUserCenter);
		buttonUserCenter.setFont(LFont.getFont(16));
		// Pinned to the layer's bottom-right corner by subtracting the button's own size from the
		// layer's size.
		buttonUserCenter.setLocation(getWidth() - buttonUserCenter.getWidth(), getHeight() - buttonUserCenter.getHeight());

		starty += gapy;
		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		add(currentServer);
		currentServer.setLocation((bg.getX()) + 20, (bg.getY()) + 90 + offset);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData == null ? "" : Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);

		if (!initPps) {
			ppsSdkInit();
		}
	}

	@Override
	public void onClick() {
		// The buttons are tested in order, and at most one branch runs per click.
		if (screenLogin.onClick(buttonLogin)) {
			loginInActivity();
		} else if (screenLogin.onClick(buttonChangeServer)) {
			// The server list is created once and kept on the LoginScreen. Later clicks show it
			// again with type 1 and hide this layer.
			if (screenLogin.layerSevers == null) {
				screenLogin.layerSevers = new ServersLayer(screenLogin.getWidth(), screenLogin.getHeight(), screenLogin);
				screenLogin.add(screenLogin.layerSevers);
				screenLogin.layerSevers.setLocation(0, 0);
			}
			screenLogin.layerSevers.setType((byte) 1);
			screenLogin.layerSevers.setVisible(true);
			setVisible(false);
		} else if (screenLogin.onClick(buttonUserCenter)) {
			moreGame();
		}
	}

	private void ppsSdkInit() {
		// The wait indicator brackets the two SDK calls, which run in order on the calling thread.
		StatusUtils.showWait();
		UtilsPps.init();
		UtilsPps.startGame();
		StatusUtils.hideWait();
	}

	private void ppsSdkLogin() {
		try {
			UtilsPps.ppsLogin(loginListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loginInActivity() {
		// Queues the SDK login on the Android main thread instead of running it on the thread that
		// handled the click.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ppsSdkLogin();
			}
		});
	}

	public void login() {
		// Set to 1 first, so the test below passes only if sessionId is no longer 1 after
		// operate1CMD.
		Database.sessionId = 1;
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();
		if (Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			if (Game.hasLoginGame && Database.sessionId != 1) {
				// Stores the server as id,name, for example 12,East, under the key
				// lastAccessServer.
				if (Database.selectServerData != null) {
					String lastAccessServerStr = new StringBuilder().append(Database.selectServerData.getServerId()).append(",")
							.append(Database.selectServerData.getServerName()).toString();
					Database.shareOperate.submitStringToShare("lastAccessServer", lastAccessServerStr);
				}

				// A non-zero role id sends request 4 with that id, runs command 18 with 2 and goes
				// to the main screen. A zero id opens role creation instead.
				if (Database.me.roleId != 0) {
					Game.synReq(4, new Object[] { Database.me.roleId });
					CommandUtils.operate18CMD((byte) 2);
					Database.toMainScreen();
				} else {
					screenLogin.toCreateRoleLayer();
				}
			}
		}
	}
	
	/**
	 * 进入论坛中心
	 */
	private void moreGame() {
		System.out.println("enter the game bbs");
		// Passes loginListener, so a login made from the account centre follows the same path as
		// the login button.
		UtilsPps.ppsAccountCenter(loginListener);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// Refreshes the server name each time the layer is shown, for example after a server
			// is picked in the list.
			currentServer.afterLabel.setLabel(Database.selectServerData.getServerName());
		}
		super.setVisible(visible);
		// On hide, any base login layer the screen holds is removed, disposed and cleared.
		if (!visible && screenLogin.layerBaseLogin != null) {
			screenLogin.remove(screenLogin.layerBaseLogin);
			screenLogin.layerBaseLogin.dispose();
			screenLogin.layerBaseLogin = null;
			System.gc();
		}
	}

	public void dispose() {
		// Clears the screen's base login layer reference before the parent's dispose runs.
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}

}
