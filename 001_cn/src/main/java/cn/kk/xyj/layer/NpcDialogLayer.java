/*
 * Builds and drives the talk panel shown when the player talks to an NPC. reLoadData fills it with
 * up to three task buttons, drawn from the global TaskData.tasks and filtered by the player's
 * level in Database.me. It then adds one button for the NPC's service when there is room. onClick
 * sends a click to the service layer, to a new or reused TaskDialogLayer, or to the close button,
 * and updates the static guide layers in GuideData along the way. Hiding the panel removes it from
 * XYJScreen and clears the screen's reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDialogChar;
import cn.kk.game.core.graphics.component.KkDialogNode;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleHead;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTaskButton;
import cn.kk.xyj.StoryIconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * NPC交谈层
 */
public class NpcDialogLayer extends KkLayer {
	public KkButton buttonClose;
	public KkDialogNode dialogNode;
	public KkDialogChar dialogChar;
	private KkRoleHead roleHeadSp; // 说话NPC头像
	/**
	 * Buttons in display order. Task buttons come first and the service button, if present, is
	 * always last, which onClick depends on. reLoadData only appends; setNpc and close are what
	 * empty the list.
	 */
	public ArrayList<KkTaskButton> taskContent = new ArrayList<KkTaskButton>();
	public byte function = 0;
	public Npc npc;
	private XYJScreen xyjScreen;

