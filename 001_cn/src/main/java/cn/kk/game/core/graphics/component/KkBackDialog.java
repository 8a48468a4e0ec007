/*
 * Draws a horizontally stretchable dialog backdrop from one image split into a tileable left half
 * and an end-cap right half. When isleft is true it tiles the left half and ends with the cap.
 * Otherwise it draws a transformed cap first, starting half a tile left of x, and then the tiles.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkBackDialog extends LComponent{

	private LImage[] bgImage;
	private boolean isleft;

	public KkBackDialog(int width, int height,boolean isleft) {
		super(0, 0, width, height);
		this.isleft=isleft;
		if (bgImage == null) {
			// 将背景图横向切成两半
			bgImage = new LImage[2];
			LImage img =ImagesPacksack.getInstance().getEctypeImage(103);
			LBitmap bitmap = new LBitmap(img);
			// Half the source width: index 0 holds the left half and index 1 the right half.
			int gapw=img.getWidth()/2;


			for (int idx = 0; idx < bgImage.length; idx++) {

					bgImage[idx] = bitmap.createBitmap(idx*gapw, 0,
							gapw, img.getHeight());

			}
		}
	}

	

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (!visible)
			return;
		int width=getWidth();
		getHeight();
		int gapx=bgImage[0].getWidth();
		int gapy=0;
		if(!isleft)
		{
			x-=gapx/2;
			width+=gapx/2;
		}
		if(isleft)
		{
			// Width 100 with 40-pixel tiles draws full tiles at 0 and 40, a 20-wide piece at 80,
			// then the cap at 100, so the cap extends past getWidth().
			while(width>=gapx)
			{

				g.drawImage(bgImage[0], x, y+gapy);
				width-=gapx;
	    		x+=gapx;
			}

			if(width>0)
			{
				g.drawImage(bgImage[0], x, y+gapy,width,bgImage[0].getHeight());
				x+=width;
			}
			
			
			g.drawImage(bgImage[1], x, y+gapy);
		}
		else
		{
			Matrix matrix = new Matrix();
			matrix = ActionDrawer.dealTransfer(matrix, 4, bgImage[1].getBitmap());
			matrix.postTranslate(x, y+gapy);
        	g.drawImage(bgImage[1],matrix);
        	// Here the cap's width counts against the width to fill, unlike the isleft path.
        	x+=bgImage[1].getWidth();
        	width-=bgImage[1].getWidth();

    		while(width>=gapx)
    		{
    			g.drawImage(bgImage[0], x, y+gapy);
    			width-=gapx;
        		x+=gapx;
    		}
			
    		if(width>0)
    		{
    			g.drawImage(bgImage[0], x, y+gapy,width,bgImage[0].getHeight());
    		}
		}
		
	}

	public void setDialogDir(boolean isleft)
	{
		this.isleft=isleft;
	}
	
	public boolean isleft()
	{
		return isleft;
	}
	@Override
	public String getUIName() {
		return null;
	}




}
