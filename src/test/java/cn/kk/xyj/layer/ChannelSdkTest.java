/*
 * Checks the channel login and recharge paths by running the client under a chosen package name,
 * so the platform code takes that channel's branch. An HttpServer on a free local port plays the
 * passport endpoint: it reads the request frame, records the user name in it, and sends that name
 * back with "@p" added plus a token. loginOn points Database.GamePassport at this server, opens
 * the platform login layer and taps its login button, and assertPassportLogin compares the names
 * the client stored with what the server saw. The recharge test uses no server and checks the
 * latest toast instead.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.PlatformUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 渠道 SDK: 登录界面 → Utils* → SDK 替身 → Game.login() (通行证 0x09) → 客户端记下的通行证用户; 充值 → Utils* → 替身
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

	/** 以渠道包名运行的 Activity */
	public static class ChannelActivity extends Activity {
		/**
		 * Static so loginOn can set it before Robolectric builds the activity; getPackageName then
		 * reports it as the running package.
		 */
		static String pkg;

		@Override
		public String getPackageName() {
			return pkg;
		}
	}

	private HttpServer passport;
	/** 通行证收到的用户名 */
	private volatile String passportUser;

	@Before
	public void setUp() throws IOException {
		// 通行证: 0x09 答 "S 用户名@p, S 令牌"
		passport = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		passport.createContext("/", ex -> {
			DataInputStream in = new DataInputStream(ex.getRequestBody());
			// The fields before the counter are read only to advance the stream, so their order
			// and sizes must match what the client writes.
			in.readLong();
			in.readByte();
			in.readUTF();
			in.readShort();
			// The counter and command are kept to echo in the reply frame.
			int counter = in.readByte();
			int cmd = in.readByte();
			passportUser = readS(in);
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream f = new DataOutputStream(frame);
			// Reply frame: the request's counter, then 1, the command, then the two
			// length-prefixed strings.
			f.writeByte(counter);
			f.writeByte(1);
			f.writeByte(cmd);
			writeS(f, passportUser + "@p");
			writeS(f, "t1");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(body);
			// Body is a 0 byte, the frame length as a short, then the frame bytes.
			b.writeByte(0);
			b.writeShort(frame.size());
			b.write(frame.toByteArray());
			// The exact body length is sent as the content length before the body is written.
			ex.sendResponseHeaders(200, body.size());
			OutputStream os = ex.getResponseBody();
			os.write(body.toByteArray());
			os.close();
		});
		passport.start();
	}

	@After
	public void tearDown() {
		Game.closeCurrentClient();
		// Stops at once, with no delay for running exchanges.
		passport.stop(0);
	}

	/** 以渠道包名打开登录界面, 点击登录按钮 */
	private void loginOn(String pkg) throws Exception {
		ChannelActivity.pkg = pkg;
		// Building the activity after setting pkg is what hands LSystem the channel package name.
		LSystem.init(Robolectric.buildActivity(ChannelActivity.class).setup().get());
		Database.GamePassport = "http://127.0.0.1:" + passport.getAddress().getPort() + "/passport/GameComm";
		// Cleared so assertPassportLogin proves this login set it.
		Game.hasLoginPassport = false;
		ServerData server = new ServerData();
		server.serverId = 1;
		server.serverName = "一区";
		Database.selectServerData = server;
		LoginScreen screen = new LoginScreen();
		Database.screenLogin = screen;
		PlatformUtils.openPlatformLoginLayer();
		// Idling the main looper runs the work queued while opening the login layer.
		shadowOf(Looper.getMainLooper()).idle();

		BaseLoginLayer layer = screen.layerBaseLogin;
		Class<?> c = layer.getClass();
		// buttonLogin may be declared on a superclass of the concrete layer, so the search walks
		// up until a class declares it.
		while (!hasField(c, "buttonLogin")) {
			c = c.getSuperclass();
		}
		java.lang.reflect.Field f = c.getDeclaredField("buttonLogin");
		f.setAccessible(true);
		LComponent button = (LComponent) f.get(layer);
		int x = button.getScreenX() + button.getWidth() / 2;
		int y = button.getScreenY() + button.getHeight() / 2;
		// A down and an up at the same centre point make a tap.
		screen.onTouchEvent(MotionEvent.ACTION_DOWN, x, y);
		screen.onTouchEvent(MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean hasField(Class<?> c, String name) {
		for (java.lang.reflect.Field f : c.getDeclaredFields()) {
			if (f.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private void assertPassportLogin(String userPrefix) {
		assertTrue(Game.hasLoginPassport);
		assertTrue(passportUser, passportUser.startsWith(userPrefix));
		// username is what the client sent and username2 is what the passport answered, so both
		// ends of the exchange are checked.
		assertEquals(Database.username, passportUser);
		assertEquals(passportUser + "@p", Database.username2);
	}

	/** 回调式: 91 的登录界面把 LoginCallBack 交给 Utils91 */
	@Test
	public void callbackLogin91() throws Exception {
		loginOn("cn.kk.xyj.p91");
		assertPassportLogin("nd");
	}

	/** 界面监听式: 看看的 SDK 答复经当前登录界面的 getLoginListener() 回到 LoginCommonLayer */
	@Test
	public void layerListenerLoginKankan() throws Exception {
		loginOn("cn.kk.xyj.kankan");
		assertPassportLogin("kk");
	}

	/** SDK 监听式: PPS 的登录界面把 PPSPlatformListener 交给 UtilsPps */
	@Test
	public void sdkListenerLoginPps() throws Exception {
		loginOn("cn.kk.xyj.pps");
		assertPassportLogin("pps");
	}

	/** 充值: 酷狗的充值经 UtilsKugou 到 SDK 替身, 替身答未付, 游戏提示未完成 */
	@Test
	public void rechargeKugouUnpaid() throws Exception {
		ChannelActivity.pkg = "cn.kk.xyj.kugou";
		LSystem.init(Robolectric.buildActivity(ChannelActivity.class).setup().get());
		Database.screenXYJ = new XYJScreen();
		PlatformUtils.openPlatformCharge();
		shadowOf(Looper.getMainLooper()).idle();
		// No server is involved: only the text of the latest toast shows the unpaid result.
		assertEquals("充值未完成", ShadowToast.getTextOfLatestToast());
	}

	static String readS(DataInputStream in) throws IOException {
		// Length is one signed byte followed by that many UTF-16 chars, so these helpers suit the
		// short names and token used here.
		int n = in.readByte();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(in.readChar());
		}
		return sb.toString();
	}

	static void writeS(DataOutputStream out, String s) throws IOException {
		// Mirrors readS: the length byte, then each char as two bytes.
		out.writeByte(s.length());
		out.writeChars(s);
	}
}
