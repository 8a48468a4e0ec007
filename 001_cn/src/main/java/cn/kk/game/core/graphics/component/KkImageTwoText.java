/*
 * Draws an optional background image with two stroked labels on one line: a prefix label, then a
 * value label placed after the prefix's measured width plus a gap. Both labels are centred
 * vertically against the background's height when there is a background. The value label can be
 * made to blink for a short run of frames. setDrawFlicker starts the run, and createUI counts
 * frames and ends it itself.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 一个节点带有label
 * 暂时只可以一张图片
 * 之后可以按照需求 拓展
 * 双Label 包括 前置字符 加数据
 */
public class KkImageTwoText extends LComponent{
	
	/******属性********/
	//一个小图片  也许只是背景  也许是道具
	public LImage bg;
	//后置和前置Label
	public KkLabel preLabel;
	public KkLabel afterLabel;
	/**
	 * offsetX shifts both labels, gap is the space between the prefix text and the value, and
	 * bgOffsetX shifts only the background.
	 */
	public int offsetX = 5;
	public int gap = 5;
	public int bgOffsetX = 0;
	
	//是否闪烁这个后面这个LabelUI
	public boolean isDrawFlicker = false;
	/**
	 * drawFrame counts the createUI calls made during a blink. The blink stops once the count
	 * passes allFrame.
	 */
	public int drawFrame = 0;
	public final static int allFrame = 25;
	
	/**
	 * Both labels are created allW wide, with white and red text at font size 20 by default.
	 */
	public KkImageTwoText(int allW,int allH,LImage lblImgP){
		super(0,0,allW,allH);
		this.bg = lblImgP;
		preLabel = new KkLabel("",allW);
		preLabel.drawStroke = true;
		preLabel.setFont(LFont.getFont(20));
		preLabel.setColor(LColor.white);
		//后置
		afterLabel = new KkLabel("",allW);
		afterLabel.drawStroke = true;
		afterLabel.setColor(LColor.red);
		afterLabel.setFont(LFont.getFont(20));
	}
	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent parentPanel, LImage entireImage[]) {
		if(!visible) {
			return;
		}
		//绘制图片
		if(bg != null){
			g.drawImage(bg, offsetX + bgOffsetX, offsetY);
		}
		// This stays 0 without a background, so the labels then sit one line height below offsetY.
		int addlineY = 0;if(bg != null)addlineY = (bg.getHeight() - preLabel.getFont().getLineHeight())/2;
		//前置
		preLabel.createUI(g, offsetX + this.offsetX, offsetY + preLabel.getFont().getLineHeight() + addlineY, parentPanel, entireImage, preLabel.getLabel());
		//后置 闪烁时隔5帧显示一次
		if(isDrawFlicker) {
			drawFrame++;
			// drawFrame increments before the test. The value shows on frames 1–4, 10–14 and
			// 20–24, and hides on 5–9, 15–19 and 25. On frame 26 (hidden) the counter resets and
			// blinking turns off.
			if((drawFrame / 5) % 2 == 0) {
				afterLabel.createUI(g, offsetX + this.offsetX + preLabel.allWidth() + gap, offsetY + afterLabel.getFont().getLineHeight() + addlineY, parentPanel, entireImage);
			}
			if(drawFrame > allFrame) {
				drawFrame = 0;
				isDrawFlicker = false;
			}
		} else{
			afterLabel.createUI(g, offsetX + this.offsetX + preLabel.allWidth() + gap, offsetY + afterLabel.getFont().getLineHeight() + addlineY, parentPanel, entireImage);
		}
	}

	public LImage getBg() {
		return bg;
	}

	public void setBg(LImage bg) {
		this.bg = bg;
	}

	public KkLabel getPreLabel() {
		return preLabel;
	}

	public void setPreLabel(KkLabel preLabel) {
		this.preLabel = preLabel;
	}

	public KkLabel getAfterLabel() {
		return afterLabel;
	}

	public void setAfterLabel(KkLabel afterLabel) {
		this.afterLabel = afterLabel;
	}
	public int getOffsetX() {
		return offsetX;
	}
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}
	@Override
	public String getUIName() {
		return null;
	}
	/**
	 * Sets one font on both labels, so their line heights, and therefore their vertical placement,
	 * stay the same.
	 */
	public void setFont(LFont font) {
		this.preLabel.setFont(font);
		this.afterLabel.setFont(font);
	}
	public int getGap() {
		return gap;
	}
	public void setGap(int gap) {
		this.gap = gap;
	}
	public int getBgOffsetX() {
		return bgOffsetX;
	}
	public void setBgOffsetX(int bgOffsetX) {
		this.bgOffsetX = bgOffsetX;
	}
	public boolean isDrawFlicker() {
		return isDrawFlicker;
	}
	public void setDrawFlicker(boolean isDrawFlicker) {
		this.isDrawFlicker = isDrawFlicker;
		// Resets the counter on every start, so calling this during a blink restarts the full run.
		if(isDrawFlicker) {
			drawFrame = 0;
		}
	}
	
}
