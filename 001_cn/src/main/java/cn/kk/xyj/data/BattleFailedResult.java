/*
 * Holds two byte arrays, type and mark, sent with a failed battle, and turns a type code into a
 * display name.
 */
package cn.kk.xyj.data;

public class BattleFailedResult {
	
	/**
	 * Index 0 is an empty string, so the named codes run from 1 to 13.
	 */
	public static final String[] TYPE_NAME = {"", "强化装备",
		"修炼奇术",
		"宠物培养",
		"宠物修炼",
		"问道",
		"骑乘坐骑",
		"酒馆招募",
		"人物培养",
		"洗练装备",
		"镶嵌宝石",
		"装备合成",
		"穿戴装备",
		"渡劫"};
	private byte[] type;
	private byte[] mark;
	
	public byte[] getType() {
		return type;
	}
	public void setType(byte[] type) {
		this.type = type;
	}
	public byte[] getMark() {
		return mark;
	}
	public void setMark(byte[] mark) {
		this.mark = mark;
	}
	
	public String getTypeName(int t) {
		// A code outside 0..13 comes back as its digits; for example, 20 returns "20" rather than
		// throwing.
		if (t < 0 || t >= TYPE_NAME.length) {
			return Integer.toString(t);
		}
		return TYPE_NAME[t];
	}
}
