/*
 * Draws a guide hand image in one of two modes chosen by the constructor: a fixed hand that bobs
 * up and down, or a hand that slides again and again from a start point to an end point. Each call
 * to createUI(g) first advances the state through updateTimes and then draws, so the animation
 * moves one step per frame drawn. The hand image is static and shared by every instance; it is
 * loaded on first construction and released by dispose.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;

public class KkUserGuideHandNode extends LComponent {
	public static LImage hand;
	public static final int handW = 48, handH = 71;
	/**
	 * Bob counter for the fixed mode: values above 4 draw at the node's y, and 0 to 4 draw 10
	 * pixels lower.
	 */
	private int times = 5;
	private boolean isMoving = false;
	private int stX = 0;
	private int stY = 0;
	private int endX = 0;
	private int endY = 0;

	/**
	 * 初始化注释
	 * @param x 绝对x  相对于屏幕的偏移量
	 */
	public KkUserGuideHandNode(int x, int y) {
		super(x, y, handW, handW);
		init();
		setIsMoving(false);
	}
	
	/**
	 * 初始化注释
	 * @param stx 起点绝对x  相对于屏幕的偏移量
	 */
	public KkUserGuideHandNode(int stx, int sty, int endx, int endy) {
		super(stx, sty, handW, handW);
		init();
		this.stX = stx;
		this.stY = sty;
		this.endX = endx;
		this.endY = endy;
		
		setIsMoving(true);
	}

	private void init() {

		if (hand == null) {
			hand = GraphicsUtils.loadImage("res/guide/hand.png", false);
		}
		

	}

	@Override
	public void createUI(LGraphics g) {
		if (isVisible()) {
			int x=(int) getX();
			int y=(int)getY();
			updateTimes();
			if(isMoving){
				g.drawImage(hand, x, y);
			}else{
				if(getTimes()>4){
					g.drawImage(hand, x, y);
				}else{
					g.drawImage(hand, x, y+10);
				}
			}
		}
		
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		// Only the fixed mode is drawn here, at the caller's coordinates rather than the node's
		// own.
		if (isVisible() && !isMoving) {
			updateTimes();
			if(getTimes()>4){
				g.drawImage(hand, x, y);
			}else{
				g.drawImage(hand, x, y+10);
			}
		}
		
	}

	public int getTimes() {
		return times;
	}

	private void updateTimes() {
		if (isMoving) {
			int x = (int) getX();
			int y = (int) getY();
			int distx = endX - x;
			int disty = endY - y;
			// Each step is about 14 pixels, split between the axes by their share of the remaining
			// distance; the +1 avoids dividing by zero. Example: from (0,0) to (100,0) gives xspd
			// = 100*14/101 = 13.
			int xspd = distx * 14 / (Math.abs(distx) + Math.abs(disty) + 1);
			int yspd = disty * 14 / (Math.abs(distx) + Math.abs(disty) + 1);
			// Once the end is reached, the hand jumps back to the start so the slide repeats.
			if (distx == 0 && disty == 0)
			{
				setX(stX);
				setY(stY);
				
			}
			else
			{
				// When the remaining gap is no larger than one step, snap to the end instead of
				// overshooting it.
				if (Math.abs(distx) > Math.abs(xspd))
				{
					setX(x + xspd);
					
				}
				else
				{
					setX(endX);
					
				}
				if (Math.abs(disty) > Math.abs(yspd))
				{
					setY(y + yspd);
					
				}
				else
				{
					setY(endY);
					
				}
			}

		} else {
			// Counts 5 down to 0 on first use, then cycles 10 to 0: six frames drawn high (10 to
			// 5), then five drawn low (4 to 0).
			if (getTimes() > 0) {
				setTimes(getTimes() - 1);
			} else {
				setTimes(10);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releasing the shared image affects every live hand node; init reloads it for the next
		// node constructed.
		if (hand != null) {
			hand.dispose();
		}
		hand = null;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setIsMoving(boolean isMoving) {
		this.isMoving = isMoving;
	}
	public boolean getIsMoving() {
		return isMoving;
	}

	public int getStX() {
		return stX;
	}

	public void setStX(int stX) {
		this.stX = stX;
	}

	public int getStY() {
		return stY;
	}

	public void setStY(int stY) {
		this.stY = stY;
	}

	public int getEndX() {
		return endX;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public int getEndY() {
		return endY;
	}

	public void setEndY(int endY) {
		this.endY = endY;
	}
	
	
	
 
}
