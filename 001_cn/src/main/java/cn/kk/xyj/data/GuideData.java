/*
 * Tracks which beginner guides are still pending and starts them. guiderMap holds the pending
 * guides, keyed by guide id. newGuideAll and newGuideByResp ask Database.screenXYJ to open a guide
 * layer and drop the entry once that succeeds; setGuideFinished reports a guide as done to the
 * server and drops it too. Each guide's progress sits in a static guideStep on its layer class:
 * getGuideStepById reads it, saveStepById stores one "id,step" pair per user, and readSavedGuide
 * restores it once. clearAllGuideStep resets the map, every layer instance held here and every
 * step counter.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.xyj.layer.GdAppointLayer;
import cn.kk.xyj.layer.GdAssistLayer;
import cn.kk.xyj.layer.GdAutoFindRoadLayer;
import cn.kk.xyj.layer.GdBangPaiLayer;
import cn.kk.xyj.layer.GdChatLayer;
import cn.kk.xyj.layer.GdDanYaoCombLayer;
import cn.kk.xyj.layer.GdDujieLayer;
import cn.kk.xyj.layer.GdEquipLayer;
import cn.kk.xyj.layer.GdFosterLayer;
import cn.kk.xyj.layer.GdFuYuanLayer;
import cn.kk.xyj.layer.GdGatherMoneyLayer;
import cn.kk.xyj.layer.GdHeroFuBenLayer;
import cn.kk.xyj.layer.GdHorseLayer;
import cn.kk.xyj.layer.GdInLayLayer;
import cn.kk.xyj.layer.GdInvtPartnerLayer;
import cn.kk.xyj.layer.GdJJChangLayer;
import cn.kk.xyj.layer.GdJingYingLayer;
import cn.kk.xyj.layer.GdJiuGuanLayer;
import cn.kk.xyj.layer.GdLandlordLayer;
import cn.kk.xyj.layer.GdMiBaoLayer;
import cn.kk.xyj.layer.GdPetLayer;
import cn.kk.xyj.layer.GdPosMethodLayer;
import cn.kk.xyj.layer.GdQishuLayer;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdRolePropLayer;
import cn.kk.xyj.layer.GdSharedLayer;
import cn.kk.xyj.layer.GdSkyTowerLayer;
import cn.kk.xyj.layer.GdStrategyLayer;
import cn.kk.xyj.layer.GdStrenCDLayer;
import cn.kk.xyj.layer.GdStrenthenLayer;
import cn.kk.xyj.layer.GdSubsidyLayer;
import cn.kk.xyj.layer.GdSweepLayer;
import cn.kk.xyj.layer.GdTaskLayer;
import cn.kk.xyj.layer.GdTiLiLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdWorldLayer;
import cn.kk.xyj.layer.GdXiLianLayer;
import cn.kk.xyj.layer.GdXiWuLayer;
import cn.kk.xyj.layer.GdXiuXianLayer;
import cn.kk.xyj.layer.GdYaBiaoLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GuideData {
	/**
	 * Pending guides, keyed by the guide id boxed as a Byte; a key being present is what
	 * isNeedGuideById and isHaveGuide test. newGuideAll locks on this map while it iterates, but
	 * the other methods read and remove without that lock.
	 */
	public static Map<Byte, GuideData> guiderMap = new HashMap<Byte, GuideData>();
	/**
	 * Pure red as an RGB LColor.
	 */
	public static final LColor rectColor = new LColor(255, 0, 0);
	/**
	 * Blocks newGuideByResp from starting a guide while true; clearAllGuideStep resets it, and
	 * nothing in this class sets it to true.
	 */
	public static boolean isGuiding = false;
	
	/**
	 * Static references to the live guide layers; clearAllGuideStep calls setFinished on each one
	 * that is non-null, so a layer needs to be stored here to be reset.
	 */
	public static GdAutoFindRoadLayer layerGdAotuFindRoad;
	//任务引导层
	public static GdTaskLayer layerGdTask;
	//装备点击弹出框
	public static GdEquipLayer layerGdEquip;
	//人物主界面
	public static GdRolePropLayer layerGdRoleProp;
	//小攻略分页的攻略层
	public static GdStrategyLayer layerGdStrategy;
	//强化层
	public static GdStrenthenLayer layerGdstrenthen;
	//强化CD层
	public static GdStrenCDLayer layerGdstrenCD;
	//奇术层
	public static GdQishuLayer layerGdQishu;
	//聊天层
	public static GdChatLayer layerGdChat;
	//邀请伙伴
	public static GdInvtPartnerLayer layerGdInvtPartener;
	//易经卦象，九宫点阵，奇门八卦，三卦配送，排兵布阵，洗系统
	public static GdPosMethodLayer layerGdPosMethod;
	//洗髓升级界面
	public static GdXiWuLayer layerGdXiWu;
	//弟子资质界面
	public static GdFosterLayer layerGdFoster;
	//世界地图界面
	public static GdWorldLayer layerGdWorld;
	//彩票界面
	public static GdGatherMoneyLayer layerGdGatherMoney;
	//点将预招募界面
	public static GdAppointLayer layerGdAppoint;
	//问道培育
	public static GdXiuXianLayer layerGdWenDao;
	//继承弟子秘宝开启层
	public static GdMiBaoLayer layerGdMiBao;
	//组队丹药合成层
	public static GdDanYaoCombLayer layerGdDanYaoComb;
	//九九鹤阵
	public static GdJJChangLayer layerGdJJChang;
	//监狱探监和合成符升级
	public static GdJiuGuanLayer layerGdJiuGuan;
	//体力购买和滚服豪礼
	public static GdTiLiLayer layerGdTiLi;
	//英雄副本层
	public static GdHeroFuBenLayer layerGdHeroFuBen;
	//扫荡界面
	public static GdSweepLayer layerGdSweep;
	// 助阵界面
	public static GdAssistLayer layerGdAssist;
	//心得界面
	public static GdXiLianLayer layerGdXiLian;
	//成仙界面
	public static GdToBeGodLayer layerGdToBeGod;
	//镶嵌界面
	public static GdInLayLayer layerGdInLay;
	//政务补助
	public static GdSubsidyLayer layerGdSubsidy;
	//帮派
	public static GdBangPaiLayer layerGdBangPai;
	//精英巡游
	public static GdJingYingLayer layerGdJingYing;
	//地主
	public static GdLandlordLayer layerGdLandlord;
	//SkyTower
	public static GdSkyTowerLayer layerGdSkyTower;
	//运镖
	public static GdYaBiaoLayer layerGdYaBiao;
	//网络好礼
	public static GdSharedLayer layerGdShared; 
	// 求缘
	public static GdQiuLKLayer layerGdQiuLk;
	//妖宠
	public static GdPetLayer layerGdPet;
	//复原撒香袋
	public static GdFuYuanLayer layerGdFuYuan;
	//坐骑
	public static GdHorseLayer layerGdHorse;
	//渡劫
	public static GdDujieLayer layerGdDujie;
	/**
	 * Guide id of this entry; newGuideAll reads it from the map value rather than from the key.
	 */
	public byte id;
	
	/**
	 * Returns false for every id, so callers always see a guide as unfinished.
	 */
	public static boolean getGuideIsFinished(int id) {
		return false;
	}

	// 发送指引完成的命令
	public static void setGuideFinished(int id) {
		// The server is told first, then the local entry is removed; the cast keeps only the low
		// byte of id, the same width as the map key.
		CommandUtils.operate102CMD((byte) 2, (byte) id);
		guiderMap.remove(new Byte((byte) id));
	}

	public static boolean isHaveGuide() {
		return guiderMap.size() > 0;
	}

	/**
	 * The byte is boxed so the lookup matches the Byte keys of guiderMap.
	 */
	public static boolean isNeedGuideById(byte id) {
		return guiderMap.get(new Byte(id)) != null;
	}

	/**
	 * Starts at most one guide per call: the loop breaks after the first guide it opens, or after
	 * the first id 4 or 24, which is removed and reported finished without being shown.
	 */
	public static void newGuideAll() {
		// Holding the map's lock keeps other code that also synchronizes on guiderMap out during
		// the iteration and removals below.
		synchronized (guiderMap) {
			// 读取上储存的指引id步数
			readSavedGuide();
			Set<Byte> set = guiderMap.keySet();
			for (Iterator<Byte> iterator = set.iterator(); iterator.hasNext();) {
				Byte key = iterator.next();
				GuideData tmp = GuideData.guiderMap.get(key);
				if (tmp.id == 4 || tmp.id == 24) {
					// Each removal is followed by a break, so the iterator is never advanced after
					// the map has changed; setGuideFinished's own remove then finds nothing left
					// to remove.
					GuideData.guiderMap.remove(key);
					GuideData.setGuideFinished(tmp.id);
					break;
				}
				if (tmp == null || Database.screenXYJ == null || tmp.id == 4)
					continue;
				// Before a guide opens, the current status action is stopped, touches are handled
				// again, and every layer except the full-screen ones is closed, so the guide layer
				// opens on a clean screen.
				StatusUtils.stopMe();
				Database.screenXYJ.isTouchNoDealWith = false;
				LayerUtils.closeAllLeaveFullScreen();
				// The entry is removed only if the screen reports that the guide layer opened; on
				// false the loop moves on and tries the next pending guide.
				if (Database.screenXYJ.newUserGuideLayer(tmp.id)) {
					LayerUtils.closeAllLeaveFullScreen();
					GuideData.guiderMap.remove(key);
					break;
				}
			}
		}
	}

	/**
	 * Stores the pair under the key username + "guide_data" as "id,step". Ids that
	 * getGuideStepById does not map are stored with step -1, for example "19,-1".
	 */
	public void saveStepById(byte id) {
		int step = GuideData.getGuideStepById(id);
		Database.shareOperate.submitStringToShare(Database.username + "guide_data", id + "," + step);
	}

	/**
	 * Cached values from readSavedGuide; -1 in both means nothing has been loaded or the saved
	 * value was discarded.
	 */
	private static byte idSaved = -1;
	private static int stepSaved = -1;

	@SuppressWarnings("static-access")
	public static void readSavedGuide() {
		// Runs once: as soon as either cached value is set, later calls return without reading
		// storage again.
		if (idSaved != -1 || stepSaved != -1)
			return;
		String stepStr = Database.shareOperate.getStringFormShare(Database.username + "guide_data", "");
		String tmp[] = stepStr.split(",");
		// An empty string means nothing was saved, so the split result is ignored; otherwise the
		// stored text must be "byte,int" or the parse throws.
		if (!"".equals(stepStr)) {
			GuideData.setIdSaved(Byte.parseByte(tmp[0]));
			GuideData.setStepSaved(Integer.parseInt(tmp[1]));
			// Only guide 1 is adjusted; any other id keeps its saved values but is not copied into
			// its layer.
			switch (GuideData.getIdSaved()) {
			case 1:
				// Guide 1's saved step is moved back to a restart point: below 4 it is discarded,
				// 4 to 6 becomes 4, 7 stays 7, and 8 or more is discarded. For example, "1,5"
				// restores step 4 into GdTaskLayer.guideStep.
				if (GuideData.stepSaved < 4) {
					GuideData.setIdSaved((byte) -1);
					GuideData.setStepSaved(-1);
				} else if (stepSaved < 7) {
					GuideData.setStepSaved(4);
				} else if (stepSaved < 8) {
					GuideData.setStepSaved(7);
				} else {
					GuideData.setIdSaved((byte) -1);
					GuideData.setStepSaved(-1);
				}
				// A discarded value sets both caches back to -1, so the next call reads storage
				// again.
				if (GuideData.stepSaved > -1)
					GdTaskLayer.guideStep = GuideData.getStepSaved();
				break;
			}
		}
	}

	/**
	 * Maps a guide id to the static step counter of its layer class; ids 19, 24 and anything not
	 * listed give -1.
	 */
	public static int getGuideStepById(int id) {
		int step = -1;
		switch (id) {
		case 1:
			step = GdTaskLayer.guideStep;
			break;
		case 2:
			step = GdAutoFindRoadLayer.guideStep;
			break;
		case 3:
			step = GdEquipLayer.guideStep;
			break;
		case 4:
			step = GdRolePropLayer.guideStep;
			break;
		case 5:
			step = GdStrategyLayer.guideStep;
			break;
		case 6:
			step = GdStrenthenLayer.guideStep;
			break;
		case 7:
			step = GdStrenCDLayer.guideStep;
			break;
		case 8:
			step = GdQishuLayer.guideStep;
			break;
		case 9:
			step = GdChatLayer.guideStep;
			break;
		case 10:
			step = GdInvtPartnerLayer.guideStep;
			break;
		case 11:
			step = GdPosMethodLayer.guideStep;
			break;
		case 12:
			step = GdXiWuLayer.guideStep;
			break;
		case 13:
			step = GdFosterLayer.guideStep;
			break;
		case 14:
			step = GdWorldLayer.guideStep;
			break;
		case 15:
			step = GdGatherMoneyLayer.guideStep;
			break;
		case 16:
			step = GdAppointLayer.guideStep;
			break;
		case 17:
			step = GdXiuXianLayer.guideStep;
			break;
		case 18:
			step = GdMiBaoLayer.guideStep;
			break;
		case 20:
			step = GdJJChangLayer.guideStep;
			break;
		case 21:
			step = GdJiuGuanLayer.guideStep;
			break;
		case 22:
			step = GdTiLiLayer.guideStep;
			break;
		case 23:
			step = GdHeroFuBenLayer.guideStep;
			break;
		case 25:
			step = GdSweepLayer.guideStep;
			break;
		default:
			break;
		}
		return step;
	}

	public static void setIdSaved(byte idSaved) {
		GuideData.idSaved = idSaved;
	}

	public static byte getIdSaved() {
		return idSaved;
	}

	public static void setStepSaved(int stepSaved) {
		GuideData.stepSaved = stepSaved;
	}

	public static int getStepSaved() {
		return stepSaved;
	}

	/**
	 * Returns the id stored under the key's low byte, or -1 when no guide is pending there.
	 */
	public static byte getHashGuideId(int key) {
		GuideData tmp = guiderMap.get(Byte.valueOf((byte) key));
		return tmp != null ? tmp.id : -1;
	}

	/**
	 * Opens the guide only if it is pending, a screen exists and no guide is running; on success
	 * the byte id is boxed to Byte, so the remove matches the map key.
	 */
	public void newGuideByResp(byte id) {
		if (isNeedGuideById(id) && Database.screenXYJ != null && !isGuiding) {
			if (Database.screenXYJ.newUserGuideLayer(id)) {
				guiderMap.remove(id);
			}
		}
	}

	/**
	 * Each layer's setFinished runs first and every static guideStep is then set to 0, so the
	 * counters end at 0 whatever setFinished left in them.
	 */
	public static void clearAllGuideStep() {
		isGuiding = false;
		// 清除hashmap
		guiderMap.clear();
		// 清除每个layer里面的指引步数
		if (layerGdAotuFindRoad != null)
			layerGdAotuFindRoad.setFinished();
		if (layerGdEquip != null)
			layerGdEquip.setFinished();
		if (layerGdRoleProp != null)
			layerGdRoleProp.setFinished();
		if (layerGdStrategy != null)
			layerGdStrategy.setFinished();
		if (layerGdstrenthen != null)
			layerGdstrenthen.setFinished();
		if (layerGdstrenCD != null)
			layerGdstrenCD.setFinished();
		if (layerGdQishu != null)
			layerGdQishu.setFinished();
		if (layerGdChat != null)
			layerGdChat.setFinished();
		if (layerGdInvtPartener != null)
			layerGdInvtPartener.setFinished();
		if (layerGdPosMethod != null)
			layerGdPosMethod.setFinished();
		if (layerGdXiWu != null)
			layerGdXiWu.setFinished();
		if (layerGdFoster != null)
			layerGdFoster.setFinished();
		if (layerGdWorld != null)
			layerGdWorld.setFinished();
		if (layerGdGatherMoney != null)
			layerGdGatherMoney.setFinished();
		if (layerGdAppoint != null)
			layerGdAppoint.setFinished();
		if (layerGdWenDao != null)
			layerGdWenDao.setFinished();
		if (layerGdMiBao != null)
			layerGdMiBao.setFinished();
		if (layerGdDanYaoComb != null)
			layerGdDanYaoComb.setFinished();
		if (layerGdJJChang != null)
			layerGdJJChang.setFinished();
		if (layerGdJiuGuan != null)
			layerGdJiuGuan.setFinished();
		if (layerGdTiLi != null)
			layerGdTiLi.setFinished();
		if (layerGdHeroFuBen != null)
			layerGdHeroFuBen.setFinished();
		if (layerGdSweep != null)
			layerGdSweep.setFinished();
		if (layerGdAssist != null)
		    layerGdAssist.setFinished();
		if (layerGdXiLian != null)
			layerGdXiLian.setFinished();
		if (layerGdToBeGod != null)
			layerGdToBeGod.setFinished();
		if (layerGdInLay!=null)
			layerGdInLay.setFinished();
		if(layerGdSubsidy!=null)
			layerGdSubsidy.setFinished();
		if(layerGdBangPai!=null)
			layerGdBangPai.setFinished();
		if(layerGdJingYing!=null)
			layerGdJingYing.setFinished();
		if(layerGdLandlord != null){
		    layerGdLandlord.setFinished();
		}
		if(layerGdYaBiao != null){
			layerGdYaBiao.setFinished();
		}
		// The shared-gift layer is not finished here; its reference is cleared instead.
		if(layerGdShared!=null){
			layerGdShared = null;
		}
		if(layerGdQiuLk!=null){
			layerGdQiuLk.setFinished();
		}
		if (layerGdPet!=null)
		{
			layerGdPet.setFinished();
		}
		if (layerGdFuYuan!=null)
		{
			layerGdFuYuan.setFinished();
		}
		if (layerGdHorse!=null)
		{
			layerGdHorse.setFinished();
		}
		if (layerGdDujie!=null)
		{
			layerGdDujie.setFinished();
		}

		// 清空每个layer里面的指引静态类的当前指引步数
		GdTaskLayer.guideStep = 0;
		GdAutoFindRoadLayer.guideStep = 0;
		GdEquipLayer.guideStep = 0;
		GdRolePropLayer.guideStep = 0;
		GdStrategyLayer.guideStep = 0;
		GdStrenthenLayer.guideStep = 0;
		GdStrenCDLayer.guideStep = 0;
		GdQishuLayer.guideStep = 0;
		GdChatLayer.guideStep = 0;
		GdInvtPartnerLayer.guideStep = 0;
		GdPosMethodLayer.guideStep = 0;
		GdXiWuLayer.guideStep = 0;
		GdFosterLayer.guideStep = 0;
		GdWorldLayer.guideStep = 0;
		GdGatherMoneyLayer.guideStep = 0;
		GdAppointLayer.guideStep = 0;
		GdXiuXianLayer.guideStep = 0;
		GdMiBaoLayer.guideStep = 0;
		GdDanYaoCombLayer.guideStep = 0;
		GdJJChangLayer.guideStep = 0;
		GdJiuGuanLayer.guideStep = 0;
		GdTiLiLayer.guideStep = 0;
		GdHeroFuBenLayer.guideStep = 0;
		GdSweepLayer.guideStep = 0;
		GdAssistLayer.guideStep = 0;
		GdXiLianLayer.guideStep = 0;
		GdToBeGodLayer.guideStep = 0;
		GdInLayLayer.guideStep = 0;
		GdSubsidyLayer.guideStep=0;
		GdBangPaiLayer.guideStep=0;
		GdJingYingLayer.guideStep=0;
		GdLandlordLayer.guideStep = 0;
		GdSkyTowerLayer.guideStep = 0;
		GdYaBiaoLayer.guideStep = 0;
		GdQiuLKLayer.guideStep = 0;
		GdPetLayer.guideStep = 0;
		GdFuYuanLayer.guideStep = 0;
		GdHorseLayer.guideStep = 0;
		GdDujieLayer.guideStep = 0;
	}
}
