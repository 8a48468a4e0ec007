/*
 * Abstract base login layer: onClick does nothing and getLoginListener returns null until a
 * subclass overrides them.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.utils.PlatformUtils;

public abstract class BaseLoginLayer extends LLayer {

	public BaseLoginLayer(int width, int height) {
		super(width, height);
	}

	public void onClick() {

	}

	public PlatformUtils.LoginCallBack getLoginListener() {
		return null;
	}

}
