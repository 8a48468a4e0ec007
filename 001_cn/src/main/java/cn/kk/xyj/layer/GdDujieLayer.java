/*
 * Walks the player through a six-message guide for the 渡劫 feature. The constructor shows message 0
 * in a text reel. Each updateLayerInfo call advances the static guideStep and picks what to show:
 * an arrow box at steps 1 to 3, nothing at step 4, and the closing reel message at step 5.
 * Reaching step 6 marks guide 41 finished, disposes the nodes and removes the layer from the
 * screen. While at step 1, createUI also outlines buttonHor[1] of xyjScreen.layerHor.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;

public class GdDujieLayer extends LLayer {

	/**
	 * Overwritten with strDraw.length (6) in the static block. direct, locX and locY are all sized
	 * for those six steps.
	 */
	public static int MAX_STEP = 1;
	public static final StringDraw[]
	strDraw = {
		new StringDraw("渡劫功能开启！渡劫可增加玩家\n的生命，渡劫成功后还可以获得\n大量潜力用来提升战斗力！"),
		new StringDraw("点击背包"),
		new StringDraw("点击渡劫"),
		new StringDraw("点击渡劫"),
		new StringDraw(""),
		new StringDraw("渡劫成功后，生命和培养的潜力增加了！\n主角魂在完成小助手任务后获得！\n伙伴魂在酒馆会谈时概率获得！"),
	};
	/**
	 * Only steps 1 to 3 show an arrow box. The other entries stay 0.
	 */
	public static final byte[] direct = new byte[6];
	static{
		//每一步箭头框的方向
		direct[1] = 5;
		direct[2] = 5;
		direct[3] = 3;
	}

		/**
		 * Positions per step. For example, step 3 places a box with direction 3 at (370,320).
		 */
		public static int [] locX = {-2,-1, 190,370, -2,-2};
		public static int [] locY = {-2,-1, 410,320,-2,-2};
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
		public KkUserGuideBgNode arrowNineNode;

	public GdDujieLayer(XYJScreen xyjScreen2) {
		super(0,0,XYJScreen.screenWidth,XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen2;

		init();
	}

	private void init(){
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
		// The reel is sized to the opening message straight away. guideStep must be 0 here for a
		// fresh guide.
		reelNode.setNodeWidth(strDraw[guideStep]);
	}

    @Override
    public void createUI(LGraphics g) {
        super.createUI(g);
        creatRectUI(g);
    }

	public void updateLayerInfo(){
		guideStep++;
		// Step 4 hides every item, step 5 shows only the closing reel text, and steps 1 to 3 take
		// the default arrow-box branch.
		if(guideStep<MAX_STEP){
			switch (guideStep) {
			case 4:
				setShowItem(false,false,false,false);
				break;
			case 5:
				setShowItem(false,true,false,false);
				break;
			default:
				setShowItem(true,false,false,false);
				break;
			}
		}else{
			GuideData.setGuideFinished(41);
			// Each node is detached before disposal and its field is nulled, so repeated checks
			// see it as gone.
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

			// The layer is removed from the screen through GuideData.layerGdDujie before that
			// reference is cleared.
			xyjScreen.removeComponent(GuideData.layerGdDujie);
			GuideData.layerGdDujie = null;
			GuideData.isGuiding = false;
			this.dispose();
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
			if(arrowNineNode!=null){
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			// The previous arrow box is detached and replaced by one built from this step's text,
			// direction and location.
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
			reelNode.setVisible(true);
		}else{
			if(reelNode != null){
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
	}


    private void creatRectUI(LGraphics g){
    	int index=1;
    	// Fetched on every frame, so xyjScreen.layerHor and its buttonHor[1] must exist whenever
    	// this layer draws, not only at step 1.
    	KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[index];
        switch(guideStep){
        case 1:
        	// Button coordinates are relative to layerHor, so the layer's offset is added. For
        	// example, a layer at (100,400) with a 60x50 button at (20,10) gives (120,410) to
        	// (180,460). The int cast truncates fractions.
        	int leftX = (int)(xyjScreen.layerHor.getX()+fcNode.getX());
        	int rightY = (int)(xyjScreen.layerHor.getY()+fcNode.getY());
        	int rigthX = (int)(xyjScreen.layerHor.getX()+fcNode.getX()+fcNode.getWidth());
        	int bottomY = (int)(xyjScreen.layerHor.getY()+fcNode.getY()+fcNode.getHeight());
        	Rect buttonRect = new Rect();

        	RectBox rectBox = new RectBox();
			buttonRect.set(leftX, rightY, rigthX, bottomY);
        	LColor oldColor = g.getColor();
        	// Stroke width and colour are saved before the 4-pixel outline is drawn and restored
        	// afterwards, so later drawing keeps its paint settings.
        	float paintWidth = g.getPaint().getStrokeWidth();
        	g.setColor(GuideData.rectColor);
        	g.getPaint().setStrokeWidth(4);
        	if(!buttonRect.isEmpty()){
        		g.drawRect(buttonRect.left, buttonRect.top, buttonRect.width(), buttonRect.height());
        	}
        	g.drawRect(rectBox.getX(), rectBox.getY(), rectBox.getWidth(), rectBox.getHeight());
        	g.getPaint().setStrokeWidth(paintWidth);
        	g.setColor(oldColor);
        	break;
        default:
        	break;
        }
    }

    public void onClick(int x,int y) {
    	// The reel node is handed to the screen's click handling. Nothing in this method changes
    	// guideStep.
    	if(xyjScreen.onClick(reelNode, false)){
    	}
    }


    public void setFinished(){
		// Step 6 becomes 7 inside updateLayerInfo, so the teardown branch runs from any step.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int guideStep1){
		guideStep = guideStep1;
	}

}
