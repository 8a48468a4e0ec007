/*
 * Runs a tap-by-tap guide overlay that covers the whole screen and walks the player through seven
 * steps whose texts are in strDraw. Each step's text, arrow direction and arrow position sit in
 * static arrays indexed by the static guideStep. init resets guideStep to 0, and each
 * updateLayerInfo call advances it by one and uses setShowItem to decide which guide nodes are
 * visible. While on step 0, createUI also outlines function button 2 of the screen's guide layer.
 * When guideStep reaches MAX_STEP, the layer records guide 21 as finished, disposes its nodes,
 * detaches itself from the screen and clears GuideData's guiding flag.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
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

/**
 * 酒馆招募功能引导
 *
 */
public class GdJiuGuanLayer extends LLayer {
	/**
	 * Filled and returned by getGdNpc only while guideStep is 0.
	 */
	public static Npc guideNpc;
	public KkUserGuideBgNode arrowNineNode;	
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public XYJScreen xyjScreen;
	public KkUserGuideBgNode arrowNineNodeVice;
	
	/**
	 * This first value of 7 sizes direct, locX and locY. The later static block replaces it with
	 * strDraw.length, which is also 7, so the arrays line up with the texts.
	 */
	public static int MAX_STEP = 7;
	//引导所用到的字符串
	public static final StringDraw[] strDraw = {
			new StringDraw("点击“酒馆招募”"), 
			new StringDraw("会谈可获得大量的铜钱、经验装备\n更有一定几率获得高级英雄的青睐"),
			new StringDraw("点击“会谈”"),
			new StringDraw(""),
			new StringDraw("点击“确定”"),
			new StringDraw("点击这里招募"),
			new StringDraw("点击“英雄列表”可查看当前可招募的英雄")};	
	/** 1为 向上,2 为向下,3为向左,4为向右 */
	public static byte[] direct = new byte[MAX_STEP];
	static{
		// Steps 1 and 3 keep the default 0 because updateLayerInfo never shows the arrow node on
		// those steps.
		direct[0] = 3;
		direct[2] = 3;
		direct[4] = 1;
		direct[5] = 2;
		direct[6] = 2;
	}
	
	public static int layerW = 10;
	public static int layerH = 10;
	public static int[] locX = new int[MAX_STEP];
	public static int[] locY = new int[MAX_STEP];
	static{
		// Arrow node positions per step, read by init and setShowItem. Indexes 1 and 3 are not
		// read by the arrow, because those steps hide it.
		locX[0] = -1;	locX[1] = -2;
		locX[2] = 340;	locX[4] = 365;
		locX[5] = 590;	locX[6] = 290;
		locY[0] = -1;	locY[1] = -2;
		locY[2] = 165;	locY[4] = 305;
		locY[5] = 90;	locY[6] = 250;
	}
	/*每一步对应的矩形区域
	 1.[8, 80 , 245 , 0 ]
	 2.[255, 30 , 545 , 300]
	 3.[550, 30 , 790 , 195]*/
	public static Rect[] rectLoc = {new Rect(8 , 80, 245 , 0), new Rect(255 , 30, 545 , 300), new Rect(550 , 30, 790 , 195)};
	public static int fontH = 0;

