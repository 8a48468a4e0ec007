/*
 * Runs the game loop on its own thread and puts its output on screen. Each frame, the system
 * LHandler draws into an off-screen bitmap of virtual-screen size. That bitmap is copied into a
 * second bitmap under a lock on the copy, and onDraw on the UI thread scales the copy to the view.
 * startLoop and stopLoop control the loop thread. Touches arrive on the UI thread, are divided by
 * the LSystem scale factors set in onSizeChanged, and are queued with the handler. LSystem.init
 * must run before construction, because the handler is read from LSystem.
 */
package cn.kk.game.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 游戏视图：每帧在 800×480 的离屏图上绘制（LHandler.draw），再缩放到视图上；触屏坐标缩放回虚拟坐标
 * 
 * 先调用 LSystem.init(activity)，再 new LGameView(activity)，startLoop() 开始循环
 */
public class LGameView extends View {

	private final LHandler handler;
	// 在 frame 上绘制，画完复制到 shown，视图显示 shown（游戏逻辑阻塞时界面线程不等待）
	private final Bitmap frame, shown;
	private final LGraphics g;
	private final Canvas frameCanvas, shownCanvas;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint fpsPaint = new Paint();
	private final Rect dst = new Rect();

	private volatile Thread loop;
	private volatile boolean running;
	private long lastTime;
	private boolean showFPS;
	private int frames, currentFPS;
	private long fpsTime;

	public LGameView(Context context) {
		super(context);
		handler = LSystem.getSystemHandler();
		frame = Bitmap.createBitmap(handler.getWidth(), handler.getHeight(), Bitmap.Config.ARGB_8888);
		shown = Bitmap.createBitmap(handler.getWidth(), handler.getHeight(), Bitmap.Config.ARGB_8888);
		g = new LGraphics(frame);
		frameCanvas = new Canvas(frame);
		shownCanvas = new Canvas(shown);
		fpsPaint.setColor(Color.WHITE);
		fpsPaint.setTextSize(16);
		setFocusable(true);
		LSystem.gameView = this;
	}

	/** 最近画完的一帧（更新时锁定该对象） */
	public Bitmap getFrame() {
		return shown;
	}

	/** 绘制一帧 */
	public void runFrame() {
		long now = System.currentTimeMillis();
		// The first frame after construction reports 0 ms elapsed, so timers do not jump by the
		// wall-clock time.
		long elapsed = lastTime == 0 ? 0 : now - lastTime;
		lastTime = now;
		frame.eraseColor(Color.BLACK);
		handler.draw(g, elapsed);
		if (showFPS) {
			frameCanvas.drawText("FPS:" + currentFPS, 5, 20, fpsPaint);
		}
		// The copy and onDraw lock the same bitmap, so the UI thread never scales a half-copied
		// frame. Drawing into frame happens outside the lock, so onDraw only ever waits for the
		// copy.
		synchronized (shown) {
			shownCanvas.drawBitmap(frame, 0, 0, null);
		}
		frames++;
		// fpsTime starts at 0, so the first frame publishes a count of 1. After that, each count
		// covers a window of at least one second.
		if (now - fpsTime >= 1000) {
			currentFPS = frames;
			frames = 0;
			fpsTime = now;
		}
		postInvalidate();
	}

	public synchronized void startLoop() {
		if (running) {
			return;
		}
		running = true;
		loop = new Thread("LGameView") {
			public void run() {
				loop();
			}
		};
		loop.start();
	}

	public void stopLoop() {
		Thread t;
		synchronized (this) {
			running = false;
			t = loop;
			loop = null;
		}
		// Joining is skipped when the loop thread itself calls stop, for example through
		// LSystem.exit from game logic, because a thread cannot wait for itself. Otherwise the
		// wait is capped at one second.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	/** 约每秒 LSystem.getFPS() 帧 */
	private void loop() {
		// The identity check makes an old loop thread exit even if startLoop has already launched
		// a new one after stopLoop.
		while (running && loop == Thread.currentThread()) {
			long begin = System.currentTimeMillis();
			try {
				runFrame();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sleeps for what remains of the frame budget. At 20 FPS the budget is 1000 / 20 = 50
			// ms, so a frame that took 30 ms sleeps 20 ms, and one over 50 ms does not sleep.
			long wait = 1000 / LSystem.getFPS() - (System.currentTimeMillis() - begin);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	public long getMaxFPS() {
		return LSystem.getFPS();
	}

	public void setShowFPS(boolean show) {
		showFPS = show;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Scale is actual view size over virtual size; an 1600×960 view gives 2.0 on both axes.
		LSystem.scaleWidth = (float) w / handler.getWidth();
		LSystem.scaleHeight = (float) h / handler.getHeight();
	}

	protected void onDraw(Canvas canvas) {
		dst.set(0, 0, getWidth(), getHeight());
		synchronized (shown) {
			canvas.drawBitmap(shown, null, dst, paint);
		}
	}

	public boolean onTouchEvent(MotionEvent e) {
		// With scale 2, a touch at view (400, 300) becomes virtual (200, 150). Returning true
		// keeps the following move and up events coming to this view.
		handler.touch(e.getActionMasked(), e.getX() / LSystem.scaleWidth, e.getY() / LSystem.scaleHeight);
		return true;
	}
}
