/*
 * Base container for screens and dialogs. update first updates the children through LContainer,
 * then calls the overridable action hook. Drawing is handed to createCustomUI with the layer's
 * size. Touch presses and releases become downClick and upClick calls in layer-local coordinates.
 * Subclasses override the empty hooks, and the shared close and button images are loaded once when
 * the class initialises.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LContainer;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 层：全屏或对话框式的容器，每帧 update 时调用 action，在 createCustomUI 中绘制自己
 */
public class LLayer extends LContainer {

	/** 关闭按钮（两帧） */
	public static LImage BTN_CLOSE_IMG = ImagesPacksack.getInstance().getImage(6);
	public static LImage[] BTN_CLOSE_IMGS = ImagesPacksack.getInstance().getImage(6, 2, 1);
	/** 按钮底图1（两帧） */
	public static LImage BTN_BG1_IMG = ImagesPacksack.getInstance().getImage(1);
	public static LImage[] BTN_BG1_IMGS = ImagesPacksack.getInstance().getImage(1, 2, 1);
	/** 按钮底图2（两帧） */
	public static LImage BTN_BG2_IMG = ImagesPacksack.getInstance().getImage(0);
	public static LImage[] BTN_BG2_IMGS = ImagesPacksack.getInstance().getImage(0, 2, 1);

	/** 正在拖动其中的东西 */
	public boolean isDrag;

	public LLayer(int w, int h) {
		this(0, 0, w, h);
	}

	public LLayer(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/** 层的绘制交给 createCustomUI */
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI) {
		createCustomUI(g, x, y, getWidth(), getHeight());
	}

	public String getUIName() {
		return "Layer";
	}

	/** 更新子组件，再执行 action */
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		action(elapsedTime);
	}

	/** 每帧的动作 */
	public void action(long elapsedTime) {
	}

	/** 重置层的状态 */
	public void reset() {
	}

	/** 在层上按下，(x, y) 相对层 */
	public void downClick(int x, int y) {
	}

	/** 在层上抬起，(x, y) 相对层 */
	public void upClick(int x, int y) {
	}

	protected void processTouchPressed() {
		// Subtracting the layer's screen position gives local coordinates. Example: a layer at
		// (100, 50) touched at (130, 70) receives downClick(30, 20).
		downClick(input.getTouchX() - getScreenX(), input.getTouchY() - getScreenY());
	}

	protected void processTouchReleased() {
		upClick(input.getTouchX() - getScreenX(), input.getTouchY() - getScreenY());
	}
}
