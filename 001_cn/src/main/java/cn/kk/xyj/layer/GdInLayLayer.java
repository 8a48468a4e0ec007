/*
 * Shows a one-message guide and removes itself on the first advance. The constructor adds a reel
 * node built from strDraw at the static guideStep. updateLayerInfo increments guideStep and, once
 * it is not below MAX_STEP (1), marks guide 29 finished, removes and disposes each child node that
 * exists, detaches the layer through GuideData.layerGdInLay and clears GuideData's guiding flag.
 * setShowItem holds the per-step node logic, used only while guideStep stays below MAX_STEP.
 * getGdNpc exposes NPC 5 only before the guide has advanced.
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

public class GdInLayLayer extends LLayer{
	public XYJScreen xyjScreen;
	public static Npc guideNpc;
	/**
	 * Overwritten by the static block with strDraw.length, which is also 1 here.
	 */
	public static int MAX_STEP = 1;
	public static final StringDraw [] strDraw = new StringDraw[]{
		new StringDraw("镶嵌与通天塔功能开启!")
	};
	
	public static byte[] direct = new byte[]{
		0
	};
	public KkMengBanLackRectNode mbanNode;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideBgNode arrowNineNodeVice;
	public KkUserGuideHandNode handNode;
	public GdInLayLayer(XYJScreen screen){
		super(0,0,XYJScreen.screenWidth,XYJScreen.screenHeight);
		this.xyjScreen = screen;
		init();
	}
	
	private void init(){
		// Built from the static guideStep, so a layer created while the counter is 0 shows the
		// single message at once, without any updateLayerInfo call.
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		this.add(reelNode);
	}
	
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}
	
	public static int layerW = 10;
	public static int layerH = 10;
	public static int [] locX = new int[]{-2};
	public static int [] locY = new int[]{-2};
	
	public static Rect [] rectLoc = new Rect[]{
		new Rect(8,80,245,0),
		new Rect(255,30,545,300),
		new Rect(550,30,790,195)
	};
	
	public static int fontH = 0;
	static{
		// Sets MAX_STEP from the table size and gives every text line a 22-size font once per
		// class load, before any layer exists.
		MAX_STEP = strDraw.length;
		for(int j = 0; j < strDraw.length; j++){
			for(int i = 0; i < strDraw[j].textList.size(); i++){
				strDraw[j].textList.get(i).setFont(LFont.getFont(22));
			}
		}
	}

	public static int guideStep = 0;
	
	/**
	 * NPC 5 is fetched and cached in guideNpc only while guideStep is 0. Once the counter moves
	 * on, null is returned and guideNpc keeps its last value.
	 */
	public static Npc getGdNpc(){
		Npc npc = null;
		if(guideStep == 0){
			guideNpc = Npc.getNpc((short)5);
			npc = guideNpc;
		}else{
			npc = null;
		}
		return npc;
	}
	
	/**
	 * Starting from 0, the first call makes guideStep 1, which equals MAX_STEP, so the teardown
	 * branch runs immediately.
	 */
	public void updateLayerInfo(){
		guideStep++;
		if(guideStep < MAX_STEP){
			if(arrowNineNodeVice != null){
				this.remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch(guideStep){
			case 1:
				setShowItem(false,false,false,false);
				break;
			default :
				setShowItem(true,false,false,false);
				break;
			}
		}else{
			// Completion is recorded first. Each child is then removed from the layer before it is
			// disposed and nulled, so no disposed node stays attached.
			GuideData.setGuideFinished(29);
			
			if(arrowNineNode != null){
				this.remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			
			if(reelNode != null){
				this.remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			
			if(handNode !=null){						
				this.remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			
			if(mbanNode != null){
				this.remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			
			// Uses GuideData.layerGdInLay before it is set to null two lines down; reversing the
			// order would hand removeComponent null instead of this layer.
			xyjScreen.removeComponent(GuideData.layerGdInLay);
			this.dispose();
			GuideData.layerGdInLay = null;
			GuideData.isGuiding = false;
		}
	}
	
	//true 表示显示 false 表示不显示
	private void setShowItem(boolean bgNode,boolean strNode,boolean arrowNode,boolean rectNode){
		// True rebuilds or refreshes a node for the current guideStep; false blanks and hides an
		// existing node and leaves a missing one absent.
		if(bgNode){
			if(arrowNineNode != null){
				this.remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
		
			this.add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep],direct[guideStep]);
		
			arrowNineNode.setLocation(locX[guideStep],locY[guideStep]);
			
		}else if(arrowNineNode != null){
			arrowNineNode.setStrNode(new StringDraw(""));
		
			arrowNineNode.setVisible(false);
		}
		
		if(strNode){
			if(reelNode == null){
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				this.add(reelNode);
			}else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			// Width is recomputed from the current step's text whether the node was just created
			// or reused.
			reelNode.setNodeWidth(strDraw[guideStep]);
			
		}else if(reelNode != null){
			reelNode.strNode.setStringDraw(new StringDraw(""));
			reelNode.setVisible(false);
		}
		int stx = 80,sty = 400,edx = 235,edy = 250;
		if(arrowNode){
			if(handNode == null){
				handNode = new KkUserGuideHandNode(stx,sty,edx,edy);
				this.add(handNode);				
			}else{
				handNode.setLocation(stx, sty);
				handNode.setEndX(edx);
				handNode.setEndY(edy);
				handNode.setVisible(true);
			}		
		}else if(handNode !=null){						
			handNode.setVisible(false);
		}
		// The node is created once from two fixed rectangles; later calls only move it back to the
		// origin.
		if(rectNode){
			if(this.mbanNode == null){
				Rect r1 = new Rect(377, 82, 452, 148);
				Rect r2 = new Rect(250, 154, 326, 220);
				List<Rect> rects = new ArrayList<Rect>();
				rects.add(r1);
				rects.add(r2);
				this.mbanNode = new KkMengBanLackRectNode(rects);
				this.add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		}else if(mbanNode != null){			
			mbanNode.setVisible(false);
		}
	}
	public void onClick(final int x, final int y){
		if(xyjScreen.onClick(reelNode, false)){
			
		}

	}
	
	public void creatRectUI(Rect rect){
	}
	
	/**
	 * guideStep is set to 1, the increment in updateLayerInfo makes it 2, and 2 is not below 1, so
	 * teardown runs.
	 */
	public void setFinished(){
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	public void setGuideStep(int step){
		guideStep = step;
	}
}
