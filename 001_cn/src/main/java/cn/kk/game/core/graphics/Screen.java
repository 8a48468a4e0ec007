/*
 * Base for a game screen driven by LHandler. Each frame the handler calls onTouchEvent for queued
 * touches. It then calls runTimer, which runs the subclass's alter and updates visible components.
 * Last comes createUI, which runs the subclass's draw and then draws every component from bottom
 * to top. All components hang under a private 0×0 root container that draws nothing itself. The
 * screen also answers LInput from its last touch, and routes each gesture to the component found
 * under the finger at touch-down.
 */
package cn.kk.game.core.graphics;

import android.view.MotionEvent;

import cn.kk.game.action.sprite.Sprites;
import cn.kk.game.core.LHandler;
import cn.kk.game.core.LInput;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;

/**
 * 一个游戏画面：持有组件，每帧 alter 后绘制（draw 画底，再画组件），接收触屏
 */
public abstract class Screen implements LInput {

	/** 最后一次触屏的位置（虚拟坐标），没有触屏时为 -1 */
	public int touchX = -1, touchY = -1;
	/** 最后一次触屏 */
	public LTouch touchEvent = new LTouch(MotionEvent.ACTION_UP, -1, -1);

	protected LHandler handler;

	// 所有组件的根容器
	private final LContainer desktop = new LContainer(0, 0, 0, 0) {
		public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
		}

