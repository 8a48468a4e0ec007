/*
 * Shows a relive countdown, centred on screen: a caption image, with the seconds left drawn below
 * it as glyphs from a digit strip. setLeftSeconds stores an absolute deadline in the static
 * seconds field. createUI reads the clock each frame, and isRelive reports whether that deadline
 * has passed.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.ImagesPacksack;

/****************************************************
 * 死亡重生倒计时控件
 ***************************************************/
public class KkReliveTimeNode extends LComponent {
	
	/** 死亡重生还有多少秒的IMG*/
	public LImage reliveDownTxtImg = new LImage(ImagesPacksack.getInstance().getEctypeImage(66));
	/** 数字*/
	public LImage[] reliveCountImgs = new LImage[11];
	
	/**
	 * Absolute deadline in milliseconds since the epoch, not a count of seconds; 0 means none. It
	 * is static, so all instances share it.
	 */
	public static long seconds = 0;
	
	/**
	 * 死亡重生还有多少秒的控件
	 */
	public KkReliveTimeNode(){
		super(0, 0, 165, 85);
		init();
	}
	
	private void init(){
		LImage img =  new LImage(ImagesPacksack.getInstance().getEctypeImage(67));
		LBitmap bmp = new LBitmap(img);
		for ( int i=0; i<reliveCountImgs.length; i++ ) {
			// Splits image 67 into 11 equal cells from left to right. Cells 0–9 are looked up as
			// digits and cell 10 as the separator.
			reliveCountImgs[i] = bmp.createBitmap(bmp.getWidth()*i/11, 0, bmp.getWidth()/11, bmp.getHeight());
		}
		ImagesPacksack.getInstance().setEctypeImage(67);
		centerOn(this, XYJScreen.screenWidth, XYJScreen.screenHeight);
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiTarget, LImage[] src) {
		// After the deadline passes the node draws nothing and resets seconds to 0.
		if (seconds - System.currentTimeMillis() <= 0) {
			if (seconds != 0) {
				seconds = 0;
			}
		}else{
			int descX = 0, descY = 0;
			if (reliveDownTxtImg != null) {
				g.drawImage(reliveDownTxtImg, x + descX, y + descY);
			}
			if (reliveCountImgs != null) {
				descX += 10;
				descY += reliveDownTxtImg.getHeight();
				drawCount(g, x + descX, y + descY);
			}
		}
	}
	
	/**
	 * 
	 * @param g
	 * @param left	绘制图片的左上X轴
	 * @param top	绘制图片的左上Y轴
	 */
	private void drawCount(LGraphics g, int left, int top) {
		if (reliveCountImgs == null || reliveCountImgs.length < 11) return;
		// Draws 0, 0, separator, then the tens and ones of the whole seconds left. For example, 45
		// 300 ms left gives 45, so cells 4 and 5 are drawn. Each glyph advances by the width of
		// cell 0.
		for (int i = 0; i < 5; i++) {
			switch(i){
			case 0:
			case 1:
				g.drawImage(reliveCountImgs[0], left, top);
				break;
			case 2:	//分隔符
				
				g.drawImage(reliveCountImgs[10], left, top);
				break;			
			case 3:
				g.drawImage(reliveCountImgs[(int) ((seconds - System.currentTimeMillis())/1000/10)], left, top);
				break;
			case 4:
				g.drawImage(reliveCountImgs[(int) ((seconds - System.currentTimeMillis())/1000%10)], left, top);
				break;	
			}
			left += reliveCountImgs[0].getWidth();
		}
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	/**
	 * t is a byte, so the deadline is at most 127 s ahead; a negative t gives one that has already
	 * passed.
	 */
	public void setLeftSeconds(byte t) {
		seconds = (t*1000+System.currentTimeMillis());
	}
	
	public boolean isRelive() {
		return (seconds - System.currentTimeMillis() <= 0);
	}
	
}
