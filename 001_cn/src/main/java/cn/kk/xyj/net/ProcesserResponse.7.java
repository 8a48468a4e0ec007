package cn.kk.xyj.net;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.xyj.data.DemandData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.data.TaskPrise;
import cn.kk.xyj.data.TaskRequire;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.LoseLayer;
import cn.kk.xyj.layer.MiShuLayer;
import cn.kk.xyj.layer.PetFosterLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.PetVisitLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.pk.BattleAttack;
import cn.kk.xyj.pk.BattleFormation;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ProcesserResponse {

	/**
	 * 获得修炼卷的结果
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response153cmd(DataInputStream dis)
			throws IOException {
		PetLayer.leftVisitTimes = dis.readByte(); // 剩余拜访次数
		Database.me.xiuLianJuan = dis.readInt(); // 修炼卷数量
		PetLayer.juanCanDraw = dis.readByte(); // 修炼卷可提数量
	}

	/**
	 * 获得速成的结果
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response154cmd(DataInputStream dis)
			throws IOException {
		// 当前经验
		PetLayer.setCurrExp(dis.readInt());
		Pet.trainMoney = dis.readInt();
		// 是否暴击
		PetFosterLayer.isBaoJi = dis.readBoolean();
		Pet.trainLeft = dis.readByte();
		if (Database.screenXYJ != null
				&& Database.screenXYJ.layerPet != null) {
			synchronized (Database.screenXYJ.layerPet) {
				Database.screenXYJ.layerPet.updatePetLayer(0);
				Database.screenXYJ.layerPet
						.updatePetLayer(1);
			}
		}
	}

	/**
	 * 修炼获得属性的结果
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response155cmd(
			DataInputStream dis)
			throws IOException {
		PetLayer.type1 = dis.readByte();
		PetLayer.type2 = dis.readByte();
		PetLayer.type3 = dis.readByte();

		Database.me.xiuLianJuan = dis.readInt();
		short nowHp = dis.readShort();
		short nowWf = dis.readShort();
		short nowJf = dis.readShort();
		short nowFf = dis.readShort();
		PetLayer.gapHp = (short) (nowHp - Pet.currHpAffix);
		PetLayer.gapWf = (short) (nowWf - Pet.currWfAffix);
		PetLayer.gapJf = (short) (nowJf - Pet.currJfAffix);
		PetLayer.gapFf = (short) (nowFf - Pet.currFfAffix);

		Pet.currHpAffix = nowHp;
		Pet.currWfAffix = nowWf;
		Pet.currJfAffix = nowJf;
		Pet.currFfAffix = nowFf;

		PetLayer.juanNeed = dis.readByte();
		try {
			Database.screenXYJ.layerPet.layerPetPractice
					.startRandomTurn();
		} catch (Exception ignore) {
		}
	}

	/**
	 * response156cmd 获得可拜访的好友或帮派成员列表
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response156cmd(DataInputStream dis)
			throws IOException {
		byte type = dis.readByte();
		PetVisitLayer.friendPartners.clear();
		PetVisitLayer.bangPaiPartners.clear();
		Partner partner;
		byte num = dis.readByte();
		if (type == 0) {
			for (int i = 0; i < num; i++) {
				partner = new Partner();
				int roleid = dis.readInt();
				partner.isCanVisit = roleid > 0;
				partner.roleId = Math.abs(roleid);
				partner.nickname = readString(dis);
				partner.profession = dis.readByte();
				partner.setIcon(GetByCondition
						.getIconIdByJob(partner.profession));
				partner.visitTimes = (short) dis.readShort();
				PetVisitLayer.friendPartners.add(partner);
			}
		} else if (type == 1) {
			for (int i = 0; i < num; i++) {
				partner = new Partner();
				int roleid = dis.readInt();
				partner.isCanVisit = roleid > 0;
				partner.roleId = Math.abs(roleid);
				partner.nickname = readString(dis);
				partner.profession = dis.readByte();
				partner.setIcon(GetByCondition
						.getIconIdByJob(partner.profession));
				partner.visitTimes = (short) dis.readShort();
				PetVisitLayer.bangPaiPartners.add(partner);
			}
		}
	}

	/**
	 * response157cmd 获得坐骑列表
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response157cmd(DataInputStream dis)
			throws IOException {
		HorseData.allHorse.clear();
		byte num = dis.readByte();
		HorseData horseData;
		for (int i = 0; i < num; i++) {
			horseData = new HorseData();
			horseData.horseId = dis.readByte();
			horseData.actionFileId = dis.readShort();
			horseData.icon = dis.readShort();
			horseData.horseName = readString(dis);
			horseData.buyCondition = readString(dis);
			horseData.type = dis.readByte();
			horseData.quality = dis.readByte();
			horseData.levelNeed = dis.readShort();
			horseData.defenceAffix = dis.readByte();
			horseData.isOwn = dis.readBoolean();
			HorseData.allHorse.add(horseData);
		}
	}

	public static void response158cmd(DataInputStream dis)
			throws IOException {
		PetFosterLayer.petfood1 = dis.readShort(); // 至尊宠粮
		PetFosterLayer.petfood2 = dis.readShort(); // 上等宠粮
		PetFosterLayer.petfood3 = dis.readShort(); // 中等宠粮
		PetFosterLayer.petfood4 = dis.readShort(); // 初级宠粮
		if (Database.screenXYJ == null
				|| Database.screenXYJ.layerPet == null
				|| Database.screenXYJ.layerPet.layerPetFoster == null
				|| Database.screenXYJ.layerPet.layerPetFoster.layerPetFeed == null)
			return;
		for (int i = 0; i < 4; i++) {
			Database.screenXYJ.layerPet.layerPetFoster.layerPetFeed
					.updateFoodInfo(i);
		}
	}

	/**
	 * response160cmd 获得华丽珍礼活动列表
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response160cmd(DataInputStream dis)
			throws IOException {
		ArrayList<AllGiftLayer.SplendidData> data = AllGiftLayer.allSplendidList;
		if (data != null) {
			data.clear();
		} else {
			return;
		}
		AllGiftLayer.SplendidData dt;
		byte num = dis.readByte();
		for (int i = 0; i < num; i++) {
			dt = new AllGiftLayer.SplendidData();
			dt.id = dis.readShort();
			dt.name = readString(dis);
			dt.describe = readString(dis);
			data.add(dt);
		}
		CommandUtils.setOperateSuccessType(160, true);
	}

	/**
	 * response161cmd 取得礼包的结果
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response161cmd(DataInputStream dis)
			throws IOException {
		dis.readShort();
		byte id = 0;
		AllGiftLayer.leftTime = dis.readInt();
		AllGiftLayer.setCanRewards(id, dis.readByte());
		ArrayList<AllGiftLayer.RewardDatas> rewordData = AllGiftLayer
				.getActionData(id);
		if (rewordData != null) {
			rewordData.clear();
		} else {
			return;
		}
		AllGiftLayer.RewardDatas rd;
		byte num = dis.readByte(); // 所含礼包数量
		for (int i = 0; i < num; i++) {
			rd = new AllGiftLayer.RewardDatas();
			rd.id = dis.readShort();
			rd.name = dis.readUTF();
			rd.status = dis.readByte();
			rd.currNum = dis.readInt();
			rd.maxNum = dis.readInt();
			byte num1 = dis.readByte(); // 所含礼包中礼品数量
			for (int j = 0; j < num1; j++) {
				AllGiftLayer.OneRewardData ord = new AllGiftLayer.OneRewardData();
				ord.iconId = dis.readShort();
				ord.num = dis.readInt(); // 礼品数量
				ord.name = dis.readUTF();
				ord.describe = dis.readUTF();
				rd.rewardDatas.add(ord);
			}
			rewordData.add(rd);
		}
		if (Database.screenXYJ.layerGiftSplendid != null) {
			Database.screenXYJ.layerGiftSplendid.changeGetStatus();
		}
		CommandUtils.setOperateSuccessType(161, true);
	}

	/**
	 * response162cmd 出战宠物与坐骑的数据
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response162cmd(DataInputStream dis)
			throws IOException {
		BattleFormation battleInfo = new BattleFormation();
		battleInfo.petId = dis.readByte(); // 宠物编号
		battleInfo.petLevel = dis.readShort(); // 宠物等级
		battleInfo.petPhase = dis.readByte(); // 宠物阶段
		battleInfo.petAttackAffix = dis.readShort(); // 宠物攻击资质
		battleInfo.petHpAffix = dis.readShort(); // 宠物气血资质
		battleInfo.petWfAffix = dis.readShort(); // 宠物武法资质
		battleInfo.petJfAffix = dis.readShort(); // 宠物绝法资质
		battleInfo.petFfAffix = dis.readShort(); // 宠物防法资质
		battleInfo.horseId = dis.readByte(); // 坐骑编号

		if (Database.screenXYJ == null
				|| Database.screenXYJ.layerPacksack == null)
			return;
		Database.screenXYJ.layerPacksack.formationHorsePet = battleInfo;
	}

	/**
	 * response163cmd 战斗失败结果的数据
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response163cmd(DataInputStream dis)
			throws IOException {
		byte count = dis.readByte();
		byte[] xls;
		byte[] zts;
		if (count > 0) {
			xls = new byte[count];
			zts = new byte[count];
		} else {
			return;
		}
		for (int i = 0; i < count; i++) {
			xls[i] = dis.readByte();
			zts[i] = dis.readByte();
		}
		LoseLayer.sBattleFailedResult.setType(xls);
		LoseLayer.sBattleFailedResult.setMark(zts);
	}

	private static Partner readPartnerView(DataInputStream dis, Partner partner)
			throws IOException {
		if (partner == null)
			partner = new Partner();
		partner.roleId = dis.readInt(); // 人物Id
		partner.partnerId = dis.readShort(); // 伙伴编号
		partner.nickname = readString(dis); // 玩家名称
		partner.icon = dis.readShort(); // 人物头像
		partner.ra.actionFileId = partner.icon;
		partner.ra.weapon = (byte) dis.readByte(); // 武器样式
		partner.level = (short) dis.readShort(); // 人物等级
		partner.changeMagicOpenSize();
		partner.exp = dis.readInt(); // 人物当前经验
		partner.maxExp = dis.readInt(); // 人物等级经验
		partner.profession = (byte) dis.readByte(); // 人物职业
		partner.hp = (int) dis.readInt(); // 气血值
		partner.skillId = (short) dis.readShort();// 技能值

		partner.wuLi = (short) dis.readShort(); // 人物武力
		partner.jueJi = (short) dis.readShort(); // 人物绝技
		partner.zhiLi = (short) dis.readShort(); // 人物智力

		partner.faBao = (int) dis.readInt(); // 法宝的值
		partner.wuQi = (int) dis.readInt(); // 武器的值
		partner.maoZi = (int) dis.readInt(); // 帽子的值
		partner.yiFu = (int) dis.readInt(); // 衣服的值
		partner.jieZhi = (int) dis.readInt(); // 戒指的值
		partner.xieZi = (int) dis.readInt(); // 鞋子的值

		partner.faBaoIcon = (short) dis.readShort(); // 法宝的图标

		partner.wuQiIcon = (short) dis.readShort(); // 武器的图标
		partner.maoZiIcon = (short) dis.readShort(); // 帽子的图标
		partner.yiFuIcon = (short) dis.readShort(); // 衣服的图标
		partner.jieZhiIcon = (short) dis.readShort(); // 戒指的图标
		partner.xieZiIcon = (short) dis.readShort(); // 鞋子的图标

		partner.faBaoName = readString(dis); // 法宝的名称
		partner.wuQiName = readString(dis); // 武器的名称
		partner.maoZiName = readString(dis); // 帽子的名称
		partner.yiFuName = readString(dis); // 衣服的名称
		partner.jieZhiName = readString(dis); // 戒指的名称
		partner.xieZiName = readString(dis); // 鞋子的名称

		partner.faBaoEnLvl = (short) dis.readShort(); // 法宝的附魔
		partner.wuQiEnLvl = (short) dis.readShort(); // 武器的附魔
		partner.maoZiEnLvl = (short) dis.readShort(); // 帽子的附魔
		partner.yiFuEnLvl = (short) dis.readShort(); // 衣服的附魔
		partner.jieZhiEnLvl = (short) dis.readShort(); // 戒指的附魔
		partner.xieZiEnLvl = (short) dis.readShort(); // 鞋子的附魔
		partner.quality = (byte) dis.readByte();
		partner.dujie = (byte) dis.readByte();
		return partner;
	}

	private static BattleFormation readBattleFormation(
			DataInputStream dis) throws IOException {
		BattleFormation bf = new BattleFormation();
		bf.petId = dis.readByte(); // 宠物编号
		bf.petLevel = dis.readShort(); // 宠物等级
		bf.petPhase = dis.readByte(); // 宠物阶段
		bf.petAttackAffix = dis.readShort(); // 宠物攻击资质
		bf.petHpAffix = dis.readShort(); // 宠物气血资质
		bf.petWfAffix = dis.readShort(); // 宠物武法资质
		bf.petJfAffix = dis.readShort(); // 宠物绝法资质
		bf.petFfAffix = dis.readShort(); // 宠物防法资质
		bf.horseId = dis.readByte(); // 坐骑编号

		int num = dis.readByte();
		bf.names = new String[num];
		bf.positions = new byte[num];
		bf.images = new short[num];
		bf.weapons = new short[num];
		bf.hps = new int[num];
		bf.maxHps = new int[num];
		bf.nuqis = new short[num];
		bf.levels = new short[num];
		bf.skills = new String[num];
		bf.professions = new byte[num];

		for (int i = 0; i < num; i++) {
			bf.names[i] = readString(dis);
			bf.positions[i] = dis.readByte();
			bf.images[i] = dis.readShort();
			bf.weapons[i] = dis.readByte();
			bf.levels[i] = dis.readShort();
			bf.skills[i] = readString(dis);
			bf.hps[i] = dis.readInt();
			bf.maxHps[i] = dis.readInt();
			bf.nuqis[i] = dis.readShort();
			bf.professions[i] = dis.readByte();
		}
		return bf;
	}

	private static BattleAttack readBattleAttack(DataInputStream dis)
			throws IOException {
		BattleAttack ba = new BattleAttack();
		ba.leftAttack = dis.readBoolean(); // 是否是左边攻击者
		ba.position = dis.readByte(); // 攻击者位置
		ba.skill = dis.readShort(); // 使用的技能表编号
		ba.attackType = dis.readByte(); // 结果分类 0失败，1普通伤害， 2暴击伤害， 3闪避， 4反击
		ba.hp = (int) dis.readInt(); // 如果是伤害，则表示伤害血值的负数，如果是加血，则是血值(正数)
		ba.nuqi = (short) dis.readShort(); // 怒气值

		ba.bufferId = (int) dis.readInt();
		System.out.println("bufferid is = " + ba.bufferId);
		// 对别人的影响
		int num = dis.readByte();
		ba.lefts = new boolean[num];
		ba.positions = new byte[num];
		ba.hits = new byte[num];
		ba.hps = new int[num];
		ba.nuqis = new short[num];// 怒气值
		ba.bufferIds = new int[num];
		for (int i = 0; i < num; i++) {
			ba.lefts[i] = dis.readBoolean(); // 是否是左边触发
			ba.positions[i] = dis.readByte(); // 被攻击者位置
			ba.hits[i] = dis.readByte(); // 0没命中，1命中
			ba.hps[i] = (int) dis.readInt(); // 伤害
			ba.nuqis[i] = (short) dis.readShort();// 怒气值
			ba.bufferIds[i] = (int) dis.readInt();
		}
		return ba;
	}

	private static GoodsPropertyNode readGoodInfo(
			DataInputStream dis, GoodsPropertyNode goods) throws IOException {
		if (goods == null)
			goods = new GoodsPropertyNode();
		goods.goodsId = dis.readInt();
		goods.goodsName = readString(dis);
		goods.iconId = dis.readShort();
		goods.goodsType = dis.readByte();
		goods.goodsPrice = dis.readInt();
		goods.goodsDescribe = "";
		switch (goods.goodsType) {
		case 0: // 配方
			goods.goodsDescribe = dis.readUTF();
			goods.toMake = dis.readUTF();
			break;
		case 2: {// 装备
			goods.useLevel = dis.readShort();
			goods.position = dis.readByte();
			System.out.println("position is = " + goods.position);
			goods.profession = dis.readShort();
			goods.enLevel = dis.readShort(); // 附魔
			goods.enType = dis.readByte();
			goods.enValue = dis.readShort();
			goods.goodsDescribe = GetByCondition.getEnDescribe(goods.enLevel,
					goods.enType, goods.enValue);

			byte xlNum = dis.readByte(); // 洗炼属性数量
			for (int i = 0; i < xlNum; i++) {
				goods.xlType[i] = dis.readByte();
				byte tmp = dis.readByte();
				goods.xlQuality[i] = (byte) (tmp & 0x80);
				goods.xlcolor[i] = (byte) (tmp & 0x7f);
				goods.xlValue[i] = dis.readShort();
			}
			goods.detailPolished = null;
			if (xlNum > 0) {
				goods.detailPolished = goods.getXLString();
			}

			xlNum = dis.readByte(); // 镶嵌宝石数量
			boolean isInlay = false;
			for (int i = 0; i < xlNum; i++) {
				goods.stoneId[i] = dis.readByte();
				if (goods.stoneId[i] > 0)
					isInlay = true;
			}
			goods.detailGem = null;
			if (isInlay)
				goods.detailGem = goods.getXJString(goods.stoneId);
			break;
		}
		case 4: {
			byte num = dis.readByte();
			goods.demandDatas = new ArrayList<DemandData>();
			DemandData data;
			for (int i = 0; i < num; i++) {
				data = new DemandData();
				data.name = dis.readUTF();
				data.num = dis.readByte();
				data.maxNum = dis.readByte();
				goods.demandDatas.add(data);
			}
			break;
		}
		case 5: // 礼包
			goods.useLevel = dis.readShort();
			goods.giftRewards = dis.readUTF();
			break;
		case 6: // 宝石
			for (int i = 0; i < goods.stoneId.length; i++) {
				goods.stoneId[i] = dis.readByte();
			}
			goods.goodsDescribe = GetByCondition.getStoneDescribe(goods.goodsId);
			break;
		case 8:
		case 14:
		case 15:
			goods.goodsDescribe = dis.readUTF();
			break;
		case 9:
			goods.goodsDescribe = dis.readUTF();
			break;
		case 10:
			goods.goodsDescribe = dis.readUTF();
			break;
		case 11:
			goods.goodsDescribe = dis.readUTF();
			break;
		case 12:
			goods.goodsDescribe = dis.readUTF();
			break;
		case 13:
			goods.goodsDescribe = dis.readUTF();
			break;
		default:
			goods.goodsDescribe = dis.readUTF();
			break;
		}
		KkGoodsNode.detailEveryGoods.put(goods.goodsId, goods);
		return goods;
	}

	/**
	 * 解读到一个任务数据
	 * 
	 * @param dis
	 * @return
	 * @throws IOException
	 */
	private static TaskData readTask(DataInputStream dis)
			throws IOException {
		short level = dis.readShort();
		byte status = dis.readByte();
		short taskId = dis.readShort();
		TaskData task = TaskData.getTask(taskId);
		if (task == null) {
			task = new TaskData();
		}
		task.setLevel(level);
		task.setStatus(status);
		task.setId(taskId);
		task.setName(readString(dis));
		task.setType(dis.readByte());
		task.setPattern(dis.readByte());
		task.setScity(dis.readShort());
		task.setSnpc(dis.readShort());
		task.setSnpcName(readString(dis));
		task.setSicon(dis.readShort());
		task.setSdialog1(readString(dis));
		task.setSdialog2(readString(dis));
		task.setSdialog3(readString(dis));
		task.setEdialog(readString(dis));
		task.setEcity(dis.readShort());
		task.setEnpc(dis.readShort());
		task.setEnpcName(readString(dis));
		task.setEicon(dis.readShort());
		task.setTargetCity(dis.readShort());
		task.setTargetCity(dis.readShort());
		task.setTargetCityName(readString(dis));
		int j;
		task.getRequires().clear();
		byte requireNum = dis.readByte();
		TaskRequire require;
		for (j = 0; j < requireNum; j++) {
			require = new TaskRequire();
			task.getRequires().add(require);
			require.setRequireId(dis.readInt());
			require.setRequireName(readString(dis));
			require.setType(dis.readByte());
			require.setNum((short) dis.readShort());
			require.setMaxNum((short) dis.readShort());
		}
		task.getPrises().clear();
		byte priseNum = dis.readByte();
		TaskPrise prise;
		for (j = 0; j < priseNum; j++) {
			prise = new TaskPrise();
			task.getPrises().add(prise);
			prise.setPriseId(dis.readInt());
			prise.setPriseName(readString(dis));
			prise.setType(dis.readByte());
			prise.setNum(dis.readInt());
		}
		return task;
	}

	public static void readOnePosition(DataInputStream dis)
			throws IOException {
		byte type = (byte) (dis.readByte() - 1); // 阵法类型，0天煞
		byte level = dis.readByte(); // 阵法等级
		PositionMethodLayer.positionData.initType(type, level);

		byte num = dis.readByte(); // 阵位数量
		for (byte i = 0; i < num; i++) {
			byte n1 = PositionData.getOriPosition(dis.readByte());
			short value = dis.readShort(); // 伙伴编号
			PositionMethodLayer.positionData.positionType[type][n1] = value;
		}
		num = dis.readByte(); // 阵法关系数量
		if (PositionData.currentType == type) {
			PositionData.relations.clear();
		}
		for (int i = 0; i < num; i++) {
			byte n1 = dis.readByte();
			byte n2 = dis.readByte(); // 阵法包含的位置ID
			byte n3 = dis.readByte(); // 阵法要求数量
			String info = dis.readUTF(); // 阵法描述
			if (PositionData.currentType == type) {
				PositionMethodLayer.positionData.AddRelationData(n1, n2,
						n3, info);
			}
		}
	}

	public static MiShuLayer.MiShuData readMiShu(
			MiShuLayer.MiShuData data, DataInputStream dis) throws IOException {
		if (data == null) {
			data = new MiShuLayer.MiShuData();
		}
		data.id = dis.readByte();
		data.name = readString(dis);
		data.level = dis.readShort();
		data.memo = readString(dis);
		data.needGangGongXian = dis.readInt();
		data.needMoney = dis.readInt();
		data.needGangLevel = dis.readByte();
		return data;
	}
}
