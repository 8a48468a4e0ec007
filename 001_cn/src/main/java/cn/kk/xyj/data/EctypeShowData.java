/*
 * Holds the display record of one ectype: ids, action and target city, name, start number, series
 * index, type, publish city, drop rules and an optional screen rectangle. Values come in through
 * either constructor or the setters, but every field is public, so callers may also write fields
 * directly. The static hasDataChange flag is one value shared by all instances, not a per-entry
 * flag.
 */
package cn.kk.xyj.data;

import android.graphics.Rect;

//副本的显示数据
public class EctypeShowData {
	public short id;
	public short actionId;
	public short targetCity;
	public String name;
	
	public short startNumber;
	public byte seriesIndex;		// 副本数据所在的系列索引
		
	public static final byte ECTYPE_NORMAL = 1; // 普通
	public static final byte ECTYPE_BOSS   = 2; // BOSS
	
	public byte ectypeType;
	
	public static final byte ECTYPE_TYPE_NORMAL = 1; // 普通
	public static final byte ECTYPE_TYPE_HERO = 2; // 精英（英雄难度）
	
	public short publishCity;
	public String dropItems = ""; 	// 宝贝掉落规则
	
	/**
	 * location starts at 0, showRect stays null until assigned, and canEnter starts true for both
	 * constructors.
	 */
	public int location = 0;
	/**坐标区域**/
	public Rect showRect;
	public boolean canEnter = true;
	
	public EctypeShowData() {
		id = 0;
		name = "";
		startNumber = 0;
		// A blank entry gets series index 1, taken from ECTYPE_TYPE_NORMAL, while ectypeType
		// starts at 0.
		seriesIndex = ECTYPE_TYPE_NORMAL;
		ectypeType = 0;
		publishCity = 0;
	}			
			
	/**
	 * The groupId argument is stored as seriesIndex; dropItems, location, showRect and canEnter
	 * keep their field initializers.
	 */
	public EctypeShowData(short id, short actionId, short targetCity,String name, short startNumber,
						  byte groupId,byte ectypeType, short publishCity) {
		
		this.id = id;
		this.actionId = actionId;
		this.targetCity = targetCity;
		this.name = name;
		this.startNumber = startNumber;
		this.seriesIndex = groupId;
		this.ectypeType = ectypeType;
		this.publishCity = publishCity;
	}
	
	public short getId() {
		return id;
	}
	public void setId(short id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public short getStartNumber() {
		return startNumber;
	}
	public void setStartNumber(short startNumber) {
		this.startNumber = startNumber;
	}
	public byte getSeriesIndex() {
		return seriesIndex;
	}
	public void setSeriesIndex(byte seriesIndex) {
		this.seriesIndex = seriesIndex;
	}
	/**
	 * getType and setType read and write ectypeType.
	 */
	public byte getType() {
		return ectypeType;
	}
	public void setType(byte type) {
		this.ectypeType = type;
	}

	public short getTargetCity() {
		return targetCity;
	}

	public void setTargetCity(short targetCity) {
		this.targetCity = targetCity;
	}
	
	/**副本是否有更新**/
	public static boolean hasDataChange = false;
}
