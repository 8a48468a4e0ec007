/*
 * Runs the formation tutorial in one of two static step ranges: steps 0 to 2 for the first visit
 * and steps 3 to 5 for the upgrade visit. The constructor picks the range by setting the static
 * guideStep and MAX_STEP, then shows the arrow text for the first step. Each updateLayerInfo call
 * moves one step forward and rebuilds the guide nodes for that step. Every frame, createUI
 * outlines the button or the partner-head and slot areas that belong to the current step. When the
 * range runs out, the layer marks the matching guide finished, disposes its nodes and detaches
 * itself from both the formation layer and the screen.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkMengBanLackRectNode;
import cn.kk.game.core.graphics.component.KkRoleHeadNode;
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

public class GdPosMethodLayer extends LLayer {

	/**
	 * Entries 0 to 2 belong to the first-visit range and entries 3 to 5 to the upgrade range.
	 */
	public static final StringDraw strDraw[] = {
			new StringDraw("点击阵法"),
			new StringDraw("按住左侧伙伴头像一秒后，只\n需将其拖动至右侧阵位上即\n可！"),
			new StringDraw("下一个阵法开放等级为15级"),
			new StringDraw("点击阵法"),
			new StringDraw("按住左侧伙伴头像一秒后，只\n需将其拖动至右侧阵位上即\n可！"),
			new StringDraw("去奇术中升级阵法可开启更多阵位"),
	};
	
	public XYJScreen xyjScreen;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideBgNode arrowNineNodeVice;  //饿左箭头文字说明
	public KkMengBanLackRectNode mbanNode;  //需要空开的区域，画蒙版
	public KkUserGuideHandNode handNode;  
	public KkUserGuiderReelNode reelNode;   //右下文字说明
	
	static{
		for(int i=0; i<strDraw.length; i++){
			for(int j=0; j<strDraw[i].textList.size(); j++){
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
	
	/**
	 * A guideType other than 0 or 1 leaves guideStep and MAX_STEP at whatever static values they
	 * already hold.
	 */
	public GdPosMethodLayer( XYJScreen xyjScreen, byte guideType ) {  //0=首次，1=升级
		super(0, 0, XYJScreen.screenWidth,XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		if( guideType == 0 ){
			GdPosMethodLayer.guideStep = 0;
			MAX_STEP = 3;
		}else if( guideType == 1 ){
			GdPosMethodLayer.guideStep = 3;
			MAX_STEP = 6;
		}
		GdPosMethodLayer.guideType = guideType;
		init();
	}
	
	private void init(){
		// The arrow node is built before the first updateLayerInfo call, so the starting step (0
		// or 3) has its text shown at once.
		arrowNineNode = new KkUserGuideBgNode( strDraw[guideStep], direct[guideStep] );
		this.add( arrowNineNode );
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		creatRectUI(g);
	}
	
	public void updateLayerInfo(){
		//更新指导步骤
		guideStep += 1;

		
		if( guideStep < MAX_STEP ){
			// The secondary arrow node is cleared before each new step is laid out.
			if(arrowNineNodeVice!=null){
				this.remove(arrowNineNodeVice);
				arrowNineNodeVice=null;
			}
			// Steps 1 and 4 show the arrow text with the drag gesture. Steps 2 and 5 switch to the
			// reel text alone.
			switch (guideStep) {
			case 1:
			case 4:
				setShowItem( true, false, true, false);
				break;
			case 2:
			case 5:
				setShowItem( false, true, false, false );
				break;
			default:
				setShowItem( true, false, false, false);
				break;
			}
		}else{
			// Each range is recorded as its own finished guide: 11 for the first visit, 40 for the
			// upgrade.
			if(GdPosMethodLayer.guideType == 0){
				GuideData.setGuideFinished(11);
			}else if( GdPosMethodLayer.guideType == 1 ){
				GuideData.setGuideFinished(40);
			}
			if(arrowNineNode!=null){
				this.remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			if(reelNode!=null){
				this.remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			if(handNode!=null){
				this.remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			if(mbanNode!=null){
				this.remove( mbanNode );
				mbanNode.dispose();
				mbanNode = null;
			}
				
			// The layer must be removed both from the formation layer and from the screen's
			// component list.
			xyjScreen.layerPostitionMethod.remove(GuideData.layerGdPosMethod);
			xyjScreen.removeComponent(GuideData.layerGdPosMethod);
			this.dispose();
			GuideData.layerGdPosMethod = null;
			GuideData.isGuiding = false;
		}
	}
	
	
	public static byte guideType = 0;
	/**
	 * The constructor overwrites this with 3 or 6, so it holds the end of whichever range was
	 * started last.
	 */
	public static int  MAX_STEP = strDraw.length;
	/**
	 * These arrays run parallel to strDraw, with six entries indexed by guideStep.
	 */
	public static byte[]   direct = {5, 2, 3, 5, 2, 3};
	public static int[]    locX = {-1, 70, -2, -1, 70, -2}; //坐标组
	public static int[]    locY = {-1, 180, -2, -1, 180, -2}; //坐标组
	public  static int guideStep = 0;
	//伙伴头像所在的位置
	public static byte qiuLkPosId = -1;
	
	private void setShowItem(boolean hasArrowNineBg, boolean hasReel, boolean hasHand, boolean hasMban){
		if(hasArrowNineBg){ //按一定位置的箭头
			if(arrowNineNode != null){
				this.remove(arrowNineNode);
				arrowNineNode = null;
			}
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
				reelNode = new KkUserGuiderReelNode( strDraw[guideStep] );
				this.add(reelNode);
			}else{
				// The existing reel node is reused and only its text is swapped in.
				reelNode.setStrNode( strDraw[guideStep] );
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
			// Fixed screen points for a drag gesture from the left side toward the right.
			int handStX = 70;
			int handStY = 145;
			int handEndX = 500;
			int handEndY = 165;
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
		if(xyjScreen.onClick( reelNode, false )){
		}
	}
	
	private void creatRectUI(LGraphics g){
		// The default corners give a rect of zero width, so steps 2 and 5 draw no main box.
		int _x1 = 1000;
		int _y1 = 1000;
		int _x2 = 1000;
		int _y2 = 1000;
		Rect rect = new Rect();
		RectBox rectVice = null;
		int index = 3;
		// Button 3 is fetched on every frame, even for steps that do not use it.
		KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[index];
		switch (guideStep) {
		case 0:
		case 3:
			_x1 = (int) (xyjScreen.layerHor.getX()+fcNode.getX());
			_y1 = (int) (xyjScreen.layerHor.getY()+fcNode.getY());
			_x2 = (int) (xyjScreen.layerHor.getX()+fcNode.getX()+fcNode.getWidth());
			_y2 = (int) (xyjScreen.layerHor.getY()+fcNode.getY()+fcNode.getHeight());
			break;
		case 1:
			// Step 1 outlines the first head cell, a box 71 wide and 66 high, plus a secondary box
			// on the right side.
			_x1 = 44;
			_y1 = 109;
			_x2 = 115;
			_y2 = 175;
			rectVice = new RectBox( 454, 126, 80, 75 );
			break;
		case 4:
			// The cells form a grid two columns wide. For example, qiuLkPosId 3 gives column 1 and
			// row 1, so the box shifts by gapx and gapy. An id outside 0 to 7 keeps the box empty.
			if(qiuLkPosId>=0){
				for( int i=0; i<8; i++ ){
					if( i == qiuLkPosId ){
						int dx = i%2*KkRoleHeadNode.gapx;
						int dy = i/2*KkRoleHeadNode.gapy;
						_x1 = 44 + dx;
						_y1 = 109 + dy;
						_x2 = 115 + dx;
						_y2 = 175 + dy;
						break;
					}
				}
			}
			rectVice = new RectBox( 454, 206, 80, 75 );
			break;
		}
		rect.set(_x1, _y1, _x2, _y2);
		LColor oldColor = g.getColor();
		// The stroke width is saved so the width of 4 used for the guide boxes does not carry over
		// to later drawing.
		float oldWidth = g.getPaint().getStrokeWidth();
		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth( 4 );  //设置线宽
		if(!rect.isEmpty()){
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());   //绘制矩形
		}
		if( rectVice != null ){
			g.drawRect( rectVice.getX(), rectVice.getY(), rectVice.getWidth(), rectVice.getHeight() );
		}
		g.setColor(oldColor);
		g.setStokeWidth( oldWidth );
	}
	
	
	public void setFinished(){
		// updateLayerInfo adds one first, so the step becomes MAX_STEP + 1 and the finish branch
		// runs for either range.
		this.setGuideStep( MAX_STEP );
		updateLayerInfo();
	}
	
	public void setGuideStep(int step){
		guideStep = step;
	}
}
