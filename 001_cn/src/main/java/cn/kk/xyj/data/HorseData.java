/*
 * Holds one mount's data as read from its fields, with public fields and bean-style accessors over
 * some of them. allHorse is a static list shared by every caller.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.ActionUnit;

import java.util.ArrayList;

/**
 * 坐骑信息类
 */
public class HorseData {
	
	/**
	 * Static list shared by every user of the class; nothing in this class adds to it.
	 */
	public static ArrayList<HorseData> allHorse = new ArrayList<HorseData>();
//➠坐骑id、质量、坐骑名字、坐骑icon、坐骑帧动画图片序列号、坐骑类型(1仙鹤，2龙象，3神驹，4仙鸟，5星云兽，6巨象，7神鸟)、购买条件、等级、位置
	/** 坐骑ID */
	public byte horseId;
	
	/** 坐骑质量 */
	public byte quality;
	
	/** 坐骑名字 */
	public String horseName;

	/** 坐骑icon */
	public short icon;
	
	/** 坐骑帧动画图片序列号 */
	public short actionFileId;
	
	/** 购买条件 */
	public String buyCondition;
	
	/** 坐骑类型 */
	public byte type;
	
	/** 开启坐骑等级 */
	public short levelNeed;

	/** 出现位置  */
	public short positionId;
	
	/**防御修正 */
	public byte defenceAffix;
	
	/** 是否拥有  */
	public boolean isOwn;

	/**
	 * Animation unit for the mount; it starts as null and is never set by this class.
	 */
	public ActionUnit horseUnit = null;

	public String getHorseName() {
		return horseName;
	}

	public void setHorseName(String horseName) {
		this.horseName = horseName;
	}

	public byte getHorseId() {
		return horseId;
	}

	/**
	 * Sets the same field that getHorseId reads, despite the capitalised setter name.
	 */
	public void setHorseID(byte horseId) {
		this.horseId = horseId;
	}
	
	public short getActionFileId() {
		return actionFileId;
	}

	public void setActionFileId(short actionFileId) {
		this.actionFileId = actionFileId;
	}
	
	public String getBuyCondition() {
		return buyCondition;
	}

	public void setBuyCondition(String buyCondition) {
		this.buyCondition = buyCondition;
	}
	
	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
	
	public boolean getIsOwn() {
		return isOwn;
	}

	/**
	 * Writes isOwn, which getIsOwn reads back.
	 */
	public void setIsOWn(boolean isOwn) {
		this.isOwn = isOwn;
	}
	
}
