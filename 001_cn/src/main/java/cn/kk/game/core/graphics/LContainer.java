/*
 * Holds child components in an array kept ordered by layer, bottom to top, and treats it as
 * copy-on-write. Every change builds a new array under the container's lock and publishes it
 * through a volatile field. Drawing, update and hit tests therefore iterate a stable snapshot
 * without locking. Children's positions are relative to this container, and validatePosition
 * cascades down the tree.
 */
package cn.kk.game.core.graphics;

import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 容器：子组件的位置相对容器，按顺序绘制（后面的在上面），触屏交给手指下最上面的可见子组件
 */
public abstract class LContainer extends LComponent {

	/** 正在被滑动（全屏层的翻页） */
	public boolean isInMove;

	// 子组件，从下到上；修改时换新数组，绘制中增删不受影响
	private volatile LComponent[] childs = new LComponent[0];

	public LContainer(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public void setInMove(boolean isInMove) {
		this.isInMove = isInMove;
	}

	/** 加入子组件，放在同层次的最上面 */
	public synchronized void add(LComponent comp) {
		// Null and an existing child are ignored. A component in another container is removed from
		// it first, so it has at most one parent.
		if (comp == null || comp.parent == this) {
			return;
		}
		LContainer old = comp.parent;
		if (old != null) {
			old.remove(comp);
		}
		childs = insert(childs, comp);
		comp.setContainer(this);
	}

	/**
	 * 移除子组件
	 * 
	 * @return 原来的位置，不在容器中时 -1
	 */
	public synchronized int remove(LComponent comp) {
		int index = indexOf(comp);
		if (index < 0) {
			return -1;
		}
		childs = removeAt(childs, index);
		comp.setContainer(null);
		return index;
	}

	/** 移除所有子组件 */
	synchronized void removeAll() {
		LComponent[] cs = childs;
		childs = new LComponent[0];
		for (LComponent c : cs) {
			c.setContainer(null);
		}
	}

	/** 把子组件移到同层次的最上面 */
	public synchronized void sendToFront(LComponent comp) {
		int index = indexOf(comp);
		if (index >= 0) {
			childs = insert(removeAt(childs, index), comp);
		}
	}

	public boolean contains(LComponent comp) {
		return indexOf(comp) >= 0;
	}

	private int indexOf(LComponent comp) {
		LComponent[] cs = childs;
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] == comp) {
				return i;
			}
		}
		return -1;
	}

	// 插到最后一个层次不大于它的组件之后
	private static LComponent[] insert(LComponent[] cs, LComponent comp) {
		int pos = cs.length;
		// Scans back past higher layers, so the new child lands after every child of equal or
		// lower layer: inserting layer 1 into layers [0, 0, 2] gives [0, 0, 1, 2].
		while (pos > 0 && cs[pos - 1].layer > comp.layer) {
			pos--;
		}
		LComponent[] n = new LComponent[cs.length + 1];
		System.arraycopy(cs, 0, n, 0, pos);
		n[pos] = comp;
		System.arraycopy(cs, pos, n, pos + 1, cs.length - pos);
		return n;
	}

	private static LComponent[] removeAt(LComponent[] cs, int index) {
		LComponent[] n = new LComponent[cs.length - 1];
		System.arraycopy(cs, 0, n, 0, index);
		System.arraycopy(cs, index + 1, n, index, cs.length - index - 1);
		return n;
	}

	/** 子组件的层次变了，重新排列 */
	synchronized void sortComponents() {
		// Re-inserting children one by one is a stable sort: children with equal layers keep their
		// relative order.
		LComponent[] n = new LComponent[0];
		for (LComponent c : childs) {
			n = insert(n, c);
		}
		childs = n;
	}

	/** 屏幕上 (x, y) 处最上面的可见组件（深入子容器），没有时 null */
	LComponent findComponent(int x, int y) {
		LComponent[] cs = childs;
		// Scans from top to bottom and returns the deepest hit; a container that is hit but has no
		// hit child is returned itself. Hidden children fail intersects, so they and everything
		// inside them are skipped.
		for (int i = cs.length - 1; i >= 0; i--) {
			LComponent c = cs[i];
			if (c.intersects(x, y)) {
				if (c instanceof LContainer) {
					LComponent inner = ((LContainer) c).findComponent(x, y);
					if (inner != null) {
						return inner;
					}
				}
				return c;
			}
		}
		return null;
	}

	/** 绘制自己，再从下到上绘制子组件 */
	public void createUI(LGraphics g) {
		super.createUI(g);
		if (!isVisible()) {
			return;
		}
		// The clip is set again because super.createUI restores it after drawing the container
		// itself.
		if (elastic) {
			oldClip = g.getClip();
			g.clipRect(screenX, screenY, getWidth(), getHeight());
		}
		renderComponents(g);
		if (elastic) {
			g.setClip(oldClip);
		}
	}

	/** 只绘制子组件 */
	protected void renderComponents(LGraphics g) {
		for (LComponent c : childs) {
			c.createUI(g);
		}
	}

	/** 更新可见的子组件 */
	public void update(long elapsedTime) {
		// Hidden children, and through them their whole subtrees, get no update.
		for (LComponent c : childs) {
			if (c.isVisible()) {
				c.update(elapsedTime);
			}
		}
	}

	protected void validatePosition() {
		super.validatePosition();
		LComponent[] cs = childs;
		// 构造中（childs 还没有初始化）时为 null
		if (cs != null) {
			for (LComponent c : cs) {
				c.validatePosition();
			}
		}
	}
}
