package cn.kk.game.motion;

/**
 * 路径点：在 time 毫秒内移动到 (x, y)
 */
public class PathRecord {

	final double x, y, time;

	public PathRecord(double x, double y, double time) {
		this.x = x;
		this.y = y;
		this.time = time;
	}
}
