/*
 * Decodes server response packets and applies them to the client's shared static state, with one
 * static method per command number. Each handler reads its fields from the DataInputStream in a
 * fixed order and width, then writes them into Database, the data classes or layer statics, and
 * refreshes any screen layer that exists. The helper readers at the end decode structures that
 * several packets share. Because the handlers share one stream layout, a read skipped, added or
 * sized wrongly misaligns every later field. Some handlers set success flags through Content or
 * CommandUtils, and some queue follow-up requests with Game.asynReq whose replies arrive through
 * other handlers here.
 */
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
import cn.kk.game.core.graphics.component.KkChatSeeNode;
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
import cn.kk.xyj.data.MonsterData;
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
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkMultiDanYaoNode;
import cn.kk.xyj.data.CombineData;
import cn.kk.xyj.data.DemandData;
import cn.kk.xyj.data.GatherMoneyData;
import cn.kk.xyj.data.OtherBuyDetail;
import cn.kk.xyj.data.QiShuData;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.data.StrategyData;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.layer.CombineLayer;
import cn.kk.xyj.layer.DanyaoLayer;
import cn.kk.xyj.layer.GatherMoneyLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.MysticalSaleLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.layer.QiShuLayer;
import cn.kk.xyj.layer.StrategyLayer;
import cn.kk.xyj.layer.TrainMagicLayer;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkDailyNode;
import cn.kk.game.core.graphics.component.KkDailyPriseNode;
import cn.kk.game.core.graphics.component.KkDanYaoNode;
import cn.kk.game.core.graphics.component.KkMailNode;
import cn.kk.game.core.graphics.component.KkSkillExchangeNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleTrainsNode;
import cn.kk.game.core.graphics.component.XiWuTrainDetailNode;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.data.EmailData;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.OtherTavernData;
import cn.kk.xyj.data.TrainDetailData;
import cn.kk.xyj.data.VipData;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.data.XiuXianData;
import cn.kk.xyj.data.XiuXianMutiData;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.ChargeLayer;
import cn.kk.xyj.layer.GiftLayer;
import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.game.core.graphics.component.KkLandDetailInfoNode;
import cn.kk.game.core.graphics.component.KkSaveFarmerNode;
import cn.kk.game.core.graphics.component.KkStairsNode;
import cn.kk.xyj.data.ChargeData;
import cn.kk.xyj.data.LandFarmerData;
import cn.kk.xyj.data.LandLordsData;
import cn.kk.xyj.data.LandRoleData;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.layer.MiShuLayer;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.game.core.graphics.component.EscortListNode;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.PetData;
import cn.kk.xyj.data.PetPhaseData;
import cn.kk.xyj.layer.BaseBattleReportLayer;
import cn.kk.xyj.layer.EscortTeamLayer;
import cn.kk.xyj.layer.FookAccessLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.FookSeedRefreshLayer;
import cn.kk.xyj.layer.FuDiBattleReportLayer;
import cn.kk.xyj.layer.FuDiLayer;
import cn.kk.xyj.layer.PetFosterLayer;
import cn.kk.xyj.layer.PetPracticeLayer;
import cn.kk.xyj.data.TaskPrise;
import cn.kk.xyj.data.TaskRequire;
import cn.kk.xyj.layer.LoseLayer;
import cn.kk.xyj.layer.PetVisitLayer;
import cn.kk.xyj.layer.PositionMethodLayer;

/**
 * 处理响应
 */
