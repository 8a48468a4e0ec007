/*
 * Records finished sweep results: each instance holds one batch of per-area entries plus money,
 * and gold starting at -1, while the static dataEctyptWipeOut list collects the batches.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

/**
 * 扫荡操作完的数据记录
 */
public class EctypeWipeOutData {
	/**某个区域扫荡的信息**/
	public ArrayList<EctypeOneWipeOutData> dataOneWipeOut = new ArrayList<EctypeOneWipeOutData>();
	/**副本数据**/
	public static ArrayList<EctypeWipeOutData> dataEctyptWipeOut = new ArrayList<EctypeWipeOutData>();
	/**金钱**/
	public int money = 0;
	/**金币，元宝**/
	public int gold = -1;
	/**收到数据，说明有一个新的扫荡来了**/
	public static boolean aNewWipeOut = false; 
	/**动画是否播放完**/
	public static boolean isWipeOutEnd = true; 
	
	/**
	 * Sums entries over all batches, e.g. batches of 3 and 2 give 5; an empty list gives 0.
	 */
	public static int allSize() {
		int addSize = 0;
		for (int i=0; i< dataEctyptWipeOut.size(); i++) {
			addSize += dataEctyptWipeOut.get(i).dataOneWipeOut.size();
		}
		return addSize;
	}
	
}
