/*
 * Target of a one-click sweep: the target stage, whether it is a hero ectype and a scene to check.
 * The values -1, false and -1 mark the unset state.
 */
package cn.kk.xyj.data;

public class EctypeGuidData {
	/**
	 * 去一键扫荡的关卡 , 
	 */
	public int targetCity=-1;
	/**
	 * true:精英副本 , false:普通副本
	 */
	public boolean isHeroEctype=false;
	/**
	 *  > 0: 则需要判断当前是否处于此场景 , 为-1: 则不用判断当前场景			
	 */
	public int mainCity=-1;
	public void reset(){
		targetCity=-1;
		isHeroEctype=false;
		mainCity=-1;
	}
	/**
	 * True only when all three fields are at the values reset sets.
	 */
	public boolean isInitStatus(){
		return (targetCity==-1&&!isHeroEctype&&mainCity==-1);
	}
}
