/*
 * Draws an image button in one of three modes. Mode 0 draws a background, icon and caption image;
 * mode 1 adds text; mode 2 uses a normal and pressed background pair plus text. Drawing and
 * visibility both depend on the guide entry for guideIndex. createUI draws only while GuideButton
 * has a visible entry for that index and otherwise sets visible to false, and isVisible also
 * requires GuideButton.isContain. Each constructor derives the button size from its images.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.DrawUtils;

/********************************************************************************
 * 选图按钮
 ********************************************************************************/

public class KkImageButton extends KkButton{
	

	/**
	 * Looked up in GuideButton on every draw and every visibility check. It defaults to 0.
	 */
	private byte guideIndex;					//新手指引(按钮)下标index
	//选图按钮图标
	LImage[] bgImages = null;
	
	private boolean isSelect = false;
	/**
	 * row and col divide the background width and height in mode 0 and in the first constructor,
	 * so they must not be zero.
	 */
	int row = 1;
	int col = 1;
	/** 0:bgImage + iconImage 1:bgImage + 文字 2：bitmap[0][1] + 文字*/
	public int mode = 0;
	/**
	 * Text drawn in modes 1 and 2, using font.
	 */
	public String funcString = "";
	public LFont font = LFont.getFont(20);
	public LColor mode1Color = LColor.buttonColor;
	public LColor mode2Color = LColor.darkColor;
	/**
	 * Set by setIconOffset and added to the icon position in all three modes.
	 */
	private int iconOffsetX = 0;
	private int iconOffsetY = 0;
	
	LImage bgImage;
	LImage iconImage;
	LImage charSelectImage;
	LImage charUnSelectImage;
	
	
	/**
	 *带背景、图标和文字图片的按钮
	 *@param x: 横放位置
	 *@param y  : 竖放位置
	 * @param bgImageIn: 背景图
	 * @param iconImageIn: 图标素材
	 * @param SelectImageIn
	 * @param UnSelectImageIn
	 * @param row
	 * @param col
	 * */
	public KkImageButton(int x,int y,LImage bgImageIn,LImage[] bgImages, int row, int col, LImage iconImageIn,
			LImage SelectImageIn,LImage UnSelectImageIn) {
		// Example: a 200-pixel background with row 2 and an 80-pixel icon gives a width of 100 +
		// 20 = 120, and the height is the icon's height. mode keeps its default of 0.
		super("", x, y, bgImageIn.getWidth() / row + iconImageIn.getWidth() / 4,
				iconImageIn.getHeight());
		this.bgImage = bgImageIn;
		this.row = row;
		this.col = col;
		this.bgImages = bgImages;
		this.iconImage = iconImageIn;
		this.charSelectImage = SelectImageIn;
		this.charUnSelectImage = UnSelectImageIn;
	}
	
	/**
	 * 按钮带背景
	 * @param bgImageIn
	 * @param iconImageIn
	 * @param SelectImageIn
	 */
	public KkImageButton(LImage bgImageIn,LImage iconImageIn,
			LImage SelectImageIn){
		super("", 0, 0,bgImageIn.getWidth(),bgImageIn.getHeight());
		mode = 0;
		this.bgImage = bgImageIn;
		this.iconImage = iconImageIn;
		this.charSelectImage = SelectImageIn;
		elastic = false;
	}
	
	/**
	 * 按钮带文字
	 * @param bgImageIn
	 * @param iconImageIn
	 * @param funcString
	 */
	public KkImageButton(LImage bgImageIn,LImage iconImageIn, 
			 String funcString) {
		// Width is the background plus half the icon.
		super("", 0, 0, bgImageIn.getWidth()+iconImageIn.getWidth()/2, bgImageIn.getHeight());
		mode = 1;
		this.funcString = funcString;
		this.bgImage = bgImageIn;
		this.iconImage = iconImageIn;
		elastic = false;
	}
	/**
	 * 按钮带文字
	 * @param bgImageIns
	 * @param iconImageIn
	 * @param funcString
	 */
	public KkImageButton(LImage[] bgImageIns,LImage iconImageIn, 
			 String funcString) {
		// Width is the first background plus three quarters of the icon, and the height is the
		// icon's height.
		super("", 0, 0, bgImageIns[0].getWidth()+iconImageIn.getWidth()*3/4, iconImageIn.getHeight());
		this.bgImages = bgImageIns;
		this.iconImage = iconImageIn;
		mode = 2;
		this.funcString = funcString;
		elastic = false;
	}
	
