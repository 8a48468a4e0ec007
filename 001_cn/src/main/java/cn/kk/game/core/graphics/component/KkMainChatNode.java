/*
 * Draws the main-screen chat strip as two stacked message views that share one 16-size font: a
 * two-line view drawn 30 pixels below the given y and a one-line view drawn 4 pixels below it
 * inside a clipped band. On each visible draw, every view first gets its wrap width, position and
 * font again and is then drawn. The static ishore flag is true only while the one-line view is
 * being built or drawn, so code reached from those calls can tell the two views apart.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.utils.GetByCondition;

/**
 * 主场景
 */
public class KkMainChatNode extends LComponent {
    public LFont font = LFont.getFont(16);
    int oneWidth = 68;
    int oneHeight = 66;
    public KkChatSeeNode mainSeeNode;
    public static boolean ishore = false;
    public KkChatSeeNode horeSeeNode;
    public static byte showType = 0;

    public KkMainChatNode() {
        super(0, 0, 408, 80);
        init();
    }

    private void init() {
        elastic = true;

        mainSeeNode = new KkChatSeeNode(this.getWidth(), 54);
        mainSeeNode.setDrawMaxLine(2);
        mainSeeNode.setLimitLength(OneDetailString.mainScreenMessgeLength);
        mainSeeNode.setAutoRefreshMode(true);
        mainSeeNode.setShowType(0);

        KkMainChatNode.ishore = true;
        horeSeeNode = new KkChatSeeNode(this.getWidth(), 26);
        horeSeeNode.setDrawMaxLine(1);
        horeSeeNode.setLimitLength(OneDetailString.mainScreenMessgeLength);
        horeSeeNode.setAutoRefreshMode(true);
        horeSeeNode.setShowType(5);
        KkMainChatNode.ishore = false;
    }

    @Override
    public void createUI(LGraphics g, int x, int y, LComponent component,
                         LImage[] buttonImage) {
        if (visible) {
            elastic = true;

            // The wrap width leaves a margin of two space widths; with the 408-wide node and a
            // space 8 pixels wide, lines wrap at 392.
            mainSeeNode.print.setMaxWidth(getWidth() - font.charWidth(' ')
                    - font.charWidth(' '));

            mainSeeNode.print.setLocation(x, y + 30);
            mainSeeNode.setMessageFont(font);

            mainSeeNode.createUI(g, x, y + 30, component, buttonImage);

            KkMainChatNode.ishore = true;
            // The previous clip is saved so it can be restored after the one-line view draws; the
            // band covers 12 pixels above y down to 23 pixels below it.
            Rect rect = g.getClip();
            g.clipRect(x, y - 12, getWidth(), 35);

            // {饮用神圣泉水恭喜**获得(黄)**
            horeSeeNode.print.setMaxWidth(getWidth() - font.charWidth(' ')
                    - font.charWidth(' '));

            horeSeeNode.print.setLocation(x, y + 4);
            horeSeeNode.setMessageFont(font);

            horeSeeNode.createUI(g, x, y + 4, component, buttonImage);

            g.setClip(rect);

            KkMainChatNode.ishore = false;
            // Once the one-line view reports it has finished showing, it is hidden and stops
            // drawing until something makes it visible again.
            if (horeSeeNode.isShowOver) {
                horeSeeNode.setVisible(false);
            }

            // Called once per visible draw of this strip, after both views are drawn.
            GetByCondition.displayNextFaceFrame();
        }
    }

    @Override
    public String getUIName() {
        return null;
    }

}
