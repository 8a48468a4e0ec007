/*
 * Runs the whole game inside Robolectric and acts as the player. standIns points the JVM's HTTP
 * and HTTPS proxy properties at a local server so the game's requests reach it. start builds each
 * Activity and records it in started, where the newest live one is the front; it also remembers
 * the game Activity. idle pumps the main looper, starts the Activities the app asked for, and
 * hands results back to their callers. waitFor and every higher helper poll through idle, so
 * main-thread messages are handled only while a helper waits. close undoes the static state for
 * the next test.
 */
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
import android.widget.TextView;

import cn.kk.game.core.LHandler;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.xyj.layer.QtldCreateRoleLayer;
import cn.kk.xyj.layer.QtldLoginLayer;
import cn.kk.xyj.layer.QtldLoginServersLayer;
import cn.kk.xyj.net.Client;
import cn.kk.xyj.utils.Database;

import com.brarofen.login.AccountHelper;
import com.brarofen.login.LoginActivity;
import com.brarofen.login.RegisterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * 宿主（Robolectric 中）：替身服务器与代理设置，启动器和它之后启动的每个Activity，主线程的消息循环，
 * 以及玩家的操作：点击（坐标或组件）、拖动、截图、在输入框里输入，新玩家进城（enterCity）与等待界面出现。开始命令（Play）和测试共用。
 * 坐标：游戏在最前面时为 800×480 的游戏坐标，否则为最前面的Activity窗口的像素。
 */
public class GameHost {

	/** 游戏的Activity（进入游戏之后） */
	public XiYouJiActivity game;
	/**
	 * Controllers in start order; front scans them from the end.
	 */
	private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * True only when this host started the server, so close stops only a server it owns.
	 */
	private boolean ownServers;
	/** 为结果而启动的Activity -> {启动它的Activity, 请求的Intent}，结束时把结果交回 */
	private final Map<Activity, Object[]> forResult = new HashMap<Activity, Object[]>();
	/** 等待的默认时限（毫秒） */
	public static final long TIMEOUT = 30000;
	/**
	 * Static, so store accounts stay distinct across hosts in one JVM.
	 */
	private static int accounts;
	/** 商店账号（enterCity / registerInStore 注册的） */
	public String storeEmail, storePassword;

