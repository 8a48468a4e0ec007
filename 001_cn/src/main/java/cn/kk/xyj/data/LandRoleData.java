/*
 * Describes one role on the land-occupation screen: identity (free, landlord, laborer), enemy
 * state, current chore with its timer, and accumulated cultivation. Display getters combine these
 * fields into markup strings and read the clock on each call. Two static helpers replace or remove
 * list entries by index.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

/**
 * 地块信息
 */
public class LandRoleData {
	public int roleId;
	public String name;
	public String gangName="";
	public short icon;
	public byte profession;
	/**
	 * 竞技场排名
	 */
	public short arenaRank;
	/**
	 * 玩家等级
	 */
	public short level;
	/**
	 * 战力
	 */
	public int zhanLi;
	/**
	 * 复仇的时间
	 */
	public long mortalEmenyTime;
	/**
	 * 死敌
	 */
	public boolean isEmeny = false;
	/**
	 * 说福
	 */
	public byte please;
	
	/**
	 * 说福最大
	 */
	public byte pleaseMax;
	/**
	 * 解救
	 */
	public byte rescue;
	/**
	 * 解救最大
	 */
	public byte rescueMax;
	public long pleaseTime = 0;
	public byte farmerNum;
	
	/**
	 * 需要增加的修为。
	 */
	public int expHave;
	/**
	 * 每15秒增加的
	 */
	public int exp15Sec;
	/**
	 * 修为接受时间
	 */
	public long expReceiveTime;

	/**
	 * 1搬砖，2卖艺，3当沙包
	 */
	public byte useType=0;
	public boolean isInUse = false;
	public long useLeftTime;
	public byte identity;
	/**
	 * 1被占领，0逃跑成功
	 */
	public boolean isConquered;
	/**
	 * 逃跑成功的时间
	 */
	public long escapeTime;
	public static final byte ZIYOU=0;
	public static final byte DIZHU=1;
	public static final byte KUGONG=2;

	/**
	 * Indexed by useType; slot 0 is the empty label used when the role is idle.
	 */
	public static final String []useSth = {"","搬砖","卖艺","当沙包"};
	public static final String []rewardSth = {"","铜钱","声望","悟性"};
	public static final String []identities = {"自由身","地主","苦工"};
	
	public boolean isEmeny(){
		return isEmeny;
	}
	
	/**
	 * A role is a mortal enemy only while it is flagged as an enemy and mortalEmenyTime is still
	 * in the future.
	 */
	public boolean isMortalEmeny(){
		return isEmeny() && mortalEmenyTime > System.currentTimeMillis();
	}
	
	public String getNameDetail(){
		return name+"(Lv"+level+")"+(isMortalEmeny()?"<r死敌/>":"");
	}
	public String getNameColor(){
		return "<g"+name+"(Lv"+level+")/>"+(isMortalEmeny()?"<r死敌/>":"");
	}
	public String getUseSth(){
		return isInUse()?useSth[useType]:useSth[0];
	}
	public String getRewardSth(){
		return isInUse()?rewardSth[useType]:rewardSth[0];
	}
	
	/**
	 * True when the flag is set or when useType is 1 to 3, which is the range that indexes useSth
	 * and rewardSth.
	 */
	public boolean isInUse(){
		return isInUse || (useType>=1 && useType<4);
	}
	public boolean isAfterUse(){
		// useLeftTime is compared with the current time in milliseconds, and zero or less counts
		// as already finished.
		return isInUse() && (useLeftTime<=0 || useLeftTime<=System.currentTimeMillis());
	}
	public String getDoingSth(){
		return useType==0 ? "" : (isAfterUse() ?  "已经"+getUseSth()+"回来了！" : ("正在"+getUseSth()+"赚取"+getRewardSth()+"中。"));
	}
	
	public String getIdentity(){
		// Identity codes out of range fall back to 自由身.
		return identity>=0 && identity<identities.length ? identities[identity] : identities[0];
	}
	
	public String getMortalTimeInfo(){
		return isMortalEmeny() ? "<"+GetByCondition.getTimeNext(mortalEmenyTime, true, 1)+"变回仇敌/>":"";
	}
	
	public String getExtraIdentity(){
		// Landlords show their laborer count and laborers in use show a busy tag, both followed by
		// the mortal-enemy countdown; any other role gets an empty string.
		return identity==DIZHU? "<r("+farmerNum+"名苦工)/>"+getMortalTimeInfo() :
			(identity==KUGONG && isInUse() ? "<g(正在使唤中)/>"+getMortalTimeInfo() : "");
	}
	
	public String getIdentityDetail(){
		// Enemies show the bare identity without the extra part.
		return isEmeny() ? "身份："+getIdentity() : 
			("身份："+getIdentity()+getExtraIdentity());
	}

	/**
	 * @return 职业。
	 */
	public String getProExtra(){
		return "职业："+GetByCondition.getProfessionNames(profession);
	}
	
	public int getExpCurrent(){
		// Counts whole 15-second periods since expReceiveTime: with expHave 100, exp15Sec 5 and 40
		// seconds elapsed, 2 periods give 110.
		int secondNum = (int) ((System.currentTimeMillis()-expReceiveTime)/1000/15);		
		return expHave + exp15Sec*secondNum;
	}
	
	/**
	 * Pads the list with blank LandRoleData until the index exists, then swaps tmpData in and
	 * returns the old entry, which may be a padding blank. For example, size 1 with index 3 adds
	 * three blanks and returns the last one. A null tmpData returns null and leaves the list
	 * unchanged.
	 */
	public static LandRoleData replaceOrAdd(ArrayList<LandRoleData> allRoleList, LandRoleData tmpData, int index){
		if(tmpData!=null){
			while(allRoleList.size()<=index){
				LandRoleData data = new LandRoleData();
				allRoleList.add(data);
			}		
			LandRoleData data = null;			
			if(allRoleList.size()<=index){
				allRoleList.add(tmpData);				
			}else{
				data = allRoleList.remove(index);					
				allRoleList.add(index, tmpData);
			}	
			return data;
		}
		return null;
	}
	
	/**
	 * Returns null when the index is past the end of the list.
	 */
	public static LandRoleData removeIndex(ArrayList<LandRoleData> allRoleList, int index){
		LandRoleData tmpData = null;
		if(allRoleList.size()>index){
			tmpData = allRoleList.remove(index);
		}
		return tmpData;
	}
}
