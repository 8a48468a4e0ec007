/*
 * Represents a character on the map: its currencies and counters, a map of partners keyed by short
 * id, and movement toward a target point each frame with its pet following. walk() is meant to be
 * called every tick; it moves the role, then calls petWalk(), and records lastWalk, which
 * getStep() uses to scale the speed of the next tick. For the player's own role, walk() also
 * scrolls XYJScreen.screenX while holding XYJScreen.screenSyn. changePartnerInfo() applies
 * server-sent attribute updates by type id, mostly to Database.me and its partners, and then
 * notifies static layers and status helpers. toPartnerArrayList() builds the display order of the
 * role and its partners that getCurrentPartnerIndex() relies on.
 */
package cn.kk.xyj;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.component.KkActivityNode;
import cn.kk.game.core.graphics.component.KkFigureRunNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleTrainsNode;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.data.DujieData;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.VipData;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.FuDiLayer;
import cn.kk.xyj.layer.FuDiMapLayer;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PetDetailLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.PetPracticeLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 角色类
 */

public class Role extends Partner implements Comparable<Role>{

	// Mapping表
	public Map<Short, Partner> mapPartner = new HashMap<Short, Partner>();
	// 银两
	public int money;
	// 水晶(元宝)
	public int gold;
	// 声望
	public int shengWang;
	// 武勋
	public int wuXing;
	// 仙魂
	public int xianHun;
	// 活力
	public short huoLi;
	// 饭卡--恢复活力
	public int mealNum;
	// 竞技场名次
	public int arenaRank;
	// 仙术碎片数
	public int xianShuPieceNum;
	// 修炼券数量
	public int xiuLianJuan;
	// 背包大小
	public short bagSize;
	// 仙术背包大小
	public byte xianShuBagSize = 8;
	// 坐骑背包大小
	public byte horseBagSize = 10;
	// 洗武背包大小
	public byte xiwuSize = 2;
	// 是否可约会
	public boolean canAppoint;
	// 约会结束时间
	public long appointTime;
	public long coldQishuTime;
	// 是否是自己
	public boolean isSelf = false;
	// VIP等级
	public byte vipLevel;
	// 帮派ID
	public int guildId;
	// 帮派职位
	public byte guildGrade;
	// 帮派名
	public String gangName;
	// 战力
	public int zhanLi;
	// 当前水晶购买数
	public int goldRecharged;

	/**
	 * Values stored in ra.actionId. walk() itself only switches between ACTION_STAND and
	 * ACTION_WALK.
	 */
	public static final byte ACTION_STAND = 0;
	public static final byte ACTION_WALK = 1;
	public static final byte ACTION_ATTACK = 2;
	public static final byte ACTION_BEATTACKED = 3;
	public static final byte ACTION_ATTACK_STAND = 4;

	/**
	 * Shared by every Role and loaded lazily: getShadow() loads role image 0 and getShadow_big()
	 * loads role image 1.
	 */
	private static Bitmap shadow = null;
	private static Bitmap shadow_big = null;
	/**
	 * Time in milliseconds of the last walk tick. getStep() scales the walk speed by the time
	 * elapsed since then.
	 */
	private long lastWalk;

	public Role() {
	}

	/**
	 * 功能描述:(角色数据对象id)
	 * 
	 * @param roleNameId
	 */
	public Role(short roleNameId) {
		// Only the animation file id is set here; position, stats and partners keep their
		// defaults.
		ra.actionFileId = roleNameId;
	}

	/**
	 * 功能描述:((xyj_client_img/animation_img)角色id，是否本身)
	 * 
	 * @param roleFileId
	 * @param isSelf
	 */
	public Role(short roleFileId, boolean isSelf) {
		this(roleFileId);
		this.isSelf = isSelf;
		// The own role starts at x 400, which is the half-screen offset walk() subtracts when
		// scrolling, so the camera starts at screenX 0.
		if (isSelf) {
			x = 400;
			y = 300;
		}
	}

	/**
	 * 功能描述:()活力+饭卡
	 * 
	 * @return
	 */
	public int getHuoLi() {
		// Meal cards count as stored vitality, for example huoLi 30 plus mealNum 5 returns 35.
		return this.huoLi + this.mealNum;
	}

	/** 改变角色的动作文件id */
	public void changeRoleActionFileId(short actionId) {
		// Swaps the animation file and then calls ra.reset(), so the new file is not played from
		// the old file's frame state.
		ra.actionFileId = actionId;
		ra.reset();
	}

	/** 停止 */
	public void stop() {
		// Zeroing the action, frame and play count puts the animation back at its first stand
		// frame.
		ra.actionId = 0;
		ra.frameId = 0;
		ra.playNumCnt = 0;

		// Making the target the current position sends the next walk() call straight into its
		// standing branch.
		targetX = x;
		targetY = y;
	}

