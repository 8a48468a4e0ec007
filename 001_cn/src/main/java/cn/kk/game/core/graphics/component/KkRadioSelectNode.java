/*
 * Draws one radio option: a box image, a check mark over it when selected, an optional highlight
 * behind the text, and a label centered vertically. The static images load when the class loads:
 * the box and check are cut from login image 6, and the highlight is image 55. Selection and text
 * color are linked: setSelect recolors the label and refuses to select while canSelect is false,
 * whereas setSelectId and setGrayColor change only one of the two.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkRadioSelectNode extends LComponent {
	static public LImage imgSelectBg,
		imgOk,
		imgTextBg;
	static{
		// The values copied from KkSaveNode are replaced a few lines below by the slices cut from
		// image 6.
		imgSelectBg = KkSaveNode.imgSelectBg;
		imgOk = KkSaveNode.imgOk;
		LImage tmpImg = null;
		LBitmap tmpBitmap = null;
		
		tmpImg = ImagesPacksack.getInstance().getLoginImage(6);
		tmpBitmap = new LBitmap(tmpImg);
		// Image 6 holds a 21x19 empty box followed by a 21x19 check mark.
		imgSelectBg = tmpBitmap.createBitmap(0, 0, 21, 19);
		imgOk = tmpBitmap.createBitmap(21, 0, 21, 19);

		imgTextBg = ImagesPacksack.getInstance().getImage(55);
		ImagesPacksack.getInstance().setLoginImage(6, null);
	}

	/** 字段*/
	public KkLabel describeLabel;
	
	private boolean isSelect = false;
	
	private boolean canSelect = true;
	
	public LColor selectColor = LColor.white;
	
	public LColor unSelectColor = LColor.gray;
	
	/** 选中的时候，是否显示背景框*/
	public boolean isDrawSelectBg = true;

	/**
	 * init sizes the label to the whole component, starting it in unSelectColor.
	 */
	public KkRadioSelectNode(int width, int height){
		super(0, 0, width, height);
		init();
	}
	private void init(){
		describeLabel = new KkLabel("", this.getWidth(), this.getHeight());
		describeLabel.drawStroke = true;
		describeLabel.autoCenter = true;
		LFont font = LFont.getFont(18);
		describeLabel.setFont(font);
		describeLabel.setColor(unSelectColor);
	}
	
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent drawComponent, LImage[] btnImg) {
		if(!visible){
			return;
		}
		
		g.drawImage(imgSelectBg, offsetX, (getHeight() - imgSelectBg.getHeight()) / 2 + offsetY);
		if(isSelect){
			// The check mark is centered inside the box, and the box is centered vertically in the
			// component.
			g.drawImage(imgOk, (imgSelectBg.getWidth() - imgOk.getWidth()) / 2 + offsetX, (getHeight() - imgSelectBg.getHeight()) / 2 + offsetY + (imgSelectBg.getHeight() - imgOk.getHeight()) / 2);
			if (isDrawSelectBg) {
				g.drawImage(imgTextBg, imgSelectBg.getWidth() + offsetX, (getHeight() - imgTextBg.getHeight()) / 2 + offsetY);
			}
		}
		
		// 文字超出宽度时按行数计算高度
		int height = describeLabel.getFont().getLineHeight();
		// Row estimate at 12 pixels per character: 20 characters in width 100 gives 240/100 + 1 =
		// 3 rows, so height is three line heights.
		if (describeLabel.getLabel().length() * 12 > getWidth()) {
			height = ((describeLabel.getLabel().length() * 12 / getWidth() + 1 ) * describeLabel.getFont().getLineHeight());
		}
		// The label starts right of the box; its y centers the estimated text block, minus one
		// line height.
		describeLabel.createUI(g, offsetX + imgSelectBg.getWidth(), (getHeight() - height) / 2 +  offsetY - describeLabel.getFont().getLineHeight(), drawComponent, btnImg);
	}

	@Override
	public String getUIName() {
		return null;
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
	/**
	 * Sets only the flag, without the recoloring that setSelect does.
	 */
	public void setSelectId(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public void setGrayColor(boolean isGray) {
		if (isGray) {
			describeLabel.setColor(unSelectColor);
		} else {
			describeLabel.setColor(selectColor);
		}
	}
	
	/**
	 * Selecting is ignored while canSelect is false; deselecting always works and applies
	 * unSelectColor.
	 */
	public void setSelect(boolean isSelect) {
		if (isSelect && canSelect) {
			this.isSelect = isSelect;
			describeLabel.setColor(selectColor);
		} else if (!isSelect){
			this.isSelect = isSelect;
			describeLabel.setColor(unSelectColor);
		}
	}
	public boolean isCanSelect() {
		return canSelect;
	}
	public void setCanSelect(boolean canSelect) {
		// Uses fixed white and gray instead of selectColor and unSelectColor, and leaves isSelect
		// unchanged.
		if (canSelect) {
			describeLabel.setColor(LColor.white);
		} else {
			describeLabel.setColor(LColor.gray);
		}
		this.canSelect = canSelect;
	}
	public LColor getSelectColor() {
		return selectColor;
	}
	public void setSelectColor(LColor selectColor) {
		this.selectColor = selectColor;
	}
	public LColor getUnSelectColor() {
		return unSelectColor;
	}
	public void setUnSelectColor(LColor unSelectColor) {
		this.unSelectColor = unSelectColor;
	}
	public boolean isDrawSelectBg() {
		return isDrawSelectBg;
	}
	public void setDrawSelectBg(boolean isDrawSelectBg) {
		this.isDrawSelectBg = isDrawSelectBg;
	}
}
