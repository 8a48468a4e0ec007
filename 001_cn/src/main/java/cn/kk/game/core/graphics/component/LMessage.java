/*
 * Container for a story dialog box whose content lives in child components. Its createUI draws
 * nothing of its own.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LContainer;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 剧情中的对话框（剧情层 initMessageConfig 的参数类型），内容作为子组件
 */
public class LMessage extends LContainer {

	public LMessage(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI) {
	}

	public String getUIName() {
		return "Message";
	}
}
