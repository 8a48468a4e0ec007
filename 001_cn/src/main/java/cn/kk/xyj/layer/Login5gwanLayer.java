/*
 * Builds the login panel for the Utils5gwan SDK flow and drives sign-in from it. The constructor
 * loads images, lays out the login and change-server buttons and a current-server label, and
 * queues SDK setup on the main thread. A login click goes through loginInActivity, which uses
 * allowLogin to block repeat taps and posts sdkLogin. Its success callback fills the Database
 * credentials and then calls login, which sends the server commands and routes to the main screen
 * or to role creation. The change-server button hides this layer behind a ServersLayer held on the
 * LoginScreen.
 */
package cn.kk.xyj.layer;

import android.os.Bundle;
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
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.Utils5gwan;

import com.fgwansdk.ResultListener;

/**
 * 5gwan游戏登陆窗口
 */
public class Login5gwanLayer extends BaseLoginLayer {

	private LImage imgLoginGame, imgChangeServer;
	private KkButton buttonLogin, buttonChangeServer, buttonUserCenter;
	public int offset = 58;
	public LoginScreen screenLogin;
	private KkImageTwoText currentServer;
	/**
	 * Static, so one flag is shared by every instance of this layer; while it is false, each new
	 * layer queues sdkInit again.
	 */
	public static boolean init = false;

	public Login5gwanLayer(int w, int h, LoginScreen screenLogin) {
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
		sysbg.setShowName(true);
		this.add(sysbg);
		// This background is never added to the layer and only supplies coordinates; with offset
		// 58 it sits at x 255, y 249.
		KkBackground bg = new KkBackground(265, offset + 120, 1);
		bg.setLocation(255, offset + 191);

		KkSprite bgSp = new KkSprite(ImagesPacksack.getInstance().getLoginImage(25));
		this.add(bgSp);
		bgSp.setLocation(216, 231);

		KkSprite gameName = new KkSprite(ImagesPacksack.getInstance().getLoginImage(26));
		this.add(gameName);
		gameName.setLocation(267, 150);

		// Makes sure a server is selected before the label and the login use it; when none is set,
		// the server list is reset and its current entry is taken.
		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}

		double bgLeft = bg.getX() + 5;
		// The buttons stack 60 apart, starting 33 below the panel top: login at y 282 and
		// change-server at y 342, both centred on the panel width.
		double starty = bg.getY() + 33;
		int gapy = 60;
		buttonLogin = new KkButton(96, "", 2, 1, true);
		this.add(buttonLogin);
		buttonLogin.setForeImg(imgLoginGame);
		double startx = bg.getX() + (bg.getWidth() - buttonLogin.getWidth()) / 2;
		buttonLogin.setLocation(startx, starty);

		starty += gapy;
		buttonChangeServer = new KkButton(96, "", 2, 1, true);
		this.add(buttonChangeServer);
		buttonChangeServer.setForeImg(imgChangeServer);
		buttonChangeServer.setLocation(startx, starty);

		starty += gapy;
		// Anchored to the layer's bottom-right corner rather than placed in the stacked column.
		buttonUserCenter = new KkButton(1, "用户中心", 2, 1, true);
		buttonUserCenter.setFont(LFont.getFont(16));
		buttonUserCenter.setLocation(this.getWidth() - buttonUserCenter.getWidth(), getHeight()
				- buttonUserCenter.getHeight());

		starty += gapy;
		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		this.add(currentServer);
		// Placed at panel y + 90 + offset, which is 249 + 90 + 58 = 397, below the two buttons.
		currentServer.setLocation(bg.getX() + 20, bg.getY() + 90 + offset);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData == null ? "" : Database.selectServerData
				.getServerName());
		currentServer.afterLabel.setColor(LColor.red);

		if (!init) {
			// Posting to the main Looper runs sdkInit later on the Android UI thread, after the
			// constructor has returned.
			new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {

				public void run() {
					sdkInit();
				}
			});
		}
	}

	@Override
	public void onClick() {

		// Only the first matching button is handled on each click.
		if (screenLogin.onClick(buttonLogin)) {
			loginInActivity();
		} else if (screenLogin.onClick(buttonChangeServer)) {
			// The servers layer is created and added once, then reused; hiding this layer through
			// setVisible(false) also runs that method's cleanup.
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

	private void sdkInit() {
		// Picks the SDK variant from the platform checks; on neither platform, no SDK setup
		// happens.
		if (PlatformUtils.is5gwanPlatform()) {
			Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_5GWAN);
		} else if (PlatformUtils.is37wanPlatform()) {
			Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_37WAN);
		}
	}

	/**
	 * 是否允许登陆，防止暴力点击导致登录异常
	 */
	private boolean allowLogin;
	private void sdkLogin() {
		try {
			// Both callbacks reopen allowLogin and hide the wait indicator, so the user can try
			// again after a success or a failure. On success with a non-null Bundle, the password
			// becomes the token and the sign joined by '&' (token abc with sign xyz gives
			// abc&xyz), and the package name is recorded as the platform before Game.login and
			// login run.
			Utils5gwan.login(new ResultListener() {
				public void onFinish(Bundle data) {
					allowLogin = true;
					StatusUtils.hideWait();
					if (data != null) {
						Database.username = data.getString("userid");
						Database.passwd = data.getString("token") + "&" + data.getString("sign");
						Database.platform = LSystem.getPackageName();
						Game.login();
						login();
					}

				}

				public void onFailture(int code, String msg) {
					allowLogin = true;
					StatusUtils.hideWait();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	private void loginInActivity() {
		// allowLogin starts false and is set true only by setVisible, so taps do nothing until
		// setVisible has run; clearing it here ignores further taps until an SDK callback sets it
		// back.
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
		// The previous client and role info are dropped first; because sessionId was just reset to
		// 1, the check further down passes only if the steps in between give it another value.
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();

		// 先验证通行证
		if (Game.hasLoginPassport) {
			// 发送1号命令
			CommandUtils.operate1CMD((byte) 0);
			// 先验证游戏服务区
			if (Game.hasLoginGame) {
				if (Database.sessionId != 1) {
					if (Database.selectServerData != null) {
						// Stored as id and name joined by a comma (server 3 named S3 gives "3,S3")
						// under the key lastAccessServer.
						String lastAccessServerStr = Database.selectServerData.getServerId() + ","
								+ Database.selectServerData.getServerName();
						Database.shareOperate.submitStringToShare("lastAccessServer", lastAccessServerStr);
					}
					// A nonzero roleId means a role exists: its data is requested, command 18 is
					// sent and the game moves to the main screen; otherwise role creation opens.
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
			// Refreshes the server name on every show, so a choice made in the servers layer
			// appears here.
			currentServer.afterLabel.setLabel(Database.selectServerData.getServerName());
		}
		super.setVisible(visible);

		if (!visible) {
			// Hiding also removes and disposes the LoginScreen's base login layer and nulls the
			// reference, so later hides skip this block.
			if (screenLogin.layerBaseLogin != null) {
				screenLogin.remove(screenLogin.layerBaseLogin);
				screenLogin.layerBaseLogin.dispose();
				screenLogin.layerBaseLogin = null;
				System.gc();
			}
		}
		// Reset on every visibility change, which also releases a login lock left by an earlier
		// attempt.
		allowLogin = true;

	}

	@Override
	public void dispose() {
		// Drops the LoginScreen's base-login reference before the parent disposal runs.
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}

}
