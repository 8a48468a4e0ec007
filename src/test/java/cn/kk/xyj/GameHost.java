package cn.kk.xyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.kk.game.core.LSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * 宿主（Robolectric 中）：替身服务器与代理设置，启动器和它之后启动的每个Activity，主线程的消息循环，
 * 以及玩家的操作：点击、拖动、截图、在输入框里输入。开始命令（Play）和测试共用。
 * 坐标：游戏在最前面时为 800×480 的游戏坐标，否则为最前面的Activity窗口的像素。
 */
public class GameHost {

	/** 游戏的Activity（进入游戏之后） */
	public XiYouJiActivity game;
	private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	private boolean ownServers;

	/**
	 * 替身服务器：port 上已有时用它，否则在 port 上启动（0：任一空闲端口）；
	 * 代码的 HTTP 地址都经 JVM 的代理设置（http.proxyHost/Port，https.*）到达它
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

	/** 点启动图标：启动器检查版本和资源后进入游戏；等到游戏的Activity开始 */
	public XiYouJiActivity launch(long timeoutMillis) throws Exception {
		start(new Intent(RuntimeEnvironment.getApplication(), XiYouJiLoaderActivity.class));
		if (!waitFor(() -> game != null, timeoutMillis)) {
			throw new AssertionError("the launcher didn't enter the game in " + timeoutMillis + " ms");
		}
		return game;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> a = Robolectric.buildActivity(c, intent);
		started.add(a);
		a.setup();
		if (a.get() instanceof XiYouJiActivity) {
			game = (XiYouJiActivity) a.get();
		}
	}

	/** 让后台线程运行 millis 毫秒，其间处理主线程的消息，启动被启动的Activity */
	public void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null) { // 没有组件的是系统页面（设置、安装）
					try {
						start(i);
					} catch (ClassNotFoundException e) {
						System.out.println("> can't start " + i);
					}
				}
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** 等到条件成立，超时返回 false */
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

	/** 最前面的Activity */
	public Activity front() {
		for (int i = started.size() - 1; i >= 0; i--) {
			Activity a = started.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		Activity a = front();
		View v = a == game ? game.gameView() : a.getWindow().getDecorView();
		float sx = a == game ? LSystem.scaleWidth : 1, sy = a == game ? LSystem.scaleHeight : 1;
		MotionEvent e = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** 点击（按下，约两帧后抬起） */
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

	/** 画面：游戏在最前面时为 800×480 的游戏画面，否则为最前面的Activity的窗口 */
	public Bitmap screen() {
		Activity a = front();
		if (a == game) {
			Bitmap frame = game.gameView().getFrame();
			synchronized (frame) {
				return frame.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** 把画面存为 PNG */
	public void shot(File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * 输入文字：打开的输入框里输入并按确定；没有输入框时输入到最前面的Activity有焦点的输入栏。
	 * 都没有时返回 false
	 */
	public boolean text(String s) throws InterruptedException {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			EditText edit = findEdit(d.getWindow().getDecorView());
			if (edit != null) {
				edit.setText(s);
				((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle(100);
				return true;
			}
		}
		View focus = front().getCurrentFocus();
		if (focus instanceof EditText) {
			((EditText) focus).setText(s);
			idle(100);
			return true;
		}
		return false;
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

	/** 结束：关闭游戏的Activity（停止游戏循环），停止自己启动的替身服务器，清除代理设置 */
	public void close() {
		for (ActivityController<? extends Activity> a : started) {
			if (a.get() == game) {
				a.pause().stop().destroy();
			}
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
