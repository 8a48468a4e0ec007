/*
 * Owns the current Screen and drives it once per frame from the game loop. A screen set by
 * setScreen is loaded at the start of draw. Queued touches are then delivered, the screen's timer
 * logic runs, the screen is drawn, and any running transition is painted on top. touch may be
 * called from any thread: it only appends to a locked queue that draw drains, so screens see input
 * on the drawing thread.
 */
package cn.kk.game.core;

import android.graphics.Rect;

import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;

import java.util.ArrayList;

/**
 * 画面的管理：切换 Screen，逐帧驱动当前 Screen（alter、绘制）和画面过渡，把触屏交给 Screen
 * 
 * 触屏可以来自任何线程，先排队，在下一帧开始时处理，与绘制在同一线程
 */
public class LHandler {

	private final int width, height;
	// 当前画面，以及等待 onLoad 后接替它的画面
	private volatile Screen screen, nextScreen;
	private final LTimerContext timer = new LTimerContext();
	// 排队的触屏：{action, x, y}
	private final ArrayList<float[]> touches = new ArrayList<float[]>();
	private volatile LTransition transition;

	/**
	 * @param width 虚拟屏幕宽
	 * @param height 虚拟屏幕高
	 */
	public LHandler(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** 切换画面：下一帧之前调用它的 onLoad、onLoaded，之后旧画面不再绘制 */
	public void setScreen(Screen s) {
		s.setHandler(this);
		nextScreen = s;
	}

	public Screen getScreen() {
		Screen s = nextScreen;
		return s != null ? s : screen;
	}

	/** 一次触屏（虚拟坐标，action 为 MotionEvent 的 ACTION_DOWN/MOVE/UP） */
	public void touch(int action, float x, float y) {
		synchronized (touches) {
			touches.add(new float[] { action, x, y });
		}
	}

	/**
	 * 绘制一帧
	 * 
	 * @param elapsedMillis 距上一帧的毫秒数
	 */
	public void draw(LGraphics g, long elapsedMillis) {
		// If setScreen is called several times before a frame, only the last screen is loaded.
		// onLoad and onLoaded run here on the loop thread, before the new screen handles any
		// input.
		Screen next = nextScreen;
		if (next != null) {
			nextScreen = null;
			next.onLoad();
			next.onLoaded();
			screen = next;
		}
		Screen s = screen;
		// While there is no screen yet, queued touches stay in the queue and reach the first
		// screen.
		if (s == null) {
			return;
		}
		// The queue is copied and cleared under the lock, then dispatched outside it, so touch()
		// on the UI thread never waits for screen code.
		float[][] events;
		synchronized (touches) {
			events = touches.toArray(new float[touches.size()][]);
			touches.clear();
		}
		for (float[] e : events) {
			s.onTouchEvent((int) e[0], e[1], e[2]);
		}
		timer.timeSinceLastUpdate = elapsedMillis;
		s.runTimer(timer);
		// 每帧从整个画面、不透明开始
		g.setClip((Rect) null);
		g.setAlpha(1f);
		s.createUI(g);
		// Painted after the screen so the curtains cover every component. A transition that was
		// set but not started is neither updated nor drawn.
		LTransition t = transition;
		if (t != null && t.isRunning()) {
			t.update(elapsedMillis);
			t.draw(g, width, height);
			if (t.isComplete()) {
				transition = null;
			}
		}
	}

	/** 设定要播放的过渡效果 */
	public void setTransition(LTransition t) {
		transition = t;
	}

	/** 开始播放过渡效果 */
	public void startTransition() {
		LTransition t = transition;
		if (t != null) {
			t.start();
		}
	}

	/** 过渡效果已到转换点（画面被完全遮住，可以换内容） */
	public boolean isTransitionStatusChange() {
		LTransition t = transition;
		return t != null && t.isStatusChange();
	}
}
