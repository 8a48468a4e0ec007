/*
 * Describes one VIP level, the gold it needs and its list of perks, with a static map of all
 * levels keyed by level.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.HashMap;

public class VipData {
	public static HashMap<Byte,VipData> vipDatas = new HashMap<Byte,VipData>();
	public byte currVip;//vip级别
	public int maxGold;//需要金币
	public ArrayList<String> powers = new ArrayList<String>();
	
	public String details1;
	public String details2;
	
	/**
	 * Call after filling powers. It numbers each perk from 1 and puts the first five lines in
	 * details1 and the rest in details2, so seven perks split into 1-5 and 6-7.
	 */
	public void setDetails(){
		details1 = "";
		details2 = "";
		StringBuilder sb = new StringBuilder();
		int flag = 5;
		for(int i=0;i<powers.size() &&i<flag;i++){
			sb.append((i+1)+"."+ powers.get(i)+"\n");
		}
		this.details1 = sb.toString();
		sb = new StringBuilder();
		for(int i=flag;i<powers.size();i++){
			sb.append((i+1)+"."+ powers.get(i)+"\n");
		}
		this.details2 = sb.toString();
	}
	
	public static byte maxVip;
}
