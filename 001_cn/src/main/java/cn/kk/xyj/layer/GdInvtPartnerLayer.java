/*
 * Runs a three-step on-screen guide toward recruiting a new partner, using one full-screen layer
 * that holds a pointing text bubble and, on step 2, a second bubble. The step counter guideStep is
 * static, so every instance and the static getGdNpc share it; the constructor resets it to 0 and
 * shows the first bubble. Each updateLayerInfo call advances one step and rebuilds the bubble from
 * the strDraw, direct, locX and locY entries at that index. Once the counter reaches MAX_STEP, the
 * layer records guide 10 as finished, disposes its nodes, detaches itself from the screen and
 * clears the GuideData references.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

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

public class GdInvtPartnerLayer extends LLayer {

    /**
     * Bubble for the current step; it is replaced rather than updated whenever the step changes.
     */
    public KkUserGuideBgNode arrowNineNode;
    /**
     * Extra bubble for the recruitment-conditions text, built only on step 2 and removed at the
     * start of the next step change.
     */
    public KkUserGuideBgNode arrowNineNodeVice;
    public KkUserGuideHandNode handNode;
    public KkUserGuiderReelNode reelNode;

    /**
     * Overlay with two cut-out rectangles, built only when setShowItem is asked to show it.
     */
    public KkMengBanLackRectNode mbanNode;
    /**
     * 保存当前npc
     */
    public static Npc guideNpc;

    /** 总的步骤 */
    public static int MAX_STEP = 3;

    /**
     * Owning screen, used to route clicks and to detach this layer when the guide ends.
     */
    public XYJScreen xyjScreen;

    /**
     * One text per step, indexed by guideStep; its length sets MAX_STEP, so adding a step also
     * needs matching entries in direct, locX and locY.
     */
    public static final StringDraw[] strDraw = new StringDraw[]{new StringDraw("点击前往驿站\n招募新伙伴"), new StringDraw("点击驿站"),
            new StringDraw("点击邀请")};
    public static final StringDraw strDrawvice2 = new StringDraw("这是招募条件");

    static {
        // Ties the step count to the text array, replacing the initial 3 (here the values are
        // equal).
        MAX_STEP = strDraw.length;
        for (int i = 0; i < strDraw.length; i++) {
            // Every line of every step text, and the single line of the extra bubble, gets the
            // size-22 font.
            for (int j = 0; j < strDraw[i].textList.size(); j++)
                strDraw[i].textList.get(j).setFont(LFont.getFont(22));
        }
        strDrawvice2.textList.get(0).setFont(LFont.getFont(22));

    }

    public GdInvtPartnerLayer(XYJScreen xyjScreen) {
        super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
        this.xyjScreen = xyjScreen;
        init();
    }

    private void init() {
        // The reset is needed because guideStep is static and may still hold the last step of an
        // earlier run.
        guideStep = 0;
        // Step 0 bubble uses direction 0 and is placed at (730, 70).
        arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
        add(arrowNineNode);
        arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
    }

    /** 指向方向 */
    public static byte direct[] = {0, 1, 2};

    /** 指向View的原点坐标X */
    public static int layerW = 10;
    /** 指向View的原点坐标Y */
    public static int layerH = 10;

    /** 指向View的原点坐标X */
    public static int locX[] = {730, 320, 560};
    /** 指向View的原点坐标Y */
    public static int locY[] = {70, 230, 100};

    @Override
    public void createUI(LGraphics g) {
        super.createUI(g);
    }

    /**
     * 返回指向npc的对象
     */
    public static Npc getGdNpc() {
        // Only step 0 points at an NPC: it looks up NPC 5, caches it in guideNpc and returns it;
        // other steps return null and leave guideNpc unchanged.
        if (0 == guideStep) {
            guideNpc = Npc.getNpc((short) 5);
            return guideNpc;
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
        // Incrementing before the bounds check means only steps 1 and 2 are rebuilt here, and the
        // call made at step 2 reaches 3 and ends the guide.
        guideStep++;
        if (guideStep < MAX_STEP) {
            if (arrowNineNodeVice != null) {
                remove(arrowNineNodeVice);
                arrowNineNodeVice = null;
            }
            // Rebuilds the main bubble for the new step and hides the reel, hand and overlay if
            // they exist.
            setShowItem(true, false, false, false);
            switch (guideStep) {
                case 2:
                    // Direction 3 at a fixed (400, 160), independent of the locX/locY tables.
                    arrowNineNodeVice = new KkUserGuideBgNode(strDrawvice2, (byte) 3);
                    add(arrowNineNodeVice);
                    arrowNineNodeVice.setNodeWidthHeight(strDrawvice2, (byte) 3);
                    arrowNineNodeVice.setLocation(400.0, 160.0);
                    break;
            }
        } else {
            // Finishing branch: the null checks skip nodes that were never created; each existing
            // node is removed, disposed and its field cleared.
            GuideData.setGuideFinished(10);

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
            // The layer is detached through the GuideData reference, then disposed; clearing that
            // reference and isGuiding marks that no guide is running.
            xyjScreen.removeComponent(GuideData.layerGdInvtPartener);
            dispose();
            GuideData.layerGdInvtPartener = null;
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
        // Showing always builds a fresh bubble from the current step's text, direction and
        // location; the old bubble is removed but not disposed here.
        if (isShowArrowNine) {
            if (arrowNineNode != null) {
                remove(arrowNineNode);
                arrowNineNode = null;
            }
            arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
            add(arrowNineNode);
            arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
            arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
        } else {
            // Hiding clears the text before making the bubble invisible.
            if (arrowNineNode != null) {
                arrowNineNode.setStrNode(new StringDraw(""));
                arrowNineNode.setVisible(false);
            }
        }

        if (isShowReel) {
            // The reel is created once and afterwards only gets new text; its width is recomputed
            // in both cases and it is placed at (370, 235).
            if (reelNode == null) {
                reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
                add(reelNode);
            } else {
                reelNode.setStrNode(strDraw[guideStep]);
            }

            reelNode.setNodeWidth(strDraw[guideStep]);
            reelNode.setLocation(370.0, 235.0);
        } else {
            if (reelNode != null) {
                reelNode.strNode.setStringDraw(new StringDraw(""));
                reelNode.setVisible(false);
            }
        }

        if (isShowHand) {
            // Hand goes from start (405, 116) to end (274, 186); a reused hand is moved and
            // retargeted, but its visibility is left unchanged.
            int handStX = 405;
            int handStY = 116;
            int handEndX = 274;
            int handEndY = 186;
            if (handNode == null) {
                handNode = new KkUserGuideHandNode(handStX, handStY, handEndX, handEndY);
                add(handNode);
            } else {
                handNode.setLocation(handStX, handStY);
                handNode.setEndX(handEndX);
                handNode.setEndY(handEndY);
            }

        } else {
            if (handNode != null) {
                handNode.setVisible(false);
            }
        }

        if (isShowMban) {
            // Android Rect takes left, top, right, bottom, so these cover 75x66 and 76x66 pixels;
            // the overlay is built once with them, and later calls only reset it to the origin.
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

    public void onClick(int mx, int my) {
        // Passes only the reel node to the screen's click handler; the click coordinates are not
        // read.
        if (xyjScreen.onClick(reelNode, false)) {
            return;
        }
    }

    /**
     * 设置为完成状态
     */
    public void setFinished() {
        // Setting the step to MAX_STEP first makes the increment in updateLayerInfo land on 4,
        // which is not below 3, so the finishing branch runs.
        setGuideStep(MAX_STEP);
        updateLayerInfo();
    }

    /* 设置当前步骤 */
    public void setGuideStep(int step) {
        // Writes the shared static counter, which also changes what getGdNpc returns.
        guideStep = step;
    }
}
