/*
 * Runs a slot-machine style upward scroll of role icons for a tavern draw, then rests on the drawn
 * role and its name. setLastData stores the new result and moves the previous one to currentData.
 * startRandom then rebuilds the row list and resets the stage counters. Each createUI frame
 * scrolls the rows by the current stage's step until all eight stages end, then tells the tavern
 * layer once to show its gains. The row list, the speed table and lastData are static, so every
 * instance shares them.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.RoleData;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.Random;

/****************************************************
 * 酒馆随机到伙伴的动画节点
 ***************************************************/
public class KkRandomGetRoleNode extends LComponent {

	/** 定义不同层随机速度 */
	public static Speed mySpeed[] = new Speed[8];
	/** 自定义对象集合 */
	public static ArrayList<RoleData> showPrtner = new ArrayList<RoleData>();
	/** 伙伴名字和icon数据 */
	public static String[] randomNames = {"农夫1", "农夫2", "农夫3", "农夫4",
											"文官1", "文官2", "文官3", "文官4",
											"小孩1", "小孩2", "小孩3", "小孩4",
											"壮汉1", "壮汉2", "壮汉3", "壮汉4",
											"妇人1", "妇人2", "妇人3", "妇人4",
											"士兵1", "士兵2", "士兵3", "士兵4",
											"妖怪1", "妖怪2", "妖怪3", "妖怪4",
											"神仙1", "神仙2", "神仙3", "神仙4"};
	/**
	 * Parallel to randomNames: entry i is the icon drawn for name i.
	 */
	public static short[] randomIcons = {11, 11, 11, 11,
											17, 17, 17, 17,
											117, 117, 117, 117,
											26, 26, 26, 26,
											13, 13, 13, 13,
											115, 115, 115, 115,
											106, 106, 106, 106,
											21, 21, 21, 21};
	
	public KkNameLabelNode nameLabel;
	/** 背景 */
	public LImage imgBg = ImagesPacksack.getInstance().getEctypeImage(33);
	public LImage roleImgbg = ImagesPacksack.getInstance().getEctypeImage(27);
	
	/** 当前速度阶段下标 */
	public int showIndex = Integer.MAX_VALUE;
	/** 显示的执行次数统计 */
	public int refreshCount = 0;
	/** 显示数据位置偏移量 */
	public int offsetY = 0;
	/** 每一行数据偏移量 */
	public int perGap = 68;
	
	/**
	 * Cleared by startRandom and set again by the first frame drawn while no stage is running.
	 */
	public boolean isReady = true;
	/** 是否已处理酒馆收获的显示 */
	public boolean isDealWidth = true;
	public TavernLayer layerTavern;
	
	/**
	 * Result shown at rest and appended as the final row by startRandom.
	 */
	public static RoleData lastData;
	/**
	 * Previous result, placed as the first row so the scroll starts from what was on screen.
	 */
	public RoleData currentData;
	
	public RoleData getRoleData(String nickname, short icon){
		RoleData data = new RoleData();
		data.nickname = nickname;
		data.icon = icon;
		return data;
	}
	
	public KkRandomGetRoleNode(int w, int h) {
		super(0, 0, w, h);
		init();
	}
	
	/**
	 * One scroll stage of oneStep pixels per frame, lasting playCount + 1 frames because the
	 * counter must exceed playCount before the stage advances.
	 */
	class Speed{
		public int playCount;
		public int oneStep;
		public Speed(int playCount, int oneStep){
			this.playCount = playCount;
			this.oneStep = oneStep;
		}
	}
	
