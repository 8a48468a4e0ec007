package cn.kk.xyj.net;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkMultiDanYaoNode;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.CombineData;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.DemandData;
import cn.kk.xyj.data.GatherMoneyData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.OtherBuyDetail;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.QiShuData;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.data.StrategyData;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.CombineLayer;
import cn.kk.xyj.layer.DanyaoLayer;
import cn.kk.xyj.layer.FightLayer;
import cn.kk.xyj.layer.GatherMoneyLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.MysticalSaleLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.layer.QiShuLayer;
import cn.kk.xyj.layer.StrategyLayer;
import cn.kk.xyj.layer.TrainMagicLayer;
import cn.kk.xyj.pk.BattleAttack;
import cn.kk.xyj.pk.BattleFormation;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理响应
 */
public class ProcesserResponse {
	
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
		
		MysticalSaleLayer layer = Database.screenXYJ.layerMysticalSace;
		layer.resetSaleNodes();
		
	}
	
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
	
	public static void response60cmd(DataInputStream dis) throws IOException{
		CombineData dataCombine = CombineData.dataCombine;
		dataCombine.itemId = dis.readInt();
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
				OtherBuyDetail obd = new OtherBuyDetail(readString(dis), readString(dis), dis.readInt());
				otherBuyDetails.add(obd);
			}
			if(Database.screenXYJ.layerMysticalSace != null){
				Database.screenXYJ.layerMysticalSace.resetOtherBuyNodes();
			}
		}
	}
	
	public static void response62cmd(DataInputStream dis) throws IOException{
		
		Content.isOperateSuccess = true;
		Database.me.coldQishuTime = System.currentTimeMillis()+dis.readShort()*1000;
		if(Database.screenXYJ != null && Database.screenXYJ.layerQiShu != null){
			Database.screenXYJ.layerQiShu.showColdView();
		}
		
	}
	
	public static void response63cmd(DataInputStream dis) throws IOException{
		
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
	
	public static void response64cmd(DataInputStream dis) throws IOException{
		
		QiShuLayer.allQiShuData.clear();
		
		Database.me.coldQishuTime = System.currentTimeMillis()+dis.readShort()*1000;
		
		int count = dis.readByte();
		for(int i = 0;i< count; i++){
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
		
		Role role ;
		int roleId = dis.readInt();
		if(roleId == Database.me.roleId||roleId == 0){
			role = Database.me;
		}else{
			role = Database.lookUpRoles.get(roleId);
		}
		if(role == null){
			return;
		}
		
		short pId = dis.readShort();
		
		Partner partner ;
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
		
		if(Database.screenXYJ != null && Database.screenXYJ.fullComponent != null && Database.screenXYJ.fullComponent == Database.screenXYJ.layerPacksack){
			Database.screenXYJ.layerPacksack.showTipsByType(operateType);
		}
		
	}
	
	
	/**
	 * 返回当前的好友列表
	 * @throws IOException
	 */
	public static void response73cmd(DataInputStream dis) throws IOException{
		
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
				RoleFriendData newData = new RoleFriendData(roleId, (byte) 89, pro, name);
				KkFriendNode.nearbyRoles.add(newData);
			}
		}
		
	}
	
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
			
			dis.readInt();
			dis.readShort();
			int count = dis.readByte();
			KkMultiDanYaoNode.danYaoType_Count = count/3;
			
			KkMultiDanYaoNode.danYaoDataArr.clear();
			KkMultiDanYaoNode.initDanYaoDataArr(count); //每种3瓶，实际的瓶数
			
			DanyaoLayer.addCnt = 0;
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
		GoodsPropertyNode dataPolRsp = new GoodsPropertyNode();
		
		dis.readShort();
		dis.readInt();
		byte xlNum = dis.readByte();
		for(int i = 0;i<xlNum;i++){
			dataPolRsp.xlType[i]=dis.readByte();
			byte tmp = dis.readByte();
			dataPolRsp.xlQuality[i]=(byte) (tmp & 0x80);
			dataPolRsp.xlcolor[i] = (byte) (tmp & 0x7f);
			dataPolRsp.xlValue[i]=dis.readShort();
		}
		
		if(Database.screenXYJ.layerPolished != null){
			Database.screenXYJ.layerPolished.setGoodsPolInfo(dataPolRsp, xlNum);
		}
		
	}
	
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
			if(p.isValidRelation == null || p.isValidRelation.length < count){
				p.isValidRelation = new boolean[count];
			}
			for(int i = 0; i < count; i ++){
				p.relationship.add(readString(dis));
				p.isValidRelation[i] = dis.readBoolean();
			}
			
		}
		
	}
	
}
