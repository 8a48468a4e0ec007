/*
 * Shows a countdown whose colour and control-button caption depend on the remaining seconds
 * compared with timeMin. A latch, isTouchMax, is set once the remaining time exceeds timeMin and
 * cleared only when the countdown reaches zero. While latched or above the threshold, the labels
 * are red and the button offers to clear the cooldown; otherwise they use the button colour.
 * Example with timeMin 600: 700 s left latches red, 500 s stays red, and reaching 0 returns to
 * normal.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

public class KkTextTimeAutoColor extends KkTextTimeNode{

	/**
	 * 规定刷新时间的阀值
	 * 单位秒s
	 */
	public short timeMin=600;
	/**
	 * 是否一触及底线
	 */
	public boolean isTouchMax=false;
	/**
	 * 按钮
	 */
	public KkButton controlButton;
	public KkTextTimeAutoColor(int width, int height, LImage bg, KkButton controlButton) {
		super(width, height, bg);
		this.controlButton = controlButton;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if(this.visible){
			// Integer division truncates, so 1500 ms left counts as 1 second.
			long seconds =(this.getNextTime() - System.currentTimeMillis())/1000;
			if((seconds<=0)){
				isTouchMax=false;
			}else if(seconds>timeMin){
				isTouchMax=true;
			}
			if((seconds<=this.timeMin) && (!isTouchMax)){
				this.preLabel.setColor(LColor.buttonColor);
				this.afterLabel.setColor(LColor.buttonColor);
				// controlButton comes from the constructor and is written on every visible frame.
				controlButton.setText("强化");
			}else{
				this.preLabel.setColor(LColor.red);
				this.afterLabel.setColor(LColor.red);
				controlButton.setText("清除冷却");
			}
			
			super.createUI(g, x, y, component, buttonImage);
		}
	}

	public short getTimeMin() {
		return timeMin;
	}

	public void setTimeMin(short timeMin) {
		// A value of 0 is ignored, and the previous threshold stays.
		if(timeMin!=0)
		this.timeMin = timeMin;
	}

	public boolean isNeedWait() {
		// Reads the latch without updating it; only createUI sets or clears isTouchMax.
		return (this.getNextTime() - System.currentTimeMillis())/1000>timeMin || isTouchMax;
	}

	public boolean isTouchMax() {
		return isTouchMax;
	}

	public void setTouchMax(boolean isTouchMax) {
		this.isTouchMax = isTouchMax;
	}
}
