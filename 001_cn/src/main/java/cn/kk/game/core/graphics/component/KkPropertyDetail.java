/*
 * Draws one attribute row: a background, the attribute's icon, then a bar showing value against
 * maxValue. The bar is either eight separate slots (role creation) or one continuous bar clipped
 * by width. The bar and icon images are static and shared by every instance. The first constructor
 * cuts them from packed login images 33, 11 and 12, then clears those pack entries. createUI moves
 * value one step toward targetValue on each draw, so setTargetValue animates while setValue jumps
 * at once.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 属性详细
 * 
 */
public class KkPropertyDetail extends LComponent {
	/** 属性类型 */
	public int type = 0;

	/** 属性值 */
	public int value = 0;
	
	/** 目标值 */
	public int targetValue = 0;

	/** 最大值 */
	public int maxValue = 10;
	
	/** 背景*/
	private LImage imgBg = ImagesPacksack.getInstance()
	.getLoginImage(34); 
	
	/** 属性条背景 */
	static public LImage imgPropertyBg;

	/** 属性条色块 */
	static public LImage imgPropertyFore;
	
	/** 属性条背景 */
	static public LImage imgOneBg;

	/** 属性条色块 */
	static public LImage imgOneFore;
	
	/** 力量*/
	static public LImage imgLiLiang;
	
	/** 法术*/
	static public LImage imgFaShu;
	
	/** 绝技*/
	static public LImage imgJueJi;
	
	/** 体质*/
	static public LImage imgTiZhi;
	
	/** 属性条固定长度 */
	private static final int PROPERTY_LENGTH = 8;
	
	/**是不是角色生成界面*/
	public boolean isRoleCreate = false;

	/**
	 * The component sits at 0,0 with the given size; init loads the shared images only when some
	 * of them are missing.
	 */
	public KkPropertyDetail(int width, int height) {
		super(0, 0, width, height);
		init();
	}
	
