/*
 * Sized component whose createUI only checks visibility and draws nothing, and whose getUIName
 * returns null, so it has a size but no visual output.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

public class KkLandRoleNode extends LComponent{

	public KkLandRoleNode(int width, int height) {
		super(0, 0, width, height);
		
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] BUTTON_IMAGE) {
		if(!visible) {
			return;
		}
	}


	@Override
	public String getUIName() {

		return null;
	}
	
}
