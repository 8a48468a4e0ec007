/*
 * One purchase line: who bought which goods, with the goods id kept next to the display name.
 */
package cn.kk.xyj.data;

/**
 * 神秘商店中其他玩家的购买记录
 */
public class OtherBuyDetail {
	public String nickname;
	public String goodsName;
	public int goodsId;

	public OtherBuyDetail(String nickname, String goodsName, int goodsId) {
		this.nickname = nickname;
		this.goodsName = goodsName;
		this.goodsId = goodsId;
	}
}
