/*
 * Runs the same eight-stage scroll, but its rows are pet practice attributes drawn from cells of a
 * shared image strip, and the row state belongs to each instance. init cuts the strip into
 * xiuLianImages once and seeds 12 random rows. setLastData or setLastIndex moves the shown result
 * to currentData and sets a new one. startRandom then builds the rows as previous result, 21
 * random attributes, new result. When the stages end, the practice layer is asked once to show the
 * result and lastData is drawn with its name; the lock badge is drawn in both states.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.RoleData;
import cn.kk.xyj.layer.PetPracticeLayer;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.Random;

/****************************************************
 * 宠物修炼属性随机到的节点
 ***************************************************/
public class KkRandomPetAttribNode extends LComponent {

	/** 定义不同层随机速度 */
	public Speed mySpeed[] = new Speed[8];
	/** 自定义对象集合 */
	public ArrayList<RoleData> showPrtner = new ArrayList<RoleData>();
	/** 属性名字和图标下标数据 */
	public static String[] randomNames = {"生命", "物防", "绝防", "法防", "彩蛋"};
	/**
	 * Indices into xiuLianImages, parallel to randomNames.
	 */
	public static short[]  randomIcons = {   2,      0,     4,      6,   8};
	
	public KkNameLabelNode nameLabel;
	/** 背景 */
	public LImage imgBg = ImagesPacksack.getInstance().getEctypeImage(33);
	public LImage roleImgbg = ImagesPacksack.getInstance().getEctypeImage(27);
	
	/** 显示锁类型的图 */
	public LImage lockImg = ImagesPacksack.getInstance().getImage(147);
	/** 当前速度阶段下标 */
	public int showIndex = Integer.MAX_VALUE;
	/** 显示的执行次数统计 */
	public int refreshCount = 0;
	/** 显示数据位置偏移量 */
	public int offsetY = 0;
	/** 每一行数据偏移量 */
	public int perGap = 68;
	
	public boolean isReady = true;
	/** 是否已处理修炼结果的显示 */
	public boolean isDealWidth = true;
	public PetPracticeLayer layerPetPractice;

	/**
	 * Result shown at rest and appended as the final row by startRandom.
	 */
	public  RoleData lastData;
	public RoleData currentData;
	
	public boolean isLock = false;/*是否将会被锁定*/
	
	/** 随机出来显示的图标 */
	public static LImage[] xiuLianImages;
	/**
	 * Needs xiuLianImages built by init. An index outside the table falls back to cell 2, so index
	 * 11 gives cell 2.
	 */
	public LImage getShowImage(int index) {
		if (index >= 0 && index < xiuLianImages.length) {
			return xiuLianImages[index];
		}
		return xiuLianImages[2];
	}
	
	/**
	 * The index picks the strip cell for showImage; scrolling rows pass an empty name.
	 */
	public RoleData getRoleData(String nickname, int index){
		RoleData data = new RoleData();
		data.nickname = nickname;
		data.showImage = getShowImage(index);
		return data;
	}
	
	public KkRandomPetAttribNode(int w, int h, PetPracticeLayer layerPetPractice) {
		super(0, 0, w, h);
		this.layerPetPractice = layerPetPractice;
		init();
	}
	
