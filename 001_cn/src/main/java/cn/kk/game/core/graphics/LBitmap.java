/*
 * Wraps an Android Bitmap and cuts LImage pieces out of it, optionally mirrored, scaled or tiled.
 * Static helpers do the same on their arguments: they tile a bitmap to a target size, build a
 * strip from a left piece, repeated centers and a transformed copy of the left piece, center one
 * image over another, and flatten a KkBackground's pieces into one bitmap. Every instance method
 * reads the bitmap field set by a constructor. After dispose, getWidth and getHeight throw
 * NullPointerException. The resize and tile helpers can return their input object unchanged, so
 * callers recycle an intermediate only when the reference differs.
 */
package cn.kk.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.xyj.utils.GetByCondition;

/**
 * 将 Bitmap 图片处理工具类 功能:取图片部分,缩放,平铺,镜像
 * 
 * 
 */
public class LBitmap {

	/**
	 * The source that every instance crop reads from; set only by the constructors and cleared by
	 * dispose.
	 */
	Bitmap bitmap = null;

	public LBitmap(LImage img) {
		bitmap = img.getBitmap();
	}

	public LBitmap(String src) {
		LImage tmp = new LImage(src);
		bitmap = tmp.getBitmap();
	}

	/**
	 * 从现有的Bitmap中提取部分
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public LImage getImageFromBitmap(int x, int y, int width, int height) {
		// 取出资源
		Bitmap bmp = Bitmap.createBitmap(bitmap, x, y, width, height);
		return new LImage(bmp);
	}

	/**
	 * 将图片从指定的位置，取出宽、高，取出的部分可以水平镜像
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param mirror
	 * @return
	 */
	@Deprecated
	public LImage getImageFromBitmap(int x, int y, int width, int height,
			boolean mirror) {
		LImage image;
		if (mirror) {
			Matrix m = new Matrix();
			// Scale (-1, 1) flips the region horizontally while keeping its size; the false
			// argument turns off filtering, so pixels are copied without smoothing.
			m.setScale(-1, 1);
			Bitmap bmp = Bitmap.createBitmap(bitmap, x, y, width, height, m,
					false);
			image = new LImage(bmp);
		} else {
			Bitmap bmp = Bitmap.createBitmap(bitmap, x, y, width, height);
			image = new LImage(bmp);
		}

		return image;

	}

