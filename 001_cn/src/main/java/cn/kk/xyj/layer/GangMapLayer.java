/*
 * Builds the gang map screen: six action icons laid out from the right, counters for today's
 * remaining rob and expel times, a hidden rob-detail panel and a title with the current map name.
 * Clicks go first to the pet layer, then to the secretary or be-robbed sub-layers, and only then
 * to the icons, whose index picks an action in touchDownAction. Each time the layer is shown,
 * GangData.isShowMySelf decides whether the icons or the rob panel appear; hiding it removes it
 * from the screen. Counters, detail text and title are reloaded from GangData on every draw, and
 * the gang boss confirm dialog reports back through onClickType using the clickType field.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class GangMapLayer extends LLayer {
	public static final byte STATUS_CLOSE = 0;
	public static final byte STATUS_SIGNUP = 1;
	public static final byte STATUS_PREPARE = 2;
	public static final byte STATUS_REVIEW = 3;

	/**
	 * Indices into actionSp that touchDownAction switches on, so they must match the order in
	 * which init's switch creates the nodes.
	 */
	public static final int G_GANG_BOSS = 0;
	public static final int G_ROB_LOOK = 1;
	public static final int G_ROB_RETAIL = 2;
	public static final int G_ROB_TABLE = 3;
	public static final int G_RIVAL_TABLE = 4;
	public static final int G_FUDI = 5;

	/**
	 * setVisible dereferences every slot without a null check, so each index here needs a matching
	 * case in init.
	 */
	public KkFunctionNode[] actionSp = new KkFunctionNode[6];

	public KkImageTwoText snatchTimes;
	private KkImageTwoText expelTimes;
	public KkTipsLabel labelRobDetail;
	public KkBackground bgRob;
	public MiShuLayer layerMishu;
	public BeRobedLayer layerBeRobed;
	private KkTitleNode title;

	/**
	 * init reads getWidth(), so the size must be set by super first.
	 */
	public GangMapLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		int samedistanceX = 70;
		int samedistanceY = 80;
		int offsetY = 20;
		for (int i = 0; i < actionSp.length; i++) {
			int whith_action;
			switch (i) {
			case 0:
				actionSp[i] = new KkFunctionNode(101, 1);
				// Registers guide index 29 only once, so building the layer again adds no
				// duplicate; dealGangBossIconClick later looks this guide up.
				if (!GuideButton.isContain((byte) 29)) {
					GuideButton.addIndex((byte) 29);
				}
				actionSp[i].setGuideIndex((byte) 29);
				break;
			case 1:
				actionSp[i] = new KkFunctionNode(89, 1);
				break;
			case 2:
				actionSp[i] = new KkFunctionNode(91, 1);
				break;
			case 3:
				actionSp[i] = new KkFunctionNode(88, 1);
				break;
			case 4:
				actionSp[i] = new KkFunctionNode(90, 1);
				break;
			case 5:
				actionSp[i] = new KkFunctionNode(105, 1);
				if (!GuideButton.isContain((byte) 30)) {
					GuideButton.addIndex((byte) 30);
				}
				actionSp[i].setGuideIndex((byte) 30);
				break;
			default:
				break;
			}

			// Five icons per row: column i % 5, row i / 5, right-aligned with a 100-pixel margin
			// and each node centred in a 70-pixel cell. Example with layer width 800 and node
			// width 50: i=0 gives x = 800 - 5*70 - 100 + 10 = 360, y = 20; i=5 gives column 0, row
			// 1, so x = 360, y = 100.
			final int length = 5;
			if (actionSp[i] != null) {
				add(actionSp[i]);
				whith_action = actionSp[i].getWidth();

				int indexX = i % length;
				int indexY = i / length;
				actionSp[i].setLocation(
						(getWidth() - (length - indexX) * samedistanceX - 100)
								+ ((samedistanceX - whith_action) / 2),
						(indexY * samedistanceY + offsetY));
			}
		}

		KkBackground bg = new KkBackground(180, 50, 3);
		add(bg);
		bg.setLocation(620, 73);
		// 今日可掠夺次数
		snatchTimes = new KkImageTwoText(83, 18, null);
		snatchTimes.preLabel.setLabel("今日可掠夺次数：");
		snatchTimes.preLabel.setColor(LColor.darkColor);
		snatchTimes.preLabel.setFont(LFont.getFont(16));
		snatchTimes.afterLabel.setLabel(GangData.getMyRobTimesLeft() + "");
		snatchTimes.afterLabel.setColor(LColor.darkColor);
		snatchTimes.afterLabel.setFont(LFont.getFont(16));
		snatchTimes.setLocation(bg.getX() + 6, bg.getY() + 2);
		add(snatchTimes);
		// 今日可驱逐次数
		expelTimes = new KkImageTwoText(83, 18, null);
		expelTimes.preLabel.setLabel("今日可驱逐次数：");
		expelTimes.preLabel.setColor(LColor.darkColor);
		expelTimes.preLabel.setFont(LFont.getFont(16));
		expelTimes.afterLabel.setLabel(GangData.getMyDefanceTimesLeft() + "");
		expelTimes.afterLabel.setColor(LColor.darkColor);
		expelTimes.afterLabel.setFont(LFont.getFont(16));
		expelTimes.setLocation(bg.getX() + 6, bg.getY() + 22);
		add(expelTimes);

		bgRob = new KkBackground(260, 180, 1);
		bgRob.setVisible(false);
		add(bgRob);
		// Centring must come first because the label's position below is taken from bgRob's final
		// location.
		centerOn(bgRob);
		labelRobDetail = new KkTipsLabel(bgRob.getWidth() - 10 - 40,
				bgRob.getHeight() - 20);
		labelRobDetail.setVisible(false);
		add(labelRobDetail);
		labelRobDetail.setLocation(bgRob.getX() + 5 + 20, bgRob.getY() + 10);

		title = new KkTitleNode(240, 24);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 74);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setDrawName(GetByCondition.getCurrentMapName());
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));
		title.setNear(true);
		// Runs the overridden setVisible, which reads actionSp, bgRob, labelRobDetail and title,
		// so it must stay after all of them are built.
		setVisible(true);
	}

	/**
	 * Hides the be-robbed layer and creates the secretary layer lazily on first use, so the two
	 * sub-layers are not shown together through these methods.
	 */
	public void openMishuLayer() {
		// 被掠夺详情
		if (layerBeRobed != null && layerBeRobed.isVisible()) {
			layerBeRobed.setVisible(false);
		}
		// 秘书
		if (layerMishu == null) {
			layerMishu = new MiShuLayer(627, 244);
			add(layerMishu);
			centerOn(layerMishu);
		}
		layerMishu.setVisible(true);
	}

	private void openBeRobLayer() {
		// 秘书
		if (layerMishu != null && layerMishu.isVisible()) {
			layerMishu.setVisible(false);
		}
		// 被掠夺详情
		if (layerBeRobed == null) {
			layerBeRobed = new BeRobedLayer(600, 325);
			add(layerBeRobed);
			centerOn(layerBeRobed);
		}
		// Sends command 131 with argument 2 on every open, including when the layer already
		// exists.
		CommandUtils.operate131CMD((byte) 2);
		layerBeRobed.setVisible(true);
	}

	/**
	 * Ignores x and y; StatusUtils.isClick decides the hit for each sub-layer and icon.
	 */
	public boolean isOnClick(int x, int y) {
		if (StatusUtils.isClick(layerMishu)) {
			return true;
		} else if (StatusUtils.isClick(layerBeRobed)) {
			return true;
		}
		for (int i = 0; i < actionSp.length; i++) {
			if (StatusUtils.isClick(actionSp[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 0 marks that the open confirm dialog is the boss-opening question; -1 means no action is
	 * pending.
	 */
	private int clickType = -1;

	@Override
	public void onClickType(int type) {
		// Only a type-1 answer to the boss question sends command 110; clickType is reset whatever
		// the answer, so later dialogs such as "权限不足!" cannot trigger it.
		if (type == 1) {
			if (clickType == 0) {
				CommandUtils
						.operate110CMD((byte) 0,
								(byte) 26);
			}
		}
		clickType = -1;
	}

	/**
	 * Returns true when the pet layer or a sub-layer took the click, even if it did nothing with
	 * it, and false only when nothing was hit.
	 */
	public boolean onClick(int x, int y) {
		XYJScreen xyjScreen = Database.screenXYJ;
		if ((xyjScreen.layerPet != null) && xyjScreen.layerPet.isVisible()) {
			xyjScreen.layerPet.onClick(x, y);
		} else if (StatusUtils.isClick(layerMishu)) {
			layerMishu.onClick(x, y);
		} else if (StatusUtils.isClick(layerBeRobed)) {
			layerBeRobed.onClick();
		} else {
			for (int i = 0; i < actionSp.length; i++) {
				if (StatusUtils.isClick(actionSp[i])) {
					touchDownAction(i);
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public void touchDownAction(int type) {
		switch (type) {
		case G_GANG_BOSS:// 开启帮派BOSS
			dealGangBossIconClick();
			break;

		case G_ROB_LOOK:
			CommandUtils.operate129CMD((byte) 0, 0);
			break;
		case G_ROB_RETAIL:
			openBeRobLayer();
			break;
		case G_ROB_TABLE:
			LayerUtils.openLayerGangRoblist();
			break;
		case G_RIVAL_TABLE:
			LayerUtils.openLayerGangEnemyList();
			break;
		case G_FUDI:
			// Steps 0 and 1 open the map; step 2 opens the FuDi layer and step 3 the battle
			// report, both only when baoMingIndex > 0; any other step does nothing.
			if (FuDiLayer.currentStep == 2) {
				if (FuDiMapLayer.baoMingIndex > 0) {
					LayerUtils.openLayerFuDi();
				} else {
					StatusUtils.showTipsType("战斗已开始,贵帮未报名本次福地活动!");
				}
			} else if (FuDiLayer.currentStep == 0
					|| FuDiLayer.currentStep == 1) {
				LayerUtils.openLayerFuDiMap();
			} else if (FuDiLayer.currentStep == 3) {
				if (FuDiMapLayer.baoMingIndex > 0) {
					LayerUtils.openLayerFuDiBattleReport();
				} else {
					StatusUtils.showTipsType("战斗已开始,贵帮未报名本次福地活动!");
				}
			}
			break;
		}
	}

	// 打开帮派BOSS
	private void dealGangBossIconClick() {
		// If guide 29 can be collected, the click opens city map 1120 instead. Otherwise it checks
		// level >= 2, then currentMoney >= materialBossNeed, then job 4 or 5. Example: level 3,
		// money 500, need 800 gives "资材不足！".
		GangRankData myGang = GangData.getMyGangData();
		byte myJob = GangData.getMyJob();
		GuideButton guide = GuideButton
				.getGuideButton((byte) 29);
		if (guide != null && guide.isCanGet) {
			CityUtils.openTargetCityMap(Database.screenXYJ,
					(short) 1120);
		} else if (guide == null) {
			System.out.println("GangMapLayer->line 230");
		} else if (myGang != null) {
			if (myGang.level < 2) {
				StatusUtils.showTipsType("帮派等级2级时方能开放帮派boss！");
			} else if (myGang.currentMoney < myGang.materialBossNeed) {
				StatusUtils.openCustomConfirm(this, "资材不足！", false);
			} else if (myJob == 4
					|| myJob == 5) {
				// Only this branch sets clickType, so only this confirm can lead to command 110 in
				// onClickType.
				clickType = 0;
				StatusUtils.openCustomConfirm(this,
						"是否要花费" + myGang.materialBossNeed
								+ "资材开启帮派boss?", false);
			} else {
				StatusUtils.openCustomConfirm(this, "权限不足!", false);
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			for (int i = 0; i < actionSp.length; i++) {
				actionSp[i].setVisible(GangData.isShowMySelf);
			}
			bgRob.setVisible(!GangData.isShowMySelf);
			labelRobDetail.setVisible(!GangData.isShowMySelf);
			title.setDrawName(GetByCondition.getCurrentMapName());
		}
		// Hiding removes this layer from the screen and clears screenXYJ.layerGangMap, so after
		// that the screen no longer holds the layer.
		if (!visible) {
			if (Database.screenXYJ != null
					&& Database.screenXYJ.layerGangMap != null) {
				Database.screenXYJ
						.removeComponent(Database.screenXYJ.layerGangMap);
				Database.screenXYJ.layerGangMap = null;
			}
		}
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		// When viewing another gang with initialised rob data and no time left, goes to the main
		// city; clearing isInit keeps this from repeating on every frame.
		if (GangData.dataGangRob.isInit && !GangData.isShowMySelf
				&& GangData.dataGangRob.isNoLeftTime()) {
			StatusUtils.goMainCity();
			GangData.dataGangRob.isInit = false;
		}
	}

	@Override
	public void createUI(LGraphics g) {
		// Labels are refreshed before each draw, so counts changed elsewhere in GangData show on
		// the next frame.
		snatchTimes.afterLabel.setLabel(GangData.getMyRobTimesLeft() + "");
		expelTimes.afterLabel.setLabel(GangData.getMyDefanceTimesLeft() + "");
		labelRobDetail.setLabel(GangData.dataGangRob.getDetailString());
		title.setDrawName(GetByCondition.getCurrentMapName());
		super.createUI(g);
	}

	// /////////////////////////////////////////////////////////////// /////被掠夺/驱逐详情
	public static class BeRobedLayer extends LLayer {
		private KkTipsLabel detailLabel;
		private KkButton buttonClose;

		public BeRobedLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			add(bg);
			KkTitleNode title = new KkTitleNode(148, 27);
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setDrawName("掠夺详情");
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			detailLabel = new KkTipsLabel(getWidth() - 20, getHeight() - 30
					- 10);
			add(detailLabel);
			detailLabel.setLocation(10, 35);

			// Placed at the right edge, shifted by half the inherited close image width, at y 0.
			buttonClose = new KkButton(
					6,
					"",
					2,
					1,
					getWidth() - BTN_CLOSE_IMG.getWidth() / 2,
					0, true);
			add(buttonClose);
		}

		@Override
		public void createUI(LGraphics g) {
			// Detail text is reloaded from GangData on every draw.
			detailLabel.setLabel(GangData.getAllRobData());
			super.createUI(g);
		}

		/**
		 * Only the close button reacts; the parent's onClick still returns true for any other
		 * click inside this layer.
		 */
		public void onClick() {
			if (StatusUtils.isClick(buttonClose)) {
				setVisible(false);
			}
		}
	}
}
