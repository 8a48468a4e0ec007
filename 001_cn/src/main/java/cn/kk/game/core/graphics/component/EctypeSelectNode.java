/*
 * Draws one dungeon cell at a given position: a background chosen by canEnter, then content chosen
 * by startNumber. A negative value shows a lock; a positive value shows an icon or a two-digit
 * number, the name and up to three stars; zero shows the same but without stars. setData swaps the
 * entry and rebuilds the digit images and label, so one instance can draw many entries in turn.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 副本选择节点
 *
 */
public class EctypeSelectNode extends LComponent {
	/** 背景 */
	public LImage bg;
	/** 数据 */
	public EctypeShowData data;
	/** 其它图片 */
	public LImage imgRole = null, imgLock = null, decadeEctypeNumber, unitEctypeNumber;
	/** 星级组件 */
	public LImage imgStart = null;
	/** 星级间距 */
	public int gapStart = 2;
	/**副本名*/
	public KkLabel ectypeName;

	/**
	 * data may be null. Then the name label starts empty and no digit images are set until
	 * setData.
	 */
	public EctypeSelectNode(int wide, int high, LImage bg, EctypeShowData data) {
		super(0, 0, wide, high);
		this.bg = bg;
		elastic = false;
		this.data = data;
		if (data != null) {
			setImgByNumber(data.getSeriesIndex());// 设置序号图片
			ectypeName = new KkLabel(data.name, wide, 20);
		} else {
			ectypeName = new KkLabel("", wide, 20);
		}
		ectypeName.drawStroke = true;
		ectypeName.setColor(LColor.buttonColor);
		ectypeName.setFont(LFont.getFont(20));
		imgStart = ImagesPacksack.getInstance().getEctypeImage(3);
	}

	/**根据副本序号设置个位和十位数字图片*/
	private void setImgByNumber(int number) {
		// Example: 27 splits into u 7 and s 2. A units digit of 0 uses number image index 10,
		// while 1 to 9 use their own value.
		int u = number % 10;// 个位
		int s = number / 10;// 十位
		switch (u) {
		case 0:// 零
			unitEctypeNumber = ImageInfoUtils.getNumberImgByIndex(10);
			break;
		case 1:// 一
		case 2:// 二
		case 3:// 三
		case 4:// 四
		case 5:// 五
		case 6:// 六
		case 7:// 七
		case 8:// 八
		case 9:// 九
			unitEctypeNumber = ImageInfoUtils.getNumberImgByIndex(u);
			break;
		}
		// A tens digit of 0 clears the tens image, so only one digit is drawn. Values of 100 or
		// more, and negative values, match no case and keep the previous image.
		switch (s) {
		case 0:
			decadeEctypeNumber = null;
			break;
		case 1:// 一十
		case 2:// 二十
		case 3:// 三十
		case 4:// 四十
		case 5:// 五十
		case 6:// 六十
		case 7:// 七十
		case 8:// 八十
		case 9:// 九十
			decadeEctypeNumber = ImageInfoUtils.getNumberImgByIndex(s);
			break;
		}
	}
	
	/**绘制英雄图标*/
	public void drawHeroIcon(LGraphics g,short icon,int x,int y){
		synchronized (EctypeMultiSelectNode.heroIcons) {
			// Draws the icon for data.actionId in a box bg.getWidth() wide and bg.getHeight()-8
			// high.
			IconDrawer.drawIcon(g,data.actionId,x,y,bg.getWidth(),bg.getHeight()-8,1);
			if(!EctypeMultiSelectNode.heroIcons.contains(data.actionId)){
				EctypeMultiSelectNode.heroIcons.add(data.actionId);
			}
		}
	}

