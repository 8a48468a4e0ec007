/*
 * Int constants for the package: guide steps numbered 0 to 3, slot background colours from green
 * to yellow as 0 to 3, and -1 for a slot that does not exist.
 */
package cn.kk.xyj.layer;

interface   PreciousKingCst {
	/**
	 * 无此宝物引导 指引点击刷新
	 */
	public final static int CLICK_REFRESH  = 0;
	/**
	 * 点击地图引导开宝物
	 */
	public final static int CLICK_OPEN_MAP  = 1;
	/**
	 * 点击该宝物的引导
	 */
	public final static int CLICK_FOUND  = 2;
	/**
	 * 点击领取引导
	 */
	public final static int CLICK_GIANS  = 3;
	/**
	 * 绿槽
	 */
	public final static int BG_GREEN=0;
	/**
	 * 蓝槽
	 */
	public final static int BG_BLUE=1;
	/**
	 * 紫槽
	 */
	public final static int BG_VIOL=2;
	/**
	 * 黄槽
	 */
	public final static int BG_YELLOW=3;
	
	/**
	 * 不存在该宝物槽
	 */
	public final static int NO_EXIST=-1;
	
}
