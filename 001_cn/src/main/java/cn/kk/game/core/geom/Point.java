/*
 * Integer point whose origin doubles as an unset marker through isZero and setZero; distance is
 * Euclidean.
 */
package cn.kk.game.core.geom;

/**
 * 整数坐标点，(0,0) 表示未设置
 */
public class Point {

	public int x, y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean isZero() {
		return x == 0 && y == 0;
	}

	public void setZero() {
		x = 0;
		y = 0;
	}

	public double distance(Point p) {
		double dx = p.x - x, dy = p.y - y;
		return Math.sqrt(dx * dx + dy * dy);
	}
}
