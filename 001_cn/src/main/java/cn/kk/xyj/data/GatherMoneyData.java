/*
 * Holds the state of one money-gathering action and sums the gold of its next ten rounds.
 */
package cn.kk.xyj.data;

public class GatherMoneyData {
	public short gold;
	public int money;
	public boolean isBaoJi;
	public short leftTimes;
	public static final int maxGold = 50;
	public static final int stepGold = 2;
	public byte min;
	public boolean auto;
	
	public int getNext10Gold() {
		if (this.gold < 32) {
			return 5 *(this.gold + this.gold + 18);
		} else if (this.gold == GatherMoneyData.maxGold) {
			return this.gold * 10;
		} else {			
			// Each round costs stepGold more, capped at maxGold: gold 40 gives 40+42+44+46+48 =
			// 220 plus 5×50, total 470.
			int theStep = (GatherMoneyData.maxGold - this.gold + stepGold - 1) / stepGold;
			//通过等差数列公式算出总数
			return (this.gold + this.gold + (theStep - 1) * stepGold) * theStep / 2 
			+ ((10 - theStep) * GatherMoneyData.maxGold);
		}
	}
	
	public int getNext10Money() {
		return this.money * 10;
	}
	
}
