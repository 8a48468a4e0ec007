/*
 * Draws one mount item slot in layers: a background, an optional centred foreground, the item
 * icon, an optional selection frame and optional red text. The first constructor sets a foreground
 * image and the second sets an icon id. Both constructors take their size from the background
 * image. offsetX and offsetY move only the icon and the selection frame. The background and
 * foreground stay where they are.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.utils.DrawUtils;

/**
 * 坐骑物品的组件
 * 
 */
public class KkGoodsHorseNode extends LComponent {
	// 背景图
	private LImage imgBg = null;
	private LImage imgfore = null;
	// 选择框
	private LImage imgSelect = null;
	// 显示文字
	private String showStr = null;
	// 显示的物品图标
	public short iconId = -1;
	// 是否画背景与提示框
	public boolean isDrawBg = true;
	// 是否置灰
	public boolean isGray = false;
	// 水平方向的偏移量
	public int offsetX = 0;
	// 竖直方向的偏移量
	public int offsetY = 0;
	// 坐骑数据
	public HorseData dataHorse = null;

	public KkGoodsHorseNode(LImage imgBg, LImage imgfore) {
		super(0, 0, imgBg.getWidth(), imgBg.getHeight());
		this.imgBg = imgBg;
		this.imgfore = imgfore;
		this.elastic = false;
	}

	public KkGoodsHorseNode(LImage imgBg, short icon) {
		super(0, 0, imgBg.getWidth(), imgBg.getHeight());
		this.imgBg = imgBg;
		this.iconId = icon;
		this.elastic = false;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent u, LImage[] ui) {
		// Drawing needs a background, because every centring step uses its width and height.
		if (visible && imgBg != null) {
			if (isDrawBg) {
				g.drawImage(imgBg, x, y);
			}
			// 画前景图片
			if (imgfore != null) {
				g.drawImage(imgfore, x + (imgBg.getWidth() - imgfore.getWidth()) / 2, y
						+ (imgBg.getHeight() - imgfore.getHeight()) / 2);
			}

			// icon
			drawIcon(g, iconId, x + offsetX + (imgBg.getWidth() - 66) / 2, y + offsetY
					+ (imgBg.getHeight() - 61) / 2);

			// 如果已选择
			if (imgSelect != null) {
				// Drawn after the icon so the frame sits on top, centred within the background and
				// shifted by the same offsets.
				g.drawImage(imgSelect, x + offsetX + (imgBg.getWidth() - imgSelect.getWidth()) / 2, y + offsetY
						+ (imgBg.getHeight() - imgSelect.getHeight()) / 2);
			}

			if (showStr != null) {
				// 显示文字
				DrawUtils.drawStringStroke(g, showStr, x, y, LColor.red);
			}
		}
	}

	/**
	 * Ids of 0 or less draw nothing, so the default of -1 means no icon; the gray flag is passed
	 * through to IconDrawer.
	 */
	public void drawIcon(LGraphics g, short id, int x, int y) {
		if (id > 0) {
			// 物品ICON
			IconDrawer.drawIcon(g, id, x, y, isGray);
		}
	}

	/**
	 * Offsets add up across calls, e.g. offset(5, 0) twice gives offsetX 10, until clearOffset
	 * resets them.
	 */
	public void offset(int offsetX, int offsetY) {
		this.offsetX += offsetX;
		this.offsetY += offsetY;
	}

	public void clearOffset() {
		this.offsetX = 0;
		this.offsetY = 0;
	}

	public void setShowStr(String str) {
		this.showStr = str;
	}

	public void setImgSelect(LImage imgSelect) {
		this.imgSelect = imgSelect;
	}

	public void setIconGray(boolean isGray) {
		this.isGray = isGray;
	}

	/**
	 * The int is narrowed to short, so values above 32767 wrap around.
	 */
	public void setIconId(int iconId) {
		this.iconId = (short)iconId;
	}

	public short getIconId() {
		return iconId;
	}

	@Override
	public String getUIName() {
		return null;
	}

	public HorseData getDataHorse() {
		return dataHorse;
	}

	public void setDataHorse(HorseData dataHorse) {
		this.dataHorse = dataHorse;
	}

	public boolean isDrawBg() {
		return isDrawBg;
	}

	public void setDrawBg(boolean isDrawBg) {
		this.isDrawBg = isDrawBg;
	}

}
