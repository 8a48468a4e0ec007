/*
 * Holds shared background components as static fields that callers read and reuse.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkCorner;
import cn.kk.game.core.graphics.component.KkSysBgNode;

public class LayerData {

	public static KkBackground fullLayerBg;

	public static KkSysBgNode sysBgNode;

	public static KkCorner fullCorner;


	/**
	 * Creates the node on the first call and returns that same instance afterwards.
	 */
	public static KkSysBgNode getSysbg() {
		if (sysBgNode == null) {
			sysBgNode = new KkSysBgNode();
		}
		return sysBgNode;
	}

}
