/*
 * Adds a short touch-ripple animation on top of the normal LLayer drawing. On each draw,
 * drawTouchEffect reads the screen's current touch event. A press (action 0) inside the layer's
 * screen bounds starts or restarts a six-frame sequence. Each frame draws the next horizontal
 * slice of sprite image 163 at the touch point. Finishing the sequence or hiding the layer resets
 * the frame counter.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkLayer extends LLayer {

	private Screen.LTouch mPrevTouch;
	private Screen.LTouch mTouch;
	private byte mTouchFrame = -1;
	private boolean mShowTouchEff = true;
	
	public KkLayer(int w, int h) {
		super(w, h);
	}
	
	public void setShowTouchEff(boolean showTouchEff){
		this.mShowTouchEff = showTouchEff;
	}
	
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		drawTouchEffect(g);
	}
	
	protected boolean showTouchEffect(Screen.LTouch touch){
		if(touch.getAction() != 0){
			return false;
		}
		
		if(touch.getX() < getScreenX()){
			return false;
		}
		
		if(touch.getX() > (getScreenX() + getWidth())){
			return false;
		}
		
		if(touch.getY() < getScreenY()){
			return false;
		}
		
		if(touch.getY() > (getScreenY() + getHeight())){
			return false;
		}
		return true;
	}
	
	private void drawTouchEffect(LGraphics g){
		// These are slice boundaries in the sprite image: frame n spans TOUCH_X[n] to
		// TOUCH_X[n+1], so frame 2 starts at x 60 and is 44 wide.
		final short TOUCH_X[] = new short[7];
		TOUCH_X[1] = 0+28;
		TOUCH_X[2] = 0+60;
		TOUCH_X[3] = 0+104;
		TOUCH_X[4] = 0+154;
		TOUCH_X[5] = 0+212;
		TOUCH_X[6] = 0+272;
		
		if (isVisible() && mShowTouchEff && Database.screenXYJ != null ) {
			Screen.LTouch touch = Database.screenXYJ.touchEvent;
			if(touch != null){
				if (showTouchEffect(touch)) {
					mTouch = new Screen.LTouch(touch);
					if (mTouchFrame < 0) {
						mTouchFrame = 0;
						
					} else {
						// Only a touch that differs from mPrevTouch restarts at frame 0; an equal
						// one lets the running sequence continue.
						if (!this.mTouch.equals(mPrevTouch)) {
							mTouchFrame = 0;
							mPrevTouch = mTouch;
						}
					}
				}
			}
			
			LImage touchEffImg = ImagesPacksack.getInstance().getImage(163);
			if (mTouch != null && mTouchFrame >= 0 && mTouchFrame < (TOUCH_X.length - 1)) {
				int x_src = TOUCH_X[mTouchFrame];
                int y_src = 0;
                int width = TOUCH_X[mTouchFrame + 1] - TOUCH_X[mTouchFrame];
                int height = touchEffImg.getHeight();
                
                g.drawRegion(touchEffImg, x_src, y_src, width, height, 0, (int)this.mTouch.getX(), (int)this.mTouch.getY(), 3);

                // After frame 5 the counter reaches 6, and the sequence ends and clears the touch.
                if (++mTouchFrame >= (TOUCH_X.length - 1)) {
                	mTouchFrame = -1;
                	mTouch = null;
                }
			}
			
		}
	}
	
	
	/**
	 * 设置UI界面是否可见
	 * 
	 * @param visible
	 *            设置不可见后，UI刷新时将不会绘制此component
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Cancels any running ripple so it does not continue after visibility changes.
		mTouchFrame = -1;
	}
}
