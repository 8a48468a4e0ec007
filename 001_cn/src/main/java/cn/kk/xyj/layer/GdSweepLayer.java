/*
 * Shows a one-off full-screen guide prompt and removes itself once the guide is advanced past its
 * last step. strDraw holds a single entry, so the static block sets MAX_STEP to 1. The constructor
 * adds a reel node showing the text for the current static guideStep. updateLayerInfo advances
 * that shared step, and any advance from 0 reaches the finishing branch: it records guide 25 as
 * finished, removes and disposes every child node, detaches the layer from the screen, and clears
 * GuideData's reference and guiding flag. setShowItem builds the arrow, reel, hand and mask nodes
 * for each step.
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

public class GdSweepLayer extends LLayer{


	public XYJScreen xyjScreen;
	/**
	 * Set by getGdNpc when it is called at step 0; otherwise left unchanged.
	 */
	public static Npc guideNpc;
	public static  int MAX_STEP=1;
	public final static  StringDraw[] strDraw={
		new StringDraw("扫荡功能开启!"),
	};
	/**
	 * Indexed by guideStep and passed as the second argument to each new KkUserGuideBgNode and to
	 * its setNodeWidthHeight call.
	 */
	public static byte[] direct={0,0,2,2,3,4};
	public KkUserGuideBgNode arrowNineNode,arrowNineNodeVice;
	public KkUserGuideHandNode handNode;
	public KkUserGuiderReelNode reelNode;
	public KkMengBanLackRectNode mbanNode;
	public static int  layerW = 10,layerH = 10;
	/**
	 * Arrow node coordinates per step; setShowItem reads locX and locY at the same guideStep index
	 * as strDraw.
	 */
	public static int[]  locX = { -2, 1000, 127, 370, 460, 550};
	public static int[]  locY = { -2, 1000, 167, 210, 160, 385};
	public static Rect[] rectLoc={new Rect(8, 80, 245, 0),new Rect(255, 30, 545, 300) ,new Rect(550, 30, 790, 195)};
	public static int fontH=0;

	/**
	 * Static, so it is shared by every instance and outlives a disposed layer; a new layer starts
	 * from whatever value it holds.
	 */
	public static int guideStep=0;

	static {
		MAX_STEP=strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				// Every text piece of every prompt is drawn with the size-22 font from here on.
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdSweepLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
    	this.xyjScreen=xyjScreen;
		// init indexes strDraw with guideStep, so guideStep must be 0, the only valid index, when
		// a layer is built.
		init();
	}


	/**
	 * Writes only the static step; unlike the task guide's setter, nothing is saved.
	 */
	public void setGuideStep(int guideStep) {
		GdSweepLayer.guideStep = guideStep;
	}

	private void init() {
		reelNode=new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}



	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}


	public static Npc getGdNpc() {
		// Returns NPC 5 at step 0 and caches it in guideNpc; any other step yields null.
		if(guideStep==0)
		{
			guideNpc = Npc.getNpc((short) 5);
			return guideNpc;
		}
		return null;
	}

	public void updateLayerInfo() {
		// The step is advanced before the check. From 0 it becomes 1, which is not below MAX_STEP
		// 1, so the finishing branch runs.
		guideStep++;
		if(guideStep<MAX_STEP)
		{
			if(arrowNineNodeVice!=null)
			{
				this.remove(arrowNineNodeVice);
				arrowNineNodeVice=null;
			}
			switch(guideStep)
			{
			case 1:
				// Step 1 hides every element; other in-range steps rebuild only the arrow.
				this.setShowItem(false, false, false,false);
				break;
			default:
				this.setShowItem(true, false, false,false);
				break;
			}
		}
		else {
			GuideData.setGuideFinished(25);
			if(arrowNineNode!=null)
			{
				this.remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode=null;
			}
			if(reelNode!=null)
			{
				this.remove(reelNode);
				reelNode.dispose();
				reelNode=null;
			}
			if(handNode!=null)
			{
				this.remove(handNode);
				handNode.dispose();
				handNode=null;
			}if(mbanNode!=null)
			{
				this.remove(mbanNode);
				mbanNode.dispose();
				mbanNode=null;
			}
			// Removal looks up GuideData.layerGdSweep, so it has to run before that reference is
			// cleared below.
			xyjScreen.removeComponent(GuideData.layerGdSweep);
			dispose();
			GuideData.layerGdSweep=null;
			GuideData.isGuiding = false;
		}
	}


	/**
	 * Each flag either builds or refreshes its node for the current step, or hides the existing
	 * node; hidden nodes stay attached to the layer.
	 */
	private void setShowItem(boolean arrowNine,boolean reel ,boolean hand,boolean banmen) {
		if(arrowNine){
			if(arrowNineNode!=null)
			{
				// The old arrow is detached and replaced by a fresh node built for the new step.
				remove(arrowNineNode);
				arrowNineNode=null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		}
		else if(arrowNineNode!=null)
		{
			// Blanks the text as well as hiding the node, so nothing of the previous prompt
			// remains.
			arrowNineNode.setStrNode(new StringDraw(""));
			arrowNineNode.setVisible(false);
		}
		if(reel){
			if(reelNode==null)
			{
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			}else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		}
		else if(reelNode!=null)
		{
			reelNode.strNode.setStringDraw(new StringDraw(""));
			reelNode.setVisible(false);
		}
		if(hand){
			// The hand always moves between the same points, from (80, 400) to (235, 250),
			// whatever the step.
			int handStX = 80;
			int handStY = 400;
			int handEndX = 235;
			int handEndY = 250;
			if(handNode==null)
			{
				handNode = new KkUserGuideHandNode(handStX, handStY,
						handEndX, handEndY);
				add(handNode);
			}
			else {
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
				handNode.setVisible(true);
			}
		}
		else if(handNode!=null)
		{
			handNode.setVisible(false);
		}
		if(banmen)
		{
			if(mbanNode==null)
			{
				// The two cut-out rectangles are set only when the mask is first built; later
				// calls reuse that node and only reset its position.
				Rect r1=new Rect(377, 82, 452, 148);
				Rect r2=new Rect(250, 154, 326, 220);
				List<Rect> rectList=new ArrayList<Rect>();
				rectList.add(r1);
				rectList.add(r2);
				mbanNode=new KkMengBanLackRectNode(rectList);
				add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		}
		else if(mbanNode!=null)
		{
			mbanNode.setVisible(false);
		}
	}

	public void onClick(int x, int y) {
		// Passes the click to the screen together with the reel node; the returned result is not
		// acted on.
		if(xyjScreen.onClick(reelNode, false))
		{

		}
	}

	public void creatRectUI(Rect r)
	{

	}

	public void setFinished() {
		// With the step set to MAX_STEP, the increment in updateLayerInfo lands at 2, still not
		// below 1, so the layer always finishes here.
		setGuideStep(MAX_STEP);
		this.updateLayerInfo();
	}
}
