/*
 * Builds the dungeon selection screen for the current city: static decorations, a close button,
 * and a five-column grid of selectable dungeon nodes built from the city's main dungeon list in
 * Database. Showing the layer requests fresh dungeon data from the server with request 22 when no
 * type-2 entries are cached, then rebuilds the grid. Hiding it removes the layer from the
 * XYJScreen and clears the screen's reference, so reopening needs a new instance. Clicks go first
 * to the wipe-out layer, which is created lazily and shared through the XYJScreen field.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.EctypeSelectNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSelectArrowNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;

import java.util.ArrayList;

/**
 * 副本选择武将界面
 * */



public class EctypeHeroSelectLayer extends LLayer {
	/**
	 * Grid nodes currently added to this layer, in the order addEctypeNode placed them; onClick
	 * scans this list for a hit.
	 */
	public ArrayList<EctypeSelectNode> listEctypeNode = new ArrayList<EctypeSelectNode>();
	
	private LComponent buttonClose;
	/**
	 * Read once when the object is built; setVisible(true) replaces it after a server request.
	 */
	public ArrayList<EctypeShowData> listEctypeData = Database.currMapFile.get(Database.cityId).mainEctypes;
	
	public  XYJScreen xyjScreen;
	
	private KkSprite dialogCurrent;
	private KkLabel currentLabel;
	public EctypeHeroSelectLayer(int w, int h,XYJScreen srean) {
		super(w, h);
		this.xyjScreen=srean;
		init();
	}
	private void init(){
		//全屏背景
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		
		//关闭按钮
		buttonClose = new KkButton(6, "", 2, 1,getWidth() - BTN_CLOSE_IMG.getWidth()/2 , 6-6, true);
		add(buttonClose);
		KkLabel tipsLabel=new KkLabel("每次进入副本消耗5点活力",200);
		add(tipsLabel);
		tipsLabel.setFont(LFont.getFont(18));
		tipsLabel.drawStroke=true;
		tipsLabel.setLocation(18, tipsLabel.getFont().getHeight()+438);
		KkLabel canTipsLabel=new KkLabel("重置副本剩余次数："+1,200);
		add(canTipsLabel);
		canTipsLabel.setFont(LFont.getFont(18));
		canTipsLabel.drawStroke=true;
		// Right-aligns the label with a 20-pixel margin, using the text width measured after the
		// font is set.
		canTipsLabel.setLocation(getWidth()-20-canTipsLabel.allWidth(), canTipsLabel.getFont().getHeight()+438);
		
		LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
		// The separator image is tiled to the layer width minus 80, matching the 40-pixel inset on
		// each side given at the next line.
		LImage imgLine = new LImage(LBitmap.tileBitmap(getWidth()-80, imgOriLine.getHeight(), imgOriLine.getBitmap()));
		KkSprite spiltLine = new KkSprite(40, 72,imgLine);
		add(spiltLine);
		
		KkSprite titlebg = new KkSprite(300, 42-12, ImagesPacksack.getInstance().getImage(18));
		add(titlebg);
		titlebg.setScale(1.5f, 1);
		KkSprite title = new KkSprite(340, 25, ImagesPacksack.getInstance().getEctypeImage(14));//冒险英雄地图
		add(title);
		
		dialogCurrent=new KkSprite(ImagesPacksack.getInstance().getEctypeImage(9));
		add(dialogCurrent);
		dialogCurrent.setLocation(117, 70);
		dialogCurrent.setVisible(false);
		currentLabel=new KkLabel("当前副本", dialogCurrent.getWidth());
		currentLabel.setFont(LFont.getFont(20));
		add(currentLabel);
		currentLabel.drawStroke=true;
		currentLabel.autoCenter=true;
		// Centres the text over the hidden dialog placed at x 117, shifted 2 pixels left.
		currentLabel.setLocation((dialogCurrent.getWidth()-currentLabel.allWidth())/2+117-2,80);
		currentLabel.setVisible(false);
		
		KkSelectArrowNode selectNode=new KkSelectArrowNode(200, 57);
		add(selectNode);
		selectNode.setLocation(26, 79-60);
		
		KkButton resetButton=new KkButton(1, "重置副本", 2, 1, 585-17, 40-8, true);
		add(resetButton);
		resetButton.setOffsetTop(-resetButton.getHeight()/5);
		resetButton.setDrawStroke(true);
		
		KkButton mapDropoutLabel = new KkButton(ImagesPacksack.getInstance().getImage(17),"掉落墨玉系列装备制作卷",230, 369+60);
		add(mapDropoutLabel);
		mapDropoutLabel.setFontColor(new LColor(100, 255, 242));
		// Calls the override below during construction, so the first showing may already fetch
		// data from the server.
		setVisible(true);
	}
	public void setVisible(boolean visible){
		if (visible) {
			// Refetches only when the cached list is missing, empty, or has no type-2 dungeons,
			// which is the type requested from the server.
			if(listEctypeData==null||listEctypeData.size()==0||getNumberTypeSize((byte) 2)<=0){
				removeEctypeNode();
				Game.synReq(22, new Object[]{Database.cityId,(byte) 2});
				listEctypeData=Database.currMapFile.get(Database.cityId).mainEctypes;
				addEctypeNode();//在层加载进来
			}
		}
		else{
			dialogCurrent.setVisible(false);
			currentLabel.setVisible(false);
		}
		super.setVisible(visible);
		// Hiding is one-way: the layer is detached from the screen and the screen's reference is
		// set to null.
		if (visible==false&&xyjScreen.layerEctypeHeroSelect!=null) {
			xyjScreen.removeComponent(xyjScreen.layerEctypeHeroSelect);
			xyjScreen.layerEctypeHeroSelect=null;
			System.gc();
		}
	}

