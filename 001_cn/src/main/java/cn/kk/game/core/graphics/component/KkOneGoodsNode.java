/*
 * Draws one inventory slot: the item icon, a selection frame when the slot is selected, and a
 * one-shot upgrade animation. Item data lives in a GoodsPropertyNode, and the name, id and icon
 * accessors read and write its fields directly. The animation is the shared XYJScreen.equipLevelUp
 * object. setNeedDrawSuccess(true) resets it, createUI advances it each frame, and the flag clears
 * once drawAction reports that it has finished.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkOneGoodsNode extends LComponent {

	public GoodsPropertyNode goodsInfo = new GoodsPropertyNode();
	public LImage imgSelect = ImagesPacksack.getInstance().getImage(26);
	public boolean isSelect = false;
	public boolean isNeedDrawSuccess = false;

	public KkOneGoodsNode(int w, int h, LImage goodsImg) {
		super(0, 0, w, h);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiParent, LImage[] buttonImage) {
		if (visible) {
			// The icon is inset 2 pixels from the slot corner; the selection frame is drawn at the
			// corner on top of it.
			IconDrawer.drawIcon(g, goodsInfo.getIconId(), x + 2, y + 2);
			if (isSelect) {
				g.drawImage(imgSelect, x , y);
			}
			if(isNeedDrawSuccess){
				// Centred on the slot. The flag clears only when this call returns true, so the
				// animation keeps playing across frames until it is done.
				boolean isOver = ActionDrawer.drawAction(g, XYJScreen.equipLevelUp, x + getWidth() / 2, y + getHeight() / 2, false,false, true);
				if(isOver){
					isNeedDrawSuccess = false;
				}
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	/**
	 * 设置物品ICON图片Id
	 * @param iconId
	 */
	public void setIconId(short iconId){
		goodsInfo.iconId = iconId;
	}
	
	/**
	 * 获取物品ICON图标Id
	 * @return
	 */
	public short getIconId(){
		return goodsInfo.iconId;
	}
	
	/**
	 * 设置物品名字
	 * @param goodsName
	 */
	public void setGoodsName(String goodsName){
		goodsInfo.goodsName = goodsName;
	}
	
	/**
	 * 获取物品名字
	 * @return
	 */
	public String getGoodsName(){
		return goodsInfo.goodsName;
	}
	
	/**
	 * 设置物品Id
	 * @param goodsId
	 */
	public void setGoodsId(int goodsId){
		goodsInfo.goodsId = goodsId;
	}
	
	/**
	 * 获取物品ID
	 * @return
	 */
	public int getGoodsId(){
		return goodsInfo.goodsId;
	}
	
	/**
	 * 获取物品信息
	 * @return
	 */
	public GoodsPropertyNode getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsPropertyNode goodsInfo) {
		// Replaces the data object, so later setters write into the new one.
		this.goodsInfo = goodsInfo;
	}
	
	public LImage getImgSelect() {
		return imgSelect;
	}

	public void setImgSelect(LImage imgSelect) {
		this.imgSelect = imgSelect;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public boolean isNeedDrawSuccess() {
		return isNeedDrawSuccess;
	}

	public void setNeedDrawSuccess(boolean isNeedDrawSuccess) {
		this.isNeedDrawSuccess = isNeedDrawSuccess;
		// Restarts the shared animation from the start. Any other node playing the same object,
		// such as KkPetPracNode, shares that progress.
		if(this.isNeedDrawSuccess == true)
		XYJScreen.equipLevelUp.reset();
	}

}
