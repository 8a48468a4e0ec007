/*
 * Container for a story choice box whose options live in child components. Its createUI draws
 * nothing of its own.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LContainer;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 剧情中的选项框（剧情层 initSelectConfig 的参数类型），选项作为子组件
 */
public class LSelect extends LContainer {

	public LSelect(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI) {
	}

	public String getUIName() {
		return "Select";
	}
}
