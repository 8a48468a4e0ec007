/*
 * Draws a background image with a name on the left and a value to its right, each in its own
 * colour. The component takes its size from that image. Text positions are worked out at each draw
 * from the image width and the font metrics; the setters just store new values.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;

public class KkLabelButton extends LComponent{

	/**
	 * The image fixes the component size at construction; setBgImage later changes the drawn image
	 * but not the size.
	 */
	LImage bgImage;
	private String name = "";
	private String value = "";
	private LFont font = LFont.getFont(18);
	private LColor leftColor = LColor.white;
	private LColor rightColor = LColor.white;
	public KkLabelButton(int x, int y, LImage img, String name, String value){
		// img must not be null, since its size is read here.
		super(x, y, img.getWidth(), img.getHeight());
		bgImage = img;
		this.name = name;
		this.value = value;
	}
	
	public KkLabelButton(int x, int y, LImage bgImage2) {
		this(x, y, bgImage2, "", "");
	}
	
	public KkLabelButton(LImage bgImage2) {
		this(0, 0, bgImage2);
	}

	public KkLabelButton(LImage bgImage2, String name,String value) {
		this(0, 0, bgImage2, name,value);
	}

	@Override
	public void createUI(LGraphics g, int x, int y,
			LComponent component, LImage[] buttonImage) {
		if(visible){
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			g.setColor(leftColor);
			// The background is drawn first so the text lands on top.
			g.drawImage(bgImage, x, y);
			
			// The name starts a tenth of the image width in, less 2 pixels, and passes black and 1
			// as extra drawing arguments. Its baseline uses the same centring formula as KkLabel.
			DrawUtils.drawStringStroke(g, name, x + bgImage.getWidth()/10 - 2,(getHeight() - font.getLineHeight())/2 + y + font.getLineHeight(),
					LColor.black,1
					);
			g.setColor(rightColor);
			
			// The value moves a further half of (width + name width - value width): with width
			// 200, name 40 and value 60 that is 90 past the name's start.
			DrawUtils.drawStringStroke(g, value, x + bgImage.getWidth()/10 - 2 + (getWidth() + font.stringWidth(name) - font.stringWidth(value)) / 2,
					(getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight());
			
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	public LImage getBgImage() {
		return bgImage;
	}

	public void setBgImage(LImage bgImage) {
		this.bgImage = bgImage;
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	/**
	 * getColor and setColor act on leftColor, the name colour.
	 */
	public LColor getColor() {
		return leftColor;
	}

	public void setColor(LColor color) {
		this.leftColor = color;
	}

	
	public LColor getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(LColor leftColor) {
		this.leftColor = leftColor;
	}

	public LColor getRightColor() {
		return rightColor;
	}

	public void setRightColor(LColor rightColor) {
		this.rightColor = rightColor;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValue(int value) {
		// Stores the number as decimal text.
		this.value = new StringBuilder().append(value).toString();
	}
	
	
}
