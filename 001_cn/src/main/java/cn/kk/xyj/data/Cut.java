/*
 * An image piece with a bitmap, position, size and a reference count, which can be cloned.
 */
package cn.kk.xyj.data;

import android.graphics.Bitmap;

public class Cut implements Cloneable {
	public Bitmap cutBitmap;
	public short x;
	public short y;
	public short width;
	public short height;
	public short referCnt;
	/**
	 * The copy gets only x, y, width and height; cutBitmap stays null and referCnt stays 0.
	 */
	protected Cut clone () throws CloneNotSupportedException {
		Cut c = new Cut();
		c.x = x;
		c.y = y;
		c.width = width;
		c.height = height;
		return c;
	}
}
