/*
 * Drives step-by-step guide panels on an overlay layer above the game screen. Each update method
 * reads a static guideStep counter from its panel class. At step 0 it creates the panel; at later
 * steps it resizes it, moves it next to the NPC dialog or swaps its text from strDraw.
 * setFstTaskLayerInfo and setFstTaskOverLayerInfo advance a counter and then re-run the matching
 * update on the screen's registered layerUserGuide. Hiding the layer disposes the hand and mask
 * nodes, hides and drops every panel, and detaches the layer from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkMengBanLackRectNode;
import cn.kk.game.core.graphics.component.KkUserGuideHandNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;

/**
 * 新手引导的附介层
 */

public class UserGuideLayer extends LLayer {

	//------------------------------------------------------------------
	// 外部类
	//------------------------------------------------------------------
	
	public XYJScreen xyjScreen;
	
	// ## 第一关  ##
	
	// 第一关，新手引导任务
	public GdFstTaskLayer 			layerGdFstTask;
	public GdFstTaskOverLayer 		layerGdFstTaskOver;
	public GdScndTaskLayer			layerGdScndTask; 	// 西牛贺洲
	public GdAutoFindRoadLayer 	layerGdAotuFindRoad;	// 自动寻路新手引导
	
	public static final int leastW = 150;  	// 最小宽
	public static final int leastH = 70;	// 最小高
	public static final int addWidth = 47;	// 背景比文字多出的宽度

	// ## 新手引导    增加  ##
	//(屏蔽部分的控件)
	public KkMengBanLackRectNode 	mengBanLackRectNode; 	// 遮罩缺部特效
	
	// ## 新手引导    增加  ##
	//(手的动画: 能点与不能点)
	public KkUserGuideHandNode   	hand;  					// 手
	
	public static final int strOffset = 10; // 文字的行距
	//------------------------------------------------------------------
	// 功能函数
	//------------------------------------------------------------------
	/**
	 * 构造
	 * 
	 * @param w		屏宽
	 * @param h		屏高
	 */
	public UserGuideLayer(int w, int h, int index, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init(index);
	}
	
	private void init(int type) {
	}
	
	/**
     * 第一关   介绍
     */
    public void updateFstTaskLayerByStep() {
    	// guideStep is static on GdFstTaskLayer, so it is shared by every instance. Step 0 must
    	// run before steps 1 to 3, because those steps dereference the panel that step 0 creates.
    	int index = GdFstTaskLayer.guideStep;
    	
    	/* 宽高 */
    	int w = GdFstTaskLayer.getFstTaskLayerW();
    	int h = GdFstTaskLayer.getFstTaskLayerH();
    	switch (index) {
    	case 0:
			layerGdFstTask = new GdFstTaskLayer(w, h, xyjScreen);
			layerGdFstTask.setLocation(100.0, GdFstTaskLayer.locY[index]);
			break;

		case 1: {
			/* 多层效果 */
			this.sendToFront(layerGdFstTask);
			layerGdFstTask.setWidth(w);
			layerGdFstTask.setHeight(h);

			// This places the panel's right edge 30 px past the dialog anchor. For example,
			// screenX 200, locX 400 and width 300 give x = 200 + 400 - 300 + 30 = 330.
			int x = xyjScreen.layerNpcDialog.getScreenX()
					+ GdFstTaskLayer.locX[GdFstTaskLayer.guideStep]
					- layerGdFstTask.getWidth() + 30;
			
			// This centres the panel vertically on the anchor, then lifts it by 30 px.
			int y = xyjScreen.layerNpcDialog.getScreenY()
					+ GdFstTaskLayer.locY[GdFstTaskLayer.guideStep]
					- layerGdFstTask.getHeight() / 2 - 30;// 水平
			layerGdFstTask.setLocation(x, y);
			/* - - */
		}
			break;
    		
		case 2:
			// strDraw is indexed by the same step number, so step 2 shows entry 2.
			layerGdFstTask.userGuideNode.setStrNode(GdFstTaskLayer.strDraw[index]);
			
			break;
			
		case 3:
			layerGdFstTask.userGuideNode.setStrNode(GdFstTaskLayer.strDraw[index]);
			break;

		// A step past 3 only logs; it does not reset the counter.
		default:
			System.out.println("##### DATA step Error #####");
			break;
		}
	}
    
    /**
     * 第1关新手引导任务完成
     */
    public void updateFstTaskOverLayerByStep() {
    	
    	int index = GdFstTaskOverLayer.guideStep;
    	
    	/* 宽高 */
    	int w = GdFstTaskOverLayer.getFstTaskOverLayerW();
    	int h = GdFstTaskOverLayer.getFstTaskOverLayerH();
    	
    	switch (index) {
		case 0:
			layerGdFstTaskOver = new GdFstTaskOverLayer(w, h, xyjScreen);
			layerGdFstTaskOver.setLocation(100.0,
					GdFstTaskOverLayer.locY[index]);
			break;

		case 1: {
			/* 多层效果 */
			this.sendToFront(layerGdFstTaskOver);
			// The size is set before the position, because x and y below subtract the panel's own
			// width and half its height.
			layerGdFstTaskOver.setWidth(w);
			layerGdFstTaskOver.setHeight(h);
			
			layerGdFstTaskOver.userGuideNode
					.setStrNode(GdFstTaskOverLayer.strDraw[index]);
			
			int x = xyjScreen.layerNpcDialog.getScreenX()
					+ GdFstTaskOverLayer.locX[GdFstTaskOverLayer.guideStep]
					- layerGdFstTaskOver.getWidth() + 30;
			int y = xyjScreen.layerNpcDialog.getScreenY()
					+ GdFstTaskOverLayer.locY[GdFstTaskOverLayer.guideStep]
					- layerGdFstTaskOver.getHeight() / 2 - 30;// 水平
			layerGdFstTaskOver.setLocation(x, y);
			/* - - */
		}
			break;
  
		case 2: {
			// Step 2 refreshes the text and width but keeps the position from step 1.
			this.sendToFront(layerGdFstTaskOver);
			// 内容刷新
			layerGdFstTaskOver.userGuideNode
					.setStrNode(GdFstTaskOverLayer.strDraw[index]);
			layerGdFstTaskOver.setWidth(w);
		}
			break;
			
		default:
			System.out.println("##### Error: updateFstTaskOverLayerByStep(): step = " +
					index);
			break;
		}
    }
    