	/**
	 * Counts list entries whose ectypeType equals the given type, e.g. 0 for a list holding only
	 * type-1 entries.
	 */
	public int getNumberTypeSize(byte type)
	{
		int count=0;
		for (EctypeShowData data:listEctypeData) {
			if (data.ectypeType==type) {
				count++;
			}
		}
		return count;
	}
	private void removeEctypeNode(){
		int len=listEctypeNode.size();
		for (int i = 0; i < len; i++) {
			EctypeSelectNode node = listEctypeNode.get(i);
			if (node != null) {
				remove(node);
			}
		}
	}
	private void addEctypeNode(){
		int mainIndex=0;
		int gapWidth=150;
		int gapHeight=130;
		for (int i = 0, len = listEctypeData.size(); i < len; i++) {
			// Type-1 entries are skipped without advancing mainIndex, so the grid has no gaps.
			if(listEctypeData.get(i).ectypeType==1)continue;//跳过类型为1的副本
			int mod=mainIndex%5;
			int mid=mainIndex/5;
			EctypeSelectNode selectNode=new EctypeSelectNode(90, 100, ImagesPacksack.getInstance().getEctypeImage(6), listEctypeData.get(i));
			add(selectNode);
			// Five nodes per row, 150 pixels apart across and 130 down; mainIndex 6 lands at
			// column 1, row 1, giving (214, 244).
			selectNode.setLocation(mod*gapWidth+64, mid*gapHeight+114);
			mainIndex++;
			listEctypeNode.add(selectNode);
		}
	}
	public void onClick(int x, int y) {
		if(xyjScreen.onClick(xyjScreen.layerEctypeWipeOut, false)){
			xyjScreen.layerEctypeWipeOut.onClick(x, y);
		}
		else if(xyjScreen.layerEctypeWipeOut!=null&&xyjScreen.layerEctypeWipeOut.isVisible()){
			xyjScreen.layerEctypeWipeOut.setVisible(false);
		}
		else if(xyjScreen.onClick(buttonClose, false)){
			// Hiding this layer detaches it and nulls the screen field through setVisible(false)
			// above.
			xyjScreen.layerEctypeHeroSelect.setVisible(false);
			xyjScreen.setFullComponent(null,false);
		}
		else{
			for (int i = 0; i < listEctypeNode.size(); i++) {
				if (xyjScreen.onClick(listEctypeNode.get(i), false)) {
					EctypeShowData data = listEctypeNode.get(i).data;
					if (xyjScreen.layerEctypeWipeOut == null) {
						// The wipe-out layer is built at 90% of this layer's size and centred over
						// it.
						xyjScreen.layerEctypeWipeOut = new EctypeWipeOutLayer((getWidth() * 9 / 10), (getHeight() * 9 / 10), xyjScreen);
						add(xyjScreen.layerEctypeWipeOut);
						centerOn(xyjScreen.layerEctypeWipeOut);
					}
					else {
						// An existing wipe-out layer is re-added if it is no longer a child of
						// this layer, then shown again.
						if(contains(xyjScreen.layerEctypeWipeOut)==false){
							add(xyjScreen.layerEctypeWipeOut);
							centerOn(xyjScreen.layerEctypeWipeOut);						}
						xyjScreen.layerEctypeWipeOut.setVisible(true);
					}
					return;
				}
			}
		}
	}
	public boolean isClickWipeOutNode(){
		// True only when the wipe-out layer exists and its wipenode is hit.
		if(xyjScreen.layerEctypeWipeOut!=null&&xyjScreen.onClick(xyjScreen.layerEctypeWipeOut.wipenode)){
			return true;
		}
		return false;
	}
}