	public GdJiuGuanLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	/**
	 * Static, so every instance and the static getGdNpc share a single step counter.
	 */
	public static int guideStep = 0;
	static{
		// Static initializers run in source order, so the arrays above were already allocated with
		// the first MAX_STEP. This block also gives every text line of every step a size-22 font.
		MAX_STEP = strDraw.length;
		
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
		
	}
	private void init() {
		// Reset here because the shared counter may still hold MAX_STEP+1 from an earlier finished
		// run. Without the reset, indexing strDraw[8] would fail.
		guideStep = 0;		
		arrowNineNode = new KkUserGuideBgNode(
				strDraw[guideStep], direct[guideStep]);
		this.add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	@Override
	public void createUI(LGraphics g) {
		// The border is drawn before the children, so the guide nodes paint on top of it.
		creatRectUI(g);
		super.createUI(g);
	}

	public static Npc getGdNpc() {
		// The NPC with id 5 is returned only on the first step; every later step gets null.
		if (guideStep == 0) {
			guideNpc = Npc.getNpc((short) 5);
			return guideNpc;
		}
		return null;
	}

	/* 点击了一次屏幕,更新游戏提示信息 */
	public void updateLayerInfo() {
		// The counter is advanced before any check. For example, going from 6 to 7 fails 7 < 7, so
		// the tap that ends the last step tears the layer down.
		guideStep++;
		if (guideStep < MAX_STEP) {
			
			// Any secondary arrow is dropped at the start of each new step.
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			
			switch(guideStep){
				case 1://提示会谈信息引导所需
					setShowItem(false, true, false, false);
					break;
				// Step 3's text is empty, so every node stays hidden on this step.
				case 3://第三步不弹出对话框	
					setShowItem(false, false, false, false);
					break;	
				default:
					setShowItem(true, false, false, false);
			}							
		} else {
			GuideData.setGuideFinished(21);
			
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
			// The layer detaches itself from the screen and disposes itself, then clears the
			// GuideData reference so no one else reaches the disposed layer.
			xyjScreen.removeComponent(GuideData.layerGdJiuGuan);
			dispose();
			GuideData.layerGdJiuGuan = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * Each flag controls one node for the current guideStep. A node that is switched off is only
	 * hidden, so it can be shown again on a later step.
	 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand, boolean rectLack){
		if (arrowNine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			// The arrow is rebuilt on every step where it shows, then sized and placed from that
			// step's text, direction and location.
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			this.add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);	
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else if(arrowNineNode != null){
			// Clearing the text as well as hiding the node means no old step text lingers if the
			// node is made visible again.
			arrowNineNode.setStrNode(new StringDraw(""));
			arrowNineNode.setVisible(false);
		}
		if (reel) {
			// The reel node is created on first use; later steps reuse it with new text and a new
			// width.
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
			// Fixed start and end points for the hand node, the same on every step.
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
		if(rectLack){
			// The mask node and its two fixed rectangles are built once and kept for later steps.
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
		// Passes the reel node to the screen's click handling with false; the tap coordinates x
		// and y are not read.
		if(xyjScreen.onClick(reelNode, false)){	
			}

	}
	
	private void creatRectUI(LGraphics g) {
		// Android's Rect.isEmpty is true when left >= right. With all four corners at 1000, every
		// step except 0 yields an empty rect, so nothing is drawn.
		int x1 = 1000;
		int y1 = 1000;
		int x2 = 1000;
		int y2 = 1000;
		Rect rect = new Rect();
		int index = 2;
		KkFunctionNode fcNode = xyjScreen.layerGuide.actionSp[index];
		
		switch (guideStep) {
		case 0: 	
			// Screen coordinates are the guide layer's origin plus the function node's offset
			// inside it.
			x1 = (int) (xyjScreen.layerGuide.getX()+ fcNode.getX());  
			y1 = (int) (xyjScreen.layerGuide.getY()+ fcNode.getY());
			x2 = (int) (xyjScreen.layerGuide.getX() + fcNode.getX()+ fcNode.getWidth());  
			y2 = (int) (xyjScreen.layerGuide.getY() + fcNode.getY()+ fcNode.getHeight());
		break;
		default : break;
	}	
		rect.set(x1, y1, x2, y2);
		/** 引导渲染矩形 */
		if (!rect.isEmpty()) {
			// Three outlines, at the rectangle, one pixel outside and one pixel inside, give a
			// three-pixel border. The caller's colour is restored afterwards.
			LColor oldClr = g.getColor();
			g.setColor(GuideData.rectColor);
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());
			g.drawRect(rect.left-1, rect.top-1, rect.width()+2, rect.height()+2);
			g.drawRect(rect.left+1, rect.top+1, rect.width()-2, rect.height()-2);
			g.setColor(oldClr);
		}

	}

	public void setFinished() {
		// Setting the counter to MAX_STEP (7) and then updating raises it to 8, which fails 8 < 7.
		// This forces the teardown branch from any step.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	public void setGuideStep(int guideStep){
		GdJiuGuanLayer.guideStep = guideStep;
	}
}
