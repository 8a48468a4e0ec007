/*
 * Shows a one-message guide that opens a feature. The constructor puts the message in a text reel.
 * updateLayerInfo advances the static guideStep and, with a single message, ends the guide
 * straight away: it marks guide 19 finished, hides and disposes the layer and clears
 * GuideData.isGuiding. setShowItem creates, reuses or hides the arrow, reel, hand and mask nodes
 * for a step. getGdNpc supplies an NPC only while the guide is at step 0.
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

public class GdDanYaoCombLayer extends LLayer {

	/**
	 * Reassigned to strDraw.length in the static block below. Both values are 1, so direct, locX
	 * and locY each hold one entry.
	 */
	public static int MAX_STEP = 1;
	public static final StringDraw[]
	strDraw = {
		new StringDraw("丹药功能开启"),
	};
	public static byte[] direct = new byte[MAX_STEP];

		public static int layerW = 10, layerH = 10;
		public static int [] locX = {-2};
		public static int [] locY = {-2};
		public static Rect[] rectLoc = new Rect[]{
			new Rect(8,80, 245,0),
			new Rect(255,30,545,300),
			new Rect(550,30,790,195)
		};
		public static int fontH = 0;
		public static int guideStep = 0;

	static{
		MAX_STEP = strDraw.length;
		for(int i=0;i<strDraw.length;i++){
			for(int j = 0;j<strDraw[i].textList.size();j++){
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

		public static Npc guideNpc;
		public XYJScreen xyjScreen;
		public KkUserGuiderReelNode reelNode ;
		public KkUserGuideHandNode handNode;
		public KkMengBanLackRectNode mbanNode;
		public KkUserGuideBgNode arrowNineNode;
		public KkUserGuideBgNode arrowNineNodeVice;

		//获取新手指导相关的npc
		public static Npc getGdNpc(){
			// Only at step 0 does it look up NPC id 5 and cache it in the static guideNpc. At any
			// other step it returns null and leaves the cache untouched.
			if(guideStep == 0){
				guideNpc = Npc.getNpc((short) 5);
				return guideNpc;
			}
			return null;
		}

	public GdDanYaoCombLayer(XYJScreen xyjScreen2) {
		super(0,0,XYJScreen.screenWidth,XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen2;
		init();
	}

    @Override
    public void createUI(LGraphics g) {
        super.createUI(g);
    }
	private void init(){
		// The reel shows strDraw[guideStep], so guideStep must be 0 when the layer is built.
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}



	public void updateLayerInfo(){
		guideStep++;
		if(guideStep<MAX_STEP){
			// A secondary arrow box from the previous step is detached before the new step's items
			// are set.
			if(arrowNineNodeVice != null){
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch (guideStep){
			case 0:
				setShowItem(false,true,false,false);
				break;
			default:
				setShowItem(true,false,false,false);
				break;
			}
		}else{
			// Finishing marks guide 19 done, hides and disposes this layer, and clears the shared
			// guiding flag.
			GuideData.setGuideFinished(19);
			setVisible(false);
			this.dispose();
			GuideData.isGuiding = false;
		}
	}

	/**
	 * 设置此步骤需要显示哪些重要的组件
	 * @param arrowBg 是否需要显示箭头框
	 * @param reel 是否需要显示文字
	 * @param hand 是否需要显示手
	 * @param mban 是否需要显示蒙版
	 */
	private void setShowItem(boolean arrowBg, boolean reel,boolean hand,boolean mban){
		if(arrowBg){
			// The old arrow box is detached and replaced by one built from this step's text,
			// direction and location.
			if(arrowNineNode!=null){
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep],direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		}else{
			if(arrowNineNode!=null){
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}

		if(reel){
			if(reelNode == null){
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			}else{
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		}else{
			if(reelNode != null){
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}

		if(hand){
			// The hand animation runs from (80,400) to (235,250). A reused hand is moved and made
			// visible again.
			int handStX=80,handStY=400,handEndX=235,handEndY=250;
			if(handNode == null){
				handNode = new KkUserGuideHandNode(handStX,handStY,handEndX,handEndY);
				add(handNode);
			}else{
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
				handNode.setVisible(true);
			}
		}else{
			if(handNode != null){
				handNode.setVisible(false);
			}
		}

		if(mban){
			// The mask has openings of 75x66 and 76x66. It is built once and then only
			// repositioned to the origin.
			if(mbanNode == null){
				Rect rect1 = new Rect(377,82,452,148);
				Rect rect2 = new Rect(250,154,326,220);

				List<Rect> rects = new ArrayList<Rect>();
				rects.add(rect1);
				rects.add(rect2);
				mbanNode = new KkMengBanLackRectNode(rects);
				add(mbanNode);
			}
			mbanNode.setLocation(0.0,0.0);
		}else{
			if(mbanNode != null){
				mbanNode.setVisible(false);
			}
		}
	}

    public void onClick(int x,int y) {
    	// The reel node is handed to the screen's click handling. Nothing in this method changes
    	// guideStep, so the guide moves on only through updateLayerInfo or setFinished.
    	if(xyjScreen.onClick(reelNode, false)){
    	}
    }

    public void creatRectUI(Rect rect){

    }

    public void setFinished(){
		// With guideStep at MAX_STEP, the increment in updateLayerInfo lands at 2, past the last
		// step, so the finishing branch runs.
		guideStep = MAX_STEP;
		updateLayerInfo();
	}

}
