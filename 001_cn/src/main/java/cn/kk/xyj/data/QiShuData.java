/*
 * Holds one skill's id, name, level, icon and the two thresholds its availability is judged by.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.Database;

/**
 * 技能信息类
 *
 */
public class QiShuData {
	
	public byte id;
	public String name;
	public String memo;
	public short level;
	public short needLevel;
	public int needWuXing;
	public short iconId;
	
	private boolean isCanUpdata;
	
	public QiShuData(short level, boolean isCanUpdata,byte id) {
		this.level = level;
		this.isCanUpdata = isCanUpdata;
		this.id = id;
	}
	
	public boolean isCanUpdata(){
		// The result is computed live and ignores the stored flag. It is false when Database.me is
		// null, and otherwise true only when both needLevel and needWuXing are at most the
		// player's level and wuXing.
		return Database.me != null ? (this.needLevel<=Database.me.level && this.needWuXing<=Database.me.wuXing) : false;
	}
	public void setCanUpdata(boolean isCanUpdata){
		this.isCanUpdata = isCanUpdata;
	}
	public byte getId() {
		return id;
	}
	public void setId(byte id) {
		this.id = id;
	}
	
	public QiShuData() {
	}
}
