/*
 * A selectable button that takes its size from one cell of an image sheet and maps the sheet's
 * frames onto four button states. When drawn, it shows frame slot 0 if selected and slot 1
 * otherwise. Text is painted through one KkLabel, which is also borrowed briefly for a small red
 * corner text. An optional ornament pair and a reward animation shared by all buttons are drawn
 * over the frame. setSelect keeps the label color in step with the selection state.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkSelectButton extends LComponent {
	public boolean isSelect;
	LImage img;
	LImage[] imgs;
	public boolean isDrawBedeck;
	public String text;
	private String rightHeadText;
	private boolean isCanRewards = false;
	public KkLabel labelDraw;
	public static LColor selectColor = LColor.buttonColor;
	public static LColor unSelectColor = LColor.white;
	public LImage bedeckImg ;
	 
	/**
	 * Shared by every button and created on first use in getRewardsAction, so all buttons draw the
	 * same RoleAction instance.
	 */
	public static RoleAction canRewards;

	/**
	 * The size is one cell of the sheet: a 200x60 image with w=2 and h=1 gives a 100x60 button.
	 * The label gets the same size, so text lays out over the whole button.
	 */
	private KkSelectButton(LImage img, LImage[] imgs, String text, int w, int h) {
		super(0, 0, img.getWidth() / w, img.getHeight() / h);
		this.img = img;
		this.imgs = imgs;
		setImages(imgs);
		this.text = text;
		labelDraw = new KkLabel(getWidth(), getHeight());
		labelDraw.setFont(LFont.getFont(20));
		init();
	}

	public KkSelectButton(int resId, String text, int w, int h) {
		this(ImagesPacksack.getInstance().getImage(resId), ImagesPacksack.getInstance().getImage(resId, w, h), text, w, h);
	}

	private void init() {
	}

	boolean getGray = false;

	boolean exception = false;
	/**
	 * One to three frames are spread over the four state slots, with frame 0 reused for any
	 * missing slot; a four-frame array is passed on as it is. Any other length sets exception, and
	 * since the flag is not cleared here, setImageUI is skipped on this and every later call. A
	 * null array leaves all four slots null and still reaches setImageUI.
	 */
	public void setImages(LImage[] images) {
		LImage[] buttons = new LImage[4];
		if (images != null) {
			int size = images == null ? 0 : images.length;
			switch (size) {
			case 1:
				if (getGray) {
					buttons[0] = ImageFilterFactory.getGray(images[0]);
				} else {
					buttons[0] = images[0];
				}
				buttons[1] = images[0];
				buttons[2] = images[0];
				buttons[3] = images[0];
				break;
			case 2:
				buttons[0] = images[0];
				buttons[1] = images[1];
				buttons[2] = images[0];
				buttons[3] = images[0];
				break;
			case 3:
				buttons[0] = images[0];
				buttons[1] = images[1];
				buttons[2] = images[2];
				buttons[3] = images[0];
				break;
			case 4:
				buttons = images;
				break;
			default:
				exception = true;
				break;
			}
		}
		if(!exception){
			setImageUI(buttons, true);
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent a,
			LImage[] buttonImage) {
		if (visible) {
			// Slot 1 differs from slot 0 only for sheets of two or more frames.
			if (isSelect) {

				g.drawImage(buttonImage[0], x, y);
				if (isDrawBedeck&& bedeckImg != null) {
					int ix = x + 5;
					int iy = (getHeight() - bedeckImg.getHeight()) / 2 + y;
					g.drawImage(bedeckImg, ix, iy);
					// The left copy sits 5 px in and is centered vertically. The second copy goes
					// through ActionDrawer.dealTransfer with mode 4 and is then translated by x +
					// width - 5 - ornament width, which is 165 for x=0, width 200 and a 30 px
					// ornament.
					Matrix matrix = new Matrix();
					matrix = ActionDrawer.dealTransfer(matrix, 4, bedeckImg.getBitmap());

					matrix.postTranslate(getWidth() + x - 5- bedeckImg.getWidth(), (getHeight() - bedeckImg.getHeight()) / 2 + y);
					g.drawImage(bedeckImg, matrix);
				}
			} else {
				g.drawImage(buttonImage[1], x, y);
			}

			if (text != null && text.length() > 0) {
				labelDraw.createUI(g, x, y, a, buttonImage,text);
			}
			if (rightHeadText != null && rightHeadText.length() > 0) {
				// For the corner text, the shared label is recolored red and narrowed to 2/5 of
				// the width, then placed 4/5 across and 2/3 of the height above the top. For a
				// 100x60 button that is a 40 px label at x+80, y-40. Width and color are restored
				// afterwards so the main text keeps its look.
				LColor color = labelDraw.getColor();
				labelDraw.setColor(LColor.red);
				labelDraw.setWidth(getWidth() * 2 / 5);
				labelDraw.createUI(g, x + getWidth() * 4 / 5, y - getHeight() * 2 / 3, a, buttonImage,rightHeadText);
				labelDraw.setWidth(getWidth());
				labelDraw.setColor(color);
			}
			if (isCanRewards) {
				ActionDrawer.drawAction(g, getRewardsAction(), x + getWidth() * 4 / 5, y + getHeight() * 1 / 3, false, false, true);
			}

		}

	}

	public RoleAction getRewardsAction() {
		if (canRewards == null) {
			canRewards = new RoleAction((short) 99, (short) 18, (short) 0, (byte) 0);
		}
		return canRewards;
	}

	@Override
	public String getUIName() {
		return null;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * The colors are read from the static fields at call time, so changing them only affects later
	 * setSelect calls.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (isSelect) {
			setFontColor(selectColor);
		} else {
			setFontColor(unSelectColor);
		}
	}
	public void setFontColor(LColor buttoncolor){
		labelDraw.setColor(buttoncolor);
	}

	public KkLabel getLabelDraw() {
		return labelDraw;
	}

	public void setLabelDraw(KkLabel labelDraw) {
		this.labelDraw = labelDraw;
	}

	public boolean isDrawBedeck() {
		return isDrawBedeck;
	}

	public void setDrawBedeck(boolean isDrawBedeck) {
		this.isDrawBedeck = isDrawBedeck;
	}

	public LImage getBedeckImg() {
		return bedeckImg;
	}

	public void setBedeckImg(LImage bedeckImg) {
		this.bedeckImg = bedeckImg;
	}

	public static LColor getSelectColor() {
		return selectColor;
	}

	public static void setSelectColor(LColor selectColor) {
		KkSelectButton.selectColor = selectColor;
	}

	public static LColor getUnSelectColor() {
		return unSelectColor;
	}

	public static void setUnSelectColor(LColor unSelectColor) {
		KkSelectButton.unSelectColor = unSelectColor;
	}

	public String getRightHeadText() {
		return rightHeadText;
	}

	public void setRightHeadText(String rightHeadText) {
		this.rightHeadText = rightHeadText;
	}

	public boolean isCanRewards() {
		return isCanRewards;
	}

	public void setCanRewards(boolean isCanRewards) {
		this.isCanRewards = isCanRewards;
	}
}
