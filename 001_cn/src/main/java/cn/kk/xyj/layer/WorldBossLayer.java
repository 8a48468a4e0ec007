/*
 * Placeholder layer for the world boss screen that only fills its whole area with a background.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.LLayer;

/**
 * 世界Boss
 */
public class WorldBossLayer extends LLayer {

	public WorldBossLayer(int width, int height){
		super(width, height);
		
		init();
	}

	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 6);
		add(bg);
		bg.setLocation(0, 0);
	}
	
}
