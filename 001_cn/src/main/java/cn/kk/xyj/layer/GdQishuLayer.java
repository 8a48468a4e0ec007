/*
 * Runs a seven-step tutorial overlay. The step counter guideStep is static, so every instance
 * shares it. The constructor shows step 0's text in a centred reel node. Each updateLayerInfo call
 * advances the step and shows an arrow bubble placed from the per-step tables, and createUI
 * outlines a button of the screen's layerHor on step 1. Once the step reaches MAX_STEP, the layer
 * marks guide 8 finished in GuideData, frees its nodes, removes itself from the screen and
 * GuideData, and clears the guiding flag.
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
 * 奇术相关的指引类
 */
public class GdQishuLayer extends LLayer {
	/** 最大步骤 */
	public static int MAX_STEP = 7;
	/** 字符串显示 */
	public static final StringDraw[] strDraw = new StringDraw[] {
		//字符串
		new StringDraw("恭喜你获得修炼奇术的资格!"),
		new StringDraw("点击“奇术”按钮打开奇术"),
		new StringDraw("点击奇术图标可以\n显示奇术的效果哦"),
		new StringDraw("点击关闭"),
		new StringDraw("点击这里可以提升等级"),
		new StringDraw("等级越高，就会领悟新奇术\n并提高奇术等级上限\n当然需要的悟性也会更多"),
		new StringDraw("提高阵法等级可以提高阵法、阵眼的效果\n并可开启阵法其他阵位哦"),
	};
	
	/** 箭头方向 */
	public static byte direct[] = { 0, 4, 2, 2, 2, 2, 5, };
	/** 箭头坐标 */
	public static int layerW = 10, layerH = 10;
	/**
	 * Per-step positions, indexed by guideStep like strDraw and direct. MAX_STEP is taken from
	 * strDraw.length, so each table needs at least that many entries.
	 */
	public static int locX[] = { -2, -1, 110, 315, 235, 260, 220, };
	public static int locY[] = { -2, -1, 130, 125, 115, 150, 315, };
	public XYJScreen xyjScreen;
	public static int fontH = 0;
	/** 向导伙伴 */
	public static Npc guideNpc;
	/** 当前处于第几步 */
	public static int guideStep = 0;
	
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	
	public GdQishuLayer(XYJScreen xyScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		xyjScreen = xyScreen;
		init();
	}

	/** 初始化 */
	private void init() {
		// Centred by halving the leftover space. For example, a 200-wide node on an 800-wide
		// screen sits at x = 300.
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
		reelNode.setLocation((XYJScreen.screenWidth - reelNode.getWidth()) / 2, (XYJScreen.screenHeight - reelNode.getHeight()) / 2);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		creatRectUI(g);
	}
	
	/** 取得指引npc */
	public static Npc getGdNpc() {
		return null;
	}
	
