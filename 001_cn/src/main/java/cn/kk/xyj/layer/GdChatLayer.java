/*
 * Runs a guide that announces the chat feature. The constructor shows the first message in a text
 * reel. A click on that reel at step 0 advances the static guideStep. Once guideStep reaches
 * MAX_STEP, the layer marks guide 9 finished, disposes its guide nodes and removes itself from the
 * screen. Each frame, createUI also outlines a rectangle chosen by the current step. guideStep and
 * the lookup tables are static, so all instances share them and they keep their values after the
 * layer is disposed.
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

public class GdChatLayer extends LLayer {

	/**
	 * Starts at 9 so that direct below is sized for nine steps. The later static block overwrites
	 * it with strDraw.length, which is 1, while direct keeps length 9.
	 */
	public static int MAX_STEP = 9;
	public static final StringDraw[]
	strDraw = {
		new StringDraw("聊天功能已开启"),
	};
	/**
	 * Allocated while MAX_STEP is still 9. Index 0 stays 0 and entries 1 to 8 are filled in the
	 * next block.
	 */
	public static byte[] direct = new byte[MAX_STEP];
	static{
		//每一步箭头框的方向
		direct[1] = 5;
		direct[2] = 2;
		direct[3] = 5;
		direct[4] = 4;
		direct[5] = 2;
		direct[6] = 2;
		direct[7] = 2;
		direct[8] = 3;
	}

		public static int layerW = 10, layerH = 10;
		/**
		 * Arrow-box positions per step, indexed like direct. setShowItem reads locX[guideStep] and
		 * locY[guideStep].
		 */
		public static int [] locX = {-2, 70,400,300,720,140,140,140,782};
		public static int [] locY = {-2, 395,70,420,420,90,210,128,30};
		public static int fontH = 0;
		/**
		 * Static, so its value carries over between layer instances. The constructor reads
		 * strDraw[guideStep], which only has index 0.
		 */
		public static int guideStep = 0;

	static{
		// Runs after the fields above are initialised, so only MAX_STEP changes here. With one
		// message, guideStep reaching 1 already ends the guide.
		MAX_STEP = strDraw.length;
		for(int i=0;i<strDraw.length;i++){
			for(int j = 0;j<strDraw[i].textList.size();j++){
				// Every text entry of every message gets the size-22 font.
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

		/**
		 * Always returns null. No NPC is looked up for this guide.
		 */
		public static Npc getGdNpc(){
			return null;
		}

	public GdChatLayer(XYJScreen xyjScreen2) {
		super(0,0,XYJScreen.screenWidth,XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen2;
		init();
	}

    @Override
    public void createUI(LGraphics g) {
        super.createUI(g);
        // The highlight rectangle is drawn after the base layer's own drawing.
        creatRectUI(g);
    }
	private void init(){
		// Only the current message is shown at start, so guideStep must still be a valid strDraw
		// index, which here means 0.
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}



	public void updateLayerInfo(){
		// Example: from step 0 the increment gives 1, which is not below MAX_STEP 1, so the
		// teardown branch runs.
		guideStep++;
		if(guideStep<MAX_STEP){
			setShowItem(true,false,false,false);
		}else{
			GuideData.setGuideFinished(9);
			// Each node is detached from the layer before disposal, and its field is nulled so
			// later checks see it as gone.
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

			if(handNode != null){
				this.remove(handNode);
				handNode.dispose();
				handNode = null;
			}

			if(mbanNode != null){
				this.remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}

			// The layer is taken off the screen through GuideData.layerGdChat before that
			// reference is cleared.
			xyjScreen.removeComponent(GuideData.layerGdChat);
			this.dispose();
			GuideData.layerGdChat = null;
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
		// An existing arrow box is only detached. A fresh one is then built for the current step,
		// using its direction and position from direct, locX and locY.
		if(arrowBg){
			if(arrowNineNode!=null){
				this.remove(arrowNineNode);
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
			// The reel is reused when present. Either way it gets the current message, is resized
			// to it, placed at (370, 235) and shown.
			if(reelNode == null){
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			}else{ 			
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
			reelNode.setLocation(370.0, 235.0);
			reelNode.setVisible(true);
		}else{
			if(reelNode != null){
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}

		if(hand){
			// The hand animation runs from (405,116) to (274,186). An existing hand is moved
			// rather than recreated.
			int handStX=405,handStY=116,handEndX=274,handEndY=186;
			if(handNode == null){           		  
				handNode = new KkUserGuideHandNode(handStX,handStY,handEndX,handEndY);
				add(handNode);
			}else{
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
			}
		}else{
			if(handNode != null){
				handNode.setVisible(false);
			}
		}

		if(mban){
			if(mbanNode == null){
				// Rect arguments are left, top, right, bottom, so the mask gets openings of 75x66
				// and 76x66. It is built once and only repositioned on later calls.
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

    public boolean onClick(int x,int y) {
    	boolean isPress = false;
    	// Only step 0 reacts. The screen decides whether the click hit the reel, and a hit
    	// advances the guide; any other step reports false.
    	switch (guideStep) {
    	case 0:
    		isPress = xyjScreen.onClick(reelNode, false);
    		if(isPress){
    			updateLayerInfo();
    			isPress = true;    		 
    		}
    		break;
    	default:
    		break;
    	}
		return isPress;
    }

    private void creatRectUI(LGraphics g){
    	// All four edges default to 1000, which gives a zero-size Rect that isEmpty() rejects, so
    	// steps without a case draw nothing. rightY holds the top edge and rigthX the right edge.
    	int leftX = 1000;
    	int rightY = 1000;
    	int rigthX = 1000;
    	int bottomY = 1000;
    	Rect buttonRect = new Rect();
        switch(guideStep){
        // Step 1 example: (5,395) to (77,463) gives a 72x68 outline.
        case 1:
        	leftX = 5;
        	rightY = 395;
        	rigthX = 77;
        	bottomY = 463;
        	break;
        case 2:
        	leftX = 165;
        	rightY = 15;
        	rigthX = 525;
        	bottomY = 80;
        	break;
        case 4:
        	leftX = 705;
        	rightY = 405;
        	rigthX = 775;
        	bottomY = 470;
        	break;
        case 5:
        	leftX = 5;
        	rightY = 52;
        	rigthX = 142;
        	bottomY = 93;
        	break;
        case 6:
        	leftX = 10;
        	rightY = 85;
        	rigthX = 140;
        	bottomY = 224;
        	break;
        case 7:
        	leftX = 5;
        	rightY = 5;
        	rigthX = 140;
        	bottomY = 160;
        	break;
    	default:
    		break;
    	}
        buttonRect.set(leftX, rightY, rigthX, bottomY);
		if(!buttonRect.isEmpty()){
			LColor oldColor = g.getColor();
        	g.setColor(GuideData.rectColor);
        	// Drawing the rectangle at its size, then one pixel outward and one pixel inward,
        	// yields a three-pixel border. The previous colour is restored afterwards.
        	g.drawRect(buttonRect.left, buttonRect.top, buttonRect.width(), buttonRect.height());
        	g.drawRect(buttonRect.left-1, buttonRect.top-1, buttonRect.width()+2, buttonRect.height()+2);
        	g.drawRect(buttonRect.left+1, buttonRect.top+1, buttonRect.width()-2, buttonRect.height()-2);
        	g.setColor(oldColor);
		}
    }


    public void setFinished(){
		// Jumping to MAX_STEP makes the increment in updateLayerInfo land past it (1 becomes 2),
		// which forces the teardown branch from any step.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int guideStep1){
		guideStep = guideStep1;
	}

}
