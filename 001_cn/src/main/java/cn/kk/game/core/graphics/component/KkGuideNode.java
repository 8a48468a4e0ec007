/*
 * A labelled tile that draws a background with either a centred foreground image or an icon found
 * by iconId, then the name string centred below it. The name is drawn through a KkLabel with
 * stroke, a 20-point font and a gold tone.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;

public class KkGuideNode extends KkTwoImageNode {

	public String stringName = "";
	public KkLabel name;

	public KkGuideNode(LImage imgBg) {
		super(imgBg);
		name = new KkLabel("", 100);
		name.drawStroke = true;
		name.setFont(LFont.getFont(20));
		name.setColor(new LColor(218, 197, 125));
	}

	public KkGuideNode(LImage imgBg, LImage imgfore) {
		super(imgBg, imgfore);
		name = new KkLabel("", 100);
		name.drawStroke = true;
		name.setFont(LFont.getFont(20));
		name.setColor(new LColor(218, 197, 125));
	}

	public KkGuideNode(LImage imgBg, short icon) {
		// Passing a null foreground makes createUI take the icon branch.
		this(imgBg, null);
		this.iconId = icon;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (visible) {
			if (imgfore != null) {
				g.drawImage(imgBg, x, y);
				g.drawImage(imgfore, (imgBg.getWidth() - imgfore.getWidth()) / 2 + x, (imgBg.getHeight() - imgfore.getHeight()) / 2 + y);
			} else {
				// offx and offy shift the background to fit a larger icon. With a background 80
				// wide and an icon 100 wide, offx becomes -10. When the background is wider, offx
				// is 0. With no icon image the offsets stay 0 and the width defaults to 66.
				int offx = 0;
				int offy = 0;
				LImage iconImg = IconDrawer.getIconImage(iconId);
				int iconWidth = 66;
				if (iconImg != null) {
					iconWidth = iconImg.getWidth();
					offx = imgBg.getWidth() - iconImg.getWidth();
					offy = iconImg.getHeight() - imgBg.getHeight();
					if (offx > 0) {
						offx = 0;
					} else {
						offx = offx / 2;
					}
				}
				g.drawImage(imgBg, x + offx - 2, y + offy + 12);
				drawIcon(g, iconId, x + offx + offsetX + (imgBg.getWidth() - iconWidth) / 2, offsetY + y);
			}
			// The name is centred by string width and placed 10 pixels below the tile's height.
			name.createUI(g, x + (getWidth() - name.getFont().stringWidth(stringName)) / 2, getHeight() + y + 10, component, buttonImage, stringName);
		}
	}

	public String getStringName() {
		return stringName;
	}

	public void setStringName(String name) {
		this.stringName = name;
	}
}
