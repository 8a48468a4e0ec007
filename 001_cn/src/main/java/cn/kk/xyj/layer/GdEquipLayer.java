/*
 * Runs the five-step guide shown after the player gets their first equipment, with every step
 * keyed on the shared static guideStep. The constructor shows the step-0 scrolling text box, and
 * onClick moves past step 0 when that box is clicked. updateLayerInfo raises the step and rebuilds
 * the visible nodes through setShowItem. Each frame, createUI draws the current step's highlight
 * rectangle through creatRectUI before drawing the child nodes. Once the step reaches MAX_STEP,
 * every node is disposed, the layer takes itself off the screen, guide 3 is marked finished and,
 * if the bag layer is open, guide 4 starts.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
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
 * 获得第一件装备后新手引导相关信息
 */

public class GdEquipLayer extends LLayer {
	public static int MAX_STEP = 5;
	/**
	 * One text per step, indexed by guideStep; each "\n" starts a new line in the box.
	 */
	public static final StringDraw[] strDraw = new StringDraw[] {
		new StringDraw("恭喜你获得了第一件装备\n现在进行装备吧！"),
		new StringDraw("点击 + 号打开主菜单"),
		new StringDraw("点击背包"),
		new StringDraw("长按装备并拖动\n到左边人物上"),
		new StringDraw("可通过左右滑动来切换背包页\n当背包不够时，可扩充背包"),
	};
	
	public XYJScreen xyjScreen;
	
	public KkUserGuiderReelNode reelNode; //滚动型引导字体框
	public KkUserGuideBgNode arrowNineNode; //九宫方向型引导字体框
	public KkUserGuideHandNode handNode; //单击引导手指
	public KkMengBanLackRectNode mbanNode; //蒙版 缺口矩形
	
	public static int layerW = 10;
	public static int layerH = 10;
	/**
	 * Indexed by guideStep and passed straight to setLocation, both for the arrow box and for a
	 * hand that has no drag path.
	 */
	public static int [] locX = {-2, 730, -1, 323, 120}; //注意负数，-1代表居中
	public static int [] locY = {-2, 410, -1, 225, 240}; //注意负数，-1代表居中
	
	//已设置矩形框
	public static Rect [] rectLoc = new Rect[] {new Rect(-1, 0, 0, 0), 
		new Rect(255, 30, 545, 300),new Rect(550, 30, 790, 195)};
		
	public static int fontH = 0;
	
	/**
	 * Static, so the value is shared by every instance and outlives a disposed layer; init,
	 * setShowItem and getGdNpc all read it.
	 */
	public static int guideStep = 0; //总控制参数
	
