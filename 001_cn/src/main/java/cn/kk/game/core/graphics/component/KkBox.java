/*
 * Checkbox-like widget whose look is chosen by the type field. Type 0 shows the frame image with a
 * centred outlined label, and 1 shows the frame with the check image on top. Type 2 shows the
 * label plus a border image on the left edge and a mirrored copy on the right. The three images
 * are fetched from ImagesPacksack in init, and dispose hands the same indices back to it.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 类似checkbox的控件
 */
public class KkBox extends LComponent {

	private LImage borderImg;

	LImage unSelectImg;// 没有被选中时的图片
	LImage selectImg;// 被选中时的图片
	public String label = "铜钱+5000";// 标签文字
	public int type = 0;// 类型：0未选中，1选中，2带边框；默认为未选中

	private LFont font = LFont.getFont(18);
	private LColor color = LColor.white;

	public KkBox(int width, int height) {
		super(0, 0, width, height);
		init();

	}

	/*
	 * 加载图片
	 */
	private void init() {
		borderImg=ImagesPacksack.getInstance().getEctypeImage(4);
		unSelectImg = ImagesPacksack.getInstance().getEctypeImage(5);
		selectImg = ImagesPacksack.getInstance().getEctypeImage(0);
		


	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// Label baseline is the top of a vertically centred line box plus one line height, so
		// height 40 and line height 20 put it at y + 30. The font and colour of g are restored
		// afterwards so later drawing is unaffected. A type outside 0 to 2 draws nothing.
		if (type == 0) {
			g.drawImage(unSelectImg, x, y);
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			g.setColor(color);
			DrawUtils.drawStringStroke(
					g,
					label,
					((getWidth() - font.stringWidth(label)) / 2 + x),
					((getHeight() - font.getLineHeight()) / 2 + y + font
							.getLineHeight()));
			g.setFont(oldFont);
			g.setColor(oldColor);

		} else if (type == 1) {
			g.drawImage(unSelectImg, x, y);
			// The check image sits at a fixed 7,11 inset from the frame's corner.
			g.drawImage(selectImg, x + 7, y + 11);
		} else if (type == 2) {
			g.drawImage(unSelectImg, x, y);
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			g.setColor(color);
			DrawUtils.drawStringStroke(g,label,(getWidth() - font.stringWidth(label)) / 2 + x,
			(getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight());
			
			g.setFont(oldFont);
			g.setColor(oldColor);
			
			g.drawImage(borderImg, x, y-3);
			// Scaling x by -1 flips the border about x = 0, so it spans minus its width to 0.
			// Translating by getWidth() + x then puts its right edge on the box's right edge,
			// mirroring the left border.
			Matrix m = new Matrix();
			m.setScale(-1,1);
			m.postTranslate(getWidth() + x, y-3);
			g.drawImage(borderImg, m);
		}

	}

	@Override
	public String getUIName() {

		return null;
	}

	public LImage getUnSelectImg() {
		return unSelectImg;
	}

	public void setUnSelectImg(LImage unSelectImg) {
		this.unSelectImg = unSelectImg;
	}

	public LImage getSelectImg() {
		return selectImg;
	}

	public void setSelectImg(LImage selectImg) {
		this.selectImg = selectImg;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	
	public LImage getBorderImg() {
		return borderImg;
	}

	public void setBorderImg(LImage borderImg) {
		this.borderImg = borderImg;
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}

	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setEctypeImage(4);
		ImagesPacksack.getInstance().setEctypeImage(5);
		ImagesPacksack.getInstance().setEctypeImage(0);
	}

}