public class ProcesserResponse {
	// 别人信息
	public static void response0cmd(DataInputStream dis) throws IOException {
		// Any exception while decoding is caught and printed here, so a bad packet leaves the role
		// map partly updated instead of reaching the caller.
		try {
			// Only the map of the city the player is in is updated. If that map file is not
			// loaded, nothing of the packet body is read.
			if (Database.currMapFile.get(Database.cityId) != null) {
				Map<Integer, Role> roles = Database.currMapFile.get(Database.cityId).roles;
				// With resetAll the existing roles are dropped first. Every role in the packet
				// then counts as new, is placed directly at its coordinates and has its name
				// requested again.
				boolean resetAll = dis.readBoolean();
				if (resetAll)
					roles.clear();
				// The count is a signed byte, so it covers 0 to 127 entries. A value with the high
				// bit set arrives negative and the loop does not run.
				int num = dis.readByte();
				// Changes are gathered into side maps while the stream is read. The shared roles
				// map is only touched inside the synchronized block below.
				Map<Integer, Role> newRoles = new HashMap<Integer, Role>();
				Map<Integer, Role> delRoles = new HashMap<Integer, Role>();
				ArrayList<Integer> roleNoName = new ArrayList<Integer>();
				for (int i = 0; i < num; i++) {
					int roleId = dis.readInt();
					// A negative id is a removal with no further fields. For example, -42 queues
					// role 42 for deletion. Only the key of delRoles is used later, not the
					// placeholder Role.
					if (roleId < 0) {
						delRoles.put(-roleId, new Role());
					} else {
						short x = dis.readShort();
						short y = dis.readShort();
						// The icon byte packs the profession in its high nibble and the weapon
						// style in its low nibble. For example, 0x23 gives profession 2 and weapon
						// 3, and a new role is built with action file 2 + 1 = 3.
						byte icon = dis.readByte();
						byte pro = (byte) (icon >> 4);
						byte weapon = (byte) (icon & 0xF);
						byte horseIndex = dis.readByte();
						byte petIndex = dis.readByte();
						byte petPhase = dis.readByte();
						// A known role keeps its current x/y and only gets new target coordinates,
						// so it moves toward them. A role not seen before is created already
						// standing at the target.
						Role role = roles.get(roleId);
						if (role == null) {
							role = new Role((short) (pro + 1));
							role.x = x;
							role.y = y;
						}
						role.targetX = x;
						role.targetY = y;
						role.ra.weapon = weapon;
						// partnerId 0 marks the main character rather than a companion, as in
						// response6cmd and response27cmd.
						role.partnerId = 0;
						role.horseIndexId = horseIndex;
						role.horseId = GetByCondition.getHorseActionId(horseIndex);
						role.petIndexId = petIndex;
						role.petId = GetByCondition.getPetActionId(petIndex);
						role.petPhase = petPhase;
						// The pet and horse actions take the action file ids resolved from the
						// indices just read, so the companions render with the right assets.
						role.getPetAction().ra.actionFileId = role.petId;
						role.getHorseAction().ra.actionFileId = role.horseId;
						// When the role already existed, oldRole is the same object as role. A
						// name equal to "???" counts as unknown, so such roles are requested again
						// like brand-new ones.
						Role oldRole = roles.get(roleId);
						if (oldRole == null || "???".equals(oldRole.name)) {
							roleNoName.add(roleId);
						} else {
							role.name = oldRole.name;
						}
						newRoles.put(roleId, role);
					}
				}
				// All unnamed ids are sent in one request 50. Its reply, response50cmd, looks each
				// id up in this city's roles map and fills nickname and name on the Role found
				// there.
				if (roleNoName.size() > 0) {
					Object[] roleIds = new Object[roleNoName.size()];
					for (int i = 0; i < roleNoName.size(); i++) {
						roleIds[i] = roleNoName.get(i).intValue();
					}
					// 请求玩家的名字
					Game.asynReq(50, roleIds);
				}
				// Removals are applied before insertions. An id that is both removed and sent with
				// data in the same packet therefore ends up present, holding the new data.
				synchronized (roles) {
					Set<Integer> keySet = delRoles.keySet();
					// The key set is copied to an array before iterating, so the loop does not
					// walk a live view of the delRoles map.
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
		// Login reply: it stores the role id, session id and starting city, and the starting city
		// also becomes the main city.
		Database.me.roleId = dis.readInt();
		Database.sessionId = dis.readLong();
		Database.cityId = dis.readShort();
		Database.mainCityId = Database.cityId;
		long time = dis.readLong();
		// timeOffset is the local clock minus the server time, positive when the local clock runs
		// ahead. For example, local 1,000,500 and server 1,000,000 give 500.
		Database.timeOffset = System.currentTimeMillis() - time;
		// Two day boundaries are kept. One is derived from the server time received; the other is
		// computed without it, by GetByCondition.getTomorrow(false).
		Database.serviceTomorrowTime = GetByCondition.getTomorrow(time);
		Database.tomorrowTime = GetByCondition.getTomorrow(false);
		// hasLoginGame is set only after every login field has been stored.
		Game.hasLoginGame = true;
	}

	// 重新登录时的sessionId
	public static void response2cmd(DataInputStream dis) throws IOException {
		// A re-login only replaces the session id. Role id, city and the other login data stay as
		// they were.
		Database.sessionId = dis.readLong();
		Game.hasLoginGame = true;
	}

	// 心跳
	public static void response3cmd(DataInputStream dis) throws IOException {
	}

	// 游戏登陆返回信息
	public static void response4cmd(DataInputStream dis) throws IOException {
		// Fills Database.me in place instead of creating a new Role, so references to it held
		// elsewhere stay valid.
		Role role = Database.me;
		// 1为男；2为女
		dis.readByte();
		// Passing me makes readPartnerView write directly into the player's role. name is then
		// copied from the nickname it set.
		readPartnerView(dis, role);
		role.name = role.nickname;
		role.shengWang = dis.readInt();
		role.xianHun = dis.readInt();
		role.wuXing = dis.readInt();
		role.huoLi = dis.readShort();
		role.money = dis.readInt();
		role.gold = dis.readInt();
		role.bagSize = dis.readShort();
		// The formation type arrives 1-based and is stored 0-based. For example, 1 becomes 0, the
		// same conversion readOnePosition applies before comparing with currentType.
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
		
		// The horse and pet action ids are derived only after both indices have been read from the
		// stream.
		role.horseId = GetByCondition.getHorseActionId(role.horseIndexId);
		role.petId = GetByCondition.getPetActionId(role.petIndexId);
		
		PetLayer.pet = role.getPetAction();
		PetLayer.pet.ra.actionFileId = role.petId;
		// The pet's action is twice its phase. For example, phase 3 selects action 6.
		PetLayer.pet.ra.actionId = (short) (role.petPhase* 2);
		
		// The role's action file is the profession plus one, the same offset response0cmd uses for
		// other players.
		role.changeRoleActionFileId((short) (role.profession + 1));

		// The status display is refreshed once, after all fields are in place.
		StatusUtils.changeRoleInfo();
	}

	// 登陆游戏返回的消息
	public static void response5cmd(DataInputStream dis) throws IOException {
		// Alternative login reply that also carries the player's x/y. Like response1cmd, it treats
		// the starting city as the main city.
		Database.me.roleId = dis.readInt();
		Database.cityId = dis.readShort();
		Database.mainCityId = Database.cityId;
		Database.me.x = dis.readShort();
		Database.me.y = dis.readShort();
		Game.hasLoginGame = true;
	}

	// 副将信息
	public static void response6cmd(DataInputStream dis) throws IOException {
		// Passing null makes readPartnerView allocate a fresh Partner, which is then routed by
		// role id and partner id.
		Partner partner = readPartnerView(dis, null);
		// For the player's own data, partner id 0 is copied into Database.me and any other id is
		// stored in mapPartner under that id.
		if (partner.roleId == Database.me.roleId) {
			if (partner.partnerId == 0) {
				Database.me.copyFromPartner(partner);
			} else {
				Database.me.mapPartner.put(partner.partnerId, partner);
			}
			// If the partner being shown is the one updated, the selection is re-pointed. For id 0
			// it points back at Database.me instead of the temporary Partner just read.
			if (partner.partnerId == Database.selectPartner.partnerId) {
				if (partner.partnerId == 0) {
					Database.selectPartner = Database.me;
				} else {
					Database.selectPartner = partner;
				}
				StatusUtils.changeStatusByParnterInfo();
			}
		} else {
			// Data for other players is kept only if they are already in lookUpRoles, which
			// response27cmd fills. Otherwise the decoded partner is dropped.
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
		// Passport reply: the two strings become the second-login username and password, and for
		// some platforms they are split further below.
		String username = readString(dis);
		String sessionId = readString(dis);
		Game.hasLoginPassport = true;
		Database.username2 = username;
		Database.passwd2 = sessionId;
		if (PlatformUtils.is360Platform() 
				|| (PlatformUtils.isQtld360Platform() && PlatformUtils.isQtld360ExChannel()) 
				|| PlatformUtils.is37wan360Platform()) {
			// The user id is the second "_" segment, or the third for one platform. For example,
			// "a_b_c" yields "b", or "c" on that platform. With fewer segments userId is left
			// unchanged.
			String[] user = Database.username2.split("_");
			if (user != null && user.length >= 2) {
				Database.userId = user[1];
				if(PlatformUtils.is37wan360Platform() && user.length >= 3) {
					Database.userId = user[2];
				}
			}
			// A password of exactly two "#" parts becomes password and token. For example, "p#t"
			// gives password "p" and token "t". Any other shape is kept as it is.
			String[] list = Database.passwd2.split("#");
			if (list != null && list.length == 2) {
				Database.userToken = list[1];
				Database.passwd2 = list[0];
			}
			// A "#" in the username also splits off a token. Because this runs after the password
			// split, a token from the username replaces one taken from the password.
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
		// Same as response9cmd but without any platform-specific splitting of the two strings.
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
		// The city id and name are read before the map data, and two fields between them are
		// skipped to stay aligned.
		Short cityId = dis.readShort();
		readString(dis);
		dis.readByte();// 当前地图是否允许采集
		byte cityEctype = dis.readByte();// 当前地图的副本类型
	    String cityName =readString(dis);	
		MapFile mapFile;
		// needUpdate decides whether the map body follows in this packet, in which case it is read
		// and saved, or whether the stored copy for this city is loaded instead.
		boolean needUpdate = dis.readBoolean();
		if (needUpdate) {
			mapFile = MapUtils.readAndSaveMapFile(dis, cityId);
		} else {
			mapFile = MapUtils.readMapFile(cityId);
		}
		// Episode type and name from this packet are written after loading, so they replace
		// whatever the stored map file held.
		mapFile.ectype = cityEctype;
		mapFile.name = cityName;
		Content.isEctypeOperateSuccess = true;
		CommandUtils.setOperateSuccessType(12, true);
	}

	// 打怪
	public static void response13cmd(DataInputStream dis) throws IOException {
		// Monster fight result. The replay is built first; the map and player position are
		// adjusted afterwards.
		short monsterId = dis.readShort();
		boolean win = dis.readBoolean();

		// A single byte precedes each formation and is read only to keep alignment, as also in
		// response53cmd and response77cmd.
		dis.readByte();

		BattleFormation myBF = readBattleFormation(dis);
		dis.readByte();

		BattleFormation enemyBF = readBattleFormation(dis);
		List<BattleAttack> attacks = new ArrayList<BattleAttack>();
		int num = dis.readByte();
		// Each attack record is preceded by one byte that is skipped before readBattleAttack
		// decodes it.
		for (int i = 0; i < num; i++) {
			dis.readByte();
			BattleAttack attackAction = readBattleAttack(dis);
			attacks.add(attackAction);
		}
		FightLayer.fightAction.reload(myBF, enemyBF, attacks);
		// The map is looked up with a Short key because currMapFile is keyed by short city ids.
		MapFile mapFile = Database.currMapFile
				.get(new Short(Database.cityId));
		Monster monster = null;
		// Linear search by id. If the monster is not on the map, the player's position is left
		// alone.
		for (Monster m : mapFile.monsters) {
			if (m.id == monsterId) {
				monster = m;
				break;
			}
		}
		if (monster != null) {
			// On a win the monster is removed and the player stands at its x. On a loss the player
			// is pushed 150 left, clamped at 0: X 100 gives 0 and X 400 gives 250.
			if (win) {
				mapFile.monsters.remove(monster);
				Database.me.x = monster.X;
			} else {
				Database.me.x = (short) Math.max(0, monster.X - 150);
			}
			((Role) Database.me).targetX = Database.me.x;
			((Role) Database.me).targetY = Database.me.y;
			// Targets are set equal to the new position so the player does not walk back, and the
			// screen is re-centred horizontally.
			XYJScreen.mapDrawer.fixScreenX();
		}
		Database.fighting = true;
		MusicUtils.playFightMusic();
	}

	// 取得当前地图上的所有NPC
	public static void response14cmd(DataInputStream dis) throws IOException {
		// The NPC list is rebuilt and then swapped in as a whole, so readers see either the old
		// list or the complete new one.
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
			// Every NPC is placed at the same y of 250. Only x comes from the stream.
			npc.y = 250.0F;
			npc.dialog = readString(dis);
		}
		Npc.npcs = npcs;

		// Each NPC's marker is refreshed against the current task list after the swap.
		for (Npc npc : Npc.npcs) {
			TaskData.checkNpcStatus(npc.id);
		}
	}

	// 背包数据
	public static void response15cmd(DataInputStream dis) throws IOException {
		// A full reset clears every slot. Slots at or beyond bagSize get a placeholder (id
		// Integer.MAX_VALUE, type 7). For example, with bagSize 30, slot 30 and above are filled
		// that way.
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
		// The count is masked to unsigned, so up to 255 goods fit in one packet, unlike the signed
		// counts elsewhere in this file.
		int num = dis.readByte() & 0xFF;
		for (int i = 0; i < num; i++) {
			// Java evaluates arguments left to right, so the reads consume the wire order: slot,
			// unique id, template id, type byte, count, bound flag.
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
		// One shared GoodsPropertyNode is reused for every item description and is created the
		// first time it is needed.
		GoodsPropertyNode goods = DescribeLayer.goodsProperty;
		if (goods == null) {
			goods = new GoodsPropertyNode();
			DescribeLayer.goodsProperty = goods;
		}
		// The shared node is locked while it is overwritten and handed to the status display.
		synchronized (goods) {
			GoodsPropertyNode goods1 = readGoodInfo(dis, goods);
			StatusUtils.changeGoodsInfo(goods1);
		}
	}

	// 更新任务
	public static void response17cmd(DataInputStream dis) throws IOException {
		// readTask returns the existing TaskData for a known id. Removing and re-adding it moves
		// it to the end of the list without duplicating it.
		TaskData task = readTask(dis);
		TaskData.tasks.remove(task);
		TaskData.tasks.add(task);
		// Both the start NPC and the end NPC get their task markers rechecked.
		TaskData.checkNpcStatus(task.getSnpc());
		TaskData.checkNpcStatus(task.getEnpc());
	}

	// 所有任务
	public static void response18cmd(DataInputStream dis) throws IOException {
		// The shared list is cleared and refilled in place, so references to TaskData.tasks stay
		// valid.
		List<TaskData> tasks = TaskData.tasks;
		tasks.clear();
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			// Per-task flag marking whether the task is on the panel. It is read and ignored.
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
		// The new count arrives as a short and updates the requirement with this id inside the
		// given task.
		TaskData.changeRequireNum(taskId, requireId, (short) num);
	}

	// 请求任务结果
	public static void response20cmd(DataInputStream dis) throws IOException {
		// The success flag is raised before decoding, so it is set even for an unknown operation
		// code.
		Content.isTaskOperateSuccess = true;
		short taskId = dis.readShort();// 任务id
		byte operate = dis.readByte();
		// Operation 0 accepts, 1 commits and 2 drops the task. Any other value changes nothing,
		// but the guide button is still refreshed.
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
		// Monsters are decoded into a new list that replaces the map's list. If the current map is
		// not loaded, the list is read and discarded.
		List<Monster> monsters = new ArrayList<Monster>();
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			Monster monster = new Monster();
			monster.id = dis.readShort();
			monster.ra.actionFileId = dis.readShort();
			monster.name = readString(dis);
			monster.setX(dis.readShort());
			monster.dialog = readString(dis);
			// Every monster starts facing left.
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
		// Episode list for a city. The map file is created if needed so the lists have somewhere
		// to live.
		short city = dis.readShort();
		byte type = dis.readByte();
		MapFile mapFile = Database.currMapFile.get(new Short(city));
		if(mapFile == null) {
			mapFile = new MapFile();
			Database.currMapFile.put(city, mapFile);
		}
		// The hero drop string is read for every type, before the count.
		mapFile.heroEctypeDropItems = readString(dis);
		int num = dis.readByte();
		// Type 1 fills the normal list and type 2 the hero list. For any other type the count is
		// read but none of its entries are.
		if(type == 1) {// 普通副本
		  // When the map file already holds this list, it is cleared and refilled in place.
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
		    	// The wire flag means locked, so it is negated. true on the wire becomes canEnter
		    	// false.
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
		// Marks the episode data as changed after either list has been rebuilt.
		EctypeShowData.hasDataChange = true;

	}

	// 查看玩家信息
	public static void response27cmd(DataInputStream dis) throws IOException {
		// Profile of a player. It is stored either on Database.me or on a fresh Role that replaces
		// any earlier entry for that id in lookUpRoles.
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
		// The partner map is emptied before refilling, so partners missing from this packet
		// disappear.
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
			// Partner id 0 is the role itself and is copied onto it. Other ids go into mapPartner.
			if (partnerTmp.partnerId == 0) {
				otherRole.copyFromPartner(partnerTmp);
			} else {
				otherRole.mapPartner.put(partnerTmp.partnerId, partnerTmp);
			}
			
			// Detail requests are queued for all of the player's own partners. For another player
			// they are queued only when at most 5 were sent; with 7 partners none are requested.
			if (id == Database.me.roleId) {
				partnerIdList.add(partnerTmp.partnerId);
			} else if (num <= 5) {
				partnerIdList.add(partnerTmp.partnerId);
			}
		}
		// The role selection view opens only for other players, not for the player's own profile.
		if(otherRole != Database.me) {
			StatusUtils.showRoleSelect(otherRole);
		}
		Content.isOperateSuccess = true;
		// Each queued partner gets one request 6, whose reply response6cmd merges into this same
		// Role through lookUpRoles or Database.me.
		for (Short partnerId : partnerIdList) {
			Game.asynReq(6, new Object[] { id, partnerId.shortValue() });
		}
	}

	// 更新属性数值
	public static void response28cmd(DataInputStream dis) throws IOException {
		// Single attribute update. Types 56, 57, 65 and 74 have special handling. Every other
		// type, and 56 as well, reaches changePartnerInfo at the end.
		short partnerId = dis.readShort();
		byte type = dis.readByte();
		int num = dis.readInt();
		if(type == 56) {
			if(Database.screenXYJ != null && Database.screenXYJ.layerSkyTower != null) {
				// Type 56 packs two bytes into num. For example, 0x0305 gives cur 3 and next 5.
				// The third argument is true only when the two are equal. This branch does not
				// return.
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
			// Type 65 stores a sign-up index. A value of 0 or less closes the full-screen
			// component, but only while the FuDi layer is visible.
			FuDiMapLayer.baoMingIndex = num;
			if(num <= 0 && Database.screenXYJ != null && Database.screenXYJ.layerFuDi != null
					&& Database.screenXYJ.layerFuDi.isVisible()) {
				StatusUtils.setFullComponent(null, false);
			}
			return;
		} else if (type == 74) {
			// Type 74 is an ownership bitmask in which bit i (starting at 1) stands for allHorse[i
			// - 1]. For example, 0b1010 marks horses 0 and 2. Owned horses fill consecutive pack
			// slots from 0.
			int horsenum = HorseData.allHorse.size();
			short count = 0;
			for (int i = 1; i <= horsenum; i++) {
				if (((1 << i) & num) != 0) {
			 		HorseData horsedata = HorseData.allHorse.get(i - 1);
			 		horsedata.isOwn = true;
			 		// The slot counter only advances when a slot node exists. A horse without a
			 		// slot is still marked owned but gets no positionId.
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
	/** 获得副本扫荡结果返回 */
	public static void response29cmd(DataInputStream dis) throws IOException {
		// Sweep results come one round per packet. The aNewWipeOut flag empties the accumulated
		// list when a new sweep begins, and later packets append.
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
			// Leading byte of each round entry, read only to stay aligned.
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
		// Victory rewards are decoded into parallel arrays, all sized by the same count, so index
		// i describes one item.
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
		// The fight result flag is raised only after battlePrise has been fully filled.
		ControlBoolean.fightResult = true;
	}

	/** 获取雇佣信息 */
	public static void response31cmd(DataInputStream dis) throws IOException {
		readOnePosition(dis);
	}

	/** 可雇佣的信息 */
	public static void response32cmd(DataInputStream dis) throws IOException {
		// Each formation entry is preceded by one skipped byte. openNumber records how many
		// formations were sent.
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
		// Builds a plot script of two strings per entry: the command at 2i and a message (or "")
		// at 2i+1. steps holds how many strings each step group spans.
		int num = dis.readByte();
		byte step = 0;
		int count = 0;
		ArrayList<Integer> steps = AbstractPlotLayer.steps;
		steps.clear();

		String[] res = new String[num * 2];
		for (int i = 0; i < num; i++) {
			byte type = dis.readByte();
			byte tmpstep = dis.readByte();
			// The group counter starts from the first entry's step. Each change of step closes a
			// group; for example, step bytes 1,1,2 give steps [4, 2].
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

				// Align 2 is narration and is stored as one "noname" command with no message.
				// Other aligns show a name and icon, followed by a "mesplot" line.
				if (align == 2) {
					res[i * 2] = "noname " + story;
				} else {
					res[i * 2] = "name " + align + " " + icon;
				}

				// The marker name "自己" is replaced with the player's nickname. An empty name gets
				// a default chosen by align 0 or 1.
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
				// Types 1 and 2 share one decoding and differ only in the command word, "appearno"
				// or "appearhave".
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
			// Type 4 falls through into type 5. The prefix "disappearno" set here survives because
			// the type 5 check fails, and the id is appended after it.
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
		// The group still open after the loop is recorded here.
		steps.add(count);
		AbstractPlotLayer.actionPlot.clearRole();
		AbstractPlotLayer.commandRes = res;
		// The plot layer is created, added, centred and manually hidden only once. Later packets
		// only reload its commands.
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
		// Recruitable partners are rebuilt from scratch. The action file is the icon, so the
		// preview renders that figure.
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

			// The remaining seconds become an absolute deadline in milliseconds. For example, 60
			// gives now + 60000.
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
		// The tavern keeper's icon is shifted by 500, so 12 on the wire becomes 512.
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
		// Random icons are chosen only after heroIcon has been refilled, since they are drawn from
		// it.
		bar.setRandomIcons();

		BarData.init = true;
		// A fresh tavern state ends any talk in progress before the layer status is refreshed.
		BarData.inTalk = false;
		TavernLayer.changeStatus();
	}

	/** 发送频道聊天信息返回 */
	public static void response42cmd(DataInputStream dis) throws IOException {
		int receiveId = dis.readInt();
		String chat = readString(dis);
		// Receiver id -100 acknowledges the player's own send. Every other id is a message to
		// display, and -1 also reveals horeSeeNode.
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
		// The shared strengthen data is locked during the update. The cooldown becomes an absolute
		// time, so 30 seconds gives now + 30000.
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
		// The full strengthen result is read under the same lock as the cooldown update in
		// response43cmd.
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
		// Cultivation values are read in a fixed order: six stats, six full flags, then six
		// increments, in the same stat order each time.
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

		// Readiness is flagged before the optional refresh of the cultivation panel.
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
		// The 1000l literal makes the product a long, so the cooldown is computed without int
		// overflow.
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
			// The received value is multiplied by 60 before it is stored as the record's time.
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
			// The byte on the wire is mapped through Content.getPartnerHeadId to a head icon id.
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
		// The first byte selects which success path to trigger. Unknown values do nothing.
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
		// The first byte says which counter follows: 0 for arena attempts, 1 for tavern talks. Any
		// other value leaves the remaining byte unread.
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
		// The reward text is built from operation, reward type and amount before the timer is
		// read.
		RoleSelectLayer.priseStringDraw = GetByCondition.getStringDrawByAppoint(operate, priseType, numPrise);

		// The next appoint time is an absolute timestamp: a 120-second wait gives now + 120000.
		Database.me.appointTime = System.currentTimeMillis() + dis.readInt() * 1000;

		byte free = dis.readByte();
		// The byte is masked to unsigned, so -56 on the wire becomes 200.
		AppointLayer.gold = free & 0xff;
		// Integer halving, so 101 becomes 50.
		AppointLayer.value = numPrise / 2;
		Content.isOperateSuccess = true;
		ConfirmLayer.changeInfo(0);
	}

	/** 地图内玩家信息返回 */
	public static void response50cmd(DataInputStream dis) throws IOException {
		// Names for ids requested by response0cmd. Entries for roles no longer on the map are
		// still read, so the stream stays aligned.
		int num = dis.readByte();
		MapFile mapfile = Database.currMapFile.get(Database.cityId);
		if (mapfile != null) {
			Map<Integer, Role> roles = Database.currMapFile.get(Database.cityId).roles;
			if (roles != null) {
				for (int i = 0; i < num; i++) {
					int roleId = dis.readInt();
					short icon = dis.readShort();
					// The weapon is read as a byte, widened to short and cast back when stored.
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
		// Sweep monster rows are decoded into a new list and passed straight to the layer, which
		// keeps no other copy here.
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
		// Locks GangData.willInGangData, the same lock response129cmd takes, so the two handlers
		// do not run at the same time.
		synchronized (GangData.willInGangData) {
			byte type = dis.readByte();
			// Type 1 makes the arena fight skip showing the result.
			if (type == 1) {
				ArenaFightLayer.isHideSeeResult = true;
			}
			// A boolean and the byte before the first formation are read only to keep alignment.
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
			// The wait indicator is hidden before the fight starts, and the music follows.
			StatusUtils.hideWait();
			ArenaFightLayer.fightAction.startArenaFight(myBF, enemyBF, attacks);
			MusicUtils.playFightMusic();
		}
	}

	/** 请求所有技能信息 */
	public static void response54cmd(DataInputStream dis) throws IOException {
		// Index 0 gets an empty SkillData, so server skills start at index 1.
		ArrayList<SkillData> skillDatas = SkillData.allSkillDatas;
		skillDatas.clear();

		skillDatas.add(new SkillData());
		int num = dis.readByte();
		for (int i = 0; i < num; i++) {
			SkillData data = new SkillData();
			data.id = dis.readShort();
			// headId is first derived as id + 1000 but is overwritten by the value read a few
			// fields later.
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
		// The hero board list is rebuilt under its own lock, and the layer refreshes after the
		// lock is released.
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
	
	/**
	 * Strategy list. The shared list is cleared and refilled, and the strategy layer refreshes if
	 * it exists.
	 */
	public static void response56cmd(DataInputStream dis) throws IOException{
		
		int count = dis.readByte();
		ArrayList<StrategyData> strategys = StrategyLayer.dataStrategys;
		strategys.clear();
		StrategyData sd;
		for(int i = 0;i < count;i++){
			sd = new StrategyData();
			sd.id = dis.readInt();
			sd.name = readString(dis);
			sd.level = dis.readShort();
			sd.profession = dis.readByte();
			strategys.add(sd);
		}
		
		if(Database.screenXYJ != null && Database.screenXYJ.layerStrategy != null){
			Database.screenXYJ.layerStrategy.localChange();
		}
	}
	
	/**
	 * Shop page. Type 1 fills the buy-back list and any other type the sale list. Page numbers and
	 * arena score come before the items.
	 */
	public static void response57cmd(DataInputStream dis) throws IOException{
		
		byte type = dis.readByte();
		ArrayList<SaleGoodsData> datas;
		if(type != 1){//type:1 购回
			datas = NormalShopLayer.saleDatas;
		}else{
			datas = NormalShopLayer.buyBackDatas;
		}
		datas.clear();
		NormalShopLayer layer = Database.screenXYJ.layerNormalShop;
		NormalShopLayer.pageNode.currentPage = dis.readShort();
		NormalShopLayer.pageNode.maxPage = dis.readShort();
		// The arena score is updated from the shop packet as well, since this shop page carries
		// it.
		ArenaLayer.dataArena.score = dis.readInt();
		
		int count = dis.readByte();
		
		SaleGoodsData data;
		for(int i =0;i < count; i++){
			data = new SaleGoodsData();
			data.goodsId = dis.readInt();
			data.name = readString(dis);
			data.iconId = dis.readShort();
			data.saleValue = dis.readInt();
			data.num = dis.readByte();
			datas.add(data);
			
			// Each item's sale type is derived from the shop type of the whole packet.
			data.setSaleType(NormalShopLayer.getSaleTypeByShopType(type));			
		}
		
		if(layer != null){
		    layer.reset();
		}
		
	}
	
	/**
	 * 神秘商店
	 * @param dis
	 * @throws IOException
	 */
	public static void response58cmd(DataInputStream dis) throws IOException{
		// Mystical shop list. The refresh cooldown arrives in seconds and is stored in
		// milliseconds.
		ArrayList<SaleGoodsData> datas = MysticalSaleLayer.saleDatas;
		datas.clear();
		
		MysticalSaleLayer.refreshGold = dis.readShort();
		MysticalSaleLayer.refreshCooltime = dis.readInt()*1000;
		
		SaleGoodsData data;
		//goodsId, name, iconId, saleValue, num, canBuy
		int count = dis.readByte();
		for(int i =0;i < count; i++){
			data = new SaleGoodsData();
			data.goodsId = dis.readInt();
			data.name = readString(dis);
			data.iconId = dis.readShort();
			data.saleValue = dis.readInt();
			data.num = dis.readByte();
			data.canBuy = dis.readBoolean();			
			datas.add(data);
		}	
		
		// resetSaleNodes is called on the layer with no null check.
		MysticalSaleLayer layer = Database.screenXYJ.layerMysticalSace;
		layer.resetSaleNodes();
		
	}
	
	/**
	 * List of upgrade names. listInit is set after the optional backpack refresh.
	 */
	public static void response59cmd(DataInputStream dis) throws IOException{
		GoodsPropertyNode.toUpgradeList.clear();
		int count = dis.readByte();
		for(int i = 0;i < count; i++){
			GoodsPropertyNode.toUpgradeList.add(readString(dis));
		}
		
		if (Database.screenXYJ != null
				&& Database.screenXYJ.layerPacksack != null) {
			Database.screenXYJ.layerPacksack.changeMessage(true);
		}
		GoodsPropertyNode.listInit = true;
		
	}
	
	/**
	 * Combine data. The item description is read into the existing goods node, then the list of
	 * required materials is rebuilt.
	 */
	public static void response60cmd(DataInputStream dis) throws IOException{
		CombineData dataCombine = CombineData.dataCombine;
		dataCombine.itemId = dis.readInt();
		// Byte between item id and goods info, read only for alignment.
		dis.readByte();
		dataCombine.goodsProperty = readGoodInfo(dis, dataCombine.goodsProperty);
		
		int count = dis.readByte();
		if(dataCombine.demandDatas == null){
			dataCombine.demandDatas = new ArrayList<DemandData>();
		}
		dataCombine.demandDatas.clear();
		DemandData demandData;
		for(int i = 0;i < count;i++){
			demandData = new DemandData();
			demandData.name = readString(dis);
			demandData.iconId = dis.readShort();
			demandData.num = dis.readByte();
			demandData.maxNum = dis.readByte();
			demandData.homeCityId = dis.readShort();
			demandData.targetCityId = dis.readShort();
			dataCombine.demandDatas.add(demandData);
		}
		
		CombineLayer.changeStutusInfo(dataCombine);
		
	}
	
	/**
	 * 其他人的玩家物品购买记录
	 * @param dis
	 * @throws IOException
	 */
	public static void response61cmd(DataInputStream dis)
			throws IOException {
		synchronized (MysticalSaleLayer.otherInfoSyn) {
			ArrayList<OtherBuyDetail> otherBuyDetails = MysticalSaleLayer.otherBuyDetails;
			otherBuyDetails.clear();
			
			int count = dis.readByte();
			for(int i =0;i < count;i++){
				// Arguments are evaluated left to right, so the two strings and then the int are
				// consumed in wire order.
				OtherBuyDetail obd = new OtherBuyDetail(readString(dis), readString(dis), dis.readInt());
				otherBuyDetails.add(obd);
			}
			if(Database.screenXYJ.layerMysticalSace != null){
				Database.screenXYJ.layerMysticalSace.resetOtherBuyNodes();
			}
		}
	}
	
	/**
	 * Skill book cooldown. The short seconds value becomes an absolute time: 10 gives now + 10000.
	 */
	public static void response62cmd(DataInputStream dis) throws IOException{
		
		Content.isOperateSuccess = true;
		Database.me.coldQishuTime = System.currentTimeMillis()+dis.readShort()*1000;
		if(Database.screenXYJ != null && Database.screenXYJ.layerQiShu != null){
			Database.screenXYJ.layerQiShu.showColdView();
		}
		
	}
	
	/**
	 * Single skill book update. It creates the entry if the id is new, otherwise it updates it.
	 */
	public static void response63cmd(DataInputStream dis) throws IOException{
		
		// The book id arrives 1-based and is stored 0-based, so 1 becomes 0.
		Byte qishuId = (byte)(dis.readByte()-1);//因为前端的数组是从0开始，所以这里要做个转换
		QiShuData data = QiShuLayer.allQiShuData.get(qishuId);
		if(data == null){
			data = new QiShuData();
			QiShuLayer.allQiShuData.put(qishuId, data);
		}
		data.id = qishuId;
		data.name = readString(dis);
		data.level = dis.readShort(); 
		data.memo = readString(dis); 
		data.needWuXing = dis.readInt(); 
		data.needLevel = dis.readShort();
		
		if(Database.screenXYJ!=null && Database.screenXYJ.layerQiShu != null){
			Database.screenXYJ.layerQiShu.localChangeStutusInfo();
		}
		
	}
	
	/**
	 * Full skill book list. The map is emptied first, so books absent from the packet disappear.
	 */
	public static void response64cmd(DataInputStream dis) throws IOException{
		
		QiShuLayer.allQiShuData.clear();
		
		Database.me.coldQishuTime = System.currentTimeMillis()+dis.readShort()*1000;
		
		int count = dis.readByte();
		for(int i = 0;i< count; i++){
			// Leading byte of each entry, read and ignored.
			dis.readByte();//这里没有用
			Byte qishuId = (byte)(dis.readByte()-1);//因为前端用的是从0开始的数组
			
			QiShuData data = QiShuLayer.allQiShuData.get(qishuId);
			if(data == null){
				data = new QiShuData();
				QiShuLayer.allQiShuData.put(qishuId, data);
			}
			
			data.id = qishuId;
			data.name = readString(dis);
			data.level = dis.readShort(); 
			data.memo = readString(dis); 
			data.needWuXing = dis.readInt(); 
			data.needLevel = dis.readShort();
			
		}
		QiShuLayer.initQiShu = true;
		
		if(Database.screenXYJ!=null && Database.screenXYJ.layerQiShu != null){
			Database.screenXYJ.layerQiShu.localChangeStutusInfo();
		}
		
	}
	
	/**
	 * 唤醒 获得的仙书信息
	 * @param dis
	 * @throws IOException
	 */
	public static void response65cmd(DataInputStream dis) throws IOException{
		
		// Fairy book wake-up result. The list is created if missing and cleared before it is
		// filled.
		ArrayList<TrainMagicData> trainGetMagic = TrainMagicLayer.trainGetMagic;
		
		if(trainGetMagic == null){
			trainGetMagic = new ArrayList<TrainMagicData>();
			TrainMagicLayer.trainGetMagic = trainGetMagic;
		}
		trainGetMagic.clear();
		
		TrainMagicLayer.bagLeftSize = dis.readByte();
		
		TrainMagicLayer.shenXianId = dis.readByte();
		
		int count = dis.readByte();
		
		TrainMagicData data;
		
		// Only the id comes from the stream. setDataById fills the rest, presumably from allMagics
		// as loaded by response66cmd.
		for(int i = 0;i < count; i++){
			data = new TrainMagicData();
			data.id = dis.readByte();
			data.setDataById(data.id);
			trainGetMagic.add(data);
		}
				
		if(Database.screenXYJ!= null && Database.screenXYJ.layerTrainMagic != null){
			Database.screenXYJ.layerTrainMagic.localChangeTrainInfo();
		}
				
	}
	
	/**
	 * Strings on this protocol are a signed length byte followed by that many two-byte chars. For
	 * example, 02 0041 0042 reads as "AB". A negative length yields "". This layout differs from
	 * readUTF.
	 */
	public static String readString(DataInputStream dis)
			throws IOException {
		int len = dis.readByte();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sb.append(dis.readChar());
		}
		String name = sb.toString();
		return name;
	}
	
	/**
	 * 跳过文件内容，始终返回null
	 */
	public static String readFile(DataInputStream dis){
		// Skips a block whose length is a signed short, in 1024-byte chunks. For example, 2500 is
		// read as two full chunks and 452 remaining bytes. A read error is printed, not thrown.
		try {
			int length = dis.readShort();
			byte[] content = new byte[1024];
			int cycle = length/1024;
			for(int i = 0;i < cycle; i++){
				dis.readFully(content);
			}
			int rest = length%1024;
			if(rest != 0){
				dis.readFully(content,0,rest);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 读取全部仙术的基础数据
	 * @param dis
	 * @throws IOException
	 */
	public static void response66cmd(DataInputStream dis) throws IOException{
		
		// Base table of all magics, keyed by id. It is cleared and rebuilt from each packet.
		HashMap<Byte, TrainMagicData> allMagics = TrainMagicData.allMagics;
		
		if(allMagics == null){
			allMagics = new HashMap<Byte, TrainMagicData>();
			TrainMagicData.allMagics = allMagics;
		}
		allMagics.clear();
		
		int count = dis.readByte();
		
		TrainMagicData data;
		for(int i = 0;i < count;i++){
			
			data = new TrainMagicData();
			data.id = dis.readByte();
			data.name = readString(dis);
			data.icon = dis.readShort();
			// The icon read from the stream is replaced by the loop index plus 1201, so the first
			// entry gets 1201. The wire value is still read to keep alignment.
			data.icon = (short) (i+1201);
			data.quality = dis.readByte();
			data.price = dis.readShort();
			data.exp = dis.readShort();
			data.type = dis.readByte();
			data.initVal = dis.readShort();
			data.incVal = dis.readShort();
			data.needSmash = dis.readByte();
			
			allMagics.put(data.id, data);
			
		}
		
	}
	
	/**
	 * 唤醒后，增加的吃经验的仙符包
	 * @param dis
	 * @throws IOException
	 */
	public static void response67cmd(DataInputStream dis) throws IOException{
		
		// Magic bag contents. The list is rebuilt, magicBagInit is set and then the bag display is
		// refreshed.
		int count = dis.readByte();
		
		ArrayList<TrainMagicData> bagMagicDatas = MagicLayer.bagMagicDatas;
		
		if(bagMagicDatas == null){
			bagMagicDatas = new ArrayList<TrainMagicData>();
			MagicLayer.bagMagicDatas = bagMagicDatas;
		}
		bagMagicDatas.clear();
		
		TrainMagicData data;
		for(int i = 0;i < count;i++){
			data = new TrainMagicData();
			data.id = dis.readByte();
			data.setDataById(data.id);
			data.expEat = dis.readInt();
			bagMagicDatas.add(data);
		}
		
		TrainMagicData.magicBagInit = true;
		
		MagicLayer.changeBagInfo();
		
	}
	
	/**
	 * 返回当前装备的修真数据
	 * @param dis
	 * @throws IOException
	 */
	public static void response68cmd(DataInputStream dis) throws IOException{
		
		// Equipped magics of a role and partner. Role id 0 or the player's own id means
		// Database.me; any other id must already be in lookUpRoles.
		Role role ;
		int roleId = dis.readInt();
		if(roleId == Database.me.roleId||roleId == 0){
			role = Database.me;
		}else{
			role = Database.lookUpRoles.get(roleId);
		}
		// For an unknown role, the method returns before the partner id and the list are read.
		if(role == null){
			return;
		}
		
		short pId = dis.readShort();
		
		Partner partner ;
		// Partner id 0 is the role itself. Otherwise the partner must be in mapPartner. If it is
		// missing, the list bytes are left unread.
		if(pId == 0){
			partner = role;
		}else{
			if(role.mapPartner == null){
				return;
			}
			 partner= role.mapPartner.get(pId);
		}

		if(partner != null){
			if(partner.trainMagicData == null){
				partner.trainMagicData = new ArrayList<TrainMagicData>();
			}
			partner.trainMagicData.clear();
			
			int count = dis.readByte();
			
			TrainMagicData data;
			
			for(int i = 0;i < count;i++){
				data = new TrainMagicData();
				data.position = dis.readByte();
				data.id = dis.readByte();
				data.setDataById(data.id);
				data.expEat = dis.readInt();
				partner.trainMagicData.add(data);
			}
			
		}
		
		if(Database.screenXYJ != null && Database.screenXYJ.layerMagic != null){
			Database.screenXYJ.layerMagic.localChangeCurrentPartner();
		}
		
	}
	
	/**
	 * 修真界面用的的返回通知
	 * @param dis
	 * @throws IOException
	 */
	public static void response70cmd(DataInputStream dis) throws IOException{
		
		// The positions are passed as boxed bytes to the training layer's effect, if that layer
		// exists.
		int count = dis.readByte();
		
		ArrayList<Byte> positions = new ArrayList<Byte>();
		
		for(int i = 0;i < count;i++){
			positions.add(Byte.valueOf(dis.readByte()));
		}
		
		if(Database.screenXYJ != null && Database.screenXYJ.layerTrainMagic != null){
			Database.screenXYJ.layerTrainMagic.playEffect(positions);
		}
		
	}
	
	/**
	 * 添加好友，添加黑名单，从好友中移除，从黑名单中移除
	 * @throws IOException
	 */
	public static void response72cmd(DataInputStream dis) throws IOException{
		
		int roleId = dis.readInt();
		String name = readString(dis);
		byte onLine = dis.readByte();
		byte pro = dis.readByte();
		
		byte operateType = dis.readByte();
		
		// Operation 1 adds a friend, 2 removes one, 3 moves a role to the blacklist and 4 removes
		// it from the blacklist. Unknown codes change nothing.
		RoleFriendData newData = new RoleFriendData(roleId, onLine, pro, name);
		switch (operateType) {
		case 1:
			synchronized (KkFriendNode.myFriends) {
				KkFriendNode.myFriends.add(newData);
			}
			break;
		case 2:
			KkFriendNode.removeFriendById(roleId);
			break;
		case 3:
			// The friend removal and the blacklist add happen under the blacklist lock.
			synchronized (KkFriendNode.backlist) {
				KkFriendNode.removeFriendById(roleId);
				KkFriendNode.backlist.add(newData);
			}
			break;
		case 4:
			KkFriendNode.removeBackListById(roleId);
			break;
		default:
			break;
		}
		
		// A tip is shown only while the backpack layer is the current full-screen component.
		if(Database.screenXYJ != null && Database.screenXYJ.fullComponent != null && Database.screenXYJ.fullComponent == Database.screenXYJ.layerPacksack){
			Database.screenXYJ.layerPacksack.showTipsByType(operateType);
		}
		
	}
	
	
	/**
	 * 返回当前的好友列表
	 * @throws IOException
	 */
	public static void response73cmd(DataInputStream dis) throws IOException{
		
		// Both lists are rebuilt together under nested locks: friends first, then blacklist.
		synchronized (KkFriendNode.myFriends) {
			synchronized (KkFriendNode.backlist){
				KkFriendNode.myFriends.clear();
				KkFriendNode.backlist.clear();
				int count = dis.readByte();
				for (int i = 0; i < count; i++) {
					int roleId = dis.readInt();
					String name = readString(dis);
					byte onLine = dis.readByte();
					byte pro = dis.readByte();
					RoleFriendData newData = new RoleFriendData(roleId, onLine, pro, name);
					// Online state -1 marks a blacklisted entry. Any other value is a friend.
					if(onLine != -1){
						KkFriendNode.myFriends.add(newData);
					}else{
						KkFriendNode.backlist.add(newData);
					}
				}
				KkFriendNode.friendListInit = true;
			}
		}
	}
	
	/**
	 * 返回附近玩家信息列表
	 * @throws IOException
	 */
	public static void response74cmd(DataInputStream dis) throws IOException{
		
		synchronized (KkFriendNode.nearbyRoles) {
			KkFriendNode.nearbyRoles.clear();
			int count = dis.readByte();
			for (int i = 0; i < count; i++) {
				int roleId = dis.readInt();
				String name = readString(dis);
				byte pro = dis.readByte();
				// Nearby players carry no online state in the packet, so each gets the same fixed
				// value.
				RoleFriendData newData = new RoleFriendData(roleId, (byte) 89, pro, name);
				KkFriendNode.nearbyRoles.add(newData);
			}
		}
		
	}
	
	/**
	 * Money gathering status. A new GatherMoneyData replaces the old one; changeInfo runs only if
	 * the layer exists.
	 */
	public static void response75cmd(DataInputStream dis) throws IOException{
	
		GatherMoneyData data = new GatherMoneyData();
		data.gold = dis.readShort();
		data.money = dis.readInt();
		data.leftTimes = dis.readShort();
		data.auto = dis.readBoolean();
		data.min = dis.readByte();
		data.isBaoJi = dis.readBoolean();
		
		GatherMoneyLayer.data = data;
		
		if(Database.screenXYJ.layerGatherMoney != null){
			Database.screenXYJ.layerGatherMoney.changeInfo();
		}
		
	}
	
	/**
	 * 战斗中使用多瓶丹药
	 * @param dis
	 * @throws IOException
	 */
	public static void response76cmd(DataInputStream dis) throws IOException{
		
		synchronized(KkMultiDanYaoNode.danYaoDataArr){
			
			// An int and a short at the start are read and discarded.
			dis.readInt();
			dis.readShort();
			int count = dis.readByte();
			// Potions come three per kind, so the kind count is count / 3: 9 bottles give 3 kinds.
			KkMultiDanYaoNode.danYaoType_Count = count/3;
			
			KkMultiDanYaoNode.danYaoDataArr.clear();
			KkMultiDanYaoNode.initDanYaoDataArr(count); //每种3瓶，实际的瓶数
			
			DanyaoLayer.addCnt = 0;
			// The loop is bounded by both count and the array size. If the array ends up shorter,
			// the remaining bytes stay unread.
			for(int i = 0; i < count && i < KkMultiDanYaoNode.danYaoDataArr.size(); i ++){
				byte leftCount_type = dis.readByte();
				KkMultiDanYaoNode.setUseCur(i, leftCount_type);
			}
			
			KkMultiDanYaoNode.updateDanYaoDataArr();
			DanyaoLayer.setAddCnt();
		}
		
	}
	
	/**
	 * 返回战斗攻击情况
	 * @param dis
	 * @throws IOException
	 */
	public static void response77cmd(DataInputStream dis) throws IOException{
		
		dis.readByte();
		BattleFormation myBF = readBattleFormation(dis);
		
		dis.readByte();
		
		BattleFormation enemyBF = readBattleFormation(dis);
		
		List<BattleAttack> attacks = new ArrayList<BattleAttack>();
		BattleAttack attack;
		
		int count = dis.readByte();
		
		for(int i = 0;i < count;i++){
			dis.readByte();
			attack = readBattleAttack(dis);
			attacks.add(attack);
		}
		
		MapFile mapFile = Database.currMapFile.get(Database.cityId);
		// On episode maps (types 1 and 2) the fight replays in FightLayer and the strategy view is
		// flagged. Elsewhere it plays as an arena fight.
		if (mapFile.ectype == 1
				|| mapFile.ectype == 2) {
			FightLayer.fightAction.reload(myBF, enemyBF,attacks);
			ControlBoolean.viewStrategy = true;
		}else{
			StatusUtils.hideWait();
			ArenaFightLayer.fightAction.startArenaFight(myBF, enemyBF,attacks);
			MusicUtils.playFightMusic();
		}
		CommandUtils.setOperateSuccessType(77, true);
		Content.isOperateSuccess = true;
		
	}
	
	/**
	 * 洗练返回
	 * @param dis
	 * @throws IOException
	 */
	public static void response78cmd(DataInputStream dis) throws IOException{
		// Polish result. The leading short and int are skipped, and a new node holds only the
		// polish lines.
		GoodsPropertyNode dataPolRsp = new GoodsPropertyNode();
		
		dis.readShort();
		dis.readInt();
		byte xlNum = dis.readByte();
		for(int i = 0;i<xlNum;i++){
			dataPolRsp.xlType[i]=dis.readByte();
			byte tmp = dis.readByte();
			// The top bit is kept as quality, which stores as -128 after the byte cast, and the
			// low seven bits are the colour. For example, 0x85 gives quality -128 and colour 5.
			dataPolRsp.xlQuality[i]=(byte) (tmp & 0x80);
			dataPolRsp.xlcolor[i] = (byte) (tmp & 0x7f);
			dataPolRsp.xlValue[i]=dis.readShort();
		}
		
		if(Database.screenXYJ.layerPolished != null){
			Database.screenXYJ.layerPolished.setGoodsPolInfo(dataPolRsp, xlNum);
		}
		
	}
	
	/**
	 * Suggested nickname. It goes to whichever create-role layer exists, checked in that order.
	 */
	public static void response79cmd(DataInputStream dis) throws IOException{
		
		String nickName = readString(dis);
		if(Database.screenLogin != null){
			if(Database.screenLogin.layerCreateRole != null){
				Database.screenLogin.layerCreateRole.changeNickname(nickName);
			}else if(Database.screenLogin.qtldLayerCreateRole !=  null){
				Database.screenLogin.qtldLayerCreateRole.changeNickname(nickName);
			}
		}
		
	}
	
	/**
	 * 返回各项属性值
	 * @param dis
	 * @throws IOException
	 */
	public static void response80cmd(DataInputStream dis) throws IOException{
		
		// role starts as the player but is reassigned from the role id just read.
		Role role = Database.me;
		
		int roleId = dis.readInt();
		short partnerId = dis.readShort();
		if(roleId == Database.me.roleId){
			role = Database.me;
		}else{
			role = Database.lookUpRoles.get(roleId);
		}
		
		Partner p;
		if(role != null){
			// Partner id 0 means the role itself. A missing partner map or partner ends decoding
			// early.
			if(partnerId == 0){//主角信息
				p = role;
			}else{
				if(role.mapPartner != null){
					p = role.mapPartner.get(partnerId);
				}else{
					return;
				}
				if(p == null){
					return;
				}
			}
			p.wuGong = dis.readInt();
			p.wuFang = dis.readInt();
			p.jueGong = dis.readInt();
			p.jueFang = dis.readInt();
			p.faGong = dis.readInt();
			p.faFang = dis.readInt();
			p.baoJi = dis.readByte();
			p.shanBi = dis.readByte();
			p.poJi = dis.readByte();
			p.fanJi = dis.readByte();
			p.geDang = dis.readByte();
			p.mingZhong = dis.readByte();
			p.renXing = dis.readByte();
			p.chuShouSpeed = dis.readInt();
			p.quality = dis.readByte();
			p.dujie = dis.readByte();
			if(p.relationship == null){
				p.relationship = new ArrayList<String>();
			}
			p.relationship.clear();
			byte count = dis.readByte();
			// The relation flag array is replaced only when it is too short for the new count. The
			// list of names is cleared and refilled.
			if(p.isValidRelation == null || p.isValidRelation.length < count){
				p.isValidRelation = new boolean[count];
			}
			for(int i = 0; i < count; i ++){
				p.relationship.add(readString(dis));
				p.isValidRelation[i] = dis.readBoolean();
			}
			
		}
		
	}
	
	/**
	 * 洗悟培养数据
	 * @param dis		读取的命令流
	 * @throws IOException	IO读写异常
	 */
	public static void response81cmd(DataInputStream dis) throws IOException{
		short partnerId;
		Partner partner;
		XiWuTrainData xiwuData;
		int num;
		// The training list is rebuilt under its own lock, and the tang label then shows
		// used/total, such as "2/5".
		ArrayList<XiWuTrainData> dataXiWuTrains=KkXiWuRoleTrainsNode.dataXiWuTrains;
		synchronized (dataXiWuTrains) {
			dataXiWuTrains.clear();
			num=dis.readByte();
			for(int i=0;i<num;i++){
				xiwuData=new XiWuTrainData();
				partnerId=dis.readShort();
				// The partner is looked up in the player's own partner map, so it is null for an
				// id not stored there.
				partner=Database.me.mapPartner.get(partnerId);
				xiwuData.partner=partner;
				// Casting to long before multiplying keeps large second counts from overflowing
				// int.
				xiwuData.leftTime=(long)dis.readInt()*1000+System.currentTimeMillis();
				xiwuData.exp=dis.readInt();
				xiwuData.trainPattern=dis.readByte();
				xiwuData.trainTime=dis.readByte();
				xiwuData.expAddPeriod=dis.readShort();
				xiwuData.finishFee=dis.readShort();
				xiwuData.status=1;
				
				dataXiWuTrains.add(xiwuData);
			}
		}
		if(Database.screenXYJ!=null&&Database.screenXYJ.layerXiWuTang!=null){
			Database.screenXYJ.layerXiWuTang.leftTimes.afterLabel.setLabel(dataXiWuTrains.size()+"/"+Database.me.xiwuSize);
		}
		// Both training nodes reload after the list is rebuilt, and trainsDataInit is set last.
		KkXiWuRoleTrainsNode.ensureDataXiWu();
		KkXiWuRoleNode.reloadPartnerData();
		    
		KkXiWuRoleTrainsNode.trainsDataInit=true;
	}
	/**
	 * City list. It stores the last hero home city and rebuilds the list of cities with their hero
	 * episode flag.
	 */
	public static void response85cmd(DataInputStream dis) throws IOException{
		CityData.lastHeroHomeCityId=dis.readShort();
		CityData.allCitys.clear();
		int num=dis.readByte();
		for(int i=0;i<num;i++){
			CityData.City city=new CityData.City();
			city.cityId=dis.readShort();
			city.name=readString(dis);
			city.hasHeroEctype=dis.readBoolean();
			CityData.allCitys.add(city);
		}
	}
	/**
	 * Training history. Each record is read field by field and appended under the list's lock.
	 */
	public static void response86cmd(DataInputStream dis) throws IOException{
		String nickname;
		short oriLevel;
		short newLevel;
		int expGet;
		byte trainMode;
		int allTime;
		int time;
		ArrayList<TrainDetailData> allTrainData=XiWuTrainDetailNode.allTrainData;
		synchronized (allTrainData) {
			allTrainData.clear();
			int num=dis.readByte();
			for(int i=0;i<num;i++){
				TrainDetailData dataTrain=new TrainDetailData();
				nickname=readString(dis);
				oriLevel=dis.readShort();
				newLevel=dis.readShort();
				expGet=dis.readInt();
				trainMode=dis.readByte();
				allTime=dis.readInt();
				time=dis.readInt();
				dataTrain.nickname=nickname;
				dataTrain.oriLevel=oriLevel;
				dataTrain.newLevel=newLevel;
				dataTrain.expGet=expGet;
				dataTrain.trainMode=trainMode;
				dataTrain.allTime=allTime;
				dataTrain.time=time;
				allTrainData.add(dataTrain);
			}
		}
		
	}
	/**
	 * Other players' tavern records are rebuilt under their lock, then the tavern layer resets its
	 * view.
	 */
	public static void response87cmd(DataInputStream dis) throws IOException{
		ArrayList<OtherTavernData> otherTavernDetails=TavernLayer.otherTavernDetails;
		synchronized (otherTavernDetails) {
			otherTavernDetails.clear();
			int num=dis.readByte();
			for(int i=0;i<num;i++){
				OtherTavernData tavernData=new OtherTavernData();
				tavernData.roleId=dis.readInt();
				tavernData.roleName=readString(dis);
				tavernData.partnerId=dis.readShort();
				tavernData.partnerName=readString(dis);
				tavernData.type=dis.readByte();
				otherTavernDetails.add(tavernData);
			}
		}
		if(Database.screenXYJ!=null&&Database.screenXYJ.layerTavern!=null){
			Database.screenXYJ.layerTavern.resetOtherTavern();
		}
	}
	/**
	 * Pill fees and icons arrive in pairs and are stored in two parallel arrays of the same
	 * length.
	 */
	public static void response88cmd(DataInputStream dis) throws IOException{
		int num=dis.readByte();
		KkDanYaoNode.dyFeeArr=null;
		KkDanYaoNode.dyFeeArr=new int[num];
		KkDanYaoNode.dyIcon=new short[num];
		for(int i=0;i<num;i++){
			KkDanYaoNode.dyFeeArr[i]=dis.readShort();
			KkDanYaoNode.dyIcon[i]=dis.readShort();
		}
	}
	/**
	 * Mail entries are added through EmailData.addEmail under the mail node lock. Nothing is
	 * cleared first.
	 */
	public static void response89cmd(DataInputStream dis) throws IOException{
		int emailId;
		String content;
		synchronized (KkMailNode.rectSyn) {
			int num=dis.readByte();
			for(int i=0;i<num;i++){
				EmailData data=new EmailData();
				emailId=dis.readInt();
				content=readString(dis);
				data.emailId=emailId;
				data.content=content;
				EmailData.addEmail(data);
			}
		}
	}
	/**
	 * Paged gang lists. Type 0 is the ranking and type 1 the enemy list, six rows per page. Other
	 * types read only the type byte.
	 */
	public static void response92cmd(DataInputStream dis) throws IOException{
		byte type=dis.readByte();
		if(type==0){
			short currPage=dis.readShort();
			GangRankData.currPage=currPage;
			GangRankData.maxPage=dis.readShort();
			int num=dis.readByte();
			for(int i=0;i<num;i++){
				int gangId=dis.readInt();
				GangRankData data = GangRankData.allGangInfo.get(gangId);
				if(data==null){
					data = new GangRankData();
					GangRankData.allGangInfo.put(gangId, data);
				}
				data.gangId=gangId;
				// The page position (page 2, row 0 gives 7) is only a default. It is overwritten
				// by the rank read from the stream, which decides the row.
				data.rank=(currPage-1)*6+1+i;
				data.name=readString(dis);
				data.level=dis.readByte();
				data.currentRole=dis.readByte();
				data.maxRole=dis.readByte();
				data.status=dis.readByte();
				data.robStatus=dis.readByte();
				dis.readBoolean();//无用
				data.bangZhu=readString(dis);
				data.currentMoney=dis.readInt();
				data.rank=dis.readInt();
				GangRankData.replaceOrAdd(data,data.rank);
			}
			// Rows the page did not fill are removed. With 4 rows on page 1, indices 6 and 5 go.
			for (int i=5;i>=num;i--) {
				GangRankData.removeIndex((currPage-1)*6+1+i);
			}
		}else if (type==1) {
			short currPage=dis.readShort();
			GangRankData.currEnemyPage=currPage;
			GangRankData.maxEnemyPage=dis.readShort();
			int num=dis.readByte();
			for(int i=0;i<num;i++){
				int gangId=dis.readInt();
				GangRankData data = GangRankData.allGangInfo.get(gangId);
				if(data==null){
					data = new GangRankData();
					GangRankData.allGangInfo.put(gangId, data);
				}
				data.gangId=gangId;
				int index=(currPage-1)*6+1+i;
				data.name=readString(dis);
				data.level=dis.readByte();
				data.currentRole=dis.readByte();
				data.maxRole=dis.readByte();
				data.status=dis.readByte();
				data.robStatus=dis.readByte();
				// The flag becomes enemy type 2 when true and 1 when false.
				data.enemyType=dis.readBoolean()?(byte)2:(byte)1;
				data.bangZhu=readString(dis);
				data.currentMoney=dis.readInt();
				data.rank=dis.readInt();
				GangRankData.replaceOrAddEnemy(data,index);
			}
			for (int i=5;i>=num;i--) {
				GangRankData.removeIndex((currPage-1)*6+1+i);
			}
		}
	}
	/**
	 * Gang detail. The cached entry is reused only if it matches the id, and the panel refreshes
	 * only for the player's own gang.
	 */
	public static void response93cmd(DataInputStream dis) throws IOException{
		int gangId=dis.readInt();
		GangRankData data = GangRankData.allGangInfo.get(gangId);
		if(data==null||data.gangId!=gangId){
			data = new GangRankData();
			GangRankData.allGangInfo.put(gangId, data);
		}
		data.gangId=gangId;
		data.name=readString(dis);
		data.level=dis.readByte();
		data.currentRole=dis.readByte();
		data.maxRole=dis.readByte();
		data.bangZhu=readString(dis);
		data.rank=dis.readInt();
		data.bulletin=readString(dis);
		
		data.currExp=dis.readInt();
		data.maxExp=dis.readInt();
		data.leftTime=dis.readInt();
		data.currentMoney=dis.readInt();
		data.maxMoney=dis.readInt();
		data.defanceTimesLeft=dis.readByte();
		data.robTimesLeft=dis.readByte();
		data.deed=dis.readInt();//我的军团荣誉
		data.materialBossNeed=dis.readInt();
		data.lvlBossNeed=dis.readByte();
		data.allDeed = dis.readInt();
		if (gangId==Database.me.guildId) {
			if(Database.screenXYJ!=null&&Database.screenXYJ.layerGang!=null
					&&Database.screenXYJ.layerGang.layerMyGang!=null){
				Database.screenXYJ.layerGang.layerMyGang.changeMessageInfo();
			}
		}
	}
	/**
	 * Gang member page. Unlike the ranking lists, indices here start at 0 and the page size comes
	 * from the stream.
	 */
	public static void response94cmd(DataInputStream dis) throws IOException{
		int roleId;
		String name;
		short level;
		int leaveTime;
		int deed;
		byte job;
		int force;
		byte currPage=dis.readByte();
		GangRoleData.gangRoleCurrPage=currPage;
		byte pageSize=dis.readByte();
		GangRoleData.gangRoleMaxPage=dis.readByte();
		int num=dis.readByte();
		for(int i=0;i<num;i++){
			GangRoleData data=new GangRoleData();
			roleId=dis.readInt();
			name=readString(dis);
			level=dis.readShort();
			leaveTime=dis.readInt();
			deed=dis.readInt();
			job=dis.readByte();
			force=dis.readInt();
			
			data.roleId=roleId;
			data.name=name;
			data.level=level;
			data.leaveTime=leaveTime;
			data.deed=deed;
			data.job=job;
			data.force=force;
			// Row index is (page - 1) * pageSize + i. Page 2 with size 6 starts at 6.
			GangRoleData.replaceOrAdd(data,(currPage-1)*pageSize+i);
		}
		// Unfilled slots of the page are removed from the end back toward num.
		for (int i=pageSize-1;i>=num;i--) {
			GangRoleData.removeIndex((currPage-1)*pageSize+i);
		}
		
	}
	/**
	 * Join request page, six per page, indexed from 0: page 2 starts at 6.
	 */
	public static void response95cmd(DataInputStream dis) throws IOException{
		int roleId;
		String name;
		byte profession;
		short level;
		int force;
		short currPage=dis.readShort();
		GangRoleData.askForCurrentPage=currPage;
		GangRoleData.askForMaxPage=dis.readShort();
		int num=dis.readByte();
		for(int i=0;i<num;i++){
			GangRoleData data=new GangRoleData();
			roleId=dis.readInt();
			name=readString(dis);
			profession=dis.readByte();
			level=dis.readShort();
			force=dis.readInt();
			data.roleId=roleId;
			data.name=name;
			data.profession=profession;
			data.level=level;
			data.force=force;
			GangRoleData.replaceOrAddAskFor(data,(currPage-1)*6+i);
		}
		for (int i=5;i>=num;i--) {
			GangRoleData.removeIndexAskFor((currPage-1)*6+i);
		}
		
	}
	/**
	 * Server prompt. The type chooses the display, and the coordinates arrive divided by 7.
	 */
	public static void response96cmd(DataInputStream dis) throws IOException {
		byte type=dis.readByte();
		// Each coordinate byte is scaled by 7, so 10 becomes 70.
		int locationx=dis.readByte()*7;
		int locationy=dis.readByte()*7;
		String tips=dis.readUTF();
		// A "zhifubao@" prefix routes the rest of the text to the charge flow, whatever the type.
		if(tips.startsWith("zhifubao@")){
			ChargeLayer.chargeAlipay(tips.replace("zhifubao@", ""));
		}else{
			if(type==1){
				//alert
				StatusUtils.openCustomConfirm(tips, locationx, locationy, 0);
			}else if(type==0){
				//tips
				if(tips==null){
					tips="";
				}
				// If either coordinate is 0, the tip uses default placement. Otherwise it is boxed
				// at that point, as wide as the text in a size 20 font.
				if(locationx==0||locationy==0){
					StatusUtils.showTipsType(tips);
				}else{
					StatusUtils.showTipsType(0, new RectBox(locationx, locationy, LFont.getFont(20).stringWidth(tips), 100),null, tips);
				}
			}else if (type==2) {
				//custom tips
				StatusUtils.openCustomTips(tips);
			}else if (type==3) {
				//gameTip
				StatusUtils.openCustomAllNotice(tips);
			}else if (type==4) {
				//系统消息
				StatusUtils.showTipsType(tips,LFont.getFont(24),LColor.buttonColor);
			}else if (type==5) {
				//系统公告
				if (tips.indexOf("@")==-1) {
					StatusUtils.openSystemNotice(tips, null);
				}else {
					String titleName=tips.substring(0, tips.indexOf("@"));
					String content=tips.substring(tips.indexOf("@")+1);
					StatusUtils.openSystemNotice(content, titleName);
				}
			}else if (type==6) {
				//开启功能提示
				XYJScreen.nextOpenFunctionStrs=tips.split("\\|");
			}
		}
	}
	/**
	 * Cultivation map for the current grade. The grade entry is created if missing, and its node
	 * list is rebuilt.
	 */
	public static void response97cmd(DataInputStream dis) throws IOException {
		XiuXianMutiData.xiuXianGrade=dis.readByte();
		XiuXianMutiData.xiuXianMaxGrade=dis.readByte();
		XiuXianMutiData data=XiuXianMutiData.allXiuXianInfo.get(XiuXianMutiData.xiuXianGrade);
		if (data==null) {
			data=new XiuXianMutiData();
			XiuXianMutiData.allXiuXianInfo.put(XiuXianMutiData.xiuXianGrade, data);
		}
		data.oneMap.clear();
		String name=readString(dis);
		data.name=name;
		int num=dis.readByte();
		for (int i=0;i<num;i++) {
			XiuXianData tmpData=new XiuXianData();
			byte status=dis.readByte();
			// status values of 3 and above mark a skill node
			if (status>=3) {
				tmpData.isSkill=true;
			}else {
				tmpData.isSkill=false;
			}
			// Values 0–2 are plain nodes and 3–5 skill nodes. The state kept is status % 3, so 4
			// becomes a skill node with state 1.
			tmpData.status=(byte) (status%3);
			tmpData.x=dis.readShort();
			tmpData.y=dis.readShort();
			data.oneMap.add(tmpData);
		}
	}
	public static void response98cmd(DataInputStream dis) throws IOException {
		// The node index is not in the packet. It comes from sendStep, the step the request was
		// sent for.
		byte step=XiuXianMutiData.sendStep;
		XiuXianMutiData data=XiuXianMutiData.allXiuXianInfo.get(XiuXianMutiData.xiuXianGrade);
		if (data==null) {
			data=new XiuXianMutiData();
			XiuXianMutiData.allXiuXianInfo.put(XiuXianMutiData.xiuXianGrade, data);
		}
		// The list is padded with empty entries up to the step. For example, step 3 on a list of
		// size 1 adds three entries.
		while (data.oneMap.size()<=step) { 
			data.oneMap.add(new XiuXianData());
		}
		XiuXianData tmpData=data.oneMap.get(step);
		tmpData.needXianHun=dis.readShort();
		tmpData.affixType=dis.readByte();
		tmpData.affixValue=dis.readShort();
		// The detail text is built from the affix type and value just read.
		tmpData.setDetail(tmpData.affixType, tmpData.affixValue);
	}
	/**
	 * Type 0 replaces all guide steps and marks the guide as active. Type 1 adds buttons without
	 * clearing existing ones.
	 */
	public static void response100cmd(DataInputStream dis) throws IOException {
		byte gdType=dis.readByte();//0 steps  1 buttons 
		byte num=dis.readByte();
		
		if (gdType==0) {
			GuideData.guiderMap.clear();
			XYJScreen.isGuideAll=true;
		
			for (byte i=0;i<num;i++) {
				GuideData gdata=new GuideData();
				gdata.id=dis.readByte();		
				GuideData.guiderMap.put(gdata.id, gdata);
			}
			
	
		}else if (gdType==1) {
			for (byte i=0;i<num;i++) {
				GuideButton gbtn=new GuideButton();
				GuideButton.buttonMap.put(dis.readByte(), gbtn);
			}
	
			// special button added on the client side in addition to the server list
			GuideButton.buttonMap.put((byte)-3, new GuideButton());
			StatusUtils.changeGuideButtonStatus();
		}
	}
	/**
	 * Single guide change. Type 0 adds a step, type 1 adds an animated button, type 3 removes a
	 * button. The button bar is updated only outside episodes.
	 */
	public static void response101cmd(DataInputStream dis) throws IOException {
		byte gdType=dis.readByte();
		byte id=dis.readByte();
		if (gdType==0) {
			GuideData gdata=new GuideData();
			gdata.id=id;
			// Step id 4 is not stored.
			if(gdata.id!=4){
				synchronized (GuideData.guiderMap) {
					GuideData.guiderMap.put(gdata.id, gdata);
				}
			}
		}else if (gdType==1) {
			GuideButton gbtn=new GuideButton();	
			gbtn.setNeedDrawAnimation(true);
			GuideButton.buttonMap.put(id, gbtn);		
			
			// Adding one of the listed button ids sets the guide status to true. Any other id sets
			// it to false.
			if(1 == id||
					4 == id||
					2 == id||
					1 == id||
					3 == id||
					6 == id||
					12 == id||
					14 == id||
					5 == id){
				if(!XYJScreen.isInEctype()){
					StatusUtils.changeGuideButtonStatus(true);
				}
				
			}else{
				if(!XYJScreen.isInEctype()){
					StatusUtils.changeGuideButtonStatus(false);
				}
			}
		}else if (gdType==3) {
			// After a removal both branches pass false, so the listed ids make no difference here.
			GuideButton.buttonMap.remove(id);
			if(1 == id||
					4 == id||
					2 == id||
					1 == id||
					3 == id||
					6 == id||
					12 == id||
					14 == id||
					5 == id){
				if(!XYJScreen.isInEctype()){
					StatusUtils.changeGuideButtonStatus(false);
				}
				
			}else{
				if(!XYJScreen.isInEctype()){
					StatusUtils.changeGuideButtonStatus(false);
				}
			}
		}
	}
	/**
	 * Player skills are resolved by id against the full skill table. Ids not found are dropped.
	 */
	public static void response103cmd(DataInputStream dis) throws IOException {
		ArrayList<SkillData> mySkillData=KkSkillExchangeNode.mySkillData;
		mySkillData.clear();
		int num=dis.readByte();
		for(int i=0;i<num;i++){
			short skillId=dis.readShort();
			SkillData data=SkillData.getSkillById(skillId);
			if(data!=null){
				mySkillData.add(data);
			}
		}
	}
	/**
	 * Daily task list. The total count and each entry are replaced under the node lock;
	 * setDataInfo fills display fields.
	 */
	public static void response106cmd(DataInputStream dis) throws IOException {
		synchronized (KkDailyNode.rectSyn) {
			KkDailyNode.timesSum=dis.readShort();
			int num=dis.readByte();
			KkDailyNode.allDailyData.clear();
			for(int i=0;i<num;i++){
				KkDailyNode.DailyData data=new KkDailyNode.DailyData();
				data.type=dis.readByte();
				data.num=dis.readByte();
				data.maxnum=dis.readByte();
				data.setDataInfo();
				KkDailyNode.allDailyData.add(data);
			}
		}
	}
	/**
	 * Daily reward list, rebuilt under its own node lock.
	 */
	public static void response107cmd(DataInputStream dis) throws IOException {
		synchronized (KkDailyPriseNode.rectSyn) {
			int num=dis.readByte();
			KkDailyPriseNode.allDailyPriseData.clear();
			for(int i=0;i<num;i++){
				KkDailyPriseNode.AssistPriseData data=new KkDailyPriseNode.AssistPriseData();
				data.times=dis.readShort();
				data.hasDraw=dis.readBoolean();
				data.prise=readString(dis);
				KkDailyPriseNode.allDailyPriseData.add(data);
			}
		}
	}
	/**
	 * VIP level data. The entry for the current level is created if needed, and its power strings
	 * are appended to its existing list.
	 */
	public static void response109cmd(DataInputStream dis) throws IOException {
		byte currVip=dis.readByte();
		VipData.maxVip=dis.readByte();
		VipData data=VipData.vipDatas.get(currVip);
		if(data==null){
			data=new VipData();
			VipData.vipDatas.put(currVip, data);
		}
		data.currVip=currVip;
		Database.me.goldRecharged=dis.readInt();
		data.maxGold=dis.readInt();
		int num=dis.readByte();
		for(int i=0;i<num;i++){
			data.powers.add(readString(dis));
		}
		data.setDetails();
	}
	/**
	 * Gift list for one gift type. If no list exists for that type, the rest is left unread and no
	 * success flag is set.
	 */
	public static void response112cmd(DataInputStream dis) throws IOException {
		byte giftType=dis.readByte();
		ArrayList<AllGiftLayer.RewardDatas> rewordData = AllGiftLayer.getActionData(giftType);
		if(rewordData!=null){
			rewordData.clear();
			AllGiftLayer.setCanRewards(giftType, dis.readByte());
			byte num=dis.readByte();
			for(int i=0;i<num;i++){
				AllGiftLayer.RewardDatas reward=new AllGiftLayer.RewardDatas();
				reward.id=dis.readShort();
				reward.name=dis.readUTF();
				reward.describe=dis.readUTF();
				reward.status=dis.readByte();
				byte num1=dis.readByte();
				for(int j=0;j<num1;j++){
					AllGiftLayer.OneRewardData data=new AllGiftLayer.OneRewardData();
					data.iconId=dis.readShort();
					data.num=dis.readInt();
					data.name=dis.readUTF();
					data.describe=dis.readUTF();
					reward.rewardDatas.add(data);
				}
				rewordData.add(reward);
			}
			CommandUtils.setOperateSuccessType(112, true);
		}
	}
	/**
	 * Gift contents are shown only when a gift is selected. The string is read only in that case.
	 */
	public static void response115cmd(DataInputStream dis) throws IOException {
		if(GiftLayer.currentGiftData!=null){
			GiftLayer.currentGiftData.rewardsDetail="打开礼包后可获得:\n　"+readString(dis);
			if(Database.screenXYJ!=null&&Database.screenXYJ.layerGift!=null
					&&Database.screenXYJ.layerGift.layerGiftDescribe!=null){
				Database.screenXYJ.layerGift.layerGiftDescribe.setData(GiftLayer.currentGiftData);
			}
		}
	}
	/**
	 * Partner detail cached by id in Database.partners. requestPartnerId records which partner was
	 * received.
	 */
	public static void response116cmd(DataInputStream dis) throws IOException {
		short partId=dis.readShort();
		Database.requestPartnerId=partId;
		Partner partner=Database.partners.get(partId);
		if(partner==null){
			partner=new Partner();
			Database.partners.put(partId, partner);
		}
		partner.nickname=readString(dis);
		partner.icon=dis.readShort();
		partner.level=dis.readShort();
		partner.profession=dis.readByte();
		partner.hp=dis.readInt();
		partner.skillId=dis.readShort();
		partner.wuGong=dis.readInt();
		partner.wuFang=dis.readInt();
		partner.jueGong=dis.readInt();
		partner.jueFang=dis.readInt();
		partner.faGong=dis.readInt();
		partner.faFang=dis.readInt();
		partner.baoJi=dis.readByte();
		partner.shanBi=dis.readByte();
		partner.poJi=dis.readByte();
		partner.fanJi=dis.readByte();
		partner.geDang=dis.readByte();
		partner.mingZhong=dis.readByte();
		partner.renXing=dis.readByte();
		partner.chuShouSpeed=dis.readInt();
		partner.quality=dis.readByte();
		partner.dujie=dis.readByte();
	}


	//首领副本BOSS信息
	public static void response117cmd(DataInputStream dis) throws IOException {
		synchronized (FinalBossEctpLayer.damages) {
			/** BOSS类型只 0矿区 1帮派 */
			byte bossType = dis.readByte(); 
			
			FinalBossEctpLayer layer = null; 
			if(bossType == 0) 
				layer = Database.screenXYJ.layerFinalBossEctp; 
			else if(bossType == 1) 
				layer = Database.screenXYJ.layerBangPaiBoss;
			else{
				System.out.println("Processer->case 117");
			}
			
			// If no layer is chosen or open, the rest of the body stays unread.
			if(layer != null){
				int onlyNum = dis.readShort(); 
				layer.bossInfoNode.setOnlineNum(onlyNum); 
				
				// onlyNum is reused for each successive value: online count, own damage, boss hp,
				// damage list size, then top-10 size.
				onlyNum = dis.readInt(); 
				short share = dis.readShort(); 
				layer.damageNode.setMyDamage(onlyNum, share); 
				 
				onlyNum = dis.readInt(); 
				layer.bossInfoNode.hpNode.setValue(onlyNum); 
				
				onlyNum = dis.readByte(); 
				FinalBossEctpLayer.damages.clear(); 
				for(int i=0; i<onlyNum; i++) {
					FinalBossEctpLayer.damages.add(dis.readInt());
				}
				
				onlyNum = dis.readByte(); 
				layer.damageNode.resetTop10Info(); 
				for(int i=0; i<onlyNum; i++) {
					layer.damageNode.addTop10Name(dis.readUTF(), i); 
					layer.damageNode.addTop10Damage(dis.readInt(), dis.readShort()); 
				}
			} else {
				System.out.println("Processer->case 117 : bossLayer == null");
			}
		}
	}
	//土地争夺数据
	public static void response118cmd(DataInputStream dis) throws IOException {
		//下一次的刷新时间
		LandlordsLayer.nextRefreshTime = ((long) dis.readInt()) * 1000 + System.currentTimeMillis();
		
		//征服列表数据...
		int index = dis.readByte(); 
		// The list of conquerable players is rebuilt under the shared land lock. The flag on the
		// wire is negated into isConquered.
		synchronized (LandlordsLayer.landDataSyn) {
			LandlordsLayer.conquerRoles.clear(); 
			for(int i=0; i<index; i++) {
				LandRoleData data = new LandRoleData();
				data.roleId = dis.readInt(); 
				data.name = readString(dis); 
				data.level = dis.readShort(); 
				data.profession = dis.readByte(); 
				data.icon = dis.readShort(); 
				data.zhanLi = dis.readInt(); 
				data.identity = dis.readByte(); 
				data.farmerNum = dis.readByte(); 
				data.isInUse = dis.readBoolean(); 
				data.isConquered = !dis.readBoolean();  
				
				LandlordsLayer.conquerRoles.add(data); 
			}
			
		}
		
		//征服列表数据刷新............
		if(Database.screenXYJ != null && Database.screenXYJ.layerLandlords != null && Database.screenXYJ.layerLandlords.getLayerConquer() != null)
		Database.screenXYJ.layerLandlords.getLayerConquer().resetData(); 
	}	
	//土地数据
	 public static void response119cmd(DataInputStream dis) throws IOException {
	 	//身份	0=空闲(没占领土地） 1=地主（占领着地） 2=佃户(有主)
		final boolean isWarned = dis.readBoolean(); 
		// Identity becomes 2 (tenant) when the flag is set and 1 otherwise. Case 0 shares the
		// landlord branch but is not reached from this value.
		LandlordsLayer.identity = isWarned ? (byte) 2 : (byte) 1;
		
		switch(LandlordsLayer.identity) {
		case 0: 
		case 1: {
			//地主数据
			if(LandlordsLayer.dataLandLords == null) {
				LandlordsLayer.dataLandLords = new LandLordsData(); 
			}
			LandLordsData data = LandlordsLayer.dataLandLords; 
			data.use = dis.readByte(); 
			data.useMax = dis.readByte(); 
			
			data.conquer = dis.readByte(); 
			data.conquerMax = dis.readByte(); 
			data.rescue = dis.readByte(); 
			data.rescueMax = dis.readByte(); 
			
			// Protection time becomes absolute: 300 seconds gives now + 300000 ms.
			data.protectedTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis(); 
			data.autoGather = dis.readBoolean(); 
			
			data.labourMax = dis.readByte(); 
			data.labourCurrent = dis.readByte(); 
			synchronized (LandlordsLayer.landDataSyn) {
				data.landRoleDatas.clear(); 
				// Exactly labourCurrent worker records follow. Each keeps its receive time so
				// experience can be extended from it.
				for(int i=0; i<data.labourCurrent; i++) {
					LandRoleData roleData = new LandRoleData();
					
					roleData.roleId = dis.readInt(); 
					roleData.name = dis.readUTF(); 
					roleData.level = dis.readShort(); 
					roleData.profession = dis.readByte(); 
					roleData.icon = dis.readShort(); 
					roleData.useType = dis.readByte(); 
					roleData.useLeftTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis(); 
					roleData.escapeTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis();  
					roleData.expHave = dis.readInt(); 
					roleData.exp15Sec = dis.readShort(); 
					roleData.expReceiveTime = System.currentTimeMillis(); //接收的时间
					data.landRoleDatas.add(roleData); 
				}
			}
		}break;
		
		case 2: {
			//佃户数据
			if(LandlordsLayer.dataLandFarmer == null) {
				LandlordsLayer.dataLandFarmer = new LandFarmerData(); 
			}
			LandFarmerData dataFarmer = LandlordsLayer.dataLandFarmer; 
			dataFarmer.lordsId = dis.readInt(); 
			dataFarmer.lordsName = dis.readUTF(); 
			dataFarmer.lordsLevel = dis.readShort(); 
			dataFarmer.lordsProfession = dis.readByte(); 
			dataFarmer.lordsIcon = dis.readShort(); 
			dataFarmer.lordsZhanLi = dis.readInt(); 
			dataFarmer.lordsGuildName = dis.readUTF(); 
			dataFarmer.lordsArenaRank = dis.readInt(); 
			
			dataFarmer.rescue = dis.readByte() ; 
			dataFarmer.rescueMax = dis.readByte(); 
			dataFarmer.please = dis.readByte(); 
			dataFarmer.pleaseMax = dis.readByte(); 
			// All three tenant timers become absolute timestamps from their seconds.
			dataFarmer.pleaseTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis(); 
			
			dataFarmer.escapeTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis(); 
			dataFarmer.useLeftTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis(); 
		}break;
		} //end switch
		
		//土地详情信息数据 
		int index = dis.readByte(); 
		synchronized (LandlordsLayer.landDataSyn) {
			KkLandDetailInfoNode.allMessage.clear(); 
			for(int i=0; i<index; i++) {
				KkLandDetailInfoNode.Info info = new KkLandDetailInfoNode.Info(); 
				info.message = dis.readUTF(); 
				// Message times arrive as seconds ago, so they are subtracted from now.
				info.preTime = System.currentTimeMillis() - ((long)dis.readInt()) * 1000 ;
				KkLandDetailInfoNode.allMessage.add(info); 
			}
			
		}
		
		
		//根据身份更新土地NODE
		if(Database.screenXYJ != null && Database.screenXYJ.layerLandlords != null)
		Database.screenXYJ.layerLandlords.showByIdentity();
	}	
	 
	//仇人列表
	public static void response121cmd(DataInputStream dis) throws IOException {
		// Enemy page, six per page, indexed from 0. Page 3, row 2 gives index 14.
		LandlordsLayer.enemyCurrentPage = dis.readShort(); 
		LandlordsLayer.enemyMaxPage = dis.readShort(); 
	
		int size = dis.readByte(); 
		int i = 0;
		for(i=0; i<size; i++){
			LandRoleData data = new LandRoleData();
			data.roleId = dis.readInt(); 
			data.name = readString(dis); 
			data.level = dis.readShort(); 
			data.profession = dis.readByte(); 
			data.icon = dis.readShort(); 
			data.zhanLi = dis.readInt(); 
			data.identity = dis.readByte(); 
			data.isEmeny = true; 
			data.mortalEmenyTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis(); 
			
			// Each row is stored at its page index, replacing any entry already at that index.
			LandLordsData.replaceOrAdd(LandlordsLayer.enemyRoles, data, (LandlordsLayer.enemyCurrentPage-1) * 6 + i); 
		}
		//如果可见的仇人列表比size数据多则清空后面的数据
		for(i=5; i>=size; i--) {
			LandLordsData.removeIndex(LandlordsLayer.enemyRoles, (LandlordsLayer.enemyCurrentPage-1) * 6 + i); 
		}
		
		if(Database.screenXYJ != null && Database.screenXYJ.layerLandlords != null && Database.screenXYJ.layerLandlords.getLayerEnemy() != null)
		Database.screenXYJ.layerLandlords.getLayerEnemy().resetData(); 
	}		
		
	//首领副本boss数据变更
	public static void response122cmd(DataInputStream dis) throws IOException {
		// Boss type 0 or 1 chooses the layer, as in response117cmd. Other types and a missing
		// layer return before anything else is read.
		byte type = dis.readByte(); 
		FinalBossEctpLayer layer = null; 
		if(type == 0)
			layer = Database.screenXYJ.layerFinalBossEctp; 
		else if(type == 1)
			layer = Database.screenXYJ.layerBangPaiBoss; 
		else{
			System.out.println("#### Processer->2688!!!");
			return; 
		}
			
		if(layer == null) { System.out.println("##### xyj FinalBossEctpLayer err!"); return; }
		layer.bossInfoNode.setBossName(readString(dis), dis.readShort()); 
		
		layer.bossInfoNode.setDeadLine(dis.readShort(), type);

				
		layer.reliveTimeNode.setLeftSeconds(dis.readByte()); 
		
		layer.bossInfoNode.hpNode.setValue(dis.readInt()); 
		layer.bossInfoNode.hpNode.setMaxValue(dis.readInt()); 
		
		int value = dis.readByte(); 
		// The courage buff shows only for positive values. The same value and the type set its
		// percentage text.
		layer.courageBUFF.setVisible(value > 0); 
		layer.setCourgPctStr(value, type); 
	}		

	//求夺歼者名单
	public static void response123cmd(DataInputStream dis) throws IOException {
		// Rescue list, five per page, indexed from 0.
		KkSaveFarmerNode.currentPage = dis.readShort(); 
		KkSaveFarmerNode.maxPage = dis.readShort(); 
		int size = dis.readByte(); 
		int i = 0;
		for(i=0; i<size; i++){
			KkSaveFarmerNode.SaveInfoData data = new KkSaveFarmerNode.SaveInfoData(); 
			data.farmerId = dis.readInt(); 
			data.farmerName = readString(dis);
			data.farmerLevel = dis.readShort(); 
			data.jobs = readString(dis); 
			data.gongXian = dis.readInt(); 
			data.lordsId = dis.readInt(); 
			data.lordsName = readString(dis); 
			data.lordsLevel = dis.readShort(); 
			
			KkSaveFarmerNode.replaceOrAdd(KkSaveFarmerNode.canSaveFarmers, data, (KkSaveFarmerNode.currentPage-1) * 5 + i); 
		}
		//如果可见的列表比size数据多则清空后面的数据
		for(i=4; i>=size; i--) {
			KkSaveFarmerNode.removeIndex(KkSaveFarmerNode.canSaveFarmers, (KkSaveFarmerNode.currentPage-1) * 5 + i); 
		}
	}		

	//宝库窟 基本数据
	public static void response124cmd(DataInputStream dis) throws IOException {
		// If the layer is not open, the whole body stays unread.
		PreciousKingLayer layerKing = Database.screenXYJ.layerPreciousKing; 
		if(layerKing == null) { 
			System.out.println("layerPreciousKing == null"); 
		} else {
			layerKing.resetInfo(); 
			
			layerKing.setLingShiCur(dis.readByte()); 
			layerKing.setLingShiMax(dis.readShort()); 
			
			layerKing.setMapCur(dis.readByte()); 
			
			//好运......
			int size = dis.readByte(); 
			for(int i=0; i<size; i++) {
				layerKing.setLuckStr(dis.readUTF(), dis.readUTF(), dis.readByte()); 
			}
			
			size = dis.readByte(); 
			for(int i=0; i<size; i++) {
				layerKing.setGoodsInfo(dis.readUTF(), dis.readShort(), dis.readByte(), dis.readBoolean()); 
			}
			
			size = dis.readByte(); 
			layerKing.clearmyGainsStr(); 
			for(int i=0; i<size; i++) {
				layerKing.setMyGainsInfo(dis.readUTF(), dis.readByte()); 
			}
		}
	}		
	
	//宝库窟 数据更新
	public static void response125cmd(DataInputStream dis) throws IOException {
		// Same layer check as response124cmd. The update carries the current and max stone counts
		// and the hit id.
		PreciousKingLayer layerKing = Database.screenXYJ.layerPreciousKing; 
		if(layerKing == null) { 
			System.out.println("layerPreciousKing == null"); 
		} else {
			layerKing.setLingShiCur(dis.readByte()); 
			layerKing.setLingShiMax(dis.readShort()); 
			layerKing.setHitId(dis.readByte()); 
		}
	}		
		
	//m帮派秘术数据
	public static void response127cmd(DataInputStream dis) throws IOException {
		byte id = dis.readByte(); 
		
		MiShuLayer.MiShuData mishuData = MiShuLayer.dataMishu.get(id); 
		// needUpdate is true only for an id not seen before. Only then is the secret art list
		// rebuilt, since existing entries are updated in place.
		boolean needUpdate = false; 
		if(mishuData == null) {
			needUpdate = true; 
			mishuData = new MiShuLayer.MiShuData(); 
			MiShuLayer.dataMishu.put(id, mishuData); 
		}
		mishuData.id = id; 
		mishuData.name = readString(dis) ; 
		mishuData.level = dis.readShort(); 
		mishuData.memo = readString(dis) ; 
		
		mishuData.needGangGongXian = dis.readInt(); 
		mishuData.needMoney = dis.readInt(); 
		mishuData.needGangLevel = dis.readByte(); 
		
		if(needUpdate) { 
			if(Database.screenXYJ != null && Database.screenXYJ.layerGangMap != null)
			Database.screenXYJ.layerGangMap.layerMishu.resetMiShuNode(); 
		}
	}	
	
	//M帮派秘术列表一下数据.
	public static void response128cmd(DataInputStream dis) throws IOException {
		// The full list replaces the map. Each entry's skipped leading byte sits before the fields
		// readMiShu decodes.
		int size = dis.readByte(); 
		MiShuLayer.dataMishu.clear(); 
		for(int i=0; i<size; i++) { 
			MiShuLayer.MiShuData mishuData = new MiShuLayer.MiShuData(); 
			
			dis.readByte(); //跳过未使用的字节
			mishuData= readMiShu(mishuData, dis); 
			MiShuLayer.dataMishu.put(mishuData.id, mishuData); 
		}
		
		if(Database.screenXYJ != null && Database.screenXYJ.layerGangMap != null
				&& Database.screenXYJ.layerGangMap.layerMishu != null)
		Database.screenXYJ.layerGangMap.layerMishu.resetMiShuNode(); 
		
	}		
	
	//掠夺登入
	public static void response129cmd(DataInputStream dis) throws IOException {
		// Stores the target gang and city under the shared willInGangData lock and decides whether
		// a load is needed before entering.
		synchronized (GangData.willInGangData) {
			GangData.willInGangData.gangId = dis.readInt(); 
			GangData.willInGangData.cityId = dis.readShort(); 

			ControlBoolean.isRobOtherGang = GangData.willInGangData.isNeedLoad(); 
			GangData.openInOhterGang(); 
		}
	}		
	
	//帮派掠夺
	public static void response130cmd(DataInputStream dis) throws IOException {
		// Both timers become absolute from their seconds. recordTime stores when this packet
		// arrived.
		synchronized (GangData.dataGangRob) {
			GangData.dataGangRob.material = dis.readShort(); 
			GangData.dataGangRob.leftTime1 = System.currentTimeMillis() + dis.readShort() * 1000; 
			GangData.dataGangRob.leftTime2 = System.currentTimeMillis() + dis.readShort() * 1000; 
			
			GangData.dataGangRob.recordTime = System.currentTimeMillis(); 
			GangData.dataGangRob.isInit = true; 
			GangData.dataGangRob.currentMaterial = dis.readInt(); //帮派当前物资
		}
	}		
	
	//帮派被掠夺列表
	public static void response131cmd(DataInputStream dis) throws IOException {
		synchronized (GangData.allBeRoleInfo) {
			GangData.allBeRoleInfo.clear(); 
			int num = dis.readByte(); 
			for(int i=0; i<num; i++) {
				GangData.GangBeRobData robData = new GangData.GangBeRobData(); 
				robData.name = readString(dis); 
				robData.material = dis.readInt(); 
				// Robbery times arrive as seconds ago and are subtracted from now.
				robData.recordTime = System.currentTimeMillis() - dis.readShort() * 1000; 
				
				GangData.allBeRoleInfo.add(robData); 
			}
		}
	}		

	//就夺人data
	public static void response132cmd(DataInputStream dis) throws IOException {
		// A new robber Role replaces the previous one under roleSyn. Icon and action file share
		// one value, and position and action are fixed.
		synchronized (GangData.roleSyn) {
			GangData.robberRole = new Role(); 
			GangData.robberRole.partnerId = 0;
			GangData.robberRole.roleId = dis.readInt(); 
			GangData.robberRole.name = readString(dis); 
			GangData.robberRole.icon = GangData.robberRole.ra.actionFileId = dis.readShort(); 
			GangData.robberRole.ra.weapon = dis.readByte(); 
			GangData.robberRole.ra.actionId = 2; 
			
			GangData.robberRole.x = 1050; 
			GangData.robberRole.y = 250; 
		}
	}		
	
 

	//通天塔
	public static void response134cmd(DataInputStream dis) throws IOException {
		// The first packet after init snaps lastFloor to the real floor. A lower floor also snaps
		// down. A higher floor starts one walk step, so lastFloor 4 and floor 6 yield lastFloor 5.
		final int nowFloor = dis.readByte(); 
		if(SkyTowerLayer.isinit)KkStairsNode.lastFloor = nowFloor ; 
		if(nowFloor <KkStairsNode.lastFloor)KkStairsNode.lastFloor = nowFloor ; 
		SkyTowerLayer.isinit = false ;
		
		if(nowFloor>0)SkyTowerLayer.setFloorCur(KkStairsNode.lastFloor) ; 
		else SkyTowerLayer.setFloorCur(0) ;
		if(nowFloor >KkStairsNode.lastFloor){
			 KkStairsNode.iswalk = true ;
			 KkStairsNode.isCross = true ;
			 KkStairsNode.ismove = false ;
			 KkStairsNode.lastFloor++; 
		}
		
		SkyTowerLayer.floorMax = dis.readByte(); 
		

		// Without a screen, everything after floorMax stays unread.
		if(Database.screenXYJ != null){
		final SkyTowerLayer layerTower = Database.screenXYJ.layerSkyTower; 
		
			//战神数据
			final byte curId = dis.readByte(); 
			final byte resetId = dis.readByte(); 
			if(layerTower != null) {
				layerTower.setFightGodEff(curId, resetId, curId == resetId); 
				SkyTowerLayer.setCurFloorNum(); 
			}
			//重置费用
			SkyTowerLayer.resetFee = dis.readShort(); 
			
			//神灵
			final byte godId = dis.readByte(); 
			if(layerTower != null) {
				layerTower.updateDivine(godId); 
			}
			
			// Luck rows are numbered from 1 when passed to the layer. The rows are read even when
			// the layer is absent.
			int size = dis.readByte();
			if(layerTower != null) layerTower.resetLuckInfo();
			for(int i=0; i<size; i++) {
				String luck1 = dis.readUTF();
				byte luck2 = dis.readByte();
				String luck3 = dis.readUTF();
				byte luck4 = dis.readByte();
				if(layerTower != null) layerTower.setLuckStr(luck1, luck2, luck3, luck4 ,(byte)(i+1));
			}
			
			size = dis.readByte(); 
			if(layerTower != null) layerTower.nextGainsNode.nextGains.clear(); 
			for(int i=0; i<size; i++) {
				String gain = dis.readUTF();
				byte gainNum = dis.readByte();
				if(layerTower != null) layerTower.setNextOneGainStr(gain, gainNum); 
			}
			
			
			
		}
		
	}	 	

	//可充值点卷面额数据
	public static void response135cmd(DataInputStream dis) throws IOException {
		// Charge options are rebuilt. setMoney derives the amount from the money string read.
		int size = dis.readByte(); 
		ChargeData.allChargeDatas.clear(); 
		for(int i=0; i<size; i++) {
			ChargeData data = new ChargeData(); 
			data.chargeId = dis.readShort(); 
			data.title = readString(dis) ;  
			data.money = readString(dis) ;  
			data.memo = readString(dis) ; 
			data.setMoney(); 
			
			ChargeData.allChargeDatas.add(data); 
		}
		
	}	 	

	//充值历史记录
	public static void response137cmd(DataInputStream dis) throws IOException {
		// Charge history, five per page, numbered from 1: page 2, row 0 gives 6.
		ChargeData.currPage = dis.readShort(); 
		ChargeData.maxPage = dis.readShort(); 
		
		
		int size = dis.readByte(); 
		for(int i=0; i<size; i++) {
			ChargeData.HistoryData data = new ChargeData.HistoryData(); 
			data.setHistory(((ChargeData.currPage-1)*5)+ i+1, dis.readInt()*1000); 
			// The amount is shown with the currency unit "元" appended.
			data.money = dis.readInt() + "元"; 
			data.status = readString(dis); 
			
			ChargeData.replaceOrAdd(data, ((ChargeData.currPage-1)*5)+ (i+1)); 
		}
		
	}	 	
	
	//镖车数据
	public static void response138cmd(DataInputStream dis) throws IOException {
		// Escort status. Team ids, captain flags and remaining times come first, then the
		// messages, then all carts, then the in-escort flag.
		WolkData.MyEscortData teamData = EscortLayer.myEscortData; 
		teamData.teamYabiaoId = dis.readInt(); 
		teamData.isYabiaoCaptain = dis.readBoolean(); 
		teamData.teamJiebiaoId = dis.readInt(); 
		teamData.isJiebiaoCaptain = dis.readBoolean(); 
		teamData.setLeftTimes(dis.readByte()); 
		
		KkEscortDetailNode.allMessage.clear(); 
		int size = dis.readByte(); 
		for(int i=0; i<size; i++) { 
			KkEscortDetailNode.addInfo(dis.readUTF(), dis.readLong(), dis.readShort());
		}
		
		size = dis.readByte(); 
		EscortLayer.allBiaoChe.clear(); 
		for(int i=0; i<size; i++) {  
			WolkData.EscortBiaoCheData bcData = new WolkData.EscortBiaoCheData(); 
			bcData.teamId = dis.readInt() ;  
			bcData.quality = dis.readByte() ;  
			bcData.setTime (dis.readShort() ,dis.readShort()); 
			bcData.y = dis.readShort() ; 
			bcData.name = dis.readUTF() ; 
			bcData.type = dis.readByte(); 
			
			EscortLayer.allBiaoChe.add(bcData); 
		}
		
		teamData.isInYaBiao = dis.readBoolean(); 
		
		CommandUtils.setOperateSuccessType(138, true); 
		
		if(Database.screenXYJ != null && Database.screenXYJ.layerEscort != null) {
			Database.screenXYJ.layerEscort.changeMyEscortInfo(); 
		}
	}	 	

	//镖车/劫镖队伍数据
	public static void response139cmd(DataInputStream dis) throws IOException {
		final int teamId = dis.readInt() ;  
		final byte type = dis.readByte() ;  
		// Team data is cached by id and type. A new entry is stored before it is filled.
		WolkData.EscortTeamData teamData = EscortLayer.getEscortTeamData(teamId, type); 
		if(teamData == null) {
			teamData = new WolkData.EscortTeamData(); 
			teamData.teamId = teamId; 
			EscortLayer.putEscortTeamData(teamData, type); 
		}
		
		teamData.teamId = teamId; 
		teamData.type = type; 
		
		teamData.quality = dis.readByte() ;  
		teamData.setJiebiaoTimes( dis.readByte()) ;  
		
		teamData.teamRoles.clear(); 
		int size = dis.readByte(); 
		for(int i=0; i<size; i ++) {
			Partner data = new Partner(); 
			data.roleId =  dis.readInt() ;  
			data.nickname =  readString(dis) ; 
			data.level = dis.readShort() ; 
			data.icon = dis.readShort() ; 
			
			teamData.teamRoles.add(data); 
		}
		
		
		CommandUtils.setOperateSuccessType(139, true); 
		
		// For type 0 the detail panel refreshes only when it shows this team, and its reference is
		// then replaced with the updated data.
		if(type == 0)
		{
			if(EscortLayer.seeEscortData != null
					&& teamId == EscortLayer.seeEscortData.teamId) {
				if(Database.screenXYJ != null && Database.screenXYJ.layerEscort != null && Database.screenXYJ.layerEscort.layerRobDetail != null) { 
					EscortLayer.seeEscortData = teamData; //覆盖...
					Database.screenXYJ.layerEscort.layerRobDetail.setDetail(teamData.getTeamDetail()); 
				}
			}
		}
	}	 	

	/**
	 * Own escort offer. The create-team panel refreshes only when its whole layer chain exists.
	 */
	public static void response140cmd(DataInputStream dis) throws IOException {
		EscortLayer.myYaBiaoInfo.time = dis.readByte();
		EscortLayer.myYaBiaoInfo.quality = dis.readByte();
		EscortLayer.myYaBiaoInfo.money = dis.readInt();
		EscortLayer.myYaBiaoInfo.shengWang = dis.readShort();
		CommandUtils.setOperateSuccessType(140, true);
		if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null && Database.screenXYJ.layerEscort.layerEscortTeam != null && Database.screenXYJ.layerEscort.layerEscortTeam.layerCreateTeam != null) {
			Database.screenXYJ.layerEscort.layerEscortTeam.layerCreateTeam.changeMessage();
		}
	}

	/**
	 * Escort list page, five per page and numbered from 1. Unfilled rows are removed afterwards.
	 */
	public static void response141cmd(DataInputStream dis) throws IOException {
		EscortListNode.setIndex(dis.readByte());
		EscortListNode.setCurrentPage(dis.readShort());
		EscortListNode.setMaxPage(dis.readShort());
		int num = dis.readByte();
		
		for (int i = 0; i < num; i++) {
			EscortTeamLayer.EscortData data = new EscortTeamLayer.EscortData();
			data.teamId = dis.readInt();
			data.teamHeadName = ProcesserResponse.readString(dis);
			data.teamHeadLevel = dis.readShort();
			data.quality = dis.readByte();
			// The cart name is derived from the quality just read.
			data.escortLevel = GetByCondition.getEscortCarName(data.quality);
			data.escortHeadLevel = dis.readShort();
			data.gangName = ProcesserResponse.readString(dis);
			data.setTeamRole(dis.readByte());
			EscortListNode.replaceOrAdd(data, (EscortListNode.getCurrentPage() - 1) * 5 + 1 + i);
		}
		
		for (int i = 4; i >= num; i--) {
			EscortListNode.removeIndex((EscortListNode.getCurrentPage() - 1) * 5 + 1 + i);
		}
		CommandUtils.setOperateSuccessType(141, true);
	}

	/**
	 * Battle report. Type 0 is escort and carries fight ids; type 1 adds side names and guWu
	 * rates. Other types leave the right-side lists uncleared.
	 */
	public static void response142cmd(DataInputStream dis) throws IOException {
		WolkData.TeamFightInfo fightInfo = BaseBattleReportLayer.teamFightInfo;
		fightInfo.type = dis.readByte();
		fightInfo.isLeftSide = dis.readBoolean();
		fightInfo.isLeftWin = dis.readBoolean();
		boolean isLast = dis.readBoolean();
		
		// The left lists are cleared for every type. The right lists are cleared only inside the
		// type branches.
		fightInfo.leftPartners.clear();
		fightInfo.currentLeftPartners.clear();
		
		String leftName = "";
		String rightName = "";
		
		if (fightInfo.type == 0) {
			int leftNum = dis.readByte();
			
			for (int i = 0; i < leftNum; i++) {
				Partner partner = new Partner();
				partner.nickname = dis.readUTF();
				partner.name = partner.nickname;
				
				partner.ra.actionFileId = dis.readShort();
				partner.ra.weapon = dis.readByte();
				
				fightInfo.leftPartners.add(partner);
				fightInfo.currentLeftPartners.add(partner);
			}

			
			int rightNum = dis.readByte();
			
			fightInfo.rightPartners.clear();
			fightInfo.currentRightPartners.clear();
			
			for (int i = 0; i < rightNum; i++) {
				Partner partner = new Partner();
				partner.nickname = dis.readUTF();
				partner.name = partner.nickname;
				
				partner.ra.actionFileId = dis.readShort();
				partner.ra.weapon = dis.readByte();
				
				fightInfo.rightPartners.add(partner);
				fightInfo.currentRightPartners.add(partner);
			}
			
			int fightNum = dis.readByte();
			
			fightInfo.fightProcessList.clear();
			fightInfo.currentFightProcessList.clear();
			
			for (int i = 0; i < fightNum; i++) {
				WolkData.FightProcess data = new WolkData.FightProcess();
				data.positionLeft = dis.readByte();
				data.positionRight = dis.readByte();
				data.isLeftWin = dis.readBoolean();
				data.fightId = dis.readLong();
				fightInfo.fightProcessList.add(data);
				fightInfo.currentFightProcessList.add(data);
			}
			
		} else if (fightInfo.type == 1) {
			leftName = dis.readUTF();
			int leftNum = dis.readByte();
			
			for (int i = 0; i < leftNum; i++) {
				Partner partner = new Partner();
				partner.nickname = dis.readUTF();
				partner.name = partner.nickname;
				
				partner.ra.actionFileId = dis.readShort();
				partner.ra.weapon = dis.readByte();
				partner.guWuRate = dis.readByte();
				partner.orderIndex = i + 1;
				
				fightInfo.leftPartners.add(partner);
				fightInfo.currentLeftPartners.add(partner);
			}
			
			rightName = dis.readUTF();
			int rightNum = dis.readByte();
			
			fightInfo.rightPartners.clear();
			fightInfo.currentRightPartners.clear();
			
			for (int i = 0; i < rightNum; i++) {
				Partner partner = new Partner();
				partner.nickname = dis.readUTF();
				partner.name = partner.nickname;
				
				partner.ra.actionFileId = dis.readShort();
				partner.ra.weapon = dis.readByte();
				partner.guWuRate = dis.readByte();
				partner.orderIndex = i + 1;
				
				fightInfo.rightPartners.add(partner);
				fightInfo.currentRightPartners.add(partner);
			}
			
			int fightNum = dis.readByte();
			
			fightInfo.fightProcessList.clear();
			fightInfo.currentFightProcessList.clear();
			
			for (int i = 0; i < fightNum; i++) {
				WolkData.FightProcess data = new WolkData.FightProcess();
				data.positionLeft = dis.readByte();
				data.positionRight = dis.readByte();
				data.isLeftWin = dis.readBoolean();
				fightInfo.fightProcessList.add(data);
				fightInfo.currentFightProcessList.add(data);
			}
			
			// The player wins when their side matches the winning side.
			if ((fightInfo.isLeftSide && fightInfo.isLeftWin) || (!fightInfo.isLeftSide && !fightInfo.isLeftWin)) {
				FuDiBattleReportLayer.isWin = true;
			} else {
				FuDiBattleReportLayer.isWin = false;
			}
		}
		
		CommandUtils.setOperateSuccessType(142, true);
		if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null) {
			Database.screenXYJ.layerEscort.openLayerBattleReport();
		}
		if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null && Database.screenXYJ.layerBattleReport != null) {
			Database.screenXYJ.layerBattleReport.changeMessage();
		}
		if (Database.screenXYJ != null && Database.screenXYJ.layerFuDiBattleReport != null) {
			Database.screenXYJ.layerFuDiBattleReport.changeMessage(leftName, rightName, isLast);
		}
		if (Database.screenXYJ != null && Database.screenXYJ.layerFuDiBattleReport != null) {
			Database.screenXYJ.layerFuDiBattleReport.changeMessage();
		}
	}

	/**
	 * Reward availability per gift type. The special button -3 is then rebuilt from whether any
	 * gift can be claimed.
	 */
	public static void response143cmd(DataInputStream dis) throws IOException {
		int giftNum = dis.readByte();
		for (int i = 0; i < giftNum; i++) {
			byte giftType = dis.readByte();
			byte isCanReward = dis.readByte();
			AllGiftLayer.setCanRewards(giftType, isCanReward);
		}
		GuideButton button = new GuideButton();
		button.isCanGet = AllGiftLayer.isHaveRewards();
		GuideButton.buttonMap.put((byte) -3, button);
	}

	/**
	 * War start time, guWu count and sign-up flag. The short seconds value becomes an absolute
	 * time.
	 */
	public static void response144cmd(DataInputStream dis) throws IOException {
		int seconds = dis.readShort();
		FuDiLayer.fightStartTime = System.currentTimeMillis() + seconds * 1000;
		FuDiLayer.guWuNum = dis.readByte();
		FuDiLayer.isBaoMing = dis.readBoolean();
		if (Database.screenXYJ != null && Database.screenXYJ.layerFuDi != null) {
			Database.screenXYJ.layerFuDi.changeMessage();
		}
	}

	/**
	 * Paged FuDi lists, eight per page and indexed from 0. Type 0 lists own gang members and type
	 * 1 other gangs.
	 */
	public static void response145cmd(DataInputStream dis) throws IOException {
		byte type = dis.readByte();
		if (type == 0) {
			FuDiLayer.myGangCurrPage = dis.readShort();
			FuDiLayer.myGangMaxPage = dis.readShort();
			FuDiLayer.joinNum = dis.readByte();
			FuDiLayer.maxJoinNum = dis.readByte();
			byte num = dis.readByte();
			
			for (int i = 0; i < num; i++) {
				GangRoleData data = new GangRoleData();
				data.name = dis.readUTF();
				data.level = dis.readShort();
				data.job = dis.readByte();
				data.guWuRate = dis.readByte();
				GetByCondition.replaceOrAdd(FuDiLayer.fuDiGangRoleDatas, data, (FuDiLayer.myGangCurrPage - 1) * 8 + i);
			}
			
			for (int i = 7; i >= num; i--) {
				GetByCondition.removeIndex(FuDiLayer.fuDiGangRoleDatas, (FuDiLayer.myGangCurrPage - 1) * 8 + i);
			}
		} else if (type == 1) {
			FuDiLayer.otherGangCurrPage = dis.readShort();
			FuDiLayer.otherGangMaxPage = dis.readShort();
			FuDiLayer.allGangNum = dis.readShort();
			byte num = dis.readByte();
			
			for (int i = 0; i < num; i++) {
				GangRankData data = new GangRankData();
				data.name = dis.readUTF();
				data.level = dis.readByte();
				data.fuDiRole = dis.readByte();
				data.fuDiMaxRole = dis.readByte();
				data.averGuWu = dis.readByte();
				GetByCondition.replaceOrAdd(FuDiLayer.fuDiGangList, data, (FuDiLayer.otherGangCurrPage - 1) * 8 + i);
			}
			
			for (int i = 7; i >= num; i--) {
				GetByCondition.removeIndex(FuDiLayer.fuDiGangList, (FuDiLayer.otherGangCurrPage - 1) * 8 + i);
			}
		}
		
		if (Database.screenXYJ != null && Database.screenXYJ.layerFuDi != null) {
			Database.screenXYJ.layerFuDi.changeMessage();
		}
	}

	/**
	 * A single FuDi status is decoded and handed to FuDiMapLayer in one call.
	 */
	public static void response146cmd(DataInputStream dis) throws IOException {
		byte fudiId = dis.readByte();
		short baoMingNum = dis.readShort();
		int zhiCai = dis.readInt();
		String gangName = ProcesserResponse.readString(dis);
		byte state = dis.readByte();
		boolean isDraw = dis.readBoolean();
		FuDiMapLayer.changeFuDiData(fudiId, baoMingNum, zhiCai,
				gangName, state, isDraw);
	}

	/**
	 * One updated fruit tree node. Both home layers get it, whichever are open.
	 */
	public static void response147cmd(DataInputStream dis) throws IOException {
		FookHomeLayer.FookNodeData data = new FookHomeLayer.FookNodeData();
		FookHomeLayer.showFookData.roleId = dis.readInt();
		
		// high nibble: node index, low nibble: grow type
		int temp1 = dis.readByte();
		// High nibble is the node index and low nibble the grow type. For example, 0x23 gives node
		// 2 and grow type 3.
		int id = (temp1 >> 4) & 0x0f;
		data.growType = (byte)(temp1 & 0x0f);
		
		int temp2 = dis.readByte();
		data.treeType = (byte)((temp2 >> 4) & 0x0f);
		data.qualityType = (byte)(temp2 & 0x0f);
		
		data.growTime = dis.readShort();
		data.isCanRob = dis.readBoolean();
		data.isOpen = true;
		data.id = id;
		data.startTime = System.currentTimeMillis();
		
		if (Database.screenXYJ != null && Database.screenXYJ.layerMyFookHome != null) {
			Database.screenXYJ.layerMyFookHome.changFookNodeData(data, id);
		}
		if (Database.screenXYJ != null && Database.screenXYJ.layerOtherFookHome != null) {
			Database.screenXYJ.layerOtherFookHome.changFookNodeData(data, id);
		}
	}

	/**
	 * Seed times and fee tables. The tables have fixed client-side lengths, so exactly that many
	 * ints are read for each.
	 */
	public static void response148cmd(DataInputStream dis) throws IOException {
		FookHomeLayer.seedTime = dis.readShort();
		FookHomeLayer.leafTime = dis.readShort();
		
		for (int i = 0, length = FookSeedRefreshLayer.fookMoneys.length; i < length; i++) {
			FookSeedRefreshLayer.fookMoneys[i] = (dis.readInt());
		}
		
		for (int i = 0, length = FookSeedRefreshLayer.fookShengWang.length; i < length; i++) {
			FookSeedRefreshLayer.fookShengWang[i] = dis.readInt();
		}
		
		FookSeedRefreshLayer.fookRefreshGold = dis.readByte();
	}

	/**
	 * Fruit home. Role id 0 is the player's own home; any other id is someone else's, with owner
	 * and pickup time.
	 */
	public static void response149cmd(DataInputStream dis) throws IOException {
		FookHomeLayer.fookNodeList.clear();
		FookHomeLayer.fookBattleList.clear();
		FookHomeLayer.FookData data = new FookHomeLayer.FookData();
		data.roleId = dis.readInt();
		FookHomeLayer.showFookData.roleId = data.roleId;
		
		if (data.roleId == 0) {
			data.currRobTimes = dis.readByte();
			FookHomeLayer.showFookData.currRobTimes = data.currRobTimes;
			data.maxRobTimes = dis.readByte();
			FookHomeLayer.showFookData.maxRobTimes = data.maxRobTimes;
			int temp1 = dis.readByte();
			// Bits 7–6 give the seed money type and bits 5–4 the reputation seed type. Both are
			// stored in the shown data.
			FookHomeLayer.showFookData.seedTongQiangType = data.seedTongQiangType = (byte)((temp1 >> 6) & 0x03);
			FookHomeLayer.showFookData.seedShengWangType = data.seedShengWangType = (byte)((temp1 >> 4) & 0x03);
			int temp2 = dis.readByte();
			FookHomeLayer.showFookData.levelNeed = data.levelNeed = (byte)(temp2 & 0xff);
			data.free = dis.readShort();
			FookHomeLayer.showFookData.free = data.free;
			int size = dis.readByte();
			
			// Nine slots are built. The first size slots are open, the slot at index size is next
			// to open, and the rest are locked.
			for (int i = 0; i < 9; i++) {
				FookHomeLayer.FookNodeData fookData = new FookHomeLayer.FookNodeData();
				if (i < size) {
					// packed byte: grow type, tree type and quality
					byte temp = dis.readByte();
					// Packed slot byte: bits 7–6 grow, bit 5 tree, bits 4–3 quality. For example,
					// 0xA8 gives 2, 1 and 1.
					fookData.growType = (byte)(((temp >> 6) & 0x03) & 0xff);
					fookData.treeType = (byte)((temp >> 5) & 0x01);
					fookData.qualityType = (byte)((temp >> 3) & 0x03);
					fookData.isCanRob = false;
					fookData.growTime = dis.readShort();
					fookData.startTime = System.currentTimeMillis();
					fookData.isOpen = true;
				} else if (i == size) {
					fookData.isNextOpen = true;
					fookData.isOpen = false;
				} else {
					fookData.isNextOpen = false;
					fookData.isOpen = false;
				}
				fookData.id = i;
				FookHomeLayer.fookNodeList.add(fookData);
			}
			
			size = dis.readByte();
			for (int i = 0; i < size; i++) {
				KkEscortDetailNode.Info info = new KkEscortDetailNode.Info();
				info.message = dis.readUTF();
				info.figterId = dis.readLong();
				FookHomeLayer.fookBattleList.add(info);
			}
		} else {
			data.owner = dis.readUTF();
			FookHomeLayer.leftPickupTime = dis.readShort();
			int size = dis.readByte();
			
			for (int i = 0; i < 9; i++) {
				FookHomeLayer.FookNodeData fookData = new FookHomeLayer.FookNodeData();
				if (i < size) {
					// packed byte: grow type, tree type, quality and rob flag
					byte temp = dis.readByte();
					fookData.growType = (byte)(((temp >> 6) & 0x03) & 0xff);
					fookData.treeType = (byte)((temp >> 5) & 0x01);
					fookData.qualityType = (byte)((temp >> 3) & 0x03);
					// Other players' slots also carry a rob flag in bit 2.
					fookData.isCanRob = ((temp >> 2) & 0x01) > 0;
					fookData.growTime = dis.readShort();
					fookData.isOpen = true;
					fookData.startTime = System.currentTimeMillis();
				} else if (i == size) {
					fookData.isNextOpen = true;
					fookData.isOpen = false;
				} else {
					fookData.isNextOpen = false;
					fookData.isOpen = false;
				}
				FookHomeLayer.fookNodeList.add(fookData);
			}
		}
		
		if (Database.screenXYJ != null && Database.screenXYJ.layerMyFookHome != null && Database.screenXYJ.layerMyFookHome.isVisible()) {
			Database.screenXYJ.layerMyFookHome.changMessage();
		}
		
		if (Database.screenXYJ != null && Database.screenXYJ.layerOtherFookHome != null && Database.screenXYJ.layerOtherFookHome.isVisible()) {
			Database.screenXYJ.layerOtherFookHome.changMessage();
		}
	}

	/**
	 * Server list. Four parallel arrays are sized by the count and filled in wire order.
	 */
	public static void response150cmd(DataInputStream dis) throws IOException {
		Database.ticket = ProcesserResponse.readString(dis);
		
		int num = dis.readShort();
		Database.ServerIndexs = new short[num];
		Database.ServerNames = new String[num];
		Database.ServerHttpURLs = new String[num];
		Database.ServerSocketURLs = new String[num];
		
		for (int i = 0; i < num; i++) {
			Database.ServerIndexs[i] = dis.readShort();
			Database.ServerNames[i] = dis.readUTF();
			Database.ServerHttpURLs[i] = dis.readUTF();
			Database.ServerSocketURLs[i] = dis.readUTF();
			System.out.println(Database.ServerNames[i]);
		}
	}

	/**
	 * Home access list. Type 0 is friends, 1 gang, 2 enemies, 3 nearby. Entries of another type
	 * are read and dropped.
	 */
	public static void response151cmd(DataInputStream dis) throws IOException {
		int type = dis.readByte();
		short currentPage = dis.readShort();
		short maxPage = dis.readShort();
		
		if (type == 0) {
			FookAccessLayer.friendData.clear();
			FookAccessLayer.friendCurrentPage = currentPage;
			FookAccessLayer.friendMaxPage = maxPage;
		} else if (type == 1) {
			FookAccessLayer.gangData.clear();
			FookAccessLayer.gangCurrentPage = currentPage;
			FookAccessLayer.gangMaxPage = maxPage;
		} else if (type == 2) {
			FookAccessLayer.enemyData.clear();
			FookAccessLayer.enemyCurrentPage = currentPage;
			FookAccessLayer.enemyMaxPage = maxPage;
		} else if (type == 3) {
			FookAccessLayer.nearData.clear();
			FookAccessLayer.nearCurrentPage = currentPage;
			FookAccessLayer.nearMaxPage = maxPage;
		}
		
		int size = dis.readByte();
		for (int i = 0; i < size; i++) {
			FookAccessLayer.AccessData data = new FookAccessLayer.AccessData();
			data.roleId = dis.readInt();
			data.name = ProcesserResponse.readString(dis);
			data.level = dis.readShort();
			data.gangName = ProcesserResponse.readString(dis);
			
			if (type == 0) {
				FookAccessLayer.friendData.add(data);
			} else if (type == 1) {
				FookAccessLayer.gangData.add(data);
			} else if (type == 2) {
				FookAccessLayer.enemyData.add(data);
			} else if (type == 3) {
				FookAccessLayer.nearData.add(data);
			}
		}
		
		if (Database.screenXYJ != null && Database.screenXYJ.layerMyFookHome != null &&  Database.screenXYJ.layerMyFookHome.layerFookAccess != null) {
			Database.screenXYJ.layerMyFookHome.layerFookAccess.changeMessage();
		}
		
		if (Database.screenXYJ != null && Database.screenXYJ.layerOtherFookHome != null &&  Database.screenXYJ.layerOtherFookHome.layerFookAccess != null) {
			Database.screenXYJ.layerOtherFookHome.layerFookAccess.changeMessage();
		}
	}

	/**
	 * Full pet state. The shared pet, pet tables, practice and foster values are read in order,
	 * and init is set at the end.
	 */
	public static void response152cmd(DataInputStream dis) throws IOException {
		PetLayer.pet.petIndexId = dis.readByte();
		PetLayer.pet.level = dis.readShort();
		Database.me.getPetAction().level = PetLayer.pet.level;
		PetLayer.pet.petPhase = dis.readByte();
		Pet.currAttackAffix = dis.readShort();
		Pet.nextAttackAffix = dis.readShort();
		PetLayer.setCurrExp(dis.readInt());
		Pet.maxExp = dis.readInt();
		Pet.trainMoney = dis.readInt();
		PetLayer.leftVisitTimes = dis.readByte();
		PetLayer.juanCanDraw = dis.readByte();
		PetLayer.type1 = dis.readByte();
		PetLayer.type2 = dis.readByte();
		PetLayer.type3 = dis.readByte();
		Database.me.xiuLianJuan = dis.readInt();
		Pet.currHpAffix = dis.readShort();
		Pet.currWfAffix = dis.readShort();
		Pet.currJfAffix = dis.readShort();
		Pet.currFfAffix = dis.readShort();
		PetLayer.juanNeed = dis.readByte();
		byte num = dis.readByte();
		PetLayer.petType.clear();
		
		for (int i = 0; i < num; i++) {
		    PetData petData = new PetData();
		    petData.id = dis.readByte();
		    petData.icon = dis.readShort();
		    petData.name = dis.readUTF();
		    petData.price = dis.readInt();
		    petData.property = dis.readByte();
		    petData.value = dis.readByte();
		    
		    PetLayer.petType.put(petData.id, petData);
		}
		
		num = dis.readByte();
		PetLayer.petPhase.clear();
		
		for (int i = 0; i < num; i++) {
		    PetPhaseData phaseData = new PetPhaseData();
		    phaseData.phase = (byte) i;
		    phaseData.condition = dis.readUTF();
		    phaseData.maxHp = dis.readShort();
		    phaseData.maxWf = dis.readShort();
		    phaseData.maxJf = dis.readShort();
		    phaseData.maxFf = dis.readShort();
		    
		    PetLayer.petPhase.put(phaseData.phase, phaseData);
		}
		
		PetPracticeLayer.LockStatic = dis.readByte();
		Pet.trainLeft = dis.readByte();
		PetPracticeLayer.lockFee = dis.readShort();
		PetFosterLayer.tfmjType = dis.readByte();
		PetFosterLayer.tfmjFee1 = dis.readShort();
		PetFosterLayer.tfmjFee2 = dis.readShort();
		PetFosterLayer.tfmjFee3 = dis.readShort();
		
		PetLayer.setInit(true);
		
		// Each figure copy is wrapped separately, so a missing layer in one chain does not stop
		// the other.
		try {
			Database.screenXYJ.layerPet.layerPetDetail.petFigure.partner = GetByCondition.getCopyPet();
		} catch (Exception e) {
		}
		try {
			Database.screenXYJ.layerPet.layerPetFoster.petFigure.partner = GetByCondition.getCopyPet();
		} catch (Exception e) {
		}
	}


	/**
	 * 获得修炼卷的结果
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public static void response153cmd(DataInputStream dis)
			throws IOException {
		// Visit count, scroll count and drawable scrolls, in that order.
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
		// The pet layer is locked while both of its views refresh.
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
		// Gains are computed against the previous values before those are overwritten. For
		// example, 100 then 112 shows a gain of 12.
		PetLayer.gapHp = (short) (nowHp - Pet.currHpAffix);
		PetLayer.gapWf = (short) (nowWf - Pet.currWfAffix);
		PetLayer.gapJf = (short) (nowJf - Pet.currJfAffix);
		PetLayer.gapFf = (short) (nowFf - Pet.currFfAffix);

		Pet.currHpAffix = nowHp;
		Pet.currWfAffix = nowWf;
		Pet.currJfAffix = nowJf;
		Pet.currFfAffix = nowFf;

		PetLayer.juanNeed = dis.readByte();
		// The spin animation starts only if the practice layer chain exists. An exception here is
		// ignored.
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
		// Both visit lists are cleared. Type 0 fills friends and 1 gang members; other types read
		// only the count.
		byte type = dis.readByte();
		PetVisitLayer.friendPartners.clear();
		PetVisitLayer.bangPaiPartners.clear();
		Partner partner;
		byte num = dis.readByte();
		if (type == 0) {
			for (int i = 0; i < num; i++) {
				partner = new Partner();
				int roleid = dis.readInt();
				// The sign carries visitability. For example, -15 means role 15, who cannot be
				// visited now.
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
		// The horse table is rebuilt. Ownership comes from this packet and later from the bitmask
		// in response28cmd type 74.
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
		// All four food counts are pushed to the feed panel once it is known to exist.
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
		// Without a list, nothing is read and no success flag is set.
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
		// The short id is mapped to the charge-return gift only when it matches chargeReturnId.
		// Any other id becomes 0.
		byte id = dis.readShort() == AllGiftLayer.chargeReturnId ? AllGiftLayer.RETURN_CHARGE : 0;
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
		// Active pet and horse data. It is read in full and then stored only when the backpack
		// layer exists.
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
		// A count of 0 or less returns before any arrays are built.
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

	/**
	 * Fills the partner passed in, or a new one, in the shared partner layout. Callers pass
	 * Database.me to update it in place.
	 */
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
		// The magic slot count is recalculated right after the level is known.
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

	/**
	 * A pet and horse header, then parallel per-unit arrays sized by one count, so index i is one
	 * fighter.
	 */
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

	/**
	 * One attack: the attacker's fields, then per-target arrays sized by one count.
	 */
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

	/**
	 * Reads the common goods header, then a tail chosen by goods type. The result is cached in
	 * detailEveryGoods under its id.
	 */
	private static GoodsPropertyNode readGoodInfo(
			DataInputStream dis, GoodsPropertyNode goods) throws IOException {
		if (goods == null)
			goods = new GoodsPropertyNode();
		goods.goodsId = dis.readInt();
		goods.goodsName = readString(dis);
		goods.iconId = dis.readShort();
		goods.goodsType = dis.readByte();
		goods.goodsPrice = dis.readInt();
		// The description defaults to "" and each type branch replaces it as needed.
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
				// The high bit is stored as quality and the low seven bits as colour, as in
				// response78cmd.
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
			// The gem text is built only if at least one stone id is positive.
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
			// The number of stone bytes is the client array's length, not a count from the stream.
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
		// A known task is reused, so the same object in TaskData.tasks is updated rather than
		// replaced.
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
		// Two shorts are read here, and the second overwrites the first as the target city.
		task.setTargetCity(dis.readShort());
		task.setTargetCityName(readString(dis));
		int j;
		// Requirements and prizes are cleared and rebuilt, so none carry over from an earlier
		// packet.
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

	/**
	 * Reads one formation: its slots, then its relations. The type arrives 1-based and is stored
	 * 0-based.
	 */
	public static void readOnePosition(DataInputStream dis)
			throws IOException {
		byte type = (byte) (dis.readByte() - 1); // 阵法类型，0天煞
		byte level = dis.readByte(); // 阵法等级
		PositionMethodLayer.positionData.initType(type, level);

		byte num = dis.readByte(); // 阵位数量
		for (byte i = 0; i < num; i++) {
			// Wire slot ids are mapped to client slot indices before storing the partner id.
			byte n1 = PositionData.getOriPosition(dis.readByte());
			short value = dis.readShort(); // 伙伴编号
			PositionMethodLayer.positionData.positionType[type][n1] = value;
		}
		num = dis.readByte(); // 阵法关系数量
		// Relations are kept only for the formation in use. For other formations they are still
		// read, to keep alignment, then dropped.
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

	/**
	 * Fills the given secret art entry, or a new one, in the same field order response127cmd
	 * reads.
	 */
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
