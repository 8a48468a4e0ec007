/*
 * Draws a corner image at the given point and a mirrored copy parentWidth pixels to the right,
 * decorating both top corners of a parent.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

public class KkCorner extends LComponent {

	private LImage imgCorner;
	private int parentWidth;
	private int parentHeight;
	public KkCorner(int parentWidth,int parentHeight,LImage imgCorner) {
		super(0,0,imgCorner.getWidth(),imgCorner.getHeight());
		this.parentWidth=parentWidth;
		this.parentHeight=parentHeight;
		this.imgCorner=imgCorner;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if(visible){
			g.drawImage(imgCorner, x,y);
			Matrix m=new Matrix();
			// The -1 x-scale flips the image about x=0, and the translate moves the flipped copy
			// so its right edge lands at x+parentWidth. For a 30-pixel corner and parentWidth 200,
			// it spans x+170 to x+200.
			m.setScale(-1,1);
			m.postTranslate(parentWidth+x,y+0);
			g.drawImage(imgCorner, m);
		}
	}
	@Override
	public String getUIName() {
		return null;
	}
}
