/*
 * A screen overlay holding the world-map function buttons (actionSp), the instance buttons
 * (ectypeSp), the main-task guide node and a countdown. init builds the nodes, parks the action
 * buttons off screen, switches to world-map mode, fills in the task guide and lays the buttons
 * out. changeTypePosition turns groups on or off by location type. updateButtonPosition places the
 * action buttons that report isNeedShow into two rows. onClick dispatches touches, first letting
 * an active auto-road guide claim them. isOnClick runs the same hit tests without acting. The
 * static mainTask is shared by both guide-refresh methods.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkGuideNode;
import cn.kk.game.core.graphics.component.KkTurnTimeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class GuideLayer extends LLayer {

	/**
	 * Sixteen slots, but init fills only 0 to 12; 13 to 15 stay null, so layout and visibility
	 * loops check for null.
	 */
	public KkFunctionNode[] actionSp = new KkFunctionNode[16]; // 世界地图功能按钮
	private KkFunctionNode[] ectypeSp = new KkFunctionNode[2]; // 副本功能按钮

	/**
	 * Static, so the instance method changeGuidTask and the static changeGuidTaskButton overwrite
	 * the same task.
	 */
	public static TaskData mainTask; // 主线任务
	private KkGuideNode taskGuidNode; // 主线任务按钮

	public KkTurnTimeNode turnTimeNode; // 倒计时

	private XYJScreen xyjScreen;

	/**
	 * 当前位置类型，决定显示哪些按钮（见 changeTypePosition）
	 */
	private int typePosition;

	public GuideLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	/** 初始化控件 */
	private void init() {
		elastic = false;

		// 创建所有精灵
		int samedistanceX = 92;

		for (int i = 0; i < actionSp.length; i++) {
			// 判断是哪个button
			switch (i) {
			case 0:
				actionSp[i] = new KkFunctionNode(32);
				break;
			case 1: // 竞技场
			case 2: // 酒楼
			case 3: // 活动
				actionSp[i] = new KkFunctionNode(i + 12);
				break;
			case 4:
				actionSp[i] = new KkFunctionNode(34);
				break;
			case 5:
				actionSp[i] = new KkFunctionNode(17);
				break;
			case 6:
				actionSp[i] = new KkFunctionNode(35);
				break;
			case 7:
				actionSp[i] = new KkFunctionNode(38);
				break;
			case 8:
				actionSp[i] = new KkFunctionNode(39);
				break;
			case 9:
				actionSp[i] = new KkFunctionNode(44);
				actionSp[i].setSpread(true);
				break;
			case 10:
				actionSp[i] = new KkFunctionNode(47);
				break;
			case 11:
				actionSp[i] = new KkFunctionNode(43);
				break;
			case 12:
				actionSp[i] = new KkFunctionNode(21);
				break;
			}

			if (actionSp[i] != null) {
				add(actionSp[i]);
				// Parked off screen until updateButtonPosition gives it a slot.
				actionSp[i].setLocation(-100, -100);
			}
		}

		actionSp[0].setGuideIndex((byte) 16);// 辅助
		actionSp[1].setGuideIndex((byte) 8);// 竞技场
		actionSp[2].setGuideIndex((byte) 9);// 酒楼
		actionSp[3].setGuideIndex((byte) 10);// 活动
		actionSp[4].setGuideIndex((byte) 25);// 地主
		// The -1 index is the one that touchDownAction case 5 removes with
		// GuideButton.removeIndex.
		actionSp[5].setGuideIndex((byte) -1);
		actionSp[6].setGuideIndex((byte) 26);
		actionSp[7].setGuideIndex((byte) 27);// 天界
		actionSp[8].setGuideIndex((byte) 28);// 运镖

		actionSp[9].setGuideIndex((byte) 32);// 首冲礼包
		actionSp[10].setGuideIndex((byte) 37);// 充值返利
		actionSp[11].setGuideIndex((byte) 36);// 精彩活动
		actionSp[12].setGuideIndex((byte) 31);// 在线礼包

		taskGuidNode = new KkGuideNode(Images.getInstance().getImage(23), null);
		add(taskGuidNode);
		taskGuidNode.setLocation(getWidth() - taskGuidNode.getWidth(), 0);
		taskGuidNode.setStringName("");

		ectypeSp[0] = new KkFunctionNode(19);
		ectypeSp[0].setVisible(false);
		add(ectypeSp[0]);
		// The two instance buttons share the right edge in 92 px slots, at width-184 and width-92.
		// Both stay hidden until an instance mode is chosen.
		ectypeSp[0].setLocation(getWidth() - 184, 0);

		ectypeSp[1] = new KkFunctionNode(20);
		ectypeSp[1].setVisible(false);
		add(ectypeSp[1]);
		ectypeSp[1].setLocation(getWidth() - samedistanceX, 0);

		turnTimeNode = new KkTurnTimeNode(140, 20, null);
		add(turnTimeNode);
		// Bottom-right corner, 10 px above the bottom edge.
		turnTimeNode.setLocation(getWidth() - turnTimeNode.getWidth(), getHeight() - turnTimeNode.getHeight() * 1 - 10);
		turnTimeNode.setFont(LFont.getFont(16));
		turnTimeNode.preLabel.setColor(LColor.buttonColor);

		CommandUtils.operate43CMD((byte) 2);
		// Order matters here. changeTypePosition(0) makes every action node visible, and
		// updateButtonPosition runs last so that nodes beyond the ninth end up hidden again.
		changeTypePosition(0);
		changeGuidTask();
		updateButtonPosition(); // 刷新按钮的可见性

	}

	/**
	 * Visible nodes are taken in array order: the first four go to the top row, the next five to
	 * row two, and the rest are parked and hidden. Nodes whose isNeedShow is false keep their old
	 * location and visibility.
	 */
	public synchronized void updateButtonPosition() {

		int samedistanceX = 92;
		int samedistanceY = 80;

		int count = 0;

		ArrayList<KkFunctionNode> upFunctionNode = new ArrayList<KkFunctionNode>();
		ArrayList<KkFunctionNode> downFunctionNode = new ArrayList<KkFunctionNode>();

		for (int i = 0; i < actionSp.length; i++) {
			if (actionSp[i] != null && actionSp[i].isNeedShow()) {
				if (count < 4) {
					upFunctionNode.add(actionSp[i]);
				} else if (count >= 4 && count < 9) {
					downFunctionNode.add(actionSp[i]);
				} else {
					actionSp[i].setLocation(-100, -100);
					actionSp[i].setVisible(false);
				}
				count++;
			}
		}
		count = 0;

		System.out.println("upFunctionNode length = " + upFunctionNode.size());
		for (int i = 0, len1 = upFunctionNode.size(); i < len1; i++) {
			System.out.println("add function");
			int width_action = upFunctionNode.get(i).getWidth();// 图片宽度
			int indexX = count % 4;
			// Always 0, because the top list never holds more than four nodes.
			int indexY = count / 4;
			count++;
			upFunctionNode.get(i).setVisible(true);
			// The row is right-aligned so it ends 100 px from the right edge, and each image is
			// centred in a 92 px slot. Example with 3 nodes, layer width W and image width w: the
			// first goes to x = W - 276 - 100 + (92 - w) / 2, y = 0.
			upFunctionNode.get(i).setLocation(
					getWidth() - (upFunctionNode.size() - indexX) * samedistanceX - 100
							+ (samedistanceX - width_action) / 2, indexY * samedistanceY);
		}
		for (int i = 0, len1 = downFunctionNode.size(); i < len1; i++) {
			int width_action = downFunctionNode.get(i).getWidth();// 图片宽度
			// count carries on from the top row. Row two only fills after the top row has four
			// nodes, so count - 4 starts at 0. Every node in this row sits at y = 80.
			int indexX = (count - 4) % 5;
			count++;
			downFunctionNode.get(i).setVisible(true);
			downFunctionNode.get(i).setLocation(
					getWidth() - (len1 - indexX) * samedistanceX - 100 + (samedistanceX - width_action) / 2,
					samedistanceY);
		}
	}

	/** 进入世界地图/副本 */
	public void changeTypePosition(int type) {
		// Only types 0, 1, 2, 4 and 6 change visibility; any other value is stored but leaves
		// every node as it was.
		typePosition = type;

		switch (typePosition) {
		case 0: // 世界地图
		{
			for (int i = 0; actionSp != null && i < actionSp.length; i++) {
				if (actionSp[i] != null) {
					actionSp[i].setVisible(true);
				}
			}
			taskGuidNode.setVisible(true);

			for (int i = 0; ectypeSp != null && i < ectypeSp.length; i++) {
				ectypeSp[i].setVisible(false);
			}
			turnTimeNode.setVisible(true);
		}
			break;
		// Types 1 and 2 show both instance buttons and hide the countdown.
		case 1:
		case 2:
		{
			for (int i = 0; actionSp != null && i < actionSp.length; i++) {
				if (actionSp[i] != null) {
					actionSp[i].setVisible(false);
				}
			}
			taskGuidNode.setVisible(false);
			for (int i = 0; ectypeSp != null && i < ectypeSp.length; i++) {
				ectypeSp[i].setVisible(true);
			}

			turnTimeNode.setVisible(false);
		}
			break;
		// Shows only ectypeSp[1], the return-to-city button; type 6 does the same but keeps the
		// countdown.
		case 4: // 副本
		{
			for (int i = 0; actionSp != null && i < actionSp.length; i++) {
				if (actionSp[i] != null) {
					actionSp[i].setVisible(false);
				}
			}
			taskGuidNode.setVisible(false);
			for (int i = 0; ectypeSp != null && i < ectypeSp.length; i++) {
				ectypeSp[i].setVisible(i != 0);
			}

			turnTimeNode.setVisible(false);
		}
			break;
		case 6:
		{
			for (int i = 0; actionSp != null && i < actionSp.length; i++) {
				if (actionSp[i] != null) {
					actionSp[i].setVisible(false);
				}
			}
			taskGuidNode.setVisible(false);
			for (int i = 0; ectypeSp != null && i < ectypeSp.length; i++) {
				ectypeSp[i].setVisible(i != 0);
			}

			turnTimeNode.setVisible(true);
		}

			break;
		}
	}

	/**
	 * Hit-tests only, with no action taken. During guide step 2 every touch is claimed; unlike
	 * onClick, step 3 is not claimed here.
	 */
	public boolean isOnClick() {
		boolean control = false;
		// 指引进行中时拦截点击
		if (GuideData.layerGdAotuFindRoad != null) {
			switch (GdAutoFindRoadLayer.guideStep) {
			case 2:
				return true;
			}
		}
		for (int i = 0; i < actionSp.length; i++) {
			if (xyjScreen.onClick(actionSp[i], false)) {
				control = true;
				return control;
			}
		}

		for (int i = 0; i < ectypeSp.length; i++) {
			if (xyjScreen.onClick(ectypeSp[i], false)) {
				control = true;
				return control;
			}
		}
		if (xyjScreen.onClick(taskGuidNode, false)) {
			control = true;
		}

		return control;
	}

	public boolean onClick(int x, int y) {

		// During guide steps 2 and 3 only the instance buttons respond, and a hit finishes the
		// guide. The touch is consumed either way.
		if (GuideData.layerGdAotuFindRoad != null) {
			switch (GdAutoFindRoadLayer.guideStep) {
			case 2:
			case 3:
				// 副本内的指引
				if (dealFuBenGuideClick() == 1) {
					GuideData.layerGdAotuFindRoad.setFinished();
				}
				return true;
			}
		}

		boolean control = false;
		for (int i = 0; i < actionSp.length; i++) {
			if (xyjScreen.onClick(actionSp[i], false)) {
				touchDownAction(i);
				control = true;
				return control;
			}
		}

		for (int i = 0; i < ectypeSp.length; i++) {
			if (xyjScreen.onClick(ectypeSp[i], false)) {
				touchDownEctypeAction(i);
				control = true;
				return control;
			}
		}

		if (xyjScreen.onClick(taskGuidNode, false)) {
			// Loads the main task lazily. If there is still none, it requests the task from the
			// server and consumes the touch without path-finding.
			if (mainTask == null) {
				mainTask = GetByCondition.getMainTask();
				if (mainTask == null) {
					// 没有主线任务时向服务器请求
					CommandUtils.operate18CMD((byte) 2);
					control = true;
					return control;
				}
			}
			// At guide step 0, a tap here completes guide 2 and refreshes the auto-road layer
			// before path-finding starts.
			if (GuideData.layerGdAotuFindRoad != null && GdAutoFindRoadLayer.guideStep == 0) {
				GuideData.setGuideFinished(2);
				GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
			}
			StatusUtils.findPathByTask(mainTask);
			if (!xyjScreen.isCloseControlMenu) {
				xyjScreen.closeControlMenu();
			}
			control = true;
		}
		return control;
	}

	/** 动作按钮触摸按下 */
	public void touchDownAction(int index) {
		switch (index) {
		case 0:
			LayerUtils.openLayerAssist();
			break;
		case 1:// 锦标赛（竞技场）
			LayerUtils.openLayerAnera();
			break;
		case 2:// 酒楼
			LayerUtils.openLayerTavern();
			break;
		case 3:
			LayerUtils.openLayerActivity();
			break;
		case 4:
			LayerUtils.openLayerLandlords();
			break;
		case 5:
			// The flag is cleared before the synchronous request 110 so that it reflects only this
			// request. On success the node's -1 guide index is removed and the buttons are laid
			// out again.
			Content.isOperateSuccess = false;
			Game.synReq(110, new Object[] { Byte.valueOf((byte) 2) });
			if (Content.isOperateSuccess) {
				GuideButton.removeIndex((byte) -1);
				updateButtonPosition();
			}
			break;
		case 6:
			LayerUtils.openLayerPreciousKing();
			break;
		case 7:
			SkyTowerLayer.isinit = true;
			LayerUtils.openLayerSkyTower();
			break;
		case 8:
			// 运镖
			LayerUtils.openLayerEscort();
			break;
		case 9:
			// 首冲礼包
			LayerUtils.openLayerGiftFirstCharge();
			break;
		case 10:
			// 充值返利
			LayerUtils.openLayerGiftChargeReturn();
			break;
		case 11:
			// 精彩活动
			LayerUtils.openLayerGiftSplendidLayer();
			break;
		case 12:
			// 在线礼包
			LayerUtils.openLayerGiftOnline();
			break;
		}
	}

	/** 副本按钮触摸按下 */
	public void touchDownEctypeAction(int index) {
		switch (index) {
		case 0: // 攻略
			// The 550x400 strategy layer is created and centred on first use, and only re-shown
			// afterwards.
			if (xyjScreen.layerStrategy == null) {
				xyjScreen.layerStrategy = new StrategyLayer(550, 400, xyjScreen);
				xyjScreen.add(xyjScreen.layerStrategy);
				xyjScreen.centerOn(xyjScreen.layerStrategy);
			} else {
				xyjScreen.layerStrategy.setVisible(true);
			}
			break;
		case 1: // 回主城
			StatusUtils.goMainCity();
			break;
		}
	}

	/** 更新主线任务引导 */
	public void changeGuidTask() {
		// 判断引导的状态
		int status = GetByCondition.getMainTaskStatus();
		mainTask = GetByCondition.getMainTask();

		// Status -1 shows the image-24 overlay with the target city name. Otherwise there is no
		// overlay, and the start NPC is shown when the task status is 0, else the end NPC.
		if (status == -1) {
			taskGuidNode.setImgfore(Images.getInstance().getImage(24));
			if (mainTask != null) {
				taskGuidNode.setStringName(mainTask.targetCityName);
			}
		} else {
			taskGuidNode.setImgfore(null);
			if (mainTask != null && mainTask.getStatus() == 0) {
				taskGuidNode.setStringName(mainTask.getSnpcName());
				taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getSicon()));
			} else if (mainTask != null) {
				taskGuidNode.setStringName(mainTask.getEnpcName());
				taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getEicon()));
			}
		}
	}

	/** 打开世界地图并进入指定地点 自动寻路进入某个城市 */
	public static void openWorldAndEnter(int targetCity) {
		// Does nothing without a screen. The world layer is created once at screen size, then
		// re-shown, set full-screen and sent into the city.
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen == null) {
			return;
		}
		if (xyjScreen.layerWorld == null) {
			xyjScreen.layerWorld = new WorldMapLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
			xyjScreen.add(xyjScreen.layerWorld);
			xyjScreen.centerOn(xyjScreen.layerWorld);
		} else {
			xyjScreen.layerWorld.setVisible(true);
		}
		xyjScreen.setFullComponent(xyjScreen.layerWorld, true);
		xyjScreen.layerWorld.enterTargetCity(targetCity);
	}

	/**
	 * Static twin of changeGuidTask that acts on the screen's own guide layer. It does nothing
	 * when the screen, layer or node is missing, and reads snpcName directly rather than through
	 * its getter.
	 */
	public static void changeGuidTaskButton() {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerGuide != null && screen.layerGuide.taskGuidNode != null) {

			int status = GetByCondition.getMainTaskStatus();
			mainTask = GetByCondition.getMainTask();

			if (status == -1) {
				screen.layerGuide.taskGuidNode.setImgfore(Images.getInstance().getImage(24));
				if (mainTask != null) {
					screen.layerGuide.taskGuidNode.setStringName(mainTask.targetCityName);
				}
			} else {
				screen.layerGuide.taskGuidNode.setImgfore(null);
				if (mainTask != null && mainTask.getStatus() == 0) {
					screen.layerGuide.taskGuidNode.setStringName(mainTask.snpcName);
					screen.layerGuide.taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getSicon()));
				} else if (mainTask != null) {
					screen.layerGuide.taskGuidNode.setStringName(mainTask.getEnpcName());
					screen.layerGuide.taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getEicon()));

				}
			}
		}
	}

	/***
	 * 处理副本中点击延迟了的指引内容
	 * 
	 * @return 1:处理了1个对应的位置,0:未处理
	 * 
	 */
	public int dealFuBenGuideClick() {
		int result = 0;
		// The first button hit wins; at most one action runs.
		for (int index = 0; index < ectypeSp.length; index++) {
			if (xyjScreen.onClick(ectypeSp[index], false)) {
				touchDownEctypeAction(index);
				result = 1;
				break;
			}
		}
		return result;
	}

	/**
	 * 处理主线任务点击
	 * 
	 */
	public void dealTaskGuidNodeClick() {
		// Unlike onClick, path-finding still runs after the server request even when mainTask is
		// still null.
		if (mainTask == null) {
			mainTask = GetByCondition.getMainTask();
			if (mainTask == null) {
				CommandUtils.operate18CMD((byte) 2);
			}
		}
		StatusUtils.findPathByTask(mainTask);
		if (!xyjScreen.isCloseControlMenu) {
			xyjScreen.closeControlMenu();
		}
	}

	/**
	 * 创建ui 比如dialog
	 * 
	 * @param g
	 */
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		// After the layer's own drawing, the shared guide is drawn on top, but only while neither
		// the task dialog nor the NPC dialog exists.
		if ((GuideData.layerGdShared != null) && (Database.screenXYJ.layerDialogTask == null)
				&& (Database.screenXYJ.layerNpcDialog == null)) {
			GuideData.layerGdShared.createUI(g);
		}
	}
}
