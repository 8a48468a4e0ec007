/*
 * Builds the UC-platform login layer: a background, a login button, a change-server button and a
 * current-server label, and it starts the UC SDK through UtilsUc while initUC is false. Pressing
 * login posts ucSdkLogin to the Android main thread. A callback with code 0 takes the UC session
 * id as the username and runs Game.login() and then login(), which leads to the main screen or to
 * role creation. Static helpers check the network and read a mobile proxy, and one method shows a
 * settings-or-exit dialog when the device is offline.
 */
package cn.kk.xyj.layer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
import cn.kk.xyj.utils.UtilsUc;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import org.apache.http.HttpHost;

public class LoginUCLayer extends BaseLoginLayer {
	/**
	 * Static, so every instance shares it; init() starts the SDK only while it is false.
	 */
	public static boolean initUC = false;

	public static boolean debugMode = false;
	public static int cpId = 0;
	public static int gameId = 0;
	public static int serverId = 0;

	/**
	 * Vertical shift: with 58 the panel is 178 high at y 249, and the server label sits 148 below
	 * the panel top.
	 */
	public int offset = 58;
	private KkImageTwoText currentServer;

	private LImage imgLoginGame, imgChangeServer;
	private KkButton buttonLogin, buttonChangeServer, buttonUserCenter;

	public LoginScreen screenLogin;
	private Activity ctx = LSystem.getActivity();

	public LoginUCLayer(int w, int h, LoginScreen sl) {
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

		starty += gapy;
		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		add(currentServer);
		// The label's position comes from the panel and offset, not from starty.
		currentServer.setLocation((bg.getX()) + 20, (bg.getY()) + 90 + offset);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData == null ? "" : Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);

		if (!initUC) {
			ucSdkInit();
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
		}
	}

	private void ucSdkInit() {
		StatusUtils.showWait();
		UtilsUc.init();
	}
	
	public void ucNetworkAndInitUCGameSDK() {
		// When offline, a dialog offers Settings, which opens the system settings with request
		// code 0, or Exit, which ends the process through System.exit(0). The SDK is started only
		// when a connection exists.
		if (!isNetworkAvailable(ctx)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_SETTINGS);
					ctx.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
		} else {
			ucSdkInit();
		}
	}

	/**
	 * 获取网络的代理地址
	 * 
	 * @param ctx
	 * @return
	 */
	public static HttpHost getHttpProxy(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		// A proxy is returned only for an available active mobile network with a default proxy
		// host. Any other network, no network or no host gives null.
		if (netInfo != null && netInfo.isAvailable() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (host != null) {
				return new HttpHost(host, port);
			}
		}
		return null;
	}

	/**
	 * 当前是否连接网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only an active network in the CONNECTED state counts. A network still connecting, or no
		// active network, gives false.
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	private void ucSdkLogin() {
		// Fixed at false, so UtilsUc.login is always called below.
		boolean gameAccountEnable = false;
		UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

			@Override
			public void callback(int code, String msg) {

				// Every result is logged with its code and message, whether it succeeded or not.
				Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);

				// Only code 0 continues; any other code is only logged.
				if (code == 0) {
					String sid = UCGameSDK.defaultSDK().getSid();
					Database.username = sid;
					// The session id from the SDK becomes the username, and the password is left
					// empty.
					Database.passwd = "";
					Database.platform = LSystem.getPackageName();
					// Game.login() runs first, and login() then reads Game.hasLoginPassport and
					// Game.hasLoginGame, so it sees the state that call left.
					Game.login();
					login();
				}
			}

		};

		if (!gameAccountEnable) {
			UtilsUc.login(loginCallbackListener);
		}
	}

	private void loginInActivity() {
		// Queues the SDK login on the Android main thread instead of running it on the thread that
		// handled the click.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ucSdkLogin();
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
