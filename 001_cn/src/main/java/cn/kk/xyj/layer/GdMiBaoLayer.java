/*
 * Shows a single-step guide that announces a newly opened feature in a reel node built by init.
 * The first updateLayerInfo call pushes guideStep past MAX_STEP, which records guide 18 as
 * finished, disposes the nodes and detaches the layer from the screen. Clearing GuideData's
 * reference to the layer and its guiding flag completes the ending. guideStep and the per-step
 * arrays are static and shared by all instances.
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

public class GdMiBaoLayer extends LLayer {
	public static Npc guideNpc;
	public KkUserGuideBgNode arrowNineNode;	
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public XYJScreen xyjScreen;
	public KkUserGuideBgNode arrowNineNodeVice;
	
	/**
	 * This first value of 1 sizes direct. The static block below then sets MAX_STEP from
	 * strDraw.length, which is also 1.
	 */
	public static int MAX_STEP = 1;
	//引导所用到的字符串
	public static final StringDraw[] strDraw = {
			new StringDraw("秘宝功能开启!现在可前去主城\n密保商店购买材料与丹药卷轴。")}; 
	/** 1为 向上,2 为向下,3为向左,4为向右 */
	public static byte[] direct = new byte[MAX_STEP];
	
	/**
	 * One arrow position per step. This array is read only through setShowItem, at index
	 * guideStep.
	 */
	public static int[] locX = {-2};
	public static int[] locY = {-2};
	
	public GdMiBaoLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	/**
	 * Static, so every instance shares a single step counter.
	 */
	public static int guideStep = 0;
	static{
		// Runs after direct was allocated, because static initializers go in source order. It also
		// sets a size-22 font on every text line.
		MAX_STEP = strDraw.length;
		
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
		
	}
	/**
	 * guideStep is not reset here, so it must be 0 when the layer is built: strDraw has a single
	 * entry.
	 */
	private void init() {		
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		this.add(reelNode);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}


	/* 点击了一次屏幕,更新游戏提示信息 */
	public void updateLayerInfo() {
		// Starting from 0, the increment gives 1, which fails 1 < 1. So the first tap ends the
		// guide.
		guideStep++;
		if (guideStep < MAX_STEP) {
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch(guideStep){
				case 2:
				case 3:
					setShowItem(false, true, false, false);
					break;	
				default:
					setShowItem(true, false, false, false);
			}							
		} else {
			// Guide id 18 is passed to GuideData as finished before any node is released.
			GuideData.setGuideFinished(18);
			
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
			if(handNode != null){
				remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			if(mbanNode != null){
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			// The layer detaches itself from the screen and disposes itself, then clears its
			// GuideData reference and the guiding flag.
			xyjScreen.removeComponent(GuideData.layerGdMiBao);
			dispose();
			GuideData.layerGdMiBao = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * Each flag shows or hides one node for the current guideStep. Turned-off nodes are hidden,
	 * not removed.
	 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand, boolean rectLack){
		if (arrowNine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			this.add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);	
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else if(arrowNineNode != null){
			arrowNineNode.setStrNode(new StringDraw(""));
			arrowNineNode.setVisible(false);
		}
		// The reel is created on first use; later calls reuse it with new text and a new width.
		if (reel) {
			if(reelNode == null){
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				this.add(reelNode);
			}else{
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		}else if(reelNode != null){
			reelNode.strNode.setStringDraw(new StringDraw(""));
			reelNode.setVisible(false);
		}
		if (hand) {
			int handStX = 80;
			int handStY = 400; 
			int handEndX = 235;
			int handEndY = 250;
			if(handNode == null){
				handNode = new KkUserGuideHandNode(handStX, handStY, handEndX, handEndY);
				this.add(handNode);				
			}else{
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
				handNode.setVisible(true);
			}
		}else if(handNode != null){
			handNode.setVisible(false);
		}	
		// The mask node is built once with two fixed rectangles and pinned at the layer origin.
		if(rectLack){
			if(mbanNode == null){
				Rect r1 = new Rect(377, 82, 452, 148);
				Rect r2 = new Rect(250, 154, 326, 220);
				List<Rect> rectList = new ArrayList<Rect>();
				rectList.add(r1);
				rectList.add(r2);
				mbanNode = new KkMengBanLackRectNode(rectList);
				this.add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		}else if(mbanNode != null){
			mbanNode.setVisible(false);
		}
	}	

	// 处理屏幕事件
	public void onClick(int x, int y) {	
		// Passes the reel node to the screen's click handling with false; the tap coordinates are
		// not read.
		if(xyjScreen.onClick(reelNode, false)){	
			}

	}
	
	public void creatRectUI(Rect rect) {
	}

	public void setFinished() {
		// Setting the counter to MAX_STEP (1) and then updating raises it to 2, which fails 2 < 1.
		// This forces the teardown.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	public void setGuideStep(int guideStep){
		GdMiBaoLayer.guideStep = guideStep;
	}
}
