/*
 * Global static flags, shared by the whole program, that mark which screen or mode is active:
 * plot, fight results, evaluation, strategy, arena, rob other gang, sky tower, escort report, and
 * viewing another player's or one's own mount charms. All start false.
 */
package cn.kk.xyj.data;

public class ControlBoolean {
	/** 是否显示剧情，接收剧情的时候需要设置为true，剧情结束的时候设置为false,离开剧情要进行处理 */
	public static boolean plotShow = false;

	/** 是否显示战斗结果 */
	public static boolean fightResult = false;

	/** 是否开启评估 */
	public static boolean startValution = false;

	/** 是否问道攻略 */
	public static boolean viewStrategy = false;

	/** 是否在竞技场里面 */
	public static boolean isSeeArena = false;

	/** 是否在抢夺其他帮派 */
	public static boolean isRobOtherGang = false;

	/** 是否在逍遥天 */
	public static boolean isSeeSkyTower = false;

	/** 是否在运镖报告信息 */
	public static boolean isSeeEscortReport = false;

	/** 是否在看别人的坐骑仙符 */
	public static boolean isSeeOtherFookHome = false;

	/** 是否在看自己的坐骑仙符 */
	public static boolean isSeeMyFookHome = false;
}
