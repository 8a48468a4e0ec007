/*
 * Shows a loading screen while the arena map (city 1027) is prepared on a background thread, then
 * hands the screen over to the arena fight layer. The constructor cuts the bar images from one
 * sheet and starts the thread. run() fetches the map from the server if it is not cached, loads
 * its background images into Database.imgs, and builds the scene via ArenaFightLayer.fightAction.
 * Meanwhile createUI draws the title, a progress bar sized from process, and a random tip. Both
 * the failure path and the success path end the same way: this layer is removed and
 * layerArenaFight is made full screen.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;
import android.util.Log;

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
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.SceneData;
import cn.kk.xyj.utils.CheckAndDownload;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.PlatformUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <pre>
 * 描述：
 * 		从斗技场切换出来的载入界面
 * </pre>
 */
public class ArenaLoadingLayer extends LLayer implements Runnable{
	
	/**
	 * The key used in Database.currMapFile and in the map download request.
	 */
	private static final short ARENA_CITYID = 1027;
	/**
	 * Holds 0 to 100. It is written by the loading thread and read by drawProcess on the UI side.
	 */
	public  int process;
	private String doing = "读取地图分布";
	private int num = 0;
	private int maxNum = 1;
	public short targetArena = -1;
	public boolean isArena = true;
	private XYJScreen xyjScreen;
	// 背景资源
	private LImage imgAll;
	// 背景左右图片
	private LImage imgBgLeft, imgBgCenter, imgGreen;
	// 游戏名称图片
	private LImage imgGameName;
	// 随机提示信息
	KkLabel label;
	/**
	 * <pre>
	 * 描述：
	 * 		构造器
	 * </pre>
	 */
	public ArenaLoadingLayer(XYJScreen xyjScreen, int width, int height) {
		super(width, height);
		this.xyjScreen = xyjScreen;
		// 加载极其相关的背景图片资源
		imgAll = GraphicsUtils.loadImage("res/logo/logo_loding.png", false);
		// Three pieces are cut from the sheet: a 12×26 left cap at (0,0), a 120×26 centre tile at
		// (12,0), and a 55×16 green fill at (137,5).
		LBitmap bitmap = new LBitmap(imgAll);
		imgBgLeft = bitmap.createBitmap(0, 0, 12, 26);
		imgBgCenter = bitmap.createBitmap(12, 0, 120, 26);
		imgGreen = bitmap.createBitmap(137, 5, 55, 16);
		
		// 加载游戏名称图片
		imgGameName = ImagesPacksack.getInstance().getLoginImage(26);
		
		// 添加随机显示提示内容
		label = new KkLabel(480, 80);
		label.autoCenter = true;
		label.setFont(LFont.getFont(20));
		label.setColor(LColor.white);
		label.setLabel(Database.getRandomTip());
		// Centred horizontally at y=370, below the bar.
		label.setLocation((this.getWidth() - label.getWidth())/2, 370);
		label.setType(1);
		// 开启线程进行处理
		new Thread(this).start();
	}
	/**
	 * <pre>
	 * 描述：
	 * 		返回竞技场的载入图
	 * </pre>
	 * @param xyjScreen
	 * @param width
	 * @param height
	 * @param targetArena
	 * @param isArena
	 */
	public ArenaLoadingLayer(XYJScreen xyjScreen, int width, int height, short targetArena, boolean isArena){
		// The delegated constructor has already started the loading thread before these two fields
		// are assigned.
		this(xyjScreen, width, height);
		// 这种情况对应于战斗返回
		this.targetArena = targetArena;
		this.isArena = isArena;
	}
	/**
	 * <pre>
	 * 描述：
	 * 		启动线程
	 * </pre>
	 */
	public void start(){
		// Each call runs run() on a new thread, in addition to the one the constructor started.
		new Thread(this).start();
	}
	/**
	 * <pre>
	 * 描述：
	 * 		界面渲染
	 * </pre>
	 */
	@Override
	public void createUI(LGraphics g) {
		if(visible){
			try {
				//绘制游戏名称
				drawGameName(g);
				// 绘制载入进度条
				drawLoading(g);
				// 绘制相关帮助内容的介绍
				label.createUI(g);
			} catch (Exception e) {
				// A drawing error is logged, and the frame simply stays partly drawn.
				Log.w("Loading异常", e);
			}
		}
	}
	/**
	 * <pre>
	 * 描述：
	 * 		绘制游戏名称
	 * </pre>
	 * @param g
	 */
	private void drawGameName(LGraphics g){
		if(imgGameName != null){
			// The title is centred on an 800 px width and sits 24 px above the bar top at y=320.
			// On that platform check it is pinned 24 px from the top instead.
			int dx = (800 - imgGameName.getWidth()) / 2;
			int dy = (320 - imgGameName.getHeight()) - 24;
			if(PlatformUtils.is8849g07Platform()){
				dy = 24;
			}
			g.drawImage(imgGameName, dx, dy);
		}
	}
	/**
	 * <pre>
	 * 描述：
	 * 		绘制载入界面
	 * </pre>
	 * @param g
	 */
	private void drawLoading(LGraphics g){
		// 绘制背景
		drawLoadingBg(g);
		// 绘制进度
		drawProcess(g);
	}
	/**
	 * <pre>
	 * 描述：
	 * 		绘制loading背景
	 * </pre>
	 * @param g
	 */
	private void drawLoadingBg(LGraphics g){
		// The bar spans x=138 to 662, which is 524 px wide.
		int dx = 138;
		int dy = 320;
		// 绘制左侧
		g.drawImage(imgBgLeft, dx, dy);
		dx += imgBgLeft.getWidth();
		// 绘制中间
		int dw = 524 - (imgBgLeft.getWidth() * 2);
		int dh = imgBgCenter.getHeight();
		// The tile count is a ceiling. For a 500 px middle (524−2×12) with 120 px tiles, it gives
		// 5 tiles, and the clip trims the last one.
		int len = (dw - 1) / imgBgCenter.getWidth() + 1;
		g.setClip(dx, dy, dw, dh);
		for (int i = 0; i < len; i++) {
			g.drawImage(imgBgCenter, imgBgCenter.getWidth() * i + dx, dy);
		}
		// The clip is reset to the full layer so that later drawing is not cut off.
		g.setClip(0, 0, getWidth(), getHeight());
		// 绘制右侧
		// -------- 镜像特效 ----------
		dx = 662 - imgBgLeft.getWidth();
		Matrix matrix = new Matrix();
		// A transformed copy of the left cap is drawn at 662−12=650, so it closes the bar at its
		// right end.
		matrix = ActionDrawer.dealTransfer(matrix, 4, imgBgLeft.getBitmap());
		matrix.postTranslate(dx, dy);
		g.drawImage(imgBgLeft, matrix);
	}
	/**
	 * <pre>
	 * 描述：
	 * 		绘制进度
	 * </pre>
	 * @param g
	 */
	private void drawProcess(LGraphics g){
		// 居中坐标
		int dx = imgBgLeft.getWidth() + 138;
		// y=325 is 5 px below the bar top, which matches the green fill's 5 px offset in the
		// sheet.
		int dy = 325;
		// 最终需要绘制的总长度
		int dw = 524 - (imgBgLeft.getWidth() * 2);
		// 进行处理得到当前值
		dw = (process * dw) / 100;
		// 每段之间重叠一个像素
		int mW = imgGreen.getWidth() - 1;
		// Tiles step by width−1, so they overlap by 1 px. At process 30, dw=150 and mW=54, giving
		// 3 tiles. At process 0, dw=0 still gives 1 tile, but the zero-width clip hides it.
		int len = (dw - 1) / mW + 1;
		int dh = imgGreen.getHeight();
		g.setClip(dx, dy, dw, dh);
		for (int i = 0; i < len; i++) {
			g.drawImage(imgGreen, (i * mW) + dx, dy);
		}
		// 还原裁剪区域
		g.setClip(0, 0, getWidth(), getHeight());
	}
	/**
	 * <pre>
	 * 描述：
	 * 		线程运行
	 * </pre>
	 */
	@Override
	public void run() {
		//把正要关闭的面板和正要打开的面板压到后台
		//这样即使有对话框 也不会跟在地图换进时一起绘制
		LayerUtils.closeAllLeaveFullScreen();
		// 获取游戏场景数据
		MapFile newMapFile = Database.currMapFile.get(ARENA_CITYID);
		// On a cache miss the map is requested from the server and then looked up again. It fails
		// if either the lookup or the request fails.
		if(newMapFile == null){
			System.out.println("载入地图1 连接类型 = " + Game.getClient().getClass().toString());
			// 说明需要下载
			Content.isEctypeOperateSuccess = CommandUtils.operate12CMD((byte)1, ARENA_CITYID, (byte)1, 0);
			System.out.println("载入地图3 连接类型 = " + Game.getClient().getClass().toString());
			// 再次获取
			newMapFile = Database.currMapFile.get(ARENA_CITYID);
			// On failure it does the same hand-off as on success, with no map loaded.
			if(newMapFile == null || Content.isEctypeOperateSuccess == false){
				// 关闭自己
				this.setVisible(false);
				xyjScreen.remove(this);
				xyjScreen.setFullComponent(xyjScreen.layerArenaFight, true);
				xyjScreen.arenaLoadingLayer = null;
				return;
			}
		}
		// Progress is staged: 30 after the map file, up to +40 spread over the images, then 70,
		// then 100. With 3 images, each adds 40/3=13, so 69, and then it jumps to 70. With more
		// than 40 images, each step is 0.
		process = 30;
		// 开始下载所需画面
		// 首先获取到新地图的所有背景大图
		Set<Short> imageSet = getMapImageSet(newMapFile);
		System.out.println("载入地图4 连接类型 = " + Game.getClient().getClass().toString());
		doing = "加载场景图素";
		num = 0;
		maxNum = imageSet.size();
		// 获取原先地图
		MapFile oldMapFile = Database.currMapFile.get(Database.cityId);
		Iterator<Short> iter = imageSet.iterator();
		while(iter.hasNext()){
			Short pngId = iter.next();
			// 释放原地图被裁剪过的前景图片
			for (int i = 0; i < oldMapFile.qianJings.length; i++) {
				if(oldMapFile.qianJings[i].isCut){
					LImage bmp = Database.imgs.remove(oldMapFile.qianJings[i].id);
					if (bmp!=null) {
						bmp.dispose();
					}
					oldMapFile.qianJings[i].isCut = false;
					CheckAndDownload.checkMapPng(pngId);
					LImage img = GraphicsUtils.loadImage("mapres/"+ pngId + ".png");
					Database.imgs.put(pngId, img);
				}
			}
			// An image is downloaded and loaded only when it is not already cached, so images
			// shared with the old map are reused.
			if(Database.imgs.get(pngId) == null){
				// 从服务器中下载
				CheckAndDownload.checkMapPng(pngId);
				LImage img = GraphicsUtils.loadImage("mapres/"+ pngId + ".png");
				// 放进库中
				Database.imgs.put(pngId, img);
			}
			
			process += 40 / imageSet.size();
			num++;
		}
		
		process = 70;
		doing = "创建场景";
		num = 0;
		maxNum = 1;
		// The scene is built on the shared static fightAction that ArenaFightLayer draws.
		ArenaFightLayer.fightAction.loadArenaLayer(newMapFile);
		process = 100;
		// The overridden setVisible(false) also removes this layer from the screen before
		// full-screen mode passes to layerArenaFight.
		this.setVisible(false);
		xyjScreen.remove(this);
		xyjScreen.setFullComponent(xyjScreen.layerArenaFight, true);
		// 置为空
		xyjScreen.arenaLoadingLayer = null;
	}
	/**
	 * <pre>
	 * 描述：
	 * 		获取到所有的地图图片资源
	 * </pre>
	 */
	private Set<Short> getMapImageSet(MapFile mapFile) {
		// The result is the union of the three background layer ids, with duplicates merged by the
		// set. Any exception is swallowed and returns what was collected so far. An empty set
		// skips the load loop in run, so 40/size is never evaluated.
		Set<Short> imageSet = new HashSet<Short>();
		try {
			for (SceneData data : mapFile.yuanJings) {
				imageSet.add(data.id);
			}
			for (SceneData data : mapFile.jinJings) {
				imageSet.add(data.id);
			}
			for (SceneData data : mapFile.zhongJings) {
				imageSet.add(data.id);
			}
		} catch (Exception e) {
		}
		return imageSet;
	}
	/**
	 * <pre>
	 * 描述：
	 * 		释放掉所有的图片资源
	 * </pre>
	 */
	@Override
	public void dispose(){
		// Each image is disposed and then nulled, so a repeated call does nothing to it.
		if(imgAll != null){
			imgAll.dispose();
			imgAll = null;
		}
		if(imgBgLeft != null){
			imgBgLeft.dispose();
			imgBgLeft = null;
		}
		if(imgBgCenter != null){
			imgBgCenter.dispose();
			imgBgCenter = null;
		}
		if(imgGreen != null){
			imgGreen.dispose();
			imgGreen = null;
		}
		if(imgGameName != null){
			imgGameName.dispose();
			imgGameName = null;
			// After disposing, the title image slot is passed back to ImagesPacksack through
			// setLoginImage(26).
			ImagesPacksack.getInstance().setLoginImage(26);
		}
		super.dispose();
	}
	/**
	 * <pre>
	 * 描述：
	 * 		是否可见参数设置
	 * </pre>
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding removes the screen's arenaLoadingLayer component and nulls that field.
		if (visible == false && xyjScreen.arenaLoadingLayer != null) {
			xyjScreen.removeComponent(xyjScreen.arenaLoadingLayer);
			xyjScreen.arenaLoadingLayer = null;
		}
	}
}
