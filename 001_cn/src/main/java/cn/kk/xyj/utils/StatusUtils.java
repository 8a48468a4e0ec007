/*
 * Keeps the game's on-screen status and popups in step with the shared player and screen state
 * held in Database. The change...Status methods each format one player value once and write it
 * into each currently open layer that shows it, skipping layers that are null. The showTipsType
 * overloads funnel into two bodies: each sets a floating label's text, slides it upward over a
 * fixed path and hides it when the motion stops. The openCustom... helpers create a confirm,
 * choose, tips or notice layer on the active screen on first use, then fill and show it. Other
 * helpers route touch hit tests through the game screen, drive task auto-pathing, handle returning
 * to the main city and day rollover, and dispose images.
 */
package cn.kk.xyj.utils;

import android.content.Intent;
import android.graphics.Point;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LContainer;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.EctypeMultiSelectNode;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDailyNode;
import cn.kk.game.core.graphics.component.KkDailyPriseNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.motion.MotionListener;
import cn.kk.game.motion.MoveByPath;
import cn.kk.game.motion.PathRecord;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.InlayData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.CityLoadingLayer;
import cn.kk.xyj.layer.CustomAllNoticeLayer;
import cn.kk.xyj.layer.CustomChooseLayer;
import cn.kk.xyj.layer.CustomConfirmLayer;
import cn.kk.xyj.layer.CustomTipsLayer;
import cn.kk.xyj.layer.EctypeLayer;
import cn.kk.xyj.layer.EctypeSelectLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.GdAutoFindRoadLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.LoseLayer;
import cn.kk.xyj.layer.RoleLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SystemNoticeLayer;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.layer.WorldMapLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class StatusUtils {
	
	/**
	 * Fixed pool of 50 string-drawing slots shared through this class; Java fills the array with
	 * null, so each slot must be assigned before it is read.
	 */
	public static StringDraw drawString[] = new StringDraw[50];
	
	/**
	 * 改变玩家的钱
	 */
	public static void changeMoneyStatus() {
		// Reads the shared screen once; before the game screen exists there are no labels to
		// update, so the method returns early.
		XYJScreen screen = Database.screenXYJ;
		if (screen == null) {
			return;
		}
		
		// Formats the copper amount a single time through GetByCondition so all the layers below
		// show identical text.
		String temp = GetByCondition.getMoneyOrGold(Database.me.money);
		
		// Each open layer that shows copper gets the same string; layers that have not been
		// created are null and are skipped.
		if (screen.layerRole != null) {
			if (screen.layerRole.copperMoneyNode != null) {
				screen.layerRole.copperMoneyNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerStrengthen != null) {
			if (screen.layerStrengthen.tongbiNode != null) {
				screen.layerStrengthen.tongbiNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerInlay != null) {
			if (screen.layerInlay.tongbiNode != null) {
				screen.layerInlay.tongbiNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerMyFookHome != null) {
			if (screen.layerMyFookHome.tongbiNode != null) {
				screen.layerMyFookHome.tongbiNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerOtherFookHome != null) {
			if (screen.layerOtherFookHome.tongbiNode != null) {
				screen.layerOtherFookHome.tongbiNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerPolished != null) {
			if (screen.layerPolished.tongbiNode != null) {
				screen.layerPolished.tongbiNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerTrainMagic != null) {
			if (screen.layerTrainMagic.tongbiNode != null) {
				screen.layerTrainMagic.tongbiNode.textLabel.setLabel(temp);
			}
		}
		
		// In the backpack only the foster sub-layer shows copper, so the check goes through
		// layerPacksack to layerFoster.
		if (screen.layerPacksack != null) {
			
			if (screen.layerPacksack.layerFoster != null) {
				screen.layerPacksack.layerFoster.copperMoneyNode.textLabel.setLabel(temp);
			}
		}
	}
	
	/**
	 * 停止人物的走路
	 */
	public static void stopMe() {
		// Clearing isTouchNoDealWith re-enables the touch handling that findPathByTask turns off
		// while the player auto-walks to an NPC.
		Database.me.stop();
		if (Database.screenXYJ != null) {
			Database.screenXYJ.isTouchNoDealWith = false;
		}
	}
	
	/**
	 * 改变HP
	 */
	public static void changeHpStatus() {
		XYJScreen screen = Database.screenXYJ;
		if (screen == null) {
			return;
		}
		
		// HP appears only on the role layer, so that is the single label refreshed.
		String temp = GetByCondition.getHp(Database.me.hp);
		
		if (screen.layerRole != null) {
			if (screen.layerRole != null) {
				screen.layerRole.hpLabel.setLabel(temp);
			}
		}
	}
	
	/**
	 * 改变VIP
	 */
	public static void changeVipStatus() {
		XYJScreen screen = Database.screenXYJ;
		if (screen == null) {
			return;
		}
		
		if (screen.layerRole != null) {
			if (screen.layerRole != null) {
				// VIP level is shown with a leading V, so level 3 becomes "V3".
				screen.layerRole.labelVip.setLabel("V" + Database.me.vipLevel);
			}
		}
	}
	
	/**
	 * Writes the player's xianHun count as plain decimal text into the xiuXian layer, if that
	 * layer is open.
	 */
	public static void changeXianHunStatus() {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			if (screen.layerXiuXian != null) {
				screen.layerXiuXian.xianHunNum.setLabel(String.valueOf(Database.me.xianHun));
			}
		}
	}
	
	/**
	 * 改变活力
	 */
	public static void changeHuoLiStatus() {
		XYJScreen screen = Database.screenXYJ;
		if (screen == null) {
			return;
		}
		
		// Builds "current/200"; the same 200 is the divisor in the percent below, so both must
		// change together.
		String temp = new StringBuilder().append(Database.me.huoLi).append("/").append("200").toString();
		
		if (screen.layerRole != null) {
			if (screen.layerRole != null) {
				screen.layerRole.pfLabel.setLabel(temp);
				// Integer percent of 200: huoLi 150 gives 150*100/200 = 75, and huoLi 1 gives 0
				// because the division truncates.
				screen.layerRole.progressPf.percent(Database.me.huoLi * 100 / 200);
			}
		}
	}
	
	/**
	 * 改变声望
	 */
	public static void changeShengWangStatus() {
		XYJScreen screen = Database.screenXYJ;
		if (screen == null) {
			return;
		}
		
		// Reputation is shown as plain decimal text on the role-select button and on both home
		// layers.
		String temp = new StringBuilder().append(Database.me.shengWang).toString();
		
		if (screen.layerSelectRole != null) {
			if (screen.layerSelectRole.labelButtonRenown != null) {
				screen.layerSelectRole.labelButtonRenown.setValue(temp);
			}
		}
		
		if (screen.layerMyFookHome != null) {
			if (screen.layerMyFookHome.shengWangNode != null) {
				screen.layerMyFookHome.shengWangNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerOtherFookHome != null) {
			if (screen.layerOtherFookHome.shengWangNode != null) {
				screen.layerOtherFookHome.shengWangNode.textLabel.setLabel(temp);
			}
		}
	}
	
	/**
	 * 改变玩家等级
	 * @param isSelf
	 * @param isLevelUp
	 */
	public static void changeRoleLevel(boolean isSelf, boolean isLevelUp) {
		// Only a real level-up does anything; a call with isLevelUp false leaves all state
		// untouched.
		if (isLevelUp) {
			XYJScreen screen = Database.screenXYJ;
			// Proceeds when the game screen exists or the change is for the player; with no
			// screen, playEffectByType returns early and only the isLevelUp flag is set.
			if (null != screen || isSelf) {
				Database.me.isLevelUp = true;
				// 改变人物等级升级后播放的动画
				StatusUtils.playEffectByType(0);

				// The level label is rewritten only when the role layer and its copper node are
				// both present.
				if (screen != null && screen.layerRole != null) {
					if (screen.layerRole.copperMoneyNode != null) {
						screen.layerRole.labelLevel.setLabel(String.valueOf(Database.me.level));
					}
				}
				
			}
		}
	}
	
	/**
	 * Arms one of three screen effects: 0 level up, 1 task accepted, 2 task finished. Any other
	 * type is ignored, as is any call made before the game screen exists. Setting isNeedPlay and
	 * clearing isPlayDone together marks the effect as pending again even if it finished playing
	 * earlier.
	 */
	public static void playEffectByType(int type) {
		XYJScreen screen = Database.screenXYJ;
		if (screen == null) {
			return;
		}
		
		switch (type) {
			case 0 : {
				//等级升级
				screen.levelUp.isNeedPlay = true;
				screen.levelUp.isPlayDone = false;
				break;
			}
			case 1 : {
				//接任务
				screen.acceptTask.isNeedPlay = true;
				screen.acceptTask.isPlayDone = false;
				break;
			}
			case 2 : {
				//完成任务
				screen.finishTask.isNeedPlay = true;
				screen.finishTask.isPlayDone = false;
				break;
			}
		}
	}
	
	/**
	 * 改变玩家的元宝
	 */
	public static void changeGoldStatus() {
		XYJScreen screen = Database.screenXYJ;
		if (screen == null) {
			return;
		}
		
		// Gold uses the same formatter as copper, then goes to each open layer that has a gold
		// node.
		String temp = GetByCondition.getMoneyOrGold(Database.me.gold);
		
		if (screen.layerRole != null) {
			if (screen.layerRole.yuanbaoNode != null) {
				screen.layerRole.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerStrengthen != null) {
			if (screen.layerStrengthen.yuanbaoNode != null) {
				screen.layerStrengthen.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerInlay != null) {
			if (screen.layerInlay.yuanbaoNode != null) {
				screen.layerInlay.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerMyFookHome != null) {
			if (screen.layerMyFookHome.yuanbaoNode != null) {
				screen.layerMyFookHome.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerOtherFookHome != null) {
			if (screen.layerOtherFookHome.yuanbaoNode != null) {
				screen.layerOtherFookHome.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerPolished != null) {
			if (screen.layerPolished.yuanbaoNode != null) {
				screen.layerPolished.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerTrainMagic != null) {
			if (screen.layerTrainMagic.yuanbaoNode != null) {
				screen.layerTrainMagic.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		if (screen.layerPacksack != null) {
			if (screen.layerPacksack.layerFoster != null) {
				screen.layerPacksack.layerFoster.yuanbaoNode.textLabel.setLabel(temp);
			}
		}
		
		// The QiShu layer also shows gold; here only the layer itself is tested before writing.
		if (screen.layerQiShu != null) {
			screen.layerQiShu.yuanbaoNode.textLabel.setLabel(temp);
		}
		
	}
	
	/**
	 * 显示错误提示
	 * @param tipsShow
	 * @param type
	 * @param layer
	 * @param r
	 */
	public static void showTipsType(KkLabel tipsShow, int type, LLayer layer,
			RectBox r) {
		// Delegates with no argument array; types 23 to 25 read o[0], so they must not be
		// requested through this overload.
		showTipsType(tipsShow, type, layer, r, null);
	}
	
	/**
	 * 显示错误提示
	 * @param type
	 * @param r
	 */
	public static void showTipsType(int type, RectBox r, Object[] o) {
		// Shows a numbered tip on the active screen's own tip label with the default font and
		// color.
		showTipsType(type, r, o, null);
	}
	
	/**
	 * Shows free text on the screen tip label; null or empty text shows nothing, so no numbered
	 * message is used as a fallback here.
	 */
	public static void showTipsType(String msg) {
		if (null != msg && msg.length() > 0) {
			showTipsType(0, null, null, msg);
		}
	}
	
	/**
	 * Same as the plain text form but with a chosen font; the color still falls back to green in
	 * the full overload.
	 */
	public static void showTipsType(String msg, LFont font) {
		if (null != msg && msg.length() > 0) {
			showTipsType(0, null, null, msg, font, null);
		}
	}
	
	/**
	 * Text tip with both font and color chosen by the caller; empty text is ignored.
	 */
	public static void showTipsType(String msg, LFont font, LColor color) {
		if (null != msg && msg.length() > 0) {
			showTipsType(0, null, null, msg, font, color);
		}
	}
	
	
	/**
	 * Text tip centered over r instead of the screen; o is passed on but no numbered message is
	 * chosen when text is present.
	 */
	public static void showTipsType(RectBox r, Object[] o, String msg) {
		if (null != msg && msg.length() > 0) {
			showTipsType(0, r, o, msg);
		}
	}
	
	/**
	 * 显示错误提示
	 * @param type
	 * @param r
	 */
	public static void showTipsType(int type, RectBox r, Object[] o, String msg) {
		// Passes null font and color so the full overload applies its defaults.
		showTipsType(type, r, o, msg, null, null);
	}
	
	/**
	 * 显示错误提示
	 * @param type
	 * @param r
	 */
	public static void showTipsType(int type, RectBox r, Object[] o,
			String msg, LFont font, LColor color) {
		// With neither the game screen nor the login screen available there is no tip label to
		// show.
		if (null == Database.screenXYJ && null == Database.screenLogin) {
			return;
		}
		
		
		KkTipsLabel tipsShow = null;
		
		Screen layer = null;
		
		// The game screen wins over the login screen for both the label and the layer used for
		// centering, so both always come from the same screen.
		if (Database.screenXYJ != null) {
			tipsShow = Database.screenXYJ.tipsLabel;
		} else {
			tipsShow = Database.screenLogin.tipsLabel;
		}
		
		if (Database.screenXYJ != null) {
			layer = Database.screenXYJ;
		} else {
			layer = Database.screenLogin;
		}
		
		// A screen whose tip label has not been built yet shows nothing.
		if (tipsShow == null) {
			return;
		}
		
		// Defaults are a size-20 font and green text; because the label is shared, every call
		// resets both so a previous caller's font or color does not carry over.
		if (font == null) {
			tipsShow.setMessageFont(LFont.getFont(20));
		} else {
			tipsShow.setMessageFont(font);
		}
		
		if (color == null) {
			tipsShow.setFontColor(LColor.green);
		} else {
			tipsShow.setFontColor(color);
		}
		
		// Stops any slide still running from an earlier tip so the new one restarts from its start
		// position.
		tipsShow.removeAllMotion();
		
		// Non-empty text always overrides the type number; the numbered messages are used only
		// when msg is null or empty.
		if (msg != null && msg.length() != 0) {
			tipsShow.setLabel(msg);
		} else {
			// Types without a case here, including 26 to 29 that the KkLabel overload handles,
			// leave the label with its previous text.
			switch (type) {
				case 0: {
					tipsShow.setLabel("此阵位暂未开启！请选择其他阵位！");
					break;
				}
				case 1 : {
					tipsShow.setLabel("非阵位区域!不可布置!");
					break;
				}
				case 2 : {
					tipsShow.setLabel("主角不能下阵！");
					break;
				}
				case 3 : {
					tipsShow.setLabel("该角色等级不够");
					break;
				}
				case 4 : {
					tipsShow.setLabel("该职业无法装备该装备");
					break;
				}
				case 5 : {
					tipsShow.setLabel("数据获取失败");
					break;
				}
				case 6 : {
					tipsShow.setLabel("今日会谈次数已用完");
					break;
				}
				case 7 : {
					tipsShow.setLabel("今日另寻他人次数已用完");
					break;
				}
				case 8 : {
					tipsShow.setLabel("该职业无法装备该装备");
					break;
				}
				case 9 : {
					tipsShow.setLabel("强化冷却中...不可强化");
					break;
				}
				case 10 : {
					tipsShow.setLabel("铜钱不足，无法强化");
					break;
				}
				case 11 : {
					tipsShow.setLabel("强化成功");
					break;
				}
				case 12 : {
					tipsShow.setLabel("元宝不足，无法清除冷却时间");
					break;
				}
				case 13 : {
					tipsShow.setLabel("铜钱不足，无法进行培养");
					break;
				}
				case 14 : {
					tipsShow.setLabel("元宝不足，无法进行培养");
					break;
				}
				case 15 : {
					tipsShow.setLabel("元宝不足，无法另寻他人");
					break;
				}
				case 16 : {
					// Type 16 is the only numbered message that tolerates a null array; it then
					// leaves the price out of the text.
					if (o == null) {
						tipsShow.setLabel("花费元宝购买“另寻他人”一次机会");
					} else {
						tipsShow.setLabel("花费" + o[0] + "元宝购买“另寻他人”一次机会");
					}
					break;
				}
				case 17 : {
					tipsShow.setLabel("请等待上一轮“另寻他人”结束");
					break;
				}
				case 18 : {
					tipsShow.setLabel("元宝不足，无法进行高级委派");
					break;
				}
				case 19 : {
					tipsShow.setLabel("每天只有进行一次委派，您已经进行过委派");
					break;
				}
				case 20 : {
					tipsShow.setLabel("请等待上一轮“人物选择”结束");
					break;
				}
				case 21 : {
					tipsShow.setLabel("此装备不是装备在此位置");
					break;
				}
				case 22 : {
					tipsShow.setLabel("角色等级小于强化等级");
					break;
				}
				case 23 : {
					// Types 23 to 25 insert o[0] into the message, so they need a non-empty array;
					// for example o = {"abc"} names abc in the text.
					tipsShow.setLabel("添加 " + o[0] + " 好友成功");
					break;
				}
				case 24 : {
					tipsShow.setLabel("删除 " + o[0] + " 好友成功");
					break;
				}
				case 25 : {
					tipsShow.setLabel("删除 " + o[0] + " 黑名单成功");
					break;
				}
			}
		}
		
		
		
		// The tip starts 20 pixels below the vertical centre and moves to 20 pixels above it, with
		// 1000 as the path's duration argument, horizontally centered on its full width. Example:
		// an 800x480 screen and a 200-wide label give x = (800-200)/2 = 300, moving from y 260 to
		// 220. With r given, the same math is done inside r, offset by r.x and r.y.
		MoveByPath move = null;
		if (r == null) {
			move = new MoveByPath((layer.getWidth() - tipsShow.allWidth()) / 2, (layer.getHeight() / 2 + 20), new PathRecord((layer.getWidth() - tipsShow.allWidth()) / 2, (layer.getHeight() / 2 - 20), 1000));
		} else {
			move = new MoveByPath(r.x + (r.getWidth() - tipsShow.allWidth()) / 2, (r.y + r.getHeight() / 2 + 20), new PathRecord(r.x + (r.getWidth() - tipsShow.allWidth()) / 2, (r.y + r.getHeight() / 2 - 20), 1000));
		}
		
		
		// The label is shown here and is hidden only by the listener below when the motion stops.
		tipsShow.setVisible(true);
		
		tipsShow.runMotion(move);
		
		// A final copy is needed because the anonymous listener captures it.
		final KkTipsLabel finalTipsLabel = tipsShow;
		
		// The listener is attached after runMotion; its stop callback hides the label, while start
		// and process do nothing.
		move.setMotionListener(new MotionListener() {
			
			public void stop(LComponent c) {
				finalTipsLabel.setVisible(false);
			}
			
			public void start(LComponent c) {
				
			}
			
			public void process(LComponent c) {
				
			}
		});
	}
	
	/**
	 * 显示错误提示
	 * @param type
	 * @param r
	 */
	public static void showTipsType(final KkLabel tipsShow, int type, final LLayer layer,
			RectBox r, Object[] o) {
		
		// This overload draws on a caller-supplied label and layer and keeps the label's current
		// font and color; without the label or the layer there is nowhere to show the tip.
		if (tipsShow == null || layer == null) {
			return;
		}
		
		tipsShow.removeAllMotion();
		
		// Same numbered messages as the screen version, plus 26 to 29 for gem slots and holes;
		// types 23 to 25 again read o[0].
		switch (type) {
			case 0: {
				tipsShow.setLabel("此阵位暂未开启！请选择其他阵位！");
				break;
			}
			case 1 : {
				tipsShow.setLabel("非阵位区域!不可布置!");
				break;
			}
			case 2 : {
				tipsShow.setLabel("主角不能下阵！");
				break;
			}
			case 3 : {
				tipsShow.setLabel("该角色等级不够");
				break;
			}
			case 4 : {
				tipsShow.setLabel("该职业无法装备该装备");
				break;
			}
			case 5 : {
				tipsShow.setLabel("数据获取失败");
				break;
			}
			case 6 : {
				tipsShow.setLabel("今日会谈次数已用完");
				break;
			}
			case 7 : {
				tipsShow.setLabel("今日另寻他人次数已用完");
				break;
			}
			case 8 : {
				tipsShow.setLabel("该职业无法装备该装备");
				break;
			}
			case 9 : {
				tipsShow.setLabel("强化冷却中...不可强化");
				break;
			}
			case 10 : {
				tipsShow.setLabel("铜钱不足，无法强化");
				break;
			}
			case 11 : {
				tipsShow.setLabel("强化成功");
				break;
			}
			case 12 : {
				tipsShow.setLabel("元宝不足，无法清除冷却时间");
				break;
			}
			case 13 : {
				tipsShow.setLabel("铜钱不足，无法进行培养");
				break;
			}
			case 14 : {
				tipsShow.setLabel("元宝不足，无法进行培养");
				break;
			}
			case 15 : {
				tipsShow.setLabel("元宝不足，无法另寻他人");
				break;
			}
			case 16 : {
				if (o == null) {
					tipsShow.setLabel("花费元宝购买“另寻他人”一次机会");
				} else {
					tipsShow.setLabel("花费" + o[0] + "元宝购买“另寻他人”一次机会");
				}
				break;
			}
			case 17 : {
				tipsShow.setLabel("请等待上一轮“另寻他人”结束");
				break;
			}
			case 18 : {
				tipsShow.setLabel("元宝不足，无法进行高级委派");
				break;
			}
			case 19 : {
				tipsShow.setLabel("每天只有进行一次委派，您已经进行过委派");
				break;
			}
			case 20 : {
				tipsShow.setLabel("请等待上一轮“人物选择”结束");
				break;
			}
			case 21 : {
				tipsShow.setLabel("此装备不是装备在此位置");
				break;
			}
			case 22 : {
				tipsShow.setLabel("角色等级小于强化等级");
				break;
			}
			case 23 : {
				tipsShow.setLabel("添加 " + o[0] + " 好友成功");
				break;
			}
			case 24 : {
				tipsShow.setLabel("删除 " + o[0] + " 好友成功");
				break;
			}
			case 25 : {
				tipsShow.setLabel("删除 " + o[0] + " 黑名单成功");
				break;
			}
			case 26 : {
				tipsShow.setLabel("此宝石槽未打孔，不能镶嵌宝石");
				break;
			}
			case 27 : {
				tipsShow.setLabel("宝石等级过高，不可镶嵌");
				break;
			}
			case 28 : {
				tipsShow.setLabel("已镶嵌同类型宝石，不可镶嵌");
				break;
			}
			case 29 : {
				tipsShow.setLabel("该装备开孔数已满");
				break;
			}
		}
		
		// Same 40-pixel rise around the centre of the layer or of r as in the screen version.
		MoveByPath move = null;
		if (r == null) {
			move = new MoveByPath((layer.getWidth() - tipsShow.allWidth()) / 2, (layer.getHeight() / 2 + 20), new PathRecord((layer.getWidth() - tipsShow.allWidth()) / 2, (layer.getHeight() / 2 - 20), 1000));
		} else {
			move = new MoveByPath(r.x + (r.getWidth() - tipsShow.allWidth()) / 2, (r.y + r.getHeight() / 2 + 20), new PathRecord(r.x + (r.getWidth() - tipsShow.allWidth()) / 2, (r.y + r.getHeight() / 2 - 20), 1000));
		}
		
		
		tipsShow.setVisible(true);
		tipsShow.runMotion(move);
		
		// Bringing the label to the front keeps it above the layer's other children while it
		// rises.
		layer.sendToFront(tipsShow);
		
		// Hides the caller's label when the slide finishes; tipsShow is final in the signature so
		// the listener can capture it directly.
		move.setMotionListener(new MotionListener() {
			
			public void stop(LComponent c) {
				tipsShow.setVisible(false);
			}
			
			public void start(LComponent c) {
			}
			
			public void process(LComponent c) {
			}
		});
	}
	
	/**
	 * Shortest form: a numbered tip on the given label, centered on the layer, with no message
	 * arguments.
	 */
	public static void showTipsType(KkLabel tipsShow, int type, LLayer layer) {
		showTipsType(tipsShow, type, layer, null);
	}
	
	/**
	 * 延时处理函数
	 * @param type
	 */
	public static void showDelayLayer(int type) {
		// Only the game screen hosts these delayed layers; type 1 shows a pending plot and type 2
		// handles the end of a fight, and any other type does nothing.
		if (Database.screenXYJ != null) {
			switch (type) {
				case 1 : {
					// plotShow is consumed here: it is cleared when the plot layer is shown and
					// stays set if that layer does not exist yet.
					if (ControlBoolean.plotShow) {
						if (Database.screenXYJ.layerPlot != null) {
							ControlBoolean.plotShow = false;
							Database.screenXYJ.layerPlot.setVisible(true);
							Database.screenXYJ.setFullComponent(Database.screenXYJ.layerPlot, true);
						}
					}
					
					break;
				}
				case 2 : {
					// After a fight the checks run in a fixed order: a pending victory, then a
					// strategy view, then the two boss instances, and only when none applies, the
					// loss layer.
					if (ControlBoolean.fightResult) {
						// The victory layer is built once, 530 by 330, and reused; changeStatus
						// refreshes it before it is made visible.
						if (Database.screenXYJ.layerBattleVictory == null) {
							Database.screenXYJ.layerBattleVictory = new BattleVictoryLayer(530, 330, Database.screenXYJ);
							Database.screenXYJ.add(Database.screenXYJ.layerBattleVictory);
							Database.screenXYJ.centerOn(Database.screenXYJ.layerBattleVictory);
						}
						BattleVictoryLayer.changeStatus();
						ControlBoolean.fightResult = false;
						Database.screenXYJ.layerBattleVictory.setVisible(true);
						break;
					} else if (ControlBoolean.viewStrategy) {
						// A strategy view only clears its flag and shows nothing.
						ControlBoolean.viewStrategy = false;
						break;
					} else if (XYJScreen.isInBossEctype()) {
						final FinalBossEctpLayer bossLayer = Database.screenXYJ.layerFinalBossEctp;
						bossLayer.setPlayerDead();
						// A player who dies in the boss instance is respawned at random: x in
						// 20..279 and y in 280..screenHeight-1, since nextInt(n) returns 0..n-1.
						// For a 480-high screen y falls in 280..479; nextInt throws if
						// screenHeight is not above 280.
						short x = (short) (new Random().nextInt(260) + 20);
						short y = (short) (new Random().nextInt(XYJScreen.screenHeight - 280) + 280);
						Database.me.x = x;
						Database.me.y = y;
						((Role) Database.me).targetX = x;
						((Role) Database.me).targetY = y;
						
						// Pets are moved to the new spot, and the map drawer's fixScreenX runs
						// after the position change.
						Database.me.resetPetPosition();
						
						XYJScreen.mapDrawer.fixScreenX();
						break;
					} else if (XYJScreen.isInBangPaiBossEctype()) {
						// The guild boss instance uses its own layer but the same respawn rule.
						final FinalBossEctpLayer bossLayer = Database.screenXYJ.layerBangPaiBoss;
						bossLayer.setPlayerDead();
						short x = (short) (new Random().nextInt(260) + 20);
						short y = (short) (new Random().nextInt(XYJScreen.screenHeight - 280) + 280);
						Database.me.x = x;
						Database.me.y = y;
						((Role) Database.me).targetX = x;
						((Role) Database.me).targetY = y;
						
						Database.me.resetPetPosition();
						
						XYJScreen.mapDrawer.fixScreenX();
						break;
					}
					
					
					
					// Reaching here means a loss: the loss layer is created once at 577 by 297,
					// shown, and the fighting flag is cleared.
					if (Database.layerLose == null) {
						Database.layerLose = new LoseLayer(577 , 297, Database.screenXYJ);
						Database.screenXYJ.add(Database.layerLose);
						Database.screenXYJ.centerOn(Database.layerLose);
					}
					
					Database.layerLose.setVisible(true);
					Database.fighting = false;
					break;
				}
			}
		}
	}
	
	/**
	 * Shows the instance evaluation layer, creating it on first use at three fifths of the screen
	 * width and 400 high, then switches it to showType. Only a newly created layer pulls the
	 * auto-find-road guide layer on top, and only at guide step 3. Database.screenXYJ is used
	 * without a check, so the game screen must exist.
	 */
	public static void showEctypeValuation(byte showType) {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen.layerEctype == null) {
			xyjScreen.layerEctype = new EctypeLayer(xyjScreen.getWidth() * 3 / 5, 400, xyjScreen);
			xyjScreen.add(xyjScreen.layerEctype);
			xyjScreen.centerOn(xyjScreen.layerEctype);
			
			if (GuideData.layerGdAotuFindRoad != null &&
					GdAutoFindRoadLayer.guideStep == 3) {
				xyjScreen.add(GuideData.layerGdAotuFindRoad);
				xyjScreen.sendToFront(GuideData.layerGdAotuFindRoad);
			}
		} else {
			xyjScreen.layerEctype.setVisible(true);
		}
		xyjScreen.layerEctype.changeShowType(showType);
	}
	
	/**
	 * 选择角色
	 */
	public static void showRoleSelect(final Role role) {
		// Needs the game screen; the full-screen select layer is created at the screen's size on
		// first use and reused after that.
		XYJScreen xyjScreen = Database.screenXYJ;
		
		if (xyjScreen.layerSelectRole == null) {
			xyjScreen.layerSelectRole = new RoleSelectLayer(xyjScreen, xyjScreen.getWidth(), xyjScreen.getHeight());
			xyjScreen.add(xyjScreen.layerSelectRole);
			xyjScreen.layerSelectRole.setLocation(0, 0);
		} else {
			xyjScreen.layerSelectRole.setVisible(true);
		}
		
		//置上全屏幕
		xyjScreen.setFullComponent(xyjScreen.layerSelectRole, true);
		
		// Show type 1 is used for any role other than the player and type 0 for the player; the
		// identity comparison means a different object with the same data counts as another role.
		if (role != Database.me) {
			xyjScreen.layerSelectRole.changeShowType(1);
		} else {
			xyjScreen.layerSelectRole.changeShowType(0);
		}
		xyjScreen.layerSelectRole.changeByRole(role);
		xyjScreen.layerSelectRole.changeArrowStatus();
	}
	
	/**
	 * Refreshes name, level and VIP on the role layer, then reuses the gold and copper refreshers
	 * so those labels are formatted the same way.
	 */
	public static void changeRoleInfo() {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null) {
			RoleLayer layerRole = xyjScreen.layerRole;
			if (layerRole != null) {
				layerRole.labelName.setLabel(Database.me.nickname);
				layerRole.labelLevel.setLabel(String.valueOf(Database.me.level));
				layerRole.labelVip.setLabel("V" + Database.me.vipLevel);
				StatusUtils.changeGoldStatus();
				StatusUtils.changeMoneyStatus();
			}
		}
	}
	
	/**
	 * 改变五行
	 */
	public static void changeWuXing() {
		if (Database.screenXYJ != null) {
			// Only the QiShu layer shows wuXing, written through GetByCondition's formatter.
			String temp = GetByCondition.getWuXing(Database.me.wuXing);
			
			if (Database.screenXYJ.layerQiShu != null) {
				Database.screenXYJ.layerQiShu.labelWuXing.afterLabel.setLabel(temp);
			}
			
		}
	}
	
	/**
	 * Default form runs the partner cleanup on the game executor.
	 */
	public static synchronized void removeParnterAction() {
		removeParnterAction(true);
	}
	
	/**
	 * Removes each partner's action data unless a monster on the current map uses the same action
	 * file id, so shared actions stay loaded. With asyn true the loop runs later on the executor;
	 * the method's lock covers only the scheduling, not the loop itself.
	 */
	public static synchronized void removeParnterAction(boolean asyn) {
		if (asyn) {
			GetByCondition.getGameExecutor().execute(new Runnable() {
				
				public void run() {
					Role me = Database.me;
					Set<Short> nameSet = me.mapPartner.keySet();
					for (Iterator<Short> nameIterator = nameSet.iterator(); nameIterator
							.hasNext();) {
						short curName = nameIterator.next();
						Partner part = me.mapPartner.get(curName);
						// Each partner in mapPartner must carry action data ra; a partner whose
						// file id matches a monster's is kept.
						if (!isActionIdInMoster(part.ra.actionFileId)) {
							ActionDrawer.removeRoleActionId(part.ra);
						}
					}
				}
			});
		} else {
			Role me = Database.me;
			Set<Short> nameSet = me.mapPartner.keySet();
			for (Iterator<Short> nameIterator = nameSet.iterator(); nameIterator
					.hasNext();) {
				short curName = nameIterator.next();
				Partner part = me.mapPartner.get(curName);
				if (!isActionIdInMoster(part.ra.actionFileId)) {
					ActionDrawer.removeRoleActionId(part.ra);
				}
			}
		}
	}
	
	/**
	 * Linear scan of the current map's monsters; with no map or no monster list the answer is
	 * false, so every partner action is then treated as removable.
	 */
	public static boolean isActionIdInMoster(short actionId) {
		MapFile mapfile = XYJScreen.mapFile;
		if (mapfile != null) {
			if (mapfile.monsters != null) {
				for (Monster mon : mapfile.monsters) {
					if (actionId == mon.ra.actionFileId) {
						return true;
					}
				}

			}
		}
		
		return false;
	}
	
	/**
	 * Recomputes a button's pressed look from the current touch: it is cleared first, then set
	 * again only when the touch is not a lift and falls on the button. The game screen is
	 * preferred, and the login screen is used only when there is no game screen.
	 */
	public static void setPressedStatus(KkButton button) {
		if (button != null) {
			button.setPressedStatus(false);
			if (Database.screenXYJ != null) {
				// 1：触摸抬起
				if (Database.screenXYJ.touchEvent.getAction() != 1) {
					if (Database.screenXYJ.onClick(button) == true) {
						button.setPressedStatus(true);
					}
				}
			} else if (Database.screenLogin != null){
				if (Database.screenLogin.touchEvent.getAction() != 1) {
					if (Database.screenLogin.onClick(button) == true) {
						button.setPressedStatus(true);
					}
				}
			}
			
		}
	}
	
	/**
	 * Same as the button version for any component, but with no login-screen fallback; a null
	 * component is left alone.
	 */
	public static void setPressedStatus(LComponent comp) {
		
		if (comp != null) {
			comp.setPressed(false);
		}
		
		if (Database.screenXYJ != null) {
			if (comp != null) {
				if (Database.screenXYJ.touchEvent.getAction() != 1) {
					if (Database.screenXYJ.onClick(comp) == true) {
						comp.setPressed(true);
					}
				}
			}
		}
	}
	
	/**
	 * Reports a press without changing the component: true only while the touch is not a lift and
	 * lies on comp.
	 */
	public static boolean isPressed(LComponent comp) {
		boolean isPressed = false;
		
		if (Database.screenXYJ != null) {
			if (comp != null) {
				if (Database.screenXYJ.touchEvent.getAction() != 1) {
					if (Database.screenXYJ.onClick(comp) == true) {
						isPressed = true;
					}
				} 
			}
		}
		return isPressed;
	}
	
	/**
	 * Unlike isPressed this ignores the touch action, so it is also true on the lifting event.
	 */
	public static boolean isClick(LComponent comp) {
		boolean isPressed = false;
		
		if (Database.screenXYJ != null) {
			if (comp != null) {
				if (Database.screenXYJ.onClick(comp) == true) {
					isPressed = true;
				}
			}
		}
		return isPressed;
	}
	
	/**
	 * 判断点击点是否落在控件碰撞框内的菱形区域中
	 * @param comp
	 */
	public static boolean isClickDiamond(LComponent comp) {
		boolean areaJudge = false;
		if (Database.screenXYJ != null) {
			if (comp != null) {
				if (Database.screenXYJ.onClick(comp) == true) {
					RectBox box = comp.getCollisionBox();
					Point touchPoint = Database.screenXYJ.getTouch();
					
					// width*height/2 is the area of a diamond inscribed in the box. Four triangles
					// from the touch point to consecutive points of a convex quadrilateral add up
					// to exactly its area when the touch lies inside and to more when it lies
					// outside.
					float controllerChosenArea = box.width * box.height / 2;
					
					float areaReuslt = 0;
					areaReuslt += triangleArea(touchPoint, box.getPointOne(), box.getPointTwo());
					areaReuslt += triangleArea(touchPoint, box.getPointTwo(), box.getPointThree());
					areaReuslt += triangleArea(touchPoint, box.getPointThree(), box.getPointFour());
					areaReuslt += triangleArea(touchPoint, box.getPointFour(), box.getPointOne());
					
					float result = Math.abs(areaReuslt - controllerChosenArea);
					
					// A tolerance of 50 absorbs the truncation in triangleArea. Example: a 100x60
					// box gives 3000; if the four points are that diamond's corners, a touch
					// inside sums to about 3000 and passes, while a touch near a box corner sums
					// well above it and fails.
					if(result < 50) {
						areaJudge = true;
					} 
				}
			}
		}
		return areaJudge;
	}
	
	/**
	 * 三角形的面积
	 * @param one
	 * @param two
	 * @param three
	 */
	public static float triangleArea(Point one, Point two, Point three) {
		// Shoelace formula on int coordinates: the sum is computed and halved in integer
		// arithmetic before it becomes a float. Example: (0,0), (4,0), (0,3) give 12/2 = 6, while
		// an odd sum such as 7 becomes 3; abs makes either winding order give the same area.
		float area = (one.x*two.y + two.x*three.y + three.x*one.y -
					one.y*two.x - two.y*three.x - three.y*one.x) / 2;
		return Math.abs(area);
	}
	
	/**
	 * Hit test against a plain rectangle using the game screen's last touch coordinates; false
	 * when rect or the game screen is missing.
	 */
	public static boolean isClick(RectBox rect) {
		boolean isPressed = false;
		
		if (rect != null) {
			if (Database.screenXYJ != null) {
				if (rect.contains(Database.screenXYJ.getTouchX(), Database.screenXYJ.getTouchY())) {
					isPressed = true;
				}
			}
		}
		
		return isPressed;
	}
	
	/**
	 * 判断副本是否开启
	 * @param city
	 * @param targetCity
	 */
	public static boolean isEctypeOpen(short city, short targetCity) {
		boolean result = false;
		
		// getMapfileById must return a map for city. When its main instance list is missing or
		// empty, request 22 is sent synchronously and the list is read again.
		ArrayList<EctypeShowData> listNormalEctypeData = Database.getMapfileById(city).mainEctypes;
		
		if (listNormalEctypeData == null || listNormalEctypeData.size() == 0) {
			Game.synReq(22 , new Object[] {city, (byte) 1});
			listNormalEctypeData = Database.getMapfileById(city).mainEctypes;
		}
		
		if (listNormalEctypeData != null) {
			for (int k = 0; k < listNormalEctypeData.size(); k ++) {
				EctypeShowData ectype = listNormalEctypeData.get(k);
				
				// The first entry whose targetCity matches decides: a negative startNumber means
				// closed, zero or more means open. No match returns false.
				if (ectype.targetCity == targetCity) {
					if (ectype.startNumber < 0) {
						result = false;
					} else {
						result = true;
					}
					return result;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns -1 without a game screen, -2 when CityData does not know cityId, and 0 after showing
	 * the selector. The select layer is reset to null first, so each call builds a new full-screen
	 * selector and stops the player. A targetCity of -1 means no instance is preselected.
	 */
	public static int openCityAndEctype(short cityId, short targetCity) {
		int result = -1;
		if (Database.screenXYJ != null) {
			
			if (!CityData.isCityExist(cityId)) {
				result = -2;
			} else {
				XYJScreen xyjScreen = Database.screenXYJ;
				xyjScreen.layerEctypeSelect = null;
				if (xyjScreen.layerEctypeSelect == null) {
					xyjScreen.layerEctypeSelect = new EctypeSelectLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen, cityId);
					xyjScreen.add(xyjScreen.layerEctypeSelect);
					xyjScreen.layerEctypeSelect.setLocation(0, 0);
					xyjScreen.setFullComponent(xyjScreen.layerEctypeSelect, true);
					//停止走路
					Database.me.stop();
				} 
				
				if (targetCity != -1) {
					xyjScreen.layerEctypeSelect.setTargetEctype(targetCity);
				}
				result = 0;
			}
		}
		return result;	
	}
	
	
	/**
	 * 根据任务自动寻路
	 * @param task
	 */
	public static void findPathByTask(TaskData task) {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null) {
			
			if (task == null) {
				return;
			}
			
			// Auto-pathing only starts on map type 0; on any other map a text tip asks the player
			// to return first.
			if (GetByCondition.getCurrentMapType() != 0) {
				StatusUtils.showTipsType("请先返回 主城！");
				return;
			}
			
			// The task is stored as current before any branch, including the level-too-high one.
			Database.currentTask = task;
			
			// When the task needs a higher level than the player has, no walking starts: the
			// horizontal layer gets onClick(10), the task layer's accept-button handler runs, and
			// an open JingYing guide is marked finished.
			if (task.getLevel() > Database.me.level) {
				//任务等级高于人物等级
				Database.screenXYJ.layerHor.onClick(10);
				Database.screenXYJ.layerTask.canAcceptBtnClicked();
				if (GuideData.layerGdJingYing != null) {
					GuideData.layerGdJingYing.setFinished();
				}
			} else {
				// ectypeGuidData is reset for each new path so an earlier target city or hero flag
				// does not leak into this one.
				XYJScreen.ectypeGuidData.reset();
				
				//类型区分
				if (task.type == 0) {
					
					// For type 0 tasks, statuses 0 and 1 head to the start city and status 2 to
					// the end city. If that city is not the current main city, the task is saved
					// in findLoadTaskData, the world map opens on that city, and the method
					// returns before any NPC walking.
					if (task.getStatus() == 1) {
						if (task.scity != Database.mainCityId) {
							//注册任务寻路对象
							Database.findLoadTaskData = task;
							//转到开始城镇
							openWorldAndEnter(task.scity);
							return;
						}
					} else if (task.getStatus() == 2) {
						if (task.ecity != Database.mainCityId) {
							//注册任务寻路对象
							Database.findLoadTaskData = task;
							//转到结束城镇
							openWorldAndEnter(task.ecity);
							return;
						}
					} else if (task.getStatus() == 0) {
						if (task.scity != Database.mainCityId) {
							//注册任务寻路对象
							Database.findLoadTaskData = task;
							//转到开始城镇
							openWorldAndEnter(task.scity);
							return;
						}
					}
				} else if (task.type == 1 || task.type == 2) {
					// For types 1 and 2, status 1 does not travel: a different start city is only
					// recorded as ectypeGuidData.mainCity and NPC targeting continues. Statuses 0
					// and 2 travel as for type 0.
					if (task.getStatus() == 1) {
						if (task.scity != Database.mainCityId) {
							//记录下此次主城编号
							XYJScreen.ectypeGuidData.mainCity = task.scity;
						}
					} else if (task.getStatus() == 2) {
						if (task.ecity != Database.mainCityId) {
							//注册任务寻路对象
							Database.findLoadTaskData = task;
							//转到结束城镇
							openWorldAndEnter(task.ecity);
							return;
						}
					} else if (task.getStatus() == 0) {
						if (task.scity != Database.mainCityId) {
							//注册任务寻路对象
							Database.findLoadTaskData = task;
							//转到开始城镇
							openWorldAndEnter(task.scity);
							return;
						}
					}
					
					// Reached only when no travel was needed; type 2 marks a hero instance.
					XYJScreen.ectypeGuidData.isHeroEctype = task.type == 2;
				}
				
				//根据任务寻路走NPC
				Npc npc = Npc.getNpc(task.getSnpc());
				// Every walk target below uses the NPC's x and a fixed y of 280 and sets
				// isTouchNoDealWith, so taps are ignored until stopMe clears it; a missing NPC
				// leaves the player in place. Status 0 walks to the start NPC, and other statuses
				// use the end NPC and the task pattern.
				if (task.getStatus() == 0) {
					if (npc != null) {
						((Role) Database.me).targetX = npc.x;
						((Role) Database.me).targetY = (short) 280;
						//屏蔽点击事件
						xyjScreen.isTouchNoDealWith = true;
					}
					
				} else {
					
					npc = Npc.getNpc(task.getEnpc());
					
					switch (task.getPattern()) {
						case 0: 
						case 3:  {
							if (npc != null) {
								((Role) Database.me).targetX = npc.x;
								((Role) Database.me).targetY = (short) 280;
								//屏蔽点击事件
								xyjScreen.isTouchNoDealWith = true;
							}
							
							break;
						}
						case 1:                
						case 2: {
							// Patterns 1 and 2 walk to the end NPC only at status 2; otherwise the
							// target instance city is recorded and setPositionToTransport is
							// called instead of walking.
							if (task.getStatus() == 2) {
								if (npc != null) {
									((Role) Database.me).targetX = npc.x;
									((Role) Database.me).targetY = (short) 280;
									//屏蔽点击事件
									xyjScreen.isTouchNoDealWith = true;
								}
								
							} else {
								//此次引导需要转到副本
								XYJScreen.ectypeGuidData.targetCity = task.getTargetCity();
								xyjScreen.setPositionToTransport();
								
							}
							break;
						}
						case 4:
						case 5: {
							if (npc != null) {
								((Role) Database.me).targetX = npc.x;
								((Role) Database.me).targetY = (short) 280;
								//屏蔽点击事件
								xyjScreen.isTouchNoDealWith = true;
							}
							
							break;
						}
					}
					
					
					//关闭控制菜单
					if (!xyjScreen.isCloseControlMenu) {
						// The control menu is closed only on this branch, not for status 0.
						xyjScreen.closeControlMenu();
					}
				}
			}
		}
	}
	
	/**
	 * Shows the full-screen world map, creating it centered on first use, and asks it to enter
	 * targetCity; findPathByTask calls this after storing the task in findLoadTaskData.
	 */
	public static void openWorldAndEnter(int targetCity) {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null) {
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
	}
	
	/**
	 * Pushes one goods record into each open layer that shows goods details. The game screen must
	 * exist, and goods must be non-null wherever a layer reads goodsType.
	 */
	public static void changeGoodsInfo(GoodsPropertyNode goods) {
		
		if (Database.screenXYJ.layerPolished != null) {
			Database.screenXYJ.layerPolished.setGoodsNodeInfo(goods);
		}
		if (Database.screenXYJ.layerPacksack != null) {
			if (Database.screenXYJ.layerPacksack.layerDescribe != null) {
				Database.screenXYJ.layerPacksack.layerDescribe.changeType(goods.goodsType);
			} 
		}
		
		if (Database.screenXYJ.layerInlay != null) {
			// The inlay layer prefers its describe sub-layer; without one it takes the goods
			// directly, unless InlayData.isIsexchpo() is true.
			if (Database.screenXYJ.layerInlay.layerDescribe != null) {
				Database.screenXYJ.layerInlay.layerDescribe.changeType(goods.goodsType);
			} else {
				if (!InlayData.isIsexchpo()) {
					Database.screenXYJ.layerInlay.setGoodsNodeInfo(goods);
				} 
			}
			
		}
		
		if (Database.screenXYJ.layerNormalShop != null) {
			if (Database.screenXYJ.layerNormalShop.layerSaleDetail != null) {
				Database.screenXYJ.layerNormalShop.layerSaleDetail.setPropertyByData(goods);
			} 
			if (Database.screenXYJ.layerNormalShop.layerGoldSaleDetail != null) {
				Database.screenXYJ.layerNormalShop.layerGoldSaleDetail.setPropertyByData(goods);
			}
		}
		
		if (Database.screenXYJ.layerMysticalSace != null) {
			if (Database.screenXYJ.layerMysticalSace.layerSaleDetail != null) {
				Database.screenXYJ.layerMysticalSace.layerSaleDetail.setPropertyByData(goods);
			}
		}
	}
	
	/**
	 * Binds the choose layer to layer first, then sets its message lines; each half creates the
	 * layer if needed.
	 */
	public static void openCustomChoose(LComponent layer, String ...message) {
		openCustomChoose(layer);
		setCustomChooseInfo(message);
	}
	
	/**
	 * Creates the choose layer centered on first use and sets its messages without changing its
	 * visibility.
	 */
	public static void setCustomChooseInfo(String ...message) {
		if (Database.screenXYJ != null) {
			
			if (Database.screenXYJ.layerCustomChoose == null) {
				Database.screenXYJ.layerCustomChoose = new CustomChooseLayer();
				Database.screenXYJ.centerOn(Database.screenXYJ.layerCustomChoose);
			} 
			
			Database.screenXYJ.layerCustomChoose.setMessage(message);
		}
	}
	
	/**
	 * Shows the choose layer for component c; a null c does nothing, so the layer stays as it was.
	 */
	public static void openCustomChoose(LComponent c) {
		if (Database.screenXYJ != null) {
			if (c != null) {
				if (Database.screenXYJ.layerCustomChoose == null) {
					Database.screenXYJ.layerCustomChoose = new CustomChooseLayer();
					Database.screenXYJ.centerOn(Database.screenXYJ.layerCustomChoose);
				} 
				Database.screenXYJ.layerCustomChoose.setVisible(true);
				Database.screenXYJ.layerCustomChoose.setActionComponent(c);
			}
		}
	}
	
	/**
	 * Confirm bound to c with a message; setCustomConfirmInfo makes it visible even when c is
	 * null.
	 */
	public static void openCustomConfirm(LComponent c, String message) {
		openCustomConfirm(c);
		setCustomConfirmInfo(message);
	}
	
	/**
	 * Shows the confirm layer as it is, keeping its current message, type and action component.
	 */
	public static void openCustomNoChange() {
		KkScreen screen = getActionScreen();
		if (screen != null) {
			if (screen.layerCustomConfirm == null) {
				screen.layerCustomConfirm = new CustomConfirmLayer(361, 150, screen);
				screen.centerOn(screen.layerCustomConfirm);
			} 
			screen.layerCustomConfirm.setVisible(true);
		
		}
	}
	
	public static void goMainCity() {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null) {
			System.out.println("服务端推送回城！！！");
			// Locked on cityLodingSyn so this setup does not interleave with other code holding
			// that lock; during a fight the request is ignored and isNeedGoCity keeps its value.
			synchronized (Database.cityLodingSyn) {
				if (!Database.fighting) {
					xyjScreen.layerCityLoading = null;
					// Monster actions are removed, and both boss layers are disposed and set to
					// null, before loading starts.
					ActionDrawer.removeMosterAction();
					if (null != xyjScreen.layerFinalBossEctp) {
						xyjScreen.layerFinalBossEctp.dispose();
						xyjScreen.layerFinalBossEctp = null;
					}
					
					if (null != xyjScreen.layerBangPaiBoss) {
						xyjScreen.layerBangPaiBoss.dispose();
						xyjScreen.layerBangPaiBoss = null;
					}
					
					Database.isGoCity = true;
					// Cleared again right before the check, so a fresh full-screen loading layer
					// is built here each time, with -1 and true as its last arguments.
					xyjScreen.layerCityLoading = null;
					if (xyjScreen.layerCityLoading == null) {
						xyjScreen.layerCityLoading = new CityLoadingLayer(xyjScreen, xyjScreen.getWidth(), xyjScreen.getHeight(), (short)-1, true);
						xyjScreen.add(xyjScreen.layerCityLoading);
						xyjScreen.layerCityLoading.setLocation(0, 0);
						xyjScreen.setFullComponent(xyjScreen.layerCityLoading, true);
						//停止走路
						Database.me.stop();
					}
					// isGoCity is set above and isNeedGoCity cleared here, after the loading layer
					// is in place; the guide task button is refreshed last.
					Database.isNeedGoCity = false;
					
					GuideLayer.changeGuidTaskButton();
				}
			}
		}
	}
	
	/**
	 * The game screen takes priority over the login screen, and the result is null when neither
	 * exists; the confirm helpers use this so dialogs also work on the login screen.
	 */
	public static KkScreen getActionScreen() {
		KkScreen screen = null;
		if (Database.screenXYJ != null) {
			screen = Database.screenXYJ;
		} else if (Database.screenLogin != null) {
			screen = Database.screenLogin;
		}
		return screen;
	}
	
	/**
	 * Creates the confirm layer, 361 by 150 and centered, on first use. It is made visible only
	 * for a non-null c, but the action component is always replaced, so passing null also unbinds
	 * the previous one.
	 */
	public static void openCustomConfirm(LComponent c) {
		KkScreen screen = getActionScreen();
		if (screen != null) {
			if (screen.layerCustomConfirm == null) {
				screen.layerCustomConfirm = new CustomConfirmLayer(361, 150, screen);
				screen.centerOn(screen.layerCustomConfirm);
			} 
			
			if (c != null) {
				screen.layerCustomConfirm.setVisible(true);
			}
			screen.layerCustomConfirm.setActionComponent(c);
		}
	}
	
	/**
	 * Appends to the tips layer rather than replacing its text, so repeated calls accumulate
	 * messages.
	 */
	public static void openCustomTips(String message) {
		if (Database.screenXYJ != null) {
			if (Database.screenXYJ.layerCustomTips == null) {
				Database.screenXYJ.layerCustomTips = new CustomTipsLayer();
				Database.screenXYJ.centerOn(Database.screenXYJ.layerCustomTips);
			}
			Database.screenXYJ.layerCustomTips.setVisible(true);
			Database.screenXYJ.layerCustomTips.appendMessage(message);
		}
	}
	
	/**
	 * Like openCustomTips, but the notice layer sits horizontally centered 70 pixels from the top,
	 * placed only when first created.
	 */
	public static void openCustomAllNotice(String message) {
		if (Database.screenXYJ != null) {
			if (Database.screenXYJ.layerCustomAllNotice == null) {
				Database.screenXYJ.layerCustomAllNotice = new CustomAllNoticeLayer();
				Database.screenXYJ.layerCustomAllNotice.setLocation((Database.screenXYJ.getWidth() - Database.screenXYJ.layerCustomAllNotice.getWidth()) / 2, 70);
			}
			Database.screenXYJ.layerCustomAllNotice.setVisible(true);
			Database.screenXYJ.layerCustomAllNotice.appendMessage(message);
		}
	}
	
	/**
	 * Replaces the system notice text and shows it, creating the centered layer on first use.
	 */
	public static void openSystemNotice(String message, String title) {
		if (Database.screenXYJ != null) {
			if (Database.screenXYJ.layerSystemNotice == null) {
				Database.screenXYJ.layerSystemNotice = new SystemNoticeLayer();
				Database.screenXYJ.centerOn(Database.screenXYJ.layerSystemNotice);
			}
			Database.screenXYJ.layerSystemNotice.setVisible(true);
			Database.screenXYJ.layerSystemNotice.setMessage(message);
		}
	}
	
	/**
	 * Sets the confirm message and always makes the layer visible, whatever its action component.
	 */
	public static void setCustomConfirmInfo(String message) {
		KkScreen screen = getActionScreen();
		if (screen != null) {
			if (screen.layerCustomConfirm == null) {
				screen.layerCustomConfirm = new CustomConfirmLayer(361, 150, screen);
				screen.centerOn(screen.layerCustomConfirm);
			} 
			screen.layerCustomConfirm.setVisible(true);
			screen.layerCustomConfirm.setMessage(message);
		}
	}
	
	/**
	 * Only onClickType 1 is handled: it asks the game screen whether the confirm button was
	 * clicked, with false as onClick's second argument. Any other type, or no game screen, gives
	 * false; the confirm layer must already exist.
	 */
	public static boolean isOnclickConfrmButton(byte onClickType) {
		boolean result = false;
		KkScreen screen = getActionScreen();
		if (screen != null && Database.screenXYJ != null) {
			if (onClickType == 1) {
				if (Database.screenXYJ.onClick(screen.layerCustomConfirm.buttonConfirm,false)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Type-driven confirm: the action component is cleared and the layer recentred on every call,
	 * then message and type are set. The helpers below pass fixed pairs, such as 8 for a full
	 * backpack and 2 for missing gold.
	 */
	public static void openCustomConfirm(String message, int type) {
		KkScreen screen = getActionScreen();
		if (screen != null) {
			if (screen.layerCustomConfirm == null) {
				screen.layerCustomConfirm = new CustomConfirmLayer(361, 150, screen);
			} 
			
			screen.centerOn(screen.layerCustomConfirm);
			
			screen.layerCustomConfirm.setActionComponent(null);
			screen.layerCustomConfirm.setVisible(true);
			screen.layerCustomConfirm.setMessage(message);
			screen.layerCustomConfirm.setType(type);
		}
	}
	
	/**
	 * Toggles the confirm layer's tips part and shows the layer.
	 */
	public static void openCustomConfirmTips(boolean tipsVisible) {
		KkScreen screen = getActionScreen();
		if (screen != null) {
			if (screen.layerCustomConfirm == null) {
				screen.layerCustomConfirm = new CustomConfirmLayer(361, 150, screen);
				screen.centerOn(screen.layerCustomConfirm);
			} 
			
			screen.layerCustomConfirm.setVisible(true);
			screen.layerCustomConfirm.setTipsVisible(tipsVisible);
		}
	}
	
	/**
	 * Each step reuses the layer created by the first, and the tips visibility is set last.
	 */
	public static void openCustomConfirm(LComponent c, String message, boolean tipsVisible) {
		openCustomConfirm(c);
		setCustomConfirmInfo(message);
		openCustomConfirmTips(tipsVisible);
	}
	
	
	/**
	 * 背包已满
	 */
	public static void packsackIsFull() {
		openCustomConfirm("背包已满！是否清理背包？", 8);
	}
	
	/**
	 * 铜钱不足
	 */
	public static void noEnoughMoney() {
		
		// Guide button 7 decides the wording, the longer message being used only when it is
		// present; the confirm type is 1 either way. changeGuideButtonStatus uses the same button
		// to show the gather-money node.
		if (GuideButton.isContain((byte) 7)) {
			openCustomConfirm("铜钱不足，是否使用聚宝袋？", 1);
		} else {
			openCustomConfirm("铜钱不足", 1);
		}
		
	}
	
	/**
	 * 关掉所有层
	 */
	public static void closeAllLayer() {
		// After the layers close, the game screen's full-screen component is reset to none.
		LayerUtils.closeAllLeaveFullScreen();
		if (Database.screenXYJ != null) {
			Database.screenXYJ.setFullComponent(null, false);
		}
	}
	
	/**
	 * 元宝不足
	 */
	public static void noEnoughGold() {
		openCustomConfirm("元宝不足，是否进行元宝充值？", 2);
	}
	
	/**
	 * 购买活力的confirm
	 */
	public static void buyTiLiConfirm() {
		openCustomConfirm("是否花费20元宝购买20点活力?", 7);
	}

	/**
	 * Shows the message with type 4, then closes the client and resets sessionId to 1.
	 */
	public static void reLoginConfirm(String message) {
		openCustomConfirm(message, 4);
		Game.closeCurrentClient();
		Database.sessionId = 1;
	}
	
	public static void noEnoughHuoliConfirm() {
		openCustomConfirm("活力不足，是否花费20元宝购买20点活力？", 3);
	}
	
	/**
	 * Closes the client and resets sessionId before showing the type 5 network dialog, the reverse
	 * order of reLoginConfirm.
	 */
	public static void cantConnectNetworkConfirm() {
		Game.closeCurrentClient();
		Database.sessionId = 1;
		openCustomConfirm("网络无法连接，是否打开网络？", 5);
	}
	
	/**
	 * Opens the type 6 dialog, then stores goodsId on the game screen's confirm layer; since
	 * getActionScreen may have picked the login screen, the game screen must exist.
	 */
	public static void showGoodsToOtherConfirm(int goodsId) {
		openCustomConfirm("展示物品需花费10000铜钱，是否展示？", 6);
		Database.screenXYJ.layerCustomConfirm.setGoodsId(goodsId);
	}
	
	
	/**
	 * 显示确认框
	 * @param message
	 */
	public static void openCustomConfirm(String message, int x, int y, int type) {
		// Positive x and y place the dialog there; zero or negative in either falls back to
		// centering. Unlike the type-only overload, the action component is left unchanged.
		KkScreen screen = getActionScreen();
		if (screen != null) {
			if (screen.layerCustomConfirm == null) {
				screen.layerCustomConfirm = new CustomConfirmLayer(361, 150, screen);
			} 
			
			if (x > 0 && y > 0) {
				screen.layerCustomConfirm.setLocation(x, y);
			} else {
				screen.centerOn(screen.layerCustomConfirm);
			}
			
			screen.layerCustomConfirm.setVisible(true);
			screen.layerCustomConfirm.setMessage(message);
			screen.layerCustomConfirm.setType(type);
		}
	}
	
	/**
	 * 获取角色头像
	 */
	public static LImage getRoleHead() {
		LImage roleHead = null;
		// Chooses the head image by profession 0 to 3; professions 1 to 3 come from getImage,
		// while profession 0 and any unknown profession share the same getForeImage image.
		switch(Database.me.profession) {
			case 0:{
				roleHead = Images.getInstance().getForeImage(5);
				break;
			}
			case 1:{
				roleHead = Images.getInstance().getImage(27);
				break;
			}
			case 2:{
				roleHead = Images.getInstance().getImage(31);
				break;
			}
			case 3:{
				roleHead = Images.getInstance().getImage(29);
				break;
			}
			default: {
				roleHead = Images.getInstance().getForeImage(5);
				break;
			}
		}
		
		return roleHead;
	}
	
	/**
	 * 获取角色人物图
	 */
	public static LImage getRoleRenWu() {
		LImage roleHead = null;
		// Same profession mapping for the full-figure image; unknown professions fall back to
		// image 0, like profession 0.
		switch(Database.me.profession) {
			case 0:{
				roleHead = Images.getInstance().getImage(0);
				break;
			}
			case 1:{
				roleHead = Images.getInstance().getImage(26);
				break;
			}
			case 2:{
				roleHead = Images.getInstance().getImage(30);
				break;
			}
			case 3:{
				roleHead = Images.getInstance().getImage(28);
				break;
			}
			default: {
				roleHead = Images.getInstance().getImage(0);
				break;
			}
		}
		return roleHead;
	}
	
	/**
	 * 打开系统中的网络连接选项
	 */
	public static void openConnectActivity() {
		// The action string is Android's wireless settings screen, started from the host activity.
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		Database.activity.getActivity().startActivity(intent);
	}
	
	/**
	 * 跨天时重置数据
	 */
	public static void changeDataByTomorrow() {
		
		// Daily prize data is reset on every call; daily list data is reloaded through commands
		// 106 and 107 only when the assist layer is open, and otherwise the cached list is
		// cleared.
		KkDailyPriseNode.resetData();

		if (Database.screenXYJ != null && Database.screenXYJ.layerAssist != null) {
			CommandUtils.operate106CMD((byte) 2);
			CommandUtils.operate107CMD((byte) 2);
		} else {
			KkDailyNode.allDailyData.clear();
		}
		
		//清除英雄副本数据
		EctypeMultiSelectNode.clearHeroEctypeData();
		
		//改变酒馆的状态
		TavernLayer.changeByOtherDay();
		
		// Only open layers trigger the extra reload commands: 124 for the precious-king layer and
		// 152 for pets.
		if (Database.screenXYJ != null) {
			if (Database.screenXYJ.layerPreciousKing != null) {
				CommandUtils.operate124CMD((byte) 0);
			}
			
			if (Database.screenXYJ.layerPet != null) {
				//重新加载宠物的数据
				CommandUtils.operate152CMD((byte) 2);
			}
		}
		
		
		
	}
	
	/**
	 * 改变按钮状态
	 * @param open
	 */
	public synchronized static void changeGuideButtonStatus(boolean open) {
		// synchronized on the class like removeParnterAction, so the two bodies never run at the
		// same time.
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null) {
			if (xyjScreen.layerHor != null) {
				xyjScreen.layerHor.updateButtonPosition();
			}
			//更新按钮位置
			if (xyjScreen.layerVer != null) {
				xyjScreen.layerVer.updateButtonPosition();
			}
			
			if (xyjScreen.layerGuide != null) {
				xyjScreen.layerGuide.updateButtonPosition();
			}
			
			// Outside instances, guide button 7 reveals the gather-money node, and open reopens
			// the control menu if it is closed; inside an instance neither happens, and the node
			// is not hidden here.
			if (!XYJScreen.isInEctype()) {
				if (GuideButton.isContain((byte) 7)) {
					xyjScreen.gatherMoneyNode.setVisible(true);
				}
				
				if (open && xyjScreen.isCloseControlMenu) {
					xyjScreen.openControlMenu();
				}
			}
			
		}
		
	}
	
	/**
	 * Default form refreshes button positions without reopening the menu.
	 */
	public static void changeGuideButtonStatus() {
		changeGuideButtonStatus(false);
	}
	
	/**
	 * 伙伴信息变化时刷新背包
	 */
	public static void changeStatusByParnterInfo() {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null) {
			if (xyjScreen.layerPacksack != null) {
				xyjScreen.layerPacksack.changeMessage(true);
			}
		}
	}
	
	/**
	 * 发送系统设置信息
	 */
	public static void sendSystemSetInfo() {
		// Sends the three settings flags asynchronously as request 105, in the order music, screen
		// role, chat info.
		Game.asynReq(105, new Object[] {
				Database.isMusicOpen, Database.isScreenRoleOpen, Database.isChatInfoOpen
		});
	}
	
	/**
	 * 释放图片
	 * @param img
	 */
	public static LImage disposeLImage(LImage img) {
		// Always returns null; callers assign the result back, as in img = disposeLImage(img),
		// since clearing the parameter does not clear their variable.
		if (img != null) {
			img.dispose();
			img = null;
		}
		return img;
	}
	
	/**
	 * 释放图片数组
	 * @param images
	 */
	public static LImage[] disposeLImages(LImage[]images) {
		if (images != null) {
			// Each element is disposed and its slot nulled in the caller's array, and null is
			// returned for the array itself.
			for (int k = 0; k < images.length; k++) {
				images[k] = disposeLImage(images[k]);
			}
			images = null;
		}
		return images;
	}
	
	/**
	 * 只要一个为空就返回true
	 * @param impls
	 */
	public static boolean isOneNull(LImage ...impls) {
		// A null array counts as containing a null and returns true, while an empty array returns
		// false; an image without a bitmap also counts as null.
		boolean result = true;
		if (impls != null) {
			result = false;
			for (int k = 0; k < impls.length; k ++) {
				if (impls[k] == null || impls[k].getBitmap() == null) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public static void setAllNull(LImage ...images) {
		disposeLImages(images);
	}
	
	/**
	 * 战斗结束后重置副本图片
	 */
	public static void disposeAfterFight() {
		ImagesPacksack.getInstance().setEctypeImage(40);
		ImagesPacksack.getInstance().setEctypeImage(38);
		ImagesPacksack.getInstance().setEctypeImage(39);
		
		ImagesPacksack.getInstance().setEctypeImage(45);
		ImagesPacksack.getInstance().setEctypeImage(43);
		ImagesPacksack.getInstance().setEctypeImage(44);
	}
	
	public static void changeGiftStatus(boolean isCanGet) {
		// The gift flag lives on a GuideButton stored under key -3, created on first use.
		GuideButton button = GuideButton.buttonMap.get((byte) -3);
		if (button == null) {
			button = new GuideButton();
			
			GuideButton.buttonMap.put((byte) -3, button);
		}
		
		button.isCanGet = isCanGet;
	}
	
	public static boolean isStringEmpty(String str) {
		boolean result = false;
		// Empty means null or zero length, so a string of spaces is not empty.
		if (str == null || str.length() == 0) {
			result = true;
		}
		return result;
	}
	
	
	public static void showOfflineWait() {
		// Passing null resolves to the LComponent-and-message overload; the confirm still appears
		// because setCustomConfirmInfo shows it, and the wait node is shown alongside.
		openCustomConfirm(null , "断线重连中，请稍后...");
		showWait();
	}
	
	public static void showOfflineSuccessConnect() {
		// Same dialog path as the wait message, then the wait node is hidden.
		openCustomConfirm(null , "连接成功，继续踏上您的斗神之路吧！");
		hideWait();
	}
	
	public static void showReboot(String message) {
		// Type 9 confirm with the caller's text.
		openCustomConfirm(message, 9);
	}
	
	public static void showWait() {
		// Does nothing until waitSynNode exists.
		if (Database.waitSynNode != null) {
			Database.waitSynNode.setVisible(true);
		}
	}
	
	public static void hideWait() {
		if (Database.waitSynNode != null) {
			Database.waitSynNode.setVisible(false);
		}
	}
	
	/**
	 * 全屏幕可触控节点
	 * @param comp
	 * @param fullScreenTouched
	 */
	public static void setFullComponent(LContainer comp, boolean fullScreenTouched) {
		// Forwards to the game screen; ignored when only the login screen exists.
		if (Database.screenXYJ != null) {
			Database.screenXYJ.setFullComponent(comp, fullScreenTouched);
		}
	}
	
}
