/*
 * Holds one reward entry (item name, count, icon id and type) as public fields, with getters and
 * setters that read and write the same fields without checks.
 */
package cn.kk.xyj.data;

public class PriseData {
	/**
	 * 奖励物品名称
	 */
	public String itemName;
	/**
	 *  奖励数量
	 */
	public short itemNum;
	/**
	 * 奖励物品Icon
	 */
	public short itemIcon;
	/**
	 * 奖励物品类型
	 */
	public byte itemType;
	
	
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public short getItemNum() {
		return itemNum;
	}
	public void setItemNum(short itemNum) {
		this.itemNum = itemNum;
	}
	public short getItemIcon() {
		return itemIcon;
	}
	public void setItemIcon(short itemIcon) {
		this.itemIcon = itemIcon;
	}
	public byte getItemType() {
		return itemType;
	}
	public void setItemType(byte itemType) {
		this.itemType = itemType;
	}
	
}
