/*
 * Mutable integer rectangle used for hit boxes. Its two point tests differ only at the right and
 * bottom edges, and it also gives the midpoints of its four edges.
 */
package cn.kk.game.core.geom;

/**
 * 整数矩形
 */
public class RectBox {

	public int x, y, width, height;

	public RectBox() {
	}

	public RectBox(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	public RectBox(double x, double y, double width, double height) {
		// Casting truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
		this((int) x, (int) y, (int) width, (int) height);
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setBounds(RectBox rect) {
		setBounds(rect.x, rect.y, rect.width, rect.height);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double getCenterX() {
		return x + width / 2.0;
	}

	public double getCenterY() {
		return y + height / 2.0;
	}

	/** 点在矩形内（不含右、下边） */
	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	/** 点与矩形相交（含边线） */
	public boolean intersects(int px, int py) {
		// For x = 0 and width = 10, px = 10 is outside contains but inside intersects.
		return px >= x && py >= y && px <= x + width && py <= y + height;
	}

	// 内接菱形的四个顶点：上、右、下、左（各边中点）

	public android.graphics.Point getPointOne() {
		// Halving uses integer division: with width 5, the top vertex sits at x + 2.
		return new android.graphics.Point(x + width / 2, y);
	}

	public android.graphics.Point getPointTwo() {
		return new android.graphics.Point(x + width, y + height / 2);
	}

	public android.graphics.Point getPointThree() {
		return new android.graphics.Point(x + width / 2, y + height);
	}

	public android.graphics.Point getPointFour() {
		return new android.graphics.Point(x, y + height / 2);
	}
}