	/**
	 * Each stage lasts playCount + 1 frames at oneStep px per frame.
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
	
	/**
	 * Named handles to the strip cells, assigned in init in the same order as xiuLianImages.
	 */
	public static LImage imgWuGong;
	public static LImage imgWuFang;
	public static LImage imgXueShang;
	public static LImage imgJueGong;
	public static LImage imgJueFang;
	public static LImage imgFaGong;
	public static LImage imgFaFang;
	public static LImage imgTianGang;
	public static LImage imgDizhi;
	public static LImage imgFengShi;
	public static LImage imgHouZai;
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiTarget,
			LImage[] src) {
		if (!visible) return;
		
		g.drawImage(imgBg, x, y);
		
		// showIndex 0–7 scrolls. Integer.MAX_VALUE before the first draw, and 8 after the last
		// stage, both rest.
		if (showIndex < mySpeed.length && showIndex >= 0) {
			offsetY -= mySpeed[showIndex].oneStep;
			
			refreshCount ++;
			
			if (refreshCount > mySpeed[showIndex].playCount) {
				showIndex ++;
				refreshCount = 0;
			}
			
			Rect rect = g.getClip();
			try {
				g.clipRect(getScreenX(), getScreenY() + 3, getWidth(), getHeight() - 6);
				
				synchronized (showPrtner) {
					for (int i = 0; i < showPrtner.size(); i++) {
						// A row is drawn only when its 61 px extent overlaps the band inset 3 px
						// at top and bottom.
						if (perGap * i + 53 + 8 + offsetY >= 3 && perGap * i + offsetY <=  getHeight() - 3) {
							drawImage(g, showPrtner.get(i), (imgBg.getWidth() - 66) / 2 + x, perGap * i + y + offsetY);
						}
					}
				}
			}catch (Exception e) {
			}
			
			g.setClip(rect);
			
		}else{
			isReady = true;
			//处理修炼结果显示
			if (!isDealWidth && layerPetPractice != null) {
				layerPetPractice.showTavernGains();
				isDealWidth = true;
			}
			if (lastData != null) {
				drawImage(g, lastData, (imgBg.getWidth() - 66) / 2 + x, y + 9);
				nameLabel.setLabel(lastData.nickname);
				nameLabel.createUI(g, x, y + 75, uiTarget, src);
			}
		}
		
		// Drawn after either branch, so the lock shows during and after scrolling, at the
		// bottom-right corner 20 px above the bottom edge.
		if (isLock) {
			g.drawImage(lockImg, imgBg.getWidth() + x - lockImg.getWidth(), imgBg.getHeight() + y - lockImg.getHeight() - 20);
		}
		
	}
	
	public void drawImage(LGraphics g, RoleData data, int x, int y){
		// Rows without a showImage are skipped, frame included.
		if (data.showImage != null) {
			g.drawImage(roleImgbg, x - 2, y - 2);
			// Centres the cell inside the frame and shifts it 3 px up-left, while the frame itself
			// sits 2 px up-left.
			g.drawImage(data.showImage, (roleImgbg.getWidth() - data.showImage.getWidth()) / 2 + x - 3, (roleImgbg.getHeight() - data.showImage.getHeight()) / 2 + y - 3);
		}
	}
	
	private void init(){
		elastic = true;
		nameLabel = new KkNameLabelNode("", getWidth(), 21);
		nameLabel.setFont(LFont.getFont(18));
		
		int speedIndex = 0;
		mySpeed[speedIndex++] = new Speed(10, 50);
		mySpeed[speedIndex++] = new Speed(8, 40);
		mySpeed[speedIndex++] = new Speed(8, 30);
		mySpeed[speedIndex++] = new Speed(7, 20);
		mySpeed[speedIndex++] = new Speed(4, 16);
		mySpeed[speedIndex++] = new Speed(3, 10);
		mySpeed[speedIndex++] = new Speed(3, 4);
		mySpeed[speedIndex++] = new Speed(3, 2);
		
		// The cell table is static; init cuts the strip only while the table is null.
		if (xiuLianImages == null) {
			xiuLianImages = new LImage[11];
			LImage img = ImagesPacksack.getInstance().getImage(51);
			LBitmap bmp = new LBitmap(img);
			int index = 0;
			// Cell k spans x = 56k to 56k + 55 and is 52 px tall, so cell 10 starts at 560 and
			// image 51 must be at least 616 px wide.
			xiuLianImages[index++] = imgWuGong = bmp.createBitmap(0, 0, 56, 52);
			xiuLianImages[index++] = imgWuFang = bmp.createBitmap(56, 0, 56, 52);
			xiuLianImages[index++] = imgXueShang = bmp.createBitmap(112, 0, 56, 52);
			xiuLianImages[index++] = imgJueGong = bmp.createBitmap(168, 0, 56, 52);
			xiuLianImages[index++] = imgJueFang = bmp.createBitmap(224, 0, 56, 52);
			xiuLianImages[index++] = imgFaGong = bmp.createBitmap(280, 0, 56, 52);
			xiuLianImages[index++] = imgFaFang = bmp.createBitmap(336, 0, 56, 52);
			xiuLianImages[index++] = imgTianGang = bmp.createBitmap(392, 0, 56, 52);
			xiuLianImages[index++] = imgDizhi = bmp.createBitmap(448, 0, 56, 52);
			xiuLianImages[index++] = imgFengShi = bmp.createBitmap(504, 0, 56, 52);
			xiuLianImages[index++] = imgHouZai = bmp.createBitmap(560, 0, 56, 52);
			// Drops the strip from ImagesPacksack once the cells are cut.
			ImagesPacksack.getInstance().setImage(51, null);
		}
		// Seeds 12 random rows so lastData exists before any draw.
		for (int j = 0; j < 12; j++) {
			int index = new Random().nextInt(randomNames.length);
			showPrtner.add(getRoleData(randomNames[index], randomIcons[index]));
		}
		lastData = showPrtner.get(showPrtner.size() - 1);
	}
	
	public void startRandom(){
		isReady = false;
		isDealWidth = false;
		// Only currentData is required. With the five-entry randomIcons, step is 0–3 and index
		// stays 0–4.
		if (currentData != null) {
			synchronized (showPrtner) {
				showPrtner.clear();
				showPrtner.add(currentData);
				short[] myIndex = randomIcons;
				int index = new Random().nextInt(myIndex.length);
				for (int i = 0; i < 21; i++) {
					// The Short cast boxes the short, which is unboxed and widened again for the
					// int parameter.
					showPrtner.add(getRoleData("", (Short) myIndex[index]));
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
	 * Call before startRandom so the scroll runs from the old result to the new one.
	 */
	public void setLastData(RoleData lastData) {
		currentData = this.lastData;
		this.lastData = lastData;
	}
	
	/**
	 * Indices outside 0–4 are ignored and leave both results unchanged.
	 */
	public void setLastIndex(int index) {
		if (index < 0 || index >= randomIcons.length) return;
		currentData = this.lastData;
		this.lastData = this.getRoleData(randomNames[index], (int) randomIcons[index]);
	}

	/**
	 * Edits lastData in place with no bounds check, so index must be 0–4. If lastData is already
	 * the final row, that row changes too, and currentData is not moved.
	 */
	public void changeLastData(int index){
		lastData.nickname = randomNames[index];
		lastData.showImage = this.getShowImage(randomIcons[index]);
	}
	
	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public PetPracticeLayer getLayerGaming() {
		return layerPetPractice;
	}

	public void setLayerGaming(PetPracticeLayer layerPetPractice) {
		this.layerPetPractice = layerPetPractice;
	}
	
	@Override
	public void dispose() {		
		super.dispose();
		ImagesPacksack.getInstance().setEctypeImage(33);
		ImagesPacksack.getInstance().setEctypeImage(27);
		// Stores what disposeLImages returns in the shared table; a later init cuts again only if
		// that is null.
		xiuLianImages = StatusUtils.disposeLImages(xiuLianImages);
		super.dispose();
	}
}
