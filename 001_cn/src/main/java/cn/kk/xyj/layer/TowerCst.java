/*
 * Constants for a tower screen: click type codes, a sentinel for never having exited, divination
 * verses with prize texts, and the starting floor.
 */
package cn.kk.xyj.layer;

interface TowerCst {
	/**
	 * Click type codes 1 to 3 for the ask, divine and reset actions.
	 */
	public static final int CLICK_ASK_GOD = 1;
	public static final int CLICK_DEVINE = 2;
	public static final int CLICK_RESET = 3;
	
	public static final int NO_EXIT = -1;//从本侧还未出去过
	
	public static final String[] STR_DEVINE = {
		"富贵荣华天付汝，福如东海寿如山",
		"但能孝悌存忠信，福禄来成祸不侵",
		"子有三般不自由，门庭萧索冷如秋",
		"何劳鼓瑟更吹笙，寸步如登万里程",
		"好把瓣香告神佛，莫教福谢悔无追",
		"人情冷暖君休讶，历涉应知行路难",
		"见说文书将入境，今朝喜色上眉端",
		"五十功名心已灰，那知富贵逼人来",
		"直遇清江贵公子，一生活计始安全",
		"谁识机关难料处，到头独立转伤神",
		"嗟子从来未得时，今年星运颇相宜",
		"牢把脚根踏实地，善为善应永无差",
		"官事悠悠难辨明，不如息了且归耕",
		"世事尽从流水去，功名富贵等浮云",
		"生来骨格超凡俗，正是人间第一仙",
		"更遇秋成冬至后，恰如骑鹤与腰缠",
		"待逢玉兔金鸡会，枯木逢春自放花",
		"羡子荣华今已矣，到头万事总成空",
		
		
	};
	/**
	 * Has eighteen entries, the same count as STR_DEVINE, so any index valid in one is valid in
	 * the other.
	 */
	public static final String[] STR_DEVINE_PRISE = {
		"铜钱+40%",
		"铜钱+30%",
		"铜钱+20%",
		"铜钱+10%",
		"无",
		"无",
		"悟性+40%",
		"悟性+30%",
		"悟性+20%",
		"悟性+10%",
		"声望+40%",
		"声望+30%",
		"声望+20%",
		"声望+10%",
		"宝石掉落概率+12%",
		"宝石掉落概率+9%",
		"宝石掉落概率+6%",
		"宝石掉落概率+3%",
	};
	
	public static final int START_FLOOR = 1;
}
