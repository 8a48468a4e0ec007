/*
 * Draws a fixed 255 by 130 backdrop for a horse model: a background image at the given offset,
 * then a shade image 2 pixels right and 70 pixels down. Either image is skipped when it is null.
 * Both images are static, so the setters change them for every instance.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkHorseSaleNode extends LComponent {
	/**
	 * Loaded once, when the class is first initialized.
	 */
	public static LImage bgImg=ImagesPacksack.getInstance().getImage(139);
	public static LImage shadeImg=ImagesPacksack.getInstance().getImage(128);
	public KkHorseSaleNode() {
		super(0, 0, 255, 130);
	  init();
	}

	private void init() {
		
	}

	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY, LComponent parnet, LImage[] imageList) {
		   if (!visible)
		    	return;
		    if (bgImg != null) {
		     g.drawImage(bgImg, offsetX, offsetY);
		    }
		    if (shadeImg!=null) {
				g.drawImage(shadeImg, offsetX+2, offsetY+70);
			}
	}

	public static LImage getBgImg() {
		return bgImg;
	}

	public static void setBgImg(LImage bgImg) {
		KkHorseSaleNode.bgImg = bgImg;
	}

	public static LImage getShadeImg() {
		return shadeImg;
	}

	public static void setShadeImg(LImage shadeImg) {
		KkHorseSaleNode.shadeImg = shadeImg;
	}

	@Override
	public String getUIName() {
		return null;
	}

}