	/**
	 * 替身服务器：port 上已有时用它，否则在 port 上启动（0：任一空闲端口）；
	 * 代码的 HTTP 地址都经 JVM 的代理设置（http.proxyHost/Port，https.*）到达它
	 */
	public void standIns(int port) throws IOException {
		// Port 0 always starts a new server, while a nonzero port already in use is reused. After
		// a start, the real HTTP port is read back so the proxy points at it.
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
		// A successful connect means something is listening; try-with-resources closes the socket
		// at once.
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

	private void start(Intent intent) throws ClassNotFoundException {
		start(intent, -1);
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) throws ClassNotFoundException {
		// The class comes from the Intent's component name, so an Intent without a component
		// cannot be started here.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Taken before the new controller is added, so this is the Activity that was in front when
		// the start was requested.
		Activity caller = front();
		ActivityController<? extends Activity> a = Robolectric.buildActivity(c, intent);
		started.add(a);
		// A result is routed back only for a non-negative request code with a known caller.
		if (requestCode >= 0 && caller != null) {
			forResult.put(a.get(), new Object[] { caller, intent });
		}
		// setup takes the new Activity through creation to resumed and visible.
		a.setup();
		if (a.get() instanceof XiYouJiActivity) {
			game = (XiYouJiActivity) a.get();
		}
	}

	/** 让后台线程运行 millis 毫秒，其间处理主线程的消息，启动被启动的Activity */
	public void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			// Advances the paused main looper by 10 ms of its clock, running the messages that
			// fall due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent i;
			// Drains every start the app requested since the last pass, so a single pass may start
			// a chain of Activities.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// 同一次启动也记在带请求码的列表中
				ShadowActivity.IntentForResult r = front() == null ? null : shadowOf(front()).getNextStartedActivityForResult();
				if (i.getComponent() != null) { // 没有组件的是系统页面（设置、安装）
					try {
						// The request code is found by matching the very same Intent object in the
						// front Activity's for-result list; otherwise it is -1.
						start(i, r != null && r.intent == i ? r.requestCode : -1);
					} catch (ClassNotFoundException e) {
						System.out.println("> can't start " + i);
					}
				}
			}
			// Runs on every pass so a finished for-result Activity hands its result back promptly.
			deliverResults();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** 结束了的、为结果而启动的Activity：把结果交给启动它的Activity（onActivityResult） */
	private void deliverResults() {
		// Iterates over a copy of the keys because entries are removed inside the loop.
		for (Activity a : new ArrayList<Activity>(forResult.keySet())) {
			if (a.isFinishing()) {
				Object[] c = forResult.remove(a);
				// c[0] is the caller and c[1] the original Intent; receiveResult delivers the
				// result code and data to the caller's onActivityResult.
				shadowOf((Activity) c[0]).receiveResult((Intent) c[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			}
		}
	}

	/** 等到条件成立，超时返回 false */
	public boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		// The condition is tested before any idling, so a condition that already holds returns at
		// once. The deadline is checked only between 20 ms passes, so the real wait can run one
		// pass over.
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
			// Skips Activities that have finished or been destroyed; null means none is left.
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		Activity a = front();
		// The game gets events on its game view with coordinates scaled by LSystem; any other
		// Activity gets them on its decor view in raw pixels. For example, with scaleWidth 2, game
		// x 400 becomes view x 800.
		View v = a == game ? game.gameView() : a.getWindow().getDecorView();
		float sx = a == game ? LSystem.scaleWidth : 1, sy = a == game ? LSystem.scaleHeight : 1;
		// The last argument is the meta state, with no modifier keys.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** 点击（按下，约两帧后抬起）；游戏在最前面时等游戏循环处理完这次触摸 */
	public void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The 100 ms between down and up lets the game loop see the press before the release.
		idle(100);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(100);
		if (front() == game) {
			// The game queues touches in its handler's touches list. Once the list is empty a
			// frame has taken them; this wait gives up after 5 s without failing.
			List<?> queued = field(LSystem.getSystemHandler(), "touches");
			waitFor(() -> {
				// Reads the list under its own lock because the game thread changes it.
				synchronized (queued) {
					return queued.isEmpty();
				}
			}, 5000);
		}
	}

	/**
	 * 等游戏把点击处理完：触屏排队到下一帧才处理，回复在网络线程到达。放入空操作并等它被某一帧取走
	 * （取走第二个时，处理前面触屏的那一帧已画完），等发出的请求都有了回复，再过一帧（回复改了的画面画出来）
	 */
	public void settle() throws InterruptedException {
		nextFrames();
		waitForReplies();
		nextFrames();
	}

	private void nextFrames() throws InterruptedException {
		LHandler handler = LSystem.getSystemHandler();
		List<?> touches = field(handler, "touches");
		for (int i = 0; i < 2; i++) {
			// A touch at x -1 is pushed as a marker; when the list empties, a frame has taken it.
			// The second round makes sure the frame that handled the earlier touches has finished.
			handler.touch(-1, 0, 0);
			if (!waitFor(() -> {
				synchronized (touches) {
					return touches.isEmpty();
				}
			}, TIMEOUT)) {
				throw new AssertionError("no frame in " + TIMEOUT + " ms");
			}
		}
	}

	/** 长按到拿起了（pickedUp：物品、宝石、阵上的伙伴随手指动了）后拖到别处放下，等游戏处理完 */
	public void holdDrag(BooleanSupplier pickedUp, int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Keeps the finger down until the caller's check reports something picked up, failing
		// after TIMEOUT.
		if (!waitFor(pickedUp, TIMEOUT)) {
			throw new AssertionError("nothing picked up at " + x1 + "," + y1);
		}
		for (int i = 1; i <= 10; i++) {
			// Ten even steps along the line with 60 ms between them: from x 100 to 200 the moves
			// go to 110, 120 and so on up to 200.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
			idle(60);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		// Unlike drag, this waits for the game to finish handling the drop and any replies it
		// triggers.
		settle();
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
			// Copies under the frame bitmap's lock so the copy does not mix two frames while the
			// game draws into it.
			synchronized (frame) {
				return frame.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		View v = a.getWindow().getDecorView();
		// Any other window is drawn into a bitmap the size of its decor view.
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
			EditText edit = findEdit(d.getWindow().getDecorView(), false);
			if (edit != null) {
				edit.setText(s);
				((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle(100);
				return true;
			}
		}
		// Falls back to the focused field of the front Activity; a dialog without an input field
		// also ends up here.
		EditText focus = findEdit(front().getWindow().getDecorView(), true);
		if (focus != null) {
			focus.setText(s);
			idle(100);
			return true;
		}
		return false;
	}

	/** 第一个（或有焦点的）输入框 */
	private static EditText findEdit(View v, boolean focused) {
		// Searches depth first, and the first match in child order wins.
		if (v instanceof EditText && (!focused || v.isFocused())) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i), focused);
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** 等到 value 给出非 null 的值（如打开的界面）并返回它；TIMEOUT 内没有则失败 */
	public <T> T waitForLayer(Supplier<T> value) throws InterruptedException {
		Object[] v = new Object[1];
		// The array cell carries the last supplied value out of the lambda, so each check fetches
		// the value once and the returned value is the one that passed.
		if (!waitFor(() -> (v[0] = value.get()) != null, TIMEOUT)) {
			throw new AssertionError("nothing appeared in " + TIMEOUT + " ms");
		}
		@SuppressWarnings("unchecked")
		T t = (T) v[0];
		return t;
	}

	/**
	 * 点击节点画的时候才记下的第 index 个区域（按钮画在列表节点里）：节点每帧在它的 rectSyn 锁（没有时锁列表本身）下
	 * 清空再记下这些区域，在同一把锁下等到这个区域记下后取出，点它的中心
	 */
	public void tapDrawn(Object node, String rects, int index) throws InterruptedException {
		List<RectBox> list = field(node, rects);
		Object lock;
		try {
			// field throws AssertionError when the node has no rectSyn, and the list itself then
			// serves as the lock.
			lock = field(node, "rectSyn");
		} catch (AssertionError noLockField) {
			lock = list;
		}
		Object drawLock = lock;
		RectBox r = waitForLayer(() -> {
			synchronized (drawLock) {
				// Read under the node's drawing lock so the list is not caught between being
				// cleared and refilled.
				return list.size() > index ? list.get(index) : null;
			}
		});
		// Taps the centre: for x 10 and width 20, (20 − 1) / 2 = 9 gives x 19.
		tap(r.x + (r.width - 1) / 2, r.y + (r.height - 1) / 2);
	}

	/** 点击组件的中心（组件在屏幕上的位置：加上各层父容器的位置） */
	public void tap(LComponent c) throws InterruptedException {
		// 新打开的界面在第一帧之后才摆好位置（对话框居中等）：先等两帧
		for (int i = 0; i < 2; i++) {
			// Waits for Database.LAST_DRAW to change twice, each wait giving up silently after 2
			// s, so the positions set in the first frame are in place.
			long frame = Database.LAST_DRAW;
			waitFor(() -> Database.LAST_DRAW != frame, 2000);
		}
		// getScreenX and getScreenY already add the parents' positions, so no offset is added
		// here.
		tap(c.getScreenX() + c.getWidth() / 2, c.getScreenY() + c.getHeight() / 2);
	}

	/** 对象的字段（界面的按钮等私有成员） */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		// Walks up the class chain so private fields declared in superclasses are found; the
		// nearest declaring class wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				// Only an access failure ends the search; a missing name moves on to the
				// superclass.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + o.getClass());
	}

	/** 最前面的Activity中名为 id 的视图（商店的页面） */
	public View view(String id) {
		Activity a = front();
		// Looks the id up by name in the front Activity's own package resources.
		View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
		if (v == null) {
			throw new AssertionError("no view " + id + " in " + a.getClass().getName());
		}
		return v;
	}

	/** 点击最前面的Activity中名为 id 的视图 */
	public void click(String id) throws InterruptedException {
		view(id).performClick();
		idle(50);
	}

	/** 在最前面的Activity中名为 id 的输入栏里输入 */
	public void type(String id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** 等到最前面的是 c 类的Activity */
	public <A extends Activity> A waitForActivity(Class<A> c) throws InterruptedException {
		// Returns the front Activity once it is an instance of c.
		return c.cast(waitForLayer(() -> c.isInstance(front()) ? front() : null));
	}

	/** 点主城右上角第 index 个图标，等它打开的界面出现、发出的请求都已回复 */
	public <T> T openIcon(XYJScreen city, int index, Supplier<T> layer) throws InterruptedException {
		tap(city.layerGuide.actionSp[index]);
		T t = waitForLayer(layer);
		waitForReplies();
		return t;
	}

	/** 点主城的菜单开关，等底部菜单展开 */
	public void openMenu(XYJScreen city) throws InterruptedException {
		tap((LComponent) field(city, "controlOpen"));
		// settle lets the tap's frame and any replies pass before the menu state is read.
		settle();
		// The menu counts as open when it is not closed and no motion is still running.
		if (!waitFor(() -> !city.isCloseControlMenu && !city.isInMotion, TIMEOUT)) {
			throw new AssertionError("the menu didn't open in " + TIMEOUT + " ms");
		}
		idle(300);
	}

	/**
	 * 新玩家从启动进城（豌豆荚包的路径）：启动器 → 登录界面 → 点登录，在商店的登录页上注册一个新账号（注册后商店自动登录）
	 * → 服务器列表“立即进入” → 创建角色（随机名字）→ 等到主城的地图载入完、载入界面消失、进城的请求都已回复。
	 * 还没有替身服务器时先启动它们，还没启动时先启动。返回主城画面
	 */
	public XYJScreen enterCity() throws Exception {
		openStoreLogin();
		QtldLoginServersLayer servers = registerInStore();
		// Tapping the enter button on the server list leads to role creation.
		tap((LComponent) field(servers, "mBtn_enterGame"));
		return createRole();
	}

	/** 到渠道的登录界面（需要时先启动替身服务器和启动器），点登录按钮，等到商店的登录页 */
	public LoginActivity openStoreLogin() throws Exception {
		if (game == null) {
			// A server is started only when no proxy port is set yet, so servers already
			// configured are kept.
			if (System.getProperty("http.proxyPort") == null) {
				standIns(0);
			}
			launch(TIMEOUT);
		}
		// Casts the base login layer, so a QtldLoginLayer is expected at this point.
		QtldLoginLayer login = waitForLayer(() -> Database.screenLogin == null ? null : (QtldLoginLayer) Database.screenLogin.layerBaseLogin);
		tap((LComponent) field(login, "mBtn_login"));
		return waitForActivity(LoginActivity.class);
	}

	/** 在商店的登录页点注册，注册新账号（storeEmail / storePassword）；商店登录、游戏的通行证登录后返回服务器列表 */
	public QtldLoginServersLayer registerInStore() throws InterruptedException {
		click("register");
		waitForActivity(RegisterActivity.class);
		// The counter plus the time keeps addresses distinct; the password follows the counter, so
		// the first account gets "secret1".
		storeEmail = "p" + (++accounts) + "_" + System.nanoTime() % 1000000 + "@mail.example";
		storePassword = "secret" + accounts;
		type("email", storeEmail);
		type("nick", "玩家" + accounts);
		type("password", storePassword);
		click("register");
		return waitForServers();
	}

	/** 回到游戏、通行证登录后出现的服务器列表 */
	public QtldLoginServersLayer waitForServers() throws InterruptedException {
		// Requiring the game in front makes sure the store pages have closed before the list
		// counts.
		return waitForLayer(() -> front() == game && Database.screenLogin != null
				? (QtldLoginServersLayer) Database.screenLogin.layerSevers : null);
	}

	/** 在创建角色界面等到随机名字，点开始；返回载入完的主城画面 */
	public XYJScreen createRole() throws InterruptedException {
		QtldCreateRoleLayer create = waitForLayer(() -> Database.screenLogin == null ? null : Database.screenLogin.qtldLayerCreateRole);
		KkAccountNode name = field(create, "inputNickname");
		waitForLayer(() -> name.getDrawText().length() > 0 ? name : null); // 随机名字（0x4f）
		tap((LComponent) field(create, "mBtn_start"));
		XYJScreen city = waitForCity();
		waitForReplies(); // 进城后的一批请求（背包、阵法、武将、引导按钮…）都已回复
		return city;
	}

	/** 等到游戏服务器回复了发出的每个请求（发送队列与等回复的计数器都空了，100 毫秒后仍空） */
	public void waitForReplies() throws InterruptedException {
		BooleanSupplier idle = () -> {
			Client c;
			try {
				// Game's client field is static and private; it is read by reflection on every
				// check so a replaced client is seen.
				Field f = Game.class.getDeclaredField("client");
				f.setAccessible(true);
				c = (Client) f.get(null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			// Without a client there is nothing outstanding.
			if (c == null) {
				return true;
			}
			List<?> queue = field(c, "queue");
			Map<?, ?> waiting = field(c, "processerMap");
			// Idle only when both the send queue and the map of requests awaiting replies are
			// empty.
			return queue.isEmpty() && waiting.isEmpty();
		};
		// After the queues go idle, waits 100 ms and checks again, because a reply can trigger new
		// requests; the loop repeats until they stay empty.
		do {
			if (!waitFor(idle, TIMEOUT)) {
				throw new AssertionError("requests not answered in " + TIMEOUT + " ms");
			}
			idle(100);
		} while (!idle.getAsBoolean());
	}

	/** 等到主城画面的地图载入完、载入界面消失 */
	public XYJScreen waitForCity() throws InterruptedException {
		return waitForLayer(() -> {
			XYJScreen s = Database.screenXYJ;
			// The city is ready only when the screen exists, a map file is set, the loading layer
			// is gone and isFullComponetNull holds.
			return s != null && XYJScreen.mapFile != null && s.layerCityLoading == null && s.isFullComponetNull() ? s : null;
		});
	}

	/** 结束：关闭游戏的Activity（停止游戏循环），停止自己启动的替身服务器，清除代理设置 */
	public void close() {
		for (ActivityController<? extends Activity> a : started) {
			if (a.get() == game) {
				// Only the game Activity is paused, stopped and destroyed; the others are left as
				// they are.
				a.pause().stop().destroy();
			}
		}
		// 游戏的状态在静态变量里，同一个 JVM 中还有下一个测试：断开游戏服务器（不再重连）、忘掉画面、注销商店账号
		if (game != null) {
			// Runs only if the game started, since these steps reset its static state.
			Game.closeCurrentClient();
			Database.screenXYJ = null;
			Database.screenLogin = null;
			new AccountHelper().doLogout(game, null);
		}
		if (ownServers) {
			// A server that was reused rather than started here keeps running.
			StandInServer.stop();
		}
		for (String s : new String[] { "http", "https" }) {
			// Clearing the proxy lets a later standIns or openStoreLogin find no proxy port and
			// set one up again.
			System.clearProperty(s + ".proxyHost");
			System.clearProperty(s + ".proxyPort");
		}
	}
}
