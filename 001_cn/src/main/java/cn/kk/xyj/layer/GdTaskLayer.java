/*
 * Drives an eight-step task guide through a single guide node whose text and position follow the
 * static guideStep. Every change of step goes through setGuideStep, which also saves progress for
 * guide id 1. updateGdTasInfo advances the step and either retargets the node or, once past the
 * last step, records guide 1 as finished and removes the layer from the screen. The two reset
 * methods roll the step back to just before the current task, using the boundaries at steps 4, 7
 * and 8. addToScrn shows the layer only while the step is in range.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;

public class GdTaskLayer extends LLayer{

	public XYJScreen xyjScreen;
	public static int fontH=0;
	public int rectFlashTime=7;
	public static  int MAX_STEP=8;
	public static final  StringDraw[] strDraw={
		new StringDraw("点击领取任务"),
		new StringDraw("点击领取任务"),
		new StringDraw("点击对话"),
		new StringDraw("点击接受任务"),
		new StringDraw("点击提交任务"),
		new StringDraw("点击这里"),
		new StringDraw("点击提交任务"),
		new StringDraw("点击领取任务"),
	};

	/**
	 * Per-step coordinates for the guide node, indexed by guideStep like strDraw.
	 */
	public final static int[] locX = {-1,350,350,350,-1,350,350,-1};
	public final static int[] locY = {170, 240, 240, 240, 170, 240, 240, 170};


	public static int guideStep=0;

	public static int strShowTime=30;

	public KkUserGuideBgNode userGuideNode;
	
	public static Npc guideNpc=null;

	/**
	 * Steps 0-3 belong to the first task, 4-6 to the second and 7 to the third; the reset methods
	 * compare against these bounds.
	 */
	public static final int FST_TASK_OVER_STEP=4;
	public static final int SCND_TASK_OVER_STEP=7;
	public static final int THIDR_TASK_OVER_STEP=8;

	static {
		MAX_STEP=strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdTaskLayer(XYJScreen xyjScreen) {
    	super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
    	this.xyjScreen=xyjScreen;
		init();
	}


	public static void setGuideStep(int guideStep) {
		GdTaskLayer.guideStep = guideStep;
		// Every step change is followed by a save for guide id 1.
		XYJScreen.userGuide.saveStepById((byte) 1);
	}

	private void init() {
		elastic = false;
		// guideStep must be between 0 and 7 here, because it indexes strDraw, locX and locY.
		userGuideNode = new KkUserGuideBgNode(strDraw[guideStep],(byte) 1);
		add(userGuideNode);
		userGuideNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	@Override
	public void createUI(LGraphics g) {
		// Draws when the saved guide is not this one, or when the saved step has reached the
		// current step. For example, with saved id 1 at step 3 and guideStep 4, nothing is drawn.
		if ( GuideData.getIdSaved()!=1||GuideData.getStepSaved() >= guideStep) {
			super.createUI(g);
		}
	}

	public void onClick(int x, int y) {

	}

	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		// Hiding disposes the guide node and detaches the layer; the null check on
		// GuideData.layerGdTask stops a second hide from removing it again.
		if(!flag){
			if(userGuideNode!=null){
				userGuideNode.dispose();
			}
			if(GuideData.layerGdTask!=null){
				this.xyjScreen.removeComponent(GuideData.layerGdTask);
				GuideData.layerGdTask=null;
				System.gc();
			}
		}
	}

	public static Npc getGdNpc()
	{
		// Steps before the end of the first task use NPC 2; later steps use NPC 3.
		if(guideStep<FST_TASK_OVER_STEP)guideNpc = Npc.getNpc((short) 2);
		else guideNpc = Npc.getNpc((short) 3);
		return guideNpc;
	}

	@Override
	public void setWidth(int w) {
		// Resizes only the guide node; the layer's own width stays as it is because super is not
		// called.
		if(userGuideNode!=null)
			userGuideNode.setWidth(w);
	}

	public void updateGdTasInfo() {
		// Advancing through setGuideStep also saves the new step. From 7 the step becomes 8, which
		// fails the range check and finishes the guide; from -1 it becomes 0 and shows the first
		// prompt.
		GdTaskLayer.setGuideStep(guideStep + 1);
		if( guideStep > -1 && guideStep < MAX_STEP)
		{
			userGuideNode.setStrNode(strDraw[guideStep]);
			userGuideNode.setNodeWidthHeight(strDraw [guideStep], (byte)1);
			userGuideNode.setLocation(locX[guideStep],locY[guideStep]);
		}
		else
		{
			GuideData.setGuideFinished(1);
			if(userGuideNode!=null)
			{
				this.remove(userGuideNode);
				userGuideNode.dispose();
				userGuideNode=null;
			}
			xyjScreen.removeComponent(GuideData.layerGdTask);
			dispose();
			GuideData.layerGdTask=null;
			GuideData.isGuiding = false;
		}
	}

	public static void resetGuideStep() {
		// Moves the step to one before the current task's first step, so the next advance lands on
		// it: 0-3 go to -1, 4-6 to 3, 7 to 6, and 8 or above stay.
		if( guideStep < FST_TASK_OVER_STEP)
			{
				setGuideStep(-1);				
			}
			else if( guideStep < SCND_TASK_OVER_STEP )
			{
				setGuideStep(3);
			}else if( guideStep < THIDR_TASK_OVER_STEP )
			{
				setGuideStep(6);
			}
					
							
	}
	
	public static void resetGuideStepGiveUp() {
		// Uses <= so that boundary steps also roll back: 0-4 go to -1, 5-7 to 3, 8 to 6, and
		// nothing changes above 8.
		if( guideStep <= FST_TASK_OVER_STEP ) 
		{
			setGuideStep(-1);
		}
		else if( guideStep <= SCND_TASK_OVER_STEP ) 
		{
			setGuideStep(3);
		}
		else if( guideStep <= THIDR_TASK_OVER_STEP )
		{
			setGuideStep(6);
		}
	}

	public void addToScrn() {
		// Only in-range steps add the layer, so after a reset to -1 it stays off screen until it
		// is advanced.
		if( guideStep > -1 && guideStep< MAX_STEP)
		{
			xyjScreen.add(this);
			this.setLocation(0.0, 0.0);
		}
	}

}
