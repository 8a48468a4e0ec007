/*
 * Abstract login panel that draws a frame, a logo, login and change-server buttons and the current
 * server name, and leaves the platform SDK's setup and login to subclasses through sdkInit and
 * sdkLogin. Clicking login posts sdkLogin to the Android main thread. Clicking change-server opens
 * the LoginScreen's shared ServersLayer and hides this panel. login() resets the session, sends
 * the server login command, saves the chosen server and then enters the game or role creation.
 * Hiding the panel removes and disposes the screen's layerBaseLogin, and static helpers check
 * connectivity and the mobile-network proxy.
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

import org.apache.http.HttpHost;

public abstract class SdkLoginLayer extends BaseLoginLayer {

	/**
	 * Static, so it is shared by every instance; init() calls sdkInit only while it is false, and
	 * nothing in this class sets it.
	 */
	public static boolean init = false;
	private KkButton buttonLogin;//登陆按钮
	private KkButton buttonChangeServer;//选择区服按钮
	private KkImageTwoText currentServer;//当前服务器
	/**
	 * Shifts the layout down: the reference box sits at y 249 and the server label at 397.
	 */
	public int offset = 58;
	/**
	 * Captured at construction; used to build the no-network dialog and to launch the settings
	 * screen.
	 */
	private Activity ctx = LSystem.getActivity();
	public LoginScreen screenLogin;
	private LImage imgLoginGame;
	private LImage imgChangeServer;
	
	public SdkLoginLayer(int w, int h,LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
		// Loaded before init() runs, because init() puts these images on the two buttons.
		imgLoginGame = ImagesPacksack.getInstance().getLoginImage(23);
		imgChangeServer = ImagesPacksack.getInstance().getLoginImage(24);
		init();
	}

	private void init() {
		KkSysBgNode sysbg = LayerData.getSysbg();//边框
		sysbg.setShowBg(true);
		sysbg.setShowName(true);
		this.add(sysbg);
		
		// only used as a layout reference, not added to the layer
		KkBackground bg = new KkBackground(265,offset + 120,1);
		bg.setLocation(255,offset + 191);

		KkSprite bgSp = new KkSprite(ImagesPacksack.getInstance().getLoginImage(25));
		this.add(bgSp);
		bgSp.setLocation(216,231);
		
		///游戏logo
	    KkSprite gameName = new KkSprite(ImagesPacksack.getInstance().getLoginImage(26));
		this.add(gameName);
		gameName.setLocation(267,150);
		
		// Builds the server list and picks a default only when no server has been chosen yet.
		if(Database.selectServerData == null){
			KkServersSelectNode.resetServerList();//初始化服务器列表
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}
		double leftX = bg.getX() + 5;
		double starty = bg.getY() + 33;
		int gapy = 60;
		buttonLogin = new KkButton(96,"",2,1,true);
		this.add(buttonLogin);
		buttonLogin.setForeImg(imgLoginGame);
		// Centres the buttons in the 265-wide reference box; login goes at y 282 and change-server
		// 60 px lower, at 342.
		leftX = bg.getX() + (bg.getWidth() - buttonLogin.getWidth())/2;
		buttonLogin.setLocation(leftX,starty);
		starty += gapy;
		buttonChangeServer = new KkButton(96,"",2,1,true);
		this.add(buttonChangeServer);
		buttonChangeServer.setForeImg(imgChangeServer);
		
		buttonChangeServer.setLocation(leftX,starty);
		double nextY = starty + gapy;
		
		 
		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		this.add(currentServer);
		currentServer.setLocation(bg.getX() + 20,bg.getY() + 90 + offset);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData == null?"":Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);
		
		// SDK setup runs at construction unless the shared flag is already set.
		if(!init) {
			sdkInit();
		}
	}

	@Override
	public void onClick() {
		// Login is tested first, so one click triggers at most one button.
		if(screenLogin.onClick(buttonLogin)) {
			loginInActivity();
		}else if(screenLogin.onClick(buttonChangeServer)) {
			// The server list layer is created once and reused on later clicks.
			if(screenLogin.layerSevers == null){
				screenLogin.layerSevers = new ServersLayer(screenLogin.getWidth(), screenLogin.getHeight(),screenLogin);
				screenLogin.add(screenLogin.layerSevers);
				screenLogin.layerSevers.setLocation(0,0);
			}
			screenLogin.layerSevers.setType((byte)1);
			screenLogin.layerSevers.setVisible(true);
			// Hiding goes through the setVisible override, which may dispose the screen's base
			// login layer.
			this.setVisible(false);
		}
	}

	public void ucNetworkAndInitUCGameSDK() {
		// With no connection a dialog offers the system settings or quitting; sdkInit runs only
		// when connected.
		if (!isNetworkAvailable(ctx)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent("android.settings.SETTINGS");
					// Opens the system settings with request code 0.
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
			sdkInit();///初始化登录SDK
		}
	}
	/**
	 * 初始化登录SDK
	 */
	protected abstract void sdkInit();

	/** 
	* 获取移动网络接入点的代理
	*/ 
	public static HttpHost getHttpProxy(Context ctx) {
		// Returns the system default proxy only for an available mobile connection with a proxy
		// host, and null in all other cases.
		ConnectivityManager connMgr =  
		(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
			if (netInfo != null
			&&  netInfo.isAvailable()
			&&  netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = Proxy.getDefaultHost();
			int    port = Proxy.getDefaultPort();
			if (host != null) {
				return new HttpHost(host, port);
			}
		}
		return null;
	}
	/***** 判断网络是否连接 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when an active network exists and its state is CONNECTED.
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}
	/**在主线程里面登陆*/
	private void loginInActivity(){
		// Posting to the main looper makes sdkLogin run on the Android main thread whatever thread
		// clicked.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sdkLogin();
			}
		});
	}
	/**调用SDK登录*/
	protected abstract void sdkLogin();
	
	public void login() {
		// 1 is a marker value: if it is still 1 after operate1CMD, no game session was set and the
		// steps below are skipped.
		Database.sessionId = 1L;
		// The previous client connection and role data are cleared before each attempt.
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();
		// Nothing is sent unless the passport login has already succeeded.
		if(Game.hasLoginPassport) {
			///登陆
			CommandUtils.operate1CMD((byte)0);
			if(Game.hasLoginGame && Database.sessionId != 1L){
				if(Database.selectServerData != null){
					// Saved as "id,name", for example server 3 named S3 becomes "3,S3".
					String lastAccessServerStr =Database.selectServerData.getServerId()
							+","+Database.selectServerData.getServerName();
					Database.shareOperate.submitStringToShare("lastAccessServer", lastAccessServerStr);
				}
				// roleId 0 means the account has no role, so the role-creation layer opens instead
				// of entering the game.
				if(Database.me.roleId != 0){
					///进入游戏
					Game.synReq(4, new Object[]{Integer.valueOf(Database.me.roleId)});
					CommandUtils.operate18CMD((byte)2);
					Database.toMainScreen();
				}else{
					///请创建角色
					this.screenLogin.toCreateRoleLayer();
				}
			}
		} 
	}
	
	@Override
	public void setVisible (boolean visible){
		// Expects a selected server here; init() shows a blank name when there is none.
		if(visible){
			currentServer.afterLabel.setLabel(Database.selectServerData.getServerName());
		}
		super.setVisible(visible);
		// Hiding removes, disposes and clears whatever layer the screen holds as layerBaseLogin,
		// then asks for garbage collection.
		if(!visible && screenLogin.layerBaseLogin != null){
			screenLogin.remove(screenLogin.layerBaseLogin);
			screenLogin.layerBaseLogin.dispose();
			screenLogin.layerBaseLogin = null;
			System.gc();
		}
	}

	@Override
	public void dispose() {
		// Clearing the reference first makes a later setVisible(false) skip its remove-and-dispose
		// block.
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}
	
}
