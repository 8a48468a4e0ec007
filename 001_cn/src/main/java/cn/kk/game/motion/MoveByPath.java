/*
 * Moves a component along a chain of PathRecord points, with each segment linear over its own
 * duration. With resize set, it also changes the width and height so the right and bottom edges
 * stay where begin found them.
 */
package cn.kk.game.motion;

import cn.kk.game.core.graphics.LComponent;

import java.util.ArrayList;

/**
 * 从 (x, y) 出发，依次经过各路径点（每段用该点的时间）
 */
public class MoveByPath extends Motion {

	private final double startX, startY;
	private final ArrayList<PathRecord> path;
	// true: 移动时保持右边、下边不动，宽高随之伸缩（菜单栏展开、收起）
	private final boolean resize;
	private double edgeX, edgeY;

	public MoveByPath(double x, double y, ArrayList<PathRecord> path, boolean resize) {
		this.startX = x;
		this.startY = y;
		// Copies the list, so later changes to the caller's list do not alter the motion.
		this.path = new ArrayList<PathRecord>(path);
		this.resize = resize;
	}

	public MoveByPath(double x, double y, PathRecord record) {
		this(x, y, new ArrayList<PathRecord>(), false);
		path.add(record);
	}

	protected void begin(LComponent c) {
		c.setLocation(startX, startY);
		edgeX = startX + c.getWidth();
		edgeY = startY + c.getHeight();
	}

	/**
	 * Example from (0, 0) with records (100, 0, 1000 ms) and (100, 100, 500 ms): at 1200 ms the
	 * first segment uses up 1000 ms and leaves 200, and 200 / 500 = 0.4 on the second segment
	 * gives (100, 40).
	 */
	protected boolean move(LComponent c, long elapsed) {
		double fromX = startX, fromY = startY;
		double t = elapsed;
		for (PathRecord r : path) {
			// Elapsed time is never negative, so a record with time 0 is always passed over and
			// its point becomes the next segment's start without dividing by zero.
			if (t < r.time) {
				double p = t / r.time;
				moveTo(c, fromX + (r.x - fromX) * p, fromY + (r.y - fromY) * p);
				return false;
			}
			t -= r.time;
			fromX = r.x;
			fromY = r.y;
		}
		// Reached once elapsed covers the total of all times, or at once for an empty path; the
		// component then snaps to the last point.
		moveTo(c, fromX, fromY);
		return true;
	}

	private void moveTo(LComponent c, double x, double y) {
		c.setLocation(x, y);
		if (resize) {
			// Clamped at 0 so that moving past the fixed edge collapses the size instead of making
			// it negative.
			c.setWidth((int) Math.max(0, edgeX - x));
			c.setHeight((int) Math.max(0, edgeY - y));
		}
	}
}