	/** 根据现角色复制一个新的角色，将其覆盖掉原来的角色使用 */
	public void copyFromPartner(Partner partner) {
		// Copies identity, equipment, stats and icons field by field. Object-typed fields such as
		// skill are assigned by reference. Currencies, position and mapPartner are left unchanged.
		roleId = partner.roleId;
		partnerId = partner.partnerId;

		nickname = partner.nickname;

		icon = partner.icon;
		// The animation file comes from the partner's icon id, not from the partner's own
		// ra.actionFileId.
		ra.actionFileId = partner.icon;
		ra.weapon = partner.ra.weapon;

		level = partner.level;

		exp = partner.exp;
		maxExp = partner.maxExp;

		profession = partner.profession;
		hp = partner.hp;

		skillId = partner.skillId;
		skill = partner.skill;

		wuLi = partner.wuLi;
		jueJi = partner.jueJi;
		zhiLi = partner.zhiLi;

		faBao = partner.faBao;
		wuQi = partner.wuQi;
		maoZi = partner.maoZi;
		yiFu = partner.yiFu;
		jieZhi = partner.jieZhi;
		xieZi = partner.xieZi;

		faBaoName = partner.faBaoName;
		wuQiName = partner.wuQiName;
		maoZiName = partner.maoZiName;
		yiFuName = partner.yiFuName;
		jieZhiName = partner.jieZhiName;
		xieZiName = partner.xieZiName;

		faBaoIcon = partner.faBaoIcon;
		wuQiIcon = partner.wuQiIcon;
		maoZiIcon = partner.maoZiIcon;
		yiFuIcon = partner.yiFuIcon;
		jieZhiIcon = partner.jieZhiIcon;
		xieZiIcon = partner.xieZiIcon;

		yiFuEnLvl = partner.yiFuEnLvl;
		faBaoEnLvl = partner.faBaoEnLvl;
		maoZiEnLvl = partner.maoZiEnLvl;
		wuQiEnLvl = partner.wuQiEnLvl;
		jieZhiEnLvl = partner.jieZhiEnLvl;
		xieZiEnLvl = partner.xieZiEnLvl;

		iconx = partner.iconx;
		icony = partner.icony;
	}

	/** 计算行走步长 */
	private float[] getStep(float x, float y, float targetX, float targetY) {
		// Returns positive per-tick step sizes for x and y; the caller applies the direction. The
		// speed is 10 times the elapsed milliseconds divided by 100, capped at 10, so a 50 ms tick
		// gives 5 and any tick of 100 ms or more gives 10.
		float[] step = new float[2];
		float dw = Math.abs(targetX - x);
		float dh = Math.abs(targetY - y);
		// 这是移动速度
		final float WALK_SPEED = 10.0f
				* Math.min(
						(int) (System.currentTimeMillis() - lastWalk) / 100.0f,
						1);
		// When horizontal distance dominates, x moves at double speed and y is spread over the
		// same number of steps so both axes arrive together. For example, at speed 10 with dw 100
		// and dh 20, step x is 20, cnt is 99/20+1 = 5.95, and step y is about 3.36.
		if (dw > 2 * Math.abs(dh)) {
			step[0] = WALK_SPEED * 2;
			float cnt = (Math.abs(dw) - 1) / step[0] + 1;
			step[1] = dh / cnt;
		} else {
			// Otherwise y moves at speed and x is spread. For example, dw 30 and dh 60 give step y
			// 10, cnt 6.9, and step x about 4.35.
			step[1] = WALK_SPEED;
			float cnt = (Math.abs(dh) - 1) / step[1] + 1;
			step[0] = dw / cnt;
		}
		return step;
	}

	/** 宠物的移动 */
	public void petWalk() {
		// Roles without a pet action skip all pet movement.
		if (petAction == null) {
			return;
		}
		// 宠物Y轴不能超出地图,最下点0
		petAction.y = Math.max(petAction.y, 0);
		petAction.y = Math.min(petAction.y, 480);
		// 宠物x轴，不能小于0
		petAction.x = Math.max(petAction.x, 0);
		petAction.x = Math.min(petAction.x, 2400);
		// 宠物目标位置
		int pTargetX = (int) this.getPetDestX();
		float[] step = this.getStep(petAction.x, petAction.y, pTargetX,
				this.targetY);
		float pStepY = step[1];
		float pStepX = step[0];
		// 宠物的状态
		if (targetY == petAction.y && pTargetX == petAction.x) {
			// 宠物的状态
			petAction.aimRight = this.aimRight;
			if (petAction.ra.actionId != (short) (this.petPhase * 2)) {
				petAction.ra.actionId = (short) (this.petPhase * 2);
				petAction.ra.frameId = 0;
				petAction.ra.playNumCnt = 0;
			}
		} else {
			if (petAction.ra.actionId != (short) (this.petPhase * 2 + 1)) {
				petAction.ra.actionId = (short) (this.petPhase * 2 + 1);
				petAction.ra.frameId = 0;
				petAction.ra.playNumCnt = 0;
			}
		}
		// 对Y轴操作
		if (targetY != petAction.y) {
			// 判断是够追上主角
			if (Math.abs(targetY - petAction.y) > 100) {
				petAction.y = targetY;
			}
			// Steps toward the target, or lands exactly on it once the remaining distance is no
			// more than one step, which avoids oscillating past it.
			if (Math.abs(targetY - petAction.y) > pStepY) {
				petAction.y += (targetY > petAction.y) ? pStepY : -pStepY;
			} else {
				petAction.y = targetY;
			}
		}

		if (pTargetX != petAction.x) {
			// 判断是够追上主角
			if (Math.abs(pTargetX - petAction.x) > 200) {
				petAction.x = pTargetX;
			}
			if (Math.abs(pTargetX - petAction.x) > pStepX) {

				if (pTargetX > petAction.x) {
					petAction.x += pStepX;
					petAction.aimRight = true;
				} else {
					petAction.x += -pStepX;
					petAction.aimRight = false;
				}
			} else {
				petAction.x = pTargetX;
			}
		}
	}

