/*
 * Keeps static flags for in-game prompts the player chose to hide. It also keeps a counter that
 * stops a cooldown tip after a few showings, and a byte of bits keyed by type. reset clears the
 * counter and the king, courage and escort flags, but leaves the tower flags and petxiulianNoTip
 * as they are.
 */
package cn.kk.xyj.utils;

/**
 * 此类数据不保存,只放于内存，游戏重启则丢失
 */
public class OperateRecord {
	private static final int MaxDefault = 3;
	private static int QiShuTime = 0;
	private static boolean kingRefreshNoTips = false;
	private static boolean courageTips;
	private static boolean towerResetNoTip = false;
	private static boolean towerAskGodNoTip = false;
	private static boolean towerDevineNoTip = false;
	public static boolean escortRefreshTeamNoTips = false;
	public static boolean escortRefreshBiaoCheNoTips = false;
	public static byte petxiulianNoTip;
	/**
	 * true 则是还需要提示, falase 则是不再提示
	 * @return
	 */
	public static boolean isNeedQiShuTip() {
		return QiShuTime <= MaxDefault;
	}

	/**
	 * 返回值true是表示可以计数，false提示已经计数到最大值，不会继续计数
	 * @return
	 */
	public static boolean addQiShuTip() {
		// Every call increments the counter, and only the step from 3 to 4 shows the final tip.
		// Trace: 0→1, 1→2 and 2→3 return true; 3→4 shows the tip and returns false; later calls
		// return false.
		if (isNeedQiShuTip() == false) {
			QiShuTime++;
		} else {
			QiShuTime++;
			if (!isNeedQiShuTip()) {
				StatusUtils.showTipsType("奇术消除冷却将不再提示!");
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 当总是一直不提示的时候,直接设置为已经到达最大提示次数，无需提示
	 */
	public static void setQiShuNotNeedTip() {
		// Sets the counter to the limit, not past it, so isNeedQiShuTip still returns true and the
		// next addQiShuTip shows the final tip once.
		QiShuTime = MaxDefault;
	}

	// 设置默认次数为0
	public static void reset() {
		QiShuTime = 0;
		kingRefreshNoTips = false;
		courageTips = false;
		escortRefreshTeamNoTips = false;
		escortRefreshBiaoCheNoTips = false;
	}

	// 龙宫的寻侦提示设置
	// 设置需要提示
	// true 则是提示，false则是不提示了
	public static void setKingRefreshNoTips(boolean isTip) {
		kingRefreshNoTips = isTip;
	}

	// 设置需要提示
	public static void resetKingRefreshNoTips() {
		kingRefreshNoTips = false;
	}

	public static boolean getKingRefreshNoTips() {
		return kingRefreshNoTips;
	}

	public static boolean getCourageNoTips() {
		return courageTips;
	}

	/**
	 * @param istips true 表示还要进行提示 false则标识不进行提示
	 */
	public static void setCourageNoTips(boolean istips) {
		OperateRecord.courageTips = istips;
	}

	/**
	 * @return tre 表示征服举鼎等等不要重置了 false则表示需要进行重置
	 */
	public static boolean isTowerResetNoTip() {
		return false;
	}

	/**
	 * @param towerResetNoTip
	 *            true 表示找爷爷等不要重置了 false则表示需要进行重置
	 */
	public static void setTowerResetNoTip(boolean towerResetNoTip) {
	}

	
	public static boolean isTowerAskGodNoTip() {
		return towerAskGodNoTip;
	}

	public static void setTowerAskGodNoTip(boolean towerAskGodNoTip) {
		OperateRecord.towerAskGodNoTip = towerAskGodNoTip;
	}

	public static boolean isTowerDevineNoTip() {
		return towerDevineNoTip;
	}

	public static void setTowerDevineNoTip(boolean towerDevineNoTip) {
		OperateRecord.towerDevineNoTip = towerDevineNoTip;
	}
	
	/**
	 * Each type is one bit; for example, type 2 sets mask 4. Types 0..7 fit the byte: type 7 makes
	 * it negative, but the test still works through sign extension. From type 8 the cast back to
	 * byte drops the bit, and getPetxiulianNoTips then returns false.
	 */
	public static void setPetxiulianNoTips(int type){
		petxiulianNoTip |= (1<<type);
	}
	/**
	 * true 表示不显示此次指引
	 * @param type
	 * @return
	 */
	public static boolean getPetxiulianNoTips(int type){
		return (petxiulianNoTip&(1<<type)) >0 ;
	}
}
