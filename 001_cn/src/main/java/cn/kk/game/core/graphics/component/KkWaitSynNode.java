/*
 * Fills a fixed 800x480 area with a tiled overlay image and plays a static RoleAction animation at
 * its centre.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Images;

/** 等待异步加载界面*/
public class KkWaitSynNode extends LComponent{
	public static RoleAction watiAction = new RoleAction((short) 99, (short) 11, (short) 0, (byte) 0);
	public LImage mengban = Images.getInstance().getForeImage(12);

	public KkWaitSynNode() {
		super(0, 0, 800, 480);
		init();
	}

	private void init() {
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible)
			return;
		// One extra tile per axis covers any remainder; for example, a 100-wide tile gives
		// 800/100+1 = 9 columns. Tiles start at (0,0), not at the x and y passed in.
		int countx = this.getWidth()/mengban.getWidth() +1;
		int county = this.getHeight()/mengban.getHeight() + 1;
		for(int i=0;i<countx;i++){
			for(int j=0;j<county;j++){
				g.drawImage(mengban, mengban.getWidth() * i, mengban.getHeight()*j);
			}
		}
		ActionDrawer.drawAction(g, watiAction, this.getWidth()/2, this.getHeight()/2, false, false, true);
	}

}
