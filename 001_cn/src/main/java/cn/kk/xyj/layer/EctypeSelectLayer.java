/*
 * A full-screen layer for choosing an ectype, with a main tab (showType 1) and a hero tab
 * (showType 2) that page through cities. init builds every widget once and hands the grid of
 * entries to multiEctypeNode. setVisible(true) reloads the list for the current tab from
 * Database.currMapFile and sends request 22 when that list is missing or flagged as changed.
 * onClick sends each tap first to active guide layers, then to the wipe-out layer, and then to the
 * buttons and the grid. A grid tap either opens the positioned describe panel or hides this layer
 * and opens the target city map. setVisible(false) disposes child layers and detaches the layer
 * from xyjScreen.
 */
package cn.kk.xyj.layer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.EctypeMultiSelectNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.KkLog;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.CityData;
import cn.kk.xyj.data.EctypeGuidData;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * Keeps the shown tab in both showType and multiEctypeNode, so setShowType is the only place that
 * should change it. The two list fields are filled from the map file of Database.cityId when the
 * object is created, and setVisible later replaces them with the lists for openCityId.
 */
public class EctypeSelectLayer extends KkLayer {
	/** 关闭按钮 */
	private KkButton buttonClose;
	/** 重置副本 */
	private KkButton resetButton;
	/** 多人选择组件 */
	public EctypeMultiSelectNode multiEctypeNode;
	/** 副本描述浮层 */
	public EctypeDescribeLayer layerEctypeDescribe;
	/** 普通副本, 精英副本按钮 */
	private KkSelectButton heroEctype, mainEctype;
	/** 标题类 */
	private KkTitleNode tileNode;
	/** 上下箭头 */
	private KkSprite arrowUp, arrowDown;
	/** 地图掉落标签 */
	private KkLabel mapDropoutLabel;
	/** 正常副本信息 */
	public ArrayList<EctypeShowData> listNormalEctypeData = Database.currMapFile
			.get(Database.cityId).mainEctypes;
	/** 精英副本信息 */
	public ArrayList<EctypeShowData> listHeroEctypeData = Database.currMapFile
			.get(Database.cityId).heroEctypes;

	/** XYJScreen引用 */
	public XYJScreen xyjScreen;

	/** 第一次进来时 */
	public boolean isFirst = true;

	/** 当前点击的是否是正常副本 */
	public int typeClick = -1;

	/** 当前打开的城市 */
	public short openCityId = 0;

	/** 显示类别(1为普通, 2为精英) */
	private byte showType = 1;
	/** 右切换按钮, 左切换按钮 */
	private KkButton rightSelectButton, leftSelectButton;

	/** 英雄副本模板信息 */
	private EctypeGuidData data;

	/** 目标副本 */
	private int targetEctype;

	/**
	 * @param width 宽度
	 * @param height 高度
	 * @param xyjScreen 游戏画布引用
	 */
	public EctypeSelectLayer(int width, int height, XYJScreen xyjScreen) {
		// Opens on Database.mainCityId. The city must be assigned before init(), because init
		// passes openCityId to multiEctypeNode.setOpenMainCity and uses it for the title.
		super(width, height);
		this.xyjScreen = xyjScreen;
		this.openCityId = Database.mainCityId;
		this.init();
	}
	/**
	 * @param width 宽度
	 * @param height 高度
	 * @param xyjScreen 游戏画布引用
	 */
	public EctypeSelectLayer(int width, int height, XYJScreen xyjScreen, short openCityId) {
		// Same as the other constructor, but opens on a city chosen by the caller.
		super(width, height);
		this.xyjScreen = xyjScreen;
		this.openCityId = openCityId;
		this.init();
	}

