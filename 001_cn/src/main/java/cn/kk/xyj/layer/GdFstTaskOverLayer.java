/*
 * Builds a beginner-guide layer that prompts the player to submit the first finished task. A
 * static block measures each prompt once at font size 22. The static getters then size the layer
 * from that measurement for the current guideStep, and guideStep also picks which text the node
 * shows when the layer is built.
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
 * 新手引导：第一个任务完成时，提示提交任务
 * 
 */
public class GdFstTaskOverLayer extends LLayer {
	// 引导标示
	public KkUserGuideBgNode userGuideNode;
	public static int[] layerW = new int[3];
	public static int[] layerH = new int[3];
	public static int fontH = 0;// 文本的高度
	public static final int[] locX = { 0, 145 };
	public static final int[] locY = { 60, 135 };
	public static final StringDraw[] strDraw = { new StringDraw("点击提交任务"),
			new StringDraw("点击这里"), new StringDraw("点击提交任务") };
	public static int strShowTime = 30;
	public static int guideStep = 0;// 新手引导步骤
	public static Npc guideNpc;
	public XYJScreen xyjScreen;

	public GdFstTaskOverLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// guideStep is read only here, at construction, so changing it later does not change the
		// text shown.
		userGuideNode = new KkUserGuideBgNode(strDraw[guideStep], KkUserGuideBgNode.rightDown);
		add(userGuideNode);
		userGuideNode.setLocation(0.0, 0.0);
	}

	static {
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
			Rect rect = strDraw[i].getStrDrawRect();
			layerW[i] = rect.width();
			// After the loop, fontH holds the height of the last text.
			layerH[i] = fontH = rect.height();
		}
	}

	public static Npc getGdNpc() {
		guideNpc = Npc.getNpc((short) 3);
		return guideNpc;
	}

	public void createUI(LGraphics g) {
		super.createUI(g);
	}

	public void setWidth(int w) {
		super.setWidth(w);
		if (userGuideNode != null) {
			userGuideNode.setWidth(w);
		}
	}

	public static int getFstTaskOverLayerW() {
		// The width is the text width plus 47, with a minimum of 150; for example, text 80 wide
		// gives 127, so 150 is returned.
		int temp = layerW[guideStep] + 47;
		return temp > 150 ? temp : 150;
	}

	public static int getFstTaskOverLayerH() {
		// The height is the text height plus 20, with a minimum of 70.
		return layerH[guideStep] + 20 >= 70 ? layerH[guideStep] + 20 : 70;
	}
}
