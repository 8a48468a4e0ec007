/*
 * Base for every UI element. It holds a position relative to the parent container, a cached
 * absolute screen position, size, visibility, alpha, optional skin images and a list of running
 * motions. Each frame the owning container calls createUI, which advances motions, recomputes the
 * screen position, and hands drawing to the subclass's abstract createUI with clip and alpha
 * applied. Screen delivers touches through the processTouch methods after setting input.
 * Containers set parent, layer and selected directly.
 */
package cn.kk.game.core.graphics;

import android.graphics.Rect;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.motion.Motion;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 界面组件的基类：位置（相对父容器）、大小、可见、皮肤图片、触屏回调、动作
 */
public abstract class LComponent {

	/** 是否可见，不可见时不绘制也不响应点击 */
	protected boolean visible = true;
	/** 为 true 时绘制裁剪到组件范围内 */
	protected boolean elastic;
	/** 在屏幕上的绝对位置（加上了父容器的位置） */
	protected int screenX, screenY;
	/** 按下状态 */
	public boolean pressed;
	/** 输入状态（所在的Screen），触屏回调时有效 */
	protected LInput input;
	/** 裁剪前保存的裁剪区 */
	protected Rect oldClip;

	/**
	 * Position relative to the parent, held as doubles; x() and y() truncate it to pixels.
	 */
	private final Vector2D location;
	private int width, height;
	private LImage[] imageUI;
	private boolean enabled = true;
	private float alpha = 1f;
	private int tag;
	private String name;
	// 父容器
	LContainer parent;
	// 层次，容器中大的在上面
	int layer;
	// 最后按下的组件为选中
	boolean selected;
	private final CopyOnWriteArrayList<Motion> motions = new CopyOnWriteArrayList<Motion>();

	public LComponent(int x, int y, int width, int height) {
		this.location = new Vector2D(x, y);
		this.width = width;
		this.height = height;
		// Runs before any parent is set, so the screen position equals the local one until
		// setContainer.
		validatePosition();
	}

	// ---------- 绘制 ----------

	/**
	 * 绘制组件：先推进动作，可见时按屏幕位置绘制（elastic 时裁剪）
	 */
	public void createUI(LGraphics g) {
		// Motions advance even while the component is hidden, so a hidden component keeps moving.
		stepMotions();
		if (!isVisible()) {
			return;
		}
		// Recomputed every frame, so a move of any ancestor reaches this component's cached screen
		// position.
		validatePosition();
		if (elastic) {
			oldClip = g.getClip();
			g.clipRect(screenX, screenY, getWidth(), getHeight());
		}
		// Alpha takes effect only strictly between 0 and 1. Afterwards the graphics alpha is set
		// to 1, not restored to its earlier value.
		boolean alphaed = alpha > 0f && alpha < 1f;
		if (alphaed) {
			g.setAlpha(alpha);
		}
		createUI(g, screenX, screenY, this, imageUI);
		if (alphaed) {
			g.setAlpha(1f);
		}
		if (elastic) {
			g.setClip(oldClip);
		}
	}

