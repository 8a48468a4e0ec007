/*
 * Wraps an Android Canvas over a bitmap, using one Paint for text and shapes and another for
 * images. The colour's alpha is combined with a global alpha, and setAlpha also updates the image
 * paint. Clipping uses the canvas save stack: the constructor records a base level and saves once.
 * setClip restores to that level before clipping, so it replaces the clip, while clipRect
 * intersects with the current clip. drawRegion turns J2ME-style transforms and anchors into a
 * matrix.
 */
package cn.kk.game.core.graphics.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;

/**
 * 画笔：在 android Canvas 上绘制图片、文字、线、矩形，管理颜色、字体、裁剪区与透明度
 */
public final class LGraphics {

	// drawRegion 的锚点（同 J2ME Graphics）
	private static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32;

	private final Canvas canvas;
	// 文字、线、矩形用
	private final Paint paint = new Paint();
	// 图片用
	private final Paint imagePaint = new Paint();
	private final Rect src = new Rect(), dst = new Rect();
	private final Matrix regionMatrix = new Matrix();
	/**
	 * Save count from before the constructor's save. setClip and setClip(null) restore to this
	 * level, which discards every clip set since construction.
	 */
	private final int baseCount;

	private LColor color = LColor.white;
	private LFont font;
	private float alpha = 1f;

	/** 在一张位图上绘制 */
	public LGraphics(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
		baseCount = canvas.getSaveCount();
		canvas.save();
		setFont(LFont.getDefaultFont());
		setColor(LColor.white);
	}

	public Paint getPaint() {
		return paint;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor c) {
		color = c;
		paint.setColor(c.getARGB());
		// The colour's own alpha is scaled by the global alpha. Example: a colour with alpha 200
		// after setAlpha(0.5f) draws with alpha 100.
		paint.setAlpha((int) ((c.getARGB() >>> 24) * alpha));
	}

	public void setColor(int argb) {
		setColor(new LColor(argb));
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont f) {
		font = f;
		// Only the font's size is passed to the paint.
		paint.setTextSize(f.getSize());
	}

	public void setFont(int size) {
		setFont(LFont.getFont(size));
	}

	/** 之后绘制的整体透明度 0..1 */
	public void setAlpha(float a) {
		// The value is clamped to 0..1 and affects only drawing done afterwards.
		alpha = a < 0 ? 0 : (a > 1 ? 1 : a);
		imagePaint.setAlpha((int) (255 * alpha));
		paint.setAlpha((int) ((color.getARGB() >>> 24) * alpha));
	}

	public void setAntiAlias(boolean flag) {
		paint.setAntiAlias(flag);
	}

	public void setStokeWidth(float width) {
		paint.setStrokeWidth(width);
	}

	public float getStokeWidth() {
		return paint.getStrokeWidth();
	}

	// ---------- 裁剪 ----------

	public Rect getClip() {
		return canvas.getClipBounds();
	}

