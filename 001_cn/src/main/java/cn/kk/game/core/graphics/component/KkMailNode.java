/*
 * A strip of mail icons laid out from the count of the global EmailData.emails: one centred icon,
 * two icons centred in the halves, or three in the thirds, with larger counts still drawing three.
 * Each draw rebuilds the list of icon rectangles under the static rectSyn lock. onClick tests a
 * point against those same rectangles, so it only reports hits on what the last frame drew.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.EmailData;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkMailNode extends LComponent {

	LImage imgBg = Images.getInstance().getImage(37);
	/**
	 * Two frames of image 37. The icon bounds use half the full image width, and frame 1 is shown
	 * while pressed.
	 */
	private LImage[] imgBgs = Images.getInstance().getImage(37, 2, 1);
	public ArrayList<RectBox> rects = new ArrayList<RectBox>(); 
	
	public KkMailNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
	}
	
	public static Object rectSyn = new Object();
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if(!visible) {
			return;
		}
		
		synchronized (rectSyn) {
			rects.clear();
			int offsetY = (getHeight() - imgBg.getHeight()) / 2;
			
			// With a width of 600 and a 200 px wide image, a single icon 100 px wide starts at x +
			// 250. With no mail nothing is drawn and rects stays empty, so onClick returns false.
			if(EmailData.emails.size() == 1) {
				// 一个的时候在中间绘制
				drawImg(g, (getWidth() - imgBg.getWidth()/2) / 2 + x, y + offsetY);
			} else if(EmailData.emails.size() == 2) {
				// 2个的话，在中间左边和右边绘制
				drawImg(g, (getWidth()/2 - imgBg.getWidth()/2) / 2 + x, y + offsetY);
				drawImg(g, getWidth()/2 + x + (getWidth()/2 - imgBg.getWidth()/2) / 2, y + offsetY);
				
			} else if(EmailData.emails.size() >= 3) {
				// 3个或者3个以上
				drawImg(g, (getWidth()/3 - imgBg.getWidth()/2) / 2 + x, y + offsetY);
				drawImg(g, getWidth()/3 + x + (getWidth()/3 - imgBg.getWidth()/2) / 2, y + offsetY);
				drawImg(g, getWidth() * 2/3 + x + (getWidth()/3 - imgBg.getWidth()/2) / 2, y + offsetY);
			}
		}
	}
	
	public void drawImg(LGraphics g, int x, int y) {
		RectBox rect = new RectBox(x, y, imgBg.getWidth()/2, imgBg.getHeight());
		boolean press = StatusUtils.isClick(rect);
		g.drawImage(getImageByType(press), x, y);
		rects.add(new RectBox(x, y, imgBg.getWidth()/2, imgBg.getHeight()));
	}
	
	/**
	 * Falls back to the whole image if no frames were loaded; with a single frame the pressed
	 * state is not shown.
	 */
	public LImage getImageByType(boolean press) {
		if(imgBgs == null) {
			return imgBg;
		} else if(imgBgs.length == 1) {
			return imgBgs[0];
		} else if(imgBgs.length >= 2) {
			return press ? imgBgs[1] : imgBgs[0];
		}
		return imgBg;
	}
	
	@Override
	public String getUIName() {
		return null;
	}
	
	/**
	 * Reports only whether some icon was hit, not which one.
	 */
	public boolean onClick(int x, int y) {
		synchronized (rectSyn) {
			for (RectBox rect : rects) {
				if (rect.contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
