/*
 * Runs the pet-system tutorial as a full-screen overlay whose progress is held in the static
 * guideStep, so all instances share one position. The constructor shows the opening text in a reel
 * node. Each updateLayerInfo call moves one step forward and rebuilds the guide nodes for that
 * step through setShowItem. Every frame, createUI draws a highlight box around the target for the
 * current step. Past the last step, the layer marks guide 37 finished, resets the step, detaches
 * itself from the screen and clears the GuideData references.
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
import cn.kk.xyj.data.StringDraw;

import java.util.ArrayList;
import java.util.List;

public class GdPetLayer extends LLayer{

	/**
	 * Texts for each step, indexed by guideStep. The length of this array (5) also gives MAX_STEP.
	 */
	public static final StringDraw strDraw[] = {
			new StringDraw("宠物系统开启！"),
			new StringDraw("点击这里"),
			new StringDraw("点击这里"),
			new StringDraw("点击这里即\n可培养宠物"),
			new StringDraw("提升宠物等级可提\n高全体伙伴攻击"),
	};
	
	public XYJScreen xyjScreen;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideBgNode arrowNineNodeVice;  //饿左箭头文字说明
	public KkMengBanLackRectNode mbanNode;  //需要空开的区域，画蒙版
	public KkUserGuideHandNode handNode;  
	public KkUserGuiderReelNode reelNode;   //右下文字说明
	
	static{
		// Runs once when the class loads and sets a size-22 font on every line of every text. The
		// arrays are static, so all instances share this setting.
		for(int i=0; i<strDraw.length; i++){
			for(int j=0; j<strDraw[i].textList.size(); j++){
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
	
	public GdPetLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth,XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	private void init(){
		// guideStep is normally 0 here, so the first text appears in the reel node and no arrow
		// node exists yet.
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		this.add(reelNode);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		// The highlight box is drawn after the children, so it lies on top of them.
		creatRectUI(g);
	}
	
	public void updateLayerInfo(){
		//更新指导步骤
		guideStep += 1;

		// Steps 1 to 3 show only the positioned arrow text. Step 4 hides it and shows the closing
		// text in the reel.
		if( guideStep < MAX_STEP ){
			switch (guideStep) {
			case 1:
			case 2:
			case 3:
				setShowItem( true, false, false, false);
				break;
			case 4:
				setShowItem( false, true, false, false );
				break;
			default:
				break;
			}
		}else{
			//宠物引导完毕
			GuideData.setGuideFinished(37);
			if(reelNode!=null){
				this.remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			// guideStep is static, so it must be reset here or the next GdPetLayer would start
			// past the end.
			guideStep = 0;
			xyjScreen.removeComponent(GuideData.layerGdPet);
			this.dispose();
			GuideData.layerGdPet = null;
			GuideData.isGuiding = false;
		}
	}
	
	/**
	 * Static initializers run in textual order and strDraw is already built by this point, so the
	 * value is 5.
	 */
	private static int MAX_STEP = strDraw.length;
	/**
	 * These arrays run parallel to strDraw and are read by guideStep. direct goes to the arrow
	 * node and locX/locY set its position.
	 */
	public static byte[]   direct = {0, 5, 2, 4, 0};
	public static int[]    locX = {-2, -1, 300, 560, -2}; //坐标组
	public static int[]    locY = {-2, -1, 70, 330, -2}; //坐标组
	public static int guideStep = 0;
	
	private void setShowItem(boolean hasArrowNineBg, boolean hasReel, boolean hasHand, boolean hasMban){
		if(hasArrowNineBg){ //按一定位置的箭头
			if(arrowNineNode != null){
				this.remove(arrowNineNode);
				arrowNineNode = null;
			}
			// The arrow node is rebuilt on every call rather than reused, so it picks up the
			// current step's text and direction.
			arrowNineNode = new KkUserGuideBgNode( strDraw[guideStep], direct[guideStep] );
			this.add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight( strDraw[guideStep], direct[guideStep] );
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		}else{
			if(arrowNineNode!=null){
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		//右下文字说明
		if(hasReel){
			if(reelNode == null){
				reelNode = new KkUserGuiderReelNode( strDraw[guideStep]);
				this.add(reelNode);
			}else{
				reelNode.setStrNode( strDraw[guideStep] );
				reelNode.setVisible(true);
			}
			reelNode.setNodeWidth( strDraw[guideStep] );
		}else{
			if(reelNode!=null){
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		//所做操作示意箭头
		if(hasHand){
			// Fixed screen points where the hand gesture starts and ends.
			int handStX = 80;
			int handStY = 400;
			int handEndX = 235;
			int handEndY = 250;
			if(handNode == null){
				handNode = new KkUserGuideHandNode(handStX, handStY, handEndX, handEndY);
				this.add(handNode);
			}else{
				handNode.setLocation(handStX, handStY);
				handNode.setEndX( handEndX );
				handNode.setEndY( handEndY );
				handNode.setVisible(true);
			}
		}else{
			if(handNode!=null){
				handNode.setVisible(false);
			}
		}
		//画蒙版
		if(hasMban){
			if(mbanNode == null){
				// These areas are given in screen coordinates, which is why the node is kept at
				// 0,0.
				Rect rect1 = new Rect(377, 82, 452, 148);
				Rect rect2 = new Rect(250, 154, 326, 220);
				List<Rect> list = new ArrayList<Rect>();
				list.add(rect1);
				list.add(rect2);
				mbanNode = new KkMengBanLackRectNode(list);
				this.add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		}else{
			if(mbanNode!=null){
				mbanNode.setVisible(false);
			}
		}
	}
	
	public void onClick(int x, int y){
		// The result of the screen's click handling is not used.
		if(xyjScreen.onClick(reelNode, false)){
		}
	}
	
	private void creatRectUI(LGraphics g){
		// Steps other than 1 and 2 keep all zeros. That gives an empty rect, so nothing is drawn.
		int _x1 = 0;
		int _y1 = 0;
		int _x2 = 0;
		int _y2 = 0;
		Rect rect = new Rect();
		KkFunctionNode fcNode;
		switch (guideStep) {
		case 1:
			fcNode = xyjScreen.layerHor.buttonHor[6];
			// Adds the layer offset to the button's own position to get screen coordinates for
			// button 6.
			_x1 = (int) (xyjScreen.layerHor.getX()+fcNode.getX());
			_y1 = (int) (xyjScreen.layerHor.getY()+fcNode.getY());
			_x2 = (int) (xyjScreen.layerHor.getX()+fcNode.getX()+fcNode.getWidth());
			_y2 = (int) (xyjScreen.layerHor.getY()+fcNode.getY()+fcNode.getHeight());
			break;
		case 2:
			_x1 = 230;
			_y1 = 45;
			_x2 = 330;
			_y2 = 85;
			break;
		}
		rect.set(_x1, _y1, _x2, _y2);
		
		if(!rect.isEmpty()){
			LColor oldClr = g.getColor();
			g.setColor(GuideData.rectColor);
			// Draws three outlines at offsets -1, 0 and +1, giving a border 3 pixels thick.
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());   //绘制矩形
			g.drawRect(rect.left-1, rect.top-1, rect.width()+2, rect.height()+2);
			g.drawRect(rect.left+1, rect.top+1, rect.width()-2, rect.height()-2);
			g.setColor(oldClr);
		}
	}
	
	
	public void setFinished(){
		// updateLayerInfo adds one before checking, so with MAX_STEP 5 the step becomes 6 and the
		// finish branch runs.
		this.setGuideStep( MAX_STEP );
		updateLayerInfo();
	}
	
	public void setGuideStep(int step){
		guideStep = step;
	}
}