	/** 更新层信息 */
	public void updateLayerInfo() {
		// The step is incremented before the check, so a call on step 6 moves it to 7 and takes
		// the teardown branch.
		guideStep++;
		if (guideStep < MAX_STEP) {
			switch (guideStep) {
			default:
				// Steps 1 to 6 all land here: a fresh arrow bubble for the new step, with the
				// reel, hand and mask hidden.
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			GuideData.setGuideFinished(8);
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode=null;
			}
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode=null;
			}
			if (handNode != null) {
				remove(handNode);
				handNode.dispose();
				handNode=null;
			}
			if (mbanNode != null) {
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode=null;
			}
			
			// Reads GuideData.layerGdQishu, so this must run before that reference is set to null
			// below.
			xyjScreen.removeComponent(GuideData.layerGdQishu);
			this.dispose();
			GuideData.layerGdQishu = null;
			
			GuideData.isGuiding = false;
		}
	}
	
	/** 新建或者更改显示项 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand, boolean mban) {
		if (arrowNine) {
			/* 创建添加9宫格箭头 */
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode=null;
			}
			// For step 2 this builds a direction-2 bubble at (110, 130) showing strDraw[2].
			arrowNineNode=new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else {
			if (arrowNineNode != null) {
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		
		if (reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
			reelNode.setLocation(370.0, 235.0);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		
		if (hand) {
			// Fixed hand path from (405, 116) to (274, 186). A reused node is moved to the start
			// and retargeted.
			int stX = 405, stY = 116, endX = 274, endY = 186;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(stX, stY, endX, endY);
				add(handNode);
			} else {
				handNode.setLocation(stX, stY);
				handNode.setEndX(endX);
				handNode.setEndY(endY);
			}
		} else {
			if (handNode != null) 
				handNode.setVisible(false);
		}
		
		if (mban) {
			if (mbanNode == null) {
				// Rects are (left, top, right, bottom), so rect0 spans 75 by 66 pixels. The mask
				// is built once and only repositioned afterwards.
				Rect rect0 = new Rect(377, 82, 452, 148);
				Rect rect1 = new Rect(250, 154, 326, 220);
				List<Rect> rlist = new ArrayList<Rect>();
				rlist.add(rect0);
				rlist.add(rect1);
				mbanNode = new KkMengBanLackRectNode(rlist);
				add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		} else {
			if (mbanNode != null) 
				mbanNode.setVisible(false);
		}
	}

	/** 监听 */
	public boolean onClick(int x, int y) {
		boolean retVal = false;
		// Only step 0 reacts to clicks. It also reopens the control menu if it is closed. Other
		// steps return false.
		switch (guideStep) {
		case 0:
			if (xyjScreen.onClick(reelNode, false)) {
				updateLayerInfo();
				if (xyjScreen.isCloseControlMenu) 
					xyjScreen.openControlMenu();
				retVal = true;
			}
			break;
		}
		return retVal;
	}

	/** 绘制边框提示 */
	private void creatRectUI(LGraphics g) {
		// Both corners start at (1000, 1000), which gives an empty Rect, so nothing is drawn
		// except on step 1.
		int x0 = 1000, x1 = x0, y0 = 1000, y1 = y0;
		Rect rect = new Rect();
		/* 确定坐标 */
		int indexHor = 5;
		// Read on every frame, so buttonHor must hold at least six buttons even on steps that draw
		// nothing.
		KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[indexHor];
		switch (guideStep) {
		case 1:
			// Adds the layer's offset to the button's position. For example, the layer at (0, 400)
			// and an 80x60 button at (250, 10) give (250, 410)-(330, 470).
			x0 = (int) (xyjScreen.layerHor.getX() + fcNode.getX());
			y0 = (int) (xyjScreen.layerHor.getY() + fcNode.getY());
			x1 = (int) (xyjScreen.layerHor.getX() + fcNode.getX() + fcNode.getWidth());
			y1 = (int) (xyjScreen.layerHor.getY() + fcNode.getY() + fcNode.getHeight());
			break;
		}
		rect.set(x0, y0, x1, y1);
		if (!rect.isEmpty()) {
			/* 保存当前颜色 */
			LColor oldClr = g.getColor();
			/* 绘制边框 */
			g.setColor(GuideData.rectColor);
			// Outlines offset by -1, 0 and +1 pixel form a border three pixels thick.
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());
			g.drawRect(rect.left-1, rect.top-1, rect.width()+2, rect.height()+2);
			g.drawRect(rect.left+1, rect.top+1, rect.width()-2, rect.height()-2);
			/* 恢复原始颜色 */
			g.setColor(oldClr);
		}
	}
	
	/** 直接完成指引 */
	public void setFinished() {
		// The increment then moves the step from 7 to 8, past the limit, which forces teardown
		// from any step.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	/** 设置向导所在步骤 */
	public void setGuideStep(int step) {
		guideStep = step;
	}

	static {
		// Runs after the field initializers, so MAX_STEP becomes the text count (7). It also sets
		// a size-22 font on every text line before any layer exists.
		MAX_STEP = strDraw.length;
		for (int i=0; i < strDraw.length; i++) {
			for (int j=0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
}