	/**
	 * Maps type 0 to 3 onto the four icons; any other type gives null, which createUI counts as a
	 * zero-width icon.
	 */
	public LImage getImgByType(int type){
		LImage returnImg = null;
		switch (type) {
		case 0:
			returnImg = imgLiLiang;
			break;
		case 1:
			returnImg = imgFaShu;
			break;
		case 2:
			returnImg = imgJueJi;
			break;
		case 3:
			returnImg = imgTiZhi;
			break;
		default:
			break;
		}
		return returnImg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Sets targetValue too, so createUI has nothing to animate; use setTargetValue for the stepped
	 * change.
	 */
	public void setValue(int value) {
		this.value = value;
		this.targetValue = value;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	private void init() {
		// The check covers only the bar and icon images; if any one is null, every static image is
		// cut again and reassigned.
		if(imgPropertyBg == null || imgPropertyFore == null
				|| imgLiLiang == null || imgFaShu == null || imgJueJi == null
				|| imgTiZhi == null){
			//初始化一个装备属性条
			{
				LImage tmpImg = ImagesPacksack.getInstance().getLoginImage(33); 
				int imgW = tmpImg.getWidth();
				int imgH = tmpImg.getHeight();

				LBitmap tmpBitmap = new LBitmap(tmpImg);
				
				// Image 33 is cut in two halves with a 2-pixel seam: for width 40, the fill is x 0
				// to 18 and the empty slot is x 21 to 39.
				imgOneFore = tmpBitmap.createBitmap(0, 0, imgW/2 - 1, imgH);
				imgOneBg = tmpBitmap.createBitmap(imgW/2 + 1, 0, imgW/2 - 1, imgH);


				// The source entry is cleared once its pieces are cut.
				ImagesPacksack.getInstance().setLoginImage(33, null);
			}
			//初始化一个装备属性条
			{
				LImage tmpImg = ImagesPacksack.getInstance().getLoginImage(11); 

				LBitmap tmpBitmap = new LBitmap(tmpImg);
				// Image 11 holds a 166x15 empty bar, then 15x15 left and center pieces at x 166
				// and 181; these are tiled into a fill bar the same size as the empty bar and then
				// freed.
				imgPropertyBg = tmpBitmap.createBitmap(0, 0, 166, 15);
				LImage tmpBgLeft = tmpBitmap.createBitmap(166, 0, 15, 15);
				LImage tmpBgCenter = tmpBitmap.createBitmap(181, 0, 15, 15);
				imgPropertyFore = LBitmap.tileImgLastVariant(imgPropertyBg.getWidth(),
						imgPropertyBg.getHeight(), tmpBgLeft, tmpBgCenter);
				
				tmpBgLeft.dispose();
				tmpBgCenter.dispose();
				
				ImagesPacksack.getInstance().setLoginImage(11, null);
			}
			//属性图标
			{
				LImage tmpImg = ImagesPacksack.getInstance().getLoginImage(12); 
				// Image 12 holds the icons in 41-pixel columns, in the same order that
				// getImgByType uses for types 0 to 3.
				int gapWidth = 41;
				int index = 0;
				
				LBitmap tmpBitmap = new LBitmap(tmpImg);
				
				imgLiLiang = tmpBitmap.createBitmap(0, 0, gapWidth, tmpImg.getHeight());
				index++;
				
				imgFaShu = tmpBitmap.createBitmap(gapWidth * index, 0, gapWidth, tmpImg.getHeight());
				index++;
				
				imgJueJi = tmpBitmap.createBitmap(gapWidth * index, 0, gapWidth, tmpImg.getHeight());
				index++;
				
				imgTiZhi = tmpBitmap.createBitmap(gapWidth * index, 0, gapWidth, tmpImg.getHeight());
				index++;
				
				ImagesPacksack.getInstance().setLoginImage(12, null);
			}
		}
	}

	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent drawComponent, LImage[] btnImg) {
		if (visible) {
			// One step per frame: with value 3 and target 6, the next three draws show 4, 5, then
			// 6.
			if (targetValue != value) {
				value += (targetValue > value ? 1 : -1);
			}
			
			// 背景
			g.drawImage(imgBg, offsetX, offsetY - 10);
			
			LImage tmpTypeImg = getImgByType(type);
			g.drawImage(tmpTypeImg, offsetX, offsetY);
			
			// The bar starts 1 pixel to the right of the icon.
			int gapWidth = (tmpTypeImg == null ? 0 : tmpTypeImg.getWidth());
			int gapX = 19;
			// Role-creation mode: eight slots 19 pixels apart, with the first value slots filled;
			// value 3 fills slots 0 to 2, and values of 8 or more fill all of them.
			if(isRoleCreate){
				if(imgOneBg == null || imgOneFore == null){
					return;
				}
				for (int c = 0; c < PROPERTY_LENGTH; c++) {
					g.drawImage(imgOneBg, 1 + offsetX + gapWidth + c * gapX, offsetY);
					if (c < value) {
						g.drawImage(imgOneFore, 1 + offsetX + gapWidth + c * gapX, offsetY);
					}
				}
			}else{
				// 属性条
				g.drawImage(imgPropertyBg, offsetX + 1 + gapWidth, offsetY);
				// Draws the fill at 166*value/maxValue pixels wide, multiplying first so small
				// ratios survive integer division: value 5 with max 10 gives 83. A maxValue of 0
				// throws on the integer division.
				g.drawImage(imgPropertyFore, offsetX + 1 + gapWidth, offsetY,
						imgPropertyFore.getWidth() * value / maxValue, imgPropertyFore.getHeight());
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	/**
	 * Frees the shared static images, which affects every instance; nulling them makes the next
	 * constructor's init rebuild them.
	 */
	public void dispose(){
		super.dispose();
		if (imgPropertyBg != null) {
			imgPropertyBg.dispose();
			imgPropertyBg = null;
		}
		if (imgPropertyFore != null) {
			imgPropertyFore.dispose();
			imgPropertyFore = null;
		}
		if (imgLiLiang != null) {
			imgLiLiang.dispose();
			imgLiLiang = null;
		}
		if (imgFaShu != null) {
			imgFaShu.dispose();
			imgFaShu = null;
		}
		if (imgJueJi != null) {
			imgJueJi.dispose();
			imgJueJi = null;
		}
		if (imgTiZhi != null) {
			imgTiZhi.dispose();
			imgTiZhi = null;
		}
	}

	public void setTargetValue(int value) {
		this.targetValue = value;
	}

}
