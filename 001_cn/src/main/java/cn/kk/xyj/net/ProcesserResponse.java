package cn.kk.xyj.net;
import cn.kk.game.core.graphics.component.HorsePackNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.DescribeLayer;
import cn.kk.xyj.layer.FightLayer;
import cn.kk.xyj.layer.FuDiMapLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.HorsePackLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.pk.BattleAttack;
import cn.kk.xyj.pk.BattleFormation;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.MapUtils;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcesserResponse {
	// 别人信息
	public static void response0cmd(DataInputStream dis) throws IOException {
		try {
			if (Database.currMapFile.get(Database.cityId) != null) {
				Map<Integer, Role> roles = Database.currMapFile.get(Database.cityId).roles;
				boolean resetAll = dis.readBoolean();
				if (resetAll)
					roles.clear();
				int num = dis.readByte();
				Map<Integer, Role> newRoles = new HashMap<Integer, Role>();
				Map<Integer, Role> delRoles = new HashMap<Integer, Role>();
				ArrayList<Integer> roleNoName = new ArrayList<Integer>();
				for (int i = 0; i < num; i++) {
					int roleId = dis.readInt();
					if (roleId < 0) {
						delRoles.put(-roleId, new Role());
					} else {
						short x = dis.readShort();
						short y = dis.readShort();
						byte icon = dis.readByte();
						byte pro = (byte) (icon >> 4);
						byte weapon = (byte) (icon & 0xF);
						byte horseIndex = dis.readByte();
						byte petIndex = dis.readByte();
						byte petPhase = dis.readByte();
						Role role = roles.get(roleId);
						if (role == null) {
							role = new Role((short) (pro + 1));
							role.x = x;
							role.y = y;
						}
						role.targetX = x;
						role.targetY = y;
						role.ra.weapon = weapon;
						role.partnerId = 0;
						role.horseIndexId = horseIndex;
						role.horseId = GetByCondition.getHorseActionId(horseIndex);
						role.petIndexId = petIndex;
						role.petId = GetByCondition.getPetActionId(petIndex);
						role.petPhase = petPhase;
						role.getPetAction().ra.actionFileId = role.petId;
						role.getHorseAction().ra.actionFileId = role.horseId;
						Role oldRole = roles.get(roleId);
						if (oldRole == null || "???".equals(oldRole.name)) {
							roleNoName.add(roleId);
						} else {
							role.name = oldRole.name;
						}
						newRoles.put(roleId, role);
					}
				}
				if (roleNoName.size() > 0) {
					Object[] roleIds = new Object[roleNoName.size()];
					for (int i = 0; i < roleNoName.size(); i++) {
						roleIds[i] = roleNoName.get(i).intValue();
					}
					// 请求玩家的名字
					Game.asynReq(50, roleIds);
				}
				synchronized (roles) {
					Set<Integer> keySet = delRoles.keySet();
					Object[] keyArray = keySet.toArray();
					for (int i = 0; i < keyArray.length; i++) {
						roles.remove((Integer) keyArray[i]);
					}
					for (Integer roleId : newRoles.keySet()) {
						roles.put(roleId, newRoles.get(roleId));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 登陆
	public static void response1cmd(DataInputStream dis) throws IOException {
		Database.me.roleId = dis.readInt();
		Database.sessionId = dis.readLong();
		Database.cityId = dis.readShort();
		Database.mainCityId = Database.cityId;
		long time = dis.readLong();
		Database.timeOffset = System.currentTimeMillis() - time;
		Database.serviceTomorrowTime = GetByCondition.getTomorrow(time);
		Database.tomorrowTime = GetByCondition.getTomorrow(false);
		Game.hasLoginGame = true;
	}

	// 重新登录时的sessionId
	public static void response2cmd(DataInputStream dis) throws IOException {
		Database.sessionId = dis.readLong();
		Game.hasLoginGame = true;
	}

	// 心跳
	public static void response3cmd(DataInputStream dis) throws IOException {
	}

	// 游戏登陆返回信息
	public static void response4cmd(DataInputStream dis) throws IOException {
		Role role = Database.me;
		// 1为男；2为女
		dis.readByte();
		readPartnerView(dis, role);
		role.name = role.nickname;
		role.shengWang = dis.readInt();
		role.xianHun = dis.readInt();
		role.wuXing = dis.readInt();
		role.huoLi = dis.readShort();
		role.money = dis.readInt();
		role.gold = dis.readInt();
		role.bagSize = dis.readShort();
		PositionData.currentType = (byte) (dis.readByte() - 1);
		role.canAppoint = dis.readBoolean();
		role.xianShuBagSize = dis.readByte();
		role.xianShuPieceNum = dis.readInt();
		role.xiwuSize = dis.readByte();
		role.guildId = dis.readInt();
		role.guildGrade = dis.readByte();
		role.skillId = dis.readShort();
		role.vipLevel = dis.readByte();
		role.arenaRank = dis.readInt();
		
		role.horseIndexId = dis.readByte();
		role.petIndexId = dis.readByte();
		role.petPhaseLvl = dis.readByte();
		role.zhanLi = dis.readInt();
		role.petPhase = dis.readByte();
		
		role.horseId = GetByCondition.getHorseActionId(role.horseIndexId);
		role.petId = GetByCondition.getPetActionId(role.petIndexId);
		
		PetLayer.pet = role.getPetAction();
		PetLayer.pet.ra.actionFileId = role.petId;
		PetLayer.pet.ra.actionId = (short) (role.petPhase* 2);
		
		role.changeRoleActionFileId((short) (role.profession + 1));

		StatusUtils.changeRoleInfo();
	}

	// 登陆游戏返回的消息
	public static void response5cmd(DataInputStream dis) throws IOException {
		Database.me.roleId = dis.readInt();
		Database.cityId = dis.readShort();
		Database.mainCityId = Database.cityId;
		Database.me.x = dis.readShort();
		Database.me.y = dis.readShort();
		Game.hasLoginGame = true;
	}

	// 副将信息
	public static void response6cmd(DataInputStream dis) throws IOException {
		Partner partner = readPartnerView(dis, null);
		if (partner.roleId == Database.me.roleId) {
			if (partner.partnerId == 0) {
				Database.me.copyFromPartner(partner);
			} else {
				Database.me.mapPartner.put(partner.partnerId, partner);
			}
			if (partner.partnerId == Database.selectPartner.partnerId) {
				if (partner.partnerId == 0) {
					Database.selectPartner = Database.me;
				} else {
					Database.selectPartner = partner;
				}
				StatusUtils.changeStatusByParnterInfo();
			}
		} else {
			Role tmpRole = Database.lookUpRoles.get(partner.roleId);
			if (tmpRole != null) {
				if (partner.partnerId == 0) {
					tmpRole.copyFromPartner(partner);
				} else {
					tmpRole.mapPartner.put(partner.partnerId, partner);
				}
			}
		}
	}

	// 登陆PPAY平台游戏所需的帐号信息
	public static void response9cmd(DataInputStream dis) throws IOException {
		String username = readString(dis);
		String sessionId = readString(dis);
		Game.hasLoginPassport = true;
		Database.username2 = username;
		Database.passwd2 = sessionId;
		if (PlatformUtils.is360Platform() 
				|| (PlatformUtils.isQtld360Platform() && PlatformUtils.isQtld360ExChannel()) 
				|| PlatformUtils.is37wan360Platform()) {
			String[] user = Database.username2.split("_");
			if (user != null && user.length >= 2) {
				Database.userId = user[1];
				if(PlatformUtils.is37wan360Platform() && user.length >= 3) {
					Database.userId = user[2];
				}
			}
			String[] list = Database.passwd2.split("#");
			if (list != null && list.length == 2) {
				Database.userToken = list[1];
				Database.passwd2 = list[0];
			}
			int idx = Database.username2.indexOf("#");
			if (idx != -1) {
				Database.userToken = Database.username2.substring(idx + 1);
				Database.username2 = Database.username2.substring(0, idx);
			}
		}
		System.out.println("username=" + Database.username2);
	}

	// 登陆平台游戏所需的帐号信息
	public static void response10cmd(DataInputStream dis) throws IOException {
		String username = readString(dis);
		String sessionId = readString(dis);
		Game.hasLoginPassport = true;
		Database.username2 = username;
		Database.passwd2 = sessionId;
		System.out.println("username=" + Database.username);
	}

	// 进入地图
	public static void response12cmd(DataInputStream dis) throws IOException {
		System.out.println("载入地图2 连接类型 = "
				+ Game.getClient().getClass().toString());
		Short cityId = dis.readShort();
		readString(dis);
		dis.readByte();// 当前地图是否允许采集
		byte cityEctype = dis.readByte();// 当前地图的副本类型
	    String cityName =readString(dis);	
		MapFile mapFile;
		boolean needUpdate = dis.readBoolean();
		if (needUpdate) {
			mapFile = MapUtils.readAndSaveMapFile(dis, cityId);
		} else {
			mapFile = MapUtils.readMapFile(cityId);
		}
		mapFile.ectype = cityEctype;
		mapFile.name = cityName;
		Content.isEctypeOperateSuccess = true;
		CommandUtils.setOperateSuccessType(12, true);
	}

	// 打怪
	public static void response13cmd(DataInputStream dis) throws IOException {
		short monsterId = dis.readShort();
		boolean win = dis.readBoolean();

		dis.readByte();

		BattleFormation myBF = readBattleFormation(dis);
		dis.readByte();

		BattleFormation enemyBF = readBattleFormation(dis);
		List<BattleAttack> attacks = new ArrayList<BattleAttack>();
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			dis.readByte();
			BattleAttack attackAction = readBattleAttack(dis);
			attacks.add(attackAction);
		}
		FightLayer.fightAction.reload(myBF, enemyBF, attacks);
		MapFile mapFile = Database.currMapFile
				.get(new Short(Database.cityId));
		Monster monster = null;
		for (Monster m : mapFile.monsters) {
			if (m.id == monsterId) {
				monster = m;
				break;
			}
		}
		if (monster != null) {
			if (win) {
				mapFile.monsters.remove(monster);
				Database.me.x = monster.X;
			} else {
				Database.me.x = (short) Math.max(0, monster.X - 150);
			}
			((Role) Database.me).targetX = Database.me.x;
			((Role) Database.me).targetY = Database.me.y;
			XYJScreen.mapDrawer.fixScreenX();
		}
		Database.fighting = true;
		MusicUtils.playFightMusic();
	}

	// 取得当前地图上的所有NPC
	public static void response14cmd(DataInputStream dis) throws IOException {
		List<Npc> npcs = new ArrayList<Npc>();
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			Npc npc = new Npc();
			npcs.add(npc);
			npc.id = dis.readShort();
			npc.ra.actionFileId = dis.readShort();
			npc.name = readString(dis);
			npc.function = dis.readByte();
			npc.x = dis.readShort();
			npc.y = 250.0F;
			npc.dialog = readString(dis);
		}
		Npc.npcs = npcs;

		for (Npc npc : Npc.npcs) {
			TaskData.checkNpcStatus(npc.id);
		}
	}

	// 背包数据
	public static void response15cmd(DataInputStream dis) throws IOException {
		boolean needInit = dis.readBoolean();
		if (needInit) {
			for (int i = 0; i < KkGoodsNode.goodsInfo.length; i++) {
				KkGoodsNode.goodsInfo[i] = null;
				if (i >= Database.me.bagSize) {
					KkGoodsNode.setGoodsInfoByPosition(i, Integer.MAX_VALUE,
							(short) 1, (byte) 7, (short) 0, (byte) 0);
				}
			}
		}
		int num = dis.readByte() & 0xFF;
		for (int i = 0; i < num; i++) {
			KkGoodsNode.setGoodsInfoByPosition(dis.readShort(), // 物品的位置
					dis.readInt(), // 物品的唯一id
					dis.readShort(), // 物品的籍id
					dis.readByte(),
					dis.readShort(), // 物品的仪数量
					dis.readByte() // 物品是否绑定0为未绑定 1为绑定
			);
		}
		KkGoodsNode.init = true;
	}

	// 取得物品属性
	public static void response16cmd(DataInputStream dis) throws IOException {
		GoodsPropertyNode goods = DescribeLayer.goodsProperty;
		if (goods == null) {
			goods = new GoodsPropertyNode();
			DescribeLayer.goodsProperty = goods;
		}
		synchronized (goods) {
			GoodsPropertyNode goods1 = readGoodInfo(dis, goods);
			StatusUtils.changeGoodsInfo(goods1);
		}
	}

	// 更新任务
	public static void response17cmd(DataInputStream dis) throws IOException {
		TaskData task = readTask(dis);
		TaskData.tasks.remove(task);
		TaskData.tasks.add(task);
		TaskData.checkNpcStatus(task.getSnpc());
		TaskData.checkNpcStatus(task.getEnpc());
	}

	// 所有任务
	public static void response18cmd(DataInputStream dis) throws IOException {
		List<TaskData> tasks = TaskData.tasks;
		tasks.clear();
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			dis.readByte(); // 是否是界面中的任务 1是 0否
			TaskData task = readTask(dis);
			tasks.add(task);
		}
		TaskData.tasks = tasks;

		for (TaskData t : TaskData.tasks) {
			TaskData.checkNpcStatus(t.getSnpc());
			TaskData.checkNpcStatus(t.getEnpc());
		}
		GuideLayer.changeGuidTaskButton();
	}

	// 改变任务需求num
	public static void response19cmd(DataInputStream dis) throws IOException {
		short taskId = dis.readShort();// 任务id
		int requireId = dis.readInt();
		int num = dis.readShort();
		TaskData.changeRequireNum(taskId, requireId, (short) num);
	}

	// 请求任务结果
	public static void response20cmd(DataInputStream dis) throws IOException {
		Content.isTaskOperateSuccess = true;
		short taskId = dis.readShort();// 任务id
		byte operate = dis.readByte();
		switch (operate) {
			case 0 :
				TaskData.acceptTask(taskId);
				break;
			case 1 :
				TaskData.commitTask(taskId);
				break;
			case 2 :
				TaskData.dropTask(taskId);
				break;
			default :
				break;
		}
		GuideLayer.changeGuidTaskButton();
	}

	// 当前地图上的怪
	public static void response21cmd(DataInputStream dis) throws IOException {
		List<Monster> monsters = new ArrayList<Monster>();
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			Monster monster = new Monster();
			monster.id = dis.readShort();
			monster.ra.actionFileId = dis.readShort();
			monster.name = readString(dis);
			monster.setX(dis.readShort());
			monster.dialog = readString(dis);
			monster.aimRight = false;
			monsters.add(monster);
		}
		MapFile tmpMapFile = Database.currMapFile
				.get(new Short(Database.cityId));
		if (tmpMapFile != null) {
			tmpMapFile.monsters = monsters;
		}
	}

	// 返回进入副本界面原因
	public static void response22cmd(DataInputStream dis) throws IOException {
		short city = dis.readShort();
		byte type = dis.readByte();
		MapFile mapFile = Database.currMapFile.get(new Short(city));
		if(mapFile == null) {
			mapFile = new MapFile();
			Database.currMapFile.put(city, mapFile);
		}
		mapFile.heroEctypeDropItems = readString(dis);
		int num = dis.readByte();
		if(type == 1) {// 普通副本
		  ArrayList<EctypeShowData> ectypes = Database.currMapFile.get(new Short(city)).mainEctypes;
		  if (ectypes != null) {
				ectypes.clear();
			} else {
				ectypes = new ArrayList<EctypeShowData>();
			}
		    for(int i = 0; i < num; i++) {
		    	EctypeShowData ectype = new EctypeShowData();
		    	ectype.publishCity = city;
		    	ectype.targetCity = dis.readShort();
		    	ectype.name = readString(dis);
		    	ectype.actionId = dis.readShort();
		    	ectype.seriesIndex = dis.readByte();
		    	ectype.startNumber = dis.readByte();
		    	ectype.ectypeType = type;
		    	ectype.dropItems = readString(dis);
		    	ectype.canEnter = !dis.readBoolean();
		    	ectypes.add(ectype);
		    }
		} else if(type == 2) {// 英雄副本
			ArrayList<EctypeShowData> ectypes = Database.currMapFile.get(new Short(city)).heroEctypes;
		    if (ectypes != null) {
				ectypes.clear();
			} else {
				ectypes = new ArrayList<EctypeShowData>();
			}
		    for(int i = 0; i < num; i++) {
		    	EctypeShowData ectype = new EctypeShowData();
		    	ectype.publishCity = city;
		    	ectype.targetCity = dis.readShort();
		    	ectype.name = readString(dis);
		    	ectype.actionId = dis.readShort();
		    	ectype.seriesIndex = dis.readByte();
		    	ectype.startNumber = dis.readByte();
		    	ectype.ectypeType = type;
		    	ectype.dropItems = readString(dis);
		    	ectype.canEnter = !dis.readBoolean();
		    	ectypes.add(ectype);
		    }	
		}
		EctypeShowData.hasDataChange = true;

	}

	// 查看玩家信息
	public static void response27cmd(DataInputStream dis) throws IOException {
		int id = dis.readInt(); // roleId
		int rankArena = dis.readInt(); // 竞技场排名
		int shengWang = dis.readInt(); // 声望
		int zhanLi = dis.readInt(); // 战力
		String gangName = readString(dis); // 帮派名称
		int num = dis.readByte();
		Role otherRole;
		if (id == Database.me.roleId) {
			otherRole = Database.me;
		} else {
			otherRole = new Role();
			Database.lookUpRoles.put(id, otherRole);
		}
		if(otherRole.mapPartner == null) {
			otherRole.mapPartner = new HashMap<>();
		}
		otherRole.arenaRank = rankArena;
		otherRole.shengWang = shengWang;
		otherRole.zhanLi = zhanLi;
		otherRole.gangName = gangName;
		otherRole.mapPartner.clear();
		List<Short> partnerIdList = new ArrayList<Short> ();
		
		for (int i = 0; i < num; i++) {
			Partner partnerTmp = new Partner();
			partnerTmp.partnerId = dis.readShort();
			partnerTmp.nickname = readString(dis);
			partnerTmp.icon = dis.readShort();
			partnerTmp.ra.weapon = dis.readByte();
			partnerTmp.ra.actionFileId = partnerTmp.icon;
			partnerTmp.level = dis.readShort();
			if (partnerTmp.partnerId == 0) {
				otherRole.copyFromPartner(partnerTmp);
			} else {
				otherRole.mapPartner.put(partnerTmp.partnerId, partnerTmp);
			}
			
			if (id == Database.me.roleId) {
				partnerIdList.add(partnerTmp.partnerId);
			} else if (num <= 5) {
				partnerIdList.add(partnerTmp.partnerId);
			}
		}
		if(otherRole != Database.me) {
			StatusUtils.showRoleSelect(otherRole);
		}
		Content.isOperateSuccess = true;
		for (Short partnerId : partnerIdList) {
			Game.asynReq(6, new Object[] { id, partnerId.shortValue() });
		}
	}

	// 更新属性数值
	public static void response28cmd(DataInputStream dis) throws IOException {
		short partnerId = dis.readShort();
		byte type = dis.readByte();
		int num = dis.readInt();
		if(type == 56) {
			if(Database.screenXYJ != null && Database.screenXYJ.layerSkyTower != null) {
				byte cur = (byte)((0xFF00 & num) >> 8);
				byte next = (byte)(0xFF & num);
				Database.screenXYJ.layerSkyTower.setFightGodEff(cur, next, cur == next);
			}
		} else if(type == 57) {
			if(Database.screenXYJ != null && Database.screenXYJ.layerSkyTower != null) {
				Database.screenXYJ.layerSkyTower.updateDivine(num);
			}
			return;
		} else if (type == 65) {
			FuDiMapLayer.baoMingIndex = num;
			if(num <= 0 && Database.screenXYJ != null && Database.screenXYJ.layerFuDi != null
					&& Database.screenXYJ.layerFuDi.isVisible()) {
				StatusUtils.setFullComponent(null, false);
			}
			return;
		} else if (type == 74) {
			int horsenum = HorseData.allHorse.size();
			short count = 0;
			for (int i = 1; i <= horsenum; i++) {
				if (((1 << i) & num) != 0) {
			 		HorseData horsedata = HorseData.allHorse.get(i - 1);
			 		horsedata.isOwn = true;
			 		if(HorsePackNode.horseDetails[count] !=null ){
				 		HorsePackNode.horseDetails[count].dataHorse = horsedata;
				 		HorsePackNode.horseDetails[count].setIconId(horsedata.icon);
				 		horsedata.positionId = count;
				 		count++;
			 		}
				}
			}
			
			if(Database.screenXYJ !=  null && Database.screenXYJ.layerHorsePack != null) {
		 		Database.screenXYJ.layerHorsePack.setShowHorse();
			}
			HorsePackLayer.synInit = true;
			//处理马匹
			return;
		}
		Database.me.changePartnerInfo(type, num, partnerId);
	}
}
