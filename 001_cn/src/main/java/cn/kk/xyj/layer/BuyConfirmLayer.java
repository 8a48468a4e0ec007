/*
 * Confirmation dialog for choosing a count from 1 to 99 with plus and minus buttons that wrap
 * around at the ends. It shows the cost as level × 1200 × count + 1000; at level 10 with count 10
 * that is 121000. Confirm sends request 48 with the bytes 1 and the count, then hides the dialog.
 * The count is static, so a new dialog opens with the last chosen value. The plus and minus icons
 * are the right and left halves of one image.
 */
package cn.kk.xyj.layer;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 购买确认框
 */
public class BuyConfirmLayer extends LLayer {

	private KkButton reduceButton;
	private KkButton buttonTimes;
	private KkButton addButton;

	private KkButton buttonConfirm;
	private KkButton buttonCancel;
	private KkButton buttonClose;

	private KkBackground bgImg;

	public BuyConfirmLayer(int w, int h) {
		super(w, h);
		init();
	}

	public LImage imgAdd;
	public LImage imgReduce;

	private StringDraw stringDraw;

	/**
	 * Shared by all instances, starts at 10, and onClick keeps it within 1 to 99.
	 */
	public static int currentTimes = 10;

	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight() - 45, 5);
		add(bgImg);

		KkLabel labelBuy = new KkLabel("购买", 41, 29);
		add(labelBuy);
		labelBuy.setFont(LFont.getFont(20));
		labelBuy.setLocation(10, 40);

		reduceButton = new KkButton(19, "", 2, 1, 51, 22, true);
		add(reduceButton);
		LImage imgAddReduce = ImagesPacksack.getInstance().getEctypeImage(57);
		if (imgReduce == null) {
			// Takes the left half as the minus icon. For a 100 px wide image that covers x 0 to
			// 49; the plus icon below takes x 50 to 99.
			Bitmap bmp = Bitmap.createBitmap(imgAddReduce.getBitmap(), 0, 0, imgAddReduce.getWidth() / 2, imgAddReduce.getHeight());
			imgReduce = new LImage(bmp);
		}
		reduceButton.setForeImg(imgReduce);

		buttonTimes = new KkButton(ImagesPacksack.getInstance().getEctypeImage(56), "" + currentTimes, 109, 37);
		add(buttonTimes);

		addButton = new KkButton(19, "", 2, 1, 184, 22, true);
		add(addButton);

		if (imgAdd == null) {
			Bitmap bmp = Bitmap.createBitmap(imgAddReduce.getBitmap(), imgAddReduce.getWidth() / 2, 0, imgAddReduce.getWidth() / 2, imgAddReduce.getHeight());
			imgAdd = new LImage(bmp);
		}
		addButton.setForeImg(imgAdd);

		stringDraw = new StringDraw("会谈次数，将消耗");

		// The cost becomes text piece index 1, after the leading sentence at index 0. onClick
		// rewrites that index with the same formula.
		ColorText colorText = new ColorText((Database.me.level * 1200 * currentTimes + 1000) + "铜钱", LColor.green);
		stringDraw.add(colorText);

		ColorText colorText1 = new ColorText("。", LColor.white);
		stringDraw.add(colorText1);

		SpecialLabelNode xiaofeiNode = new SpecialLabelNode(291, 24, stringDraw);
		add(xiaofeiNode);
		xiaofeiNode.setFont(LFont.getFont(20));
		xiaofeiNode.setLocation(246, 40);

		// Confirm and cancel sit at the background's bottom edge, inside the 45 px strip left
		// below it.
		buttonConfirm = new KkButton(0, "确定", 2, 1, 273, (int) (bgImg.getY() + bgImg.getHeight()), true);
		add(buttonConfirm);
		buttonConfirm.setOffsetTop(-buttonConfirm.getHeight() / 10);
		buttonConfirm.setDrawStroke(true);

		buttonCancel = new KkButton(0, "取消", 2, 1, 437, (int) (bgImg.getY() + bgImg.getHeight()), true);
		add(buttonCancel);
		buttonCancel.setOffsetTop(-buttonCancel.getHeight() / 10);
		buttonCancel.setDrawStroke(true);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

	}

	public void onClick(int x, int y) {
		// Close and cancel share this first branch, and each branch ends the checks once one
		// button matches.
		if (Database.screenXYJ.onClick(buttonClose) || Database.screenXYJ.onClick(buttonCancel)) {
			setVisible(false);
		} else if (Database.screenXYJ.onClick(addButton)) {
			currentTimes++;
			// Wraps 99 up to 1. The reduce branch wraps 1 down to 99.
			currentTimes = currentTimes > 99 ? 1 : currentTimes;
			buttonTimes.setText("" + currentTimes);

			ColorText colorText = stringDraw.textList.get(1);
			colorText.setText((Database.me.level * 1200 * currentTimes + 1000) + "铜钱");

		} else if (Database.screenXYJ.onClick(reduceButton)) {
			currentTimes--;
			currentTimes = currentTimes > 0 ? currentTimes : 99;
			buttonTimes.setText("" + currentTimes);

			ColorText colorText = stringDraw.textList.get(1);
			colorText.setText((Database.me.level * 1200 * currentTimes + 1000) + "铜钱");
		} else if (Database.screenXYJ.onClick(buttonConfirm)) {
			// The count is sent as a byte, and every value from 1 to 99 fits.
			Game.synReq(48, new Object[] { Byte.valueOf((byte) 1), Byte.valueOf((byte) currentTimes) });
			setVisible(false);
		} else if (Database.screenXYJ.onClick(buttonCancel)) {
			setVisible(false);
		}

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	public void dispose() {
		// Releases the two sliced icons after the superclass dispose and nulls them, so a repeated
		// dispose skips them.
		super.dispose();
		if (imgAdd != null) {
			imgAdd.dispose();
			imgAdd = null;
		}
		if (imgReduce != null) {
			imgReduce.dispose();
			imgReduce = null;
		}
	}

}
