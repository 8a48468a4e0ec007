/*
 * Builds the account login form: text labels, account and password fields prefilled from Database
 * or stored preferences, a save toggle, the current server, and login, one-key, register,
 * change-server and optional user-center buttons. onClick tests the controls in a fixed order
 * through screenLogin.onClick and runs only the first match. Credentials pass through the static
 * Database fields into Game.login or Game.reg, then into login(). login() saves preferences and
 * opens the main screen or role creation. Platform SDK setup is posted to the Android main thread
 * at most once, guarded by a static flag.
 */
package cn.kk.xyj.layer;

import android.os.Handler;
import android.os.Looper;

import cn.kk.game.core.LInput;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkSaveNode;
import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkSysBgNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class LoginLayer extends BaseLoginLayer{
	/**
	 * Static, so the flag is shared by every instance and rebuilding the layer does not repeat SDK
	 * setup.
	 */
	private static boolean hasInit;
	
	private KkAccountNode inputAccount;
	private KkAccountNode inputPassword;
	private KkSaveNode saveNode;
	private KkImageTwoText currentServer;
	private KkButton buttonLogin;
	private KkButton buttonRegister;
	private KkButton buttonOneKeyLogin;
	private KkButton buttonChangeServer;

	/**
	 * Handed to the system text input; each listener only copies the entered text into its field,
	 * and cancelling changes nothing.
	 */
	private LInput.TextListener accountTextListner;
	private LInput.TextListener passwordTextListner;
	
	private LImage imgAccount;
	private LImage imgPassword;
	private LImage imgLogin;
	private LImage imgRegister;
	private LImage imgOneKeyLogin;
	private LImage imgLoginBg;
	private LImage[] imgLoginBgs;
	public LoginScreen screenLogin;
	
	/**
	 * Vertical shift added to most form positions in init; the field initializer sets it before
	 * the constructor body calls init.
	 */
	public int offset = 10;
	public LoginLayer(int width, int height, LoginScreen ctrolLoginLayer) {
		super(width, height);
		screenLogin = ctrolLoginLayer;
		// Cuts five labels from one strip, laid end to end: the widths 53, 53, 56, 56 and 77 give
		// x offsets 0, 53, 106 (53+53), 162 (106+56) and 218.
		LImage imgWenzi = ImagesPacksack.getInstance().getLoginImage(5);
		LBitmap bitmap = new LBitmap(imgWenzi);
		imgAccount = bitmap.createBitmap(0, 0, 53, 21);
		imgPassword = bitmap.createBitmap(53, 0, 53, 21);
		imgLogin = bitmap.createBitmap(106, 0, 56, 21);
		imgRegister = bitmap.createBitmap(162, 0, 56, 21);
		imgOneKeyLogin = bitmap.createBitmap(218, 0, 77, 21);
		
		imgLoginBg = ImagesPacksack.getInstance().getLoginImage(0);
		imgLoginBgs = ImagesPacksack.getInstance().getLoginImage(0, 2, 1);

		// Clears slot 5 of the image pack once the labels have been cut from it.
		ImagesPacksack.getInstance().setLoginImage(5, null);
		init();
		
		initSdk();
		
	}

	private void init() {
		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		sysbg.setShowName(true);
		add(sysbg);
		
		// bg is never added; it only serves as a coordinate origin. With offset 10 it sits at
		// (255, 251), so the account label lands at (265, 286).
		KkBackground bg = new KkBackground(265, 167 + offset, 1);
		bg.setLocation(255,191+offset+50);
		KkSprite bgSp = new KkSprite(ImagesPacksack.getInstance().getLoginImage(25));
		add(bgSp);
		bgSp.setLocation(216,231);
		KkSprite gameName = new KkSprite(ImagesPacksack.getInstance().getLoginImage(26));
		add(gameName);
		gameName.setLocation(267,150);
		
		KkSprite accoutSp = new KkSprite(imgAccount);
		add(accoutSp);
		accoutSp.setLocation(bg.getX()+10,bg.getY()+25+offset);
		
		// A non-empty Database.username wins over the stored value; otherwise the stored value, or
		// "" by default, is copied into Database so the two agree.
		String userName = Database.shareOperate.getStringFormShare("username", "");
		if(Database.username != null && Database.username.length() > 0) {
			userName = Database.username;
		} else {
			Database.username = userName;
		}
		inputAccount = new KkAccountNode(false);
		inputAccount.setDrawText(userName);
		add(inputAccount);
		inputAccount.setLocation(bg.getX()+65,bg.getY()+18+offset);
		accountTextListner = new LInput.TextListener() {

			@Override
			public void input(String text) {
				inputAccount.setDrawText(text);
			}

			@Override
			public void cancled() {
				
			}
		};
		
		KkSprite passwordSp = new KkSprite(imgPassword);
		add(passwordSp);
		passwordSp.setLocation(bg.getX()+10,bg.getY()+76+offset);
		
		String password = Database.shareOperate.getStringFormShare("password", "");
		if(Database.passwd != null && Database.passwd.length() > 0) {
			password = Database.passwd;
		} else {
			Database.passwd = password;
		}
		inputPassword = new KkAccountNode(true);
		inputPassword.setDrawText(password);
		add(inputPassword);
		inputPassword.setLocation(bg.getX()+65,bg.getY()+69+offset);
		passwordTextListner = new LInput.TextListener() {

			@Override
			public void input(String text) {
				inputPassword.setDrawText(text);
			}

			@Override
			public void cancled() {
				
			}
		};
		
		// Defaults to true when no preference has been stored.
		boolean isSave = Database.shareOperate.getBooleanFormShare("isSave", true);
		saveNode = new KkSaveNode(166,23);
		add(saveNode);
		saveNode.setLocation(bg.getX()+10,bg.getY()+109+offset);
		saveNode.setSelect(isSave);
		
		// getCurrServerData can still return null here, which is why the label below falls back to
		// "".
		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}

		currentServer = new KkImageTwoText(171,30,ImagesPacksack.getInstance().getEctypeImage(53));
		add(currentServer);
		currentServer.setLocation(bg.getX()+5,bg.getY()+138+offset);
		currentServer.setFont(LFont.getFont(16));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData==null?"":Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);
		
		buttonChangeServer = new KkButton(ImagesPacksack.getInstance().getLoginImage(2),ImagesPacksack.getInstance().getLoginImage(2, 2, 1),"", 2,1, (int)(bg.getX()+185), (int)(bg.getY()+135+offset),true);
		add(buttonChangeServer);
		
		buttonLogin = new KkButton(imgLoginBg ,imgLoginBgs,"",2,1,547,296,true);
		add(buttonLogin);
		buttonLogin.setForeImg(imgLogin);
		buttonLogin.setForeOffsetX(-3);
		buttonLogin.setForeOffsetY(-3);
		
		buttonOneKeyLogin = new KkButton(imgLoginBg ,imgLoginBgs,"",2,1,556,347,true);
		add(buttonOneKeyLogin);
		buttonOneKeyLogin.setForeImg(imgOneKeyLogin);
		buttonOneKeyLogin.setForeOffsetY(-5);

		buttonRegister = new KkButton(imgLoginBg ,imgLoginBgs,"",2,1,507,388,true);
		add(buttonRegister);
		buttonRegister.setForeImg(imgRegister);
		buttonRegister.setForeOffsetX(-3);
		buttonRegister.setForeOffsetY(-3);
		
		// Always created, but initBtn adds it to the layer only on one platform.
		buttonUserCenter = new KkButton(1,"更多游戏", 2, 1,true);
		buttonUserCenter.setFont(LFont.getFont(16));
		buttonUserCenter.setLocation(24, getHeight()-buttonUserCenter.getHeight()-24);
		initBtn();
	}
	
	private void initSdk() {
		//平台SDK初始化，只执行一次
		if(!hasInit) {
			hasInit = true;
			// Posting to the main looper runs initPlatform on the UI thread, whichever thread
			// builds this layer.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					PlatformUtils.initPlatform();
				}
			});
		}
	}
	private KkButton buttonUserCenter;
	

	private void initBtn() {
		if (PlatformUtils.isUucunPlatform()) {
			add(buttonUserCenter);
		}
	}

	@Override
	public void onClick() {
		if(screenLogin.onClick(inputAccount)) {
			SystemDefaultWidget.showAndroidTextInput(accountTextListner, "请输入用户名", inputAccount.getDrawText(), false);
		}else if(screenLogin.onClick(inputPassword)) {
			SystemDefaultWidget.showAndroidTextInput(passwordTextListner, "请输入密码", inputPassword.getDrawText(), true);
		}else if(screenLogin.onClick(saveNode)) {
			// The toggle is saved at once, so the choice persists even if no login follows.
			saveNode.setSelect(!saveNode.isSelect);
			Database.shareOperate.submitBooleanToShare("isSave", saveNode.isSelect);
		}else if(screenLogin.onClick(buttonRegister)) {
			// Untrimmed field text is kept in Database while another layer is shown, because init
			// takes Database values ahead of stored ones.
			saveTmpUserAndPassword();
			// Created on first use, then reused; this layer is hidden rather than removed.
			if(screenLogin.layerRegister == null) {
				screenLogin.layerRegister = new RegisterLayer(screenLogin.getWidth(), screenLogin.getHeight(), screenLogin);
				screenLogin.add(screenLogin.layerRegister);
				screenLogin.layerRegister.setLocation(0, 0);
			}
			screenLogin.layerRegister.setVisible(true);
			setVisible(false);
		}else if(screenLogin.onClick(buttonChangeServer)) {
			saveTmpUserAndPassword();
			if(screenLogin.layerSevers == null) {
				screenLogin.layerSevers = new ServersLayer(screenLogin.getWidth(), screenLogin.getHeight(), screenLogin);
				screenLogin.add(screenLogin.layerSevers);
				screenLogin.layerSevers.setLocation(0, 0);
			}
			screenLogin.layerSevers.setType((byte) 0);
			screenLogin.layerSevers.setVisible(true);
			setVisible(false);
		}else if(screenLogin.onClick(buttonOneKeyLogin)) {
			
			// When both credentials are already filled in, a confirmation is shown instead of
			// overwriting them; onClickType(1) then repeats the generation done in the else
			// branch.
			if (Database.username != null && Database.username.length() != 0
					&& Database.passwd != null && Database.passwd.length() != 0) {
				if (Database.screenLogin != null) {
					
					confirmType = 1;
					if (Database.screenLogin.layerCustomConfirm == null) {
						Database.screenLogin.layerCustomConfirm = new CustomConfirmLayer(361, 150, Database.screenLogin);
					}
					
					Database.screenLogin.centerOn(Database.screenLogin.layerCustomConfirm);
					Database.screenLogin.layerCustomConfirm.setVisible(true);
					Database.screenLogin.layerCustomConfirm.setActionComponent(this);
					Database.screenLogin.layerCustomConfirm.setMessage("当前已存在帐号和密码,是否覆盖?");
				}
			} else {
				// Generates an account and password, registers them with a fixed phone string,
				// then logs in. The generated pair is shown only if a passport was obtained.
				Database.username = GetByCondition.getAccount();
				Database.passwd = GetByCondition.getPassword();
				Game.reg(Database.username, Database.passwd, "13888888888");
				
				login();
				if (Game.hasLoginPassport) {
					Database.screenLogin.showConfirm(null,
							"您的账号："+Database.username+"\n您的密码："+Database.passwd);
				}
			}
		}else if(screenLogin.onClick(buttonLogin)) {
			// Trimmed here, unlike saveTmpUserAndPassword; the platform is set to the package name
			// before Game.login().
			Database.username = inputAccount.getDrawText().trim();
			Database.passwd = inputPassword.getDrawText().trim();
			Database.platform = LSystem.getPackageName();
			Game.login();
			login();
		}else if (screenLogin.onClick(buttonUserCenter)) {
			PlatformUtils.enterUserCenter();
		}
	}

	/**
	 * Does nothing unless Game.hasLoginPassport is set. It then sends command 1 and continues only
	 * when the game login succeeded and Database.sessionId is not 1.
	 */
	public void login() {
		if(Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			if(Game.hasLoginGame && Database.sessionId!=1) {
				
				/*--------------------------保存登录信息---------------------------*/
				Database.shareOperate.submitBooleanToShare("isSave", saveNode.isSelect);
				Database.shareOperate.getBooleanFormShare("isSave", true);
				Database.shareOperate.submitBooleanToShare("isSave", saveNode.isSelect);
				boolean isSave = saveNode.isSelect;
				// With saving off, both stored values are overwritten with "", so the next init
				// falls back to Database or to empty fields.
				if(isSave) {
					Database.shareOperate.submitStringToShare("username", Database.username);
					Database.shareOperate.submitStringToShare("password", Database.passwd);
				}else {
					Database.shareOperate.submitStringToShare("username", "");
					Database.shareOperate.submitStringToShare("password", "");
				}
				if(Database.selectServerData!=null) {
					
					// Stored as "id,name"; for example, server id 3 named S is saved as "3,S".
					String lastAccessServerStr = new StringBuilder().append(Database.selectServerData.getServerId())
					.append(',').append(Database.selectServerData.getServerName()).toString();
					Database.shareOperate.submitStringToShare("lastAccessServer", lastAccessServerStr);
					
					
				}
				/*-----------------------------------------------------------------*/
				if(Database.me.roleId != 0) {
					Game.synReq(4, new Object[]{Database.me.roleId});
					CommandUtils.operate18CMD((byte)2);
					Database.toMainScreen();
				}else {
					screenLogin.toCreateRoleLayer();
				}
				
			}
		}
	}
	
	/**
	 * Copies the raw field text without trimming.
	 */
	public void saveTmpUserAndPassword() {
		Database.username = inputAccount.getDrawText();
		Database.passwd = inputPassword.getDrawText();
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Refreshes the server name on every show; Database.selectServerData must be non-null by
		// then.
		if (visible) {
			currentServer.afterLabel.setLabel(Database.selectServerData
					.getServerName());
		}
		super.setVisible(visible);
		// Hiding also removes and disposes screenLogin.layerBaseLogin, clears the reference and
		// requests garbage collection.
		if(!visible && screenLogin.layerBaseLogin!=null) {
			screenLogin.remove(screenLogin.layerBaseLogin);
			screenLogin.layerBaseLogin.dispose();
			screenLogin.layerBaseLogin = null;
			System.gc();
		}
	}

	@Override
	public void dispose() {
		// Only the five sliced labels are disposed; imgLoginBg and imgLoginBgs come from the
		// shared pack and are just dropped.
		screenLogin.layerBaseLogin = null;
		imgAccount.dispose();
		imgPassword.dispose();
		imgLogin.dispose();
		imgRegister.dispose();
		imgOneKeyLogin.dispose();
		
		imgAccount = null;
		imgPassword = null;
		imgLogin = null;
		imgRegister = null;
		imgOneKeyLogin = null;
		imgLoginBg = null;
		imgLoginBgs = null;
		
		super.dispose();
	}
	
	/**
	 * Set to 1 while the overwrite confirmation is open; every onClickType call resets it to 0.
	 */
	public int confirmType = 0;
	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		// Only type 1, the confirmed overwrite, regenerates credentials; any other type just
		// resets confirmType.
		if (type == 1) {
			Database.username = GetByCondition.getAccount();
			Database.passwd = GetByCondition.getPassword();
			Game.reg(Database.username, Database.passwd, "13888888888");
			
			login();
			if (Game.hasLoginPassport) {
				Database.screenLogin.showConfirm(null,
						"您的账号："+Database.username+"\n您的密码："+Database.passwd);
			}
		} 
		confirmType = 0;
	}

}
