/*
 * Rewards from a battle: experience, a wuXing value, and four arrays describing the dropped items.
 */
package cn.kk.xyj.data;

public class BattlePrise {
	public int exp;
	public short wuXing;
	/**
	 * 此物品数量
	 */
	public short[] itemNums;
	/**
	 * 掉落道具图标
	 */
	public short[] itemIcons;
	/**
	 * 物品种类
	 */
	public byte[] itemTypes;
	/**
	 * 道具名字
	 */
	public String[] itemNames;
}
