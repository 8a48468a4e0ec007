/*
 * Runs a three-step guide that announces the elite dungeon. Step 0 shows a reel text banner, step
 * 1 clears the display while getGdNpc points at NPC 14, and step 2 shows a pointing bubble at a
 * fixed spot. guideStep is static, shared by every instance and the static getGdNpc, and the
 * constructor does not reset it. Each updateLayerInfo call advances one step; reaching MAX_STEP
 * records guide 31 as finished, disposes every node, detaches the layer through GuideData and
 * clears isGuiding. createUI paints the children first, then a highlight rectangle that is drawn
 * only when guideStep is 3.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkMengBanLackRectNode;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.KkUserGuideHandNode;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;

import java.util.ArrayList;
import java.util.List;

public class GdJingYingLayer extends LLayer {

    public KkUserGuideBgNode arrowNineNode;
    public KkUserGuideBgNode arrowNineNodeVice;
    public KkUserGuideHandNode handNode;
    public KkUserGuiderReelNode reelNode;

    public KkMengBanLackRectNode mbanNode;
    /**
     * 保存当前npc
     */
    public static Npc guideNpc;

    /** 总的步骤 */
    public static int MAX_STEP = 3;

    /** 指向View的原点坐标X */
    public static int layerW = 10;
    /** 指向View的原点坐标Y */
    public static int layerH = 10;

    public XYJScreen xyjScreen;

    public final static StringDraw[] strDraw;

    static {
        // The three texts set MAX_STEP below, and each line gets the size-22 font.
        strDraw = new StringDraw[3];
        strDraw[0] = new StringDraw("恭喜您开启了精英副本！\n挑战精英副本可以获得更好的装备");
        // Step 1 text is empty; at that step setShowItem gets all flags false, so no bubble is
        // built from it.
        strDraw[1] = new StringDraw("");
        strDraw[2] = new StringDraw("点击领取任务");
        MAX_STEP = strDraw.length;
        for (int i = 0; i < strDraw.length; i++) {
            for (int j = 0; j < strDraw[i].textList.size(); j++)
                strDraw[i].textList.get(j).setFont(LFont.getFont(22));
        }
    }

    public GdJingYingLayer(XYJScreen xyjScreen) {
        super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
        this.xyjScreen = xyjScreen;
        init();
    }

    private void init() {
        // Step 0 uses the reel node rather than a bubble; no arrow node exists until step 2.
        reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
        add(reelNode);
    }

    /** 指向方向 */
    public static byte direct[] = {0,0,1};

    /** 指向View的原点坐标X */
    public static int locX[] = {-2,1000,320,};
    /** 指向View的原点坐标Y */
    public static int locY[] = {-2,1000,290};

    @Override
    public void createUI(LGraphics g) {
        // The highlight is drawn after the children, so it lies on top of them.
        super.createUI(g);
        creatRectUI(g);
    }

    /**
     * 返回指向npc的对象
     */
    public static Npc getGdNpc() {
        // Only step 1 returns an NPC: NPC 14, looked up on each call and not stored in guideNpc.
        if (1 == guideStep) {
            return Npc.getNpc((short) 14);
        }
        return null;
    }

    public static int fontH = 0;

    /** 当前步骤 */
    public static int guideStep = 0;

    /**
     * 更新步骤之后的显示逻辑
     */
    public void updateLayerInfo() {
        // After the increment, 1 hides everything, 2 shows the arrow bubble, and reaching 3 takes
        // the finishing branch.
        guideStep++;
        if (guideStep < MAX_STEP) {
            if (arrowNineNodeVice != null) {
                remove(arrowNineNodeVice);
                arrowNineNodeVice = null;
            }
            switch (guideStep) {
                case 1:
                    // With all flags false, the reel gets empty text and is hidden; the arrow,
                    // hand and overlay are hidden only if they exist.
                    setShowItem(false, false, false, false);
                    break;
                case 2:
                    // Builds the bubble for step 2 with direction 1 at (320, 290).
                    setShowItem(true, false, false, false);
                    break;
            }
        } else {
            // Finish: the null checks skip nodes that were never created; each existing node is
            // removed, disposed and cleared.
            GuideData.setGuideFinished(31);

            if (arrowNineNode != null) {
                remove(arrowNineNode);
                arrowNineNode.dispose();
                arrowNineNode = null;
            }
            if (reelNode != null) {
                remove(reelNode);
                reelNode.dispose();
                reelNode = null;
            }
            if (handNode != null) {
                remove(handNode);
                handNode.dispose();
                handNode = null;
            }
            if (mbanNode != null) {
                remove(mbanNode);
                mbanNode.dispose();
                mbanNode = null;
            }
            // Detaches through the GuideData reference, then disposes; clearing the reference and
            // isGuiding marks that no guide is running.
            xyjScreen.removeComponent(GuideData.layerGdJingYing);
            dispose();
            GuideData.layerGdJingYing = null;
            GuideData.isGuiding = false;
        }
    }

    /**
     * 通过设置 arrowNineNode reelNode handNode mbanNode 的boolean来改变4个节点显示与隐藏
     * 
     * @param isShowArrowNine
     * @param isShowReel
     * @param isShowHand
     * @param isShowMban
     */
    private void setShowItem(boolean isShowArrowNine, boolean isShowReel, boolean isShowHand, boolean isShowMban) {
        // Unlike the hide branch, replacing the bubble disposes the previous one before building
        // the new one.
        if (isShowArrowNine) {
            if (arrowNineNode != null) {
                remove(arrowNineNode);
                arrowNineNode.dispose();
                arrowNineNode = null;
            }
            arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
            add(arrowNineNode);
            arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
            arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
        } else {
            if (arrowNineNode != null) {
                arrowNineNode.setStrNode(new StringDraw(""));
                arrowNineNode.setVisible(false);
            }
        }

        if (isShowReel) {
            // The reel is reused if it exists, and its position is left where it was.
            if (reelNode == null) {
                reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
                add(reelNode);
            } else {
                reelNode.setStrNode(strDraw[guideStep]);
            }
            reelNode.setNodeWidth(strDraw[guideStep]);
        } else {
            if (reelNode != null) {
                reelNode.strNode.setStringDraw(new StringDraw(""));
                reelNode.setVisible(false);
            }
        }

        if (isShowHand) {
            // Hand path from (80, 400) to (235, 250); a reused hand is moved, retargeted and shown
            // again.
            int handStX = 80;
            int handStY = 400;
            int handEndX = 235;
            int handEndY = 250;
            if (handNode == null) {
                handNode = new KkUserGuideHandNode(handStX, handStY, handEndX, handEndY);
                add(handNode);
            } else {
                handNode.setLocation(handStX, handStY);
                handNode.setEndX(handEndX);
                handNode.setEndY(handEndY);
                handNode.setVisible(true);
            }

        } else {
            if (handNode != null) {
                handNode.setVisible(false);
            }
        }

        if (isShowMban) {
            // Rects use left, top, right, bottom order; the overlay is created once, and later
            // calls only reset its location to the origin.
            Rect rect1 = new Rect(377, 82, 452, 148);
            Rect rect2 = new Rect(250, 154, 326, 220);
            if (mbanNode == null) {
                List<Rect> rectList = new ArrayList<Rect>();
                rectList.add(rect1);
                rectList.add(rect2);
                mbanNode = new KkMengBanLackRectNode(rectList);
                add(mbanNode);
            }
            mbanNode.setLocation(0.0, 0.0);
        } else {
            if (mbanNode != null) {
                mbanNode.setVisible(false);
            }
        }

    }

    /**
     * Returns false for every click, whatever the coordinates or step.
     */
    public boolean onClick(int mx, int my) {

        return false;
    }

    /**
     * 划出矩形
     * 
     * @param g
     */
    public void creatRectUI(LGraphics g) {
        // A left edge of 1000 means there is nothing to draw; only step 3 replaces it with (555,
        // 120)-(760, 415), a box 205 wide and 295 high.
        Rect rect = new Rect(1000, 1000, 755, 415);
        if (guideStep == 3) {
            rect.set(555, 120, 760, 415);
            
        }
        // Any step other than 3 returns here without touching the graphics state.
        if (rect.left >= 1000) {
            return;
        }
        LColor color = g.getColor();
        g.setColor(GuideData.rectColor);
        // Outlines at the rect, one pixel outside it and one pixel inside it give a three-pixel
        // border; the saved color is restored afterwards.
        g.drawRect(rect.left, rect.top, rect.width(), rect.height());
        g.drawRect(rect.left - 1, rect.top - 1, rect.width() + 2, rect.height() + 2);
        g.drawRect(rect.left + 1, rect.top + 1, rect.width() - 2, rect.height() - 2);
        g.setColor(color);
    }

    /**
     * 设置为完成状态
     */
    public void setFinished() {
        // The step becomes 3, then 4 after the increment in updateLayerInfo; 4 is not below 3, so
        // the guide finishes.
        setGuideStep(MAX_STEP);
        updateLayerInfo();
    }

    /* 设置当前步骤 */
    public void setGuideStep(int step) {
        // Writes the shared static counter, which also changes what getGdNpc and creatRectUI see.
        guideStep = step;
    }

}