	@Override
	public String getUIName() {
		return null;
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiTarget,
			LImage[] src) {
		if (!visible) return;
		
		g.drawImage(imgBg, x, y);
		
		// Stages run while showIndex is 0–7. The initial Integer.MAX_VALUE and the 8 reached after
		// the last stage both go to the resting branch.
		if (showIndex < mySpeed.length && showIndex >= 0) {
			offsetY -= mySpeed[showIndex].oneStep;
			
			refreshCount ++;
			
			// Over the eight stages this scrolls 11×50 + 9×40 + 9×30 + 8×20 + 5×16 + 4×10 + 4×4 +
			// 4×2 = 1484 px. After startRandom, row 22 (lastData, top at 22×68 = 1496) ends 12 px
			// below the top.
			if (refreshCount > mySpeed[showIndex].playCount) {
				showIndex ++;
				refreshCount = 0;
			}
			
			Rect rect = g.getClip();
			try {
				// Clips to the node, inset 3 px at top and bottom; the old clip is restored after
				// the try, because any exception is swallowed.
				g.clipRect(getScreenX(), getScreenY() + 3, getWidth(), getHeight() - 6);
				
				synchronized (showPrtner) {
					for (int i = 0; i < showPrtner.size(); i++) {
						// A row is drawn only if it overlaps that band: its 61 px extent (53 + 8)
						// must reach 3, and its top must not pass height − 3.
						if (perGap * i + 53 + 8 + offsetY >= 3 && perGap * i + offsetY <=  getHeight() - 3) {
							// (background width − 66) / 2 centres a 66 px icon slot horizontally.
							drawIcon(g, showPrtner.get(i).icon, (imgBg.getWidth() - 66) / 2 + x, perGap * i + y + offsetY);
						}
					}
				}
			}catch (Exception e) {
			}
			
			g.setClip(rect);
			
		}else{
			isReady = true;
			//处理酒馆预置物品显示
			if (!isDealWidth && layerTavern != null) {
				layerTavern.showTavernGains();
				isDealWidth = true;
			}
			if (lastData != null) {
				drawIcon(g, lastData.icon, (imgBg.getWidth() - 66) / 2 + x, y + 9);
				nameLabel.setLabel(lastData.nickname);
				nameLabel.createUI(g, x, y + 75, uiTarget, src);
			}
		}
		
	}
	
	public void drawIcon(LGraphics g, short icon, int x, int y){
		// Icons of 0 or below draw nothing, not even the frame.
		if (icon > 0) {
			g.drawImage(roleImgbg, x - 2, y - 2);
			IconDrawer.drawIcon(g, icon, x, y);
		}
	}
	
	private void init(){
		elastic = true;
		nameLabel = new KkNameLabelNode("", getWidth(), 21);
		nameLabel.setFont(LFont.getFont(18));
		
		int speedIndex = 0;
		// mySpeed is static, so each new instance rewrites the same eight entries.
		mySpeed[speedIndex++] = new Speed(10, 50);
		mySpeed[speedIndex++] = new Speed(8, 40);
		mySpeed[speedIndex++] = new Speed(8, 30);
		mySpeed[speedIndex++] = new Speed(7, 20);
		mySpeed[speedIndex++] = new Speed(4, 16);
		mySpeed[speedIndex++] = new Speed(3, 10);
		mySpeed[speedIndex++] = new Speed(3, 4);
		mySpeed[speedIndex++] = new Speed(3, 2);
		
		// Seeds 12 random rows so lastData exists before any draw; the shared list gains 12 rows
		// per instance until startRandom clears it.
		for (int j = 0; j < 12; j++) {
			int index = new Random().nextInt(randomNames.length);
			showPrtner.add(getRoleData(randomNames[index], randomIcons[index]));
		}
		lastData = showPrtner.get(showPrtner.size() - 1);
	}
	
	public void startRandom(){
		isReady = false;
		isDealWidth = false;
		// Without currentData or barData the rows and counters are left as they are. If no stage
		// is running, the next frame then reports the gains at once.
		if (currentData != null && TavernLayer.barData != null) {
			synchronized (showPrtner) {
				showPrtner.clear();
				showPrtner.add(currentData);
				Object[] myIndex = TavernLayer.barData.randomIcons.toArray();
				// barData.randomIcons must hold Short values and at least two entries, since
				// nextInt needs a positive bound.
				int index = new Random().nextInt(myIndex.length);
				for (int i = 0; i < 21; i++) {
					showPrtner.add(getRoleData("", (Short) myIndex[index]));
					// step runs from 0 to length − 2, so the same icon can appear in consecutive
					// rows.
					int step = new Random().nextInt(myIndex.length - 1);
					index = (index + step) % myIndex.length;
				}
				showPrtner.add(lastData);
			}
			showIndex = 0;
			offsetY = 0;
		}
	}

	/**
	 * Call before startRandom: the old static lastData becomes currentData and the argument
	 * becomes the new result.
	 */
	public void setLastData(RoleData lastData) {
		currentData = KkRandomGetRoleNode.lastData;
		KkRandomGetRoleNode.lastData = lastData;
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public TavernLayer getLayerTavern() {
		return layerTavern;
	}

	public void setLayerTavern(TavernLayer layerTavern) {
		this.layerTavern = layerTavern;
	}
	
	@Override
	public void dispose() {		
		super.dispose();
		// Hands back ectype images 33 and 27, the two that the field initializers fetched.
		ImagesPacksack.getInstance().setEctypeImage(33);
		ImagesPacksack.getInstance().setEctypeImage(27);
	}
}
