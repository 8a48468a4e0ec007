/*
 * Wraps a Print object that lays out and draws left-aligned message text at the position passed in
 * each frame. It uses this label's width as the wrap limit and its own font and colour, and puts
 * the graphics colour and font back afterwards. After drawing it compares the measured text height
 * with nodeHeight and reports changes through listenerHeightChange, so an owner can adjust its
 * layout. The one-argument message setters turn null into an empty string before passing it to
 * Print.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.HeightChangeListener;

/**
 * 提示性文本，自适应 高度
 *
 */
public class KkTipsLabel extends LComponent {
	/**
	 * 打印机
	 */
	private Print print;
	/**
	 * 消息的字体
	 */
	private LFont messageFont = LFont.getFont(20);
	/**
	 * 消息的颜色
	 */
	private LColor fontColor = LColor.green;

	/**
	 * 自动进行提示性文本的高度变化进行监听
	 */
	public HeightChangeListener listenerHeightChange;
	/**
	 * Height last accepted for change reporting. createUI calls the listener whenever a non-zero
	 * draw height differs from it, and within this class only setNextChangeHeight writes it.
	 */
	public int nodeHeight = 0;

	public KkTipsLabel(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
		// Print is created once from the initial location and size; createUI resets its position
		// and maximum width every frame, so later moves and resizes still take effect.
		print = new Print(this.getLocation(), this.getWidth(), this.getHeight());
		print.setMessageLength(Short.MAX_VALUE);
		print.setLeft(true);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent ui,
			LImage[] uiImage) {
		if (visible) {
			print.setX(x);
			print.setY(y);

			print.setMaxWidth(getWidth());
			LColor oldColor = g.getColor();
			LFont oldFont = g.getFont();
			g.setColor(fontColor);
			g.setFont(messageFont);
			print.draw(g, fontColor);
			// 计算当前的绘制高度，与原先的高度进行比较
			int offsetY = print.getDrawHeight();
			// Nothing is reported while Print measures zero height. Otherwise the listener gets at
			// least one line, e.g. a draw height of 12 with a font height of 20 reports 20.
			if (print.getDrawHeight() != 0) {
				if (nodeHeight != print.getDrawHeight()) {
					if (listenerHeightChange != null) {
						// 告诉记录高度变化的监听者
						this.listenerHeightChange
								.changeHeight(offsetY < print.getFontHeight() ? print
										.getFontHeight() : offsetY);
					}
				}
			}
			// 回复原来的状态
			g.setColor(oldColor);
			g.setFont(oldFont);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * 直接获取打印的高度，用于布局调整
	 * 
	 * @return
	 */
	public int getDrawHeight() {
		return print.getDrawHeight();
	}

	/**
	 * 设定消息是不是要显示完
	 * 
	 * @param isHoldMessage
	 */
	public void setMessage(String message,
			boolean isHoldMessage) {
		// Unlike the one-argument forms, this passes the message to Print without replacing null.
		print.setMessage(message, isHoldMessage);
	}

	/**
	 * 设定消息，并完整显示
	 */
	public void setMessage(String message) {
		String msg = message == null ? "" : message;
		print.setMessage(msg, true);
	}
	
	public String getMessage(){
		return print.getMessage();
	}

	public void setStrokeColor(LColor lc) {
		print.setStrokeColor(lc);
	}

	public void setLabel(String message) {
		String msg = message == null ? "" : message;
		print.setMessage(msg, true);
	}

	public int allWidth() {
		// Measures the whole message as one string in messageFont, ignoring wrapping, and gives 0
		// if the font or the message is null.
		return this.messageFont != null && print.getMessage() != null ? messageFont
				.stringWidth(print.getMessage()) : 0;
	}

	public HeightChangeListener getListenerHeightChange() {
		return listenerHeightChange;
	}

	public void setListenerHeightChange(
			HeightChangeListener listenerHeightChange) {
		this.listenerHeightChange = listenerHeightChange;
	}

	/**
	 * 获取字体的样式
	 * 
	 * @return
	 */
	public LFont getMessageFont() {
		return messageFont;
	}

	public void setMessageFont(LFont messageFont) {
		this.messageFont = messageFont;
	}

	public LColor getFontColor() {
		return fontColor;
	}

	public void setFontColor(LColor fontColor) {
		this.fontColor = fontColor;
	}

	@Override
	public void setLocation(double dx, double dy) {
		super.setLocation(dx, dy);
	}

	@Override
	public void setX(Integer x) {
		super.setX(x);
	}

	@Override
	public void setX(double x) {
		super.setX(x);
	}

	@Override
	public void setY(Integer y) {
		super.setY(y);
	}

	@Override
	public void setY(double y) {
		super.setY(y);
	}

	@Override
	public void setLocation(Vector2D location) {
		super.setLocation(location);
	}

	/**
	 * 说是可以进行下一次的高度的变化处理
	 */
	public void setNextChangeHeight() {
		nodeHeight = 0;
	}

	public boolean isLimitDraw() {
		return print.isLimitDraw();
	}

	public void setLimitDraw(boolean isLimitDraw) {
		print.setLimitDraw(isLimitDraw);
	}

	public boolean isSingleLine() {
		return print.isSingleLine();
	}

	public void setSingleLine(boolean isSingleLine) {
		print.setSingleLine(isSingleLine);
	}

}
