/*
 * Opens and hides the game's panels, which live as fields on the one screen object held in
 * Database.screenXYJ. The open methods share a lazy pattern: when the panel field is null they
 * build the panel, add it to the screen and either pin it at the origin or centre it; otherwise
 * they make the cached instance visible again. Full-size panels are then passed to
 * setFullComponent, which isFullcomponent relies on. Many openers first call
 * closeAllLeaveFullScreen and wrap their work in StatusUtils.showWait/hideWait. Several gift
 * openers send a request first and build a panel only when AllGiftLayer then returns reward data;
 * panels are hidden but never removed here.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LContainer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.AssistLayer;
import cn.kk.xyj.layer.ChargeLayer;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.CommonChargeLayer;
import cn.kk.xyj.layer.EctypeSelectLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.FuDiBattleReportLayer;
import cn.kk.xyj.layer.FuDiLayer;
import cn.kk.xyj.layer.FuDiMapLayer;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.layer.GangMapLayer;
import cn.kk.xyj.layer.GatherMoneyLayer;
import cn.kk.xyj.layer.GiftFullLayer;
import cn.kk.xyj.layer.GiftLayer;
import cn.kk.xyj.layer.HorsePackLayer;
import cn.kk.xyj.layer.InlayLayer;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.layer.MysticalSaleLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.PolishedLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.QiShuLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.SystemSetLayer;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.layer.TrainMagicLayer;
import cn.kk.xyj.layer.VipLayer;
import cn.kk.xyj.layer.WorldMapLayer;
import cn.kk.xyj.layer.XiWuTangLayer;
import cn.kk.xyj.layer.XiuXianLayer;

import java.util.ArrayList;

/**
 * Has no fields. Every method is static and works only through Database.screenXYJ and the panel
 * fields on it.
 */
public class LayerUtils {

	/**
	 * 关闭除了全屏界面的全部界面
	 */
	public static void closeAllLeaveFullScreen() {

		// Each hide is skipped when the screen or that panel is null, so calling this before any
		// panel has been built does nothing.
		XYJScreen screen = Database.screenXYJ;

		if (screen != null) {

			// Panels are only hidden with setVisible(false) and stay attached to the screen, so
			// the open methods below can reuse them by setting them visible again.
			if (screen.layerTavern != null)
				screen.layerTavern.setVisible(false);

			if (screen.layerDialogTask != null)
				screen.layerDialogTask.setVisible(false);

			if (screen.layerNpcDialog != null)
				screen.layerNpcDialog.setVisible(false);

			if (screen.layerNormalShop != null)
				screen.layerNormalShop.setVisible(false);

			if (screen.layerMysticalSace != null)
				screen.layerMysticalSace.setVisible(false);

			if (screen.layerGatherMoney != null)
				screen.layerGatherMoney.setVisible(false);

			if (screen.layerStrategy != null)
				screen.layerStrategy.setVisible(false);

			if (screen.layerSystemSet != null)
				screen.layerSystemSet.setVisible(false);

			if (screen.layerVip != null)
				screen.layerVip.setVisible(false);

			if (screen.layerGift != null)
				screen.layerGift.setVisible(false);

			if (screen.layerAssist != null)
				screen.layerAssist.setVisible(false);

			if (screen.layerActivity != null)
				screen.layerActivity.setVisible(false);

			if (screen.layerPreciousKing != null)
				screen.layerPreciousKing.setVisible(false);

			if (screen.layerSkyTower != null)
				screen.layerSkyTower.setVisible(false);

			// These gift sub-panels are the ones built by the AllGiftLayer openers further down.
			if (screen.layerGiftChargeReturn != null)
				screen.layerGiftChargeReturn.setVisible(false);

			if (screen.layerGiftEveryDay != null)
				screen.layerGiftEveryDay.setVisible(false);

			if (screen.layerGiftFirstCharge != null)
				screen.layerGiftFirstCharge.setVisible(false);

			if (screen.layerGiftGet != null)
				screen.layerGiftGet.setVisible(false);

			if (screen.layerGiftJiHuoMa != null)
				screen.layerGiftJiHuoMa.setVisible(false);

			if (screen.layerGiftSelect != null)
				screen.layerGiftSelect.setVisible(false);

			if (screen.layerGiftVip != null)
				screen.layerGiftVip.setVisible(false);

			// 镶嵌升级界面
			if (screen.layerInlay != null)
				screen.layerInlay.setVisible(false);
			// 洗炼界面
			if (screen.layerPolished != null)
				screen.layerPolished.setVisible(false);
		}

	}

