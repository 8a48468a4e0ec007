/*
 * Extends LandRoleData with a landlord's list of occupied roles, slot counts and limits,
 * protection time and auto-collect flag.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

/**
 * 地块信息
 */
public class LandLordsData extends LandRoleData{

	/**
	 * 占领信息列表
	 */	
	public ArrayList<LandRoleData> landRoleDatas = new ArrayList<LandRoleData>();
	/**
	 * 地主：占领栏位 
	 */	
	public byte conquer;
	/**
	 * 地主：最大占领栏位 
	 */	
	public byte conquerMax;
	/**
	 * 使用栏位 
	 */	
	public byte use;	
	/**
	 * 使用最大栏位 
	 */	
	public byte useMax;
	/**
	 * 结盟栏位 
	 */	
	public byte labourCurrent;
	/**
	 * 结盟最大栏位 
	 */	
	public byte labourMax;
	/**
	 * 保护时间 
	 */	
	public long protectedTime;
	/**
	 * 自动征收 
	 */	
	public boolean autoGather;

	/**
	 * Counts the entries in landRoleDatas; it does not read the labourCurrent field.
	 */
	public int getCurrentLabourNumer(){
		return landRoleDatas.size();
	}
}
