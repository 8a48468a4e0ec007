/*
 * Builds the full-screen landlord and labourer panel. A row of tab buttons swaps between inline
 * sub-layers (my labourers, conquer list, enemies, explanation, my master), and a guild-rescue
 * popup sits on top of them. Static fields hold what server requests return: identity, landlord or
 * farmer data, the conquer and enemy lists, and enemy paging. Each sub-layer reads those fields
 * when it is built or shown. The constructor sends command 119 and then picks tabs by identity.
 * Dialogs set confirmType so that the answer, delivered to onClickType, runs the right command.
 * Hiding the panel disposes every sub-layer and detaches the panel from Database.screenXYJ, so a
 * new instance must be built to show it again.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLandDetailInfoNode;
import cn.kk.game.core.graphics.component.KkLandFarmersNode;
import cn.kk.game.core.graphics.component.KkLandOtherNode;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkPageIndexNode;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSaveFarmerNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.LandFarmerData;
import cn.kk.xyj.data.LandLordsData;
import cn.kk.xyj.data.LandRoleData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class LandlordsLayer extends KkLayer {
	/**
	 * Holds epoch milliseconds and is compared with System.currentTimeMillis(). At 0 it is always
	 * in the past, so opening the conquer tab requests a fresh list.
	 */
	public static long nextRefreshTime = 0; // 下次自动刷新时间，每3小时刷新一次
	/**
	 * Labels for the please-master chooser. While confirmType is 2, onClickType maps the answers
	 * 100, 101 and 102 to sub-commands 7, 8 and 9 of command 110.
	 */
	public static final String[] taoHaoType = new String[] { "捶背(可获得铜钱)",
			"吹笛子(可获得声望)", "摇扇子(可获得悟性)" };
	public static final String[] shiHuanType = new String[] { "搬砖(可获得铜钱)",
			"卖艺(可获得声望)", "当沙包(可获得悟性)" };
	public static final String[] speedUpType = new String[] { "花费30元宝加速1小时",
			"花费60元宝立即完成" };
	/**
	 * Filled by server responses; getDataLandFarmer hands it out only while identity is 2.
	 */
	public static LandFarmerData dataLandFarmer;
	public static Object landDataSyn = new Object();
	public static LandLordsData dataLandLords;

	private KkLabel myHardWorkerNumLabel;

	/**
	 * Starts at -1, which init treats as "not loaded yet" and answers by sending command 119 with
	 * argument 0.
	 */
	public static byte identity = -1;// 身份-0：无 1：地主 2：农民
	private KkBackground goodsBg;
	// 按钮
	private KkSelectButton buttonMyHardWorker, buttonConquerWorker, buttonEnemy,
			buttonDetail, buttonMyMaster;
	/**
	 * ConquerLayer shows at most the first six entries of this list.
	 */
	public static ArrayList<LandRoleData> conquerRoles = new ArrayList<LandRoleData>();// 可征服列表
	/**
	 * Holds enemy rows; EnemyLayer.resetData indexes it as page-relative blocks of six.
	 */
	public static ArrayList<LandRoleData> enemyRoles = new ArrayList<LandRoleData>();// 仇敌列表
	public static LandRoleData lordsData;

	private KkButton buttonClose;
	/**
	 * Pages are 1-based. The current page is the first argument of every command 121 request, and
	 * EnemyLayer clamps its paging to the range 1 to enemyMaxPage.
	 */
	public static short enemyCurrentPage = 1, enemyMaxPage = 1;

	private MyHardWorkLayer layerMyHardWork;
	private ConquerLayer layerConquer;
	private EnemyLayer layerEnemy;
	private MyMasterLayer layerMyMaster;
	private DetailLayer layerDetail;
	private SaveOhterLayer layerSaveOther;

	public LandlordsLayer(int w, int h) {
		super(w, h);
		init();
	}

	/**
	 * Records which dialog is open: 0 refresh list, 1 ransom, 2 please master. onClickType reads
	 * it, and it is -1 when no dialog is pending.
	 */
	public int confirmType = -1;

	/**
	 * The ransom price depends on the player's level: at level 30 the text asks for 30 - 6 = 24.
	 * Types other than 0 and 1 store confirmType but open nothing.
	 */
	public void openConfirm(int type) {
		confirmType = type;
		switch (confirmType) {
		case 0:
			StatusUtils.openCustomConfirm(this, "是否花费20元宝刷新苦工列表？");
			break;
		case 1:
			StatusUtils.openCustomConfirm(this, "是否花费"
					+ (Database.me.level - 6) + "元宝赎身？");
			break;
		}
	}

	/**
	 * Only type 1 or a type of 100 and above counts as an answer worth acting on. Under
	 * confirmType 2, only 100 to 102 send anything.
	 */
	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		if (type == 1 || type >= 100) {
			switch (confirmType) {
			case 0:
				// Type 10 is not one of 7, 8 or 9, so operate120CMD sends this refresh
				// synchronously and without the wait indicator.
				operate120CMD(10, 0);
				break;
			case 1:
				Game.synReq(110, new Object[] { (byte) 10 });
				break;
			case 2:
				if (type == 100) {
					Game.synReq(110, new Object[] { (byte) 7 });
				} else if (type == 101) {
					Game.synReq(110, new Object[] { (byte) 8 });
				} else if (type == 102) {
					Game.synReq(110, new Object[] { (byte) 9 });
				}
				break;
			default:
				break;
			}
		}
		// Cleared after every answer, so a later dialog from another source cannot replay this
		// action.
		confirmType = -1;
	}

	/**
	 * Returns null unless identity is 2, even when farmer data from an earlier identity is still
	 * cached.
	 */
	public static LandFarmerData getDataLandFarmer() {
		return identity != 2 ? null
				: dataLandFarmer;
	}

	public static LandLordsData getDataLandLords() {
		return dataLandLords;
	}

	/**
	 * Builds the static parts of the panel and starts the first data request. The shared
	 * full-screen background lives in LayerData, so it is created once and reused by later
	 * instances.
	 */
	private void init() {
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		// Every inline sub-layer copies this background's size and position (780x416 at 10,53), so
		// moving it moves them all.
		goodsBg = new KkBackground(780, 416, 1);
		add(goodsBg);
		goodsBg.setLocation(10, 53);

		// Tabs sit 100 px apart from x 9 (9, 109, 209, 309, 409). showByIdentity repositions them
		// afterwards.
		int startx = 9;
		int starty = 21;
		int gapx = 100;
		buttonMyHardWorker = new KkSelectButton(54,
				"我的苦工", 2, 1);
		add(buttonMyHardWorker);
		buttonMyHardWorker.setLocation(startx, starty);
		buttonMyHardWorker.setFontColor(LColor.buttonColor);
		buttonMyHardWorker.setSelect(true);
		startx += gapx;

		buttonConquerWorker = new KkSelectButton(
				54, "征服苦工", 2,
				1);
		add(buttonConquerWorker);
		buttonConquerWorker.setFontColor(LColor.buttonColor);
		buttonConquerWorker.setLocation(startx, starty);
		buttonConquerWorker.setSelect(false);
		startx += gapx;

		buttonEnemy = new KkSelectButton(54,
				"仇敌", 2, 1);
		add(buttonEnemy);
		buttonEnemy.setFontColor(LColor.buttonColor);
		buttonEnemy.setLocation(startx, starty);
		buttonEnemy.setSelect(false);
		startx += gapx;

		buttonDetail = new KkSelectButton(
				54, "说明", 2,
				1);
		add(buttonDetail);
		buttonDetail.setFontColor(LColor.buttonColor);
		buttonDetail.setLocation(startx, starty);
		buttonDetail.setSelect(false);
		startx += gapx;

		buttonMyMaster = new KkSelectButton(54,
				"我的主人", 2, 1);
		add(buttonMyMaster);
		buttonMyMaster.setFontColor(LColor.buttonColor);
		buttonMyMaster.setLocation(startx, starty);
		buttonMyMaster.setSelect(false);
		startx += gapx;
		// The x position leaves half the close image beyond the right edge. For example, width 800
		// and a 40 px image give x = 780.
		buttonClose = new KkButton(6,
				"",
				2,
				1,
				getWidth()
						- BTN_CLOSE_IMG.getWidth()
						/ 2, 0, true);
		add(buttonClose);
		// This single label is added by MyHardWorkLayer, EnemyLayer and ConquerLayer alike, and
		// each places it at 9,13.
		myHardWorkerNumLabel = new KkLabel(140, 25);
		myHardWorkerNumLabel.setLabel("我的苦工数(0/6)");

		// Sends argument 0 when identity is unknown or the data for the current identity is
		// missing, and 2 otherwise. An identity outside -1 to 2 also sends 2.
		if (identity == -1) {
			CommandUtils.operate119CMD((byte) 0);
		} else if (identity == 1
				|| identity == 0) {
			if (dataLandLords == null) {
				CommandUtils.operate119CMD((byte) 0);
			} else {
				CommandUtils.operate119CMD((byte) 2);
			}

		} else if (identity == 2) {
			if (dataLandFarmer == null) {
				CommandUtils.operate119CMD((byte) 0);
			} else {
				CommandUtils.operate119CMD((byte) 2);
			}
		} else {
			CommandUtils.operate119CMD((byte) 2);
		}
		// If identity is still -1 here, neither branch of showByIdentity matches, so no tab is
		// selected and no sub-layer opens.
		showByIdentity();
	}

	/**
	 * Identities 0 and 1 get four tabs with "my labourers" selected. Identity 2 gets only "my
	 * master" and the explanation tab, with "my master" selected. Any other value leaves the tabs
	 * as they are.
	 */
	public void showByIdentity() {
		setButtonByIdentity();
		int startx = 9;
		int starty = 21;
		int gapx = 100;
		if (identity == 1
				|| identity == 0) {

			buttonMyHardWorker.setLocation(startx, starty); // 我的苦工
			buttonMyHardWorker.setVisible(true);
			startx += gapx;
			buttonConquerWorker.setLocation(startx, starty); // 征服苦工
			buttonConquerWorker.setVisible(true);
			startx += gapx;
			buttonEnemy.setLocation(startx, starty); // 仇敌
			buttonEnemy.setVisible(true);
			startx += gapx;

			buttonDetail.setLocation(startx, starty); // 说明
			buttonDetail.setVisible(true);
			startx += gapx;

			buttonMyMaster.setVisible(false);

			setButtonSelect(buttonMyHardWorker);
		} else if (identity == 2) {
			// For a labourer, "my master" takes the first slot (x 9) and the explanation tab moves
			// into the second slot (x 109).
			buttonMyMaster.setLocation(startx, starty); // 我的主人
			startx += gapx;
			buttonDetail.setLocation(startx, starty); // 说明
			startx += gapx;

			buttonMyHardWorker.setVisible(false);
			buttonConquerWorker.setVisible(false);
			buttonEnemy.setVisible(false);
			buttonDetail.setVisible(true);
			buttonMyMaster.setVisible(true);

			setButtonSelect(buttonMyMaster);
		}
	}

	public void setButtonByIdentity() { // 决定哪个按钮选中
		if (identity == 1
				|| identity == 0) {
			setButtonSelect(buttonMyHardWorker);
		} else if (identity == 2) {
			setButtonSelect(buttonMyMaster);
		}
	}

	/**
	 * Compares each tab to the argument by reference, so exactly one tab ends up selected and only
	 * its sub-layer opens. Each open call hides the others first. Passing null deselects all tabs
	 * and opens nothing.
	 */
	public void setButtonSelect(KkSelectButton button) {
		buttonMyHardWorker.setSelect(buttonMyHardWorker == button);
		if (buttonMyHardWorker == button) {
			openLayerMyHardWork();
		}
		buttonConquerWorker.setSelect(buttonConquerWorker == button);
		if (buttonConquerWorker == button) {
			openLayerConquer();
		}
		buttonEnemy.setSelect(buttonEnemy == button);
		if (buttonEnemy == button) {
			openLayerEnemy();
		}
		buttonDetail.setSelect(buttonDetail == button);
		if (buttonDetail == button) {
			openLayerDetail();
		}
		buttonMyMaster.setSelect(buttonMyMaster == button);
		if (buttonMyMaster == button) {
			openLayerMyMaster();
		}
	}

	/**
	 * Also hides the rescue popup, so switching tabs always dismisses it.
	 */
	private void closeInlineLayer() {
		if (layerMyHardWork != null) {
			layerMyHardWork.setVisible(false);
		}
		if (layerConquer != null)
			layerConquer.setVisible(false);
		if (layerEnemy != null) {
			layerEnemy.setVisible(false);
		}
		if (layerMyMaster != null)
			layerMyMaster.setVisible(false);
		if (layerDetail != null)
			layerDetail.setVisible(false);
		if (layerSaveOther != null)
			layerSaveOther.setVisible(false);
	}

	/**
	 * When no enemies are cached, the request is synchronous so the rows exist before EnemyLayer
	 * is built. Otherwise the cached rows show at once while an asynchronous request refreshes
	 * them. The request is sent before the layer is created because EnemyLayer.init calls
	 * resetData on enemyRoles.
	 */
	private void openLayerEnemy() {
		if (enemyRoles.size() == 0) {
			Game.synReq(
					121,
					new Object[] { enemyCurrentPage, (byte) 6 });
		} else {
			Game.asynReq(
					121,
					new Object[] { enemyCurrentPage, (byte) 6 });
		}
		if (layerEnemy == null) {
			layerEnemy = new EnemyLayer(goodsBg.getWidth(), goodsBg.getHeight());
			layerEnemy.setLocation(goodsBg.getX(), goodsBg.getY());
			add(layerEnemy);
		}
		closeInlineLayer();
		layerEnemy.setVisible(true);
	}

	private void openLayerMyMaster() {
		if (layerMyMaster == null) {
			layerMyMaster = new MyMasterLayer(goodsBg.getWidth(),
					goodsBg.getHeight());
			layerMyMaster.setLocation(goodsBg.getX(), goodsBg.getY());
			add(layerMyMaster);
		}
		closeInlineLayer();
		layerMyMaster.setVisible(true);
	}

	/**
	 * Needs a guild id above zero; otherwise it shows a tip and returns. Unlike the tabs, this
	 * popup is centred and brought to the front rather than placed over goodsBg.
	 */
	private void openLayerSaveOther() {
		if (Database.me.guildId <= 0) {
			StatusUtils.showTipsType("您未加入帮派！");
			return;
		}
		if (layerSaveOther == null) {
			layerSaveOther = new SaveOhterLayer(540, 325);
			centerOn(layerSaveOther);
			add(layerSaveOther);
		}
		sendToFront(layerSaveOther);
		layerSaveOther.setVisible(true);
	}

	private void openLayerDetail() {
		if (layerDetail == null) {
			layerDetail = new DetailLayer(goodsBg.getWidth(),
					goodsBg.getHeight());
			layerDetail.setLocation(goodsBg.getX(), goodsBg.getY());
			add(layerDetail);
		}
		closeInlineLayer();
		layerDetail.setVisible(true);
	}

	/**
	 * Requests the list (command 118) when the refresh time has passed or the list is empty, and
	 * does so before building ConquerLayer, whose init reads conquerRoles.
	 */
	private void openLayerConquer() {
		if (nextRefreshTime < System.currentTimeMillis()
				|| conquerRoles.size() == 0) {
			Game.synReq(118, null, true);
		}
		if (layerConquer == null) {
			layerConquer = new ConquerLayer(goodsBg.getWidth(),
					goodsBg.getHeight());
			layerConquer.setLocation(goodsBg.getX(), goodsBg.getY());
			add(layerConquer);
		}
		closeInlineLayer();
		layerConquer.setVisible(true);

	}

	private void openLayerMyHardWork() {
		if (layerMyHardWork == null) {
			layerMyHardWork = new MyHardWorkLayer(goodsBg.getWidth(),
					goodsBg.getHeight());
			layerMyHardWork.setLocation(goodsBg.getX(), goodsBg.getY());
			add(layerMyHardWork);
		}
		closeInlineLayer();
		layerMyHardWork.setVisible(true);
	}

	/**
	 * Refreshes the conquer counter after it changes. dataLandLords must be loaded whenever the
	 * labourers layer exists, because it is read without a check.
	 */
	public void changeMessage() {
		if (layerMyHardWork != null) {
			layerMyHardWork.conquerNumLabel.setLabel("今日还可以征服次数("
					+ dataLandLords.conquer + "/" + dataLandLords.conquerMax
					+ ")");
		}
	}

	/**
	 * Tab hits and sub-layer hits are tested independently, so one click can switch tabs and also
	 * reach a sub-layer. The popup is tested first because it overlaps the inline layers.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			setVisible(false);
			Database.screenXYJ.setFullComponent(null, false);
		} else {
			if (StatusUtils.isClick(buttonConquerWorker)) {
				setButtonSelect(buttonConquerWorker);
			} else if (StatusUtils.isClick(buttonMyHardWorker)) {
				setButtonSelect(buttonMyHardWorker);
			} else if (StatusUtils.isClick(buttonEnemy)) {
				setButtonSelect(buttonEnemy);
			} else if (StatusUtils.isClick(buttonMyMaster)) {
				setButtonSelect(buttonMyMaster);
			} else if (StatusUtils.isClick(buttonDetail)) {
				setButtonSelect(buttonDetail);
			}
			// 内版
			if (StatusUtils.isClick(layerSaveOther)) {
				layerSaveOther.onClick(x, y);
			} else if (StatusUtils.isClick(layerConquer)) {
				layerConquer.onClick(x, y);
			} else if (StatusUtils.isClick(layerDetail)) {
				layerDetail.onClick(x, y);
			} else if (StatusUtils.isClick(layerEnemy)) {
				layerEnemy.onClick(x, y);
			} else if (StatusUtils.isClick(layerMyHardWork)) {
				layerMyHardWork.onClick(x, y);
			} else if (StatusUtils.isClick(layerMyMaster)) {
				layerMyMaster.onClick(x, y);
			}
		}

	}

	/**
	 * Hiding tears the panel down: each sub-layer is disposed and nulled, the panel is removed
	 * from screenXYJ, and screenXYJ.layerLandlords is cleared. The static data fields survive, so
	 * the next instance can reuse them.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			if (Database.screenXYJ != null) {
				if (layerConquer != null) {
					layerConquer.dispose();
					layerConquer = null;
				}
				if (layerDetail != null) {
					layerDetail.dispose();
					layerDetail = null;
				}
				if (layerEnemy != null) {
					layerEnemy.dispose();
					layerEnemy = null;
				}
				if (layerMyHardWork != null) {
					layerMyHardWork.dispose();
					layerMyHardWork = null;
				}
				if (layerMyMaster != null) {
					layerMyMaster.dispose();
					layerMyMaster = null;
				}
				if (layerSaveOther != null) {
					layerSaveOther.dispose();
					layerSaveOther = null;
				}
				Database.screenXYJ
						.removeComponent(Database.screenXYJ.layerLandlords);
				ImagesPacksack.getInstance().setEctypeImage(72);
				IconDrawer.removeAllIcon();// 优化内存
				Database.screenXYJ.layerLandlords = null;// 释放
			}
		}
	}

	/**
	 * Fills goodsBg with the fixed rules text; clicks have no effect.
	 */
	class DetailLayer extends LLayer {

		public DetailLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(),
					3);
			add(bg);
			bg.setLocation(0, 0);
			KkLabel detailLabel = new KkLabel(bg.getWidth(), bg.getHeight() - 20);

			add(detailLabel);
			detailLabel.autoCenter = true;
			detailLabel.setFont(LFont.getFont(20));
			detailLabel.isLeft = true;
			detailLabel.setLocation(0, 20);
			detailLabel
					.setLabel("1.一个人最多征服6名苦工为自己服务,苦工上限根据玩家等级提高而提高。\n"
							+ "2.征服对象身份为苦工时,将与该苦工的地主进行决斗，胜利则获得苦工。\n"
							+ "3.征服对象身份为自由身时,决斗胜利后，将征服该玩家作为自己的苦工。\n"
							+ "4.征服对象身份为地主时,决斗胜利后，将随机获得该地主手下的一名苦工。\n"
							+ "5.已征服的对象将从征服列表中移除。\n"
							+ "6.征服列表每次刷新,将重新获取6名玩家。\n"
							+ "7.征服列表自动刷新间隔为3小时。\n"
							+ "8.抢夺其他玩家苦工后，将会被记录在仇敌列表当中。\n"
							+ "9.仇敌被征服一次后，将会从仇敌列表中消失。\n"
							+ "10.仇敌一旦被设为死敌，可一直征服，直至不可征服(征服次数为0则不可征服)为止。\n"
							+ "11.死敌有效时间为24小时。\n" + "12.设置死敌需扣除50元宝/人。");
		}

		public void onClick(int x, int y) {

		}

	}

	/**
	 * Rescue popup, opened from either the labourers tab or the master tab.
	 */
	class SaveOhterLayer extends LLayer {

		KkButton buttonClose;
		private KkSaveFarmerNode saveFarmer;

		public SaveOhterLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(),
					3);
			add(bg);
			buttonClose = new KkButton(BTN_CLOSE_IMG,
					BTN_CLOSE_IMGS,
					"",
					2,
					1,
					getWidth()
							- BTN_CLOSE_IMG.getWidth()
							/ 2, 0, true);
			add(buttonClose);
			// Requests rows five per page through command 123. The request is synchronous when
			// nothing is cached, so KkSaveFarmerNode has rows when it is constructed.
			if (KkSaveFarmerNode.canSaveFarmers.size() == 0) {
				Game.synReq(
						123,
						new Object[] { KkSaveFarmerNode.currentPage,
								(byte) 5 });
			} else {
				Game.asynReq(
						123,
						new Object[] { KkSaveFarmerNode.maxPage,
								(byte) 5 });
			}
			saveFarmer = new KkSaveFarmerNode(getWidth() - 16, getHeight());
			add(saveFarmer);
			saveFarmer.setLocation(3, 0);
		}

		public void onClick(int x, int y) {
			if (StatusUtils.isClick(buttonClose)) {
				setVisible(false);
			} else if (StatusUtils.isClick(saveFarmer)) {
				saveFarmer.onClick(x, y);
			}
		}
	}

	/**
	 * Landlord view: the labourer list, daily counters, protection timer and a detail panel.
	 * Counters are written in init and again on every setVisible(true), so reopening picks up new
	 * server values.
	 */
	public class MyHardWorkLayer extends LLayer {

		private KkLabel conquerNumLabel, jieJiuNumLabel, taoHaoNumLabel;
		public KkLandFarmersNode farmersNode;
		private KkRadioSelectNode appointType;
		public KkLandDetailInfoNode detailInfo;
		private KkButton buttonBuy, helpOneGangOther;
		private KkTextTimeNode protectTime;

		public MyHardWorkLayer(int w, int h) {
			super(w, h);
			init();

		}

		private void init() {
			add(myHardWorkerNumLabel);
			myHardWorkerNumLabel.setLocation(9, 13);
			if (dataLandLords != null) {
				myHardWorkerNumLabel.setLabel("我的苦工数("
						+ dataLandLords.labourCurrent + "/"
						+ dataLandLords.labourMax + ")");
			}
			helpOneGangOther = new KkButton(28, "解救帮派成员", 2,
					1, 300, 11, true);
			helpOneGangOther.setFont(LFont.getFont(18));
			helpOneGangOther.setDrawStroke(true);
			// Lifts the text by a tenth of the button height; a 40 px button gives -4.
			helpOneGangOther.setOffsetTop(-helpOneGangOther.getHeight() / 10);
			add(helpOneGangOther);
			KkBackground bg1 = new KkBackground(286, 148, 3);
			add(bg1);
			bg1.setLocation(462, 14);

			farmersNode = new KkLandFarmersNode(435, 340);
			add(farmersNode);
			farmersNode.setLocation(9, 54);
			if (dataLandLords != null)
				farmersNode.setLandRoleDatas(dataLandLords.landRoleDatas);
			int startx = 478;
			int starty = 35;
			int gapy = 25;
			buttonBuy = new KkButton(87, "购买", 2,
					1, true);
			add(buttonBuy);
			buttonBuy.setLocation(683, 44);
			taoHaoNumLabel = new KkLabel(250, 25);
			add(taoHaoNumLabel);
			if (dataLandLords != null)
				taoHaoNumLabel.setLabel("今日还可以使唤次数("
						+ dataLandLords.use + "/" + dataLandLords.useMax + ")");
			taoHaoNumLabel.drawStroke = true;
			taoHaoNumLabel.setLocation(startx, starty);
			starty += gapy;

			conquerNumLabel = new KkLabel(250, 25);
			add(conquerNumLabel);
			if (dataLandLords != null)
				conquerNumLabel.setLabel("今日还可以征服次数("
						+ dataLandLords.conquer + "/"
						+ dataLandLords.conquerMax + ")");
			conquerNumLabel.drawStroke = true;
			conquerNumLabel.setLocation(startx, starty);
			starty += gapy;
			jieJiuNumLabel = new KkLabel(250, 25);
			add(jieJiuNumLabel);
			if (dataLandLords != null)
				jieJiuNumLabel.setLabel("今日还可以解救帮派成员次数("
						+ dataLandLords.rescue + "/" + dataLandLords.rescueMax
						+ ")");
			jieJiuNumLabel.drawStroke = true;
			jieJiuNumLabel.setLocation(startx, starty);
			starty += gapy;
			gapy = 25;

			protectTime = new KkTextTimeNode(250, 25, null);
			add(protectTime);
			protectTime.setLocation(startx, starty);
			protectTime.setFont(LFont.getFont(18));
			protectTime.preLabel.setLabel("赎身保护时间：");
			protectTime.preLabel.setColor(LColor.darkColor);
			protectTime.afterLabel.setColor(LColor.red);
			if (dataLandLords != null) {
				protectTime.setNextTime(dataLandLords.protectedTime);
			}
			starty += gapy;

			appointType = new KkRadioSelectNode(216, 25);
			add(appointType);
			appointType.setLocation(startx, starty);
			appointType.describeLabel.setLabel("使唤结束自动收取利益");
			appointType.describeLabel.setColor(LColor.white);
			appointType.setDrawSelectBg(true);
			// The auto-gather checkbox is created hidden; onClick still contains its toggle logic.
			appointType.setVisible(false);
			KkBackground bg2 = new KkBackground(286, 225, 3);
			add(bg2);
			// 14 + 153 = 167 places this panel 5 px below bg1, which ends at 14 + 148 = 162.
			bg2.setLocation(462, 14 + 153);

			detailInfo = new KkLandDetailInfoNode(265, 205);
			add(detailInfo);
			detailInfo.setLocation(472, 14 + 153 + 10);
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible && dataLandLords != null) {
				farmersNode.setLandRoleDatas(dataLandLords.landRoleDatas);
				myHardWorkerNumLabel.setLabel("我的苦工数("
						+ dataLandLords.labourCurrent + "/"
						+ dataLandLords.labourMax + ")");
				taoHaoNumLabel.setLabel("今日还可以使唤次数("
						+ dataLandLords.use + "/" + dataLandLords.useMax + ")");
				conquerNumLabel.setLabel("今日还可以征服次数("
						+ dataLandLords.conquer + "/"
						+ dataLandLords.conquerMax + ")");
				jieJiuNumLabel.setLabel("今日还可以解救帮派成员次数("
						+ dataLandLords.rescue + "/" + dataLandLords.rescueMax
						+ ")");
				protectTime.setNextTime(dataLandLords.protectedTime);
				appointType.setSelect(dataLandLords.autoGather);
			}

		}

		/**
		 * Receives the answer to the buy-conquest dialog that onClick opens with this layer as
		 * owner. Answer 1 sends command 110 with (0, 45). The superclass handler is not called
		 * here.
		 */
		@Override
		public void onClickType(int type) {
			switch (type) {
			case 1:
				CommandUtils.operate110CMD((byte) 0,
						(byte) 45);
				break;
			}
		}

		public void onClick(int x, int y) {
			if (StatusUtils.isClick(helpOneGangOther)) {
				openLayerSaveOther();
			} else if (StatusUtils.isClick(farmersNode)) {
				farmersNode.onClick(x, y);
			} else if (StatusUtils.isClick(appointType)) {
				// The flag is cleared, then command 110 is sent synchronously (12 when auto-gather
				// is on, 11 when off). The checkbox and the cached autoGather are flipped only if
				// the response set the flag. An asynchronous send would leave the flag false at
				// this check.
				Content.isOperateSuccess = false;
				if (dataLandLords.autoGather) {
					Game.synReq(110, new Object[] { (byte) 12 });
				} else {
					Game.synReq(110, new Object[] { (byte) 11 });
				}
				if (Content.isOperateSuccess) {
					appointType.setSelect(!dataLandLords.autoGather);
					dataLandLords.autoGather = appointType.isSelect();
				}
			} else if (StatusUtils.isClick(buttonBuy)) {// 购买征服次数
				StatusUtils.openCustomConfirm(this, "购买一次征服次数需花费20元宝！");
			}
		}
	}

	/**
	 * Six enemy slots in a two-column, three-row grid, with a pager below.
	 */
	public class EnemyLayer extends LLayer {
		KkLandOtherNode[] landEnemys = new KkLandOtherNode[6];
		private KkPageIndexNode pageIndex;

		public EnemyLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			add(myHardWorkerNumLabel);
			myHardWorkerNumLabel.setLocation(9, 13);

			addNode();
			resetData();
			pageIndex = new KkPageIndexNode(480, 29);
			add(pageIndex);
			pageIndex.setLocation((getWidth() - pageIndex.getWidth()) / 2, 387);
		}

		/**
		 * Fills the six slots from the current page. Page 2 reads enemyRoles[6] to enemyRoles[11],
		 * and any slot past the end of the list gets null so it shows empty.
		 */
		public void resetData() {
			int i = (enemyCurrentPage - 1) * 6;
			for (int j = 0; j < 6; j++) {
				if (i < enemyRoles.size()) {
					landEnemys[j].setData(enemyRoles.get(i));
				} else {
					landEnemys[j].setData(null);
				}
				i++;
			}
		}

		/**
		 * Pushes the static page numbers into the pager on every draw, so values changed by server
		 * responses appear without extra calls.
		 */
		@Override
		public void createUI(LGraphics g) {
			pageIndex.setCurrentPage(enemyCurrentPage);
			pageIndex.setMaxPage(enemyMaxPage);
			super.createUI(g);
		}

		/**
		 * Slot i goes to column i % 2 and row i / 2. For example, i = 3 is placed at x = 12 + 373
		 * = 385, y = 44 + 108 = 152.
		 */
		public void addNode() {
			int startx = 12;
			int starty = 44;
			int gapx = 373;
			int gapy = 108;
			for (int i = 0; i < landEnemys.length; i++) {
				int xIndex = i % 2;
				int yIndex = i / 2;
				landEnemys[i] = new KkLandOtherNode();
				landEnemys[i].setShowMortalEmeny(true);
				landEnemys[i]
				.setLocation(xIndex * gapx + startx, yIndex * gapy
						+ starty);
				add(landEnemys[i]);
			}
		}

		/**
		 * Pager result 0 is the first page, 1 the previous page, 2 the next page and 3 the last
		 * page. Previous is clamped with max(1, page - 1) and next with min(enemyMaxPage, page +
		 * 1), and other results are ignored. The cast keeps the page argument a short, matching
		 * the type of enemyCurrentPage.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(pageIndex)) {
				int type = pageIndex.onClick();
				switch (type) {
				case 0: // 首页
					Game.synReq(121,
							new Object[] { (short) 1,
							(byte) 6 });
					break;
				case 1: // 上一页
					Game.synReq(
							121,
							new Object[] {
									(short) Math.max(1, enemyCurrentPage - 1),
									(byte) 6 });
					break;
				case 2: // 下一页
					Game.synReq(
							121,
							new Object[] {
									(short) Math.min(enemyMaxPage,
											enemyCurrentPage + 1),
											(byte) 6 });
					break;
				case 3: // 末页
					Game.synReq(121, new Object[] { enemyMaxPage,
							(byte) 6 });
					break;
				}
			}
			// Only filled slots react. A slot that returns 0 triggers an asynchronous reload of
			// the current page, and the loop stops at the first slot hit.
			for (int i = 0; i < landEnemys.length; i++) {
				if (landEnemys[i].getData() != null) {
					if (StatusUtils.isClick(landEnemys[i])) {
						int type = landEnemys[i].onClick(x, y);
						if (type == 0) {
							Game.asynReq(
									121,
									new Object[] { enemyCurrentPage,
											(byte) 6 });
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Conquer view: up to six candidate slots, a paid refresh button and a countdown to the
	 * automatic refresh.
	 */
	public class ConquerLayer extends LLayer {
		KkLandOtherNode[] landOthers = new KkLandOtherNode[6];
		private KkButton refreshButton;
		private KkTextTimeNode nextRefreshTimeNode;

		public ConquerLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			add(myHardWorkerNumLabel);
			myHardWorkerNumLabel.setLocation(9, 13);

			refreshButton = new KkButton(1, "刷新列表",
					2, 1, true);
			add(refreshButton);
			refreshButton.setLocation(333, 362);

			// The countdown targets nextRefreshTime. Auto-dismiss is switched on only for a future
			// time, so a zero or past time does not start a dismissal.
			nextRefreshTimeNode = new KkTextTimeNode(161, 38, null);
			add(nextRefreshTimeNode);
			nextRefreshTimeNode.setLocation(559, 370);
			nextRefreshTimeNode.setFont(LFont.getFont(18));
			nextRefreshTimeNode.preLabel.setLabel("自动刷新列表：");
			nextRefreshTimeNode.preLabel.setColor(LColor.white);
			nextRefreshTimeNode.afterLabel.setColor(LColor.white);
			nextRefreshTimeNode.setNextTime(nextRefreshTime);
			if (nextRefreshTime > System.currentTimeMillis()) {
				nextRefreshTimeNode.setAutoDismiss(true);
			}
			// Whenever the timer node reports a visibility change, this sends command 118 with
			// argument 2; the visible flag is ignored.
			nextRefreshTimeNode.setListenerVisible(new VisibleListener() {
				@Override
				public void setVisible(boolean visible) {
					CommandUtils.operate118CMD((byte) 2);
				}

			});
			addNode();
			resetData();
		}

		/**
		 * Empties all six slots first, so a shorter new list leaves no stale rows. It then re-arms
		 * the timer the same way init does, starting with auto-dismiss off.
		 */
		public void resetData() {
			for (int i = 0; i < landOthers.length; i++) {
				landOthers[i].setData(null);
			}
			for (int i = 0; i < conquerRoles.size() && i < 6; i++) {
				landOthers[i].setData(conquerRoles.get(i));
			}
			nextRefreshTimeNode.setVisible(true);
			nextRefreshTimeNode.setAutoDismiss(false);

			nextRefreshTimeNode.setNextTime(nextRefreshTime);
			if (nextRefreshTime > System.currentTimeMillis()) {
				nextRefreshTimeNode.setAutoDismiss(true);
			}
		}

		public void addNode() {
			int startx = 12;
			int starty = 44;
			int gapx = 373;
			int gapy = 108;
			for (int i = 0; i < landOthers.length; i++) {
				int xIndex = i % 2;
				int yIndex = i / 2;
				landOthers[i] = new KkLandOtherNode();
				landOthers[i]
				.setLocation(xIndex * gapx + startx, yIndex * gapy
						+ starty);
				add(landOthers[i]);
			}
		}

		/**
		 * Filled slots get the click first. The refresh button opens dialog 0, whose acceptance
		 * reaches onClickType and sends operate120CMD(10, 0).
		 */
		public void onClick(int x, int y) {
			for (int i = 0; i < landOthers.length; i++) {
				if (landOthers[i].data != null) {
					if (StatusUtils.isClick(landOthers[i])) {
						landOthers[i].onClick(x, y);
						return;
					}
				}
			}
			if (StatusUtils.isClick(refreshButton)) {
				openConfirm(0);
				return;
			}
		}

	}

	/**
	 * Labourer view: master info, daily counters, three countdowns and the action buttons.
	 */
	public class MyMasterLayer extends LLayer {
		private KkButton buttonGoldSafeSelf, buttonAgainstMaster,
		buttonTaoHaoMaster, buttonOneGangOther;
		KkLabel label;
		private KkLabel conquerNumLabel, taoHaoNumLabel;
		private KkTextTimeNode fawnMaster, leftUseTime, reHaveFree;
		public KkLandDetailInfoNode detailInfo;

		public MyMasterLayer(int w, int h) {
			super(w, h);
			init();

		}

		private void init() {
			LordsInfoNode info = new LordsInfoNode();
			add(info);
			info.setLocation(9, 10);

			KkBackground bg1 = new KkBackground(438, 225, 3);
			add(bg1);
			bg1.setLocation(9, 178);

			KkSprite kugongCg = new KkSprite(
					ImagesPacksack.getInstance().getEctypeImage(72));
			add(kugongCg);
			kugongCg.setLocation(254, 180);

			KkLabel detailLabel = new KkLabel(bg1.getWidth(), bg1.getHeight() - 20);
			add(detailLabel);
			detailLabel.autoCenter = true;
			detailLabel.setFont(LFont.getFont(20));
			detailLabel.isLeft = true;
			detailLabel.setLocation(9, 178);
			detailLabel.setLabel("1.成为苦工后,将无法征服苦工。\n  必须先解除自身苦工身份。\n2.讨好主人将获得少量的奖励。\n  反抗主人成功将获得自由身。");
			KkBackground bg2 = new KkBackground(286, 150, 3);
			add(bg2);
			bg2.setLocation(462, 14);

			int startx = 478;
			int starty = 35;
			int gapy = 25;
			taoHaoNumLabel = new KkLabel(250, 25);
			add(taoHaoNumLabel);
			taoHaoNumLabel.setLabel("今日还可以讨好次数（1/10）");
			taoHaoNumLabel.drawStroke = true;
			taoHaoNumLabel.setLocation(startx, starty);
			starty += gapy;

			conquerNumLabel = new KkLabel(250, 25);
			add(conquerNumLabel);
			conquerNumLabel.setLabel("今日还可以解救帮派成员（1/10）");
			conquerNumLabel.drawStroke = true;
			conquerNumLabel.setLocation(startx, starty);
			starty += gapy;
			gapy = 25;

			reHaveFree = new KkTextTimeNode(250, 35, null);
			add(reHaveFree);
			reHaveFree.setLocation(startx, starty);
			reHaveFree.setFont(LFont.getFont(18));
			reHaveFree.preLabel.setLabel("重获自由剩余时间：");
			reHaveFree.preLabel.setColor(LColor.darkColor);
			reHaveFree.afterLabel.setColor(LColor.red);
			// 10 * 60 * 1000 = 600000 ms, ten minutes from now; setVisible(true) replaces this
			// with escapeTime once farmer data is loaded.
			reHaveFree
			.setNextTime(System.currentTimeMillis() + 10 * 60 * 1000L);

			starty += gapy;

			fawnMaster = new KkTextTimeNode(250, 35, null);
			add(fawnMaster);
			fawnMaster.setLocation(startx, starty);
			fawnMaster.setFont(LFont.getFont(18));
			fawnMaster.preLabel.setLabel("讨好主人冷却时间：");
			fawnMaster.preLabel.setColor(LColor.darkColor);
			fawnMaster.afterLabel.setColor(LColor.red);
			fawnMaster
			.setNextTime(System.currentTimeMillis() + 10 * 60 * 1000L);

			starty += gapy;
			leftUseTime = new KkTextTimeNode(250, 35, null);
			add(leftUseTime);
			leftUseTime.setLocation(startx, starty);
			leftUseTime.setFont(LFont.getFont(18));
			leftUseTime.preLabel.setLabel("使唤剩余时间：");
			leftUseTime.preLabel.setColor(LColor.darkColor);
			leftUseTime.afterLabel.setColor(LColor.red);
			leftUseTime
			.setNextTime(System.currentTimeMillis() + 10 * 60 * 1000L);
			starty += gapy;
			KkBackground bg3 = new KkBackground(286, 225, 3);
			add(bg3);
			bg3.setLocation(462, 14 + 164);

			detailInfo = new KkLandDetailInfoNode(265, 205);
			add(detailInfo);
			detailInfo.setLocation(472, 177);

			buttonTaoHaoMaster = new KkButton(1, "讨好主人", 2,
					1, true);
			add(buttonTaoHaoMaster);
			buttonTaoHaoMaster.setLocation(340, 18);

			buttonAgainstMaster = new KkButton(1, "反抗主人", 2,
					1, true);
			add(buttonAgainstMaster);
			buttonAgainstMaster.setLocation(340, 72);

			buttonGoldSafeSelf = new KkButton(28, "元宝赎身", 2,
					1, true);
			add(buttonGoldSafeSelf);
			buttonGoldSafeSelf.setLocation(18, 127);

			buttonOneGangOther = new KkButton(28, "解救帮派成员", 2,
					1, true);
			add(buttonOneGangOther);
			buttonOneGangOther.setFont(LFont.getFont(16));
			buttonOneGangOther.setLocation(178, 127);

			// Runs last so all labels and timers exist before setVisible writes dataLandFarmer
			// values into them.
			setVisible(true);
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible && dataLandFarmer != null) {
				taoHaoNumLabel.setLabel("今日还可以讨好次数("
						+ dataLandFarmer.please + "/"
						+ dataLandFarmer.pleaseMax + ")");
				conquerNumLabel.setLabel("今日还可以解救帮派成员("
						+ dataLandFarmer.rescue + "/"
						+ dataLandFarmer.rescueMax + ")");
				reHaveFree.setNextTime(dataLandFarmer.escapeTime);
				fawnMaster.setNextTime(dataLandFarmer.pleaseTime);
				leftUseTime.setNextTime(dataLandFarmer.useLeftTime);
			}

		}

		/**
		 * Before pleasing the master, rejects a cooldown still running and a daily count already
		 * used up. When farmer data is missing, both checks are skipped. Resisting sends
		 * operate120CMD type 9, which goes down the asynchronous path with the wait indicator.
		 * Ransom opens dialog 1.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(buttonOneGangOther)) {
				openLayerSaveOther();
			} else if (StatusUtils.isClick(buttonTaoHaoMaster)) {
				if (dataLandFarmer != null) {
					if (System.currentTimeMillis() < dataLandFarmer.pleaseTime) {
						StatusUtils.showTipsType("讨好冷却中");
						return;
					} else if (dataLandFarmer.please >= dataLandFarmer.pleaseMax) {
						StatusUtils.showTipsType("今日讨好次数已用完");
						return;
					}
				}
				// The chooser is owned by the outer panel, so its answer reaches
				// LandlordsLayer.onClickType, where confirmType 2 maps it to sub-commands 7 to 9.
				confirmType = 2;
				StatusUtils.openCustomChoose(LandlordsLayer.this, taoHaoType);

			} else if (StatusUtils.isClick(buttonAgainstMaster)) {
				operate120CMD(9, 0);
			} else if (StatusUtils.isClick(buttonGoldSafeSelf)) {
				openConfirm(1);
			}
		}

		/**
		 * Draws the master's card on every frame. It reuses one label by changing its text and
		 * drawing it at successive heights, and draws nothing at all until dataLandFarmer is
		 * loaded.
		 */
		class LordsInfoNode extends LComponent {
			private KkBackground bg;

			public LordsInfoNode() {
				super(0, 0, 435, 111);
				label = new KkLabel(170, 21);
				label.drawStroke = true;
				bg = new KkBackground(getWidth(), getHeight(),
						3);
			}

			@Override
			public void createUI(LGraphics g, int x, int y, LComponent com,
					LImage[] buttonImgs) {
				if (dataLandFarmer == null)
					return;
				bg.createUI(g, x, y, com, buttonImgs);
				g.drawImage(
						ImagesPacksack.getInstance().getImage(10), x + 24, y + 20);
				IconDrawer.drawIcon(g,
						dataLandFarmer.lordsIcon,
						x + 26, y + 22);

				int startx = 112;
				// Rows are spaced 20 px apart starting one line height plus 5 down. A 20 px line
				// height gives rows at 25, 45, 65, 85 and 105.
				int starty = label.getFont().getLineHeight() + 5;
				int gapy = 20;
				label.setLabel(dataLandFarmer.getLordsName());
				label.createUI(g, x + startx, y + starty, com, buttonImgs);
				starty += gapy;
				label.setLabel(dataLandFarmer.getLordsProfession());
				label.createUI(g, x + startx, y + starty, com, buttonImgs);
				starty += gapy;
				label.setLabel("战力：" + dataLandFarmer.lordsZhanLi);
				label.createUI(g, x + startx, y + starty, com, buttonImgs);
				starty += gapy;
				label.setLabel("所属帮派："
						+ dataLandFarmer.lordsGuildName);
				label.createUI(g, x + startx, y + starty, com, buttonImgs);
				starty += gapy;
				label.setLabel("竞技场排名："
						+ dataLandFarmer.lordsArenaRank);
				label.createUI(g, x + startx, y + starty, com, buttonImgs);
				starty += gapy;

			}

			@Override
			public String getUIName() {
				return null;
			}
		}

	}

	/**
	 * Refuses type 8 while a landlord's labourer count has reached its maximum, showing a tip and
	 * returning false. Otherwise it clears the success flag and sends command 120. Types 7, 8 and
	 * 9 go asynchronously behind a wait indicator; all other types go synchronously. The flag is
	 * then read straight away, and for types 7 to 9 the panel is pushed onto the layer history
	 * only when it is already true.
	 */
	public static boolean operate120CMD(int type, int roleId) {
		if (type == 8
				&& identity == 1
				&& dataLandLords != null
				&& dataLandLords.labourCurrent >= dataLandLords.labourMax) {
			StatusUtils.showTipsType("苦工数已满，无法继续征服");
			return false;
		} else {
			Content.isLandOperateSuccess = false;
			if (type == 7
					|| type == 8
					|| type == 9) {
				StatusUtils.showWait();
				Game.asynReq(120, new Object[] { (byte) type, roleId });
			} else {
				Game.synReq(120, new Object[] { (byte) type, roleId }, true);
			}
			if (type == 7
					|| type == 8
					|| type == 9) {
				if (Content.isLandOperateSuccess)
					LayerUtils.addHistoryLayer(LandlordsLayer.class);
			}
			return Content.isLandOperateSuccess;
		}

	}

	public MyHardWorkLayer getLayerMyHardWork() {
		return layerMyHardWork;
	}

	public void setLayerMyHardWork(MyHardWorkLayer layerMyHardWork) {
		this.layerMyHardWork = layerMyHardWork;
	}

	public ConquerLayer getLayerConquer() {
		return layerConquer;
	}

	public void setLayerConquer(ConquerLayer layerConquer) {
		this.layerConquer = layerConquer;
	}

	public EnemyLayer getLayerEnemy() {
		return layerEnemy;
	}

	public void setLayerEnemy(EnemyLayer layerEnemy) {
		this.layerEnemy = layerEnemy;
	}

	public MyMasterLayer getLayerMyMaster() {
		return layerMyMaster;
	}

	public void setLayerMyMaster(MyMasterLayer layerMyMaster) {
		this.layerMyMaster = layerMyMaster;
	}

	public DetailLayer getLayerDetail() {
		return layerDetail;
	}

	public void setLayerDetail(DetailLayer layerDetail) {
		this.layerDetail = layerDetail;
	}

	public SaveOhterLayer getLayerSaveOther() {
		return layerSaveOther;
	}

	/**
	 * True only while the rescue popup exists and is showing.
	 */
	public boolean isLayerSaveOtherVisible() {
		return layerSaveOther != null && layerSaveOther.isVisible();
	}

	public void setLayerSaveOther(SaveOhterLayer layerSaveOther) {
		this.layerSaveOther = layerSaveOther;
	}

	public boolean isDrag;
	public LandRoleData operateRoleData = null;
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();
	/**
	 * Chooses which node receives scroll steps from moveStep; -1 means none.
	 */
	public byte moveSelectType = -1; // 0-我的苦工列表 1-我的苦工详情 2-我的主人详情

	/**
	 * Sends a scroll step to the labourer list, the labourer detail or the master detail, as
	 * chosen by moveSelectType. Nothing happens for -1 or when the target sub-layer has been
	 * disposed.
	 */
	public void moveStep(int step) {
		if (moveSelectType == 0 && getLayerMyHardWork() != null) {
			getLayerMyHardWork().farmersNode.moveStep(step);
		} else if (moveSelectType == 1 && getLayerMyHardWork() != null) {
			getLayerMyHardWork().detailInfo.moveStep(step);
		} else if (moveSelectType == 2 && getLayerMyMaster() != null) {
			getLayerMyMaster().detailInfo.moveStep(step);
		}
	}

	/**
	 * Resets the target, so later steps are ignored until a new target is set.
	 */
	public void afterMove() {
		moveSelectType = -1;
	}


}
