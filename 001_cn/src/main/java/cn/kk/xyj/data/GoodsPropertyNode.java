/*
 * Holds the data for one inventory item: identity, count, type, price, use level, equipment slot
 * and profession, refining values, and three-slot arrays for refine attributes and inlaid stones,
 * plus screen coordinates. A static set shared by every node holds the names that may be upgraded.
 * The text builders turn slot data into one line per slot: getXJString resolves stone ids through
 * InlayData, and getXLString joins each slot's type name, value, percent sign and quality mark.
 * isHaveNum sorts item type codes into those that carry a count and those that do not.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.utils.Content;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GoodsPropertyNode {
	/**
	 * Item type codes stored in goodsType and tested by isHaveNum; they run from 0 to 15.
	 */
	public static final byte ITEM_MATERIAL = 0;
	public static final byte ITEM_TASK = 1;
	public static final byte ITEM_EQUIP = 2;
	public static final byte ITEM_MEDICINE = 3;
	public static final byte ITEM_COMPOSE = 4;
	public static final byte ITEM_GIFT = 5;
	public static final byte ITEM_STONE = 6;
	public static final byte ITEM_LOCK = 7;
	public static final byte ITEM_PROPERTY = 8;
	public static final byte ITEM_PARTNER = 9;
	public static final byte ITEM_PARTNER_GOLD = 10;
	public static final byte ITEM_EXP = 11;
	public static final byte ITEM_SOUL = 12;
	public static final byte ITEM_SOUL_BAG = 13;
	public static final byte ITEM_BOX = 14;
	public static final byte ITEM_HORSE = 15;

	public int goodsId; // 物品id（器物类型的物品使用器物的id）
	public int goodsFigure; // 物品图标id
	public short goodsNum; // 物品数量（器物固定为1）
	public byte goodsType; // 物品类型
	/**
	 * Starts at -1, so a newly built node has no slot index of 0 or above until one is set.
	 */
	public int goodsPosition = -1; // 物品位置
	public String goodsName; // 物品名称
	public int goodsPrice; // 物品价格（可能为0表示不能出售）
	public String goodsDescribe;// 物品描述
	public short useLevel; // 使用等级
	public short iconId; // 图标id
	public short profession; // 器物专属职业 0.通用 1.一剑 2.二刀 3.会刀 4.金花射
	public byte position; // 器物部件类型 0.黄金头盔 1.腰带 2.鞋 3.刀 4.剑 5.项链 6.女盔 7.内甲 8.外甲 9.书 10.扇
	public short nextAdd;// 改良后攻击力增加的数值
	public int x;
	public int y;
	public short enLevel; // 洗炼等级
	public byte enType; // 洗炼属性id
	public short enValue; // 洗炼属性值
	public String detailPolished;
	public String detailGem;

	/**
	 * Index i in xlType, xlQuality, xlValue and xlcolor describes the same refine slot, and every
	 * slot accessor takes i from 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public byte[] xlType = new byte[3]; // 洗练属性id
	public byte[] xlQuality = new byte[3]; // 洗练属性品质 0.普通 1.满
	public short[] xlValue = new short[3]; // 洗练属性值
	public byte[] xlcolor=new byte[3];
	
	public byte[] stoneId=new byte[3]; //镶嵌宝石属性
    
	
	public byte[] getStoneId() {
		return stoneId;
	}

	public void setStoneId(byte[] stoneId) {
		// Stores the caller's array reference, not a copy, so later writes through either
		// reference are seen by both.
		this.stoneId = stoneId;
	}

	/**
	 * Shared by all nodes; isCanUpdate answers false for every name while this set is empty.
	 */
	public static Set<String> toUpgradeList = new HashSet<String>();
	
	public static boolean listInit = false;
	
	// 返回是否该器物可以升级
	public static boolean isCanUpdate(String name) {
		// Null and empty names return false without consulting the set.
		if(name==null||name.length()==0)
			return false;
		return toUpgradeList.contains(name);
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsFigure() {
		return goodsFigure;
	}

	public void setGoodsFigure(int goodsFigure) {
		this.goodsFigure = goodsFigure;
	}

	/**
	 * Widens the stored short to int; the setter takes a short, so counts above 32767 cannot be
	 * stored.
	 */
	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(short goodsNum) {
		this.goodsNum = goodsNum;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public byte getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(byte goodsType) {
		this.goodsType = goodsType;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void isCanSale(byte type) {
		// 1全部出售 2出售一个
	}

	public int getGoodsPosition() {
		return goodsPosition;
	}

	public void setGoodsPosition(int goodsPosition) {
		this.goodsPosition = goodsPosition;
	}

	public int getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(int goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public short getUseLevel() {
		return useLevel;
	}

	public void setUseLevel(short useLevel) {
		this.useLevel = useLevel;
	}

	public String getGoodsDescribe() {
		return goodsDescribe;
	}

	public void setGoodsDescribe(String goodsDescribe) {
		this.goodsDescribe = goodsDescribe;
	}

	public short getIconId() {
		return iconId;
	}

	public void setIconId(short iconId) {
		this.iconId = iconId;
	}

	public byte getPosition() {
		return position;
	}

	public void setPosition(byte position) {
		this.position = position;
	}

	public short getProfession() {
		return profession;
	}

	public void setProfession(short profession) {
		this.profession = profession;
	}

	public short getEnLevel() {
		return enLevel;
	}

	public void setEnLevel(short enLevel) {
		this.enLevel = enLevel;
	}

	public byte getEnType() {
		return enType;
	}

	public void setEnType(byte enType) {
		this.enType = enType;
	}

	public short getEnValue() {
		return enValue;
	}

	public void setEnValue(short enValue) {
		this.enValue = enValue;
	}

	public String getDetailPolished() {
		return detailPolished;
	}

	public void setDetailPolished(String detailPolished) {
		this.detailPolished = detailPolished;
	}

	public String getDetailGem() {
		return detailGem;
	}

	public void setDetailGem(String detailGem) {
		this.detailGem = detailGem;
	}

	public static final int PROPERTY_DAOSHUFEIJIEFU=512;//道术废戒符
	
	public static boolean isHaveNum(byte itemType) {

		// True for every code from 0 to 15 except equipment (2), compose (4), gift (5) and lock
		// (7); any value outside the constants also gives false. For example, ITEM_MEDICINE (3)
		// gives true and ITEM_EQUIP (2) gives false.
		if (itemType == ITEM_MATERIAL || itemType == ITEM_MEDICINE
				|| itemType == ITEM_STONE || itemType == ITEM_TASK
				|| itemType == ITEM_STONE || itemType == ITEM_PROPERTY
				|| itemType == ITEM_PARTNER
				|| itemType == ITEM_PARTNER_GOLD || itemType == ITEM_EXP
				|| itemType == ITEM_SOUL || itemType == ITEM_SOUL_BAG
				|| itemType == ITEM_BOX || itemType == ITEM_HORSE)
			return true;
		return false;
	}

	public short getNextAdd() {
		return nextAdd;
	}

	public void setNextAdd(short nextAdd) {
		this.nextAdd = nextAdd;
	}

	// 宝石属性 colors里面存的是宝石id
	public String getXJString(byte[] colors) {
		// colors must hold at least three entries; only the first three are read and ids of zero
		// or below are skipped, so {5, 0, 7} yields two lines, one per stone, each ending in a
		// newline.
		StringBuilder s = new StringBuilder();
		for (int j = 0; j < 3; j++) {
			if (colors[j] > 0) {
				s.append(InlayData.getStoneProperty(colors[j]));
				s.append("\n");
			}
		}
		return s.toString();
	}

	// 洗练属性
	public String getXLString() {
		// Always writes three lines, one per slot, even for slots left at zero. A slot with type
		// t, value 30 and nonzero quality reads as Content.initEnType[t] + "+30" + "(满)", with the
		// percent sign decided by getXlPercent for that slot index.
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < 3; j++) {
			sb.append(getXlTypeStr(j)).append("+").append(getXlValue(j))
					.append(getXlPercent(j)).append(getXlQualityStr(j));
			sb.append("\n");
		}
		return sb.toString();
	}

	public String getXlPercent(int i) {

		// The range is inclusive: 8 and 14 give "%", while 7 and 15 give an empty string.
		if (i >= 8 && i <= 14)
			return "%";
		else
			return "";

	}

	public byte getXlType(int i) {
		return xlType[i];
	}

	public String getXlTypeStr(int i) {
		// The stored type byte is used directly as an index into Content.initEnType, so a negative
		// or out-of-range type throws.
		return Content.initEnType[getXlType(i)];
	}

	public void setXlType(byte num, int i) {
		xlType[i] = num;
	}

	public byte getXlQuality(int i) {
		return xlQuality[i];
	}

	public String getXlQualityStr(int i) {
		// Any nonzero quality, not only 1, adds the full-quality mark; zero adds nothing.
		return xlQuality[i] != 0 ? "(" + "满" + ")" : "";

	}

	public void setXlQuality(byte num, int i) {
		xlQuality[i] = num;
	}

	public short getXlValue(int i) {
		return xlValue[i];
	}

	public void setXlValue(short num, int i) {
		xlValue[i] = num;
	}
	
	public void setXlColor(byte n,int i){
		xlcolor[i]=n;
	}
	
	public LColor getXlColor(int i){
		// Turns the stored color id into a display color through PreciousKingLayer's item-name
		// color lookup.
		return PreciousKingLayer.getGdsNameColorById(xlcolor[i]);
	}

	public ArrayList<DemandData> demandDatas;
	public String giftRewards;
	public String toMake;

	@Override
	public GoodsPropertyNode clone() {
		// Copies identity, count, position, price, type, use level, icon, stone ids and
		// coordinates only; refine, equipment slot, profession and detail fields stay at their
		// defaults. The stoneId array is shared with the source rather than copied, so writing a
		// stone slot on either node changes both.
		GoodsPropertyNode p = new GoodsPropertyNode();
		p.goodsId = this.goodsId;
		p.goodsDescribe = this.goodsDescribe;
		p.goodsName = this.goodsName;
		p.goodsNum = this.goodsNum;
		p.goodsPosition = this.goodsPosition;
		p.goodsPrice = this.goodsPrice;
		p.goodsType = this.goodsType;
		p.useLevel = this.useLevel;

		p.iconId = this.iconId;

		p.stoneId = this.stoneId; // 宝石信息
		p.x = this.x;
		p.y = this.y;
		return p;
	}
}
