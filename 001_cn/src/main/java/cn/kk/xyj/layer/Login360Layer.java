/*
 * Builds a login panel with a login button, a change-server button and a label for the current
 * server, and runs the SDK's init once through reflection. Pressing login posts a task to the main
 * looper that opens the SDK's ContainerActivity for a result with request code 101. The code that
 * comes back is then passed to getAccessToken as the username, which runs Game.login and then the
 * static login sequence. That sequence reads and writes the shared static state in Database and
 * Game. Pressing change-server shows the shared ServersLayer on the LoginScreen and hides this
 * layer.
 */
package cn.kk.xyj.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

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
import cn.kk.xyj.utils.UtilsQihoo;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Http;
import com.qihoopay.insdk.matrix.Matrix;

import java.lang.reflect.Method;

import org.apache.http.HttpHost;
import org.json.JSONException;
import org.json.JSONObject;

public class Login360Layer extends BaseLoginLayer {
	// 是否初始化了？
	public static boolean initQihoo = false;
	// 指定调试模式
	public static boolean debugMode = false;
	public static int cpId = 21764;
	public static int gameId = 500716;
	public static int serverId = 1423;
	private KkButton buttonLogin;
	private KkButton buttonChangeServer;
	private KkButton buttonUserCenter;
	private KkImageTwoText currentServer;
	private String mAccessToken, mUserId;

	private Activity ctx = LSystem.getActivity();

	private LImage imgLoginGame = ImagesPacksack.getInstance().getLoginImage(
			23);

	private LImage imgChangeServer = ImagesPacksack.getInstance().getLoginImage(
			24);

	public LoginScreen screenLogin;

	public Login360Layer(int w, int h, LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
		init();
	}

	public int offset = 58;

	/**
	 * 进行按钮显示
	 */
	private void init() {

		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		sysbg.setShowName(true);
		add(sysbg);

		// Sets the layout frame whose position and size anchor the widgets below: with offset 58
		// it is 265 wide, 178 high and sits at (255, 249).
		KkBackground bg = new KkBackground(265, (offset + 120), 1);
		bg.setLocation(255, offset + 191);

		KkSprite bgSp = new KkSprite(ImagesPacksack.getInstance()
				.getLoginImage(25));
		add(bgSp);
		bgSp.setLocation(216, 231);

		KkSprite gameName = new KkSprite(ImagesPacksack.getInstance()
				.getLoginImage(26));
		add(gameName);
		gameName.setLocation(267, 150);

		// Chooses a default server on first entry so that the label and the lastAccessServer
		// record in login() have a server to show.
		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}

		// With bg at y 249, the login button lands at y 282 and the change-server button at y 342
		// (282 + gapy 60), both centred across the 265-wide frame.
		double left = bg.getX() + 5;
		double starty = bg.getY() + 33;

		int gapy = 60;

		buttonLogin = new KkButton(96, "", 2, 1, true);
		add(buttonLogin);
		buttonLogin.setForeImg(imgLoginGame);

		double startx = bg.getX() + (bg.getWidth() - buttonLogin.getWidth())
				/ 2;
		buttonLogin.setLocation(startx, starty);

		starty += gapy;

		buttonChangeServer = new KkButton(96, "", 2, 1, true);
		add(buttonChangeServer);
		buttonChangeServer.setForeImg(imgChangeServer);

		buttonChangeServer.setLocation(startx, starty);

		starty += gapy;

		currentServer = new KkImageTwoText(171, 30,
				ImagesPacksack.getInstance().getEctypeImage(53));
		add(currentServer);
		// Places the label at x 275 and y 397 (249 + 90 + 58).
		currentServer.setLocation(bg.getX() + 20, bg.getY() + 90 + offset);
		currentServer.setFont(LFont.getFont(18));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel
				.setLabel(Database.selectServerData == null ? ""
						: Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);