	public NpcDialogLayer(Npc npc, int w, int h, XYJScreen game) {
		super(w, h);
		this.npc = npc;
		xyjScreen = game;
		elastic = false;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
		add(bg);
		roleHeadSp = new KkRoleHead((short) -1);
		add(roleHeadSp);
		// A negative y places the NPC head partly above the panel's top edge.
		roleHeadSp.setLocation(3.0, -32.0);
		LImage horLine = ImagesPacksack.getInstance().getImage(22);
		KkSprite spriteLine = new KkSprite(horLine);
		add(spriteLine);
		spriteLine.setLocation(185.0, 125.0);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0.0);
		dialogNode = new KkDialogNode(345, 125, npc);
		add(dialogNode);
		dialogNode.setLocation(155.0, 5.0);
		// Task buttons start at y 135, just below the separator line drawn at y 125.
		reLoadData();
	}

	@Override
	public void setVisible(boolean b) {
		// Each time the panel is shown, its buttons are rebuilt from the current task statuses.
		if(b) {
			reLoadData();// TODO可否去除？
		}
		super.setVisible(b);
		// This teardown runs only while the screen still holds layerNpcDialog. Nulling that field
		// means the next talk builds a fresh panel.
		if(!b && xyjScreen.layerNpcDialog != null) {
			StoryIconDrawer.removeNpcImage(npc);
			xyjScreen.removeComponent(xyjScreen.layerNpcDialog);
			xyjScreen.layerNpcDialog = null;
			System.gc();
		}
	}

	public void reLoadData() {
		int count = 0;

		// This call runs before the task statuses are read below; nothing it returns is kept.
		GetByCondition.getMainTaskStatus();
		ArrayList<TaskData> showData = new ArrayList<TaskData>();
		for(int i = 0, m = TaskData.tasks.size(); i < m; i++) {
			TaskData task = TaskData.tasks.get(i);
			if(task.getLevel() <= Database.me.level) {
				// Keeps tasks this NPC hands out whose status is below 2, and tasks handed in to
				// this NPC whose status is exactly 2.
				if(((task.getSnpc() == npc.id) && (task.getStatus() < 2)) || ((task.getEnpc() == npc.id) && (task.getStatus() == 2))) {
					showData.add(task);
				}
			}
		}
		// Sorting happens before the cap of three, so the comparator decides which tasks get
		// shown.
		Collections.sort(showData, TaskData.DEFAULT_COMPARATOR);
		for(int i = 0, m = showData.size(); i < m; i++) {
			TaskData task = showData.get(i);
			if(((task.getSnpc() == npc.id) && (task.getStatus() < 2)) || ((task.getEnpc() == npc.id) && (task.getStatus() == 2))) {
				KkTaskButton taskButton = new KkTaskButton(task, 2, 1, getWidth() * 7 / 10);
				add(taskButton);
				// Rows sit 50 px apart: y 135, 185, 235. With two tasks shown, the service button
				// lands at 235.
				taskButton.setLocation(145.0, count * 50 + 135);
				taskButton.setTaskStatus(task.getStatus());
				taskButton.setTaskDetail(task.getColorFullName());
				taskButton.setColor(task.getColorByStatus());
				taskContent.add(taskButton);
				count++;
				// At most three task buttons are placed.
				if(count >= 3) {
					break;
				}
			}
		}
		// The service button needs a function in 1..7, a free row, and an unlocked function. It is
		// built from a label rather than a TaskData, so its task is null.
		if((npc.function > 0 && npc.function <= 7) && count < 3 && isNpcFunctionOpen(npc.function)) {
			KkTaskButton taskButton = new KkTaskButton(Content.NPC_TYPE[npc.function], 2, 1, getWidth() * 7 / 10);
			add(taskButton);
			taskButton.setLocation(145.0, count * 50 + 135);
			taskButton.setTaskDetail(Content.NPC_TYPE[(int) npc.function]);
			taskContent.add(taskButton);
		}
		roleHeadSp.setIcon(npc.ra.actionFileId);
	}

	/**
	 * Functions 1 to 5 are each unlocked by one guide button id. Functions 6 and 7 are always
	 * open, and any other value is closed.
	 */
	public boolean isNpcFunctionOpen(byte function) {
		boolean isOpen = true;
		switch (function) {
		case 1:
			isOpen = GuideButton.isContain((byte) 0);
			break;
		case 2:
			isOpen = GuideButton.isContain((byte) 24);
			
			break;
		case 3:
			isOpen = GuideButton.isContain((byte) 9);
			
			break;
		case 4:
			isOpen = GuideButton.isContain((byte) 23);
			break;
		case 5:
			isOpen = GuideButton.isContain((byte) 3);
			break;
		case 6:
			isOpen = true;
			break;
		case 7:
			isOpen = true;
			break;
		default:
			isOpen = false;
			break;
		}
		return isOpen;
	}

	public void onClick(int mx, int my) {
		// During the shared guide at a function-2 NPC, any click marks that guide finished if the
		// first button's text contains the recruit phrase.
		if ((GuideData.layerGdShared != null) && (npc.function == 2)) {
			if (!taskContent.isEmpty() && taskContent.get(0) != null && taskContent.get(0).taskDetail.contains("招募队友")) {
				GuideData.layerGdShared.setFinished();
			}
		}else if ((GuideData.layerGdQiuLk != null) && (GdQiuLKLayer.guideStep == 1) && (npc.function == 2) 
				&& ( taskContent.size() > 0  && StatusUtils.isClick(taskContent.get((taskContent.size()-1))))) {
			final TaskData task = taskContent.get((taskContent.size()-1)).task;
		}
		int count = taskContent.size();
		TaskData task = null;
		// Only the last button can be the service button, and a null task is what tells it apart
		// from a task button.
		if ((npc.function > 0 && npc.function <= 7) && count >= 1) {
			task = taskContent.get(count - 1).task;
			if ((task == null) && xyjScreen.onClick(taskContent.get(count - 1), false)) {
				// Dropping the count keeps the service button out of the task loop below.
				count--;
				// The panel is torn down before the service layer opens.
				setVisible(false);
				// Most cases create the target layer on the screen once, center it, and show it;
				// later visits reuse the same layer.
				switch (npc.function) {
				case 1:
					if (xyjScreen.layerNormalShop == null) {
						xyjScreen.layerNormalShop = new NormalShopLayer(520, 374, xyjScreen, npc.id, (byte)0);
						xyjScreen.add(xyjScreen.layerNormalShop);
						xyjScreen.centerOn(xyjScreen.layerNormalShop);
					}
					xyjScreen.layerNormalShop.setVisible(true);
					// When this NPC is the guide's target, the guide task layer is reset and put
					// back on the screen.
					if ((GuideData.layerGdTask != null) && (npc == GdTaskLayer.getGdNpc()) ) {
						GdTaskLayer.resetGuideStep();
						GuideData.layerGdTask.updateGdTasInfo();
						GuideData.layerGdTask.addToScrn();
						xyjScreen.add(GuideData.layerGdTask);
					}
					break;
				case 2:
					if (xyjScreen.layerInvitePartner == null) {
						xyjScreen.layerInvitePartner = new InvitePartnerLayer(475, 430, xyjScreen);
						xyjScreen.add(xyjScreen.layerInvitePartner);
						xyjScreen.centerOn(xyjScreen.layerInvitePartner);
					}
					xyjScreen.layerInvitePartner.setVisible(true); 

					if ((GuideData.layerGdInvtPartener != null) ) {
						GuideData.layerGdInvtPartener.updateLayerInfo();
						xyjScreen.sendToFront(GuideData.layerGdInvtPartener);
					}

					// The recruit guide is refreshed and brought to the front only while it is on
					// step 1.
					if (GuideData.layerGdQiuLk != null && GdQiuLKLayer.guideStep == 1) {
						GuideData.layerGdQiuLk.updateLayerInfo();
						xyjScreen.sendToFront(GuideData.layerGdQiuLk);
					}

					break;
				case 3:
					if (xyjScreen.layerTavern == null) {
						xyjScreen.layerTavern = new TavernLayer(473, 395, xyjScreen);
						xyjScreen.add(xyjScreen.layerTavern);
						xyjScreen.centerOn(xyjScreen.layerTavern);
					}
					xyjScreen.layerTavern.setVisible(true);
					if ((GuideData.layerGdTask != null) && (npc == GdTaskLayer.getGdNpc()) ) {
						GdTaskLayer.resetGuideStep();
						GuideData.layerGdTask.updateGdTasInfo();
						GuideData.layerGdTask.addToScrn();
						xyjScreen.add(GuideData.layerGdTask);
					}
					break;
				case 4:
					LayerUtils.openLayerMysticalSale();
					break;
				case 5:
					if(xyjScreen.layerTrainMagic == null) {
						xyjScreen.layerTrainMagic = new TrainMagicLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
						xyjScreen.add(xyjScreen.layerTrainMagic);
						xyjScreen.centerOn(xyjScreen.layerTrainMagic);
					}else{
						xyjScreen.layerTrainMagic.setVisible(true);
					}
					// Full-screen mode is applied both when the layer is newly created and when it
					// is reused.
					xyjScreen.setFullComponent(xyjScreen.layerTrainMagic, true);
					break;
				case 6:
					if(xyjScreen.layerGangMap != null) {
						xyjScreen.layerGangMap.openMishuLayer();
					}
					break;
				case 7:
					if (xyjScreen.layerHorseShop == null) {
						xyjScreen.layerHorseShop = new HorseShopLayer(520, 374, xyjScreen, npc.id);
						xyjScreen.add(xyjScreen.layerHorseShop);
						xyjScreen.centerOn(xyjScreen.layerHorseShop);
					}
					xyjScreen.layerHorseShop.setVisible(true);
					break;
				default:
					break;
				}
			}
		}
		// The first task button hit opens the task dialog and returns, so the close button is not
		// checked on that click.
		for (int i = 0; i < count; i++) {
			task = taskContent.get(i).task;
			if (!xyjScreen.onClick(taskContent.get(i), false)) {
				continue;
			}

			setVisible(false);
			if (xyjScreen.layerDialogTask == null) {		
				// The dialog is sized from the screen, with 20 px added to the width. For example,
				// an 800x480 screen gives a 520x300 dialog.
				xyjScreen.layerDialogTask = new TaskDialogLayer(task, npc, xyjScreen.getWidth() * 5 / 8 +20, xyjScreen.getHeight() * 5 / 8, xyjScreen);
				xyjScreen.add(xyjScreen.layerDialogTask);
				xyjScreen.centerOn(xyjScreen.layerDialogTask);
				xyjScreen.layerDialogTask.setNpc(npc);
				// Guide layers are only handled when the dialog is first created. Task guidance
				// takes precedence over finishing the partner or QiuLk guide.
				if (GuideData.layerGdTask != null  ) {
					GuideData.layerGdTask.updateGdTasInfo();
					xyjScreen.layerDialogTask.add(GuideData.layerGdTask);
					xyjScreen.layerDialogTask.sendToFront(GuideData.layerGdTask);
				}else if (GuideData.layerGdInvtPartener != null ) {
					GuideData.layerGdInvtPartener.setFinished();
				}else if (GuideData.layerGdQiuLk != null) {
					GuideData.layerGdQiuLk.setFinished();
				}
			} else {
				// A reused dialog is pointed at this NPC and reloaded with the clicked task before
				// it is shown.
				xyjScreen.layerDialogTask.setNpc(npc);
				xyjScreen.layerDialogTask.reload(task);
				xyjScreen.layerDialogTask.setVisible(true);
			}
			return;
		}
		if (xyjScreen.onClick(buttonClose, false)) {
			//关闭后，引导NPC (自动寻路)引导消失
			if ((GuideData.layerGdTask != null) && (npc == GdTaskLayer.getGdNpc())) {
				GdTaskLayer.resetGuideStep();
				GuideData.layerGdTask.updateGdTasInfo();
				GuideData.layerGdTask.addToScrn();
				xyjScreen.add(GuideData.layerGdTask);
			} else if((GuideData.layerGdInvtPartener != null )) {
				GuideData.layerGdInvtPartener.setFinished();
			}else if (GuideData.layerGdQiuLk != null) {
				GuideData.layerGdQiuLk.setFinished();
			}

			setVisible(false);

		}
	}

	public Npc getNpc() {
		return npc;
	}

	/**
	 * Replaces the NPC and removes and disposes the current buttons without building new ones;
	 * reLoadData or setVisible(true) rebuilds them.
	 */
	public void setNpc(Npc npc) {
		this.npc = npc;
		dialogNode.setNpc(npc);
		KkTaskButton task;
		for (int i = 0; taskContent != null && i < taskContent.size(); i++) {
			if (taskContent.get(i) != null) {
				synchronized (taskContent.get(i)) {
					task = taskContent.get(i);
					remove(taskContent.get(i));
					task.dispose();
				}
			}
		}
		taskContent.clear();
	}

	/**
	 * Hides and disposes each button, then empties the list. Unlike setNpc, it does not remove the
	 * buttons from the layer.
	 */
	public void close() {
		KkTaskButton task;
		for (int i = 0; taskContent != null && i < taskContent.size(); i++) {
			if (taskContent.get(i) != null) {
				synchronized (taskContent.get(i)) {
					task = taskContent.get(i);
					task.setVisible(false);
					task.dispose();
				}
			}
		}
		taskContent.clear();

	}

}
