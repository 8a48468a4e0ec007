/*
 * Draws a title plate in three steps. First an optional background image, centred in the
 * component. Then the name, as a centred image or, when there is none, as text through nameLabel.
 * Then two copies of one decoration image, one on each side. The second copy goes through a Matrix
 * built by ActionDrawer.dealTransfer before it is moved into place. isNear chooses whether the
 * decorations sit at the component's edges or close to the name, measured by the width of
 * whichever name form was drawn.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 对图片和文字的布局的修改
 *
 */
public class KkTitleNode extends LComponent {
	/**
	 * 文字
	 */
	public KkLabel nameLabel;
	/**
	 * 背景
	 */
	public LImage bgImg;
	/**
	 * 修饰图片
	 */
	public LImage bedeckImg;

	/**
	 * 名字图片（内容部分）
	 */
	public LImage nameImg;
	/**
	 * 名字（内容部分）
	 */
	public String drawName;
	public boolean isNear=false;//是否是紧靠的  居中，或者挨着边，没有填满
	public KkTitleNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
		// The label spans the whole component and defaults to a size-20 font in buttonColor, while
		// the default decoration is taken from the ectype image pack.
		nameLabel = new KkLabel(this.getWidth(), this.getHeight());
		nameLabel.setFont(LFont.getFont(20));
		nameLabel.setColor(LColor.buttonColor);
		bedeckImg = ImagesPacksack
				.getInstance().getEctypeImage(54);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent ui,
			LImage[] uiImage) {
		if (visible) {
			if (bgImg != null) {
				// The background is skipped when its bitmap is absent, not only when the image
				// itself is null.
				if (bgImg.getBitmap() != null) {
					g.drawImage(bgImg, x + (getWidth() - bgImg.getWidth()) / 2,
							y + (getHeight() - bgImg.getHeight()) / 2);
				}
			}
			// Width of the drawn name, used only by the near layout. It stays 0 when there is
			// neither an image nor non-empty text, which puts both decorations 5 pixels either
			// side of the centre.
			int width=0;
			if (nameImg != null) {
				width=nameImg.getWidth();
				g.drawImage(nameImg, x + (getWidth() - nameImg.getWidth()) / 2,
						y + (getHeight() - nameImg.getHeight()) / 2);
			} else if (drawName != null && drawName.length() > 0) {
				// The text label is drawn from the component origin, while the name image above is
				// centred explicitly.
				nameLabel.createUI(g, x, y, ui, uiImage, drawName);
				width=this.nameLabel.getFont().stringWidth(drawName);
			}
			if (!isNear) {
				// Edge layout: the left copy sits 5 pixels in from the left edge and the right
				// copy ends 5 pixels in from the right edge, both centred vertically.
				g.drawImage(bedeckImg, x + 5, y
						+ (getHeight() - bedeckImg.getHeight()) / 2);
				// 反方向做一下
				Matrix matrixV = new Matrix();
				matrixV = ActionDrawer.dealTransfer(matrixV, 4,
						bedeckImg.getBitmap());
				// postTranslate is applied after the dealTransfer transform, so this offset places
				// the already transformed bitmap.
				matrixV.postTranslate(
						getWidth() + x - 5 - bedeckImg.getWidth(), y
								+ (getHeight() - bedeckImg.getHeight()) / 2);
				g.drawImage(bedeckImg, matrixV);
			}else{
				// Near layout example: a width of 400, a name width of 100, a decoration width of
				// 30 and x 0 put the left copy at 150 - 5 - 30 = 115 and the right copy at 250 + 5
				// = 255, leaving a 5-pixel gap on each side of the name.
				g.drawImage(bedeckImg, x - 5 - bedeckImg.getWidth()+(getWidth() - width)/2, y
						+ (getHeight() - bedeckImg.getHeight()) / 2);
				// 反方向做一下
				Matrix matrixV = new Matrix();
				matrixV = ActionDrawer.dealTransfer(matrixV, 4,
						bedeckImg.getBitmap());
				matrixV.postTranslate(
						(getWidth() + width)/2 + x +5, y
								+ (getHeight() - bedeckImg.getHeight()) / 2);
				g.drawImage(bedeckImg, matrixV);//翻转镜像了
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getBgImg() {
		return bgImg;
	}

	public void setBgImg(LImage bgImg) {
		this.bgImg = bgImg;
	}

	public LImage getBedeckImg() {
		return bedeckImg;
	}

	public void setBedeckImg(LImage bedeckImg) {
		this.bedeckImg = bedeckImg;
	}

	public KkLabel getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(KkLabel nameLabel) {
		this.nameLabel = nameLabel;
	}

	/**
	 * 获取画图片的内容部分
	 * 
	 * @return
	 */
	public LImage getNameImg() {
		return nameImg;
	}

	/**
	 * 设置名字图片
	 * 
	 * @param nameImg
	 */
	public void setNameImg(LImage nameImg) {
		this.nameImg = nameImg;
	}

	/**
	 * 获取图片的文字信息
	 * 
	 * @return
	 */
	public String getDrawCity() {
		// Reads the same drawName field as getDrawName, so the city and name accessors can be used
		// in place of each other.
		return drawName;
	}

	/**
	 * 设置文字
	 * 
	 * @param drawCity
	 */
	public void setDrawCity(String drawCity) {
		this.drawName = drawCity;
	}

	/**
	 * 获取名字的字符串
	 * 
	 * @return
	 */
	public String getDrawName() {
		return drawName;
	}

	/**
	 * 设置名字 字符串
	 * 
	 * @param drawName
	 */
	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public boolean isNear() {
		return isNear;
	}

	public void setNear(boolean isNear) {
		this.isNear = isNear;
	}

}