    /**
     * 第1关我学习完了，西牛贺芝
     */
    public void updateScndTaskLayerByStep() {
    	
    	int index = GdScndTaskLayer.guideStep;
    	
    	/* 宽、高 */
    	int w = GdScndTaskLayer.getFstTaskOverLayerW();
    	int h = GdScndTaskLayer.getFstTaskOverLayerH();
    		
    	// Only step 0 does anything here; every other step just logs its value.
    	if (index == 0) {
    		layerGdScndTask = new GdScndTaskLayer(w, h, xyjScreen);
			layerGdScndTask.setLocation(100.0,
					GdScndTaskLayer.locY[index]);
    	} else {
    		System.out.println("###ERROR updateScndTaskLayerByStep(): index = " +
    				index);
    	}
    }
    
    /**
     * 自动寻路
     */
    public void updateAutoFindRoadLayer() {

    	int index = GdAutoFindRoadLayer.guideStep;
    	
    	/* 宽、高 */
    	GdAutoFindRoadLayer.getLayerW();
    	GdAutoFindRoadLayer.getLayerH();
    	
    	// Steps 0, 3, 4 and 5 change nothing. Step 1 hides the panel only if it exists, while step
    	// 2 uses the panel without a null check.
    	switch (index) {
		case 0: 
			break;
			
		case 1: {
			if (layerGdAotuFindRoad != null) {
				layerGdAotuFindRoad.setVisible(false);
			}
		
		}
			break;
			
		case 2: {
			this.sendToFront(layerGdAotuFindRoad);  
			
			layerGdAotuFindRoad.userGuideNode 
								.setStrNode(GdAutoFindRoadLayer.strDraw[index]);
			// The panel is pinned to the layer origin instead of being anchored to the NPC dialog.
			layerGdAotuFindRoad.setLocation(0.0, 0.0);
		}
			break;
			
		case 3:
			break;
			
		case 4:
			break;
			
		case 5:
			break;
			
		default:
			System.out.println("##### Error: updateAutoFindRoadLayer(): step = " +
					index);
			break;
		}
	}
    
    @Override
    public void createUI(LGraphics g) {
    	super.createUI(g);

    	/* 手的动态效果 */
    	if (hand != null) {
    		// After the parent draws, the hand's location is reapplied from its own screen
    		// coordinates on every draw.
    		int x = hand.getScreenX();
    		int y = hand.getScreenY();
    		hand.setLocation(x, y);
    	}
	}
    
	public void onClick(int x, int y) {
		if (layerGdFstTask != null) {
		}
	}
	
	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		super.createCustomUI(g, x, y, w, h);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding tears down all guide state, so the panels and nodes are rebuilt from step 0 the
		// next time.
		if (!visible) {
			// 手
			if (hand != null) {
				hand.dispose();
				hand = null;
			}
			// 缺部
			if (mengBanLackRectNode != null) {
				mengBanLackRectNode.dispose();
				mengBanLackRectNode = null;
				
			} 
			
			if (layerGdFstTask != null) {
				layerGdFstTask.setVisible(false);
				layerGdFstTask =  null;
			}
			
			if (layerGdFstTaskOver != null) {
				layerGdFstTaskOver.setVisible(false);
				layerGdFstTaskOver = null;
			}
			
			if (layerGdScndTask != null) {
				layerGdScndTask.setVisible(false);
				layerGdScndTask = null;
			}

			if (layerGdAotuFindRoad != null) {
				layerGdAotuFindRoad.setVisible(false);
				layerGdAotuFindRoad = null;
			}
			
			// This removes whichever instance the screen holds as layerUserGuide and clears that
			// reference. As a result, the null guards in the step-advance methods stop passing.
			if (xyjScreen.layerUserGuide != null) {
				xyjScreen.removeComponent(xyjScreen.layerUserGuide);
				xyjScreen.layerUserGuide = null;
				System.gc();
			}
		}
	}
	
	/**
	 * 第一关层：进入下一步
	 */
	public void setFstTaskLayerInfo() {
		// This goes through the screen's registered instance rather than this object. When that
		// instance or its panel is null, the counter does not advance.
		if (xyjScreen.layerUserGuide != null) {
			if (xyjScreen.layerUserGuide.layerGdFstTask != null) {
				GdFstTaskLayer.guideStep++;
				xyjScreen.sendToFront(xyjScreen.layerUserGuide);

				xyjScreen.layerUserGuide.updateFstTaskLayerByStep();
			}
		}
	}
	/**
	 * 完成第1个任务：进入下一步
	 */
	public  void setFstTaskOverLayerInfo() {
		// This has the same guard as the first-task advance. The counter is bumped before the
		// update, so the update reads the new step.
		if (xyjScreen.layerUserGuide != null) {
			if (xyjScreen.layerUserGuide.layerGdFstTaskOver != null) {
				GdFstTaskOverLayer.guideStep++;
				xyjScreen.sendToFront(xyjScreen.layerUserGuide);
				
				xyjScreen.layerUserGuide.updateFstTaskOverLayerByStep();
			}
		}
	}
	
}
