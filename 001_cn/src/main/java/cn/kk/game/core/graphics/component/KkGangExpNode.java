/*
 * Draws a progress bar with a "value/max" label. The first instance slices login image 11 into a
 * 166x15 background and two 15x15 pieces, and tiles those pieces into a foreground of the same
 * size. The images are shared statically by every instance. createUI draws the background, then
 * the foreground cropped to value/maxValue.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkGangExpNode extends LComponent{
	public static LImage imgPropertyBg;
	public static LImage imgPropertyFore;
	public KkLabel expLabel;
	private int value=100;
	private int maxValue=100;

	public KkGangExpNode(int w,int h){
		super(0, 0, w, h);
		init();
	}

	private void init() {
		// Built once per process; later instances reuse the static images.
		if(imgPropertyBg==null||imgPropertyFore==null){
			LImage tmpImg = ImagesPacksack.getInstance().getLoginImage(11);
			LBitmap bitmap = new LBitmap(tmpImg);
			imgPropertyBg = bitmap.createBitmap(0, 0, 166, 15);
			LImage left = bitmap.createBitmap(166, 0, 15, 15);
			LImage center = bitmap.createBitmap(181, 0, 15, 15);
			imgPropertyFore = LBitmap.tileImgLastVariant(imgPropertyBg.getWidth(), imgPropertyBg.getHeight(), left, center);
			// The source slot is cleared after slicing.
			ImagesPacksack.getInstance().setLoginImage(11, null);
			left.dispose();
			center.dispose();
		}
		expLabel=new KkLabel(getWidth(), getHeight());
		expLabel.setFont(LFont.getFont(16));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if(!visible){
			return;
		}
		int gapWidth=0;
		g.drawImage(imgPropertyBg, x+gapWidth+1, y);
		int drawWidth=imgPropertyFore.getWidth();
		// Values at or above the maximum draw full width. For example, 30 of 120 on a 166-wide bar
		// gives 30*166/120 = 41.
		if(value<maxValue){
			drawWidth=(value*drawWidth)/maxValue;
		}
		g.drawImage(imgPropertyFore, x+gapWidth+1, y,drawWidth ,imgPropertyFore.getHeight() );
		expLabel.createUI(g, x, y, component, buttonImage,value+"/"+maxValue);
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
		// Non-positive maximums become 1, so createUI never divides by zero.
		this.maxValue = maxValue<=0?1:maxValue;
	}
}
