/*
 * Maps a tribulation level from 1 to 30 onto a realm name and the soul count it needs, using two
 * tables of the same length.
 */
package cn.kk.xyj.data;

/**
 * 角色渡劫
 */
public class DujieData {

	/**渡劫需求灵魂*/
	private static final int[] dujieSoul={2, 4, 6, 8, 10, 
		    13, 16, 19, 22, 25,
		    29, 33, 37, 41, 45,
		    50, 55, 60, 65, 70,
		    80, 90, 100, 110, 120,
		    130, 140, 150, 160, 170};
	/**渡劫境界名称*/
	private static final String[] dujieName={"养气期", "修丹期", "巩基期", "固元期", "求本期", 
		    "神游期", "元婴期", "化神期", "空冥期", "洞虚期",
		    "太虚期", "天劫期", "小乘期", "大乘期", "下仙期",
		    "散仙期", "上仙期", "天仙期", "金仙期", "玄仙期",
		    "小神期", "中神期", "上神期", "巨神期", "天神期",
		    "小佛期", "中佛期", "上佛期", "古佛期", "佛尊期"};
	
	/**
	 * 获取境界名称
	 * 
	 * @param dujie
	 * @return
	 */
	public static String getNameByDuJie(byte dujie){
		// Level n reads entry n-1, so level 3 gives "巩基期". A level below 1 or above 30 gives an
		// empty string rather than an index error.
		return (dujie<=dujieName.length && dujie>=1)?dujieName[dujie-1]:"";
	}
	
	/**
	 * 获取渡劫需要灵魂
	 * 
	 * @param dujie
	 * @return
	 */
	public static int getSoulByDuJie(byte dujie){
		// Same lookup on the soul table: level 3 needs 6 and level 30 needs 170, while any other
		// level gives 0.
		return (dujie<=dujieSoul.length && dujie>=1)?dujieSoul[dujie-1]:0;
	}
}
