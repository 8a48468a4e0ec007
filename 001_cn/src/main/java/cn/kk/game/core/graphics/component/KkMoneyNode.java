/*
 * Draws a currency badge: an optional shared background, then a currency icon and a stroked
 * 20-size text label that are centred together across the node's width.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkMoneyNode extends LComponent {

    /**
     * Loaded once when the class initialises; the single-argument constructor takes its size from
     * this image.
     */
    public static LImage bgImg = ImagesPacksack.getInstance().getImage(18);
    public LImage preImg;
    public KkLabel textLabel;

    public KkMoneyNode(LImage preImg) {
        this(bgImg.getWidth(), bgImg.getHeight(), preImg);
    }

    public KkMoneyNode(int width, int height, LImage img) {
        super(0, 0, width, height);
        this.preImg = img;
        textLabel = new KkLabel("", width);
        textLabel.drawStroke = true;
        textLabel.setFont(LFont.getFont(20));
    }

    /**
     * Setting this skips only the background; the layout still centres within the node's width.
     */
    public boolean isNoBg = false;

    @Override
    public void createUI(LGraphics g, int x, int y, LComponent component,
                         LImage[] buttonImage) {
        if (!visible)
            return;
        if (!isNoBg) {
            g.drawImage(bgImg, x, y);
        }
        // 画货币图标
        int preWidth = preImg != null ? preImg.getWidth() : 0;
        // allWidth is the icon width plus the label's text width. With a 120-wide node, a 24-wide
        // icon and 40 pixels of text, the icon starts 28 pixels in and the text at 54, after a
        // 2-pixel gap that is not counted in allWidth.
        int allWidth = preWidth + textLabel.allWidth();
        if (preImg != null)
            g.drawImage(preImg, x + (getWidth() - allWidth) / 2, y);

        // 货币数值
        textLabel.createUI(g, x + (getWidth() - allWidth) / 2
                        + preWidth + 2, y + textLabel.getFont().getLineHeight(),
                component, buttonImage);
    }

    @Override
    public String getUIName() {
        return null;
    }

}
