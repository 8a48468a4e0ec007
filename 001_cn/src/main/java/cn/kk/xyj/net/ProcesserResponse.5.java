package cn.kk.xyj.net;

import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.game.core.graphics.component.KkLandDetailInfoNode;
import cn.kk.game.core.graphics.component.KkSaveFarmerNode;
import cn.kk.game.core.graphics.component.KkStairsNode;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.ChargeData;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.LandFarmerData;
import cn.kk.xyj.data.LandLordsData;
import cn.kk.xyj.data.LandRoleData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.layer.MiShuLayer;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

import java.io.DataInputStream;
import java.io.IOException;

public class ProcesserResponse {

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
			
			if(layer != null){
				int onlyNum = dis.readShort(); 
				layer.bossInfoNode.setOnlineNum(onlyNum); 
				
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
			
			data.protectedTime = ((long)dis.readInt()) * 1000 + System.currentTimeMillis(); 
			data.autoGather = dis.readBoolean(); 
			
			data.labourMax = dis.readByte(); 
			data.labourCurrent = dis.readByte(); 
			synchronized (LandlordsLayer.landDataSyn) {
				data.landRoleDatas.clear(); 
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
		layer.courageBUFF.setVisible(value > 0); 
		layer.setCourgPctStr(value, type); 
	}		

	//求夺歼者名单
	public static void response123cmd(DataInputStream dis) throws IOException {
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
		for(i=5; i>=size; i--) {
			KkSaveFarmerNode.removeIndex(KkSaveFarmerNode.canSaveFarmers, (KkSaveFarmerNode.currentPage-1) * 6 + i); 
		}
	}		

	//宝库窟 基本数据
	public static void response124cmd(DataInputStream dis) throws IOException {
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
		synchronized (GangData.willInGangData) {
			GangData.willInGangData.gangId = dis.readInt(); 
			GangData.willInGangData.cityId = dis.readShort(); 

			ControlBoolean.isRobOtherGang = GangData.willInGangData.isNeedLoad(); 
			GangData.openInOhterGang(); 
		}
	}		
	
	//帮派掠夺
	public static void response130cmd(DataInputStream dis) throws IOException {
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
				robData.recordTime = System.currentTimeMillis() - dis.readShort() * 1000; 
				
				GangData.allBeRoleInfo.add(robData); 
			}
		}
	}		

	//就夺人data
	public static void response132cmd(DataInputStream dis) throws IOException {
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
			
			int size = dis.readByte();
			layerTower.resetLuckInfo();
			for(int i=0; i<size; i++) {
				layerTower.setLuckStr(dis.readUTF(), dis.readByte(), dis.readUTF(), dis.readByte() ,(byte)(i+1));
			}
			
			size = dis.readByte(); 
			layerTower.nextGainsNode.nextGains.clear(); 
			for(int i=0; i<size; i++) {
				layerTower.setNextOneGainStr(dis.readUTF(), dis.readByte()); 
			}
			
			
			
		}
		
	}	 	

	//可充值点卷面额数据
	public static void response135cmd(DataInputStream dis) throws IOException {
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
		ChargeData.currPage = dis.readShort(); 
		ChargeData.maxPage = dis.readShort(); 
		
		
		int size = dis.readByte(); 
		for(int i=0; i<size; i++) {
			ChargeData.HistoryData data = new ChargeData.HistoryData(); 
			data.setHistory(((ChargeData.currPage-1)*5)+ i+1, dis.readInt()*1000); 
			data.money = dis.readInt() + "元"; 
			data.status = readString(dis); 
			
			ChargeData.replaceOrAdd(data, ((ChargeData.currPage-1)*5)+ (i+1)); 
		}
		
	}	 	
	
	//镖车数据
	public static void response138cmd(DataInputStream dis) throws IOException {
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
}
