/*
 * Dialog with a message label, a close button and two captioned buttons. When the label reports a
 * new height, its listener resizes the layer and background and re-places the label and buttons.
 * onClick hides the dialog on any button hit and returns which button it was.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.listener.HeightChangeListener;
import cn.kk.xyj.utils.StatusUtils;

public class ChooseByTwoButtonLayer extends LLayer {

	private String message;
	private String leftName;
	private String rightName;

	public ChooseByTwoButtonLayer(String leftName, String rightName, String message, int w,
		int h) {
		super(w, h);
		this.message = message;
		this.leftName = leftName;
		this.rightName = rightName;
		init();

	}

	/**
	 * Leaves message and both captions null, and init passes those nulls to changeMessage.
	 */
	public ChooseByTwoButtonLayer(int w, int h) {
		super(w, h);

		init();

	}

	// 背景部分
	private KkBackground bg;

	// 关闭按钮
	private KkButton buttonClose;

	// 左侧按钮
	public KkButton leftButton;

	// 右侧按钮
	public KkButton rightButton;

	private KkTipsLabel tipsLabel;

	public void init() {
		bg = new KkBackground(getWidth(), getHeight(), 1);
		this.add(bg);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// The placeholder caption is replaced by changeMessage at the end of init.
		leftButton = new KkButton(1, "leftName", 2, 1, true);
		add(leftButton);
		leftButton.setLocation(getWidth() / 12, getHeight() - leftButton.getHeight() - 10);

		rightButton = new KkButton(1, "", 2, 1, true);
		add(rightButton);
		rightButton.setLocation(getWidth() * 7 / 12, getHeight() - rightButton.getHeight() - 10);

		tipsLabel = new KkTipsLabel(getWidth() * 3 / 4, getHeight() / 2);
		add(tipsLabel);
		tipsLabel.setListenerHeightChange(new HeightChangeListener() {

			@Override
			public void changeHeight(int height) {
				// The new height is twice the label height plus one button height plus 20. For a
				// 60 px label and 40 px buttons that is 180, and the buttons then sit at y = 180 −
				// 40 − 10 = 130.
				setHeight(height * 2 + leftButton.getHeight() + 20);
				bg.setHeight(getHeight());
				tipsLabel.setLocation(getWidth() / 8, (getHeight() - leftButton.getHeight() * 2) / 4);
				leftButton.setLocation(getWidth() / 12, getHeight() - leftButton.getHeight() - 10);
				rightButton.setLocation(getWidth() * 7 / 12, getHeight() - rightButton.getHeight() - 10);

			}
		});
		// The initial placement subtracts one button height before dividing by 4, while the height
		// listener subtracts two.
		tipsLabel.setLocation(getWidth() / 8, (getHeight() - leftButton.getHeight()) / 4);
		changeMessage(message);
	}

	// 0 关闭按钮，-1 左侧按钮，1 右侧按钮，2 未点中任何按钮
	public int onClick(int x, int y) {
		// Checks close, then left, then right; the first match wins and hides the layer.
		int i = 0;
		if (StatusUtils.isClick(buttonClose)) {
			i = 0;
			setVisible(false);
		} else if (StatusUtils.isClick(leftButton)) {
			setVisible(false);
			i = -1;
		} else if (StatusUtils.isClick(rightButton)) {
			setVisible(false);
			i = 1;
		} else {
			i = 2;
		}

		return i;
	}

	/**
	 * Passes the completion flag through to the label; the other setters always pass true.
	 */
	public void setMessage(String context, boolean isComplete) {
		tipsLabel.setMessage(context, isComplete);
	}

	public void setMessage(String context) {
		tipsLabel.setMessage(context, true);
	}

	public String getMessage() {
		return tipsLabel.getMessage();
	}

	public void setLabel(String context) {
		tipsLabel.setMessage(context, true);
	}

	/**
	 * Also resets both button captions from the stored names, so calling it again restores them.
	 */
	public void changeMessage(String message) {
		tipsLabel.setMessage(message);
		leftButton.setText(leftName);
		rightButton.setText(rightName);
	}

}
