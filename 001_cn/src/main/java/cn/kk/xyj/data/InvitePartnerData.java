/*
 * Holds one hero offer, for recruiting or from the tavern, with its costs, an operation code and
 * an expiry time. Two shared static lists keep all such offers. The removal helpers take the
 * partnerSyn lock while they search and remove, and the natural ordering puts higher operation
 * codes first.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

public class InvitePartnerData implements Comparable<InvitePartnerData>{
	public static Object partnerSyn = new Object();
	public static ArrayList<InvitePartnerData> allInvitePartners = new ArrayList<InvitePartnerData>();
	public static ArrayList<InvitePartnerData> allTavernHeroes = new ArrayList<InvitePartnerData>();

	public static boolean initInvite = false;
	public static boolean initTavern = false;
	/**
	 * 显示信息的英雄
	 */
	public Partner partnerView = new Partner();
	/**
	 * 需要的名声
	 */	
	public int needShengWang;
	/**
	 * 需要的银币
	 */	
	public int needMoney;
	public byte operate;

	public long inviteLastTime;
	public boolean canBack;//酒馆的英雄是否可归队。1可、0不可（已有或超出最大拥有数量）
	public short soul;//降伏的英雄，是否有武神之魂	

	public String skillMemo;//专属技能的描述

	/**
	 * Returns an empty label once inviteLastTime has passed. Otherwise operation 1 gives 购买, 2
	 * gives 归队, and any other code gives an empty label.
	 */
	public String getOperteString(){
		if(inviteLastTime < System.currentTimeMillis()){
			return "";
		}
		if(operate==1){
			return "购买";
		}else if(operate==2){
			return "归队";
		}
		return "";
	}

	/**
	 * Matches by reference, not equals, and removes only the first match; a null argument or an
	 * absent entry leaves the list unchanged.
	 */
	public static void removeInvitePartner(InvitePartnerData partner){

		if(partner != null){

			synchronized (partnerSyn) {
				for(int i=0;i<allInvitePartners.size();i++){
					if(allInvitePartners.get(i) == partner) {
						allInvitePartners.remove(i);
						return;
					}
				}				
			}
		}
	}

	public static void removeTavernHero(InvitePartnerData partner){

		if(partner != null){

			synchronized (partnerSyn) {
				for(int i=0;i<allTavernHeroes.size();i++){
					if(allTavernHeroes.get(i) == partner){
						allTavernHeroes.remove(i);
						return;
					}
				}				
			}
		}
	}

	@Override
	public int compareTo(InvitePartnerData another) {
		if(another == null){
			return 0;
		}
		// Sorts by operate in descending order: with this at 2 and another at 1 the result is 1 -
		// 2 = -1, so this comes first.
		return another.operate - operate;
	}
}
