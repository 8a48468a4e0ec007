/*
 * Thin wrapper around an Android Bitmap with an extra x/y offset. Images can be wrapped,
 * deep-copied or decoded from a classpath resource, and dispose only drops the reference.
 */
package cn.kk.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片：包装 android Bitmap
 */
public class LImage {

	private Bitmap bitmap;
	// 图片在父容器中的偏移（九宫格背景块的位置等）
	private int orix, oriy;

	public LImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 复制一张图片（另一份位图，释放互不影响） */
	public LImage(LImage img) {
		Bitmap src = img.getBitmap();
		// When the source reports a null config, ARGB_8888 is used; the copy is immutable.
		this.bitmap = src.copy(src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig(), false);
		this.orix = img.orix;
		this.oriy = img.oriy;
	}

	/** 从 classpath 资源加载，资源不存在时位图为 null */
	public LImage(String resName) {
		// A missing resource, or data BitmapFactory cannot decode, leaves the bitmap null; the
		// stream is closed either way.
		InputStream in = LImage.class.getClassLoader().getResourceAsStream(resName);
		if (in != null) {
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap.Config getConfig() {
		return bitmap.getConfig();
	}

	/**
	 * The size and config getters need a non-null bitmap.
	 */
	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public int getOrix() {
		return orix;
	}

	public void setOrix(int orix) {
		this.orix = orix;
	}

	public int getOriy() {
		return oriy;
	}

	public void setOriy(int oriy) {
		this.oriy = oriy;
	}

	/**
	 * 释放：只放开引用，不 recycle，位图可能与其他图片共用（LBitmap.resizeBitmap 尺寸不变时返回原图）
	 */
	public void dispose() {
		bitmap = null;
	}
}
