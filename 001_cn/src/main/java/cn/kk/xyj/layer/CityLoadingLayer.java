/*
 * Shows a loading screen while the player moves to another city or map, and does the move on a
 * background thread. The constructor starts that thread. run() holds Database.cityLodingSyn while
 * it picks the new city id and asks the server for the map. If the map does not arrive, it rolls
 * the ids back. Otherwise it swaps the scenery images cached in Database.imgs, loads monster
 * actions, rebuilds the screen and sets up the UI for the map's ectype. Meanwhile createUI draws
 * the progress bar from the shared process field, and the layer removes itself when loading ends.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EctypeMarkData;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.SceneData;
import cn.kk.xyj.utils.CheckAndDownload;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CityLoadingLayer extends LLayer implements Runnable{
	/**加载进度(0-100)*/
	public int process;

	private LImage imgAll,imgBgLeft,imgBgCenter,imgGreen,imgGameName;
	
	/**当前进行的步骤*/
	private String doing="读取地图分布";
	/**当前步骤已加载的数量与总数*/
	private int num=0,maxNum=1;
	/**要去的场景, -1表示去当前的主城*/
	public short targetCity=-1;

	/**
	 * Only matters when targetCity is not -1: true also makes the target the new main city, while
	 * false enters it without changing mainCityId and resets EctypeMarkData.init.
	 */
	public boolean isCity = true;
	
	private int gangId = 0;
	
	private XYJScreen xyjScreen;
	
	/**
	 * Cuts three regions from one sheet: a 12x26 left cap at (0,0), a 120x26 center tile at (12,0)
	 * and a 55x16 green fill at (137,5). The tip label is centered horizontally at y 370, and the
	 * loading thread starts at once.
	 */
	public CityLoadingLayer(XYJScreen xyjScreen,int w,int h) {
		super(w,h);
		this.xyjScreen = xyjScreen;
		imgAll = GraphicsUtils.loadImage("res/logo/logo_loding.png",false);
		LBitmap bmp = new LBitmap(imgAll);
		imgBgLeft = bmp.createBitmap(0, 0, 12, 26);
		imgBgCenter = bmp.createBitmap(12, 0, 120, 26);
		
		imgGreen = bmp.createBitmap(137, 5, 55, 16);
		
		imgGameName = ImagesPacksack.getInstance().getLoginImage(26);

		label = new KkLabel(480, 80);
		label.autoCenter = true;
		label.setFont(LFont.getFont(20));
		label.setColor(LColor.white);
		label.setLabel(Database.getRandomTip());
		label.setLocation((getWidth() - label.getWidth()) / 2, 370.0);
		label.setType(1);
		
		new Thread(this).start();
	}
	
	public CityLoadingLayer(XYJScreen xyjScreen,int w,int h,short targetCity, boolean isCity) {
		this(xyjScreen,w,h, targetCity, isCity,0);
	}
	
	/**
	 * The chained three-argument constructor has already started the loading thread when
	 * targetCity, isCity and gangId are assigned here.
	 */
	public CityLoadingLayer(XYJScreen xyjScreen,int w,int h,short targetCity, boolean isCity,int gangId) {
		this(xyjScreen,w,h);
		this.targetCity = targetCity;
		this.isCity = isCity;
		this.gangId = gangId;
	}
	
	/**
	 * Each call starts one more loading thread; the lock in run() makes the loads run one after
	 * another.
	 */
	public void start(){
		new Thread(this).start();
	}
	
	KkLabel label;

	@Override
	public void createUI(LGraphics g) {
		if(visible){
			drawGameName(g);
			drawLoading(g);
			label.createUI(g);
		}
	}
	
	/**
	 * Centers the image on an 800-pixel width with its bottom 24 pixels above y 320; on the
	 * 8849g07 platform it is pinned to y 24 instead.
	 */
	private void drawGameName(LGraphics g){
		if(imgGameName!=null){
			int x = (800 - imgGameName.getWidth()) / 2;
			int y = 320 - imgGameName.getHeight() - 24;
			if(PlatformUtils.is8849g07Platform())
				y = 24;
			g.drawImage(imgGameName, x, y);
		}
	}
	
	private void drawLoading(LGraphics g){
		this.drawLoadingBg(g);
		this.drawProcess(g);
	}
	
	/**
	 * The bar spans x 138 to 662 (524 pixels) at y 320. The middle is 524 - 2*12 = 500 wide, so
	 * (500-1)/120+1 = 5 tiles cover 600 pixels and the clip trims them to 500. The clip is then
	 * reset to the whole layer.
	 */
	private void drawLoadingBg(LGraphics g){
		int x = 138, y = 300 + 20;
		//左边的
		g.drawImage(imgBgLeft, x, y);
		x += imgBgLeft.getWidth();
		
		//中间的
		int width = 524 - imgBgLeft.getWidth() * 2;
		int height = imgBgCenter.getHeight();
		int len = (width -1) / imgBgCenter.getWidth() + 1;
		
		g.setClip(x, y, width, height);
		for(int i=0;i<len;i++){
			g.drawImage(imgBgCenter, x + imgBgCenter.getWidth()*i, y);
		}
		g.setClip(0, 0, getWidth(), getHeight());
		
		//右边的
		x = 662 - imgBgLeft.getWidth();
		// The right cap reuses the left cap image, transformed by ActionDrawer.dealTransfer with
		// mode 4 and moved to x 650.
		Matrix matrix = new Matrix();
		matrix = ActionDrawer.dealTransfer(matrix, 4, imgBgLeft.getBitmap());
		matrix.postTranslate(x, y);
		g.drawImage(imgBgLeft, matrix);
	}
	
	private void drawProcess(LGraphics g){
		int x = imgBgLeft.getWidth() + 138, y = 300 + 25, width = 524 - imgBgLeft.getWidth()*2;
		// Fill width scales with process. At 50 it is 250, drawn as (250-1)/54+1 = 5 tiles placed
		// 54 apart so they overlap by one pixel. At 0 one tile is still drawn, but the zero-width
		// clip hides it.
		width = (process*width)/100;
		int disWidth = imgGreen.getWidth()-1;
		//分段绘制
		int len = (width -1 ) / disWidth + 1;
		
		int height = imgGreen.getHeight();
		g.setClip(x, y, width, height);
		for(int i=0;i<len;i++){
			g.drawImage(imgGreen, x + i*disWidth, y);
		}
		g.setClip(0, 0, getWidth(), getHeight());
	}

	@Override
	public void run(){
		// The whole load runs under this lock, so two loads never swap Database.cityId or the
		// image cache at the same time.
		synchronized(Database.cityLodingSyn){
			//关闭所有可以关闭的层
			LayerUtils.closeAllLeaveFullScreen();
			
			MapFile oldMapFile = Database.currMapFile.get(Database.cityId);
			//保存之前使用的城ID:
			short oldCityId = Database.cityId;
			short oldMainCityId = Database.mainCityId;
			boolean isHeroGoCity = false;//是否由英雄谱过去的
			// With no target, an existing map means a return to the main city. Leaving a map whose
			// ectype is 2 marks the trip for reopening the hero dungeon selection at the end.
			if(oldMapFile != null && targetCity == -1){ //进当前的主城
				Database.cityId = Database.mainCityId;
				isHeroGoCity = oldMapFile.ectype==2;
			}else if(targetCity != -1 && isCity){ // 进指定的城
				Database.cityId = this.targetCity;
				Database.mainCityId = Database.cityId;
			}else if(targetCity != -1){ // 进指定的城
				EctypeMarkData.init = false;
				Database.cityId = this.targetCity;
			}
			System.out.println("载入地图1 连接类型 = " + Game.getClient().getClass().toString());
			CommandUtils.operate12CMD((byte)1,Database.cityId,(byte)0,gangId);
			System.out.println("载入地图3 连接类型 = " + Game.getClient().getClass().toString());
			// Resends happen only if the first request timed out. The loop stops after two
			// attempts, or once the client is no longer timed out and the map is present.
			int retryTimes = 0;
			if(Game.getClient().isTimeOut())
				retryTimes = 2;
			while(retryTimes>0&&(Game.getClient().isTimeOut()||Database.currMapFile.get(Database.cityId)==null)){
				retryTimes--;
				if(Game.getClient().isTimeOut()){
					StatusUtils.showTipsType("网络连接超时，请求重连中");
					CommandUtils.operate12CMD((byte)1,Database.cityId,(byte)0,gangId);
				}
			}
			// On failure the old ids are restored and the player is put at y 300. On an ectype 0
			// map the player is also centered horizontally, and the targets are set to the
			// position so the player does not walk. The layer is removed before returning.
			if(Database.cityId == 0 
					|| !CommandUtils.isOperateSuccess(12)
					||Database.currMapFile.get(Database.cityId) == null){
				if(Game.getClient().isTimeOut()){
					StatusUtils.showTipsType("网络不稳定，请稍后重试");
				}
				System.out.println("载入地图4 连接类型 = " + Game.getClient().getClass().toString());
				Database.cityId = oldCityId;
				Database.mainCityId = oldMainCityId;
				Database.me.y = 300;
				if(XYJScreen.mapFile!=null&&XYJScreen.mapFile.ectype==0){
					Database.me.x = (short)(XYJScreen.mapDrawer.getMapWidth()/2);
					XYJScreen.mapDrawer.fixScreenX();
				}
				((Role)Database.me).targetX=Database.me.x;
				((Role)Database.me).targetY=Database.me.y;
				Database.me.resetPetPosition();
				setVisible(false);
				xyjScreen.setFullComponent(null, false);
				xyjScreen.remove(this);
				return ;
			}
			
			XYJScreen.allNameDrawFrame = 20;
			process=10;
			MapFile mapFile = Database.currMapFile.get(Database.cityId);
			// Each phase adds up to 20 percent in integer steps. With 7 images each step is 20/7 =
			// 2, giving 14, so the fixed values 40, 60 and 80 put the bar back in step. With more
			// than 20 items each step is 0.
			int way = 20;
			Set<Short> newImgSet = this.getMapImageSet(mapFile);
			process = 20;
			//判断老的图片是否还需要
			if(oldMapFile != null){
				Set<Short> oldImgSet = this.getMapImageSet(oldMapFile);
				
					this.num = 0;
					this.maxNum = oldImgSet.size();
				Iterator<Short> iter = oldImgSet.iterator();
				while(iter.hasNext()){
					Short scenaryId = iter.next();
					if(!newImgSet.contains(scenaryId)){
						LImage remImg = Database.imgs.remove(scenaryId);
						if(remImg != null)
							remImg.dispose();
					}
					process += (way/oldImgSet.size());
					num ++;
				}
				
				System.gc();
			}
			process=40;
			this.doing="加载场景图素";
			this.num = 0;
			this.maxNum = newImgSet.size();
			// Foreground entries flagged isCut are evicted even if the new map uses them, and
			// their flag is cleared. The loop below then loads them again from file.
			if(oldMapFile != null){
				for (int i = 0; i < oldMapFile.qianJings.length; i++) {
					if (!oldMapFile.qianJings[i].isCut)
						continue;
					LImage remImg = Database.imgs
							.remove(Short.valueOf(oldMapFile.qianJings[i].id));
					if (remImg != null)
						remImg.dispose();
					oldMapFile.qianJings[i].isCut = false;
				}
			}
			// Only ids missing from the cache are loaded. checkMapPng runs first for each one,
			// before mapres/<id>.png is read.
			Iterator<Short> iter = newImgSet.iterator();
			while(iter.hasNext()){
				Short pngId = iter.next();
				if (Database.imgs.get(pngId) == null) {
					//检查是否有该png文件
					CheckAndDownload.checkMapPng(pngId);
					LImage img = GraphicsUtils.loadImage("mapres/" + pngId + ".png");
					Database.imgs.put(pngId, img);
				}
				process += (way/newImgSet.size());
				num ++;
			}
			process=60;
			//加载怪物动作
			{
				this.doing="加载怪物";
				this.num = 0;
				this.maxNum = 1;
				//加载城镇怪物
				Game.synReq(21, new Object[] { Short.valueOf(Database.cityId) }, false);
				//加载动画
				if(mapFile != null  && mapFile.monsters != null){
					for(int i=0;i<mapFile.monsters.size();i++){
						Short actionId=mapFile.monsters.get(i).ra.actionFileId;
						// Loads actions 0 and 1 from each monster's action file.
						ActionDrawer.loadAction(actionId, new short[]{0,1}, false);
						process += (way/mapFile.monsters.size());
					}
				}
			}
			process=80;
			{
				this.doing="创建场景";
				this.num = 0;
				this.maxNum = 1;
				xyjScreen.init();
			}
			process=90;
			if(xyjScreen.layerGuide!=null){
				xyjScreen.layerGuide.changeTypePosition(mapFile.ectype);
			}
			if(xyjScreen.gatherMoneyNode!=null){
				xyjScreen.gatherMoneyNode.setVisible(mapFile.ectype == 0);
			}
			// Ectype 6 opens the gang map and, unless GangData.isShowMySelf is set, places the
			// player at (1100,300). Any other ectype closes an open gang map layer.
			if (mapFile.ectype != 6
					&& xyjScreen.layerGangMap != null) {
				xyjScreen.layerGangMap.setVisible(false);
				xyjScreen.layerGangMap = null;
			} else if(mapFile.ectype == 6){
				LayerUtils.openLayerGangMap();
				if(!GangData.isShowMySelf){
					Database.me.x=1100;
					Database.me.y=300;
					((Role)Database.me).targetX = 1100;
					((Role)Database.me).targetY = 300;
					if (XYJScreen.mapDrawer != null) {
						XYJScreen.mapDrawer.fixScreenX();
					}
				}
			} else if(mapFile.ectype == 0){
				if(xyjScreen.layerRole!=null)
					xyjScreen.layerRole.setVisible(true);
				if(xyjScreen.kkExp!=null)
					xyjScreen.kkExp.setVisible(true);
				if (xyjScreen.figureStaticNode!=null)
					xyjScreen.figureStaticNode.setVisible(true);
				
			}
			// The final boss layer is created only once per screen, and its creation is paired
			// with command 122.
			if (mapFile.ectype == 4) {
				if (xyjScreen.layerFinalBossEctp == null) {
					xyjScreen.layerFinalBossEctp = new FinalBossEctpLayer(0);
					xyjScreen.add(xyjScreen.layerFinalBossEctp);
					CommandUtils.operate122CMD((byte)0,(byte)0);
				}
			} else if(mapFile.ectype == 7){
				LayerUtils.openLayerBangPaiBoss();
			}
			
			if(xyjScreen.giftNode != null)
				xyjScreen.giftNode.setVisible(mapFile.ectype == 0);
			MapFile mainMapFile = null;
			// Only ectype 0 maps play city music. Elsewhere the main city's role list and the
			// lead, NPC and pet actions are cleared.
			if(mapFile.ectype == 0){
				MusicUtils.playCityMusic();
			}else{
				mainMapFile = Database.currMapFile.get(Database.mainCityId);
				if(mainMapFile != null && mainMapFile.roles != null)
					mainMapFile.roles.clear();
				ActionDrawer.removeLeadAction();
				ActionDrawer.removeNpcAction();
				ActionDrawer.removePetAction();
				MusicUtils.stopCityMusic();
			}
			
			process=100;
			
			// Hiding also unregisters xyjScreen.layerCityLoading through the setVisible override.
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
			xyjScreen.remove(this);
			
			
			//从英雄谱副本返回时重新打开副本选择界面
			if(isHeroGoCity){
				LayerUtils.openLayerHeroEctypeSelect();
		    }
			/**定义没有正在去其他地图中了*/
			Database.isGoCity = false;
			StatusUtils.showDelayLayer(1);
			//执行加载前挂起的任务寻路
			if(Database.findLoadTaskData != null){
				StatusUtils.findPathByTask(Database.findLoadTaskData);
				Database.findLoadTaskData = null;
			}
		}
	}
	
	/**
	 * Collects the ids from all four scenery layers, and the HashSet merges any duplicates. An
	 * exception, such as a null layer array, is swallowed, and the ids gathered so far are
	 * returned.
	 */
	private Set<Short> getMapImageSet(MapFile mapFile){
		Set<Short> imgSet = new HashSet<Short>();
		
		try{
			for (SceneData data : mapFile.qianJings) {
				imgSet.add(data.id);
			}
			for (SceneData data : mapFile.yuanJings) {
				imgSet.add(data.id);
			}
			for (SceneData data : mapFile.jinJings) {
				imgSet.add(data.id);
			}
			for (SceneData data : mapFile.zhongJings) {
				imgSet.add(data.id);
			}
		}catch (Exception e) {
		}
		return imgSet;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Removes the screen's registered loading layer and clears that reference, so a second
		// hide does nothing more.
		if(!visible&&xyjScreen.layerCityLoading!=null){
			xyjScreen.removeComponent(xyjScreen.layerCityLoading);
			xyjScreen.layerCityLoading=null;
			System.gc();//清除所有没有引用的
		}
	}

	
	/**
	 * Disposes the sheet and its slices. After the game name image is disposed,
	 * ImagesPacksack.setLoginImage(26) is called.
	 */
	@Override
	public void dispose() {
		if(imgAll!=null){
			imgAll.dispose();
			imgAll=null;
		}
		
		if(imgBgLeft!=null){
			imgBgLeft.dispose();
			imgBgLeft=null;
		}
		
		if(imgBgCenter!=null){
			imgBgCenter.dispose();
			imgBgCenter=null;
		}
		
		if(imgGreen!=null){
			imgGreen.dispose();
			imgGreen=null;
		}
		
		if(imgGameName!=null){
			imgGameName.dispose();
			imgGameName = null;
			ImagesPacksack.getInstance().setLoginImage(26);
		}
		super.dispose();
	}
}
