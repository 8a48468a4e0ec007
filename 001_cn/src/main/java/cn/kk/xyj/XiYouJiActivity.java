/*
 * onCreate sets up shared state in Database, the game view and the first login screen. The engine
 * loop and the music then follow the activity lifecycle. Screens are switched through
 * toMainScreen() and toLoginScreen(), each installing the new screen before disposing the old one.
 * The activity also hosts the payment-result Handler, the optional platform account login and the
 * back-key exit dialog.
 */
package cn.kk.xyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import cn.kk.game.core.LGameView;
import cn.kk.game.core.LSystem;
import cn.kk.xyj.layer.Login360Layer;
import cn.kk.xyj.layer.LoginFreeSkyLayer;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.ShareOperateUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import com.alipay.android.appDemo4.MobileSecurePayHelper;
import com.skymobi.free.account.FreeAccount;

/**
 * 游戏的Activity：引擎的视图和循环，先显示登录画面（LogoLayer），登录后进入主画面
 */
public class XiYouJiActivity extends Activity {

	private LGameView gameView;
	private MobileSecurePayHelper mspHelper;
	/** 支付宝支付结果 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 最先初始化引擎：Database 等类的静态块要用到 LSystem
		LSystem.init(this);
		Database.activity = this;
		// Must exist before the three settings below are read through it.
		Database.shareOperate = new ShareOperateUtils(this);
		// 系统设置（SystemSetLayer 保存）
		Database.isMusicOpen = Database.shareOperate.getBooleanFormShare(Content.IS_MUSIC_OPEN, true);
		Database.isScreenRoleOpen = Database.shareOperate.getBooleanFormShare(Content.IS_SCREENROLE_OPEN, true);
		Database.isChatInfoOpen = Database.shareOperate.getBooleanFormShare(Content.IS_CHATINFO_OPEN, true);
		// Bound to the main looper, so results sent from other threads show their tip on the UI
		// thread; only what == 1 is handled.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String result = String.valueOf(msg.obj);
					Log.i("斗神诀OL", "支付宝: " + result);
					// Any result without the success status text counts as not finished, including
					// a null obj, which String.valueOf turns into "null".
					StatusUtils.showTipsType(result.contains("resultStatus={9000}") ? "支付成功" : "支付未完成");
				}
			}
		};

		if (PlatformUtils.isSkyPlatform()) {
			// 天翼飞流账号：LoginFreeSkyLayer 的登录按钮调用 freeAccount.login
			LoginFreeSkyLayer.freeAccount = new FreeAccount(this, new FreeAccount.LoginListener() {
				public void onLoginSuccess(final String userId, final String accessToken) {
					// Credentials go into Database before Game.login(), which reads them. The
					// synchronous requests run on a new thread instead of the callback's thread.
					new Thread() {
						public void run() {
							Database.username = userId;
							Database.passwd = accessToken;
							Database.platform = LSystem.getPackageName();
							Game.login();
							LoginFreeSkyLayer.login();
						}
					}.start();
				}

				public void onLoginFailed(int code) {
					StatusUtils.showTipsType("登录失败(" + code + ")");
				}
			});
		}

		gameView = new LGameView(this);
		setContentView(gameView);

		// Database.screenLogin is set before the screen is shown, since toMainScreen() later
		// disposes it through that field.
		Database.screenLogin = new LoginScreen();
		LSystem.getSystemHandler().setScreen(Database.screenLogin);
		Database.screenLogin.toLogoLayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.startLoop();
		PlatformUtils.platformResume();
		MusicUtils.playCurrentMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.stopLoop();
		PlatformUtils.platformPause();
		MusicUtils.stopCurrentMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameView.stopLoop();
		MusicUtils.stopAllMusic();
	}

	/** 360 登录页（Login360Layer 以请求码 101 启动）返回的授权码，交给 Login360Layer 登录 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			final String code = data.getStringExtra("code");
			// getAccessToken runs on a new thread, so its work stays off the thread that delivers
			// the result.
			new Thread() {
				public void run() {
					Login360Layer.getAccessToken(code);
				}
			}.start();
		}
	}

	/** 返回键：确认退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SystemDefaultWidget.onCreateExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 进入主画面 */
	public void toMainScreen() {
		XYJScreen screen = new XYJScreen();
		Database.screenXYJ = screen;
		// The new screen is installed first, and only then are the login screen and the login
		// images released.
		LSystem.getSystemHandler().setScreen(screen);
		if (Database.screenLogin != null) {
			Database.screenLogin.dispose();
			Database.screenLogin = null;
		}
		ImagesPacksack.getInstance().disposeLoginImage();
		PlatformUtils.statPlatformEnterGame();
	}

	/** 回到登录画面 */
	public void toLoginScreen() {
		MusicUtils.stopAllMusic();
		// Role data is cleared before the new login screen is built, and the old main screen is
		// disposed only after the switch.
		cleanRoleInfo();
		LoginScreen screen = new LoginScreen();
		Database.screenLogin = screen;
		LSystem.getSystemHandler().setScreen(screen);
		if (Database.screenXYJ != null) {
			Database.screenXYJ.dispose();
			Database.screenXYJ = null;
		}
		screen.toLogoLayer();
	}

	/** 清除角色数据（登录所选服务器之前） */
	public static void cleanRoleInfo() {
		Database.me = new Role((short) 1, true);
		// selectPartner must point at the new me, or it would keep the previous account's role.
		Database.selectPartner = Database.me;
		Database.partners.clear();
		Database.lookUpRoles.clear();
		Database.currMapFile.clear();
		Database.cityId = -1;
		Database.mainCityId = -1;
		Database.currentTask = null;
		Database.findLoadTaskData = null;
		XYJScreen.mapFile = null;
	}

	public Activity getActivity() {
		return this;
	}

	public LGameView gameView() {
		return gameView;
	}

	public MobileSecurePayHelper getMspHelper() {
		if (mspHelper == null) {
			// Created on first use and reused afterwards.
			mspHelper = new MobileSecurePayHelper(this);
		}
		return mspHelper;
	}

	public Handler getmHandler() {
		return mHandler;
	}
}
