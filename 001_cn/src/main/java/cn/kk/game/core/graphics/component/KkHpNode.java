/*
 * Draws a horizontal progress bar with a "value/max" caption. The static background and foreground
 * strips are built on first use and shared by all instances. createUI draws the full background,
 * then the foreground cropped to the fraction value/maxValue, then the caption.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 经验条
 *
 */
public class KkHpNode extends LComponent {
	private int value = 100;
	private int maxValue = 100;
	public KkLabel expLabel;//经验条
	public static LImage imgPropertyFore;//血条前景
	public static LImage imgPropertyBg;//血条背景
	public KkHpNode(int width, int height) {
		super(0,0,width,height);
		init();
	}
	private void init(){
		if(imgPropertyBg==null||imgPropertyFore==null){
			LImage tmpImg = ImagesPacksack.getInstance(). getEctypeImage(63);
			LBitmap bitmap = new LBitmap(tmpImg);
			// The source image is cut into four quarter-width slices. Slices 0 and 1 build a 300
			// by 15 background, and slices 2 and 3 build the matching foreground.
			LImage left = bitmap.createBitmap(0, 0, bitmap.getWidth() >> 2, bitmap.getHeight());
			LImage center = bitmap.createBitmap(bitmap.getWidth() >> 2, 0, bitmap.getWidth() >> 2, bitmap.getHeight());

			imgPropertyBg = LBitmap.tileImgLastVariant(300, 15, left, center);
			left.dispose();
			center.dispose();

			left = bitmap.createBitmap(bitmap.getWidth() >> 1, 0, bitmap.getWidth() >> 2, 15);
			center = bitmap.createBitmap(bitmap.getWidth() * 3 / 4, 0, bitmap.getWidth() >> 2, 15);

			imgPropertyFore = LBitmap.tileImgLastVariant(imgPropertyBg.getWidth(), imgPropertyBg.getHeight(),
					left, center);
			// Clears the source image from the pack once both strips exist, so later instances use
			// only the static strips.
			ImagesPacksack.getInstance(). setEctypeImage(63, null);
			left.dispose();
			center.dispose();
		}
		expLabel=new KkLabel(getWidth(), getHeight());
		expLabel.setFont(LFont.getFont(16));
	}
	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent JComponent, LImage[] imageList) {
		if (!visible) {
			return;
		}
		final int gapWidth = 0;
		g.drawImage(imgPropertyBg, offsetX+gapWidth+1, offsetY);
		// Multiplies as a long to avoid int overflow. For example, a 300-pixel strip at value 50
		// of 100 draws 300*50/100 = 150 pixels.
		g.drawImage(imgPropertyFore, offsetX+gapWidth+1, offsetY, (int) (1L
				* imgPropertyFore.getWidth() * value / maxValue),
				imgPropertyFore.getHeight());
		expLabel.createUI(g, offsetX, offsetY, JComponent, imageList, value+"/"+maxValue);
	}
	@Override
	public String getUIName() {
		return null;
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
		// Values of 0 or below become 1, so the width division in createUI never divides by zero.
		this.maxValue = maxValue > 0 ? maxValue : 1;
	}

}
