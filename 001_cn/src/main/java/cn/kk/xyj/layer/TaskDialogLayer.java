/*
 * Shows a task conversation with an NPC and drives the task through its stages from one operate
 * button. reload maps the task status to a step (status 0 to step 0, 1 to 3, 2 to 4), and onClick
 * acts on that step. Step 0 reveals the rewards and moves to step 2, and step 2 sends an accept
 * request. Step 3 starts pathfinding and step 4 sends a submit request. Both the close button and
 * close() end in setVisible(false), which detaches the screen's task dialog layer and drops the
 * NPC's story image. When a guide task layer exists, it is refreshed after each state change.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDialogNode;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleHead;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTaskButton;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.xyj.Game;
import cn.kk.xyj.StoryIconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class TaskDialogLayer extends KkLayer {

	public KkButton buttonClose;
	private KkRoleHead roleHeadSp;
	
	public KkTaskButton buttonOperate;
	public LButton[] rewardDetail=new LButton[3];
	
	public TaskData task;
	/**
	 * Current dialog stage, kept matched to dialogNode's stage; onClick acts only on 0, 2, 3 and
	 * 4.
	 */
	public byte step = 0;
	private XYJScreen xyjScreen;
	
	public KkDialogNode dialogNode;
	public Npc npc;
	public TaskDialogLayer(TaskData task,Npc npc, int width, int height,XYJScreen xyjScreen) {
		super(width, height);
		this.task = task;
		this.xyjScreen=xyjScreen;
		elastic=false;
		this.npc = npc;
		init();
	}
	/**
	 * 初始化Layer
	 */
	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
		add(bg);

		roleHeadSp = new KkRoleHead((short) -1);
		add(roleHeadSp);
		roleHeadSp.setLocation(3, -32);

		LImage horLine = ImagesPacksack.getInstance().getImage(22);
		KkSprite spriteLine = new KkSprite(horLine);
		add(spriteLine);
		spriteLine.setLocation(185, 125);

		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1
				, true);
		add(buttonClose);
		// Pins the close button to the top-right corner by subtracting its own width from the
		// layer width.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		dialogNode = new KkDialogNode(345, 120,task,npc);
		add(dialogNode);
		dialogNode.setLocation(155, 5);
		dialogNode.setStep((byte) 0);

		buttonOperate = new KkTaskButton("接受任务",
				2, 1, getWidth() * 7 / 10);
		add(buttonOperate);
		buttonOperate.setLocation(145, 135);

		// Runs last because reload writes into dialogNode and buttonOperate, which must already
		// exist.
		reload(task);
		
	}
	
	public void reload(TaskData task23) {
		this.task = task23;
		dialogNode.setTask(task);
		// A status other than 0, 1 or 2 leaves both step and the dialog node's stage as they were.
		switch (task23.getStatus()) {
		case 0:
			this.step = 0;
			dialogNode.setStep((byte) 0);
			buttonOperate.setTaskDetail(task.getSdialog2());
			break;
		case 1:
			dialogNode.setStep((byte) 3);
			buttonOperate.setTaskDetail("自动寻路");
			this.step = 3;
			break;
		case 2:
			dialogNode.setStep((byte) 4);
			buttonOperate.setTaskDetail("提交任务");
			this.step = 4;
			break;
		}
	}
	
	public void onClick(int x, int y) {

		if (xyjScreen.onClick(buttonClose, false)) {
			// Only closing the guide NPC's dialog resets the guide step and puts the guide task
			// layer back on screen; for any other NPC the dialog just hides.
			if(GuideData.layerGdTask != null && npc == GdTaskLayer.getGdNpc())
			{
				GdTaskLayer.resetGuideStep();
				GuideData.layerGdTask.updateGdTasInfo();
				GuideData.layerGdTask.addToScrn();
				xyjScreen.add(GuideData.layerGdTask);
			}
			else{
				GdInvtPartnerLayer layerGdInvtPartener = GuideData.layerGdInvtPartener;
			}
			setVisible(false);
		}
		else if (xyjScreen.onClick(buttonOperate, false)) {
			switch (step) {
			case 0://显示任务奖励
				dialogNode.setStep((byte) 2);
				buttonOperate.setTaskDetail("接受任务");
				this.step =2;
				if(GuideData.layerGdTask != null)
				{
					GuideData.layerGdTask.updateGdTasInfo();
				}
				break;
			case 2:// 接受任务，向服务器发送请求 
				

				// Cleared before the synchronous request so that a success left over from an
				// earlier request cannot close the dialog; without a success the dialog stays open
				// at step 2.
				Content.isTaskOperateSuccess = false;
				Game.synReq(20, new Object[] {Short.valueOf(task.getId()),Byte.valueOf((byte)0)});

				if (Content.isTaskOperateSuccess) {
					StatusUtils.playEffectByType(1);
					if(GuideData.layerGdTask != null)
					{
						GuideData.layerGdTask.updateGdTasInfo();
					}
					close();
				}
				break;
			case 3://自动寻路
				StatusUtils.findPathByTask(task);
				close();

				break;
			case 4://提交任务
				// Submitting does not wait on a result flag: the effect, guide updates and close
				// all run right after asynReq returns.
				Game.asynReq(20, new Object[] {Short.valueOf(task.getId()),Byte.valueOf((byte)1)});
				StatusUtils.playEffectByType(2);
				if(GuideData.layerGdTask != null)
				{
					GuideData.layerGdTask.updateGdTasInfo();
					GuideData.layerGdTask.addToScrn();
				}
				if(GuideData.layerGdShared != null)
				{
					GuideData.layerGdShared.dealIsFinished(task.getId());
				}
				
				close();
				break;
			}
		
		}
	
	}
	public XYJScreen getXyjScreen() {
		return xyjScreen;
	}
	public void setXyjScreen(XYJScreen xyjScreen) {
		this.xyjScreen = xyjScreen;
	}
	public LButton[] getRewardDetail() {
		return rewardDetail;
	}
	public void setRewardDetail(LButton[] rewardDetail) {
		this.rewardDetail = rewardDetail;
	}
	public TaskData getTask() {
		return task;
	}
	public void setTask(TaskData task) {
		this.task = task;
	}
	public byte getStep() {
		return step;
	}
	public void setStep(byte step) {
		this.step = step;
	}
	public void close() {
		setVisible(false);
	}
	
	/**
	 * @return the npc
	 */
	public Npc getNpc() {
		return npc;
	}
	/**
	 * @param npc the npc to set
	 */
	public void setNpc(Npc npc) {
		this.npc = npc;
		dialogNode.setNpc(npc);
		// npc must not be null, since its ra field is read for the head icon.
		roleHeadSp.setIcon(npc.ra.actionFileId);
	}
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding removes the screen's task dialog layer and clears that reference, so a later hide
		// finds it null and skips the cleanup.
		if(!visible){
			if(xyjScreen.layerDialogTask!=null){
				StoryIconDrawer.removeNpcImage(npc);
				xyjScreen.removeComponent(xyjScreen.layerDialogTask);
				xyjScreen.layerDialogTask=null;
				System.gc();
			}
		}
	}
}