	/** 绘制 */
	public void createUI(LGraphics g, int x, int y, LComponent parent, LImage[] images) {
		// Any exception, such as data being null, is caught and its message printed, so this cell
		// simply draws nothing further.
		try {
			if (visible == false)
				return;
			if (data.canEnter) {
				g.drawImage(bg, x, y);
			}else{
				g.drawImage(ImagesPacksack.getInstance().getEctypeImage(60), x, y);
			}
			if (data.startNumber < 0) {// 未开启
				if(imgLock==null){
					imgLock = ImagesPacksack.getInstance().getEctypeImage(8);
				}
				g.drawImage(imgLock, (getWidth() - imgLock.getWidth()) / 2 + x, y);
			} else if (data.startNumber > 0) {// 已开启
				if(data.ectypeType == 2){//如果是英雄副本，则绘制英雄图标
					drawHeroIcon(g,data.actionId,x,y);
					if (imgRole != null) {
						g.drawImage(imgRole, (getWidth() - imgRole.getWidth()) / 2 + x, y);
					}
				}else{
					//通过actionId来进行绘制头像
					if(data.actionId > 0){
						drawHeroIcon(g,data.actionId,x,y);
					}else{
						if (decadeEctypeNumber != null && unitEctypeNumber != null) {
							// The units digit starts exactly where the tens digit ends, and the
							// pair is centred. Example: width 90 with two 20-pixel digits gives
							// x+25 and x+45.
							g.drawImage(decadeEctypeNumber, (getWidth() - (unitEctypeNumber.getWidth() + decadeEctypeNumber.getWidth())) / 2 + x,
									y + 12);
							g.drawImage(unitEctypeNumber, (getWidth() - (unitEctypeNumber.getWidth() - decadeEctypeNumber.getWidth())) / 2 + x,
									y + 12);
						} else if (unitEctypeNumber != null) {
							g.drawImage(unitEctypeNumber, (getWidth() - unitEctypeNumber.getWidth()) / 2 + x, y + 12);
						}
					}
				}
				// Centres the label text horizontally. The vertical position matches the
				// startNumber 0 branch, since 55+3 equals 58.
				int tx = x + (ectypeName.getWidth()-ectypeName.getFont().stringWidth(ectypeName.getLabel()))/2;
				int ty = y + 55 + ectypeName.getFont().getLineHeight()/2 + 3;
				ectypeName.createUI(g,tx,ty,parent,images);
				// Stars are drawn 75 pixels below the cell top, only for entries with a positive
				// startNumber.
				DrawValuation(g, x, y+75);
			} else if (data.startNumber == 0) {
				if(data.ectypeType == 2){//如果是英雄副本，则绘制英雄图标
					drawHeroIcon(g,data.actionId,x,y);
					if (imgRole != null) {
						g.drawImage(imgRole, (getWidth() - imgRole.getWidth()) / 2 + x, y);
					}
				}else{
					//通过actionId来进行绘制头像
					if(data.actionId > 0){
						drawHeroIcon(g,data.actionId,x,y);
					}else{
						if (decadeEctypeNumber != null && unitEctypeNumber != null) {
							g.drawImage(decadeEctypeNumber, (getWidth() - (unitEctypeNumber.getWidth() + decadeEctypeNumber.getWidth())) / 2 + x,
									y + 12);
							g.drawImage(unitEctypeNumber, (getWidth() - (unitEctypeNumber.getWidth() - decadeEctypeNumber.getWidth())) / 2 + x,
									y + 12);
						} else if (unitEctypeNumber != null) {
							g.drawImage(unitEctypeNumber, (getWidth() - unitEctypeNumber.getWidth()) / 2 + x, y + 12);
						}
					}
				}
				ectypeName.createUI(g,x + (ectypeName.getWidth()-ectypeName.getFont().stringWidth(ectypeName.getLabel()))/2,y + 58 + ectypeName.getFont().getLineHeight() / 2, parent,images);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/** 绘制副本星级 */
	public void drawStrart(LGraphics g, int x, int y) {
		// Scales the star to half size, so each drawn star is imgStart.getWidth()/2 wide.
		Matrix mMatrix = new Matrix();
		mMatrix.setScale(0.5f, 0.5f);
		mMatrix.postTranslate(x, y);
		g.drawImage(imgStart, mMatrix, false);
	}

	/**
	 * 绘制副本星级评价
	 */
	public void DrawValuation(LGraphics g, int tx, int ty) {
		// Centres 1 to 3 half-size stars spaced gapStart apart; other values draw none. Example:
		// width 90, star image 40 and gap 2 give three stars at tx+13, tx+35 and tx+57.
		switch (data.startNumber) {
		case 1:// 一星
			drawStrart(g, (getWidth() - imgStart.getWidth() / 2) / 2 + tx, ty);
			break;
		case 2:// 二星
			drawStrart(g, (getWidth() - (imgStart.getWidth() + gapStart)) / 2 + tx, ty);
			drawStrart(g, (getWidth() - (imgStart.getWidth() + gapStart)) / 2 + tx + gapStart + imgStart.getWidth() / 2, ty);
			break;
		case 3:// 三星
			drawStrart(g, (getWidth() - (imgStart.getWidth() * 3 / 2 + gapStart * 2)) / 2 + tx, ty);
			drawStrart(g, (getWidth() - (imgStart.getWidth() * 3 / 2 + gapStart * 2)) / 2 + tx + gapStart + imgStart.getWidth() / 2, ty);
			drawStrart(g, (getWidth() - (imgStart.getWidth() * 3 / 2 + gapStart * 2)) / 2 + tx + gapStart * 2 + imgStart.getWidth(), ty);
			break;
		}
	}
	
	public String getUIName() {
		return null;
	}

	public EctypeShowData getData() {
		return data;
	}

	public void setData(EctypeShowData data) {
		this.data = data;
		// A null argument clears data but keeps the old digit images and name.
		if(data!=null){
			setImgByNumber(data.getSeriesIndex());
			ectypeName.setLabel(data.name);
		}
	}
	
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setEctypeImage(60);
	}

}
