package cn.kk.xyj.net;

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
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.data.EmailData;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.OtherTavernData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.data.TrainDetailData;
import cn.kk.xyj.data.VipData;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.data.XiuXianData;
import cn.kk.xyj.data.XiuXianMutiData;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.ChargeLayer;
import cn.kk.xyj.layer.GiftLayer;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ProcesserResponse {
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
		ArrayList<XiWuTrainData> dataXiWuTrains=KkXiWuRoleTrainsNode.dataXiWuTrains;
		synchronized (dataXiWuTrains) {
			dataXiWuTrains.clear();
			num=dis.readByte();
			for(int i=0;i<num;i++){
				xiwuData=new XiWuTrainData();
				partnerId=dis.readShort();
				partner=Database.me.mapPartner.get(partnerId);
				xiwuData.partner=partner;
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
		KkXiWuRoleTrainsNode.ensureDataXiWu();
		KkXiWuRoleNode.reloadPartnerData();
		    
		KkXiWuRoleTrainsNode.trainsDataInit=true;
	}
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
			GangRoleData.replaceOrAdd(data,(currPage-1)*pageSize+i);
		}
		for (int i=pageSize-1;i>=num;i--) {
			GangRoleData.removeIndex((currPage-1)*pageSize+i);
		}
		
	}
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
	public static void response96cmd(DataInputStream dis) throws IOException {
		byte type=dis.readByte();
		int locationx=dis.readByte()*7;
		int locationy=dis.readByte()*7;
		String tips=dis.readUTF();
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
			tmpData.status=(byte) (status%3);
			tmpData.x=dis.readShort();
			tmpData.y=dis.readShort();
			data.oneMap.add(tmpData);
		}
	}
	public static void response98cmd(DataInputStream dis) throws IOException {
		byte step=XiuXianMutiData.sendStep;
		XiuXianMutiData data=XiuXianMutiData.allXiuXianInfo.get(XiuXianMutiData.xiuXianGrade);
		if (data==null) {
			data=new XiuXianMutiData();
			XiuXianMutiData.allXiuXianInfo.put(XiuXianMutiData.xiuXianGrade, data);
		}
		while (data.oneMap.size()<=step) { 
			data.oneMap.add(new XiuXianData());
		}
		XiuXianData tmpData=data.oneMap.get(step);
		tmpData.needXianHun=dis.readShort();
		tmpData.affixType=dis.readByte();
		tmpData.affixValue=dis.readShort();
		tmpData.setDetail(tmpData.affixType, tmpData.affixValue);
	}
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
	public static void response101cmd(DataInputStream dis) throws IOException {
		byte gdType=dis.readByte();
		byte id=dis.readByte();
		if (gdType==0) {
			GuideData gdata=new GuideData();
			gdata.id=id;
			if(gdata.id!=4){
				synchronized (GuideData.guiderMap) {
					GuideData.guiderMap.put(gdata.id, gdata);
				}
			}
		}else if (gdType==1) {
			GuideButton gbtn=new GuideButton();	
			gbtn.setNeedDrawAnimation(true);
			GuideButton.buttonMap.put(id, gbtn);		
			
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
	public static void response115cmd(DataInputStream dis) throws IOException {
		if(GiftLayer.currentGiftData!=null){
			GiftLayer.currentGiftData.rewardsDetail="打开礼包后可获得:\n　"+readString(dis);
			if(Database.screenXYJ!=null&&Database.screenXYJ.layerGift!=null
					&&Database.screenXYJ.layerGift.layerGiftDescribe!=null){
				Database.screenXYJ.layerGift.layerGiftDescribe.setData(GiftLayer.currentGiftData);
			}
		}
	}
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

}
