package cn.kk.xyj.net;

import cn.kk.game.core.graphics.component.EscortListNode;
import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.PetData;
import cn.kk.xyj.data.PetPhaseData;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.BaseBattleReportLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.EscortTeamLayer;
import cn.kk.xyj.layer.FookAccessLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.FookSeedRefreshLayer;
import cn.kk.xyj.layer.FuDiBattleReportLayer;
import cn.kk.xyj.layer.FuDiLayer;
import cn.kk.xyj.layer.FuDiMapLayer;
import cn.kk.xyj.layer.PetFosterLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.PetPracticeLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class ProcesserResponse {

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

	public static void response142cmd(DataInputStream dis) throws IOException {
		WolkData.TeamFightInfo fightInfo = BaseBattleReportLayer.teamFightInfo;
		fightInfo.type = dis.readByte();
		fightInfo.isLeftSide = dis.readBoolean();
		fightInfo.isLeftWin = dis.readBoolean();
		boolean isLast = dis.readBoolean();
		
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

	public static void response144cmd(DataInputStream dis) throws IOException {
		int seconds = dis.readShort();
		FuDiLayer.fightStartTime = System.currentTimeMillis() + seconds * 1000;
		FuDiLayer.guWuNum = dis.readByte();
		FuDiLayer.isBaoMing = dis.readBoolean();
		if (Database.screenXYJ != null && Database.screenXYJ.layerFuDi != null) {
			Database.screenXYJ.layerFuDi.changeMessage();
		}
	}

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

	public static void response147cmd(DataInputStream dis) throws IOException {
		FookHomeLayer.FookNodeData data = new FookHomeLayer.FookNodeData();
		FookHomeLayer.showFookData.roleId = dis.readInt();
		
		// high nibble: node index, low nibble: grow type
		int temp1 = dis.readByte();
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
			FookHomeLayer.showFookData.seedTongQiangType = data.seedTongQiangType = (byte)((temp1 >> 6) & 0x03);
			FookHomeLayer.showFookData.seedShengWangType = data.seedShengWangType = (byte)((temp1 >> 4) & 0x03);
			int temp2 = dis.readByte();
			FookHomeLayer.showFookData.levelNeed = data.levelNeed = (byte)(temp2 & 0xff);
			data.free = dis.readShort();
			FookHomeLayer.showFookData.free = data.free;
			int size = dis.readByte();
			
			for (int i = 0; i < 9; i++) {
				FookHomeLayer.FookNodeData fookData = new FookHomeLayer.FookNodeData();
				if (i < size) {
					// packed byte: grow type, tree type and quality
					byte temp = dis.readByte();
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
		
		try {
			Database.screenXYJ.layerPet.layerPetDetail.petFigure.partner = GetByCondition.getCopyPet();
		} catch (Exception e) {
		}
		try {
			Database.screenXYJ.layerPet.layerPetFoster.petFigure.partner = GetByCondition.getCopyPet();
		} catch (Exception e) {
		}
	}

}
