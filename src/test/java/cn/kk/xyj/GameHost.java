package cn.kk.xyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.kk.game.core.LGameView;
import cn.kk.game.core.LSystem;
import cn.kk.xyj.utils.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * 宿主（Robolectric 中）：替身服务器、代理设置、启动器 → 游戏的Activity、主线程消息循环，
 * 以及玩家的操作（点击、拖动、截图、输入框）。开始命令（Play）和测试共用。
 */
public class GameHost {

	/** 游戏的Activity（launch 之后） */
	public Activity game;
	private ActivityController<? extends Activity> controller;
	private boolean ownServers;

	/**
	 * 替身服务器：port 上已有一个时用它，否则在 port 上启动（0：任一空闲端口）；
	 * 代码的所有 HTTP 地址都经 JVM 的代理设置（http.proxyHost/Port，https.*）到达它
	 */
	public void standIns(int port) throws IOException {
		if (port == 0 || !listening(port)) {
			StandInServer.start(port, 0);
			port = StandInServer.getHttpPort();
			ownServers = true;
		}
		for (String s : new String[] { "http", "https" }) {
			System.setProperty(s + ".proxyHost", "127.0.0.1");
			System.setProperty(s + ".proxyPort", "" + port);
		}
	}

	private static boolean listening(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 启动器（启动图标）：等它检查完、启动游戏的Activity，再启动那个Activity */
	public Activity launch(long timeoutMillis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(XiYouJiLoaderActivity.class).setup();
		Intent[] started = new Intent[1];
		if (!waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMillis)) {
			throw new AssertionError("the launcher started nothing in " + timeoutMillis + " ms");
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
		controller = Robolectric.buildActivity(c, started[0]).setup();
		game = controller.get();
		return game;
	}

	/** 让后台线程运行 millis 毫秒，其间处理主线程的消息 */
	public void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** 等到条件成立（处理主线程的消息），超时返回 false */
	public boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		return true;
	}

	private LGameView view() {
		return Database.activity.gameView();
	}

	/** 按 800×480 的坐标触屏（换算到视图的实际大小） */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * LSystem.scaleWidth, y * LSystem.scaleHeight, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	/** 点击（按下、约两帧后抬起） */
	public void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(100);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(100);
	}

	/** 拖动 */
	public void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		idle(60);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
			idle(60);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(100);
	}

	/** 当前的 800×480 游戏画面 */
	public Bitmap frame() {
		Bitmap frame = view().getFrame();
		synchronized (frame) {
			return frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** 把游戏画面存为 PNG */
	public void shot(File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** 在打开的输入框里输入文字，按确定；没有输入框时返回 false */
	public boolean text(String s) throws InterruptedException {
		Dialog d = ShadowDialog.getLatestDialog();
		EditText edit = d == null || !d.isShowing() ? null : findEdit(d.getWindow().getDecorView());
		if (edit == null) {
			return false;
		}
		edit.setText(s);
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		return true;
	}

	private static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** 结束：关闭游戏的Activity，停止自己启动的替身服务器 */
	public void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (ownServers) {
			StandInServer.stop();
		}
		for (String s : new String[] { "http", "https" }) {
			System.clearProperty(s + ".proxyHost");
			System.clearProperty(s + ".proxyPort");
		}
	}
}
