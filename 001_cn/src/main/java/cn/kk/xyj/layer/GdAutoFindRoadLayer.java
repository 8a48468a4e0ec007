/*
 * Runs a six-step guide that starts with a prompt node placed from the static locX/locY tables and
 * moves on one step per call to updateGdAutoRoadInfo. The static guideStep is shared by all
 * instances and indexes strDraw, direct, locX and locY in parallel. Step 1 removes every prompt
 * node, and the other in-range steps rebuild the prompt node for their text. Leaving the range 0
 * to MAX_STEP - 1 passes 2 to GuideData.setGuideFinished, disposes the children and detaches the
 * layer. distroy does the same teardown without that call and resets guideStep to 0.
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

public class GdAutoFindRoadLayer extends LLayer {

	public XYJScreen xyjScreen;
	public KkUserGuideBgNode userGuideNode;// 黑块
	public KkUserGuideBgNode arrowNineNodeVice;// 黑块
	public KkUserGuiderReelNode reelNode;// 背景对象
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public static Npc guideNpc;
	private static int MAX_STEP = 6;
	public static final StringDraw[] strDraw = new StringDraw[] {
		new StringDraw("点击这里\n自动寻路"),//0
		new StringDraw(""),//1
		new StringDraw(""),//2
		new StringDraw("点击这里\n开始选择"),//3
		new StringDraw("选择一个宝箱打开\n就可以获得奖励哦"),//4
		new StringDraw("点击“回城”按钮\n返回桃源乡")//5
	};
	/**
	 * Only indices below MAX_STEP are read, as direct[guideStep] in setShowItem.
	 */
	public static final byte[] direct = new byte[] {
		3, 0, 0, 0, 4, 4, 5
	};//0为上下左右居中,1右下,2右上,3左上,4左下
	public static int layerW = 10;
	public static int layerH = 10;
	// arrowNineNode相对layer的位置坐标
	public static int[] locX = new int[] {
		720, 1000, 1000, 410, 340, 520
	};
	/**
	 * Pairs with locX by step. Step 2 places its empty-text prompt at (1000, 1000), while step 1
	 * shows no prompt.
	 */
	public static int[] locY = new int[] {
		80, 1000, 1000, 385, 253, 390
	};
	public static int fontH = 0;
	/** 引导到第几步 */
	public static int guideStep = 0;

	static {
		// MAX_STEP is set to strDraw.length, which is 6, so the table size rather than the
		// declared value bounds the steps.
		MAX_STEP = strDraw.length;
		for (int j = 0; j < strDraw.length; j++) {
			for (int i = 0; i < strDraw[j].textList.size(); i++) {
				strDraw[j].textList.get(i).setFont(LFont.getFont(22));
			}
		}
	}

	public GdAutoFindRoadLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	/** 初始化方法 */
	 private void init() {
		 // The direction is fixed at 3 whatever guideStep is, which matches direct[0]. Unlike
		 // setShowItem, no setNodeWidthHeight call follows.
		 userGuideNode = new KkUserGuideBgNode(strDraw[guideStep],
		 (byte)3);
		 add(userGuideNode);
		 userGuideNode.setLocation(GdAutoFindRoadLayer.locX[guideStep],
		 GdAutoFindRoadLayer.locY[guideStep]);
		
		 System.out.println("init创建userGuideNode");
	}
	
	/**
	 * Width is layerW plus 20 of padding, floored at 150. With layerW at 10 that gives 30, so 150
	 * is returned.
	 */
	public static int getLayerW(){
		int w = 0;
		w += layerW;
		w += 20;
		if(w <= 150){
			w = 150;
		}
		return w;
	}
	/**
	 * Height is fontH plus 20 and 27, floored at 97. With fontH at 0 that gives 47, so 97 is
	 * returned.
	 */
	public static int getLayerH(){
		int h = 0;
		h += fontH;
		h += 20;
		h += 27;
		if(h <= 97){
			h = 97;
		}
		return h;
	}

	public void createUI(LGraphics g) {
		super.createUI(g);
	}

	public static Npc getGdNpc(){
		// Only step 0 looks up NPC 3. Later steps return the value cached in the static field,
		// which is null if no call was made at step 0.
		if(guideStep == 0){
			guideNpc = Npc.getNpc((short) 3);
		}
		return guideNpc;
	}
	
	/** 引导到下一步 */
	public void updateGdAutoRoadInfo(){
		// The step is raised before the range check. From step 0 it becomes 1 and every prompt
		// node is dropped. From step 5 it becomes 6, equals MAX_STEP, and the guide finishes.
		setGuideStep(guideStep+1);
		if (guideStep <= -1 || guideStep >= MAX_STEP) {
			GuideData.setGuideFinished(2);
			if (userGuideNode != null) {
				remove(userGuideNode);
				userGuideNode.dispose();
				userGuideNode = null;
				System.out.println("销毁userGuideNode");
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
			// guideStep keeps its final value on this path; only distroy resets it.
			xyjScreen.removeComponent(GuideData.layerGdAotuFindRoad);
			this.dispose();
			GuideData.layerGdAotuFindRoad = null;
			GuideData.isGuiding = false;
		}else if(guideStep > -1 && guideStep < MAX_STEP){
			if (guideStep < MAX_STEP) {
				if(arrowNineNodeVice != null){
					remove(arrowNineNodeVice);
					arrowNineNodeVice.dispose();
					arrowNineNodeVice = null;
				}
				switch(guideStep){
				case 1:
					// Step 1 shows no prompt, and every guide node is removed except the hand,
					// which is only hidden.
					setShowItem(false, false, false, false);
					break;
				default:
					setShowItem(true, false, false, false);
				}
			}
		}
	}
	
	/**对象的显示及其位置数据的设置*/
	private void setShowItem(boolean showUser, boolean showReelNode,
			boolean showHandNode, boolean showMbanNode) {
		System.out.println("arrowNine="+showUser+",reel="+showReelNode+",hand="+showHandNode+",mban="+showMbanNode);
		// Hidden reel and mask nodes are removed and disposed here, not kept invisible, so showing
		// them again rebuilds them.
		if(showUser){//显示
			if(userGuideNode != null){
				remove(userGuideNode);
				userGuideNode.dispose();
				userGuideNode = null;
			}
			userGuideNode = new KkUserGuideBgNode(strDraw[guideStep],GdAutoFindRoadLayer.direct[guideStep]);
			add(userGuideNode);
			userGuideNode.setNodeWidthHeight(strDraw[guideStep],GdAutoFindRoadLayer.direct[guideStep]);
			userGuideNode.setLocation(locX[guideStep], locY[guideStep]);
		}else{
			if(userGuideNode != null){
				remove(userGuideNode);
				userGuideNode.dispose();
				userGuideNode = null;
			}
		}
		if(showReelNode){//显示
			if(reelNode == null){
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			}else{
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		}else{
			if(reelNode != null){
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
		}
		if(showHandNode){//显示
			// The hand goes from start (80,400) to end (235,250), and a reused node gets the same
			// points.
			int x1 = 80, y1 = 400, x2 = 235, y2= 250;
			if(handNode == null){
				handNode = new KkUserGuideHandNode(x1, y1, x2, y2);
				add(handNode);
			}else{
				handNode.setLocation(x1, y1);
				handNode.setEndX(x2);
				handNode.setEndY(y2);
				handNode.setVisible(true);
			}
		}else{
			if(handNode != null){
				handNode.setVisible(false);
			}
		}
		
		if(showMbanNode){//显示
			if(mbanNode == null){
				// The cut-outs in left, top, right, bottom form measure 75 by 66 and 76 by 66
				// pixels.
				Rect rect = new Rect(377, 82, 452, 148);
				Rect rect1 = new Rect(250, 154, 326, 220);
				List<Rect> rectList = new ArrayList<Rect>();
				rectList.add(rect);
				rectList.add(rect1);
				mbanNode = new KkMengBanLackRectNode(rectList);
				add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		}else{
			if(mbanNode != null){
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
		}
	}

	public static void setGuideStep(int guideStep) {
		GdAutoFindRoadLayer.guideStep = guideStep;
	}

	public void setFinished() {
		// Setting the step to MAX_STEP makes the update raise it to 7, which is past the range, so
		// teardown always runs.
		setGuideStep(MAX_STEP);
		updateGdAutoRoadInfo();
	}

	public void distroy(){
		if (userGuideNode != null) {
			remove(userGuideNode);
			userGuideNode.dispose();
			userGuideNode = null;
			System.out.println("销毁userGuideNode");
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
		// Resetting to 0 lets a layer built afterwards start at the first prompt, since init reads
		// strDraw[guideStep].
		guideStep = 0;
		xyjScreen.removeComponent(GuideData.layerGdAotuFindRoad);
		this.dispose();
		GuideData.layerGdAotuFindRoad = null;
		GuideData.isGuiding = false;
	}
}
