/*
 * Runs a three-step tutorial overlay of arrow bubbles. Each bubble's text, arrow direction and
 * position come from the static tables, indexed by the static guideStep. The constructor places
 * the step-0 bubble, and each updateLayerInfo call advances the step and replaces the bubble.
 * Reaching MAX_STEP marks guide 36 finished, frees the nodes, detaches the layer from the screen
 * and GuideData, and clears the guiding flag. getGdNpc supplies NPC 7 only while on step 0.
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

/**
 * 招募伙伴的指引类
 */
public class GdQiuLKLayer extends LLayer {
	/** 最大步骤 */
	public static int MAX_STEP = 3;
	/** 字符串显示 */
	public static final StringDraw[] strDraw = new StringDraw[] {
		//字符串
		new StringDraw("点击前往\n招募伙伴"),
		new StringDraw("点击驿站"),
		new StringDraw("点击邀请"),
	};
	
	/** 箭头方向 */
	public static final byte direct[] = { 0, 5, 3, };
	/** 箭头坐标 */
	public static int locX[] = { 730, 411, 530, };
	/**
	 * One entry per step, e.g. step 1 is at (411, 243). There must be at least strDraw.length
	 * entries.
	 */
	public static int locY[] = { 70, 243, 100, };
	
	public XYJScreen xyjScreen;
	/** 当前处于第几步 */
	public static int guideStep = 0;
	
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideBgNode arrowNineNodeVice;
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	
	/** 向导伙伴 */
	public static Npc guideNpc;
	
	public GdQiuLKLayer(XYJScreen xyScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		xyjScreen = xyScreen;
		init();
	}

	/** 初始化 */
	private void init() {
		/* 新建箭头或者提示框背景 */
		arrowNineNode=new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		// The first bubble is placed at (730, 70) without the setNodeWidthHeight call that later
		// steps make.
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}
	
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}
	
	/** 取得指引npc */
	public static Npc getGdNpc() {
		if (guideStep == 0) {
			// The NPC is stored in the static guideNpc as well as returned. Every later step gets
			// null.
			guideNpc = Npc.getNpc((short) 7);
			return guideNpc;
		} else {
			return null;
		}
	}
	
	/** 更新层信息 */
	public void updateLayerInfo() {
		// From step 2 the counter reaches 3, which equals MAX_STEP, so the guide ends.
		guideStep++;
		
		if (guideStep < MAX_STEP) {
			switch (guideStep) {
			default:
				/* 移除旧的指引背景 */
				if (arrowNineNodeVice != null) {
					remove(arrowNineNodeVice);
					arrowNineNodeVice=null;
				}
				// Steps 1 and 2 both show a new bubble and hide the other items.
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			GuideData.setGuideFinished(36);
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
			
			// Must read GuideData.layerGdQiuLk before it is nulled below.
			xyjScreen.removeComponent(GuideData.layerGdQiuLk);
			
			this.dispose();
			GuideData.layerGdQiuLk = null;
						
			GuideData.isGuiding = false;
		}
	}
	
	/** 新建或者更改显示项 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand, boolean mban) {
		if (arrowNine) {
			/* 创建添加9宫格箭头 */
			if (arrowNineNode != null) {
				// The old bubble is detached without dispose, then rebuilt for the new step's text
				// and direction.
				remove(arrowNineNode);
				arrowNineNode=null;
			}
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
			// The reel is resized to its text but not repositioned here.
			reelNode.setNodeWidth(strDraw[guideStep]);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		
		if (hand) {
			// Fixed hand path from (80, 400) to (235, 250). A reused node is shown again, since
			// the else branch hides it.
			int stX = 80, stY = 400, endX = 235, endY = 250;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(stX, stY, endX, endY);
				add(handNode);
			} else {
				handNode.setLocation(stX, stY);
				handNode.setEndX(endX);
				handNode.setEndY(endY);
				handNode.setVisible(true);
			}
		} else {
			if (handNode != null) 
				handNode.setVisible(false);
		}
		
		if (mban) {
			if (mbanNode == null) {
				// The two mask rectangles are built only on first use. Later calls just reposition
				// the node.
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
	public void onClick(int x, int y) {
		if (xyjScreen.onClick(reelNode, false)) {
		}
	}
	
	/** 直接完成指引 */
	public void setFinished() {
		// MAX_STEP is 3, so the increment gives 4 and teardown runs from any step.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	/** 设置向导所在步骤 */
	public void setGuideStep(int step) {
		guideStep = step;
	}

	static {
		// Replaces the declared 3 with the text count. It also sets a size-22 font on every text
		// line.
		MAX_STEP = strDraw.length;
		for (int i=0; i < strDraw.length; i++) {
			for (int j=0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
}
