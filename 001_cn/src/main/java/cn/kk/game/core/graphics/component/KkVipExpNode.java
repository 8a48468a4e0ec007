/*
 * Draws a VIP experience bar: a background bar, a foreground bar cut to the fill ratio
 * value/maxValue, a cover image at each end, and a "value/maxValue" label. Both bar images are
 * built once from pack image 13 and kept in static fields shared by every instance, and then that
 * pack slot is cleared. dispose releases them, so the next node constructed builds them again.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/** vip的经验组件*/
public class KkVipExpNode extends LComponent {
	/** 属性背景*/
	public static LImage imgPropertyBg;
	/** 属性前景*/
	public static LImage imgPropertyFore;
	
	/** 盖子*/
	public LImage bedeckImg = ImagesPacksack.getInstance().getEctypeImage(54);
	/** 随着值变化的label*/
	public KkLabel label;
	
	/** 当前值*/
	public int value = 50;
	/** 最大值*/
	public int maxValue = 100;

	public KkVipExpNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
		label = new KkLabel(this.getWidth(), this.getHeight());
		label.setFont(LFont.getFont(16));
		// Image 13 holds four 20x15 pieces side by side: the left cap and middle segment of the
		// background, then the same two of the foreground. Each pair is tiled into a bar 380
		// pixels wide.
		if(imgPropertyBg == null || imgPropertyFore == null) {
			LImage tmpImg = ImagesPacksack.getInstance().getImage(13);
			LBitmap bitmap = new LBitmap(tmpImg);
			LImage left = bitmap.createBitmap(0, 0, 20, 15);
			LImage center = bitmap.createBitmap(20,0, 20, 15);
			imgPropertyBg = LBitmap.tileImgLastVariant(380,15, left, center);
			left.dispose();
			center.dispose();
			left = bitmap.createBitmap(40, 0, 20, 15);
			center = bitmap.createBitmap(60,0, 20, 15);
			// The foreground is made the same size as the background, so the fill ratio maps
			// straight onto its width.
			imgPropertyFore = LBitmap.tileImgLastVariant(imgPropertyBg.getWidth(), imgPropertyBg.getHeight(), left, center);
			left.dispose();
			center.dispose();
			ImagesPacksack.getInstance().setImage(13, null);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible)
			return;
		// offset centres the bar vertically; the bar starts four fifths of the way across the left
		// cover, so the cover overlaps its end.
		int offset = (this.getHeight() - imgPropertyBg.getHeight()) / 2;
		g.drawImage(imgPropertyBg, bedeckImg.getWidth() * 4 / 5 + x, y + offset);
		// Capped at 1 so the fill never goes past the bar. Example: value 50 and maxValue 100 give
		// 0.5, so 190 of 380 pixels are drawn.
		float rate = Math.min(value * 1.f / maxValue , 1.f);
		g.drawImage(imgPropertyFore, x + bedeckImg.getWidth() * 4 / 5, y + offset, (int)(imgPropertyFore.getWidth() * rate), imgPropertyFore.getHeight());
		g.drawImage(bedeckImg, x, y);
		Matrix mMatrix = new Matrix();
		// The right cover is the same image through a transform, placed flush with the node's
		// right edge.
		mMatrix = GetByCondition.dealTransfer(mMatrix, 4, bedeckImg.getBitmap());
		mMatrix.postTranslate(this.getWidth() - bedeckImg.getWidth() + x, y);
		g.drawImage(bedeckImg, mMatrix);
		label.createUI(g, x, y, null, null, value + "/" + maxValue);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// A zero maximum becomes 1 so the fill ratio stays finite.
		if(this.maxValue == 0)
			this.maxValue = 1;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		imgPropertyBg = StatusUtils.disposeLImage(imgPropertyBg);
		imgPropertyFore = StatusUtils.disposeLImage(imgPropertyFore);
	}

}