	/**
	 * The wait indicator is shown before the build-or-reuse step and hidden after
	 * setFullComponent, so it covers the whole open.
	 */
	public static void openXiuXianLayer() {
		XYJScreen screenXYJ = Database.screenXYJ;
		if (screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			// The first call builds the panel at full screen size and pins it to the origin. Later
			// calls only make the cached instance visible again.
			if (screenXYJ.layerXiuXian == null) {
				screenXYJ.layerXiuXian = new XiuXianLayer(
						screenXYJ.getWidth(), screenXYJ.getHeight(), screenXYJ);
				screenXYJ.add(screenXYJ.layerXiuXian);
				screenXYJ.layerXiuXian.setLocation(0, 0);
			} else {
				screenXYJ.layerXiuXian.setVisible(true);
			}
			// Runs for both a new and a reused panel, because isFullcomponent checks the component
			// that this call registers.
			screenXYJ.setFullComponent(screenXYJ.layerXiuXian, true);
			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开帮派界面
	 */
	public static void openGangLayer() {

		// Shows no wait indicator. openLayerGangRoblist and openLayerGangEnemyList call this first
		// and then use the layerGang it sets.
		XYJScreen screenXYJ = Database.screenXYJ;
		if (screenXYJ != null) {

			closeAllLeaveFullScreen();
			if (screenXYJ.layerGang == null) {
				screenXYJ.layerGang = new GangLayer(screenXYJ.getWidth(),
						screenXYJ.getHeight(), screenXYJ);
				screenXYJ.add(screenXYJ.layerGang);
				screenXYJ.layerGang.setLocation(0, 0);
			} else {
				screenXYJ.layerGang.setVisible(true);
			}

			screenXYJ.setFullComponent(screenXYJ.layerGang, true);
		}

	}

	/**
	 * Follows the same flow as openXiuXianLayer, but LandlordsLayer is built without a screen
	 * reference.
	 */
	public static void openLayerLandlords() {

		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {

			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			if (screen.layerLandlords == null) {
				screen.layerLandlords = new LandlordsLayer(screen.getWidth(),
						screen.getHeight());
				screen.add(screen.layerLandlords);
				screen.layerLandlords.setLocation(0, 0);
			} else {
				screen.layerLandlords.setVisible(true);
			}
			screen.setFullComponent(screen.layerLandlords, true);
			StatusUtils.hideWait();
		}
	}

	/**
	 * 好友助手
	 */
	public static void openLayerAssist() {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			closeAllLeaveFullScreen();
			// A 600 by 400 dialog. It is centred once when first built and is not passed to
			// setFullComponent.
			if (screen.layerAssist == null) {
				screen.layerAssist = new AssistLayer(600, 400);
				screen.add(screen.layerAssist);
				screen.centerOn(screen.layerAssist);
			}
			// Runs for new and cached instances alike, so a newly built panel is also shown
			// explicitly.
			screen.layerAssist.setVisible(true);
		}
	}

	/**
	 * 活动界面
	 */
	public static void openLayerActivity() {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			closeAllLeaveFullScreen();
			if (screen.layerActivity == null) {
				// A 480 by 400 dialog with the same build, centre and show steps as
				// openLayerAssist.
				screen.layerActivity = new ActivityLayer(480, 400);
				screen.add(screen.layerActivity);
				screen.centerOn(screen.layerActivity);
			}
			screen.layerActivity.setVisible(true);
		}
	}

