/*
 * Shows a small picker with a copper-coin seed tile, a reputation seed tile and a close button. It
 * does not act on taps itself: onClick turns the tapped control into a code, and the caller
 * decides what to open or hide.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.FookSeedNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 福地种植物 选种子
 *
 */
public class FookSelectSeedLayer extends LLayer {
	
	private KkBackground bgImg;
	private KkButton buttonClose;
	private KkLabel labelSelectSeed;
	private FookSeedNode moneySeedNode;
	private FookSeedNode shengwangSeedNode;
	
	public FookSelectSeedLayer(){
		super(360,170);
		init();
	}
	
	public FookSelectSeedLayer(int width, int height) {
		super(width, height);
		init();
	}
	
	public void  init(){
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);
		
		labelSelectSeed = new KkLabel(100, 18);
		labelSelectSeed.setLabel("选择种植物种");
		labelSelectSeed.setColor(LColor.white);
		labelSelectSeed.setFont(LFont.getFont(18));
		labelSelectSeed.setLocation(18, 18);
		add(labelSelectSeed);
		
		//铜钱
		moneySeedNode = new FookSeedNode(0,0);
		moneySeedNode.setSeedImg(ImagesPacksack.getInstance().getFookMapImage(18));
		// Both tiles are marked selected when created, so neither is highlighted over the other.
		moneySeedNode.setSelect(true);
		moneySeedNode.seedNameNode.textLabel.setLabel("铜钱种子");
		moneySeedNode.setLocation(45, 45);
		add(moneySeedNode);
		
		//声望
		shengwangSeedNode = new FookSeedNode(0,0);
		shengwangSeedNode.setSeedImg(ImagesPacksack.getInstance().getFookMapImage(30));
		shengwangSeedNode.setSelect(true);
		shengwangSeedNode.seedNameNode.textLabel.setLabel("声望种子");
		shengwangSeedNode.setLocation(215, 45);
		add(shengwangSeedNode);
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
	}
	
	
	/**
	 * Returns -1 for close, 0 for copper, 1 for reputation and -2 when no control was hit; close
	 * is tested first, so it wins if hit areas overlap.
	 */
	public int onClick(int x, int y){
		if(StatusUtils.isClick(buttonClose)){
			return -1;//关闭
		}else if(StatusUtils.isClick(moneySeedNode)){
			return 0;//铜钱
		}else if(StatusUtils.isClick(shengwangSeedNode)){
			return 1;//声望
		}
		return -2;
	}


	/**
	 * Only delegates to LLayer, so showing and hiding behave exactly as in the base class.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	

}
