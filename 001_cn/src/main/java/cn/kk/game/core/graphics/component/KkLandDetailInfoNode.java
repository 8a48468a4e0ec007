/*
 * Shows a scrollable list of timestamped messages, drawn through a KkPrintNode shifted by offsetY.
 * Each frame advances an optional eased scroll and draws every entry of the shared static
 * allMessage with a separator image. It then recomputes the lowest allowed offset, and moveStep
 * scrolls by hand within that range.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class KkLandDetailInfoNode extends LComponent{

	/**
	 * Vertical scroll: 0 at the top, negative further down.
	 */
	public int offsetY = 0;
	/**
	 * Lowest allowed offsetY, never positive; it stays 0 until the first draw works it out.
	 */
	public int maxOffsetX = 0;
	LImage horLine = ImagesPacksack.getInstance().getImage(22);
	public int rightOffsetX;
	/**
	 * -1 means idle; a positive count starts an ease toward rightOffsetX over that many frames.
	 */
	public int refreshCount = -1;
	KkPrintNode myPrint;
	public boolean isMove = false;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	public OneDetailString data = new OneDetailString("",1);
	/**
	 * Static, so every instance shows the same messages.
	 */
	public static ArrayList<Info> allMessage = new ArrayList<Info>();
	public KkLandDetailInfoNode(int width,int height){
		super(0,0,width,height);
		init();
	}
	
	private void init(){
		elastic = true;
		myPrint = new KkPrintNode(new Vector2D(getLocation().x, getLocation().y + 10), getWidth() - 20, getHeight() - 20);
		myPrint.setMessageLength(15);
		myPrint.setLimit(true);
		myPrint.setLeft(true);
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y,
			LComponent lcomponent, LImage[] buttonImage) {
		if(visible == false)
			return;
		if(refreshCount > 0){
			// Moves by the remaining distance divided by the frames left: going from 0 to -90 with
			// count 3 gives steps of -30, -30 and -30.
			offsetY += ((rightOffsetX - offsetY) )/refreshCount;
			refreshCount--;
		}else if(refreshCount == 0){
			refreshCount--;
			isMove = false;
			// Snaps to the exact target to drop integer rounding, then goes idle at -1.
			offsetY = rightOffsetX;
		}
		
		myPrint.setLocation(x, y + offsetY);
		// The offset restarts at 0 each frame and grows by one per entry.
		myPrint.setOffset(0);
		LFont oldFont = g.getFont();
		g.setFont(LFont.getFont(16));
		for(int i = 0; i < allMessage.size(); ++i){
			Info info = allMessage.get(i);
			g.setColor(LColor.white);
			myPrint.setCurrentDrawData(data);
			myPrint.setMessage(info.getDrawString(), true);
			myPrint.draw(g, g.getColor());
			g.drawImage(horLine, x, y + offsetY + myPrint.getDrawHeight() + g.getFont().getLineHeight());
			myPrint.setOffset(myPrint.getOffset() + 1);
		}
		
		// Content height plus one line, less the view height, negated: 300 of content, a 20 line
		// and a 200 view give -120.
		maxOffsetX = -(myPrint.getDrawHeight() + g.getFont().getLineHeight()  - getHeight());//计算横容器最大能移动的距离
		maxOffsetX = Math.min(maxOffsetX, 0);//设置最发移动距离不能为正数
		g.setFont(oldFont);
	}
	
	@Override
	public String getUIName() {
		return null;
	}
	/**
	 * 按步长移动，限制在0到maxOffsetX之间
	 */
	public void moveStep(int step){
		// Ignored while an eased move is running.
		if(isMove)
			return;
		// Clamped to [maxOffsetX, 0]: offsetY -10 with step 30 gives 0.
		if(offsetY + step > 0){
			offsetY = 0;
		}else if(offsetY + step < maxOffsetX){
			offsetY = maxOffsetX;
		}else{
			offsetY += step;
		}
		isManualMove = true;
	}
	
	public static class Info{
		public String message;
		public long preTime;
		public String getDrawString(){
			// The message followed by the formatted time of preTime in brackets.
			return new StringBuilder().append(message).append("(").
					append(GetByCondition.getTimeNext(preTime, false, 2)).append(")").toString();
		}
	}

}
