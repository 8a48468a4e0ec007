/*
 * Draws a two-column partner table: a header row of two title images with labels, then a 340 px
 * background whose inner area is clipped and filled with one row per partner, shifted by offsetY.
 * The columns split the width 2/5 and 3/5. showType picks the content: type 1 shows
 * "orderIndex.name" and the guWuRate percentage with stroked text and shifted positions, and any
 * other value shows a 1-based row number and the name. The list is replaced through a copy in
 * setListPartners and consumed from the head by removeFirst.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

/**
 * 帮派武将信息ui
 */
public class ShowPartnerNode extends LComponent {
	private KkLabel drawLabel;
	private KkBackground bg; // 大的背景
	public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66); // 标题背景
	public LImage gangListBg = ImagesPacksack.getInstance().getImage(69); // 每行背景

	private int offsetY = 0; // 偏移量

	private ArrayList<Partner> listPartners = new ArrayList<Partner>();

	private byte showType = 0;

	public ShowPartnerNode(int w, int h) {
		super(0, 0, w, h);
		init();
	}

	private void init() {
		bg = new KkBackground(getWidth(), 340, 3);

		drawLabel = new KkLabel(130, 51);
		drawLabel.setFont(LFont.getFont(24));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent _this,
			LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		int startx = 0;
		int starty = 0;
		// Column widths are 2/5 and 3/5 of the node; for example, a 500 px node gives 200 and 300,
		// and the right column starts at x + 200.
		int wTxt = getWidth() * 2 / 5;
		int wlTxt = getWidth() * 3 / 5;
		g.drawImage(titleImgBg, x + (wTxt - titleImgBg.getWidth()) / 2, y); // 标题背景
		drawLabel.drawStroke = false;
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setFont(LFont.getFont(24));
		drawLabel.setWidth(wTxt);
		drawLabel.setHeight(titleImgBg.getHeight());
		drawLabel.createUI(g, x, y, _this, buttonImage, getLeftContent());

		drawLabel.setWidth(wlTxt);
		g.drawImage(titleImgBg, x + wTxt + (wlTxt - titleImgBg.getWidth()) / 2,
				y); // 标题背景
		drawLabel.createUI(g, x + wTxt, y, _this, buttonImage,
				getRightContent());

		// Rows begin 45 px below the header.
		starty += 45;
		bg.createUI(g, x + startx, y + starty, _this, buttonImage);
		if (listPartners != null && listPartners.size() != 0) {
			Rect oldRect = g.getClip();
			int gapy = gangListBg.getHeight(); // 武将行与行之间的间距
			int offset = offsetY; // 偏移量
			drawLabel.setFont(LFont.getFont(18));
			// The clip keeps rows 2 px inside the left and right edges and 5 px inside the top and
			// bottom edges of the background.
			g.clipRect(x + startx + 2, y + starty + 5, bg.getWidth() - 4, bg
					.getHeight() - 10); // 设置需要显示的武将区域
			// 循环遍历获取有效的武将信息
			for (int i = 0; i < listPartners.size(); i++) {
				// A row that lies wholly above the visible area is skipped. The loop stops at the
				// first row that starts below the box bottom, since the later rows would be lower
				// still.
				if (offset + gapy < 0) {
					continue;
				} else if (offset > bg.getHeight()) {
					break;
				}
				// Odd rows get a striped background tiled across the width; the tile count rounds
				// up, so a 500 px box with 120 px tiles needs (499 / 120) + 1 = 5 tiles.
				if (i % 2 == 1) {
					int length = (bg.getWidth() - 1) / gangListBg.getWidth() + 1;
					for (int j = 0; j < length; j += 1) {
						g.drawImage(gangListBg, x + startx + 2
								+ gangListBg.getWidth() * j, y + starty + 5
								+ offset);
					}
				}
				// In type 1 the row moves 21 px down, and the right column moves 40 px further
				// right below. Both shifts are undone after the row so every row starts from the
				// same base.
				if (showType == 1) { // 名次为描边
					drawLabel.drawStroke = true;
					starty += 21;
				} else {
					drawLabel.drawStroke = false;
				}
				drawLabel.setWidth(wTxt);
				drawLabel.setHeight(gangListBg.getHeight());
				drawLabel.createUI(g, x + startx + 2, y + starty + 5 + offset,
						_this, buttonImage, getLeftContent(listPartners.get(i),
								i));
				drawLabel.setWidth(wlTxt);
				if (showType == 1) {
					startx += 40;
				}
				drawLabel.createUI(g, x + startx + 2 + wTxt, y + starty + 5
						+ offset, _this, buttonImage, getRightContent(
						listPartners.get(i), i));

				offset += gapy;
				if (showType == 1) {
					drawLabel.drawStroke = true;
					startx -= 40;
					starty -= 21;
				} else {
					drawLabel.drawStroke = false;
				}
			}
			// The caller's clip is restored so later drawing is not confined to the table area.
			g.setClip(oldRect); // 设置回原先显示域
		}
	}

	public Partner removeFirst() {
		// Returns null when the list is null or empty.
		if (listPartners == null || listPartners.size() == 0) {
			return null;
		}
		return listPartners.remove(0);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public ArrayList<Partner> getListPartners() {
		return listPartners;
	}

	public void setListPartners(ArrayList<Partner> listPartners) {
		// The list is copied, so later changes to the caller's list do not affect what is drawn.
		this.listPartners = GetByCondition.copyList(listPartners);
	}

	public String getLeftContent() {
		if (showType == 1) {
			return "名字";
		} else {
			return "顺序";
		}
	}

	public String getRightContent() {
		if (showType == 1) {
			return "鼓舞";
		} else {
			return "名字";
		}
	}

	public String getLeftContent(Partner partner, int index) {
		if (showType == 1) {
			return partner.orderIndex + "." + partner.name;
		} else {
			// Converts the zero-based index to a 1-based rank, so index 0 shows "1".
			return index + 1 + "";
		}
	}

	public String getRightContent(Partner partner, int index) {
		if (showType == 1) {
			return partner.guWuRate + "%";
		} else {
			return partner.name + "";
		}
	}

	public byte getShowType() {
		return showType;
	}

	public void setShowType(byte showType) {
		this.showType = showType;
	}
}