	/** 角色的移动 */
	public void walk() {
		// At the target the role stands, but the pet still moves and lastWalk is refreshed, so the
		// next move does not start with a long elapsed time.
		if (targetX == x && targetY == y) {
			if (ra.actionId != ACTION_STAND) {
				ra.actionId = ACTION_STAND;
				ra.frameId = 0;
				ra.playNumCnt = 0;
			}
			this.petWalk();
			lastWalk = System.currentTimeMillis();
			return;
		} else if (targetX != x || targetY != y) {
			if (ra.actionId != ACTION_WALK) {
				ra.actionId = ACTION_WALK;
				ra.frameId = 0;
				ra.playNumCnt = 0;
			}

		}

		// y is moved before x, and both use steps computed from the same starting position.
		float[] step = getStep(x, y, targetX, targetY);
		float sty = step[1];

		if (targetY != y) {
			if (Math.abs(targetY - y) > sty) {
				y += (targetY > y) ? sty : -sty;
			} else {
				y = targetY;
			}
		}
		float stx = step[0];
		// A negative x is pulled back to 0 before it is compared with the target.
		x = x < 0 ? 0 : x;
		if (targetX != x) {
			if (Math.abs(targetX - x) > stx) {
				if (targetX > x) {
					x += stx;
					aimRight = true;
				} else {
					x += -stx;
					aimRight = false;
				}
			} else {
				x = targetX;
			}
			// Only the own role scrolls the camera, and only on ticks where x changes. screenX
			// follows x minus 400, clamped between 0 and maxX-800.
			if (isSelf) {
				synchronized (XYJScreen.screenSyn) {

					if (x > 400) {
						// The map width is 300 per jinJings entry. With 5 entries, maxX is 1500: x
						// 1200 gives screenX 700, x 600 gives 200, and x 300 gives 0.
						int maxX = XYJScreen.mapFile.jinJings.length
								* 300;
						if (x > maxX - 400) {
							XYJScreen.screenX = maxX - 800;
						} else {
							XYJScreen.screenX = (int) (x - 400);
						}
					} else if (x <= 400) {
						XYJScreen.screenX = 0;
					}
				}
			}
		}

		// The pet always moves after the role, so it chases the role's updated target within the
		// same tick.
		petWalk();
		lastWalk = System.currentTimeMillis();
	}

