/*
 * Draws a pet practice row from the inherited data: the background, the image for the entry's id,
 * an optional upgrade animation, and an arrow that bobs while an upgrade is available.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.XYJScreen;

public class KkPetPracNode extends KkQiShuNode {
	
	public KkPetPracNode(){
		init();
	}
	
	private void init(){
		
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiParent, LImage[] buttonImage) {
		if(visible){
			// Only ids 0 to 10 have an image in qiShuImages, so any other id draws nothing.
			if (dataQishu == null || dataQishu.id < 0 || dataQishu.id >= 11) {
				return;
			}
			g.drawImage(bgImg, x, y);
			g.drawImage(qiShuImages[dataQishu.id], x+6, y+4);
			if(isNeedDrawSuccess){
				boolean isOver = ActionDrawer.drawAction(g, XYJScreen.equipLevelUp, x+6+qiShuImages[dataQishu.id].getWidth()/2, y+4+qiShuImages[dataQishu.id].getHeight()/2, false,false, true);
				if(isOver){
					isNeedDrawSuccess = false;
				}
			}
			
			if(dataQishu.isCanUpdata()){
				LImage img = arrowCanClick;
				// count runs down from frame: above frame/2 the arrow is raised by offsetY, below
				// that it is lowered, and at 0 it is drawn at rest and count is reset. With frame
				// 10, that gives 5 raised frames, 5 lowered and 1 at rest.
				if(count > frame/2){
					g.drawImage(img, x+150, y+5-offsetY);
					count--;
				}else if(count > 0){
					g.drawImage(img, x+150, y+5+offsetY);
					count--;
				}else {
					g.drawImage(img, x+150, y+5);
					count = frame;
				}
			}else{
				LImage img = arrowCantClick;
				g.drawImage(img, x+150, y+5);
			}
		}
	}
}