	/**
	 * When shown, refreshes the list for the current tab and its arrows. When hidden, closes the
	 * tips dialog and, if xyjScreen still holds the select layer, disposes the describe and
	 * wipe-out layers and removes the select layer from the screen.
	 */
	public void setVisible(boolean flag) {
		if (flag) {
			if (showType == 1) {
				// The conditions that follow short-circuit, so getNumberTypeSize only runs on a
				// list that is not null and not empty. The hasDataChange flag forces a reload even
				// when cached data exists.
				listNormalEctypeData = Database.getMapfileById(openCityId).mainEctypes;
				// 如果为空, 或者长度不够的话, 重新请求一次
				if (listNormalEctypeData == null
						|| listNormalEctypeData.size() == 0
						|| getNumberTypeSize((byte) 1) == 0
						|| EctypeShowData.hasDataChange) {
					// Sends request 22 with the city and tab 1, then reads the list again from
					// Database.currMapFile. Clearing hasDataChange stops the next show from asking
					// again unless something sets the flag.
					Game.synReq(22,
							new Object[] { openCityId, (byte) 1 });
					listNormalEctypeData = Database.currMapFile.get(openCityId).mainEctypes;
					EctypeShowData.hasDataChange = false;
				}
				// 如果>15, 则显示上下箭头
				if (listNormalEctypeData != null && listNormalEctypeData.size() > 15) {
					// The arrows appear only for more than 15 entries. For example, 16 entries
					// shows them and 15 hides them.
					arrowDown.setVisible(true);
					arrowUp.setVisible(true);
				} else {
					arrowDown.setVisible(false);
					arrowUp.setVisible(false);
				}

				multiEctypeNode.setOpenMainCity(openCityId);
			} else if (showType == 2) {
				 // The hero list comes from the map file of CityData.lastHeroHomeCityId. An empty
				 // MapFile is used when none is cached so the later field reads do not hit null,
				 // and it is not put back into currMapFile.
				 MapFile mapfile=Database.currMapFile.get(CityData.lastHeroHomeCityId);
				 if(mapfile==null){
					 mapfile=new MapFile();
				 }
					listHeroEctypeData = mapfile.heroEctypes;
					if (listHeroEctypeData == null
							|| listHeroEctypeData.size() == 0
							|| EctypeShowData.hasDataChange) {
						// Unlike the read above, the request and the re-read here use openCityId.
						Game.synReq(22,
								new Object[] { openCityId, (byte) 2 });
						listHeroEctypeData = Database.currMapFile.get(openCityId).heroEctypes;
						EctypeShowData.hasDataChange = false;
					}
					// 如果>15, 则显示上下箭头
					if (listHeroEctypeData != null && listHeroEctypeData.size() > 15) {
						arrowDown.setVisible(true);
						arrowUp.setVisible(true);
					} else {
						arrowDown.setVisible(false);
						arrowUp.setVisible(false);
					}

					mainEctype.setSelect(false);
					heroEctype.setSelect(true);
					// The drop label text comes from the same map file that supplied the hero
					// list.
					mapDropoutLabel.setLabel(mapfile.heroEctypeDropItems);
					multiEctypeNode.setOpenHeroCity(openCityId);
					multiEctypeNode.setTipsDialogVisible(false);
					multiEctypeNode.setOpenHeroCity(openCityId);

			}
		} else {
			// Closes any open tips dialog before the layer is hidden.
			multiEctypeNode.setTipsDialogVisible(false);
		}
		// The base visibility changes first, and the teardown below runs only for a hide.
		super.setVisible(flag);
		if (!flag) {
			// The guard makes teardown happen once, because xyjScreen.layerEctypeSelect is set to
			// null at the end, so a second hide skips it.
			if (xyjScreen.layerEctypeSelect != null) {
				if (layerEctypeDescribe != null) {
					this.remove(layerEctypeDescribe);
					layerEctypeDescribe.dispose();
					layerEctypeDescribe = null;
				}
				if (xyjScreen.layerEctypeWipeOut != null) {
					this.remove(xyjScreen.layerEctypeWipeOut);
					xyjScreen.layerEctypeWipeOut.dispose();
					xyjScreen.layerEctypeWipeOut = null;
				}
				xyjScreen.removeComponent(xyjScreen.layerEctypeSelect);
				xyjScreen.layerEctypeSelect = null;
				// Only a hint to the runtime after the large child layers are dropped.
				System.gc();
			}
		}
	}

	/**
	 * Disposes multiEctypeNode after the base layer has been disposed.
	 */
	public void dispose() {
		super.dispose();
		multiEctypeNode.dispose();
	}

