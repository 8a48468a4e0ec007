/*
 * Shows a first-task guide prompt inside a background node, with the prompt chosen by the shared
 * static guideStep. A static block sets each prompt's font and records its measured size. The
 * static size getters pad that size and raise it to a minimum. Hiding the layer disposes the node
 * and detaches the layer from the screen.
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
 * 首个任务的新手引导层
 */
public class GdFstTaskLayer extends LLayer {
	public static int []layerW = new int[4];
	public static int []layerH = new int[4];
	public static int fontH = 0;
	
	public static final int [] locX = {0, 145};
	public static final int [] locY = {60, 135};
	
	public static int guideStep = 0;
	public static int strShowTime = 30;
	public static Npc guideNpc = null; 
	
	public XYJScreen xyjScreen;
	public KkUserGuideBgNode userGuideNode; //该对象作背景
	
	public static final StringDraw[] strDraw = new StringDraw[] {
		new StringDraw("点击领取任务"), 
		new StringDraw("点击领取任务"),
		new StringDraw("点击对话"), 
		new StringDraw("点击接受任务"), 
	};
	
	static {
		// layerW and layerH use the same indices as strDraw, so guideStep must stay within 0 to 3.
		// fontH ends up holding the height of the last prompt.
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
			Rect rect = strDraw[i].getStrDrawRect();
			GdFstTaskLayer.layerW[i] = rect.width();
			fontH = GdFstTaskLayer.layerH[i] = rect.height();
		}
	}
	
	public GdFstTaskLayer(int width, int height, XYJScreen xyjScreen) {
		super(0, 0, width, height);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	private void init() {		
		// The prompt text is picked once, at construction; changing guideStep afterwards doesn't
		// update this node.
		userGuideNode = new KkUserGuideBgNode(strDraw[guideStep], KkUserGuideBgNode.rightDown);
		add(userGuideNode);		
		
		userGuideNode.setLocation(0.0, 0.0);
		
	}
	
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}
	
	public void onClick(int x, int y) {
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			if(userGuideNode != null) {
				userGuideNode.dispose();
			}
			// Setting the screen's field to null after removal makes repeat hide calls skip the
			// removal.
			if (xyjScreen.layerUserGuide.layerGdFstTask != null) { //防止多次调用该类方法
				xyjScreen.removeComponent(xyjScreen.layerUserGuide.layerGdFstTask);
				xyjScreen.layerUserGuide.layerGdFstTask = null;
				System.gc();
			}
		}	
	}
	
	/**
	 * 当前步骤引导框的宽度
	 * @return int
	 */
	public static int getFstTaskLayerW() {
		// Adds 47 of padding; e.g. a text width of 90 gives 137, which is raised to 150.
		int w = GdFstTaskLayer.layerW[guideStep] + 47; //最小宽度150
		return w > 150 ? w : 150;
	}
	
	/**
	 * 当前步骤引导框的高度
	 * @return int
	 */
	public static int getFstTaskLayerH() {
		// E.g. a text height of 30 gives 50, which is raised to 70.
		int h = GdFstTaskLayer.layerH[guideStep] + 20; //最小高度70
		return h > 70 ? h : 70;
	}
	
	public static Npc getGdNpc() {
		// Looks up the NPC with id 2 on every call and also stores it in the static field.
		GdFstTaskLayer.guideNpc = Npc.getNpc((short) 2);
		return guideNpc;
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		if (userGuideNode != null) {
			// Keeps the background node as wide as the layer.
			userGuideNode.setWidth(width);
		}
	}
	
}
