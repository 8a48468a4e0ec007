/*
 * Shows two labels stacked in halves of the component. The lower label shows either its own text
 * or a time string built by GetByCondition from recordTime or nextTime, and the setters keep only
 * one of those active. When auto-dismiss is on and nextTime has passed, drawing hides the node and
 * notifies the listener.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.utils.GetByCondition;

public class KkUpDownTextNode extends LComponent{
	public KkLabel preLabel;
	public KkLabel afterLabel;
	public int offsetX = 5;
	/**
	 * 多组件直接的间距
	 */
	public int gap = 5;
	
	/**
	 * -1 means unset; setRecordTime and setNextTime each reset the other field to -1.
	 */
	private long recordTime = -1;
	private long nextTime =-1;
	private boolean isAutoDismiss = false;
	
	private VisibleListener listenerVisible;
	
	/**
	 * 时间显示模式
	 */
	private int timeMode = 1;
	
	public KkUpDownTextNode(int width,int height) {
		super(0, 0, width, height);
		// Each label gets half of the component height.
		preLabel= new KkLabel("", width,height/2);
		preLabel.setFont(LFont.getFont(20));
		preLabel.setColor(LColor.red);
		afterLabel = new KkLabel("",width,height/2);
		afterLabel.setColor(LColor.red);
		afterLabel.setFont(LFont.getFont(20));
	
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,LImage[] buttonImage) {
		if (visible){
			preLabel.createUI(g, x,y, component,buttonImage);
			String drawText = "";
			// recordTime wins whenever it is set; nextTime is checked only otherwise.
			if (recordTime != -1){				
				drawText = GetByCondition.getTimeNext(recordTime,false);
			}else if (nextTime != -1){
				if (timeMode == 1){
					drawText = GetByCondition.getTimeNext(nextTime, true, timeMode);
				}else{
					drawText = GetByCondition.getTimeNext(nextTime, true);
				}
				if (isAutoDismiss){
					// The expiry check runs only while drawing, and the current frame still draws
					// the time text before the node is hidden.
					if (nextTime <= System.currentTimeMillis()){
						this.setVisible(false);
						if (listenerVisible != null){
							listenerVisible.setVisible(false);
						}
					}
				}
			}
			// Empty text means no timer is active, so afterLabel draws its own label.
			if (drawText.length() == 0){
				afterLabel.createUI(g, x,y+getHeight()/2, component,buttonImage);
			}else{
				afterLabel.createUI(g, x,y+getHeight()/2, component, buttonImage, drawText);
			}
		}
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
	 * 同时设置上下两个label的字体
	 * @param font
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
	
	public int getLeftMinute(){
		// Whole minutes left plus one; for example, 90,000 ms ahead gives 90000/1000/60 = 1, so
		// the result is 2.
		int min = (int)(nextTime-System.currentTimeMillis())/1000/60+1;
		return min;
		
	}
	
	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
		this.nextTime = -1;
	}
	
	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
		this.recordTime  = -1;
	}

	public VisibleListener getListenerVisible() {
		return listenerVisible;
	}

	public void setListenerVisible(VisibleListener listenerVisible) {
		this.listenerVisible = listenerVisible;
	}

	public boolean isAutoDismiss() {
		return isAutoDismiss;
	}

	public void setAutoDismiss(boolean isAutoDismiss) {
		this.isAutoDismiss = isAutoDismiss;
	}

	
	
}