	@Deprecated
	public static LImage combineTwoBitmap(LImage src1, LImage src2) {
		android.graphics.Bitmap.Config config = src1.getConfig();
		Bitmap bitmap = Bitmap.createBitmap(src1.getWidth(), src1.getHeight(),
				config);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src1.getBitmap(), 0, 0, null);
		// Centers src2 on src1: a 100-wide src1 and a 60-wide src2 give an x offset of 20. A
		// larger src2 gets a negative offset and is clipped to src1's size and config.
		canvas.drawBitmap(src2.getBitmap(), (src1.getWidth() - src2.getWidth()) / 2 , (src1.getHeight() - src2.getHeight()) /2, null);
		return new LImage(bitmap);
	}
	/**
	 * 从Bitmap中找到指定区域的资源，不进行处理
	 * 
	 * @param rect
	 * @return
	 */
	@Deprecated
	public LImage getImageFromBitmap(RectBox rect) {
		Bitmap bmp = Bitmap.createBitmap(bitmap, rect.x, rect.y, rect.width,
				rect.height);
		LImage img = new LImage(bmp);
		return img;
	}

	/**
	 * 从Bitmap中提取成员，根据给出的宽、高进行缩放
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	@Deprecated
	public LImage getImageFromBitmap(int x, int y, int width, int height,
			int resizeWidth, int resizeHeight) {
		Bitmap bmp = Bitmap.createBitmap(bitmap, x, y, width, height);
		Bitmap newBmp = resizeBitmap(resizeWidth, resizeHeight, bmp);
		// 尺寸未变时返回的是同一对象，不能回收
		if (newBmp != bmp && bmp != bitmap) {
			bmp.recycle();
		}
		return new LImage(newBmp);
	}

	/**
	 * 从指定位置，提取宽高进行平铺
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param tileWidth
	 * @param tileHeight
	 * @return
	 */
	@Deprecated
	public LImage getTileImageFromBitmap(int x, int y, int width, int height,
			int tileWidth, int tileHeight) {
		Bitmap bmp = Bitmap.createBitmap(bitmap, x, y, width, height);
		LImage image;
		// A target equal to the crop size returns the crop untiled. Otherwise the resize flag
		// first shrinks any dimension larger than the target, then tiles.
		if (width == tileWidth && height == tileHeight) {
			image = new LImage(bmp);
		} else {
			Bitmap newBmp = tileBitmap(tileWidth, tileHeight, bmp, true);
			if (bmp != bitmap) {
				bmp.recycle();
			}
			image = new LImage(newBmp);
		}
		return image;
	}
	
	@Deprecated
	public LImage createBitmap(int x, int y, int width, int height){
		Bitmap bmp = Bitmap.createBitmap(bitmap, x, y, width, height);
		return new LImage(bmp);
	}
	@Deprecated
	public static LImage createBitmap(LImage img, int x, int y, int width, int height){
		LImage image;
		if(img == null){
			image = null;
		}else {
			Bitmap bmp = Bitmap.createBitmap(img.getBitmap(), x, y, width, height);
			image = new LImage(bmp);
		}
		return image;
	}

	/**
	 * 
	 * @param width
	 * @param height
	 * @param oriBitmap
	 * @return 缩放图片
	 */
	@Deprecated
	public static Bitmap resizeBitmap(int width, int height,
			Bitmap oriBitmap) {
		int bmpWidth = oriBitmap.getWidth();
		int bmpHeight = oriBitmap.getHeight();
		if (!(bmpWidth == width && bmpHeight == height)) {
			// 计算缩放比例
			float sx = (float) (width) / (float) (bmpWidth);
			float sy = (float) (height) / (float) (bmpHeight);
			Bitmap resizeBmp = null;
			// 矩阵
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy);
			resizeBmp = Bitmap.createBitmap(oriBitmap, 0, 0, bmpWidth,
					bmpHeight, matrix, true);
			return resizeBmp;
		}
		// Returns the same instance when the size already matches, so callers compare references
		// before recycling.
		return oriBitmap;
	}

	/**
	 * 平铺图片,返回的图片与原图配置相同
	 * 图片平铺的最后一张图片不一定是完整的图
	 * 平铺的最后一张图的大小取决于它没平铺前图片的大小和平铺后图片的大小
	 * @param dstW
	 * @param dstH
	 * @param src
	 * @return
	 */
	public static Bitmap tileBitmap(int dstW, int dstH, Bitmap src){
		// A null source yields a blank RGB_565 bitmap of the target size instead of null.
		if(src == null){
			src = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.RGB_565);
			return src;
		}
		if(dstW == src.getWidth() && dstH == src.getHeight()){
			return src;
		}
		//计算横向和纵向的平铺次数
		int countX = (dstW + src.getWidth() - 1) / src.getWidth();
		int countY = (dstH + src.getHeight() - 1) / src.getHeight();
		if(dstW <= 0 || dstH <= 0 || src == null){
			return null;
		}
		// Keeps the source's config, unlike the four-argument overload, which always uses
		// ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap(dstW, dstH, src.getConfig());
		Canvas canvas = new Canvas(bitmap);
		for(int idy = 0; idy < countY; idy ++){
			for(int idx = 0; idx < countX; idx ++){
				canvas.drawBitmap(src, src.getWidth() * idx, src.getHeight() * idy, null);
			}
		}
		src = bitmap;
		return src;
	}
		
		
	/**
	 * 平铺图片
	 * 
	 * @param dstW
	 * @param dstH
	 * @param src
	 * @param resize
	 * @return
	 */
	public static Bitmap tileBitmap(int dstW, int dstH, Bitmap src,
			boolean resize) {
		if (resize) {
			// If both target dimensions fit, the source is scaled to exactly the target and
			// returned without tiling. Otherwise only an oversized axis is shrunk: a 100x80 source
			// for a 60x200 target becomes 60x80, then tiles as 1 column and 3 rows.
			if (dstW <= src.getWidth() && dstH <= src.getHeight()) {
				src = resizeBitmap(dstW, dstH, src);
				return src;
			} else if (dstW <= src.getWidth() && dstH >= src.getHeight()) {
				src = resizeBitmap(dstW, src.getHeight(), src);
			} else if (dstW >= src.getWidth() && dstH <= src.getHeight()) {
				src = resizeBitmap(src.getWidth(), dstH, src);
			}
		}

		// 计算横向和纵向的平铺次数
		int countX = (dstW + src.getWidth() - 1) / src.getWidth();
		int countY = (dstH + src.getHeight() - 1) / src.getHeight();
		Bitmap bitmap;
		if (dstW <= 0 || dstH <= 0 || src == null) {
			bitmap = null;
		} else {
			bitmap = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			for (int idy = 0; idy < countY; idy++) {
				for (int idx = 0; idx < countX; idx++) {
					canvas.drawBitmap(src, src.getWidth() * idx,
							src.getHeight() * idy, null);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 平铺图片，只平铺中间(center)的图片，右侧的图片是左(left)图片变换后的结果
	 * 
	 * @param width
	 * @param height
	 * @param left
	 * @param center
	 * @return
	 */
	public static LImage tileImgLastVariant(int width, int height, LImage left, LImage center) {
		// left and center must be non-null, because getBitmap is called on them before the helper
		// checks its arguments.
		return new LImage(tileBitmapLastVariant(width, height, left.getBitmap(), center.getBitmap()));
	}
	
	/**
	 * 平铺图片，只平铺中间(center)的图片，右侧的图片是左(left)图片变换后的结果
	 * 
	 * @param width
	 * @param height
	 * @param left
	 * @param center
	 * @return
	 */
	public static Bitmap tileBitmapLastVariant(int width, int height, Bitmap left, Bitmap center) {
		Bitmap bitmap;
		if (width <= 0 || height <= 0 || left == null || center == null) {
			bitmap = null;
		} else {
			// Floor division fills the gap between the left piece and the right edge: width 300,
			// left 50 and center 40 give 249/40 = 6 tiles covering x 50 to 290.
			int countX = (width - left.getWidth() - 1) / center.getWidth();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(left, 0, 0, null);
			for (int idx = 0; idx < countX; idx++) {
				canvas.drawBitmap(center, left.getWidth() + idx * center.getWidth(), 0, null);
			}
			// Mode 4 of dealTransfer is applied to the left piece, and the result is translated by
			// width minus the left width, so the transformed copy lands at the right edge over the
			// last center tiles.
			Matrix mMatrix = GetByCondition.dealTransfer(new Matrix(), 4, left);
			mMatrix.postTranslate(width - left.getWidth(), 0);
			canvas.drawBitmap(left, mMatrix, null);
		}
		return bitmap;
	}

	/**
	 * 将KkBackground转换成Bitmap便于平铺，缓存
	 * @param bg
	 * @return
	 */
	public static Bitmap bgConvertToBitmap(KkBackground bg) {
		if (bg == null) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Each piece is drawn at its own stored original offset; anything outside bg's width
			// and height is clipped.
			for (int i = 0; i < bg.nineImage.length; i++) {
				canvas.drawBitmap(bg.nineImage[i].getBitmap(),
						bg.nineImage[i].getOrix(), bg.nineImage[i].getOriy(),
						null);
			}
		} catch (OutOfMemoryError e) {
			// 图片过大，不能再解析到全内存中 ;
			e.printStackTrace();
			// Large backgrounds can exhaust memory, so the error is logged with the dimensions and
			// the method returns null instead of throwing.
			Log.e("图片过大，宽：", bg.getWidth() + "");
			Log.e("图片过大，高：", bg.getHeight() + "");
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 将KkBackground转换成LImage对象
	 * 
	 * @param bg
	 * @return
	 */
	public static LImage bgConvertToImage(KkBackground bg) {
		// A null result from bgConvertToBitmap is still wrapped in a new LImage.
		return new LImage(bgConvertToBitmap(bg));
	}

	public void dispose() {
		// Only drops the reference; the bitmap is not recycled here.
		bitmap = null;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

}