	/**
	 * 竞技场
	 */
	public static void openLayerAnera() {
		if (Database.screenXYJ != null) {
			// 只能在主城(地图类型0)进入
			if (GetByCondition.getCurrentMapType() != 0) {
				StatusUtils.showTipsType("只有在主城才能进入竞技场，请先返回主城。 ");
				return;
			}

			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerArena == null) {
				screen.layerArena = new ArenaLayer(screen.getWidth(),
						screen.getHeight(), screen);
				screen.add(screen.layerArena);
				screen.layerArena.setLocation(0, 0);
			} else {
				screen.layerArena.setVisible(true);
			}
			screen.setFullComponent(screen.layerArena, true);
			StatusUtils.hideWait();
		}
	}

	/**
	 * 系统设置界面
	 */
	public static void openLayerSystemSet() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerSystemSet == null) {
				// A 394 by 358 dialog with the same shape as openLayerAssist.
				screen.layerSystemSet = new SystemSetLayer(394, 358);
				screen.add(screen.layerSystemSet);
				screen.centerOn(screen.layerSystemSet);
			}
			screen.layerSystemSet.setVisible(true);
		}
	}

	/**
	 * 习武堂
	 */
	public static void openLayerXiWuTang() {
		// This opener does not call closeAllLeaveFullScreen, so a dialog that is already showing
		// keeps its visibility.
		if (Database.screenXYJ != null) {
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerXiWuTang == null) {
				screen.layerXiWuTang = new XiWuTangLayer(screen.getWidth(),
						screen.getHeight(), screen);
				screen.add(screen.layerXiWuTang);
				screen.centerOn(screen.layerXiWuTang);
				// setFullComponent appears in both branches, so the effect is the same as one call
				// after the if.
				screen.setFullComponent(screen.layerXiWuTang, true);
			} else {
				screen.layerXiWuTang.setVisible(true);
				screen.setFullComponent(screen.layerXiWuTang, true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 世界地图
	 */
	public static void openLayerWorld() {
		// Same shape as openLayerXiWuTang: no other panels are closed, and the panel is centred
		// instead of pinned at the origin.
		if (Database.screenXYJ != null) {
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerWorld == null) {
				screen.layerWorld = new WorldMapLayer(screen.getWidth(),
						screen.getHeight(), screen);
				screen.add(screen.layerWorld);
				screen.centerOn(screen.layerWorld);
				screen.setFullComponent(screen.layerWorld, true);
			} else {
				screen.layerWorld.setVisible(true);
				screen.setFullComponent(screen.layerWorld, true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * VIP
	 */
	public static void openLayerVip() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			// A 690 by 412 dialog. It is centred when first built and is not passed to
			// setFullComponent.
			if (screen.layerVip == null) {
				screen.layerVip = new VipLayer(690, 412);
				screen.add(screen.layerVip);
				screen.centerOn(screen.layerVip);
			} else {
				screen.layerVip.setVisible(true);
			}
		}
	}

	public static void openLayerPosition() {
		if (Database.screenXYJ != null) {

			// Here the wait indicator is shown before closeAllLeaveFullScreen, the reverse of most
			// openers. The field name layerPostitionMethod is used as it stands.
			StatusUtils.showWait();
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerPostitionMethod == null) {
				screen.layerPostitionMethod = new PositionMethodLayer(
						screen.getWidth(), screen.getHeight(), screen);
				screen.add(screen.layerPostitionMethod);
				screen.centerOn(screen.layerPostitionMethod);
			} else {
				screen.layerPostitionMethod.setVisible(true);
			}
			screen.setFullComponent(screen.layerPostitionMethod, true);
			StatusUtils.hideWait();
		}
	}

	/**
	 * 帮派据点
	 */
	public static void openLayerGangMap() {

		if (Database.screenXYJ != null) {

			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			// A full-size panel that is centred, but this method does not pass it to
			// setFullComponent.
			if (screen.layerGangMap == null) {

				screen.layerGangMap = new GangMapLayer(screen.getWidth(),
						screen.getHeight());
				screen.add(screen.layerGangMap);
				screen.centerOn(screen.layerGangMap);
			} else {
				screen.layerGangMap.setVisible(true);
			}
		}

	}

	/**
	 * 普通商店界面
	 */
	public static void openLayerNormalShop() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerNormalShop == null) {
				// The shop is built for the NPC returned by getNpcByFunction(1). If none is found,
				// the method only logs and layerNormalShop stays null, so a later call tries the
				// lookup again.
				Npc tmpNpc = Npc.getNpcByFunction(1);
				if (tmpNpc != null) {
					screen.layerNormalShop = new NormalShopLayer(520, 374,
							screen, tmpNpc.id, (byte) 0);
					screen.add(screen.layerNormalShop);
					screen.centerOn(screen.layerNormalShop);
				} else {
					System.out.println("NPC null!!!");
				}
			}
			// Called with null and false before the shop is shown. It runs even when no shop could
			// be built.
			screen.setFullComponent(null, false);
			// This guard is needed because a failed NPC lookup leaves the field null.
			if (screen.layerNormalShop != null)
				screen.layerNormalShop.setVisible(true);
		}

	}

	/**
	 * 打开帮派首领面板
	 */
	public static void openLayerBangPaiBoss() {
		// Reads the screen without a null check, so a screen must exist. operate122CMD((byte) 0,
		// (byte) 1) is sent only when the panel is first built. Later calls send nothing and do
		// not touch the existing panel's visibility.
		XYJScreen screen = Database.screenXYJ;
		if (screen.layerBangPaiBoss == null) {

			screen.layerBangPaiBoss = new FinalBossEctpLayer(1);
			screen.add(screen.layerBangPaiBoss);
			CommandUtils.operate122CMD((byte) 0, (byte) 1);
		}

		// Hides the guide's turnTimeNode on every call, as long as the guide layer and that node
		// both exist.
		if (screen.layerGuide != null && screen.layerGuide.turnTimeNode != null) {
			screen.layerGuide.turnTimeNode.setVisible(false);
		}
	}

	/**
	 * 打开帮派掠夺列表面板
	 */
	public static void openLayerGangRoblist() {
		// openGangLayer builds or shows layerGang first. When no screen exists it does nothing,
		// and the null checks below stop there too.
		openGangLayer();
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			if (screen.layerGang != null)
				screen.layerGang.showRobList();
		}
	}

	/**
	 * 打开帮派仇敌录列表面板
	 */
	public static void openLayerGangEnemyList() {
		// Same two-step flow as openLayerGangRoblist, ending in showEnemyList instead.
		openGangLayer();
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			if (screen.layerGang != null)
				screen.layerGang.showEnemyList();
		}
	}

	/**
	 * 聚宝界面
	 */
	public static void openLayerGatherMoney() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerGatherMoney == null) {
				// A 480 by 240 dialog that is given the screen reference.
				screen.layerGatherMoney = new GatherMoneyLayer(480, 240, screen);
				screen.add(screen.layerGatherMoney);
				screen.centerOn(screen.layerGatherMoney);
			}
			screen.layerGatherMoney.setVisible(true);
		}
	}

	/**
	 * 打开至尊宝界面
	 */
	public static void openLayerPreciousKing() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerPreciousKing == null) {
				screen.layerPreciousKing = new PreciousKingLayer(
						screen.getWidth(), screen.getHeight());
				screen.add(screen.layerPreciousKing);
				screen.centerOn(screen.layerPreciousKing);
			}
			// Sent on every open, new or cached, before the panel is shown and registered.
			CommandUtils.operate124CMD((byte) 0);
			screen.layerPreciousKing.setVisible(true);
			screen.setFullComponent(screen.layerPreciousKing, true);
		}
	}

	/**
	 * 打开破天塔界面
	 */
	public static void openLayerSkyTower() {

		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerSkyTower == null) {
				screen.layerSkyTower = new SkyTowerLayer(screen.getWidth(),
						screen.getHeight());
				// No placement call follows the add, unlike the other openers.
				screen.add(screen.layerSkyTower);
			}
			// operate134CMD((byte) 0) is sent on every open, before the panel becomes visible.
			CommandUtils.operate134CMD((byte) 0);
			screen.layerSkyTower.setVisible(true);
			screen.setFullComponent(screen.layerSkyTower, true);
		}

	}

	/**
	 * 直接打开护镖战报
	 */
	public static void openLayerEscortBattleReport() {
		// openLayerEscort shows the escort panel full-screen, and then the battle report is opened
		// inside it. Nothing is closed first, because openLayerEscort does not call
		// closeAllLeaveFullScreen.
		openLayerEscort();
		if (Database.screenXYJ != null) {
			if (Database.screenXYJ.layerEscort != null)
				Database.screenXYJ.layerEscort.openLayerBattleReport();
		}
	}

	/**
	 * 礼包界面
	 */
	public static void openLayerGift() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerGift == null) {
				// A 588 by 400 dialog that is centred once.
				screen.layerGift = new GiftLayer(588, 400);
				screen.add(screen.layerGift);
				screen.centerOn(screen.layerGift);
			}
			screen.layerGift.setVisible(true);
		}
	}

	/**
	 * A full-size gift panel. It does not close other panels; it is centred when first built and
	 * registered with setFullComponent on every open.
	 */
	public static void openLayerGiftFull() {
		if (Database.screenXYJ != null) {
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerGiftFull == null) {
				screen.layerGiftFull = new GiftFullLayer(
						Database.screenXYJ.getWidth(),
						Database.screenXYJ.getHeight());
				screen.add(screen.layerGiftFull);
				screen.centerOn(screen.layerGiftFull);
			}
			screen.layerGiftFull.setVisible(true);
			screen.setFullComponent(screen.layerGiftFull, true);
		}
	}

	/**
	 * 打开护镖界面
	 */
	public static void openLayerEscort() {
		if (Database.screenXYJ != null) {
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerEscort == null) {
				screen.layerEscort = new EscortLayer(
						Database.screenXYJ.getWidth(),
						Database.screenXYJ.getHeight());
				screen.add(screen.layerEscort);
				screen.centerOn(screen.layerEscort);
			}
			screen.layerEscort.setVisible(true);
			screen.setFullComponent(screen.layerEscort, true);
		}
	}

	/**
	 * 打开客栈面板
	 */
	public static void openLayerTavern() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerTavern == null) {
				// layerTavern is also in closeAllLeaveFullScreen's list, so opening any other
				// panel through an opener that calls it hides the tavern again.
				screen.layerTavern = new TavernLayer(473, 395, screen);
				screen.add(screen.layerTavern);
				screen.centerOn(screen.layerTavern);
			}
			screen.layerTavern.setVisible(true);
		}
	}

	/**
	 * 打开神秘商店
	 */
	public static void openLayerMysticalSale() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			// The field name layerMysticalSace is used as it stands on XYJScreen.
			if (screen.layerMysticalSace == null) {
				screen.layerMysticalSace = new MysticalSaleLayer(710, 392,
						screen);
				screen.add(screen.layerMysticalSace);
				screen.centerOn(screen.layerMysticalSace);
			}
			// Sent on every open with one boxed Byte 0 argument, because synReq takes an Object
			// array.
			Game.synReq(58, new Object[] { Byte
					.valueOf((byte) 0) });
			screen.layerMysticalSace.setVisible(true);
		}
	}

	/**
	 * 打开副本选择界面
	 */
	public static void openLayerEctypeSelect() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			// Both branches register the panel and call Database.me.stop(), so Database.me must be
			// non-null whenever a screen exists.
			if (screen.layerEctypeSelect == null) {
				screen.layerEctypeSelect = new EctypeSelectLayer(
						screen.getWidth(), screen.getHeight(), screen);
				screen.add(screen.layerEctypeSelect);
				screen.layerEctypeSelect.setLocation(0, 0);
				screen.setFullComponent(screen.layerEctypeSelect, true);
				/**
				 * 强制停止移动
				 */
				Database.me.stop();
			} else {
				screen.layerEctypeSelect.setVisible(true);
				screen.setFullComponent(screen.layerEctypeSelect, true);
				/**
				 * 强制停止移动
				 */
				Database.me.stop();
			}

		}
	}

	/**
	 * 打开英雄副本界面
	 */
	public static void openLayerHeroEctypeSelect() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			// Identical to openLayerEctypeSelect except for the final openHeroEctype call.
			if (screen.layerEctypeSelect == null) {
				screen.layerEctypeSelect = new EctypeSelectLayer(
						screen.getWidth(), screen.getHeight(), screen);
				screen.add(screen.layerEctypeSelect);
				screen.layerEctypeSelect.setLocation(0, 0);
				screen.setFullComponent(screen.layerEctypeSelect, true);
				/**
				 * 强制停止移动
				 */
				Database.me.stop();
			} else {
				screen.layerEctypeSelect.setVisible(true);
				screen.setFullComponent(screen.layerEctypeSelect, true);
				/**
				 * 强制停止移动
				 */
				Database.me.stop();
			}
			// Runs once the panel is known to exist, on new and cached instances alike.
			screen.layerEctypeSelect.openHeroEctype();
		}
	}

	/**
	 * 打开奇术学习
	 */
	public static void openLayerQiShu() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerQiShu == null) {
				screen.layerQiShu = new QiShuLayer(screen.getWidth(), screen.getHeight(), screen);
				screen.add(screen.layerQiShu);
				screen.layerQiShu.setLocation(0, 0);
			} else {
				screen.layerQiShu.setVisible(true);
			}
			screen.setFullComponent(screen.layerQiShu, true);
			StatusUtils.hideWait();
		}
	}

	/**
	 * 角色选择界面
	 */
	public static void openLayerRoleSelect() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			// showType is a static on RoleSelectLayer and is set to 0 before either branch, so any
			// value left by another caller is replaced first.
			RoleSelectLayer.showType = 0;
			if (screen.layerSelectRole == null) {
				screen.layerSelectRole = new RoleSelectLayer(screen,
						screen.getWidth(), screen.getHeight());
				screen.add(screen.layerSelectRole);
				screen.layerSelectRole.setLocation(0, 0);
				screen.setFullComponent(screen.layerSelectRole, true);
			} else {
				// A cached panel is reset with setDefault before it is shown again. A new one
				// starts from its constructor state.
				screen.layerSelectRole.setDefault();
				screen.layerSelectRole.setVisible(true);
				screen.setFullComponent(screen.layerSelectRole, true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 公共聊天界面
	 */
	public static void openLayerChat() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screenXYJ = Database.screenXYJ;
			// changeToPrivateChat relies on this method leaving layerChat set on the screen.
			if (screenXYJ.layerChat == null) {
				screenXYJ.layerChat = new ChatLayer(screenXYJ.getWidth(),
						screenXYJ.getHeight(), screenXYJ);
				screenXYJ.add(screenXYJ.layerChat);
				screenXYJ.layerChat.setLocation(0, 0);
			} else {
				screenXYJ.layerChat.setVisible(true);
			}
			screenXYJ.setFullComponent(screenXYJ.layerChat, true);
			StatusUtils.hideWait();
		}
	}

	/**
	 * 每日礼包
	 */
	public static void openLayerGiftEveryDay() {
		if (Database.screenXYJ != null) {
			// operate112CMD returns whether the request succeeded, and only then is the reward
			// list for (byte) 1 read. A null or empty list opens nothing and shows no tip, and
			// other panels are closed only when there is something to show.
			boolean success = CommandUtils.operate112CMD((byte) 0,
					(byte) 1);
			if (success) {
				ArrayList<AllGiftLayer.RewardDatas> listReward = AllGiftLayer
						.getActionData((byte) 1);
				if (listReward != null && listReward.size() > 0) {
					closeAllLeaveFullScreen();
					StatusUtils.showWait();
					XYJScreen screen = Database.screenXYJ;
					if (screen.layerGiftEveryDay == null) {
						// A 600 by 360 dialog that is centred once.
						screen.layerGiftEveryDay = new AllGiftLayer.GiftEveryDayLayer(600,
								360);
						screen.add(screen.layerGiftEveryDay);
						screen.centerOn(screen.layerGiftEveryDay);
					} else {
						screen.layerGiftEveryDay.setVisible(true);
					}
					StatusUtils.hideWait();
				}
			}
		}
	}

	/**
	 * 开启VIP奖励
	 */
	public static void openLayerGiftVip() {
		if (Database.screenXYJ != null) {
			// Same flow as openLayerGiftEveryDay, with (byte) 2 for both the request and the
			// reward lookup.
			boolean success = CommandUtils.operate112CMD((byte) 0,
					(byte) 2);
			if (success) {
				ArrayList<AllGiftLayer.RewardDatas> listReward = AllGiftLayer
						.getActionData((byte) 2);
				if (listReward != null && listReward.size() > 0) {
					closeAllLeaveFullScreen();
					StatusUtils.showWait();
					XYJScreen screen = Database.screenXYJ;
					if (screen.layerGiftVip == null) {
						screen.layerGiftVip = new AllGiftLayer.GiftVipLayer(600, 360);
						screen.add(screen.layerGiftVip);
						screen.centerOn(screen.layerGiftVip);
					} else {
						screen.layerGiftVip.setVisible(true);
					}
					StatusUtils.hideWait();
				}
			}
		}
	}

	/**
	 * 充值回馈
	 */
	public static void openLayerGiftChargeReturn() {
		if (Database.screenXYJ != null) {
			// The request is operate161CMD((byte) 0, (short) 2), while rewards are read with
			// (byte) 7, so the two numbers differ in this opener.
			boolean success = CommandUtils.operate161CMD((byte) 0,
					(short) 2);
			if (success) {
				ArrayList<AllGiftLayer.RewardDatas> listReward = AllGiftLayer
						.getActionData((byte) 7);
				if (listReward != null && listReward.size() > 0) {
					closeAllLeaveFullScreen();
					StatusUtils.showWait();
					XYJScreen screen = Database.screenXYJ;
					if (screen.layerGiftChargeReturn == null) {
						screen.layerGiftChargeReturn = new AllGiftLayer.GiftChargeReturnLayer();
						screen.add(screen.layerGiftChargeReturn);
						screen.centerOn(screen.layerGiftChargeReturn);
					} else {
						screen.layerGiftChargeReturn.setVisible(true);
					}
					// Runs on every open, new or cached.
					screen.layerGiftChargeReturn.setNextTime();
					StatusUtils.hideWait();
				}
			}
		}
	}

	/**
	 * 首次充值
	 */
	public static void openLayerGiftFirstCharge() {
		if (Database.screenXYJ != null) {
			boolean success = CommandUtils.operate112CMD((byte) 0,
					(byte) 6);
			if (success) {
				ArrayList<AllGiftLayer.RewardDatas> listReward = AllGiftLayer
						.getActionData((byte) 6);
				// Uses size() != 0 where the other gift openers use size() > 0. For a list, both
				// mean non-empty.
				if (listReward != null && listReward.size() != 0) {
					closeAllLeaveFullScreen();
					StatusUtils.showWait();
					XYJScreen screen = Database.screenXYJ;
					if (screen.layerGiftFirstCharge == null) {
						screen.layerGiftFirstCharge = new AllGiftLayer.GiftFirstChargeLayer(
								566, 358);
						screen.add(screen.layerGiftFirstCharge);
						screen.centerOn(screen.layerGiftFirstCharge);
					} else {
						screen.layerGiftFirstCharge.setVisible(true);
					}
					// Only the first reward entry is handed to the panel. The list is already
					// known to be non-empty here, so get(0) has an element to return.
					screen.layerGiftFirstCharge.setReward(listReward.get(0));
					StatusUtils.hideWait();
				}
			}
		}
	}

	/**
	 * 在线奖励
	 */
	public static boolean openLayerGiftOnline() {
		// Has no screen check of its own; openLayerGiftGet does that check. The reward list is
		// read even when the request fails but is used only if it succeeded. The returned value is
		// the request result, so a caller gets true even when the list was empty and nothing
		// opened.
		boolean success = CommandUtils.operate112CMD((byte) 0,
				(byte) 5);
		ArrayList<AllGiftLayer.RewardDatas> listReward = AllGiftLayer
				.getActionData((byte) 5);
		if (success && listReward != null && listReward.size() > 0) {
			openLayerGiftGet(listReward.get(0));
		}
		return success;
	}

	/**
	 * 领取奖励
	 */
	public static void openLayerGiftGet(AllGiftLayer.RewardDatas rewordData) {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			// setRewardData runs before add on the first build and before setVisible on reuse, so
			// in both branches the panel holds the reward passed in.
			if (screen.layerGiftGet == null) {
				screen.layerGiftGet = new AllGiftLayer.GiftGetLayer(566, 318);
				screen.layerGiftGet.setRewardData(rewordData);
				screen.add(screen.layerGiftGet);
				screen.centerOn(screen.layerGiftGet);
			} else {
				screen.layerGiftGet.setRewardData(rewordData);
				screen.layerGiftGet.setVisible(true);
			}
			StatusUtils.hideWait();
		}
	}

	public static void openLayerGiftJiHuoMa() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			// No request is sent first. The panel is built with its no-argument constructor and
			// centred.
			if (screen.layerGiftJiHuoMa == null) {
				screen.layerGiftJiHuoMa = new AllGiftLayer.GiftJiHuoMaLayer();
				screen.add(screen.layerGiftJiHuoMa);
				screen.centerOn(screen.layerGiftJiHuoMa);
			} else {
				screen.layerGiftJiHuoMa.setVisible(true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 开启精彩活动
	 */
	public static void openLayerGiftSplendidLayer() {
		if (Database.screenXYJ != null) {
			// Three steps: operate160CMD((byte) 1) must succeed, then the id of the first entry in
			// AllGiftLayer.allSplendidList is sent with operate161CMD, and finally the reward list
			// for (byte) 0 decides whether the panel opens.
			boolean success = CommandUtils.operate160CMD((byte) 1);
			if (success) {
				ArrayList<AllGiftLayer.SplendidData> listSplendid = AllGiftLayer.allSplendidList;
				if (listSplendid != null && listSplendid.size() > 0) {
					// The result of this second request is not checked. The reward list read next
					// decides the outcome.
					CommandUtils.operate161CMD(
							(byte) 0, listSplendid.get(0).id);
					ArrayList<AllGiftLayer.RewardDatas> listReward = AllGiftLayer
							.getActionData((byte) 0);
					if (listReward != null && listReward.size() > 0) {
						closeAllLeaveFullScreen();
						StatusUtils.showWait();
						XYJScreen screen = Database.screenXYJ;
						if (screen.layerGiftSplendid == null) {
							screen.layerGiftSplendid = new AllGiftLayer.GiftSplendidLayer();
							screen.add(screen.layerGiftSplendid);
							screen.centerOn(screen.layerGiftSplendid);
						} else {
							screen.layerGiftSplendid.setVisible(true);
						}
						StatusUtils.hideWait();
					} else {
						// Both empty cases show the same tip, while a failed first request shows
						// nothing.
						StatusUtils.showTipsType("暂时没有精彩活动");
					}
				} else {
					StatusUtils.showTipsType("暂时没有精彩活动");
				}
			}
		}
	}

	/**
	 * 打开游戏礼包
	 */
	public static void openLayerGiftGameLayer() {
		if (Database.screenXYJ != null) {
			// Same flow with (byte) 4. An empty list shows a tip here, unlike the every-day and
			// VIP openers.
			boolean success = CommandUtils.operate112CMD((byte) 0,
					(byte) 4);
			if (success) {
				ArrayList<AllGiftLayer.RewardDatas> listReward = AllGiftLayer
						.getActionData((byte) 4);
				if (listReward != null && listReward.size() > 0) {
					closeAllLeaveFullScreen();
					StatusUtils.showWait();
					XYJScreen screen = Database.screenXYJ;
					if (screen.layerGiftGame == null) {
						screen.layerGiftGame = new AllGiftLayer.GiftGameLayer();
						screen.add(screen.layerGiftGame);
						screen.centerOn(screen.layerGiftGame);
					} else {
						screen.layerGiftGame.setVisible(true);
					}
					StatusUtils.hideWait();
				} else {
					StatusUtils.showTipsType("你目前尚未拥有游戏礼包");
				}
			}
		}
	}

	public static void openLayerGiftSelect() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerGiftSelect == null) {
				screen.layerGiftSelect = new AllGiftLayer.GiftSelectLayer(360, 290);
				screen.add(screen.layerGiftSelect);
				// Placed at the fixed offset (80, 110) instead of being centred.
				screen.layerGiftSelect.setLocation(80, 110);
			} else {
				screen.layerGiftSelect.setVisible(true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开充值界面
	 */
	public static void openLayerCommonCharge() {
		if (Database.screenXYJ != null) {
			// Does not close other panels. It is pinned at the origin and registered with
			// setFullComponent.
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerCommonCharge == null) {
				screen.layerCommonCharge = new CommonChargeLayer();
				screen.add(screen.layerCommonCharge);
				screen.layerCommonCharge.setLocation(0, 0);
			} else {
				screen.layerCommonCharge.setVisible(true);
			}
			screen.setFullComponent(screen.layerCommonCharge, true);
			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开背包界面
	 */
	public static void openLayerPacksack() {
		if (Database.screenXYJ != null) {
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerPacksack == null) {
				screen.layerPacksack = new PacksackLayer(screen,
						screen.getWidth(), screen.getHeight());
				screen.add(screen.layerPacksack);
				screen.layerPacksack.setLocation(0, 0);
			} else {
				screen.layerPacksack.setVisible(true);
			}
			screen.setFullComponent(screen.layerPacksack, true);
			// setDefault runs after setFullComponent on every open, new or cached, so the backpack
			// is reset each time it is shown.
			screen.layerPacksack.setDefault();
			StatusUtils.hideWait();
		}
	}

	/**
	 * Passes the raw Class through to the screen's history and does nothing when no screen exists.
	 */
	public static void addHistoryLayer(Class operateClass) {
		if (Database.screenXYJ != null) {
			Database.screenXYJ.addClassToHistory(operateClass);
		}
	}

	public static void changeToPrivateChat(String name, int roleId) {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			XYJScreen screen = Database.screenXYJ;
			// When the chat panel has never been built, openLayerChat builds it and stores it in
			// layerChat on this same screen object, so the next line finds the field set.
			if (screen.layerChat == null) {
				openLayerChat();
			}
			screen.layerChat.changeToPrivateChat(name, roleId);
		}
	}

	/**
	 * 打开背包中的培养界面
	 */
	public static void openLayerFoster() {
		// Repeats openLayerPacksack's steps with closeAllLeaveFullScreen first, then opens the
		// foster view inside the backpack.
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerPacksack == null) {
				screen.layerPacksack = new PacksackLayer(screen,
						screen.getWidth(), screen.getHeight());
				screen.add(screen.layerPacksack);
				screen.layerPacksack.setLocation(0, 0);
			} else {
				screen.layerPacksack.setVisible(true);
			}
			screen.setFullComponent(screen.layerPacksack, true);
			screen.layerPacksack.setDefault();
			StatusUtils.hideWait();
			screen.layerPacksack.openFosterLayer();
			// GuideData.layerGdFoster must be non-null. It is updated and then brought to the
			// front within the backpack, after the foster view has opened.
			GuideData.layerGdFoster.updateLayerInfo();
			screen.layerPacksack.sendToFront(GuideData.layerGdFoster);
		}
	}

	public static void openLayerStrengthen() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			// The same build-or-reuse full-screen flow used by openLayerTrainMagicLayer and
			// openLayerCharge.
			if (screen.layerStrengthen == null) {
				screen.layerStrengthen = new StrengthenLayer(
						screen.getWidth(), screen.getHeight(), screen);
				screen.add(screen.layerStrengthen);
				screen.layerStrengthen.setLocation(0, 0);
				screen.setFullComponent(screen.layerStrengthen, true);
			} else {
				screen.layerStrengthen.setVisible(true);
				screen.setFullComponent(screen.layerStrengthen, true);
			}

			StatusUtils.hideWait();
		}
	}

	public static void openLayerTrainMagicLayer() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerTrainMagic == null) {
				screen.layerTrainMagic = new TrainMagicLayer(
						screen.getWidth(), screen.getHeight(), screen);
				screen.add(screen.layerTrainMagic);
				screen.layerTrainMagic.setLocation(0, 0);
				screen.setFullComponent(screen.layerTrainMagic, true);
			} else {
				screen.layerTrainMagic.setVisible(true);
				screen.setFullComponent(screen.layerTrainMagic, true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开宠物主界面(默认为当前宠物)
	 */
	public static void openLayerPet() {
		openLayerPet(0);
	}

	/**
	 * 打开宠物主界面
	 * 
	 * @param id
	 *            默认为0时为当前宠物
	 */
	public static void openLayerPet(int id) {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerPet == null) {
				// id is used only when the panel is first built. A cached PetLayer is shown again
				// without it, so a later call with a different id does not reach the panel.
				screen.layerPet = new PetLayer(id);
				screen.add(screen.layerPet);
				// Centred by hand from the static screen size, with >> 1 halving the difference.
				// For example, an 800 by 480 screen and a 600 by 400 panel give x = (800 - 600) >>
				// 1 = 100 and y = (480 - 400) >> 1 = 40.
				screen.layerPet.setLocation((XYJScreen.screenWidth - screen.layerPet.getWidth()) >> 1,
						(XYJScreen.screenHeight - screen.layerPet.getHeight()) >> 1);
			} else {
				screen.layerPet.setVisible(true);
			}

			// operate152CMD((byte) 0) is sent only while PetLayer.isInit() is false, so once that
			// flag is true, reopening sends no request.
			if (!PetLayer.isInit()) {
				CommandUtils.operate152CMD(((byte) 0));
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 充值界面
	 */
	public static void openLayerCharge() {
		if (Database.screenXYJ != null) {
			closeAllLeaveFullScreen();
			StatusUtils.showWait();
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerCharge == null) {
				// Full size, pinned at the origin and registered in both branches.
				screen.layerCharge = new ChargeLayer(screen.getWidth(), screen.getHeight());
				screen.add(screen.layerCharge);
				screen.layerCharge.setLocation(0, 0);
				screen.setFullComponent(screen.layerCharge, true);
			} else {
				screen.layerCharge.setVisible(true);
				screen.setFullComponent(screen.layerCharge, true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开福地地图
	 */
	public static void openLayerFuDiMap() {
		if (Database.screenXYJ != null) {

			// Does not close other panels first, unlike openLayerCharge.
			StatusUtils.showWait();

			XYJScreen screen = Database.screenXYJ;
			if (screen.layerFuDiMap == null) {
				screen.layerFuDiMap = new FuDiMapLayer(screen.getWidth(), screen.getHeight(), screen);
				screen.add(screen.layerFuDiMap);
				screen.layerFuDiMap.setLocation(0, 0);
				screen.setFullComponent(screen.layerFuDiMap, true);
			} else {
				screen.layerFuDiMap.setVisible(true);
				screen.setFullComponent(screen.layerFuDiMap, true);
			}

			StatusUtils.hideWait();
		}

	}

	/**
	 * 打开福地战报界面
	 */
	public static void openLayerFuDiBattleReport() {
		if (Database.screenXYJ != null) {

			StatusUtils.showWait();

			XYJScreen screen = Database.screenXYJ;
			// battleId is a static that is reset to 0 on every open. The same operate142CMD call
			// is sent in both branches: after construction on the first open, and before
			// setVisible on later ones.
			FuDiBattleReportLayer.battleId = 0;
			if (screen.layerFuDiBattleReport == null) {
				screen.layerFuDiBattleReport = new FuDiBattleReportLayer();
				CommandUtils.operate142CMD((byte) 0, (byte) 1, 0L);
				screen.add(screen.layerFuDiBattleReport);
				screen.layerFuDiBattleReport.setLocation(0, 0);
				screen.setFullComponent(screen.layerFuDiBattleReport, true);
			} else {
				CommandUtils.operate142CMD((byte) 0, (byte) 1, 0L);
				screen.layerFuDiBattleReport.setVisible(true);
				screen.setFullComponent(screen.layerFuDiBattleReport, true);
			}

			StatusUtils.hideWait();
		}

	}

	/**
	 * 打开福地界面
	 */
	public static void openLayerFuDi() {
		if (Database.screenXYJ != null) {
			StatusUtils.showWait();
			// Sent on every open, before the panel is built or shown.
			CommandUtils.operate110CMD((byte) 0, (byte) 32);
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerFuDi == null) {
				screen.layerFuDi = new FuDiLayer(screen.getWidth(), screen.getHeight());
				screen.add(screen.layerFuDi);
				screen.layerFuDi.setLocation(0, 0);
				screen.setFullComponent(screen.layerFuDi, true);
			} else {
				screen.layerFuDi.setVisible(true);
				screen.setFullComponent(screen.layerFuDi, true);
			}
			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开玩家自己的府宅界面
	 */
	public static void openLayerMyFookHome() {
		if (Database.screenXYJ != null) {

			StatusUtils.showWait();

			XYJScreen screen = Database.screenXYJ;
			// The trailing (byte) 0 sets this panel apart from the one openLayerOtherFookHome
			// builds with (byte) 1, and the two are cached in separate fields.
			// operate149CMD((byte) 2, 0) is sent on every open here.
			if (screen.layerMyFookHome == null) {
				screen.layerMyFookHome = new FookHomeLayer(screen.getWidth(), screen.getHeight(), screen,
						(byte) 0);
				CommandUtils.operate149CMD((byte) 2, 0);
				screen.add(screen.layerMyFookHome);
				screen.layerMyFookHome.setLocation(0, 0);
				screen.setFullComponent(screen.layerMyFookHome, true);
			} else {
				CommandUtils.operate149CMD((byte) 2, 0);
				screen.layerMyFookHome.setVisible(true);
				screen.setFullComponent(screen.layerMyFookHome, true);
			}

			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开别人的府宅界面
	 */
	public static void openLayerOtherFookHome() {
		if (Database.screenXYJ != null) {

			StatusUtils.showWait();

			XYJScreen screen = Database.screenXYJ;
			// Sends no request, unlike openLayerMyFookHome.
			if (screen.layerOtherFookHome == null) {
				screen.layerOtherFookHome = new FookHomeLayer(screen.getWidth(), screen.getHeight(), screen,
						(byte) 1);
				screen.add(screen.layerOtherFookHome);
				screen.layerOtherFookHome.setLocation(0, 0);
				screen.setFullComponent(screen.layerOtherFookHome, true);
			} else {
				screen.layerOtherFookHome.setVisible(true);
				screen.setFullComponent(screen.layerOtherFookHome, true);
			}

			StatusUtils.hideWait();
		}
	}

	/**
	 * 打开坐骑仓库
	 */
	public static void openHorsePackLayer() {
		// Reads the screen without a null check, so a screen must already exist. No other panels
		// are closed first.
		XYJScreen screenXYJ = Database.screenXYJ;
		if (screenXYJ.layerHorsePack == null) {
			screenXYJ.layerHorsePack = new HorsePackLayer(
					screenXYJ.getWidth(), screenXYJ.getHeight(), screenXYJ);
			screenXYJ.add(screenXYJ.layerHorsePack);
			screenXYJ.centerOn(screenXYJ.layerHorsePack);
		} else {
			screenXYJ.layerHorsePack.setVisible(true);
		}

		screenXYJ.setFullComponent(screenXYJ.layerHorsePack, true);
	}

	/**
	 * 打开镶嵌升级界面
	 */
	public static void openInlayLayer() {
		// Does not close other panels. closeAllLeaveFullScreen does hide layerInlay and
		// layerPolished, so any opener that calls it hides these two full-size panels.
		if (Database.screenXYJ != null) {
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerInlay == null) {
				screen.layerInlay = new InlayLayer(screen.getWidth(),
						screen.getHeight(), screen);
				screen.add(screen.layerInlay);
				screen.layerInlay.setLocation(0, 0);
			}
			screen.layerInlay.setVisible(true);
			screen.setFullComponent(screen.layerInlay, true);
		}
	}

	/**
	 * 打开洗炼界面
	 */
	public static void openPolishedLayer() {
		if (Database.screenXYJ != null) {
			XYJScreen screen = Database.screenXYJ;
			if (screen.layerPolished == null) {
				screen.layerPolished = new PolishedLayer(screen.getWidth(),
						screen.getHeight(), screen);
				screen.add(screen.layerPolished);
				screen.layerPolished.setLocation(0, 0);
			}
			screen.layerPolished.setVisible(true);
			screen.setFullComponent(screen.layerPolished, true);
		}
	}

	/**
	 * 打开宝石镶嵌界面
	 */
	public static void openStoneLayer() {
		if (Database.screenXYJ != null) {
			// Both calls run on the inlay panel in this order, after it has been made visible and
			// registered.
			openInlayLayer();
			if (Database.screenXYJ.layerInlay != null) {
				Database.screenXYJ.layerInlay.chanegPackage();
				Database.screenXYJ.layerInlay.changeCompose();
			}
		}
	}

	/**
	 * 是否为当前全屏界面.(目前需为全屏，需通过setFullComponent设置)
	 * 
	 * @param component
	 *            判断界面
	 */
	public static boolean isFullcomponent(LContainer component) {
		// Compares by reference, so only the exact instance registered as fullComponent matches.
		// Returns false when no screen exists; passing null returns true when a screen exists and
		// fullComponent is null.
		return Database.screenXYJ != null && Database.screenXYJ.fullComponent == component;
	}

}