		public String getUIName() {
			return "Desktop";
		}
	};
	private final Sprites sprites = new Sprites();
	// 按下时手指下的组件
	private LComponent clicked;

	public Screen() {
		// Taken from LSystem so getWidth works before setScreen; setHandler replaces it.
		handler = LSystem.getSystemHandler();
	}

	/** 由 LHandler 设定 */
	public void setHandler(LHandler handler) {
		this.handler = handler;
	}

	public int getWidth() {
		return handler.getWidth();
	}

	public int getHeight() {
		return handler.getHeight();
	}

	// ---------- 生命周期 ----------

	/** 第一帧之前调用 */
	public void onLoad() {
	}

	/** onLoad 之后调用 */
	public void onLoaded() {
	}

	/** 每帧的逻辑 */
	public abstract void alter(LTimerContext timer);

	/** 画在组件下面的内容 */
	public abstract void draw(LGraphics g);

	/** 每帧的更新：alter，再更新组件 */
	public void runTimer(LTimerContext timer) {
		alter(timer);
		desktop.update(timer.timeSinceLastUpdate);
	}

	/** 绘制一帧：先 draw，再从下到上绘制组件 */
	public void createUI(LGraphics g) {
		draw(g);
		desktop.createUI(g);
	}

	/** 释放：移除所有组件 */
	public void dispose() {
		desktop.removeAll();
		clicked = null;
	}

	// ---------- 组件 ----------

	public void add(LComponent comp) {
		desktop.add(comp);
	}

	public void remove(LComponent comp) {
		desktop.remove(comp);
	}

	/** 把组件移到它所在容器的最上面 */
	public void sendToFront(LComponent comp) {
		LContainer p = comp == null ? null : comp.parent;
		if (p != null) {
			p.sendToFront(comp);
		}
	}

	/** 把组件放到画面中央 */
	public void centerOn(LComponent comp) {
		LComponent.centerOn(comp, getWidth(), getHeight());
	}

	public Sprites getSprites() {
		return sprites;
	}

	// ---------- 点击判断 ----------

	/** 最后一次触屏是否点在组件上（组件及其各级容器都可见） */
	public boolean onClick(LComponent comp) {
		return onClick(comp, false);
	}

	/**
	 * 最后一次触屏是否点在组件上
	 * 
	 * @param doubleBox 为 true 时用加倍的点击范围（getDoubleCollisionBox）
	 */
	public boolean onClick(LComponent comp, boolean doubleBox) {
		if (!isShown(comp)) {
			return false;
		}
		// Uses the stored last touch, so it answers for whichever touch was last delivered, not
		// only a new one.
		return (doubleBox ? comp.getDoubleCollisionBox() : comp.getCollisionBox()).contains(touchX, touchY);
	}

	/** (x, y) 是否在组件上 */
	public boolean onClick(LComponent comp, int x, int y) {
		return isShown(comp) && comp.getCollisionBox().contains(x, y);
	}

	private static boolean isShown(LComponent comp) {
		// Every ancestor up to the root must be visible; a null component gives false.
		for (LComponent c = comp; c != null; c = c.parent) {
			if (!c.isVisible()) {
				return false;
			}
		}
		return comp != null;
	}

	// ---------- 触屏 ----------

	public abstract void onTouchDown(LTouch e);

	public abstract void onTouchMove(LTouch e);

	public abstract void onTouchUp(LTouch e);

	/** 最后一次触屏的位置 */
	public android.graphics.Point getTouch() {
		return new android.graphics.Point(touchX, touchY);
	}

	/**
	 * 处理一次触屏（虚拟坐标）：记下位置，交给手指下的组件，再调用 onTouchDown/Move/Up
	 */
	public void onTouchEvent(int action, float x, float y) {
		// Cancel is turned into up so the pressed component still gets its release callbacks.
		if (action == MotionEvent.ACTION_CANCEL) {
			action = MotionEvent.ACTION_UP;
		}
		// Other actions, such as a second finger going down, are dropped without updating the
		// stored touch.
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
			return;
		}
		touchX = (int) x;
		touchY = (int) y;
		LTouch e = new LTouch(action, x, y);
		touchEvent = e;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			LComponent c = desktop.findComponent(touchX, touchY);
			// The previous component loses selected even when nothing is under the finger, which
			// leaves no selection.
			if (clicked != null) {
				clicked.selected = false;
			}
			clicked = c;
			if (c != null) {
				c.selected = true;
				// A disabled component is still selected and still captures the gesture, but gets
				// no callbacks.
				if (c.isEnabled()) {
					c.input = this;
					c.processTouchEntered();
					c.processTouchPressed();
				}
			}
			onTouchDown(e);
			break;
		case MotionEvent.ACTION_MOVE:
			if (clicked != null && clicked.isEnabled()) {
				clicked.input = this;
				clicked.processTouchDragged();
			}
			onTouchMove(e);
			break;
		default:
			if (clicked != null && clicked.isEnabled()) {
				clicked.input = this;
				// Click fires only if the finger is still inside the component, edges included.
				// Released and exited fire either way, in that order.
				if (clicked.intersects(touchX, touchY)) {
					clicked.processTouchClicked();
				}
				clicked.processTouchReleased();
				clicked.processTouchExited();
			}
			onTouchUp(e);
			break;
		}
	}

	// ---------- LInput ----------

	public int getTouchX() {
		return touchX;
	}

	public int getTouchY() {
		return touchY;
	}

	public int getTouchPressed() {
		// Reflects only the last delivered touch, not whether a touch happened this frame.
		return touchEvent.action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_DOWN : -1;
	}

	public int getTouchReleased() {
		return touchEvent.action == MotionEvent.ACTION_UP ? MotionEvent.ACTION_UP : -1;
	}

	public boolean isTouchPressed(int type) {
		return touchEvent.action == type;
	}

	/** 游戏不用按键 */
	public int getKeyPressed() {
		return -1;
	}

	public int getKeyReleased() {
		return -1;
	}

	/**
	 * 一次触屏：动作（MotionEvent 的 action）和位置
	 */
	public static class LTouch {

		int action;
		float x, y;
		// 发生的时间，区分同一位置的两次触屏
		long time;

		LTouch(int action, float x, float y) {
			this.action = action;
			this.x = x;
			this.y = y;
			// nanoTime tells apart two touches with the same action and spot.
			this.time = System.nanoTime();
		}

		public LTouch(LTouch touch) {
			this.action = touch.action;
			this.x = touch.x;
			this.y = touch.y;
			this.time = touch.time;
		}

		public int getAction() {
			return action;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public void setX(int x) {
			this.x = x;
		}

		public void setY(int y) {
			this.y = y;
		}

		public boolean equals(LTouch e) {
			// All four fields must match, time included, so touching the same spot twice gives
			// unequal touches.
			return e != null && e.action == action && e.x == x && e.y == y && e.time == time;
		}
	}
}
