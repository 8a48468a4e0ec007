/*
 * Draws a speech-bubble panel: a KkBackground of type 4 sized to this component, a side image from
 * ImagesPacksack hung on the panel's lower edge, and the label wrapped inside a box inset by a
 * tenth of the width and height. On the first draw after construction, setLabel or setFont,
 * createUI measures the wrapped text. It clamps the result between minHeight and maxHeight,
 * resizes both itself and the panel, and sets isRightHeight so later frames skip the measurement.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 默认对话框(人物，支持源缩放)
 * 
 * 
 */
public class KkDialogChar extends LComponent {
    /**
     * 背景
     */
    LImage imgBg;

    /**
     * 显示的属性
     */
    private String label = "";

    /**
     * 最小高度
     */
    public int minHeight = 100;

    /**
     * 最大高度
     */
    public int maxHeight = 150;

    /**
     * 字体
     */
    private LFont font = LFont.getFont(20);
    /**
     * 颜色
     */
    private LColor color = LColor.white;

    /**
     * 透明度
     */
    private float alpha = 0.0f;

    /**
     * 是否计算了正确的高度值
     */
    public boolean isRightHeight = false;

    /**
     * 面板
     */
    KkBackground bg;

    /**
     * 小面板(有点像三角形)
     */
    LImage imgDialogSide;

    /**
     * 初始化
     * 
     * @param aWidth
     * @param aHeight
     */
    public KkDialogChar(int aWidth, int aHeight) {
        super(0, 0, aWidth, aHeight);
        bg =
            new KkBackground(aWidth, aHeight, 4);
        // The side image is drawn at x minus 12/54 of its width, centred vertically on the panel's
        // bottom edge.
        imgDialogSide = ImagesPacksack.getInstance().getImage(19);

    }

    /**
     * 显示
     * 
     * @param g
     * @param x
     * @param y
     * @param c
     * @param ui
     */
    public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
        if (visible) {
            // Saves the caller's font and color to restore at the end. The component's font is set
            // before measuring because the height depends on it.
            LFont oldFont = g.getFont();
            LColor oldColor = g.getColor();
            g.setFont(font);
            g.setColor(color);
            if (!isRightHeight) {
                // 计算最适合的高度
                int allHeight =
                    DrawUtils.getStringHeight(g, label, x, y, getWidth() * 4 / 5, maxHeight);
                // 注：直接改变本对象属性高度
                if (allHeight < minHeight) {
                    // With the defaults 100 and 150, a measured 40 gives 100, and a measured 120
                    // gives 150 because 100+120 exceeds the maximum. The sum minHeight+allHeight
                    // is kept only when allHeight is at least minHeight and the sum stays within
                    // maxHeight.
                    allHeight = minHeight;
                } else if (minHeight + allHeight > maxHeight) {
                    allHeight = maxHeight;
                } else {
                    allHeight = minHeight + allHeight;
                }
                // The panel and the component get the same height. The flag then stops
                // re-measuring until the label or font changes.
                bg.setHeight(allHeight);
                isRightHeight = true;
                setHeight(allHeight);
            }
            // 面板
            bg.createUI(g, x, y, c, ui);

            // 小面板
            g.drawImage(imgDialogSide, x - imgDialogSide.getWidth() * 12 / 54, bg.getHeight() + y
                - imgDialogSide.getHeight() / 2);
            // 标签
            if (alpha > 0 && alpha <= 1) {
                // An alpha in (0, 1] applies only to the text and is reset to 1.0 afterwards. The
                // default 0, or any value outside that range, draws the text with whatever alpha
                // the graphics already has.
                g.setAlpha(alpha);
                DrawUtils.drawStringLineWrap(g, label, x + getWidth() / 10, y + getHeight()
                    / 10, getWidth() * 4 / 5, getHeight() * 4 / 5);
                g.setAlpha(1.0f);
            } else {
                DrawUtils.drawStringLineWrap(g, label, x + getWidth() / 10, y + getHeight()
                    / 10, getWidth() * 4 / 5, getHeight() * 4 / 5);
            }
            // The panel and side image were drawn first, so the text lies on top; the caller's
            // font and color are restored here.
            g.setFont(oldFont);
            g.setColor(oldColor);
        }
    }

    public String getUIName() {
        return null;
    }

    // / ---------------- getters and setters

    /**
     * 获取面板
     * 
     * @return
     */
    public LImage getImgBg() {
        return imgBg;
    }

    /**
     * 设置面板
     * 
     * @param imgBg
     */
    public void setImgBg(LImage imgBg) {
        this.imgBg = imgBg;
    }

    /**
     * 获取侧面气泡图片
     * 
     * @return
     */
    public LImage getImgDialogSide() {
        return imgDialogSide;
    }

    /**
     * 设置侧面气泡图片
     * 
     * @param imgDialogSide
     */
    public void setImgDialogSide(LImage imgDialogSide) {
        this.imgDialogSide = imgDialogSide;
    }

    /**
     * 获得标签
     * 
     * @return
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置标签
     * 
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
        // Clearing the flag makes the next createUI re-measure and resize the bubble for the new
        // text.
        this.isRightHeight = false;
    }

    /**
     * 获得字体
     * 
     * @return
     */
    public LFont getFont() {
        return font;
    }

    /**
     * 设置字体
     * 
     * @param font
     */
    public void setFont(LFont font) {
        this.font = font;
        this.isRightHeight = false;
    }

    /**
     * 获得文字颜色
     * 
     * @return
     */
    public LColor getColor() {
        return color;
    }

    /**
     * 设置文字颜色
     * 
     * @param color
     */
    public void setColor(LColor color) {
        // Color does not change the measured height, so unlike setLabel and setFont this leaves
        // isRightHeight untouched.
        this.color = color;
    }

    /**
     * 获得透明度
     * 
     * @return
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * 设置透明度
     * 
     * @param alpha
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

}
