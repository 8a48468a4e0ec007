/*
 * Extends LandRoleData with the lord's icon, id, names, profession, level, power and arena rank,
 * and formats the lord's name with its level and a profession label.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.GetByCondition;

/**
 * 地块信息
 */
public class LandFarmerData extends LandRoleData{
	public short lordsIcon;
	public int lordsId;
	public String lordsName;
	public String lordsGuildName;
	/**
	 * 职业
	 */
	public byte lordsProfession;
	/**
	 * 玩家等级
	 */
	public short lordsLevel;
	/**
	 * 战力
	 */
	public int lordsZhanLi;
	/**
	 * 竞技场排名
	 */
	public int lordsArenaRank;
	public String getLordsName(){
		// Produces text such as name(Lv30).
		return lordsName+"(Lv"+lordsLevel+")";
	}
	public String getLordsProfession(){
		return "职业："+GetByCondition.getProfessionNames(lordsProfession);
	}
}