	/** 在 (x, y) 处绘制组件本身 */
	public abstract void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI);

	/** 自绘组件的绘制（层在这里绘制自己） */
	protected void createCustomUI(LGraphics g, int x, int y, int w, int h) {
	}

	public abstract String getUIName();

	/** 每帧的逻辑更新 */
	public void update(long elapsedTime) {
	}

	// ---------- 动作 ----------

	/** 执行一个动作（MoveTo、MoveByPath），随每帧绘制移动本组件 */
	public void runMotion(Motion motion) {
		motions.add(motion);
	}

	public void removeAllMotion() {
		motions.clear();
	}

	private void stepMotions() {
		// The copy-on-write list iterates over a snapshot, so removing a finished motion inside
		// the loop, or adding one from another thread, does not disturb it. A motion is dropped
		// once step returns true.
		for (Motion m : motions) {
			if (m.step(this)) {
				motions.remove(m);
			}
		}
	}

	// ---------- 位置与大小 ----------

	public void setLocation(double x, double y) {
		location.x = x;
		location.y = y;
		validatePosition();
	}

	public void setLocation(Vector2D v) {
		location.x = v.x;
		location.y = v.y;
		validatePosition();
	}

	public void setX(Integer x) {
		setX(x.doubleValue());
	}

	public void setX(double x) {
		location.x = x;
		validatePosition();
	}

	public void setY(Integer y) {
		setY(y.doubleValue());
	}

	public void setY(double y) {
		location.y = y;
		validatePosition();
	}

	/** 位置（相对父容器），返回的对象就是组件的位置 */
	public Vector2D getLocation() {
		// Returns the live object. Changing its fields moves the component, but screenX and
		// screenY only follow at the next validatePosition, which createUI runs every frame.
		return location;
	}

	public double getX() {
		return location.x;
	}

	public double getY() {
		return location.y;
	}

	public int x() {
		return (int) location.x;
	}

	public int y() {
		return (int) location.y;
	}

	/** 重新计算屏幕位置 */
	protected void validatePosition() {
		screenX = getScreenX();
		screenY = getScreenY();
	}

	public int getScreenX() {
		// Walks up through every ancestor on each call, unlike the cached screenX field.
		return parent == null ? x() : parent.getScreenX() + x();
	}

	public int getScreenY() {
		return parent == null ? y() : parent.getScreenY() + y();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** 把 o 放到本组件的中央 */
	public void centerOn(LComponent o) {
		centerOn(o, getWidth(), getHeight());
	}

	/** 把 o 放到 w×h 区域的中央 */
	public static void centerOn(LComponent o, int w, int h) {
		// Uses integer halving: a 100-wide component in an 800-wide area gets x = 350.
		o.setLocation((w - o.getWidth()) / 2, (h - o.getHeight()) / 2);
	}

	/** 新的矩形 */
	protected RectBox getRect(int x, int y, int w, int h) {
		return new RectBox(x, y, w, h);
	}

	/** 屏幕上的碰撞（点击）范围 */
	public RectBox getCollisionBox() {
		return getRect(getScreenX(), getScreenY(), getWidth(), getHeight());
	}

	/** 以组件为中心、宽高各加倍的点击范围 */
	public RectBox getDoubleCollisionBox() {
		// For a 40×20 component at screen (100, 100), this gives the box (80, 90, 80, 40).
		return getRect(getScreenX() - getWidth() / 2, getScreenY() - getHeight() / 2, getWidth() * 2, getHeight() * 2);
	}

	/** 屏幕上的点是否在可见的组件内 */
	public boolean intersects(int x, int y) {
		int sx = getScreenX(), sy = getScreenY();
		// Edges count as inside here, while RectBox.contains leaves out the right and bottom
		// edges.
		return isVisible() && x >= sx && y >= sy && x <= sx + getWidth() && y <= sy + getHeight();
	}

	/** 按页移动的步长 */
	public int getMoveWidth(boolean isRight) {
		// Always one twentieth of the width; isRight does not change the result.
		return getWidth() / 20;
	}

	public int getMoveWidth(boolean isRight, boolean isX) {
		return isX ? getWidth() / 20 : getHeight() / 20;
	}

	// ---------- 状态 ----------

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setElastic(boolean elastic) {
		this.elastic = elastic;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public float getAlpha() {
		return alpha;
	}

	/** 绘制透明度，0..1 之间时生效 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 层次，容器中大的在上面 */
	public void setLayer(int layer) {
		this.layer = layer;
		// Re-sorting the parent keeps its children ordered by the new layer.
		LContainer p = parent;
		if (p != null) {
			p.sortComponents();
		}
	}

	public LImage[] getImageUI() {
		return imageUI;
	}

	/**
	 * 设置皮肤图片
	 * 
	 * @param processUI 为 true 时组件大小取第一张图片的大小
	 */
	public void setImageUI(LImage[] imageUI, boolean processUI) {
		// Size is taken only when the first image exists and has a bitmap; the array is stored
		// either way.
		if (processUI && imageUI != null && imageUI.length > 0 && imageUI[0] != null && imageUI[0].getBitmap() != null) {
			width = imageUI[0].getWidth();
			height = imageUI[0].getHeight();
		}
		this.imageUI = imageUI;
	}

	void setContainer(LContainer parent) {
		// A new parent moves the origin the position is relative to, so the screen position is
		// recomputed.
		this.parent = parent;
		validatePosition();
	}

	/** 点击类型的回调（确认框等按类型回调） */
	public void onClickType(int type) {
	}

	// ---------- 触屏回调（由Screen分发给手指下的组件） ----------

	protected void processTouchPressed() {
	}

	protected void processTouchReleased() {
	}

	protected void processTouchClicked() {
	}

	protected void processTouchDragged() {
	}

	protected void processTouchEntered() {
	}

	protected void processTouchExited() {
	}

	protected void processKeyPressed() {
	}

	protected void processKeyReleased() {
	}

	// ---------- 释放 ----------

	public void dispose() {
		dispose(false);
	}

	/**
	 * 释放：离开父容器、停止动作、隐藏
	 * 
	 * @param keepImages 为 false 时放开皮肤图片的引用（图片由图片缓存管理，不在这里回收）
	 */
	public void dispose(boolean keepImages) {
		LContainer p = parent;
		if (p != null) {
			// Removing from the parent also clears parent through setContainer(null), so that
			// container stops drawing and hit-testing it.
			p.remove(this);
		}
		motions.clear();
		if (!keepImages) {
			imageUI = null;
		}
		// Hiding it and clearing pressed stop any remaining reference from drawing it or treating
		// it as held.
		visible = false;
		pressed = false;
	}
}