	/**
	 * @Title: changePartnerInfo
	 * @Description: 根据类型更新主角或武将的信息
	 * @param id
	 *            :信息类型
	 * 
	 * @param typeInt
	 *            :新值
	 * @param primary
	 *            :主武将或是副武将 0为主武将，否则为副武将的id
	 */
	public void changePartnerInfo(byte id, int typeInt, short primary) {
		// temPartner stays null for ids 20, 23 and 38 (0x14, 0x17, 0x26), which are the city cases
		// and never use it. role is always Database.me, whatever object this method is called on.
		Partner temPartner = null;
		Role role = Database.me;
		// 城镇相关的类型不针对武将
		if (id != 20 && id != 23 && id != 38) {
			// primary 0 selects the main role; any other value is looked up in
			// Database.me.mapPartner. An unknown partner id returns before any case runs, even
			// cases such as money that do not use the partner.
			if (primary == 0) {
				// 主武将
				temPartner = Database.me;
			} else {
				temPartner = Database.me.mapPartner.get(primary);
				// Mapping表中对应ID,没有相应副将
				if (temPartner == null) {
					return;
				}
			}
		}
		// id selects the attribute and typeInt carries the new value. 0x00 to 0x05 set equipment
		// ids and 0x06 to 0x0b set their icon ids, narrowed to short.
		switch (id) {
		case 0x00:
			temPartner.wuQi = typeInt;
			// 武器ID
			break;
		case 0x01:
			temPartner.faBao = typeInt;

			break;
		case 0x02:
			temPartner.maoZi = typeInt;

			break;
		case 0x03:
			temPartner.yiFu = typeInt;

			break;
		case 0x04:
			temPartner.jieZhi = typeInt;
			break;
		case 0x05:
			temPartner.xieZi = typeInt;
			break;

		// 武器显示图片ID
		case 0x06:
			temPartner.wuQiIcon = (short) typeInt;
			break;
		case 0x07:
			temPartner.faBaoIcon = (short) typeInt;

			break;
		case 0x08:
			temPartner.maoZiIcon = (short) typeInt;
			break;
		case 0x09:
			temPartner.yiFuIcon = (short) typeInt;

			break;

		case 0x0a:
			temPartner.jieZhiIcon = (short) typeInt;
			break;
		case 0x0b:
			temPartner.xieZiIcon = (short) typeInt;
			break;

		// 血量
		case 0x0c:
			temPartner.hp = typeInt;
			// Each currency or stat case below stores the value, then calls the matching
			// StatusUtils or layer refresh.
			StatusUtils.changeHpStatus();
			break;
		// 经验
		case 0x0d:
			temPartner.exp = typeInt;
			break;
		// 银两
		case 0x0e:
			role.money = typeInt;
			StatusUtils.changeMoneyStatus();
			break;
		// 元宝
		case 0x0f:
			role.gold = typeInt;
			StatusUtils.changeGoldStatus();
			break;
		// 声望
		case 0x10:
			role.shengWang = typeInt;
			StatusUtils.changeShengWangStatus();
			break;
		// 勋
		case 0x11:
			role.wuXing = typeInt;
			StatusUtils.changeWuXing();
			break;

		// 仙魂
		case 0x12:
			role.xianHun = typeInt;
			StatusUtils.changeXianHunStatus();
			break;
		// 活力
		case 0x13:
			role.huoLi = (short) typeInt;
			StatusUtils.changeHuoLiStatus();
			break;
		// 开启城镇
		case 0x14:
			// 低16位为城市id，高16位为星级
			short cityId = (short) (0xffff & typeInt);
			short cityState = (short) (typeInt >> 16);
			ArrayList<EctypeShowData> eds = Database.currMapFile.get(cityId).mainEctypes;
			// Updates only the first main ectype whose targetCity equals primary. With no ectype
			// list loaded, map data is requested instead, with mode 1 for main ectypes.
			if (eds != null && eds.size() != 0) {
				for (EctypeShowData ed : eds) {
					if (ed.targetCity == primary) {
						ed.startNumber = cityState;
						break;
					}
				}
			} else {
				// 没有主城镇信息时，取地图信息
				CommandUtils.operate22CMD((byte) 2, cityId, (byte) 1);
			}
			break;
		// 经验升级
		case 0x15:
			temPartner.maxExp = typeInt;

			break;
		// 等级改变 primary: 0为主角 其余为武将
		case 0x16:
			// isUpLevel is decided before the assignment by comparing the new level with
			// Database.me's current level, even when a partner is being updated.
			boolean isUpLevel = false;
			boolean isRole;

			if (primary == 0) {
				isRole = true;
			} else {
				isRole = false;
			}

			if (Database.me.level < (short) typeInt) {
				isUpLevel = true;
			}
			temPartner.level = (short) typeInt;
			temPartner.changeMagicOpenSize();
			StatusUtils.changeRoleLevel(isRole, isUpLevel);

			break;
		// 开启势力战
		case 0x17: {
			// Same encoding as 0x14, but it updates the hero ectypes' startNumber, requests mode 2
			// when none are loaded, and opens the city war in either case.
			cityId = (short) (0xffff & typeInt);
			cityState = (short) (typeInt >> 16);
			ArrayList<EctypeShowData> hdata = Database.currMapFile.get(cityId).heroEctypes;
			if (hdata != null && hdata.size() != 0) {
				for (EctypeShowData eds1 : hdata) {
					if (eds1.targetCity == primary) {
						eds1.startNumber = cityState;
						break;
					}
				}
			} else {
				// 没有势力城镇信息时，取地图信息
				CommandUtils.operate22CMD((byte) 2, cityId, (byte) 2);
			}
			// 开放 城市战
			CityData.cityOpen(cityId);
			break;
		}
		// 物理
		case 0x18:
			temPartner.wuLi = (short) typeInt;
			PacksackLayer.changeRoleInfo(temPartner);
			break;
		// 绝技
		case 0x19:
			temPartner.jueJi = (short) typeInt;
			PacksackLayer.changeRoleInfo(temPartner);
			break;
		// 智力
		case 0x1a:
			temPartner.zhiLi = (short) typeInt;
			PacksackLayer.changeRoleInfo(temPartner);
			break;
		// 是否可约会
		case 0x1b:
			// Only the values 1 and 0 change canAppoint; any other value leaves it as it was.
			if (typeInt == 1) {
				role.canAppoint = true;
			} else if (typeInt == 0) {
				role.canAppoint = false;
			}
			break;
		// 仙术碎片
		case 0x1c:
			role.xianShuPieceNum = typeInt;
			MagicLayer.changeXianShuPieceNum();
			break;
		// 包裹大小的更新
		case 0x1d:
			role.bagSize = (short) typeInt;
			break;
		// 仙术背包大小的更新
		case 0x1e:
			role.xianShuBagSize = (byte) typeInt;
			MagicLayer.changeBagSize();
			break;
		// 好友上线通知
		case 0x1f:
			// Online passes status byte 89 and offline (0x20) passes 78.
			KkFriendNode.changeFriendStatusById(typeInt, (byte) 89);
			break;
		// 好友下线通知
		case 0x20:
			KkFriendNode.changeFriendStatusById(typeInt, (byte) 78);
			break;
		// 洗虚背包的扩大
		case 0x21:
			role.xiwuSize = (byte) typeInt;
			KkXiWuRoleTrainsNode.openOneDataXiwu();
			break;
		// 帮派ID
		case 0x22:
			role.guildId = typeInt;
			break;
		case 0x23:
			role.guildGrade = (byte) typeInt;
			break;
		case 0x24:
			// Clearing vipDatas drops cached VIP data after a level change.
			role.vipLevel = (byte) typeInt;
			StatusUtils.changeVipStatus();
			VipData.vipDatas.clear();
			break;
		case 0x25:
			role.goldRecharged = typeInt;
			break;
		// 势力城的开启
		case 0x26: {
			// Marks the matching hero ectype as enterable unless cityState is 1, then opens the
			// city war.
			cityId = (short) (0xffff & typeInt);
			cityState = (short) (typeInt >> 16);
			ArrayList<EctypeShowData> hdata2 = Database.currMapFile.get(cityId).heroEctypes;
			if (hdata2 != null && hdata2.size() != 0) {
				for (EctypeShowData eds1 : hdata2) {
					if (eds1.targetCity == primary) {
						eds1.canEnter = (cityState != 1);
						break;
					}
				}
			} else {
				// 没有势力城镇信息时，取地图信息
				CommandUtils.operate22CMD((byte) 2, cityId, (byte) 2);
			}
			// 开放 城市战
			CityData.cityOpen(cityId);
			break;
		}
		case 0x27: {
			// 历练
			GuideButton guid = GuideButton
					.addIndex((byte) -1);
			guid.isCanGet = true;
			StatusUtils.changeGuideButtonStatus();
		}
			break;
		case 0x28:
			// The weapon byte changes the role's displayed weapon, then removeUselessLeadAction()
			// is called.
			role.ra.weapon = (byte) typeInt;
			ActionDrawer.removeUselessLeadAction();
			break;
		case 0x29:
			// 显示在线奖励
			System.out.println("显示在线奖励：剩余时间" + typeInt);
			GuideButton guid = GuideButton
					.addIndex((byte) 31);
			guid.nextTime = System.currentTimeMillis() + typeInt * 1000;
			if (guid.nextTime <= System.currentTimeMillis()) {
				guid.isCanGet = true;
			}
			guid.isNeedShowTime = true;
			StatusUtils.changeGuideButtonStatus();
			break;
		case 0x2a:
			role.arenaRank = typeInt;
			break;
		case 0x2b:
			// Adds typeInt to this role's hp and to every partner in this role's mapPartner.
			this.addAllHp(typeInt);
			StatusUtils.changeHpStatus();
			break;
		case 0x2c:
			// typeInt is the remaining seconds of the appointment, stored as an absolute end time.
			role.appointTime = System.currentTimeMillis() + typeInt * 1000;
			break;
		case 0x2d:
			// 首冲领取按钮的出现
			guid = GuideButton.addIndex((byte) 16);
			guid.isCanGet = true;
			break;
		case 0x2e:
			// 进入主城
			Database.isNeedGoCity = true;
			StatusUtils.goMainCity();
			break;
		case 0x2f:
			// 饭卡数
			this.mealNum = typeInt;
			break;
		// 0x30 and 0x32 open the boss activity and 0x31 and 0x33 close it; the id itself is passed
		// to setIsOpen.
		case 0x30:
		case 0x32:
			// 开启BOSS活动
			GuideButton actv = GuideButton
					.addIndex((byte) 10);
			actv.isCanGet = true;
			KkActivityNode.isBoss = true;
			KkActivityNode.setIsOpen(id);
			break;
		case 0x31:
		case 0x33:
			// 关闭
			actv = GuideButton.addIndex((byte) 10);
			actv.isCanGet = false;
			KkActivityNode.isBoss = false;
			KkActivityNode.setIsOpen(id);
			break;

		case 0x34:// 剩余掠夺次数
			GangData.setMyRobTimesLeft((byte) typeInt);
			break;
		case 0x35:// 剩余防守次数
			GangData.setMyDefanceTimesLeft((byte) typeInt);
			break;
		case 0x36:// 剩余功德
			GangData.setMyLeftDeed(typeInt);
			break;
		case 0x37:// 国家BOSS血量百分比
			// Boss health is forwarded only while that boss layer exists. The second argument is 0
			// here and 1 for the guild boss in 0x3c.
			if (Database.screenXYJ.layerFinalBossEctp != null) {
				Database.screenXYJ.layerFinalBossEctp.setCourgPctStr(typeInt,
						0);
			}
			break;
		case 0x3a:
			// 赋敌
			guid = GuideButton.addIndex((byte) 29);
			guid.isCanGet = true;
			break;
		case 0x3b:
			// 取消赋敌
			guid = GuideButton.getGuideButton((byte) 29);
			if (guid != null && FuDiLayer.currentStep == 0) {
				guid.isCanGet = false;
			}
			break;
		case 0x3c:
			// 帮派国家boss血量
			if (Database.screenXYJ.layerBangPaiBoss != null) {
				Database.screenXYJ.layerBangPaiBoss.setCourgPctStr(typeInt,
						1);
			}
			break;

		case 0x3d:// 运镖队伍
			EscortLayer.myEscortData.teamYabiaoId = typeInt;
			if (Database.screenXYJ != null
					&& Database.screenXYJ.layerEscort != null) {
				Database.screenXYJ.layerEscort.changeMyEscortInfo();
			}
			break;
		case 0x3e:// 劫镖队伍
			EscortLayer.myEscortData.teamJiebiaoId = typeInt;
			if (Database.screenXYJ != null
					&& Database.screenXYJ.layerEscort != null) {
				Database.screenXYJ.layerEscort.changeMyEscortInfo();
			}
			break;
		case 0x3f:// 运镖队伍开始
			// The start command is sent only for a team id above 0 while the escort layer is open.
			// The last argument is 0 for yabiao and 1 for jiebiao.
			if (EscortLayer.myEscortData.teamYabiaoId > 0) {
				if (Database.screenXYJ != null
						&& Database.screenXYJ.layerEscort != null) {
					CommandUtils.operate139CMD(
							(byte) 2,
							EscortLayer.myEscortData.teamYabiaoId, 0);
				}
			}
			break;
		case 0x40:// 劫镖队伍开始
			if (EscortLayer.myEscortData.teamJiebiaoId > 0) {
				if (Database.screenXYJ != null
						&& Database.screenXYJ.layerEscort != null) {
					CommandUtils.operate139CMD(
							(byte) 2,
							EscortLayer.myEscortData.teamJiebiaoId, 1);
				}
			}
			break;
		case 0x41:// 复敌界面的报名位置返回
			FuDiMapLayer.baoMingIndex = typeInt;
			break;
		case 0x42: {
			// 复敌对战
			GuideButton fuDi = GuideButton
					.addIndex((byte) 30);
			// 国战对战
			GuideButton actv1 = GuideButton
					.addIndex((byte) 10);
			// Both buttons are disabled only when typeInt is 0 and no boss activity is running;
			// any other case enables both.
			if (typeInt == 0 && !KkActivityNode.isBoss) {
				actv1.isCanGet = false;
				fuDi.isCanGet = false;
			} else {
				actv1.isCanGet = true;
				fuDi.isCanGet = true;
			}
			FuDiLayer.currentStep = typeInt;
			KkActivityNode.setIsOpen(id);
			break;
		}
		case 0x43:
			// 战功
			GangData.setMyDeed(typeInt);
			break;
		case 0x44:
			// 复敌的数据长度
			FuDiMapLayer.fuDi_Length = typeInt;
			break;
		case 0x45://赋敌剩余次数
			FuDiLayer.guWuNum = (byte) typeInt;
			if (Database.screenXYJ != null
					&& Database.screenXYJ.layerFuDi != null) {
				Database.screenXYJ.layerFuDi.changeMessage();
			}
			break;
		case 0x46:
			// 复敌界面的图标可点击
			GuideButton fuDi = GuideButton
					.addIndex((byte) 30);
			// 1 enables the icon and its drawing; any other value disables both.
			if (typeInt == 1) {
				fuDi.isCanGet = true;
				FuDiMapLayer.isDraw = true;
			} else {
				fuDi.isCanGet = false;
				FuDiMapLayer.isDraw = false;
			}

			break;
		// 复敌抢占的顺序
		case 0x47:
			FuDiMapLayer.seizeIndex = typeInt;
			break;
		case 0x48: {////种子堂的数据
			FookHomeLayer.showFookData.seedTongQiangType = (byte) typeInt;
			if(Database.screenXYJ != null 
					&& Database.screenXYJ.layerMyFookHome != null
					&& Database.screenXYJ.layerMyFookHome.layerFookSeedRefresh != null){
				Database.screenXYJ.layerMyFookHome.layerFookSeedRefresh.changeSeedMessage();
			}
			break;
		}
		case 0x49:////种子堂的数据
			FookHomeLayer.showFookData.seedShengWangType = (byte) typeInt;
			if(Database.screenXYJ != null 
					&& Database.screenXYJ.layerMyFookHome != null
					&& Database.screenXYJ.layerMyFookHome.layerFookSeedRefresh != null){
				Database.screenXYJ.layerMyFookHome.layerFookSeedRefresh.changeSeedMessage();
			}
			break;

		case 0x4c:////宠物的改变
			// The pet index is mapped to its animation file, and PetLayer.pet is set to the stand
			// action of the current phase. Both pet pages, 0 and 1, are then refreshed.
			Database.me.petIndexId = (byte) typeInt;
			Database.me.petId = GetByCondition.getPetActionId(Database.me.petIndexId);
			PetLayer.pet = Database.me.getPetAction();
			PetLayer.pet.ra.actionFileId = Database.me.petId;
			PetLayer.pet.ra.actionId = (short) (Database.me.petPhase*2);
			if(Database.screenXYJ != null 
					&&	Database.screenXYJ.layerPet != null){
				Database.screenXYJ.layerPet.updatePetLayer(0);
				Database.screenXYJ.layerPet.updatePetLayer(1);
				
			}
			break;
		case 0x4d:////坐骑的改变
			Database.me.horseIndexId = (byte) typeInt;
			Database.me.horseId = GetByCondition.getHorseActionId(Database.me.horseIndexId);
			// The cached horse action is dropped after its id changes.
			Database.me.horseAction = null;
			break;
		case 0x4e:////宠物列表，按位标记拥有的宠物
			// Bits 1 to 9 flag owned pets and bit 0 is ignored. For example, typeInt 10 (binary
			// 1010) marks pets 1 and 3.
			PetLayer.petMap.clear();
			for(int i = 1;i < 10;i++){
				if( (1 << i & typeInt) != 0){
					PetLayer.petMap.put((byte)i, true);
				}
			}
			if(Database.screenXYJ != null 
			&&	Database.screenXYJ.layerPet != null){
				Database.screenXYJ.layerPet.updatePetLayer(0);
			}
			PetDetailLayer.isPetListInit = true;
			break;
		case 0x4f://复仇还次数
			FookHomeLayer.showFookData.currRobTimes = (byte)typeInt;
			if(Database.screenXYJ != null 
			&& Database.screenXYJ.layerOtherFookHome != null){
				Database.screenXYJ.layerOtherFookHome.changMessage();
			}
			break;
		case 0x50://掠夺的时间
			FookHomeLayer.leftPickupTime = (int)typeInt;
			if(Database.screenXYJ != null 
			&& Database.screenXYJ.layerOtherFookHome != null){
				Database.screenXYJ.layerOtherFookHome.changMessage();
			}
			break;
		case 0x51:////掠夺之后的索引
			// The robbed node is marked unrobbable only while the other player's home layer is
			// open.
			int index = typeInt;
			if(Database.screenXYJ != null 
			&& Database.screenXYJ.layerOtherFookHome != null
			&& FookHomeLayer.fookNodeList.get(index) != null){
				FookHomeLayer.fookNodeList.get(index).isCanRob = false;
				Database.screenXYJ.layerOtherFookHome.changMessage();
			}
			break;
		case 0x52://改变主角试炼塔的关卡数
			if(Database.screenXYJ != null 
			&&	Database.screenXYJ.figureRunNode != null){
				// Both the running node and the static node receive the new stage number when they
				// exist.
				KkFigureRunNode figure = Database.screenXYJ.figureRunNode;
				figure.changeMessage(typeInt);
			}
			if(Database.screenXYJ != null 
					&&	Database.screenXYJ.figureStaticNode != null){
						KkFigureRunNode figure1 = Database.screenXYJ.figureStaticNode;
						figure1.changeShow(typeInt);
			}
			break;
		case 0x53://宠物阶段
			Database.me.petPhase = (byte) typeInt;
			PetLayer.pet = Database.me.getPetAction();
			PetLayer.pet.ra.actionId = (short) (Database.me.petPhase*2);
			if(Database.screenXYJ != null 
			&&	Database.screenXYJ.layerPet != null){
				Database.screenXYJ.layerPet.updatePetLayer(0);
				Database.screenXYJ.layerPet.updatePetLayer(1);
			}
			break;
		case 0x54://彩蛋初始化
			PetPracticeLayer.LockStatic = (byte) typeInt;
			if(Database.screenXYJ != null 
			&&	Database.screenXYJ.layerPet != null
			&&	Database.screenXYJ.layerPet.layerPetPractice != null){
				Database.screenXYJ.layerPet.layerPetPractice.updateColorEggBtn();
			}
			break;
		case 0x55://彩蛋经验刷新
			PetLayer.setCurrExp(typeInt);
			if(Database.screenXYJ != null 
			&&	Database.screenXYJ.layerPet != null){
				Database.screenXYJ.layerPet.updatePetLayer(1);
			}
			break;
		case 0x56:////斗地主的占领数
			LandlordsLayer.dataLandLords.conquer = (byte)typeInt;
			if(Database.screenXYJ != null 
					&& Database.screenXYJ.layerLandlords != null){
						Database.screenXYJ.layerLandlords.changeMessage();
			}
			break;
			case 0x57:////人物颜色
				byte quality = (byte) typeInt;
				// Quality is applied only when temPartner's partnerId is 0, and it is always
				// written to Database.me.
				if(temPartner.partnerId == 0)
					Database.me.quality = quality;
				break;
			case 0x58:////渡劫
				byte dujie = (byte) typeInt;
				try{
					// Non-zero primary is looked up in this object's mapPartner, not in
					// Database.me's. Any exception is caught and only printed.
					if(primary == 0){
						Database.me.dujie = dujie;
					}else{
					Partner p = mapPartner.get(primary);
					if(p != null){
						p.dujie = dujie;
						mapPartner.put(primary, p);
					}
				}
				}catch(Exception e){
					System.out.println("渡劫出错");
				}
				// The label is set only when roleShadeNode exists, but the dujie animation flag
				// and its start time are set whenever the packsack layer is open.
				if(Database.screenXYJ != null 
                        && Database.screenXYJ.layerPacksack != null){////设置渡劫的属性名称
                          if(Database.screenXYJ.layerPacksack.roleShadeNode != null){
                                  Database.screenXYJ.layerPacksack.dujieLabel.setLabel(
                                                  DujieData.getNameByDuJie(dujie));
                          }
                          Database.screenXYJ.layerPacksack.isNeedPlayDujie = true;
                          Database.screenXYJ.layerPacksack.preDealWidthTime = 
                                                          System.currentTimeMillis();
                  }
				break;
				
        case 0x59:////竞技场积分的处理
        	int addScore = typeInt;
        	if(Database.screenXYJ != null
             && Database.screenXYJ.layerNormalShop != null){
               NormalShopLayer layerNormalShop = Database.screenXYJ.layerNormalShop;
               // The arena score is stored only while the normal shop layer is open.
               ArenaLayer.dataArena.score = addScore;
               layerNormalShop.resetScoreLable();
          }
        	break;
				
			default:
				break;
		}
		// 只有选中改变的武将才进行刷新界面
		if (Database.selectPartner == temPartner) {
			if (Database.screenXYJ != null
					&& Database.screenXYJ.layerPacksack != null) {
				// 需要刷新界面
				Database.screenXYJ.layerPacksack.changeMessage(true);
			}

		}

	}