	/** 替换裁剪区 */
	public void setClip(int x, int y, int width, int height) {
		// Restoring first removes the earlier clip, so the new rectangle replaces the old clip
		// instead of narrowing it.
		canvas.restoreToCount(baseCount);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void setClip(Rect rect) {
		if (rect == null) {
			// null resets the clip to what the canvas had at construction.
			canvas.restoreToCount(baseCount);
			canvas.save();
		} else {
			setClip(rect.left, rect.top, rect.width(), rect.height());
		}
	}

	/** 与当前裁剪区求交 */
	public void clipRect(int x, int y, int width, int height) {
		// Unlike setClip, this narrows the current clip, and the result stays until the next
		// setClip.
		canvas.clipRect(x, y, x + width, y + height);
	}

	// ---------- 图片 ----------

	private static Bitmap bitmapOf(LImage img) {
		return img == null ? null : img.getBitmap();
	}

	public void drawImage(LImage img, int x, int y) {
		drawBitmap(bitmapOf(img), x, y);
	}

	/** 缩放到 width×height 绘制 */
	public void drawImage(LImage img, int x, int y, int width, int height) {
		Bitmap bmp = bitmapOf(img);
		if (bmp != null) {
			dst.set(x, y, x + width, y + height);
			canvas.drawBitmap(bmp, null, dst, imagePaint);
		}
	}

	/** 取图片的 (srcLeft,srcTop)-(srcRight,srcBottom) 部分，画到 (x,y,width,height) */
	public void drawImage(LImage img, int x, int y, int width, int height, int srcLeft, int srcTop, int srcRight,
			int srcBottom) {
		Bitmap bmp = bitmapOf(img);
		if (bmp != null) {
			src.set(srcLeft, srcTop, srcRight, srcBottom);
			dst.set(x, y, x + width, y + height);
			canvas.drawBitmap(bmp, src, dst, imagePaint);
		}
	}

	public void drawImage(LImage img, Matrix matrix) {
		drawBitmap(bitmapOf(img), matrix, false);
	}

	public void drawImage(LImage img, Matrix matrix, boolean filter) {
		drawBitmap(bitmapOf(img), matrix, filter);
	}

	public void drawBitmap(Bitmap bmp, int x, int y) {
		if (bmp != null) {
			canvas.drawBitmap(bmp, x, y, imagePaint);
		}
	}

	public void drawBitmap(Bitmap bmp, Matrix matrix, boolean filter) {
		if (bmp != null) {
			// Bitmap filtering is switched on only for this call and turned off again afterwards.
			imagePaint.setFilterBitmap(filter);
			canvas.drawBitmap(bmp, matrix, imagePaint);
			imagePaint.setFilterBitmap(false);
		}
	}

	/**
	 * 画图片的一个区域（同 J2ME drawRegion）
	 * 
	 * @param transform 0 不变, 1 镜像后转180, 2 镜像, 3 转180, 4 镜像后转270, 5 转90, 6 转270, 7 镜像后转90（顺时针）
	 * @param anchor 锚点：HCENTER=1, VCENTER=2, LEFT=4, RIGHT=8, TOP=16, BOTTOM=32
	 */
	public void drawRegion(LImage img, int srcX, int srcY, int width, int height, int transform, int x, int y,
			int anchor) {
		Bitmap bmp = bitmapOf(img);
		if (bmp == null) {
			return;
		}
		// 变换后 (px,py) -> (a*px + b*py + c, d*px + e*py + f)
		float a = 0, b = 0, c = 0, d = 0, e = 0, f = 0;
		switch (transform) {
		case 1:
			a = 1; e = -1; f = height;
			break;
		case 2:
			a = -1; c = width; e = 1;
			break;
		case 3:
			a = -1; c = width; e = -1; f = height;
			break;
		case 4:
			b = 1; d = 1;
			break;
		case 5:
			b = -1; c = height; d = 1;
			break;
		case 6:
			b = 1; d = -1; f = width;
			break;
		case 7:
			b = -1; c = height; d = -1; f = width;
			break;
		default:
			a = 1; e = 1;
			break;
		}
		// Transforms 4–7 turn the region a quarter turn, so the drawn box swaps width and height.
		// Example: transform 5 maps (px, py) to (height − py, px), so a 30×20 region becomes a
		// 20×30 box.
		boolean turned = transform >= 4;
		int w = turned ? height : width;
		int h = turned ? width : height;
		// The anchor moves (x, y) to the box's top-left corner. Example: with HCENTER|VCENTER and
		// the 20×30 box above, x moves left 10 and y moves up 15. Without these flags the point is
		// taken as the left or top edge.
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		regionMatrix.setValues(new float[] { a, b, c, d, e, f, 0, 0, 1 });
		// preTranslate moves the region's source corner to the origin before the transform;
		// postTranslate then places the result at the destination.
		regionMatrix.preTranslate(-srcX, -srcY);
		regionMatrix.postTranslate(x, y);
		// save and restore keep the region clip local to this call, so only the w×h box is drawn.
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		canvas.drawBitmap(bmp, regionMatrix, imagePaint);
		canvas.restore();
	}

	// ---------- 文字与图形 ----------

	/** y 为文字基线 */
	public void drawString(String str, int x, int y) {
		if (str != null) {
			canvas.drawText(str, x, y, paint);
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		// The stroke style is used only for this line, then set back to fill, which rectFill
		// depends on.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void rectFill(int x, int y, int width, int height, LColor c) {
		LColor old = color;
		// Switches to c just for the fill and then restores the previous colour and its alpha.
		setColor(c);
		canvas.drawRect(x, y, x + width, y + height, paint);
		setColor(old);
	}
}
