/*
 * Pairs a goods id, figure and count with the button that shows them; fields are public beside
 * their getters and setters.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.component.LButton;

public class GoodsProperty {
	public int goodsId;
	public int goodsFigure;
	public int goodsNum;
	/**
	 * Stays null until setButton or a direct assignment.
	 */
	public LButton button;
	
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public int getGoodsFigure() {
		return goodsFigure;
	}
	public void setGoodsFigure(int goodsFigure) {
		this.goodsFigure = goodsFigure;
	}
	public int getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}
	public LButton getButton() {
		return button;
	}
	public void setButton(LButton button) {
		this.button = button;
	}

}
