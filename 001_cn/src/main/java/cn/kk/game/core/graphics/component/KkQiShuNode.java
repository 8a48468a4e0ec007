/*
 * Draws one skill entry: a background, an icon chosen by the data id (0 to 10), a level-up effect
 * when requested, the name and level labels, and an arrow. The arrow bobs up and down while the
 * skill can be upgraded. The background loads when the class loads, and the icon and arrow images
 * are static and cut once from packed images 51 and 49. getClickType splits a tap into
 * show-details (left two-thirds) or upgrade (right third).
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.QiShuData;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkQiShuNode extends LComponent {
	public static LImage bgImg;
	
	public static LImage[] qiShuImages;
	/**
	 * These named fields refer to the same images as qiShuImages; createUI picks icons only by
	 * array index.
	 */
	public static LImage imgWuGong, imgWuFang, imgJueGong, imgJueFang, imgFaGong, imgFaFang, imgTianGang, imgDizhi,
		imgFengShi, imgHouZai, imgXueShang;
	
	/**
	 * Display names indexed by dataQishu.id, 11 entries to match the 11 icons.
	 */
	public static String[] qiShuDetails = {"金戈铁马", "金刚不坏", "浩源精气", "虎啸龙腾", "无尘无欲",
		"灵动天决", "宁静止水", "天罡阵", "地支阵", "峰矢阵", "厚载阵"};
	
	public KkLabel nameLabel;
	public KkLabel levelLabel;	
	
	/**
	 * Bob counter: with frame 10, count 10 to 6 draws the arrow raised, 5 to 1 lowered, and 0 at
	 * rest before resetting, which makes an 11-draw cycle.
	 */
	public int count = 10; 
	public int frame = 10;
	
	public int offsetX = 2;
	/**
	 * Bob distance in pixels; createUI reads it as this.offsetY, since the parameter of the same
	 * name hides it.
	 */
	public int offsetY = 2;
	
	public static LImage arrowCanClick, arrowCantClick;
	
	public QiShuData dataQishu;
	
	/**
	 * Set from outside through the setter; createUI plays the effect and clears the flag once
	 * ActionDrawer reports it has finished.
	 */
	protected boolean isNeedDrawSuccess = false;
	
	static{
		// Runs when the class loads, before any constructor, which needs the image for its width
		// and height.
		bgImg = ImagesPacksack.getInstance().getImage(50); 
	}
	
	public KkQiShuNode(){
		super(0, 0, bgImg.getWidth(), bgImg.getHeight());
		init();
	}
	
	private void init(){
		nameLabel = new KkLabel("", 88, 25);
		nameLabel.drawStroke = true;
		LFont font = LFont.getFont(20);
		nameLabel.setFont(font);
		nameLabel.setColor(LColor.buttonColor);
		
		levelLabel = new KkLabel("", 88, 20);
		levelLabel.drawStroke = true;
		font = LFont.getFont(16);
		levelLabel.setFont(font);
		levelLabel.setColor(LColor.white);
		
		// Image 51 is cut into eleven 56x52 icons side by side; the array index is the id that
		// createUI uses.
		if(qiShuImages == null){
			qiShuImages = new LImage[11];
			LImage tmpImg = ImagesPacksack.getInstance().getImage(51); 
			int index = 0;
			LBitmap tmpBitmap = new LBitmap(tmpImg);
			qiShuImages[index++] = imgWuGong = tmpBitmap.createBitmap(0 , 0, 56, 52);
			qiShuImages[index++] = imgWuFang = tmpBitmap.createBitmap(56, 0, 56, 52);
			qiShuImages[index++] = imgXueShang = tmpBitmap.createBitmap(56 * 2 , 0, 56, 52);
			qiShuImages[index++] = imgJueGong = tmpBitmap.createBitmap(56 * 3, 0, 56, 52);
			qiShuImages[index++] = imgJueFang = tmpBitmap.createBitmap(56 * 4, 0, 56, 52);
			qiShuImages[index++] = imgFaGong = tmpBitmap.createBitmap(56 * 5 , 0, 56, 52);
			qiShuImages[index++] = imgFaFang = tmpBitmap.createBitmap(56 * 6, 0, 56, 52);
			qiShuImages[index++] = imgTianGang = tmpBitmap.createBitmap(56 * 7, 0, 56, 52);
			qiShuImages[index++] = imgDizhi = tmpBitmap.createBitmap(56 * 8, 0, 56, 52);
			qiShuImages[index++] = imgFengShi = tmpBitmap.createBitmap(56 * 9, 0, 56, 52);
			qiShuImages[index++] = imgHouZai = tmpBitmap.createBitmap(56 * 10, 0, 56, 52);
			
			ImagesPacksack.getInstance().setImage(51, null);
		}
		
		// Both arrows are rebuilt if either is missing; image 49 holds the active and inactive
		// arrows as 37x52 columns.
		if(StatusUtils.isOneNull(arrowCanClick, arrowCantClick)){
			StatusUtils.setAllNull(arrowCanClick, arrowCantClick);
			LImage tmpImg = ImagesPacksack.getInstance().getImage(49); 
			
			LBitmap tmpBitmap = new LBitmap(tmpImg);
			
			arrowCanClick = tmpBitmap.createBitmap(0, 0, 37, 52);
			arrowCantClick = tmpBitmap.createBitmap(37, 0, 37, 52);
			
			ImagesPacksack.getInstance().setImage(49, null);
		}
	}

	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent drawComponent, LImage[] btnImg) {
		// The id indexes both the icon array and the name array, so ids outside 0 to 10 draw
		// nothing.
		if(!visible || dataQishu == null || dataQishu.id < 0 || dataQishu.id >= 11){
			return;
		}
		//背景
		g.drawImage(bgImg, offsetX, offsetY);
		// 图标
		g.drawImage(qiShuImages[dataQishu.id], 6 + offsetX, 4 + offsetY);
		
		if(isNeedDrawSuccess){
			// The effect is centered on the icon, which is drawn at (6, 4); for a 56x52 icon the
			// center is (34, 30) from the entry origin.
			boolean isOver = ActionDrawer.drawAction(g, XYJScreen.equipLevelUp, 
					(6 + qiShuImages[dataQishu.id].getWidth() / 2 + offsetX), (4 + qiShuImages[dataQishu.id].getHeight() / 2 + offsetY), 
					false, false, true);
			if (isOver) {
				isNeedDrawSuccess = false;
			}
		}
		
		// The name is drawn at x 66, level with the icon; its y adds the font's line height to the
		// top offset.
		nameLabel.createUI(g, 66 + offsetX,  
				8 + offsetY + nameLabel.getFont().getLineHeight(), drawComponent, 
				btnImg, qiShuDetails[dataQishu.id]);
		
		String drawText = "(" + (int)dataQishu.level + "级)";
		// Centers the level text in the 88-pixel label: a 40-pixel text starts at (88-40)/2 + 66 =
		// 90.
		levelLabel.createUI(g, (int)((levelLabel.getWidth() - levelLabel.getFont().stringWidth(drawText)) / 2) + 66 + offsetX,  
				36 + offsetY + levelLabel.getFont().getLineHeight(), drawComponent, 
				btnImg, drawText);
	
		// 可升级时箭头上下跳动
		if (dataQishu.isCanUpdata()) {
			// The bob is shifted by this.offsetY above or below the rest position at y 5.
			LImage drawImg = arrowCanClick;
			if (count > frame / 2) {
				g.drawImage(drawImg, 150 + offsetX, 5 + offsetY - this.offsetY);
				count --;
			} else if (count > 0) {
				g.drawImage(drawImg, 150 + offsetX, 5 + offsetY + this.offsetY);
				count --;
			} else {
				g.drawImage(drawImg, 150 + offsetX, 5 + offsetY);
				count = frame;
			}
		} else {
			LImage drawImg = arrowCantClick;
			g.drawImage(drawImg, 150 + offsetX, 5 + offsetY);
		}
	}

	/**
	 * flag:0:显示详情，1：开始升级
	 */
	public byte getClickType(int x, int y) {
		// Converts to local coordinates; for a width of 180, x below 120 returns 0 and anything
		// else returns 1.
		x -= getX();
		y -= getY();
		
		if(x < 2 * getWidth() / 3){
			return 0;
		}
		return 1;
	}

	@Override
	public String getUIName() {
		return null;
	}

	public QiShuData getDataQishu() {
		return dataQishu;
	}

	public void setDataQishu(QiShuData dataQishu) {
		this.dataQishu = dataQishu;
	}

	public KkLabel getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(KkLabel nameLabel) {
		this.nameLabel = nameLabel;
	}

	public KkLabel getLevelLabel() {
		return levelLabel;
	}

	public void setLevelLabel(KkLabel levelLabel) {
		this.levelLabel = levelLabel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	@Override
	public void dispose() {
		// Frees the shared icons and clears both arrows, which affects every instance; the
		// background is kept.
		qiShuImages = StatusUtils.disposeLImages(qiShuImages);
		StatusUtils.setAllNull(arrowCanClick, arrowCantClick);
		arrowCanClick = null;
		arrowCantClick = null;
		super.dispose();
	}

	public boolean isNeedDrawSuccess() {
		return isNeedDrawSuccess;
	}

	public void setNeedDrawSuccess(boolean isNeedDrawSuccess) {
		this.isNeedDrawSuccess = isNeedDrawSuccess;
	}
}