	/**
	 * @Title: addAllHp
	 * @Description:加主副武将的血
	 * @param hp
	 * @return void
	 */
	public void addAllHp(int hp) {
		// Adds hp to this role and to every partner in mapPartner. Any exception, such as a null
		// partner value, is caught and ignored.
		try {
			this.hp += hp;
			Set<Short> set = mapPartner.keySet();
			int i = 0;
			for (short key : set) {
				i++;
				Partner p = mapPartner.get(key);
				p.hp += hp;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @Title: getCurrentPartnerIndex
	 * @Description: 获取当前选择的武将下标
	 * @return int
	 */
	public int getCurrentPartnerIndex() {
		// The role itself returns 0. A partner returns its index in toPartnerArrayList(), where
		// the role sits at index 0, so partners start at 1. No match or an exception also returns
		// 0.
		try {
			Partner p = Database.selectPartner;
			// 主角
			if (this.equals(p)) {
				return 0;
			}
			// 取出副将列表
			ArrayList<Partner> list = this.toPartnerArrayList();
			for (int i = 0; i < list.size(); i++) {
				Partner pTem = list.get(i);
				if (pTem.equals(p)) {
					return i;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * @Title: getPartnerNumber
	 * @Description:获取角色武将数量
	 * @return int
	 */
	public int getPartnerNumber() {
		// Counts the role itself plus its partners, so a null or empty map gives 1.
		if (this.mapPartner == null || this.mapPartner.size() == 0) {
			return 1;
		} else {
			return this.mapPartner.size() + 1;
		}
	}

	/**
	 * @Title: toPartnerArrayList
	 * @Description: 将武将HashMap转换为ArrayList
	 * @return ArrayList<Partner>
	 */
	public ArrayList<Partner> toPartnerArrayList() {
		// Sorting by quality and then by level works because Collections.sort is stable. The
		// result is level descending, with higher quality first among equal levels.
		ArrayList<Partner> listPartner = new ArrayList<Partner>();
		Set<Short> set = mapPartner.keySet();
		for (short id : set) {
			Partner p = mapPartner.get(id);
			listPartner.add(p);
		}
		Collections.sort(listPartner, OrderQualityPartner); // 品质排序
		Collections.sort(listPartner, OrderPartner); // 等级排序
		// 是否要上阵的判断
		if (RoleSelectLayer.showType == 0) {
			int[] positionNumbers = PositionMethodLayer.positionData.positionType[PositionData.currentType];
			if (positionNumbers != null) {
				ArrayList<Partner> postlist = new ArrayList<Partner>();
				for (int i = 0; i < positionNumbers.length; i++) {
					if (positionNumbers[i] >= 0) {
						Partner p = removePartnerFromList(listPartner,
								positionNumbers[i]);
						if (p != null) {
							postlist.add(p);
						}
					}
				}
				if (postlist.size() > 0) {
					Collections.sort(postlist, OrderQualityPartner); // 品质排序
					Collections.sort(postlist, OrderPartner); // 等级排序
					listPartner.addAll(0, postlist);
				}
			}
		}
		listPartner.add(0, this);
		return listPartner;
	}

	/**
	 * @param partnerList
	 * @param partnerId
	 * @Title: removePartnerFromList
	 * @Description: 功能描述:从列表中删除并返回该武将,若没有返回null
	 * @return Partner
	 */
	public Partner removePartnerFromList(ArrayList<Partner> partnerList,
			int partnerId) {
		// Removes and returns the first partner with that id from the given list. An id of 0 never
		// matches.
		for (int i = 0; i < partnerList.size(); i++) {
			Partner p = partnerList.get(i);
			if (p.partnerId == partnerId && partnerId != 0) {
				Partner removeP = partnerList.remove(i);
				return removeP;
			}
		}
		return null;
	}

	/**
	 * Sorts in descending order by subtracting lhs from rhs; OrderPartner does the same for level,
	 * cast to int.
	 */
	public final Comparator<Partner> OrderQualityPartner = new Comparator<Partner>() {
		@Override
		public int compare(Partner lhs, Partner rhs) {
			// 降序排序
			return rhs.quality - lhs.quality;
		}

	};

	public final Comparator<Partner> OrderPartner = new Comparator<Partner>() {
		@Override
		public int compare(Partner lhs, Partner rhs) {
			// 降序排序
			return (int) (rhs.level - lhs.level);
		}
	};

	/**
	 * Sorting ascending by y puts roles higher on the map earlier in draw order. The difference is
	 * cut to an int, so y values less than 1 apart compare equal.
	 */
	@Override
	public int compareTo(Role another) {
		// 按照y的值来决定绘制顺序
		return (int) (this.y - another.y);
	}

	/**
	 * Loads on first use and then returns the cached bitmap.
	 */
	public static Bitmap getShadow() {
		if (shadow == null) {
			shadow = Images.getInstance().getRoleImage(0)
					.getBitmap();
		}
		return shadow;
	}

	/**
	 * Setting null makes the next getShadow() reload role image 0; setShadow_big works the same
	 * way for image 1.
	 */
	public static void setShadow(Bitmap shadow) {
		Role.shadow = shadow;
	}

	public static Bitmap getShadow_big() {
		if (shadow_big == null) {
			shadow_big = Images.getInstance().getRoleImage(
					1).getBitmap();
		}
		return shadow_big;
	}

	public static void setShadow_big(Bitmap shadow_big) {
		Role.shadow_big = shadow_big;
	}

}
