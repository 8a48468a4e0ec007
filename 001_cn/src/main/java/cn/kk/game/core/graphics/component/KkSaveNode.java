/*
 * Draws a checkbox labelled "保存": a box, a tick on top of it while isSelect is true, and the label
 * to its right. Both images are cut once in a static block from a shared login image, so every
 * instance shares them.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * @category 带“保存”文字的勾选框
 */
public class KkSaveNode extends LComponent {
	public static LImage imgSelectBg;
	public static LImage imgOk;
	public KkLabel describeLabel;
	public boolean isSelect = false;
	
	static{
		LImage img = ImagesPacksack.getInstance().getLoginImage(6);
		LBitmap bitmap = new LBitmap(img);
		
		// The left 21x19 region of the sheet is the empty box, and the next 21x19 region is the
		// tick.
		imgSelectBg = bitmap.createBitmap(0, 0, 21, 19);
		imgOk = bitmap.createBitmap(21, 0, 21, 19);
		
		// Clears the shared slot after slicing, so later instances depend only on the two static
		// copies.
		ImagesPacksack.getInstance().setLoginImage(6, null);
	}
	
	public KkSaveNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}
	
	private void init(){
		describeLabel = new KkLabel("保存",getWidth(), getHeight());
		describeLabel.drawStroke = true;
		describeLabel.setFont(LFont.getFont(16));
		describeLabel.setColor(LColor.darkColor);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] imgs) {
		if(!visible){return;}
		g.drawImage(imgSelectBg, x, y);
		if(isSelect){
			g.drawImage(imgOk, x, y);
		}
		
		// The label starts 5 pixels right of the box. Its y adds one line height to the centring
		// offset: a 19-tall box and a 16-pixel line give 1 + 16 = 17.
		describeLabel.createUI(g, x + imgSelectBg.getWidth() + 5,
				y + (imgSelectBg.getHeight() - describeLabel.getFont().getLineHeight())/2 +  describeLabel.getFont().getLineHeight(), c, imgs);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public static LImage getImgSelectBg() {
		return imgSelectBg;
	}

	public static void setImgSelectBg(LImage imgSelectBg) {
		KkSaveNode.imgSelectBg = imgSelectBg;
	}

	public static LImage getImgOk() {
		return imgOk;
	}

	public static void setImgOk(LImage imgOk) {
		KkSaveNode.imgOk = imgOk;
	}

	public KkLabel getDescribeLabel() {
		return describeLabel;
	}

	public void setDescribeLabel(KkLabel describeLabel) {
		this.describeLabel = describeLabel;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
