/*
 * Button component that picks one of up to four state images, draws a centred outlined caption
 * over it and an optional centred foreground image on top. setImages expands the supplied images
 * into the four-slot array held by the base class. The touch and key handlers keep the pressed and
 * over flags current and call the doClick, downClick and upClick hooks, which are empty here so
 * subclasses can override them. createUI reads those flags to choose the image, and update counts
 * down a key-triggered press so it shows only briefly.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkButton extends LComponent {

	private String text = "";
	/** 外部监听器 */
	public LButtonListener buttonListener;
	/* 字体 */
	private LFont font = LFont.getFont(20);
	/* 字体颜色 */
	private LColor fontColor = LColor.buttonColor;

	private boolean getGray = false;

	/**
	 * Set when setImages gets an array whose length is not 1 to 4. It is never cleared, so later
	 * setImages calls on the same button also skip setImageUI.
	 */
	private boolean exception;

	/**
	 * Makes getCollisionBox return a box three times the button's size.
	 */
	public boolean isCloseButton;

	public LImage unSelectImg;
	private boolean over;

	/**
	 * Number of update calls left before a key-triggered press is released.
	 */
	private int pressedTime;// 用于虚拟键盘产生的按下效果

	private int offsetLeft;// 字体横向偏移
	private int offsetTop;// 字体纵向偏移
	public int foreOffsetX;
	public int foreOffsetY;
	public boolean isShowClickEffect = true;
	private boolean isDrawStroke = false;// 默认不是绘制外边框

	/**
	 * When false and unSelectImg is set, createUI draws unSelectImg instead of the state images;
	 * in stroke mode it also turns the caption white.
	 */
	public boolean isSelect = true;
	public LImage foreImg;
	/**
	 * Set only by the constructors that take a whole sheet and its frame array.
	 */
	public boolean needRemoveImg = false;

	/**
	 * 初始化按钮
	 * 
	 * @param text
	 *            标签
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public KkButton(String text, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.text = text;
	}

	/**
	 * 初始化按钮
	 * 
	 * @param img
	 *            图片
	 * @param text
	 *            标签
	 * @param row
	 *            宽度
	 * @param col
	 *            高度
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 */
	public KkButton(LImage[] img, String text, int row, int col, int x, int y) {
		// row and col are used directly as the width and height here.
		super(x, y, row, col);
		setImages(img);
		this.text = text;
	}

	public KkButton(LImage img, String text, int x, int y) {
		// The image's own size becomes the button size.
		this(getImage(img), text, img.getWidth(), img.getHeight(), x, y);
	}

	public static LImage[] getImage(String fileName) {
		LImage[] imgs = new LImage[1];
		imgs[0] = GraphicsUtils.loadImage(fileName, true);
		return imgs;
	}

	public static LImage[] getImage(LImage img) {
		LImage[] imgs = new LImage[1];
		imgs[0] = img;
		return imgs;
	}

	/**
	 * 初始化按钮
	 * 
	 * @param img
	 *            整张图片
	 * @param imgs
	 *            所有图片
	 * @param text
	 *            文字
	 * @param row
	 *            行数
	 * @param col
	 *            列数
	 * @param x
	 *            左上角
	 * @param y
	 * @param isSpri
	 */
	public KkButton(LImage img, LImage[] imgs, String text, int row, int col,
			int x, int y, boolean isSpri) {
		// Frame size is the sheet size divided by the frame counts, so a 200x50 sheet with row 2
		// and col 1 gives a 100x50 button.
		this(imgs, text, img.getWidth() / row, img.getHeight() / col, x, y);
		needRemoveImg = true;
	}

	public KkButton(int index, String text, int row, int col, int x, int y,
			boolean isSpri) {
		this(ImagesPacksack.getInstance().getImage(index), ImagesPacksack.getInstance()
				.getImage(index, row, col), text, row, col, x, y, isSpri);
		// Only sheet index 6 sets isCloseButton, which enlarges the touch box.
		isCloseButton = index == 6 ? true : false;
	}

	/**
	 * @param img
	 * @param imgs
	 * @param text
	 * @param row
	 * @param col
	 * @param isSpri
	 */
	public KkButton(LImage img, LImage[] imgs, String text, int row, int col,
			boolean isSpri) {
		this(imgs, text, img.getWidth() / row, img.getHeight() / col, 0, 0);
		// Compared by reference, so only the exact shared LLayer.BTN_CLOSE_IMG instance counts as
		// a close button.
		isCloseButton = img == LLayer.BTN_CLOSE_IMG ? true : false;
		needRemoveImg = true;
	}

	public KkButton(int index, String text, int row, int col, boolean isSpri) {
		this(ImagesPacksack.getInstance().getImage(index), ImagesPacksack.getInstance()
				.getImage(index, row, col), text, row, col, isSpri);
	}

	public void setImages(LImage[] images) {
		// Missing slots fall back to images[0], and a null array leaves all four slots null but
		// still passes them on. createUI uses slot 1 for the pressed look and slot 0 otherwise.
		LImage[] buttons = new LImage[4];
		if (images != null) {
			int size = images.length;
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
				// A four-element array is used as given, not copied.
				buttons = images;
				break;
			default:
				exception = true;
				break;
			}
		}
		if (!exception) {
			setImageUI(buttons, true);
		}
	}

	/**
	 * 按下倒计时刷新方法
	 */
	public void update(long timer) {
		// Because of the pre-decrement, the count of 5 set by processKeyPressed clears pressed on
		// the fifth call.
		if (pressedTime > 0 && --pressedTime <= 0) {
			pressed = false;
		}
	}

	/**
	 * 判断是否鼠标再按钮上
	 * 
	 * @return
	 */
	public boolean isTouchOver() {
		return over;
	}

	/**
	 * 判断是否按下了按钮
	 * 
	 * @return
	 */
	public boolean isTouchPressed() {
		return pressed;
	}

	public String getText() {
		return text;
	}

	public void setText(String st) {
		text = st;
	}

	protected void processTouchDragged() {
		// While the touch is held, pressed and over follow whether the touch point is inside the
		// button, so dragging off drops the pressed look.
		if (input.isTouchPressed(2)) {
			boolean flag = intersects(input.getTouchX(), input.getTouchY());
			over = pressed = flag;
		}
	}

	protected void processTouchClicked() {
		if (input.getTouchReleased() == 1) {
			doClick();
		}
	}

	public void doClick() {
	}

	public void downClick() {

	}

	public void upClick() {
	}

	protected void processTouchPressed() {
		if (input.getTouchPressed() == 0) {
			downClick();
			pressed = true;
		}
	}

	protected void processTouchReleased() {
		if (input.getTouchReleased() == 1) {
			upClick();
			pressed = false;
		}
	}

	protected void processTouchEntered() {
		over = true;
	}

	protected void processTouchExited() {
		pressed = false;
		over = false;
	}

	protected void processKeyPressed() {
		if (isSelected()) {
			// Acts only while the button is selected. It presses, starts the five-call countdown
			// and clicks at once, on key press rather than release.
			if (input.getKeyPressed() == 66) {
				pressedTime = 5;
				pressed = true;
				doClick();
			}
		}
	}

	protected void processKeyReleased() {
		if (isSelected()) {
			if (input.getKeyReleased() == 66) {
				pressed = false;
			}
		}
	}

	public void setPressedStatus(boolean pressed) {
		this.pressed = pressed;

	}

	public boolean isException() {
		return exception;
	}

	@Override
	public String getUIName() {
		return "Button";
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public LColor getFontColor() {
		return fontColor;
	}

	public void setFontColor(LColor fontColor) {
		this.fontColor = fontColor;
	}

	public int getOffsetLeft() {
		return offsetLeft;
	}

	public void setOffsetLeft(int offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public int getOffsetTop() {
		return offsetTop;
	}

	public void setOffsetTop(int offsetTop) {
	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {

		if (!isVisible()) {
			return;
		}
		// The component must be a KkButton, since the cast fails otherwise. Its state, offsets and
		// size, not this button's, choose the image and place the caption.
		KkButton button = (KkButton) component;
		// 设置slecte状态
		StatusUtils.setPressedStatus(this);
		// 未选中且有未选中图片时，绘制该图片
		if (!isSelect && unSelectImg != null) {
			g.drawImage(unSelectImg, x, y);
		} else if (buttonImage != null) {
			// Disabled, hovered and idle states all draw slot 0; only a press draws slot 1.
			if (!button.isEnabled()) {
				g.drawImage(buttonImage[0], x, y);
			} else if (button.isTouchPressed()) {
				g.drawImage(buttonImage[1], x, y);
			} else if (button.isTouchOver()) {
				g.drawImage(buttonImage[0], x, y);
			} else {
				g.drawImage(buttonImage[0], x, y);
			}
		}

		// ---------字体-------------
		if (text != null && !isDrawStroke) {

			LColor color = g.getColor();
			LFont old = g.getFont();
			g.setFont(font);
			g.setColor(fontColor);
			DrawUtils.drawStringStroke(g, text, button.getOffsetLeft() + x
					+ (button.getWidth() - font.stringWidth(text)) / 2,
					button.getOffsetTop() + y
							+ (button.getHeight() - font.getLineHeight()) / 2
							+ font.getLineHeight(), LColor.black);

			g.setFont(old);
			g.setColor(color);
		} else if (text != null && isDrawStroke) {

			LColor color = g.getColor();
			LFont old = g.getFont();
			g.setFont(font);
			if (isSelect) {
				g.setColor(fontColor);
			} else {
				g.setColor(LColor.white);
			}
			DrawUtils.drawStringStroke(g, text, button.getOffsetLeft() + x
					+ (button.getWidth() - font.stringWidth(text)) / 2,
					button.getOffsetTop() + y
							+ (button.getHeight() - font.getLineHeight()) / 2
							+ font.getLineHeight(), LColor.black);

			g.setFont(old);
			g.setColor(color);
		}

		// 绘制前景图片
		if (foreImg != null) {
			// Locks on the image object itself, so other code that synchronizes on the same image
			// cannot run while it is drawn.
			synchronized (foreImg) {
				g.drawImage(foreImg, (getWidth() - foreImg.getWidth()) / 2 + x
						+ foreOffsetX,
						(getHeight() - foreImg.getHeight()) / 2 + y
								+ foreOffsetY);

			}

		}

	}

	public boolean isDrawStroke() {
		return isDrawStroke;
	}

	public void setDrawStroke(boolean isDrawStroke) {
		this.isDrawStroke = isDrawStroke;
	}

	public LImage getUnSelectImg() {
		return unSelectImg;
	}

	public void setUnSelectImg(LImage unSelectImg) {
		this.unSelectImg = unSelectImg;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void dispose() {
		// Buttons built from a sheet pass false, all others pass true.
		super.dispose(!needRemoveImg);
	}

	public LImage getForeImg() {
		return foreImg;
	}

	public void setForeImg(LImage foreImg) {
		this.foreImg = foreImg;
	}

	public int getForeOffsetX() {
		return foreOffsetX;
	}

	public void setForeOffsetX(int foreOffsetX) {
		this.foreOffsetX = foreOffsetX;
	}

	public int getForeOffsetY() {
		return foreOffsetY;
	}

	public void setForeOffsetY(int foreOffsetY) {
		this.foreOffsetY = foreOffsetY;
	}

	public RectBox getCollisionBox() {
		if (isCloseButton) {
			// width * 2 / 2 equals width, so the box reaches one button size past each side: a
			// 40x40 close button at 100,100 gets a 120x120 box from 60,60.
			return new RectBox(screenX - getWidth() * 2 / 2, screenY - getHeight() * 2 / 2, getWidth() * 3, getHeight() * 3);
		}
		return super.getCollisionBox();
	}

	public static interface LButtonListener {
		boolean doClick();
	}
}