	static {
		// Replaces the initial 5 with the real text count, so the steps run from 0 to 4.
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
	
	/**
	 * Cached NPC; getGdNpc fills it only at step 0, so it stays null if it is first asked for at a
	 * later step.
	 */
	public static Npc guideNpc = null;
	
	public GdEquipLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
		
	private void init() {
		// Uses the current static step, so a layer built while guideStep is not 0 starts on that
		// step's text.
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}
	
	@Override
	public void createUI(LGraphics g) {
		// The rectangle is drawn first so that the child nodes paint over it.
		creatRectUI(g);
		super.createUI(g);
	}
	
	public static Npc getGdNpc() {
		if (guideStep == 0) {
			guideNpc = Npc.getNpc((short) 3);			
		}
		return guideNpc;
	}
	
	/**
	 * 主要更新要显示的文字，更新bound，更新显示框框
	 * 更新所有布局信息
	 */
	public void updateLayerInfo() {
		// The step is raised before the check, so the first call moves 0 to 1. The flags are
		// (arrowNine, reel, hand, mban): steps 1 and 2 show only the arrow box, step 3 shows the
		// arrow box and the hand, and step 4 shows the scrolling box and the hand.
		guideStep++;
		if (guideStep < MAX_STEP) {
			switch (guideStep) {
				case 1:
					setShowItem(true, false, false, false); 
					break;
				case 2:
					setShowItem(true, false, false, false); 
					break;
				case 3:
					setShowItem(true, false, true, false); 
					break;
				case 4:
					setShowItem(false, true, true, false); 
					break;
				default:
					break;
			}		
		} else { //结束清空
			// Taken once guideStep >= MAX_STEP; for example, setFinished sets 5 and the increment
			// makes it 6.
			GuideData.setGuideFinished(3);
			
			if (arrowNineNode != null) {
				this.remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			
			if (reelNode != null) {
				this.remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			
			if (handNode != null) {
				this.remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			
			if (mbanNode != null) {
				this.remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			
			xyjScreen.removeComponent(GuideData.layerGdEquip);
			this.dispose();
			GuideData.layerGdEquip = null;
			
			// Cleared before the test below, so whether the bag guide starts depends only on
			// whether layerPacksack is open.
			GuideData.isGuiding = false;
			
			//开始背包引导
			if (xyjScreen.layerPacksack != null && !GuideData.isGuiding) {
				// Starts guide 4 and drops key 4 from guiderMap; the key is boxed as a Byte so it
				// equals the map's Byte keys.
				xyjScreen.newUserGuideLayer(4);
				GuideData.guiderMap.remove(new Byte((byte) 4));
			}
			
		}
	}
	
	/**
	 * 包括新建元素和更新显示文字
	 * 根据条件更新图片元素或者不显示的清空
	 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand, boolean mban){
		//各元素的布局信息（即坐标） 最后根据不同的步骤更改
		//蒙版
		if (mban) {
			// A true flag builds or refreshes that node for the current step. A false flag
			// disposes the mask, arrow and reel nodes, but only hides the hand so it can be
			// reused.
			if (mbanNode != null) {
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			mbanNode = new KkMengBanLackRectNode(getMbanRectList());							
			add(mbanNode);
			mbanNode.setLocation(0.0, 0.0);
		} else if (mbanNode != null) {
			remove(mbanNode);
			mbanNode.dispose();
			mbanNode = null;
		}
				
		//九宫格
		if (arrowNine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			// Direction 4 is the default and direction 2 is used at step 3; the value goes to the
			// node constructor and to its size calculation.
			byte dir = 4;
			if (guideStep == 3) {
				dir = 2;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], dir);
			add(arrowNineNode);		
			
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], dir);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else if (arrowNineNode != null) {
			remove(arrowNineNode);
			arrowNineNode.dispose();
			arrowNineNode = null;
		}
		
		//简单拉动
		if (reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
			reelNode.setVisible(true);
			
			// The scrolling box is only moved at steps 3 and 4; at other steps it keeps its
			// earlier location.
			if (guideStep == 3 || guideStep ==4) {
				reelNode.setLocation(locX[guideStep], locY[guideStep]);
			}

		} else if (reelNode != null) {
			remove(reelNode);
			reelNode.dispose();
			reelNode = null;
		}	
		
		//手指
		if (hand) {
			// A value of 1000 means no drag path. Step 3 drags from the centre of bag item 209 to
			// (160,186), and step 4 swipes from (682,195) to (435,195). If item 209 has no rect,
			// the values stay at 1000 and the hand is placed at locX/locY instead, which is
			// (323,225) at step 3.
			int handStX = 1000;
			int handStY = 1000;
			int handEndX = 1000;
			int handEndY = 1000;
			switch (guideStep) {
				case 3: //从装备拖动到人物
					// Needs xyjScreen.layerPacksack and its goods to be non-null when step 3 is
					// reached.
					RectBox tmp = xyjScreen.layerPacksack.goods.getRectById(209);
					if (tmp != null) {
						handStX = (int)tmp.getCenterX();
						handStY = (int)tmp.getCenterY();
						
						handEndX = 160;
						handEndY = 186;
					}
					break;
				case 4: //拖动
					handStX = 682;
					handStY = 195;
					
					handEndX = 435;
					handEndY = 195;
					break;
				default:
					break; 
			}
			if (handNode == null) {
				// A drag is used only when both end coordinates were changed from 1000.
				if (handEndX != 1000 && handEndY != 1000) {
					handNode = new KkUserGuideHandNode(handStX, handStY, handEndX, handEndY);
				} else {
					handNode = new KkUserGuideHandNode(locX[guideStep], locY[guideStep]); 
				}	
				add(handNode);
			} else {
				if (handEndX != 1000 && handEndY != 1000) { //拖动
					handNode.setLocation(handStX, handStY);
					handNode.setStX(handStX);
					handNode.setStY(handStY);
					
					handNode.setEndX(handEndX);
					handNode.setEndY(handEndY);
					handNode.setIsMoving(true);
				} else {
					handNode.setLocation(locX[guideStep], locY[guideStep]);
					handNode.setIsMoving(false);
				}
				
				handNode.setVisible(true);
			}			
		} else if (handNode != null) {
			handNode.setVisible(false);
		}
		
	}
	
	/**
	 * 绘制当前步骤的提示矩形框
	 */
	private void creatRectUI(LGraphics g) {
		//已设置矩形框
		int x1 = 1000; //设一个不可能值
		int y1 = 1000; 
		int x2 = 1000; 
		int y2 = 1000; 
		// Steps without a case keep (1000,1000,1000,1000), which has zero width, so isEmpty() is
		// true and the first drawRect is skipped.
		Rect rect = new Rect();
		RectBox rect1 = new RectBox();
		
		int index = 1;
		// Read every frame whatever the step, so layerHor must already exist while this layer
		// draws.
		KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[index];
		switch (guideStep) {
			case 1:
				x1 = 715;
				y1 = 380;
				x2 = 797;
				y2 = 477;
				break;
			case 2:
				// Adds layerHor's offset to the button's position, giving the bag button's
				// rectangle in screen coordinates.
				x1 = (int) (xyjScreen.layerHor.getX() + fcNode.getX());
				y1 = (int) (xyjScreen.layerHor.getY() + fcNode.getY());
				x2 = (int) (xyjScreen.layerHor.getX() + fcNode.getX() + fcNode.getWidth());
				y2 = (int) (xyjScreen.layerHor.getY() + fcNode.getY() + fcNode.getHeight());
				break;
			case 3:
				x1 = 45;
				y1 = 70;
				x2 = 305;
				y2 = 300;
				
				if (xyjScreen.layerPacksack != null) {
					if(xyjScreen.layerPacksack.goods != null) {
						RectBox tmp = xyjScreen.layerPacksack.goods.getRectById(209); 
						if (tmp != null) {
							rect1.setBounds(tmp);
							// Called on every frame of step 3, so the hand's drag start keeps
							// following item 209's current centre.
							setEquipRectBox();
						}
					}
				}
				break;
			default:
				break; 
		}
		rect.set(x1, y1, x2, y2);
		// Saves the colour and stroke width, then restores them after the 4-pixel outline, so
		// later drawing is not affected.
		LColor oldClr = g.getColor();
		float oldWidth = g.getPaint().getStrokeWidth();
		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth(4);
		if (!rect.isEmpty()) {
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());
		}
		
		g.drawRect(rect1.getX(), rect1.getY(), rect1.getWidth(), rect1.getHeight());
		
		g.getPaint().setStrokeWidth(oldWidth);
		g.setColor(oldClr);
	}
	
	/**
	 * 注意每一步要点击的点哟
	 */
	public boolean onClick(int x, int y) {
		boolean flag = false;
		// Only step 0 handles a click here, by clicking the scrolling box; at every other step it
		// returns false.
		switch (guideStep) {
			case 0:
				if (xyjScreen.onClick(reelNode, false)) {
					updateLayerInfo();
					flag = true;
				}
				break;	
			default:
				break;
		}
		return flag;
	}
	
	/**
	 * 根据要显示的步骤布置缺口矩形
	 */
	private List<Rect> getMbanRectList() {
		// At step 3 it returns the two cut-out rectangles for the mask; at any other step it
		// returns an empty list.
		Rect r1, r2;
		List<Rect> rectList = new ArrayList<Rect>();
		switch (guideStep) {
			case 3:
				r1 = new Rect(230, 150, 305, 220);
				rectList.add(r1);	
				
				r2 = new Rect(350, 80, 425, 148);
				rectList.add(r2);	
 				break;
			default:
				break; 
		}
		return rectList;
	}
	
	/**
	 * Repeats step 3's drag setup from setShowItem, but only updates an existing hand; it does
	 * nothing if the hand or item 209's rect is null.
	 */
	public void setEquipRectBox() {
		if (handNode != null) {
			RectBox tmp = xyjScreen.layerPacksack.goods.getRectById(209); 
			if (tmp != null) {
				int handStX = (int)tmp.getCenterX();
				int handStY = (int)tmp.getCenterY();
				
				int handEndX = 160;
				int handEndY = 186;
				
				handNode.setStX(handStX);
				handNode.setStY(handStY);
				
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
				handNode.setIsMoving(true);
			}
		}
	}
		
	public static void setGuideStep(int guideStep) {
		GdEquipLayer.guideStep = guideStep;
	}

	/**
	 * Puts the step at MAX_STEP; updateLayerInfo then raises it past the limit and runs the
	 * teardown branch.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

}
