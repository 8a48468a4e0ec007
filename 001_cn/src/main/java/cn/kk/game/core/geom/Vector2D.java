/*
 * Mutable pair of doubles used as a component position; x() and y() truncate toward zero to give
 * pixels.
 */
package cn.kk.game.core.geom;

import java.io.Serializable;

/**
 * 二维向量（坐标）
 */
public class Vector2D implements Serializable {

	private static final long serialVersionUID = 1L;

	public double x, y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public int x() {
		return (int) x;
	}

	public int y() {
		return (int) y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
