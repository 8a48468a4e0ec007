/*
 * An account or password input box: it draws a background image and the current text on a label,
 * centred vertically. In password mode the text goes through GetByCondition.getStart before
 * drawing. That step is skipped while the label colour is gray, and isContentNull also treats a
 * gray colour as empty.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 账号输入节点
 */
public class KkAccountNode extends LComponent {

	/** 明文内容 */
	public String drawText = "";

	/** detail */
	public KkLabel detailLabel;
	public LImage bgImg;
	
	/** 是否为密码框 */
	public boolean isPassword;
	
	/**
	 * 构造
	 */
	public KkAccountNode(LImage img, boolean isPassword) {
		super(0, 0, img.getWidth(), img.getHeight());
		this.isPassword = isPassword;
		init(img);
	}

	/**
	 * 构造
	 */
	public KkAccountNode(boolean isPassword) {
		// Without an image, the size comes from the same login image that init falls back to, so
		// the bounds match the background.
		super(0, 0, ImagesPacksack.getInstance().getLoginImage(4).getWidth(), ImagesPacksack.getInstance()
				.getLoginImage(4).getHeight());
		this.isPassword = isPassword;
		init(null);
	}

	/**
	 * 初始化
	 */
	private void init(LImage img) {
		bgImg = img == null ? ImagesPacksack.getInstance().getLoginImage(4) : img;
		this.elastic = true;
		
		// The label is twice the background width minus 10, and as tall as the background.
		detailLabel = new KkLabel("", bgImg.getWidth()*2-10, bgImg.getHeight());
		detailLabel.drawStroke = true;
		detailLabel.setFont(LFont.getFont(16));
		detailLabel.setLabel("");
		detailLabel.setElastic(true);
	}
	
	/**
	 * 绘制
	 */
	public void createUI(LGraphics g, int xx, int yy, LComponent c, LImage ... image) {
		if (!visible) {
			return;
		}
		g.drawImage(bgImg, xx, yy);
		String tmp;
		// Gray-coloured text is drawn as stored, even in a password box.
		if (isPassword && this.getColor() != LColor.gray) {
			tmp = GetByCondition.getStart(drawText);
		} else {
			tmp = drawText;
		}
		
		// The baseline is yy + lineHeight + (bgHeight - lineHeight) / 2. For example, a 40-pixel
		// background with 20-pixel lines puts it at yy+30. The text is passed after the images.
		detailLabel.createUI(g, xx +5, yy  + detailLabel.getFont().getLineHeight() + (bgImg.getHeight() - detailLabel.getFont().getLineHeight()) / 2, c, image,tmp);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public KkLabel getDetailLabel() {
		return detailLabel;
	}

	public void setDetailLabel(KkLabel detailLabel) {
		this.detailLabel = detailLabel;
	}

	public boolean isPassword() {
		return isPassword;
	}

	public void setPassword(boolean isPassword) {
		this.isPassword = isPassword;
	}

	public String getDrawText() {
		return drawText;
	}

	public void setDrawText(String drawText) {
		this.drawText = drawText;
	}
	/**
	 * The colour is kept only on the label, and it drives both masking and isContentNull.
	 */
	public void setColor(LColor c){
		this.detailLabel.setColor(c);
	}
	
	public LColor getColor(){
		return this.detailLabel.getColor();
	}

	/**
	 * The box counts as empty when the colour is gray, whatever the text, or when the text is null
	 * or zero-length.
	 */
	public boolean isContentNull() {
		return getColor() == LColor.gray 
				|| getDrawText() == null 
				|| getDrawText().length() == 0;
	}
}