		// Runs the SDK init only while initQihoo is false.
		if (initQihoo == false) {
			qihooInit();
		}
	}

	@Override
	public void onClick() {
		// Only the first matching button is handled, so a single click triggers either login or
		// the server switch, never both.
		if (screenLogin.onClick(buttonLogin)) {
			loginInActivity();
		} else if (screenLogin.onClick(buttonChangeServer)) {
			// Creates the server list layer once and reuses it on later clicks; hiding this layer
			// afterwards makes the server list the only visible panel.
			if (screenLogin.layerSevers == null) {
				screenLogin.layerSevers = new ServersLayer(
						screenLogin.getWidth(), screenLogin.getHeight(),
						screenLogin);
				screenLogin.add(screenLogin.layerSevers);
				screenLogin.layerSevers.setLocation(0, 0);
			}
			screenLogin.layerSevers.setType((byte) 1);
			screenLogin.layerSevers.setVisible(true);
			this.setVisible(false);
		}
	}

	/**
	 * 初始化方法
	 */
	private void qihooInit() {
		// The wait indicator is cleared in the finally block, so it goes away whether init
		// succeeds or throws.
		StatusUtils.showWait();
		try {

			// Calls the static Matrix.init(Context) by reflection; for a static method the target
			// passed to invoke is ignored, and any failure is only printed.
			Method method = Matrix.class.getDeclaredMethod("init",
					Context.class);
			method.invoke(Matrix.class, LSystem.getActivity());

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}

		} finally {
			StatusUtils.hideWait();
		}
	}

	/**
	 * API for get http proxy info.
	 * 
	 * @param context
	 * @return Http proxy server, include server ip and port.
	 */
	public static HttpHost getHttpProxy(Context context) {
		// Returns null unless the active network is available and is mobile and a default proxy
		// host is set; Wi-Fi and other types always give null.
		HttpHost httpProxy = null;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			int netType = netInfo.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				// 移动网络时取默认代理的主机和端口
				String proxyHost = android.net.Proxy.getDefaultHost();
				int port = android.net.Proxy.getDefaultPort();
				if (proxyHost != null) {
					httpProxy = new HttpHost(proxyHost, port);
				}
			}
		}
		return httpProxy;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Only the CONNECTED state counts; CONNECTING or a null active network both return false.
		if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * 点击登录进行登录
	 */
	private void loginInActivity() {
		// Posting to the main looper runs the activity start on the UI thread, and this method
		// returns at once.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				qihooSdkLogin();
			}
		});

	}

	
	/**
	 * 进行登录的操作
	 */
	public static void login() {
		// Setting sessionId to 1 first means the sessionId != 1 check below can pass only if one
		// of the calls in between changes it.
		Database.sessionId = 1;
		Game.closeCurrentClient();
		XiYouJiActivity.cleanRoleInfo();

		if (Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			if (Game.hasLoginGame && Database.sessionId != 1) {
				if (Database.selectServerData != null) {
					// Stores the chosen server as "id,name"; for example, server 12 named Alpha is
					// saved as "12,Alpha".
					String lastAccessServerStr = new StringBuilder(
							String.valueOf(Database.selectServerData
									.getServerId())).append(",")
							.append(Database.selectServerData.getServerName())
							.toString();
					Database.shareOperate.submitStringToShare(
							"lastAccessServer",
							lastAccessServerStr);
				}
				// A non-zero roleId means the account already has a role, so it is requested and
				// the game goes to the main screen; otherwise role creation is shown. The static
				// method reaches the screen through Database.screenLogin.
				if (Database.me.roleId != 0) {
					Game.synReq(4,
							new Object[] { new Integer(Database.me.roleId) });
					CommandUtils.operate18CMD((byte) 2);
					Database.toMainScreen();
				} else {
					Database.screenLogin.toCreateRoleLayer();
				}
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Refreshes the server name on every show, since it may have changed in the server list.
		// This reads selectServerData without a null check.
		if (visible) {
			currentServer.afterLabel
					.setLabel(Database.selectServerData.getServerName());
		}
		super.setVisible(visible);
		// On hide, the screen's layerBaseLogin is removed and disposed, and its reference is
		// cleared before the garbage collector is asked to run.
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
		// Clears the screen's reference first, so the screen does not keep pointing at a disposed
		// layer.
		screenLogin.layerBaseLogin = null;
		super.dispose();
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}

	/**
	 * 付费功能
	 */
	private void pay() {
		// 启动sdk容器界面
		Intent intent = new Intent(LSystem.getActivity(),
				ContainerActivity.class);
		// 设置功能为支付
		intent.putExtra("function_code", 4);
		// 设置要支付的商品名称
		intent.putExtra("product_name", "攻关秘籍");
		// 设置支付金额
		intent.putExtra("amount", "100");
		// 游戏中的用户名
		intent.putExtra("app_user_name", "用户应用内名称");
		// 游戏名称
		intent.putExtra("app_name", "游戏名称");
		// 游戏中的用户id
		intent.putExtra("app_user_id", "1888");
		// 游戏中道具id，如果有
		intent.putExtra("product_id", "100");
		// 服务器回调地址
		intent.putExtra("notify_uri", "https://openapi.360.cn/status.html");
		// 360帐号id
		intent.putExtra("qihoo_user_id", "xx");
		// 设置appkey
		intent.putExtra("app_key", UtilsQihoo.getAppkey());
		// 设置私钥
		intent.putExtra("private_key", UtilsQihoo.getPrivatekey());
		// 附加信息
		intent.putExtra("app_ext_1", "abc");
		// 附加信息
		intent.putExtra("app_ext_2", "def");
		intent.putExtra("app_order_id", "");
		LSystem.getActivity().startActivity(intent);
	}
	
	private void recharge() {
		// 启动sdk容器界面
		Intent intent = new Intent(LSystem.getActivity(), ContainerActivity.class);
		// 设置功能为充值
		intent.putExtra("function_code", 2);
		// 设置商品名称
		intent.putExtra("product_name", "游戏银两");
		// 设置充值金额
		intent.putExtra("amount", "0");
		// 游戏中的用户名
		intent.putExtra("app_user_name", "用户应用内名称");
		// 游戏名称
		intent.putExtra("app_name", "游戏名称");
		// 游戏中的用户id
		intent.putExtra("app_user_id", "1888");
		// 游戏中道具id，如果有
		intent.putExtra("product_id", "100");
		// 服务器回调地址
		intent.putExtra("notify_uri", "https://openapi.360.cn/status.html");
		// 360帐号id
		intent.putExtra("qihoo_user_id", mUserId);
		// 设置appkey
		intent.putExtra("app_key", UtilsQihoo.getAppkey());
		// 设置私钥
		intent.putExtra("private_key", UtilsQihoo.getPrivatekey());
		// 附加信息
		intent.putExtra("app_ext_1", "abc");
		// 附加信息
		intent.putExtra("app_ext_2", "def");
		// 设置access_token
		intent.putExtra("access_token", mAccessToken);
		intent.putExtra("app_order_id", "");
		// 设置比例
		intent.putExtra("rate", "2");
		LSystem.getActivity().startActivity(intent);
	}
	
	private void qihooSdkLogin() {
		// 启动sdk容器界面
		Intent intent = new Intent(LSystem.getActivity(),
				ContainerActivity.class);
		// 设置要启动的功能为登录
		intent.putExtra("function_code", 1);

		// 设置appkey
		intent.putExtra("client_id", UtilsQihoo.getAppkey());

		// 设置response_type为code
		intent.putExtra("response_type", "code");
		LSystem.getActivity().startActivityForResult(intent, 101);
	}

	/**
	 * 以授权返回的 code 作为用户名进行游戏登录
	 * 
	 * @param code
	 */
	public static void getAccessToken(String code) {
		// Clears the stored id, token and password and uses the authorization code itself as the
		// username for Game.login.
		Database.userId = "";
		Database.userToken = "";
		Database.username=code;
		Database.passwd="";
		Database.platform = PlatformUtils.get360PackageName();
		Game.login();
		login();
		
		StatusUtils.hideWait();
	}

	/**
	 * 得到登录信息
	 * 
	 * @param access_token
	 */
	private static void getLoginInfo(String access_token) {
		// An empty or null token skips the request, so only the wait indicator is hidden.
		if (!TextUtils.isEmpty(access_token)) {
			Http mHttp = new Http(LSystem.getActivity());
			// 向demo Server发送HTTP请求，并将access_token作为参数传递
			String server = "http://demo.openapi.360.cn/game/mobileSDK/api.php?type=get_userinfo_by_token"
					+ "&token=" + access_token;
			mHttp.post(server, null, new Http.HttpCallback() {
				// HTTP请求后，在如下回调中得到Server返回的response
				public void onload(JSONObject json) {
					StatusUtils.hideWait();
					try {
						if (json != null) {
							JSONObject data = json.getJSONObject("data");
							String status = json.getString("status");
							// On "ok" the user id becomes the username and the token becomes the
							// password. On any other status, data.msg is shown in a long toast.
							if (status.equals("ok")) {
								// 用户登录成功获取用户ID
								String user_id = data.getString("id");
								// 进行登录操作游戏登录
								// 设置用户id
								Database.userId = user_id;
								// 设置usertoken
								Database.userToken = access_token;
								Database.username=user_id;
								Database.passwd = access_token;

								Database.platform = PlatformUtils
										.get360PackageName();
								Game.login();
								login();

							} else {
								Toast.makeText(LSystem.getActivity(),
										data.getString("msg"), Toast.LENGTH_LONG)
										.show();
							}
							StatusUtils.hideWait();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		// Runs as soon as post returns, before the reply arrives; the callback hides the indicator
		// again when the reply is handled.
		StatusUtils.hideWait();
	}

}