	public KkImageButton(LImage bgImageIn, LImage[] bgImages, int row, int col, LImage iconImageIn, LImage charSelectImageIn,
			LImage charUnSelectImageIn) {
		this(0, 0, bgImageIn, bgImages, row, col, iconImageIn, charSelectImageIn, charUnSelectImageIn);
	}
	
	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent JComponent, LImage[] imageList) {
		GuideButton guildButton = GuideButton
				.getGuideButton(guideIndex);
		if (guildButton != null && guildButton.isVisible) {
			if(mode == 0){
				// Stores an origin on bgImage, whose y value is read back below to place the
				// caption image. The background itself is right-aligned to the button and centred
				// vertically.
				bgImage.setOrix(getWidth() + offsetX - bgImage.getWidth() / row);									//父容器视点的X轴偏移
				bgImage.setOriy(getHeight() - bgImage.getHeight() / col + offsetY);	
				g.drawImage(bgImage, getWidth() + offsetX - bgImage.getWidth(),
						(getHeight() - bgImage.getHeight()) / 2 + offsetY);
				
				g.drawImage(iconImage, iconOffsetX+offsetX, iconOffsetY+offsetY+(getHeight()-iconImage.getHeight()) / 2);
				int desty = bgImage.getOriy()+(bgImage.getHeight()-charSelectImage.getHeight())/3;
				// Centres the caption over the button width plus the icon width. For example,
				// width 120, icon 80 and caption 60 place it at offsetX + 70.
				g.drawImage(charSelectImage, ((getWidth() + iconImage.getWidth()-charSelectImage.getWidth())/2 + offsetX),desty);
			}else if (mode == 1) {
				g.drawImage(bgImage, getWidth() + offsetX - bgImage.getWidth(),
						(getHeight() - bgImage.getHeight()) / 2 + offsetY);
				g.drawImage(iconImage, iconOffsetX+offsetX, iconOffsetY+offsetY+(getHeight()-iconImage.getHeight()) / 2);
				// Saves the font and colour and restores them afterwards, so later drawing is not
				// affected.
				LFont oldFont = g.getFont();
				LColor oldColor = g.getColor();
				g.setFont(font);
				g.setColor(mode1Color);
				// Centres the text in the area right of 90% of the icon, with the baseline one
				// line height below the vertically centred line top. For example, icon 80, width
				// 200 and text 60 give x = 72 + 34 = 106; height 60 and line height 20 give y =
				// 40.
				DrawUtils.drawStringStroke(g, funcString, (iconImage.getWidth()*9/10+offsetX + (getWidth()-iconImage.getWidth()*9/10 - font.stringWidth(funcString))/2), (offsetY + (getHeight()-font.getLineHeight()) / 2+font.getLineHeight()));
				g.setFont(oldFont);
				g.setColor(oldColor);
			}else if (mode == 2) {
				// Reads the pressed state from the parent passed in, so callers must pass a
				// KkImageButton in mode 2.
				KkImageButton button = (KkImageButton) JComponent;
				if (bgImages!=null) {
					if (button.isTouchPressed()) {
						// When pressed, shows the second background if one exists, placed using
						// the first image's size.
						if (bgImages.length > 1) {
							g.drawImage(bgImages[1], getWidth() + offsetX - bgImages[0].getWidth(),
									(getHeight() - bgImages[0].getHeight()) / 2 + offsetY);
						}else {
							g.drawImage(bgImages[0], getWidth() + offsetX - bgImages[0].getWidth(),
									(getHeight() - bgImages[0].getHeight()) / 2 + offsetY);
						}
					}else {
						g.drawImage(bgImages[0], getWidth() + offsetX - bgImages[0].getWidth(),
								(getHeight() - bgImages[0].getHeight()) / 2 + offsetY);
					}
				}
				
				g.drawImage(iconImage, iconOffsetX+offsetX, iconOffsetY+offsetY+(getHeight()-iconImage.getHeight()) / 2);
				
				// The text is drawn twice at the same spot, first in mode1Color and then in
				// mode2Color.
				g.setFont(font);
				g.setColor(mode1Color);
				DrawUtils.drawStringStroke(g, funcString, (iconImage.getWidth()*9/10+offsetX + (getWidth()-iconImage.getWidth()*9/10 - font.stringWidth(funcString))/2), (offsetY + (getHeight()-font.getLineHeight()) / 2+font.getLineHeight()));
				LFont oldFont = g.getFont();
				LColor oldColor = g.getColor();
				g.setFont(font);
				g.setColor(mode2Color);
				DrawUtils.drawStringStroke(g, funcString, (iconImage.getWidth()*9/10+offsetX + (getWidth()-iconImage.getWidth()*9/10 - font.stringWidth(funcString))/2), (offsetY + (getHeight()-font.getLineHeight()) / 2+font.getLineHeight()));
				g.setFont(oldFont);
				g.setColor(oldColor);
			}
	         
		} else {
			// Hides the button when there is no visible guide entry, and nothing in this class
			// turns it back on.
			visible = false;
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

	public LImage getIconImage() {
		return iconImage;
	}

	public void setIconImage(LImage iconImage) {
		this.iconImage = iconImage;
	}

	public LImage getCharUnSelectImage() {
		return charUnSelectImage;
	}

	public void setCharUnSelectImage(LImage charUnSelectImage) {
		this.charUnSelectImage = charUnSelectImage;
	}

	public LImage getCharSelectImage() {
		return charSelectImage;
	}

	public void setCharSelectImage(LImage charSelectImage) {
		this.charSelectImage = charSelectImage;
	}
	
	@Override
	public boolean isSelect() {
		return isSelect;
	}
	
	@Override
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public void dispose() {
		// Drops the image references before the parent cleanup runs.
		bgImage = null;
		iconImage = null;
		charUnSelectImage = null;
		charSelectImage = null;
		bgImages = null;
		super.dispose();
	}
	
	public void setIconOffset(int type) {
		// Only types 1, 12, 13, 14 and 19 change the offsets; any other type leaves the previous
		// offsets in place.
		switch (type) {
		case 1:
			iconOffsetX = 0;
			iconOffsetY =  - 3;
			break;
		case 12:
			iconOffsetX = 4;
			iconOffsetY =  - 2;
			break;
		case 13:
			iconOffsetX = 3;
			iconOffsetY =  - 3;
			break;
		case 14:
			iconOffsetX = 2;
			iconOffsetY =  - 2;
			break;
		case 19:
			iconOffsetX = 2;
			iconOffsetY =  - 2;
			break;
		}
	}
	
	@Override
	public boolean isVisible() {
		// Both the button's own flag and a GuideButton entry for guideIndex are required.
		if (!super.isVisible()) {
			return false;
		}
		
		if (!GuideButton.isContain(guideIndex)) {
			return false;
		}
		
		return true;
	}

	/***
	 * 获取引导按钮下标index
	 */
	public byte getGuideIndex() {
		return guideIndex;
	}
	
	/***
	 * 设置引导按钮下标index
	 * 
	 * @param guildButtonIndex
	 */
	public void setGuideIndex(byte guildButtonIndex) {
		this.guideIndex = guildButtonIndex;
	}
	
	public void setGuideNone()
	{
		// Sets the index back to 0, the field's default.
		this.guideIndex = 0;
	}
	
	public void setString(String string){
		// Replaces the text drawn in modes 1 and 2.
		funcString = string;
	}
}
