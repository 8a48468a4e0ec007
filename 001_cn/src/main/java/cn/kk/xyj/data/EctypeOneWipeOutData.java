/*
 * Rewards from one sweep: experience, an understand count and a list of extra rewards. An
 * understand count of -1 means there is none.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

/**
 * 扫荡副本奖励 
 *
 */
public class EctypeOneWipeOutData {
	/**
	 * 顿悟
	 */
	public int understandNumber=-1;
	public ArrayList<PriseData> priseDatas = new ArrayList<PriseData>(); 
	public int exp=0;
	
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	/**
	 * true: 顿悟或者额外奖励, 此时须查询奖励
	 * @return
	 */
	public boolean isExtraPrise(){
		// True when an understand count was set or any reward was added; a fresh object returns
		// false.
		return this.understandNumber!=-1 || priseDatas.size()>0 ; 
	}
	public int getUnderstandNumber() {
		return understandNumber;
	}
	public void setUnderstandNumber(int understandNumber) {
		this.understandNumber = understandNumber;
	}
	public EctypeOneWipeOutData(){
		// Sets the same -1 as the field initializer, so a new object never reads as having extra
		// rewards.
		understandNumber = -1 ;
	}
}