	/**
	 * 设置当前需要扫荡的最高级副本
	 * 
	 * @param targetEctype
	 */
	public void setTargetEctype(int targetEctype) {
		// Records the target and switches the grid's dialog to that entry when multiEctypeNode
		// finds it. Nothing else changes when it is not found.
		this.targetEctype = targetEctype;
		EctypeShowData data=this.multiEctypeNode.getDataByTargetEctype(targetEctype);
		if(data!=null){
		this.multiEctypeNode.changeCurrentDialog(data);
		}	
	}
	/**
	 * Jumps to the entry described by a guide record. A null record does nothing.
	 */
	public void setTargetEctype(EctypeGuidData data){

		this.data=data;
		if(this.data!=null){
			// A local showType that shadows the field, derived from isHeroEctype: 2 for hero, 1
			// otherwise.
			byte showType=1;
			if(this.data.isHeroEctype){
				showType=2;
			}
			if(showType==2){
				// The hero tab is refused when the record names a city (mainCity not -1) that
				// lacks a hero, or when no hero home city is set (lastHeroHomeCityId below 0).
				// Either case shows a tip and returns before anything changes.
				if((this.data.mainCity!=-1&&!CityData.isCityExistAndHasHero((short) this.data.mainCity))||CityData.lastHeroHomeCityId<0){
					StatusUtils.showTipsType("英雄副本尚未开启");
					return;
				}
			}
			// The tab must be set before setVisible(true) below, because setVisible branches on
			// showType to decide which list to load.
			this.setShowType(showType);
			// A mainCity of -1 keeps the current city. Any other value replaces openCityId and
			// refreshes the title.
			if(this.data.mainCity!=-1){
				if(this.data.mainCity!=this.openCityId){
					this.openCityId=(short) this.data.mainCity;
					this.setRightTitleNode();					
				}
			}
			
			// Loads the lists for the new tab and city before the target is looked up in the grid.
			this.setVisible(true);
			// The field gets the record's targetCity, which is the value passed to
			// getDataByTargetEctype.
			this.targetEctype=this.data.targetCity;	
			EctypeShowData dataShow=this.multiEctypeNode.getDataByTargetEctype(targetEctype);
			if(dataShow!=null){
			this.multiEctypeNode.changeCurrentDialog(dataShow);
			}	
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 全屏背景
		if (LayerData.fullLayerBg == null) {
			// The full-screen background is a static object shared through LayerData, so it is
			// created once and added to every new instance.
			LayerData.fullLayerBg = new KkBackground(this.getWidth(),
					this.getHeight(), 2);
			this.add(LayerData.fullLayerBg);
		}else{
			this.add(LayerData.fullLayerBg);			
		}

		// Fixed layout: the detail panel is 766x386 at (10, 68), and the grid sits at (30, 90)
		// inside it.
		KkBackground ectypeDetailBg = new KkBackground(766, 386, 0);
		this.add(ectypeDetailBg);
		ectypeDetailBg.setLocation(10, 68);
		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1, this.getWidth()
				- BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		// The close button's x is the width minus half the close image, so the button overlaps the
		// right edge.
		this.add(buttonClose);		
		KkLabel tipsLabel = new KkLabel("每次进入副本消耗5点活力", 200);
		this.add(tipsLabel);
		tipsLabel.setFont(LFont.getFont(20));
		tipsLabel.drawStroke = true;
		// Placed at the font height plus 450, just below the detail panel.
		tipsLabel.setLocation(23, tipsLabel.getFont().getHeight() + 450);
		//掉落标签
		this.mapDropoutLabel = new KkLabel("掉落墨玉系列装备制作卷", 400, 30);
		this.add(mapDropoutLabel);
		this.mapDropoutLabel.setFont(LFont.getFont(22));
		this.mapDropoutLabel.setLocation(200, 450);
		this.mapDropoutLabel.setVisible(false);
		this.mapDropoutLabel.setColor(new LColor(75, 191, 181));
		//重置英雄副本次数按钮
		resetButton = new KkButton(1, "重置副本", 2, 1, 568, 24, true);
		this.add(resetButton);
		resetButton.setDrawStroke(true);
		resetButton.setVisible(false);
		// 详细介绍
		this.layerEctypeDescribe = new EctypeDescribeLayer(320, 160, xyjScreen);
		this.add(layerEctypeDescribe);
		this.layerEctypeDescribe.setVisible(false);
		// 多人选择页面
		this.multiEctypeNode = new EctypeMultiSelectNode(770, 355);
		this.add(multiEctypeNode);
		multiEctypeNode.setLocation(30, 90);
		// Relies on openCityId having been set by the constructor before init.
		multiEctypeNode.setOpenMainCity(openCityId);

		// 上下箭头按钮
		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(400, 150);

		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(400, 400);

		// 普通副本, 精英副本按钮
		this.mainEctype = new KkSelectButton(54, "主线副本", 2, 1);
		this.mainEctype.setFontColor(LColor.buttonColor);
		this.add(mainEctype);
		this.mainEctype.setLocation(14, 36);
		this.mainEctype.setSelect(true);

		this.heroEctype = new KkSelectButton(54, "英雄副本", 2, 1);
		this.heroEctype.setFontColor(LColor.buttonColor);
		this.add(heroEctype);
		this.heroEctype.setLocation(134, 36);

		// 标题组件
		tileNode = new KkTitleNode(148, 27);
		this.add(tileNode);
		tileNode.setLocation(350, 22);
		// This literal city name is replaced right away by setRightTitleNode, which looks up
		// openCityId.
		tileNode.setDrawCity("花果山");
		tileNode.setBgImg(ImagesPacksack.getInstance().getEctypeImage(53));
		this.setRightTitleNode();
		// 左右切换按钮
		leftSelectButton = new KkButton(19, "", 2, 1, 298, 8, true);
		this.add(leftSelectButton);
		leftSelectButton.setDrawStroke(true);
		LImage leftArrow = ImagesPacksack.getInstance().getEctypeImage(52);
		leftSelectButton.setForeImg(leftArrow);

		rightSelectButton = new KkButton(19, "", 2, 1, 498, 8, true);
		this.add(rightSelectButton);
		rightSelectButton.setDrawStroke(true);
		// The right arrow is built from the left arrow's bitmap through the matrix from
		// ActionDrawer.dealTransfer, so only one arrow image is loaded from the pack.
		Bitmap rBitmap = Bitmap
				.createBitmap(leftArrow.getBitmap(), 0, 0, leftArrow
						.getWidth(), leftArrow.getHeight(),
						ActionDrawer.dealTransfer(new Matrix(), 4, leftArrow
								.getBitmap()), true);
		LImage rightArrow = new LImage(rBitmap);
		rightSelectButton.setForeImg(rightArrow);

		// Runs last, after multiEctypeNode has its city, so its isNeedShowArrow answer matches the
		// grid.
		this.setArrowVisible();

	}

	/**
	 * 设置右边标题栏
	 */
	public void setRightTitleNode() {
		// Uses openCityId. The main-tab and paging handlers call the overload with the grid's city
		// instead.
		setRightTitleNode(openCityId);
	}

	public void setRightTitleNode(short cityId) {
		// The title is cleared first, so it stays empty when no city matches.
		tileNode.setDrawCity("");
		// If the city list is empty, request 85 is sent before the search.
		if (CityData.allCitys.size() <= 0) {
			Game.synReq(85, null, true);

		}
		// A linear search that stops at the first city whose cityId matches.
		for (int i = 0; i < CityData.allCitys.size(); i++) {
			CityData.City city = CityData.allCitys.get(i);
			if (city.cityId == cityId) {
				tileNode.setDrawCity(city.name);
				break;
			}
		}
	}

	/**
	 * 返回正常副本中指定类型的数量
	 */
	public int getNumberTypeSize(byte type) {
		// Counts entries in the normal list whose ectypeType equals type. For example, types [1,
		// 1, 2] with type 1 give 2. The list must not be null, which the caller in setVisible
		// checks first.
		int size = 0;
		for (EctypeShowData data : listNormalEctypeData) {
			if (data.ectypeType == type) {
				size++;
			}
		}
		return size;
	}

	// 点击按钮时发生的动作
	public void onClick(int x, int y) {
		// 新手引导
		if (GuideData.layerGdHeroFuBen != null) {
			// Taps go to guides first. In hero guide step 1, only a tap on the hero tab button
			// advances. Any other tap finishes the guide, and steps other than 1 just update it.
			switch (GdHeroFuBenLayer.guideStep) {
			case 1:
				if (xyjScreen.onClick(heroEctype)) {
					this.dealHeroEctypeClick();
					GuideData.layerGdHeroFuBen.updateLayerInfo();
				}else{
					GuideData.layerGdHeroFuBen.setFinished();
				}
				break;
			default:
				GuideData.layerGdHeroFuBen.updateLayerInfo();
				break;
			}
		} else if (GuideData.layerGdSweep != null) {
			// In sweep guide step 2, the tap must land on the grid and open the describe panel
			// (dealMultiEctypeNodeClick returns 1). Otherwise the guide is finished.
			switch (GdSweepLayer.guideStep) {
			case 2:
				if (xyjScreen.onClick(multiEctypeNode, false)
						&& this.dealMultiEctypeNodeClick(x, y) == 1) {
					GuideData.layerGdSweep.updateLayerInfo();
				} else {
					GuideData.layerGdSweep.setFinished();
				}
				break;
			case 3: {
				// In step 3, the describe layer's own onClick must return 1. The guide layer is
				// then moved onto xyjScreen.layerEctypeWipeOut and brought to its front.
				if (xyjScreen.onClick(layerEctypeDescribe, false)
						&& layerEctypeDescribe.onClick(x, y) == 1) {
					GuideData.layerGdSweep.updateLayerInfo();
					this.xyjScreen.layerEctypeWipeOut
							.add(GuideData.layerGdSweep);
					this.xyjScreen.layerEctypeWipeOut
							.sendToFront(GuideData.layerGdSweep);
				}else{
					GuideData.layerGdSweep.setFinished();
				}
				break;
			}
			case 4: {
				// In step 4, the tap only has to hit the wipe-out layer. The tap itself is not
				// passed on to that layer.
				if (xyjScreen.onClick(xyjScreen.layerEctypeWipeOut, false)) {
					GuideData.layerGdSweep.updateLayerInfo();
				}else{
					GuideData.layerGdSweep.setFinished();
				}
				break;
			}
			default:
				GuideData.layerGdSweep.updateLayerInfo();
				break;
			}
			// Keeps the sweep guide above whatever the step changed.
			this.sendToFront(GuideData.layerGdSweep);
		}
		// 点击落在扫荡浮层上时交由其处理
		else if (xyjScreen.onClick(xyjScreen.layerEctypeWipeOut, false)) {
			// A tap on the wipe-out layer is handled by that layer alone.
			xyjScreen.layerEctypeWipeOut.onClick(x, y);
		}
		// 扫荡浮层可见时拦截其他操作
		else if (xyjScreen.layerEctypeWipeOut == null
				|| !xyjScreen.layerEctypeWipeOut.isVisible()) {
			// 关闭
			if (xyjScreen.onClick(buttonClose, false)) {
				// Resets and hides the describe panel, then hides this layer through xyjScreen,
				// which runs the teardown in setVisible before the full component is cleared.
				layerEctypeDescribe.changeType(0);
				layerEctypeDescribe.setVisible(false);
				xyjScreen.layerEctypeSelect.setVisible(false);
				xyjScreen.setFullComponent(null, false);
			}
			// 副本详细描述浮层
			else if (xyjScreen.onClick(layerEctypeDescribe, false)) {
				layerEctypeDescribe.onClick(x, y);
			}
			// 普通副本
			else if (xyjScreen.onClick(mainEctype)) {
				// Switches to the main tab and shows the title of the grid's current main city,
				// not openCityId.
				mainEctype.setSelect(true);
				this.heroEctype.setSelect(false);
				this.setShowType((byte) 1);
				multiEctypeNode.setTipsDialogVisible(false);
				this.setRightTitleNode(multiEctypeNode.getOpenMainCity());
				this.setArrowVisible();
			}
			// 精英副本
			else if (xyjScreen.onClick(heroEctype)) {
				// The checks and loading are shared with setTargetEctype-style callers through
				// openHeroEctype.
				this.openHeroEctype();
			}
			// 左点击
			else if (xyjScreen.onClick(leftSelectButton)) {

				// Paging uses the grid's own tab and city, not the fields of this layer.
				byte showType = multiEctypeNode.getShowType();
				if (showType == 1) {
					short openCity = CityData
							.getPreCity(multiEctypeNode.getOpenMainCity());
					// A negative city means there is no earlier city. The tip is shown and the
					// method returns before the tips dialog and arrows are touched.
					if (openCity < 0) {
						StatusUtils.showTipsType("已是第一个地图");
						return;
					}
					MapFile mapfile = Database.currMapFile.get(openCity);
					// Unlike setVisible, paging stores a new empty MapFile in currMapFile, so
					// later reads for that city find the same object.
					if (mapfile == null) {
						mapfile = new MapFile();
						Database.currMapFile.put(openCity, mapfile);
					}
					ArrayList<EctypeShowData> listHeroEctypeData = mapfile.mainEctypes;
					if (listHeroEctypeData == null
							|| listHeroEctypeData.size() <= 0) {
						// Requests the main list only when the cached list is missing or empty.
						// Otherwise the cached list is reused.
						Game.synReq(22,
								new Object[] { openCity, (byte) 1 });
					}
					multiEctypeNode.setOpenMainCity(openCity);
					this.setRightTitleNode(openCity);
				} else if (showType == 2) {
					// The hero tab pages with the true flag of getPreCity, over the grid's hero
					// city.
					short openCity = CityData.getPreCity(multiEctypeNode
							.getOpenHeroCity(), true);
					if (openCity < 0) {
						StatusUtils.showTipsType("已是第一个地图");
						return;
					}
					MapFile mapfile = Database.currMapFile.get(openCity);
					if (mapfile == null) {
						mapfile = new MapFile();
						Database.currMapFile.put(openCity, mapfile);
					}
					ArrayList<EctypeShowData> listHeroEctypeData = mapfile.heroEctypes;
					if (listHeroEctypeData == null
							|| listHeroEctypeData.size() <= 0) {
						Game.synReq(22,
								new Object[] { openCity, (byte) 2 });
					}
					// The drop label follows the city being paged to.
					mapDropoutLabel.setLabel(mapfile.heroEctypeDropItems);
					multiEctypeNode.setOpenHeroCity(openCity);
					this.setRightTitleNode(openCity);
				}

				// Shared by both tabs: closes the tips dialog and recomputes the arrows for the
				// new grid.
				multiEctypeNode.setTipsDialogVisible(false);
				this.setArrowVisible();
			}
			// 右点击
			else if (xyjScreen.onClick(rightSelectButton)) {

				byte showType = multiEctypeNode.getShowType();
				if (showType == 1) {
					// Mirrors the left button with getNextCity. A negative result means the next
					// map is not open.
					short openCity = CityData
							.getNextCity(multiEctypeNode.getOpenMainCity());
					if (openCity < 0) {
						StatusUtils.showTipsType("下一地图尚未开启");
						return;
					}
					MapFile mapfile = Database.currMapFile.get(openCity);
					if (mapfile == null) {
						mapfile = new MapFile();
						Database.currMapFile.put(openCity, mapfile);
					}
					ArrayList<EctypeShowData> listHeroEctypeData = mapfile.mainEctypes;
					if (listHeroEctypeData == null
							|| listHeroEctypeData.size() <= 0) {
						Game.synReq(22,
								new Object[] { openCity, (byte) 1 });
					}
					multiEctypeNode.setOpenMainCity(openCity);
					this.setRightTitleNode(openCity);
				} else if (showType == 2) {
					short openCity = CityData.getNextCity(multiEctypeNode
							.getOpenHeroCity(), true);
					if (openCity < 0) {
						StatusUtils.showTipsType("下一地图尚未开启");
						return;
					}
					MapFile mapfile = Database.currMapFile.get(openCity);
					if (mapfile == null) {
						mapfile = new MapFile();
						Database.currMapFile.put(openCity, mapfile);
					}
					ArrayList<EctypeShowData> listHeroEctypeData = mapfile.heroEctypes;
					if (listHeroEctypeData == null
							|| listHeroEctypeData.size() <= 0) {
						Game.synReq(22,
								new Object[] { openCity, (byte) 2 });
					}
					mapDropoutLabel.setLabel(mapfile.heroEctypeDropItems);
					multiEctypeNode.setOpenHeroCity(openCity);
					this.setRightTitleNode(openCity);
				}

				multiEctypeNode.setTipsDialogVisible(false);
				this.setArrowVisible();
			}
			// 重置副本
			else if (xyjScreen.onClick(resetButton)) {
				// Reset needs at least one open hero entry in the grid's city. Otherwise a tip is
				// shown.
				int openNum = this.multiEctypeNode.getCurrHeroOpenEctype();
				if (openNum <= 0) {
					StatusUtils.showTipsType("该主城尚未开启精英副本！");
				} else {
					// Opens a confirm dialog bound to this layer. onClickType below handles type 1
					// by sending the reset request.
					StatusUtils.openCustomConfirm(this);
					StatusUtils.setCustomConfirmInfo("是否花费100元宝重置所有的英雄副本？");
				}
			}
			// 多人选择页面(普通, 精英)
			else if (xyjScreen.onClick(multiEctypeNode, false)) {
				// The grid expects coordinates relative to itself, so its position is subtracted
				// from the tap.
				EctypeShowData data = multiEctypeNode.onClickData(
						(int) (x - multiEctypeNode.getX()), (int) (y - multiEctypeNode.getY()));
				byte showType = multiEctypeNode.getShowType();
				// On the main tab, entries with a positive startNumber open the describe panel
				// when GuideButton contains 22. A startNumber of 0, or a positive one without 22,
				// enters the map directly. A negative one is only logged.
				if (data != null && showType != 2) {
					if (data.startNumber > 0
							&& GuideButton
									.isContain((byte) 22)) {
						// Entering needs at least 5 huoli, which is the cost in the tips label,
						// and at least one free bag slot. These checks come before the panel or
						// the map opens.
						if (Database.me.getHuoLi() < 5) {
							StatusUtils.noEnoughHuoliConfirm();
						} else if (KkGoodsNode.leftPacksackNum() <= 0) {
							StatusUtils.packsackIsFull();
						} else {
							layerEctypeDescribe.setData(data);
							// 可能掉落道具
							layerEctypeDescribe.dropOutDetailLabel
									.setLabel(data.dropItems);
							// Describe type 1 is used when dropItems is the empty string, and type
							// 2 otherwise.
							layerEctypeDescribe.changeType("".equals(data.dropItems) ? 1 : 2);
							if (!layerEctypeDescribe.isVisible()) {
								layerEctypeDescribe.setVisible(true);
							}
							// Positioning runs after setData and changeType, because the placement
							// uses the panel's width and the heights of its backgrounds.
							setRightPosition(data);
						}
					} else if (data.startNumber == 0
							|| (data.startNumber > 0 && !GuideButton.isContain(
									(byte) 22))) {
						 if (Database.me.getHuoLi() < 5) {
							 StatusUtils.noEnoughHuoliConfirm();
						 } else if (KkGoodsNode.leftPacksackNum() <= 0) {
							 StatusUtils.packsackIsFull();
						 } else {
						// This layer is hidden, which runs its teardown, before the target city
						// map opens.
						setVisible(false);
						CityUtils.openTargetCityMap(xyjScreen,
								data.targetCity);
						// Tapping the entry whose targetCity is 1001 during step 1 of the
						// auto-find-road guide marks guide 2 finished and updates that guide.
						if (data.targetCity == 1001 && GuideData.layerGdAotuFindRoad != null
								&& GdAutoFindRoadLayer.guideStep == 1) {
							GuideData.setGuideFinished(2);
							GuideData.layerGdAotuFindRoad
									.updateGdAutoRoadInfo();
						}
						// An entry whose targetCity is 1009 with startNumber 0 creates a new
						// shared guide layer.
						if(data.targetCity == 1009 && data. startNumber == 0){
							GuideData.layerGdShared = new GdSharedLayer(xyjScreen,3);
						}
					}

					} else if (data.startNumber < 0) {
						KkLog.d(this, "不可进入");
					}
				} else if (data != null && showType == 2) {
					// On the hero tab, only entries marked canEnter react. After the huoli and bag
					// checks, a non-negative startNumber enters the map and a negative one is only
					// logged.
					if (data.canEnter) {
						if (Database.me.getHuoLi() < 5) {
							 StatusUtils.noEnoughHuoliConfirm();
						 } else if (KkGoodsNode.leftPacksackNum() <= 0) {
							 StatusUtils.packsackIsFull();
						 } else if (data.startNumber >= 0) {
							if (Database.me.getHuoLi() < 5) {
							 StatusUtils.noEnoughHuoliConfirm();
						 } else {
								// As on the main tab, this layer is hidden before the map opens.
								setVisible(false);
								CityUtils.openTargetCityMap(xyjScreen,
									data.targetCity);
						 }
						} else if (data.startNumber < 0) {
							KkLog.d(this, "不可进入");
						}
					}
				}
			}
		}

	}

	/**
	 * 打开精英副本
	 */
	public void openHeroEctype() {
		// A lastHeroHomeCityId of 0 or below means the hero tab is not open yet, and only a tip is
		// shown.
		if (CityData.lastHeroHomeCityId <= 0) {
			StatusUtils.showTipsType("英雄副本尚未开启");
		} else {
			short openCityId = CityData.lastHeroHomeCityId;
			// Prefers the hero city the grid last showed, if that city still exists and has a
			// hero. Otherwise it falls back to the home city.
			if (CityData.isCityExistAndHasHero(EctypeMultiSelectNode.lastOpenHeroCity)) {
				openCityId = EctypeMultiSelectNode.lastOpenHeroCity;
				multiEctypeNode.setOpenHeroCity(openCityId);
			}
			 // A missing map file is replaced by a local empty one that is not stored, so the drop
			 // label gets its value from it.
			 MapFile mapfile=Database.currMapFile.get(openCityId);
			 if(mapfile==null){
				 mapfile=new MapFile();
			 }
			 ArrayList<EctypeShowData> listHeroEctypeData = mapfile.heroEctypes;
				if (listHeroEctypeData == null
						|| listHeroEctypeData.size() <= 0) {
					// Requests the hero list only when none is cached for the chosen city.
					Game.synReq(22,
							new Object[] { openCityId, (byte) 2 });

				}
				mainEctype.setSelect(false);
				heroEctype.setSelect(true);
				mapDropoutLabel.setLabel(mapfile.heroEctypeDropItems);
				multiEctypeNode.setOpenHeroCity(openCityId);
				// The tab switch comes after setOpenHeroCity, so the grid already has its city
				// when the tab changes.
				this.setShowType((byte) 2);
				multiEctypeNode.setTipsDialogVisible(false);
				this.setRightTitleNode(multiEctypeNode.getOpenHeroCity());
				this.setArrowVisible();
			}
	}

	public void onClickType(int type) {
		// The base handling runs first. Type 1 is the confirm answer for the reset dialog opened
		// in onClick.
		super.onClickType(type);
		if (type == 1) {
			// The flag is cleared first, so only a value set during request 111 counts.
			Content.isOperateSuccess = false;
			// 重置英雄副本次数
			Game.synReq(111, new Object[] { Short
					.valueOf(multiEctypeNode.getOpenHeroCity()) });
			// Request 111 is sent for the grid's hero city. Only when the flag reports success are
			// all cached hero entries reset through GetByCondition.
			if (Content.isOperateSuccess) {
				// 重置所有英雄副本信息
				GetByCondition.resetAllHeroEctype();
			}
		}
	}

	/**
	 * 设置显示的城市
	 * 
	 * @param city
	 */
	public void setCityShow(short city) {
	}

	public void setShowType(byte showType) {
		// Writes the tab to the field and to the grid together. The reset button and the drop
		// label are shown only on tab 2.
		this.showType = showType;
		multiEctypeNode.setShowType(showType);
		resetButton.setVisible(showType == 2);
		this.mapDropoutLabel.setVisible(showType == 2);
	}

	/**
	 * 详细介绍浮层放置的位置
	 * 
	 * @param data
	 */
	public void setRightPosition(EctypeShowData data) {
		// 位置索引
		int index = data.location;
		// 类型: 0为普通, 1为精英
		int type = data.ectypeType;
		// 在屏幕上显示的中心x, y坐标
		int xCenter = data.showRect.left + data.showRect.width() / 2, yCenter = data.showRect.top
				+ data.showRect.height() / 2;

		// Maps the 1-based location to a 5-wide grid. For example, location 7 gives xIndex 1 and
		// yIndex 1, and location 9 gives xIndex 3 and yIndex 1.
		int xIndex = (index - 1) % 5, yIndex = index / 5;
		// 第1,2,3列, 第1,2行
		if (xIndex < 3 && yIndex < 2) {
			// 第1,2,3列, 第1,2行 普通副本
			if (type == 0) {
				// For the first three columns and the first two rows, the panel's top-left corner
				// is set at the entry's centre.
				this.layerEctypeDescribe.setLocation(xCenter, yCenter);
			}
			// 第1,2,3列, 第1,2行 英雄副本
			else if (type == 1) {
				// A type 1 entry is also raised by the height of mayDropOutBg.
				this.layerEctypeDescribe.setLocation(xCenter,
						(yCenter - this.layerEctypeDescribe.mayDropOutBg
								.getHeight()));
			}
		}
		// 第1,2,3列, 第3,4,5行
		else if (xIndex < 3 && yIndex >= 2) {
			// 第1,2,3列, 第3,4,5行 普通副本
			if (type == 0) {
				// Lower rows raise the panel by the height of operateBg so it opens upward.
				this.layerEctypeDescribe.setLocation(xCenter,
						(yCenter - this.layerEctypeDescribe.operateBg
								.getHeight()));
			}
			// 第1,2,3列, 第3,4,5行 精英副本
			else if (type == 1) {
				this.layerEctypeDescribe.setLocation(
						xCenter,
						(yCenter - this.layerEctypeDescribe.mayDropOutBg
								.getHeight() - this.layerEctypeDescribe.operateBg
								.getHeight()));
			}
		}
		// 第4,5列, 第1,2行
		else if (xIndex >= 3 && yIndex < 2) {
			// 第4,5列, 第1,2行 普通副本
			if (type == 0) {
				// Columns 3 and 4 (the 4th and 5th) shift the panel left by its full width, so it
				// opens to the left of the entry. Any type other than 0 or 1 leaves the position
				// unchanged.
				this.layerEctypeDescribe.setLocation(xCenter
						- this.layerEctypeDescribe.getWidth(), yCenter);
			}
			// 第1,2行 英雄副本
			else if (type == 1) {
				this.layerEctypeDescribe.setLocation(
						xCenter - this.layerEctypeDescribe.getWidth(),
						yCenter
								- this.layerEctypeDescribe.mayDropOutBg
										.getHeight());
			}
		}
		// 第4,5列, 第3,4,5行
		else if (xIndex >= 3 && yIndex >= 2) {
			// 第4,5列, 第3,4,5行 普通副本
			if (type == 0) {
				// Combines both shifts: left by the panel width and up by the height of operateBg.
				this.layerEctypeDescribe.setLocation(xCenter
						- this.layerEctypeDescribe.getWidth(), yCenter
						- this.layerEctypeDescribe.operateBg.getHeight());
			}
			// 第4,5列, 第3,4,5行 英雄副本
			else if (type == 1) {
				// A type 1 entry in the lower-right part is raised by both background heights and
				// shifted left by the width.
				this
						.layerEctypeDescribe
						.setLocation(
								xCenter - this.layerEctypeDescribe.getWidth(),
								yCenter
										- this.layerEctypeDescribe.mayDropOutBg
												.getHeight()
										- this.layerEctypeDescribe.operateBg
												.getHeight());
			}
		}

	}

	public void afterMove() {
	}

	/**
	 * 箭头的设置
	 */
	public void setArrowVisible() {
		// The grid decides whether its content overflows, and both arrows always share that one
		// answer.
		boolean needShow = multiEctypeNode.isNeedShowArrow();
		this.arrowDown.setVisible(needShow);
		this.arrowUp.setVisible(needShow);
	}

	/**
	 * 移动到某一屏
	 * 
	 * @param step
	 */
	public void moveStep(int step) {
		// Passes the step straight to the grid.
		multiEctypeNode.moveStep(step);
	}

	/**
	 * 按移动宽度的倍数移动页面
	 * 
	 * @param heavyMode
	 * @param addition 倍数
	 */
	public void moveStep(boolean heavyMode, int addition) {
		// The distance is the grid's move width for the chosen mode times addition. For example, a
		// width of 700 and an addition of -1 passes -700.
		multiEctypeNode.moveStep(multiEctypeNode.getMoveWidth(heavyMode) * addition);
	}

	/**
	 * 点击英雄副本
	 */
	public void dealHeroEctypeClick() {
		// Used by hero guide step 1. It is like openHeroEctype, but it always uses
		// lastHeroHomeCityId and does not refresh the title.
		if (CityData.lastHeroHomeCityId <= 0) {
			StatusUtils.showTipsType("英雄副本尚未开启");
		} else {
			 // The map file is not stored when missing. It only supplies the hero list check and
			 // the drop label.
			 MapFile mapfile=Database.currMapFile.get(CityData.lastHeroHomeCityId);
			 if(mapfile==null){
				 mapfile=new MapFile();
			 }
			 ArrayList<EctypeShowData> listHeroEctypeData = mapfile.heroEctypes;
				if (listHeroEctypeData == null
						|| listHeroEctypeData.size() <= 0) {
					Game.synReq(22,
							new Object[] { CityData.lastHeroHomeCityId, (byte) 2 });
				}
				mainEctype.setSelect(false);
				heroEctype.setSelect(true);
				mapDropoutLabel.setLabel(mapfile.heroEctypeDropItems);
				// Sets the grid's city before the tab switch, as in openHeroEctype.
				multiEctypeNode.setOpenHeroCity(CityData.lastHeroHomeCityId);
				this.setShowType((byte) 2);
				multiEctypeNode.setTipsDialogVisible(false);
				this.setArrowVisible();
		}
	}

	public int dealMultiEctypeNodeClick(int exactX, int exactY){
		// Returns 1 when the describe panel was opened and 0 otherwise. The sweep guide uses this
		// to decide whether to advance.
		int visible =1;
		EctypeShowData data = this.multiEctypeNode
		.onClickData((int) (exactX - multiEctypeNode.getX()),
				(int) (exactY - multiEctypeNode.getY()));
		byte showType = multiEctypeNode.getShowType();
		// Only main-tab entries with a positive startNumber open the panel. Unlike onClick, this
		// path skips the huoli, bag and GuideButton checks.
		if (data != null && showType != 2 && data.startNumber > 0) {
				layerEctypeDescribe.setData(data);
				// 可能掉落道具
				layerEctypeDescribe.dropOutDetailLabel
						.setLabel(data.dropItems);
				layerEctypeDescribe
						.changeType("".equals(data.dropItems) ? 1 : 2);
				if (!layerEctypeDescribe.isVisible()) {
					layerEctypeDescribe.setVisible(true);
				}
				setRightPosition(data);
		}else{
			// A tap that misses every entry, a hero-tab tap, or an entry with startNumber 0 or
			// below leaves the panel as it was and returns 0.
			visible = 0;
		}
		return visible;
	}
}
