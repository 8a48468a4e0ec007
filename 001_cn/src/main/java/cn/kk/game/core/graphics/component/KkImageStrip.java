/*
 * Draws a single image as a horizontal strip, and stretches it to a wider target width when the
 * image's size doesn't match. The stretch builds three 30-pixel slices on the first draw and
 * caches them. The left and right slices are drawn once each. The middle slice is repeated, and
 * then cropped to fill the leftover width.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 字条
 */
public class KkImageStrip extends LComponent{
	
	//图片
	private LImage imgSp;
	//指定宽度
	private int w,h;
	//拉申用的切片
	private LImage leftImg, rightImg, medImg;
	
	public KkImageStrip(LImage img){
		super(0,0,img.getWidth(),img.getHeight());
		this.imgSp = img;
		this.w = img.getWidth();
		this.h = img.getHeight();
	}
	
	/**
	 * This constructor leaves imgSp null, so createUI draws nothing until an image is supplied.
	 */
	public KkImageStrip(int x,int y,int w,int h){
		super(x,y,w,h);
	}
	
	/**
	 * Only the width is overridden, so the strip is drawn stretched to ww pixels wide.
	 */
	public KkImageStrip(int ww,LImage img){
		super(0,0,ww,img.getHeight());
		this.imgSp = img;
		this.w = ww;
	}
	
	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent parentPanel, LImage entireImage[]) {
		if(!visible) {
			return;
		}
		if(imgSp == null){
			return;
		}
		// Images narrower than 90 px (three slices) are drawn as-is, because the left, middle and
		// right slices would overlap.
		if(w == imgSp.getWidth() && h == imgSp.getHeight() || imgSp.getWidth() < 3 * 30) {
			//不需要拉申
			g.drawImage(imgSp, offsetX, offsetY);
		}else {
			if(leftImg == null) {
				LBitmap temp = new LBitmap(imgSp);
				leftImg = temp.createBitmap(0, 0, 30, imgSp.getHeight());
				rightImg = temp.createBitmap(imgSp.getWidth() - 30, 0, 30, imgSp.getHeight());
				medImg = temp.createBitmap(30, 0, 30, imgSp.getHeight());
			}
			// For example, with w = 100, reN = 3. The left slice goes at 0, a middle slice at 30,
			// a 10-px cropped middle at 60 and the right slice at 70, which covers exactly 0–100.
			int reN = w / 30;
			g.drawImage(leftImg, offsetX, offsetY);
			for(int i  =1;i<reN - 1;i++) {
				g.drawImage(medImg, offsetX + i * 30, offsetY);
			}
			if(w % 30 != 0) {
				int len = w - reN * 30;
				g.drawImage(medImg, offsetX + (reN - 1) * 30, offsetY, len, medImg.getHeight(), 0, 0, len, medImg.getHeight());
			}
			g.drawImage(rightImg, offsetX + w - 30, offsetY);
		}
		
	}

	/*获取元件名*/
	@Override
	public String getUIName() {
		return null;
	}

}
