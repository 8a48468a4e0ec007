/*
 * Shows a one-step guide overlay with a prompt to take a task. A static block measures each prompt
 * at font size 22 into the size tables, and the static getters pad those sizes to minimum
 * dimensions. Each instance places the current step's prompt in a guide node that follows the
 * layer's width.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;

/**
 * 领取第二个任务的引导层
 * 
 */
public class GdScndTaskLayer extends LLayer {
	public KkUserGuideBgNode userGuideNode;

	public XYJScreen xyjScreen;

	public static Npc guideNpc;
	public static final int stepCnt = 1;
	public static int layerW[] = new int[stepCnt];
	public static int layerH[] = new int[stepCnt];
	public static final StringDraw strDraw[] = { new StringDraw(
			"\u70b9\u51fb\u9886\u53d6\u4efb\u52a1") };
	public static int fontH = 0;
	public static final int locX[] = { 145 };
	public static final int locY[] = { 60 };

	public static int guideStep = 0;
	public static int strShowTime = 30;

	static {
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
			Rect r = strDraw[i].getStrDrawRect();
			layerW[i] = r.width();
			layerH[i] = r.height();
			// This is overwritten on each pass, so it ends as the last prompt's height.
			fontH = r.height();
		}
	 
	}

	public GdScndTaskLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;

		init();
	}

	private void init() {
		// guideStep indexes the one-entry table, so any value but 0 fails.
		userGuideNode = new KkUserGuideBgNode(strDraw[guideStep], KkUserGuideBgNode.rightDown);
		add(userGuideNode);
		userGuideNode.setLocation(0,0);
	}

	public static Npc getGdNpc() {
		// This call replaces the shared guideNpc on every call.
		guideNpc = Npc.getNpc((short) 3);

		return guideNpc;
	}

	public static int getFstTaskOverLayerW() {
		int w = 0;
		// This adds 47 to the measured width, with a floor of 150. A width of 80 gives 150, and
		// 120 gives 167.
		w = layerW[guideStep] + 47 >= 150 ? layerW[guideStep] + 47  : 150;
		
		return w;
	}

	public static int getFstTaskOverLayerH() {
		int h = 0;
		h = layerH[guideStep] + 20 >= 70 ? layerH[guideStep] + 20 : 70;
		
		return h;
	}

	@Override
	public void createUI(LGraphics g) {
		
		super.createUI(g);
		 
	}

	@Override
	public void setWidth(int w) {
	 
		super.setWidth(w);
		// userGuideNode stays null until init runs, so before then only the layer is resized.
		if (userGuideNode != null) {
			userGuideNode.setWidth(w);
		}
	}

}
