/*
 * Runs the appointment tutorial as a full-screen overlay that steps through five hint messages.
 * The static `guideStep` indexes the parallel arrays `strDraw`, `direct`, `locX` and `locY` to
 * pick the text, arrow direction and position for each step. Every call to `updateLayerInfo`
 * advances one step and shows either an arrow bubble or a scroll hint. Past the last step it marks
 * guide 16 finished, tears down its nodes and unregisters itself from the screen and `GuideData`.
 * `setFinished` jumps straight to that teardown.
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

public class GdAppointLayer extends LLayer{
    public XYJScreen xyjScreen;
    
    public KkUserGuideBgNode arrowNineNode;
    public KkUserGuideBgNode arrowNineNodeVice;
    public KkUserGuiderReelNode reelNode;
    public KkUserGuideHandNode handNode;
    public KkMengBanLackRectNode mbanNode;
    public static Npc guideNpc;
    
    /**
     * Overwritten with `strDraw.length` in the static block, so any added message also needs
     * matching entries in `direct`, `locX` and `locY`.
     */
    public static int MAX_STEP = 5;
    public static final StringDraw[] strDraw = {
        new StringDraw("委派功能已开启\n点击人物头像去委派你的伙伴吧"),
        new StringDraw("点击委派"),
        new StringDraw("可以根据自己的需要\n选择自己的委派获得哦\n初期建议选择铜钱"),
        new StringDraw("点击确定"),
        new StringDraw("恭喜您委派成功！每天只能委派一次哦\n伙伴等级越高，所获得的奖励越多\n您也可以使用元宝增加委派的收入"),
    };

    // arrow direction of the guide bubble for each step
    public static byte[] direct = {
        2,
        3,
        0,
        4,
        0,
    };
    public static int layerW = 10,layerH = 10;
    /**
     * Entries for steps 2 and 4 are not read by `updateLayerInfo`, because it shows the scroll
     * node rather than the arrow bubble for those steps.
     */
    public static int []locX = {  
        60,615,-2,400,-2
    };
    public static int []locY = {
        60,65,-2,370,-2
    };
    public static Rect []rectLoc = {
        new Rect(8,80,245,0),
        new Rect(255, 30, 545, 300),
        new Rect(550, 30, 790, 195)
    };
    public static int fontH = 0;
    /**
     * Static, so progress outlives any one layer instance; it must be in 0..4 when the constructor
     * runs, since `init` indexes the arrays with it.
     */
    public static int guideStep = 0;
    
    static
    {
        MAX_STEP = strDraw.length;
        for (int i = 0; i < strDraw.length; i++)
        {
            // Sets size 22 on every text piece once, at class load; the arrays are static, so
            // every instance shares these fonts.
            for (int j = 0; j < strDraw[i].textList.size(); j++)
            {
                strDraw[i].textList.get(j).setFont(LFont.getFont(22));
            }
        }
    }    
    
    public GdAppointLayer(XYJScreen screen)
    {
        super(0,0,XYJScreen.screenWidth,XYJScreen.screenHeight);
        this.xyjScreen = screen;
        init();
    }

    private void init()
    {
        arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
        this.add(arrowNineNode);
        arrowNineNode.setLocation(locX[guideStep],locY[guideStep]);
    }
    @Override
    public void createUI(LGraphics g)
    {
        super.createUI(g);
    }
    
    /**
     * Returns NPC 5, caching it in `guideNpc`, only at step 0; at any later step it returns null.
     */
    public static Npc getGdNpc()
    {
        Npc npc = null;
        if(guideStep == 0)
        {
            guideNpc = Npc.getNpc((short)5);
            npc = guideNpc;
        }
        return npc;
    }
    
    public void updateLayerInfo()
    {
        // Increments before checking, so `setFinished` (which sets `MAX_STEP`) lands on `MAX_STEP
        // + 1` and goes straight to teardown.
        guideStep++;
        if(guideStep < MAX_STEP)
        {
            if(arrowNineNodeVice != null)
            {
                this.remove(arrowNineNodeVice);
                arrowNineNodeVice = null;
            }
            switch (guideStep)
            {
                case 2:
                case 4:
                    setShowItem(false, true,false, false);
                    break;
                default:
                    setShowItem(true, false,false, false);
                    break;
            }
        }else
        {
            // The layer still points to itself in `GuideData` here, so the screen removal must
            // come before that reference is nulled.
            GuideData.setGuideFinished(16);
            if(arrowNineNode != null)
            {
                this.remove(arrowNineNode);
                arrowNineNode.dispose();
                arrowNineNode = null;
            }
            if(reelNode != null)
            {
                this.remove(reelNode);
                reelNode.dispose();;
                reelNode = null;
            }
            if(handNode != null)
            {
                this.remove(handNode);
                handNode.dispose();
                handNode = null;
            }
            if(mbanNode != null)
            {
                this.remove(mbanNode);
                mbanNode.dispose();
                mbanNode = null;
            }
            xyjScreen.removeComponent(GuideData.layerGdAppoint);
            this.dispose();
            GuideData.layerGdAppoint = null;
            GuideData.isGuiding = false;
        }
    }
    
    private void setShowItem(boolean isArrowNine,boolean isReel,boolean isHand,boolean isMban)
    {
        // The bubble is rebuilt on each step instead of being updated, then sized to the step's
        // text before it is placed.
        if(isArrowNine)
        {
            if(arrowNineNode != null)
            {
                this.remove(arrowNineNode);
                arrowNineNode = null;
            }
            arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
            this.add(arrowNineNode);
            arrowNineNode.setNodeWidthHeight(strDraw[guideStep],direct[guideStep]);
            arrowNineNode.setLocation(locX[guideStep],locY[guideStep]);
        }else
        {   
            // A hidden node also has its text blanked, so nothing stale shows if it is made
            // visible again.
            if(arrowNineNode != null)
            {
                arrowNineNode.setStrNode(new StringDraw(""));
                arrowNineNode.setVisible(false);
            }
        }
        if(isReel)
        {
            // The scroll node is created on first use and reused afterwards, with only its text
            // and width changed.
            if(reelNode == null)
            {
                reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
                this.add(reelNode);
            }else
            {
                reelNode.setStrNode(strDraw[guideStep]);
            }
            reelNode.setNodeWidth(strDraw[guideStep]);
        }else
        {
            if(reelNode != null)
            {
                reelNode.strNode.setStringDraw(new StringDraw(""));
                reelNode.setVisible(false);
            }
        }
        if(isHand)
        {
            // The hand animates between fixed screen points (80,400) and (235,250).
            int stX = 80,stY = 400 ,edX = 235,edY = 250;
            if(handNode == null)
            {
                handNode = new KkUserGuideHandNode(stX, stY,edX ,edY);
                this.add(handNode);
            }else
            {
                handNode.setLocation(stX, stY);
                handNode.setEndX(edX);
                handNode.setEndY(edY);
                handNode.setVisible(true);
            }
        }else
        {
            if(handNode != null)
                handNode.setVisible(false);
        }
        
        if(isMban)
        {
            if(mbanNode == null)
            {
                // Both rectangles are passed to the mask node, which is created once and then kept
                // at the origin.
                Rect rectSkill = new Rect(377, 82, 452, 148);
                Rect rectBt1   = new Rect(250,154,326,220);
                List<Rect> rectList = new ArrayList<Rect>();
                rectList.add(rectSkill);
                rectList.add(rectBt1);
                mbanNode = new KkMengBanLackRectNode(rectList);
                this.add(mbanNode);         
            }
            mbanNode.setLocation(0, 0);
        }else
        {
            if(mbanNode != null)
                mbanNode.setVisible(false);
        }
    }
    
    public void onClick(int x,int y)
    {
        if(xyjScreen.onClick(reelNode,false))
        {
            
        }
    }
    
    public void creatRectUI(Rect r)
    {
    }
    
    public void setFinished()
    {
        setGuideStep(MAX_STEP);
        updateLayerInfo();
    }
    
    public void setGuideStep(int step)
    {
        guideStep = step;
    }
}
