/*
 * Moves a component in a straight line at constant speed over a fixed duration, snapping to the
 * target once that time has passed.
 */
package cn.kk.game.motion;

import cn.kk.game.core.graphics.LComponent;

/**
 * 在 time 毫秒内从 (fromX, fromY) 匀速移动到 (toX, toY)
 */
public class MoveTo extends Motion {

	private final double fromX, fromY, toX, toY, time;

	public MoveTo(double fromX, double fromY, double toX, double toY, double time) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.time = time;
	}

	protected void begin(LComponent c) {
		c.setLocation(fromX, fromY);
	}

	protected boolean move(LComponent c, long elapsed) {
		// A time of 0 or less ends on the first step. Example from (0, 0) to (100, 50) over 200
		// ms: at 50 ms, p = 0.25 gives (25, 12.5).
		if (elapsed >= time) {
			c.setLocation(toX, toY);
			return true;
		}
		double p = elapsed / time;
		c.setLocation(fromX + (toX - fromX) * p, fromY + (toY - fromY) * p);
		return false;
	}
}
