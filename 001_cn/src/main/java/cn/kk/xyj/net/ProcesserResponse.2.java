package cn.kk.xyj.net;
import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.ArenaData;
import cn.kk.xyj.data.ArenaTopData;
import cn.kk.xyj.data.BarData;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.ChallengeData;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.EctypeMarkData;
import cn.kk.xyj.data.EctypeOneWipeOutData;
import cn.kk.xyj.data.EctypeWipeOutData;
import cn.kk.xyj.data.FightsRoleData;
import cn.kk.xyj.data.FosterData;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.MonsterData;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.PriseData;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.data.StrengthenData;
import cn.kk.xyj.layer.AbstractPlotLayer;
import cn.kk.xyj.layer.AppointLayer;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.ConfirmLayer;
import cn.kk.xyj.layer.EctypeLayer;
import cn.kk.xyj.layer.EctypeWipeOutLayer;
import cn.kk.xyj.layer.FosterLayer;
import cn.kk.xyj.layer.PlotLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.pk.BattleAttack;
import cn.kk.xyj.pk.BattleFormation;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class ProcesserResponse {
	/** 获得副本扫荡结果返回 */
	public static void response29cmd(DataInputStream dis) throws IOException {
		Content.isEctypeOperateSuccess = true;
		if (EctypeWipeOutData.aNewWipeOut) {
			EctypeWipeOutData.aNewWipeOut = false;
			EctypeWipeOutData.dataEctyptWipeOut.clear();
		}
		EctypeWipeOutData oneData = new EctypeWipeOutData();
		oneData.money = dis.readShort();
		oneData.gold = dis.readShort();

		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			dis.readByte();

			EctypeOneWipeOutData wipeData = new EctypeOneWipeOutData();
			wipeData.exp = dis.readInt();
			wipeData.understandNumber = dis.readShort();

			byte num1 = dis.readByte();
			for (int j = 0; j < num1; j++) {
				PriseData priseData = new PriseData();
				priseData.itemName = readString(dis);
				priseData.itemNum = dis.readShort();
				priseData.itemIcon = dis.readShort();
				priseData.itemType = dis.readByte();

				wipeData.priseDatas.add(priseData);
			}

			oneData.dataOneWipeOut.add(wipeData);
		}

		EctypeWipeOutData.dataEctyptWipeOut.add(oneData);
	}

	/** 战斗胜利奖励 */
	public static void response30cmd(DataInputStream dis) throws IOException {
		BattlePrise prise = new BattlePrise();

		prise.exp = dis.readInt();
		prise.wuXing = dis.readShort();

		int num = dis.readByte();
		prise.itemNames = new String[num];
		prise.itemNums = new short[num];
		prise.itemTypes = new byte[num];
		prise.itemIcons = new short[num];
		for (int i = 0; i < num; i++) {
			prise.itemNames[i] = readString(dis);
			prise.itemNums[i] = dis.readShort();
			prise.itemIcons[i] = dis.readShort();
			prise.itemTypes[i] = dis.readByte();
		}

		BattleVictoryLayer.battlePrise = prise;
		ControlBoolean.fightResult = true;
	}

	/** 获取雇佣信息 */
	public static void response31cmd(DataInputStream dis) throws IOException {
		readOnePosition(dis);
	}

	/** 可雇佣的信息 */
	public static void response32cmd(DataInputStream dis) throws IOException {
		byte num = dis.readByte();
		for (byte i = 0; i < num; i++) {
			dis.readByte();
			readOnePosition(dis);
		}
		PositionData.openNumber = num;
		PositionData.init = true;
	}

	/** 剧情信息 */
	public static void response33cmd(DataInputStream dis) throws IOException {
		int num = dis.readByte();
		byte step = 0;
		int count = 0;
		ArrayList<Integer> steps = AbstractPlotLayer.steps;
		steps.clear();

		String[] res = new String[num * 2];
		for (int i = 0; i < num; i++) {
			byte type = dis.readByte();
			byte tmpstep = dis.readByte();
			if (i == 0) {
				step = tmpstep;
			}
			if (step == tmpstep) {
				count += 2;
			} else {
				step = tmpstep;
				steps.add(count);
				count = 2;
			}

			switch (type) {
			case 0: {
				byte align = dis.readByte();
				short icon = dis.readShort();
				String name = dis.readUTF();
				String story = dis.readUTF();

				if (align == 2) {
					res[i * 2] = "noname " + story;
				} else {
					res[i * 2] = "name " + align + " " + icon;
				}

				if ("自己".equals(name)) {
					name = Database.me.nickname;
				} else if (name == null || name.length() == 0) {
					if (align == 0) {
						name = "自己";
					} else if (align == 1) {
						name = "敌人";
					}
				}
				if (align != 2) {
					res[i * 2 + 1] = "mesplot " + name + " 　" + story;
				} else {
					res[i * 2 + 1] = "";
				}
			} break;
			case 1:
			case 2: {
				if (type == 1) {
					res[i * 2] = "appearno ";
				} else {
					res[i * 2] = "appearhave ";
				}
				int id = dis.readShort();
				short icon = dis.readShort();
				String name = dis.readUTF();
				short x = dis.readShort();
				short y = dis.readShort();
				res[i * 2] += id + " " + icon + " " + name + " " + x + " " + y;
				res[i * 2 + 1] = "";
			} break;
			case 3: {
				int id = dis.readShort();
				short x = dis.readShort();
				short y = dis.readShort();
				res[i * 2] = "move " + id + " " + x + " " + y;
				res[i * 2 + 1] = "";
			} break;
			case 4:
				res[i * 2] = "disappearno ";
			case 5: {
				if (type == 5) {
					res[i * 2] = "disappearhave ";
				}
				int id = dis.readShort();
				res[i * 2] += id;
				res[i * 2 + 1] = "";
			} break;
			}
		}
		steps.add(count);
		AbstractPlotLayer.actionPlot.clearRole();
		AbstractPlotLayer.commandRes = res;
		if (Database.screenXYJ.layerPlot == null) {
			Database.screenXYJ.layerPlot = new PlotLayer(res, 520, 120);
			Database.screenXYJ.add(Database.screenXYJ.layerPlot);
			Database.screenXYJ.centerOn(Database.screenXYJ.layerPlot);
			Database.screenXYJ.layerPlot.setManualVisible(false);
		}
		Database.screenXYJ.layerPlot.reloadCommand(res);
		ControlBoolean.plotShow = true;
	}

	/** 招募武将信息 */
	public static void response36cmd(DataInputStream dis) throws IOException {
		int num = dis.readByte();
		InvitePartnerData.allInvitePartners.clear();
		for (int i = 0; i < num; i++) {
			InvitePartnerData data = new InvitePartnerData();
			data.partnerView.partnerId = dis.readShort();
			data.partnerView.nickname = readString(dis);
			data.partnerView.icon = dis.readShort();
			data.partnerView.ra.actionFileId = data.partnerView.icon;
			data.partnerView.level = dis.readShort();
			data.partnerView.profession = dis.readByte();
			data.partnerView.hp = dis.readInt();
			data.partnerView.skill = readString(dis);
			data.skillMemo = readString(dis);
			data.partnerView.wuLi = dis.readShort();
			data.partnerView.jueJi = dis.readShort();
			data.partnerView.zhiLi = dis.readShort();
			data.needShengWang = dis.readInt();
			data.needMoney = dis.readInt();
			InvitePartnerData.allInvitePartners.add(data);
		}
		InvitePartnerData.initInvite = true;
	}

	/** 酒馆武将信息 */
	public static void response39cmd(DataInputStream dis) throws IOException {
		int num = dis.readByte();
		InvitePartnerData.allTavernHeroes.clear();
		for (int i = 0; i < num; i++) {
			InvitePartnerData data = new InvitePartnerData();
			data.partnerView.partnerId = dis.readShort();
			data.partnerView.nickname = readString(dis);
			data.partnerView.icon = dis.readShort();
			data.partnerView.level = dis.readShort();
			data.partnerView.profession = dis.readByte();
			data.partnerView.hp = dis.readInt();
			data.partnerView.skill = readString(dis);
			data.skillMemo = readString(dis);
			data.partnerView.wuLi = dis.readShort();
			data.partnerView.jueJi = dis.readShort();
			data.partnerView.zhiLi = dis.readShort();
			data.needMoney = dis.readInt();
			data.operate = dis.readByte();

			data.inviteLastTime = dis.readInt() * 1000 + System.currentTimeMillis();
			data.soul = dis.readShort();

			data.partnerView.quality = dis.readByte();
			data.partnerView.dujie = dis.readByte();
			InvitePartnerData.allTavernHeroes.add(data);
		}
		InvitePartnerData.initTavern = true;
	}

	/** 酒馆详细信息 */
	public static void response40cmd(DataInputStream dis) throws IOException {
		BarData bar = TavernLayer.barData;
		bar.fee = dis.readInt();
		bar.talkNum = dis.readByte();
		bar.roleData.nickname = readString(dis);
		bar.roleData.icon = (short) (dis.readShort() + 500);
		bar.passerby = dis.readBoolean();
		bar.dialog = readString(dis);
		bar.priseType = dis.readByte();
		bar.priseName = readString(dis);
		bar.priseNum = dis.readInt();
		int num = dis.readByte();
		bar.heroIcon.clear();
		for (int i = 0; i < num; i++) {
			bar.heroIcon.add(dis.readShort());
		}
		bar.setRandomIcons();

		BarData.init = true;
		BarData.inTalk = false;
		TavernLayer.changeStatus();
	}

	/** 发送频道聊天信息返回 */
	public static void response42cmd(DataInputStream dis) throws IOException {
		int receiveId = dis.readInt();
		String chat = readString(dis);
		if (receiveId == -100) {
			Content.isOperateSuccess = true;
			CommandUtils.setOperateSuccessType(42, true);
		} else {
			KkChatSeeNode.addMessage(receiveId, chat);
			if (Database.screenXYJ != null && Database.screenXYJ.chatNode != null) {
				Database.screenXYJ.chatNode.setVisible(true);
				if (receiveId == -1) {
					Database.screenXYJ.chatNode.horeSeeNode.setVisible(true);
				}
			}
		}
	}

	/** 强化冷却时间返回 */
	public static void response43cmd(DataInputStream dis) throws IOException {
		synchronized (StrengthenLayer.dataStrengthen) {
			StrengthenData dataStrengthen = StrengthenLayer.dataStrengthen;
			dataStrengthen.coolTime = dis.readShort();

			dataStrengthen.coolNextTime = System.currentTimeMillis() + dataStrengthen.coolTime * 1000;
			dataStrengthen.coolTimeMin = dis.readShort();
			dataStrengthen.coolTimeMax = dis.readShort();
			StrengthenLayer.changeStrengthenInfo();
		}
	}

	/** 强化返回 */
	public static void response44cmd(DataInputStream dis) throws IOException {
		synchronized (StrengthenLayer.dataStrengthen) {
			StrengthenData dataStrengthen = StrengthenLayer.dataStrengthen;
			dataStrengthen.enLevel = dis.readShort();
			dataStrengthen.enType = dis.readByte();
			dataStrengthen.enValue = dis.readShort();
			dataStrengthen.nextAdd = dis.readShort();
			dataStrengthen.fee = dis.readInt();
			dataStrengthen.coolTime = dis.readShort();
			dataStrengthen.coolNextTime = System.currentTimeMillis() + dataStrengthen.coolTime * 1000;
			dataStrengthen.cooling = dis.readBoolean();
			dataStrengthen.isBaoJi = dis.readBoolean();

			Content.isStrengthOperateSuccess = true;
			StrengthenLayer.changeStrengthenInfo();
		}
	}

	/** 培养信息返回 */
	public static void response45cmd(DataInputStream dis) throws IOException {
		Content.isOperateSuccess = true;
		FosterData data = FosterLayer.dataFoster;

		data.qianLi = dis.readInt();
		data.pyMed = dis.readShort();
		data.wg = dis.readInt();
		data.jg = dis.readInt();
		data.fg = dis.readInt();
		data.wf = dis.readInt();
		data.jf = dis.readInt();
		data.ff = dis.readInt();
		data.wgPyFull = dis.readBoolean();
		data.jgPyFull = dis.readBoolean();
		data.fgPyFull = dis.readBoolean();
		data.wfPyFull = dis.readBoolean();
		data.jfPyFull = dis.readBoolean();
		data.ffPyFull = dis.readBoolean();
		data.wgAdd = dis.readShort();
		data.jgAdd = dis.readShort();
		data.fgAdd = dis.readShort();
		data.wfAdd = dis.readShort();
		data.jfAdd = dis.readShort();
		data.ffAdd = dis.readShort();

		FosterData.init = true;
		if (Database.screenXYJ.layerPacksack != null
				&& Database.screenXYJ.layerPacksack.layerFoster != null) {
			Database.screenXYJ.layerPacksack.layerFoster.changeFosterInfo();
		}
	}

	/** 竞技场信息 */
	public static void response46cmd(DataInputStream dis) throws IOException {
		ArenaData dataArena = ArenaLayer.dataArena;
		dataArena.fee = dis.readShort();
		dataArena.rank = dis.readInt();
		dataArena.power = dis.readInt();
		dataArena.winCnt = dis.readShort();
		dataArena.cooltime = dis.readShort();
		dataArena.coolNextTime = dataArena.cooltime * 1000l + System.currentTimeMillis();
		dataArena.leftTimes = dis.readByte();
		dataArena.score = dis.readInt();
		dataArena.priseScore = dis.readShort();

		//战斗信息
		int i = 0;
		int num = dis.readByte();
		dataArena.challengeDatas.clear();
		for (; i < num; i++) {
			ChallengeData challengeData = new ChallengeData();
			challengeData.challenge = dis.readBoolean();
			challengeData.win = dis.readBoolean();
			challengeData.time = dis.readInt() * 60;
			challengeData.name = dis.readUTF();
			challengeData.fightId = dis.readLong();
			dataArena.challengeDatas.add(challengeData);
		}

		//所有可挑战的竞技场玩家的信息
		i = 0;
		num = dis.readByte();
		dataArena.fightsRoleDatas.clear();
		for (; i < num; i++) {
			FightsRoleData fightsRoleData = new FightsRoleData();
			fightsRoleData.roleId = dis.readInt();
			fightsRoleData.name = dis.readUTF();
			fightsRoleData.level = dis.readShort();
			fightsRoleData.rank = dis.readInt();
			fightsRoleData.icon = Content.getPartnerHeadId(dis.readByte());
			fightsRoleData.score = dis.readShort();
			dataArena.fightsRoleDatas.add(fightsRoleData);
		}

		ArenaLayer.changeArenaInfo();
		ArenaData.init = true;
		Content.isOperateSuccess = true;
	}

	/** 操作结果返回 */
	public static void response47cmd(DataInputStream dis) throws IOException {
		switch (dis.readByte()) {
		case 0:
			Content.isStrengthOperateSuccess = true;
			break;
		case 1:
			ArenaLayer.changeCodeTimeInfo();
			break;
		case 2:
			Content.isOperateSuccess = true;
			break;
		}
	}

	/** 剩余次数更新 */
	public static void response48cmd(DataInputStream dis) throws IOException {
		switch (dis.readByte()) {
		case 0:
			ArenaLayer.dataArena.leftTimes = dis.readByte();
			ArenaLayer.changeArenaInfo();
			break;
		case 1:
			TavernLayer.barData.talkNum = dis.readByte();
			TavernLayer.changeStatus(false);
			break;
		}
	}

	/** 请求雇用回应 */
	public static void response49cmd(DataInputStream dis) throws IOException {
		byte operate = dis.readByte();
		byte priseType = dis.readByte();
		int numPrise = dis.readInt();
		RoleSelectLayer.priseStringDraw = GetByCondition.getStringDrawByAppoint(operate, priseType, numPrise);

		Database.me.appointTime = System.currentTimeMillis() + dis.readInt() * 1000;

		byte free = dis.readByte();
		AppointLayer.gold = free & 0xff;
		AppointLayer.value = numPrise / 2;
		Content.isOperateSuccess = true;
		ConfirmLayer.changeInfo(0);
	}

	/** 地图内玩家信息返回 */
	public static void response50cmd(DataInputStream dis) throws IOException {
		int num = dis.readByte();
		MapFile mapfile = Database.currMapFile.get(Database.cityId);
		if (mapfile != null) {
			Map<Integer, Role> roles = Database.currMapFile.get(Database.cityId).roles;
			if (roles != null) {
				for (int i = 0; i < num; i++) {
					int roleId = dis.readInt();
					short icon = dis.readShort();
					short weapon = dis.readByte();
					String name = ProcesserResponse.readString(dis);
					Role tmpRole = roles.get(roleId);
					if (tmpRole != null) {
						tmpRole.ra.actionFileId = icon;
						tmpRole.ra.weapon = (byte) weapon;
						tmpRole.nickname = name;
						tmpRole.name = name;
					}
				}
			}
		}
	}

	/** 副本印记 */
	public static void response51cmd(DataInputStream dis) throws IOException {
		EctypeMarkData dataEctypeMark = EctypeMarkData.dataEctypeMark;
		dataEctypeMark.mark = dis.readByte();
		dataEctypeMark.star = dis.readByte();
		dataEctypeMark.exp = dis.readInt();
		dataEctypeMark.wuXing = dis.readShort();
		dataEctypeMark.money1 = dis.readShort();
		dataEctypeMark.money2 = dis.readShort();
		dataEctypeMark.gold = dis.readShort();
		dataEctypeMark.index = dis.readByte();

		EctypeMarkData.init = true;
		EctypeLayer.changeStatus();
	}

	/** 副本扫荡菜单 */
	public static void response52cmd(DataInputStream dis) throws IOException {
		ArrayList<MonsterData> mosterDatas = new ArrayList<MonsterData>();
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			MonsterData mosterData = new MonsterData();
			mosterData.name = ProcesserResponse.readString(dis);
			mosterData.level = dis.readShort();
			mosterData.num = dis.readByte();

			mosterDatas.add(mosterData);
		}

		EctypeWipeOutLayer.changeMosterInfo(mosterDatas);
	}

	/** 请求竞技场战斗 */
	public static void response53cmd(DataInputStream dis) throws IOException {
		synchronized (GangData.willInGangData) {
			byte type = dis.readByte();
			if (type == 1) {
				ArenaFightLayer.isHideSeeResult = true;
			}
			dis.readBoolean();
			dis.readByte();
			BattleFormation myBF = ProcesserResponse.readBattleFormation(dis);
			dis.readByte();
			BattleFormation enemyBF = ProcesserResponse.readBattleFormation(dis);
	
			ArrayList<BattleAttack> attacks = new ArrayList<BattleAttack>();
			int num = dis.readByte();
			for (int i = 0; i < num; i++) {
				dis.readByte();
				attacks.add(ProcesserResponse.readBattleAttack(dis));
			}
			StatusUtils.hideWait();
			ArenaFightLayer.fightAction.startArenaFight(myBF, enemyBF, attacks);
			MusicUtils.playFightMusic();
		}
	}

	/** 请求所有技能信息 */
	public static void response54cmd(DataInputStream dis) throws IOException {
		ArrayList<SkillData> skillDatas = SkillData.allSkillDatas;
		skillDatas.clear();

		skillDatas.add(new SkillData());
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			SkillData data = new SkillData();
			data.id = dis.readShort();
			data.headId = (short) (data.id + 1000);
			data.name = ProcesserResponse.readString(dis);
			data.icon = dis.readShort();
			data.detail = ProcesserResponse.readString(dis);
			data.headId = dis.readShort();
			skillDatas.add(data);
		}
	}

	/** 请求竞技场英雄榜 */
	public static void response55cmd(DataInputStream dis) throws IOException {
		ArrayList<ArenaTopData> dataArenaTops = ArenaTopData.dataArenaTops;
		synchronized (dataArenaTops) {
			dataArenaTops.clear();
			int num = dis.readByte();
			for (int i = 0; i < num; i++) {
				ArenaTopData arenaData = new ArenaTopData();
				arenaData.roleId = dis.readInt();
				arenaData.name = ProcesserResponse.readString(dis);
				arenaData.level = dis.readShort();
				arenaData.profession = dis.readByte();
				arenaData.icon = dis.readShort();
				arenaData.weapon = dis.readByte();
				arenaData.priseScore = dis.readShort();
				arenaData.zhanLi = dis.readInt();
				dataArenaTops.add(arenaData);
			}
		}

		if (Database.screenXYJ != null && Database.screenXYJ.layerArena != null && Database.screenXYJ.layerArena.layerHero != null) {
			Database.screenXYJ.layerArena.layerHero.localChange();
		}
	}
}
