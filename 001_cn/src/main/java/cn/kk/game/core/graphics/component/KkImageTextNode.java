/*
 * Draws a small image with a stroked label beside it. The image is centred vertically in the
 * node's height, and the text is aligned against the image's height. Three flags pick where the
 * label goes, checked in order. isAfter puts it to the right of the image, isLeft puts it at the
 * node's left edge (5 px lower when is20fontH is set), and otherwise it is centred across the
 * node's width.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 一个节点带有label
 * 暂时只可以一张图片，后方带正方形
 * 之后可以按照需求 拓展
 */
public class KkImageTextNode extends LComponent{
	
	/******属性********/
	//一个小图片  也许只是背景  也许是道具
	public LImage img;
	//文字
	public KkLabel textLabel;
	
	/**
	 * Checked before isLeft, so isLeft only takes effect once this is false.
	 */
	public boolean isAfter = true;
	
	//即在图片左边
	public boolean isLeft = false;
	
	//是否20字号的
	public boolean is20fontH = false;
	//默认总体的偏移
	public int offsetX = 0;
	
	/**
	 * The label gets the width left over after the image, so lblImgP must not be null.
	 */
	public KkImageTextNode(int allW,int allH,LImage lblImgP){
		super(0,0,allW,allH);
		this.img = lblImgP;
		//后置 利用 KkLabel 绘制
		textLabel = new KkLabel("",getWidth() - lblImgP.getWidth(),getHeight());
		textLabel.drawStroke = true;
		textLabel.setFont(LFont.getFont(18));
	}
	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent parentPanel, LImage entireImage[]) {
		if(!visible) {
			return;
		}
		//绘制图片
		g.drawImage(img, this.offsetX + offsetX, offsetY + (getHeight() - img.getHeight())/2);
		//绘制文字
		
		if(isAfter){
			// The y adds one line height, then half the difference between the image and line
			// heights. For example, a 40-px image with an 18-px line gives 18 + 11 = 29. The field
			// offsetX shifts only the image, not the text.
			this.textLabel.createUI(g, offsetX + img.getWidth(), offsetY + textLabel.getFont().getLineHeight() + (img.getHeight() - textLabel.getFont().getLineHeight()) / 2, parentPanel, entireImage);
		} else if(isLeft) {
			if(is20fontH){
				this.textLabel.createUI(g, offsetX, offsetY + textLabel.getFont().getLineHeight() + (img.getHeight() - textLabel.getFont().getLineHeight()) / 2 + 5, parentPanel, entireImage);
			} else {
				this.textLabel.createUI(g, offsetX, offsetY + textLabel.getFont().getLineHeight() + (img.getHeight() - textLabel.getFont().getLineHeight()) / 2, parentPanel, entireImage);
			}
		}else {
			// Centres horizontally by using the label's measured text width against the node's
			// width.
			this.textLabel.createUI(g, offsetX + (getWidth() - textLabel.allWidth())/2, offsetY + textLabel.getFont().getLineHeight() + (img.getHeight() - textLabel.getFont().getLineHeight()) / 2, parentPanel, entireImage);
		}
	}

	/*获取元件名*/
	@Override
	public String getUIName() {
		return null;
	}
	public LImage getImg() {
		return img;
	}
	public void setImg(LImage img) {
		this.img = img;
	}
	public KkLabel getTextLabel() {
		return textLabel;
	}
	public void setTextLabel(KkLabel textLabel) {
		this.textLabel = textLabel;
	}
	public boolean isAfter() {
		return isAfter;
	}
	public void setAfter(boolean isAfter) {
		this.isAfter = isAfter;
	}
	public int getOffsetX() {
		return offsetX;
	}
	public void setOffsetX(int inX) {
		this.offsetX = inX;
	}
	
}
