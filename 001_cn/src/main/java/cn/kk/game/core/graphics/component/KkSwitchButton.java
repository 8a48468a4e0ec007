/*
 * Shows one of several buttons, picked by state, as a two-state toggle, and in state 1 also draws
 * an auto-fight caption. onClick forwards the button being shown to the screen's click handler and
 * reports the state.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class KkSwitchButton extends LComponent {

	private int state;
	private ArrayList<KkButton> buttonLs = new ArrayList<KkButton>();
	// 自动战斗提示文字图片
	private LImage autoFightTxtImg;

	public KkSwitchButton(int x, int y, int[] imgIndexArr) {
		super(x, y, 60, 60);
		
		autoFightTxtImg = new LImage(ImagesPacksack.getInstance()
				.getEctypeImage(65));
		init(imgIndexArr);
	}

	private void init(int[] imgIndexArr) {
		KkButton btn;
		for (int index : imgIndexArr) {
			btn = new KkButton(index, "", 2, 1, true);
			buttonLs.add(btn);
			// The size is copied from the button whose image index is 0, not from the first list
			// entry.
			if (index == 0) {
				setWidth(btn.getCollisionBox().width);
				setHeight(btn.getCollisionBox().height);
			}
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (state < buttonLs.size()) {
			KkButton tmp = buttonLs.get(state);
			tmp.createUI(g, x, y, tmp, tmp.getImageUI());
			if(state == 1){
				// The caption is drawn at fixed screen coordinates, not relative to x and y.
				g.drawImage(autoFightTxtImg, 292, 315);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/** 切换状态（0 与 1） */
	public void setState() {
		if (state == 0) {
			state = 1;
		} else {
			state = 0;
		}
	}

	/** 得到当前的状态 */
	public int getState() {
		return state;
	}

	/** 点击事件, 返回当前开关的状态（ 0 1 ），无对应按钮时返回 -1 */
	public int onClick(int x, int y) {
		// The x and y arguments are not used; the click goes to the button currently shown, or -1
		// is returned if state has no button.
		int state = -1;
		if (this.state < buttonLs.size()) {
			KkButton tmp = buttonLs.get(this.state);
			Database.screenXYJ.onClick(tmp, false);
			state = this.state;
		}

		return state;
	}
}
