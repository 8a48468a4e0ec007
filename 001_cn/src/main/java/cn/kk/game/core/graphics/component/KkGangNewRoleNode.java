/*
 * Shows one page of the pending entries in GangRoleData.allAskForRoles as a table and turns taps
 * into page requests or accept/reject operations. The table has name, level and combat-power
 * columns plus an accept and a reject button on each row. createUI paints the header captions,
 * then six rows starting at an index derived from askForCurrentPage, then the page indicator.
 * onClick reads the same static page fields. Neither method changes askForCurrentPage itself: each
 * page move goes out through Game.synReq with code 95, the target page and the page size.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class KkGangNewRoleNode extends LComponent{
	/**
	 * Rows per page, used both by the row loop and as the page-size argument sent with every code
	 * 95 request.
	 */
	public static final byte onePageNumber = 6;
	/**
	 * Row height in pixels; click hit-testing uses rects[3].height, which is also 50.
	 */
	private static final int stepY = 50;
	/**
	 * Column boxes relative to a row's origin: three 110-pixel text columns and a 190-pixel button
	 * column at x 330, 520 pixels in all; y is 0 for each.
	 */
	public static RectBox[] rects;
	public static String[] nameDetail;
	static {
		rects = new RectBox[4];
		rects[0] = new RectBox(0, 0, 110, stepY);
		rects[1] = new RectBox(110, 0, 110, stepY);
		rects[2] = new RectBox(220, 0, 110, stepY);
		rects[3] = new RectBox(330, 0, 190, stepY);
		// Header captions, matched to rects by index in createUI.
		nameDetail = new String[] { "名字", "等级", "战力", "功能" };
	}

	public LImage titleImgBg;
	public LImage gangListBg;
	/**
	 * 绶带图标
	 */
	public LImage bedeckImg;
	public LImage nameBg;
	/**
	 * A single label drawn for every header and cell, so each use first resets its font, color,
	 * width and height.
	 */
	public KkLabel drawLabel;
	
	/**
	 * One button instance drawn twice per row, first as accept and then as reject; its text and
	 * location are overwritten before each draw.
	 */
	private KkButton buttonOperate;
	private KkPageIndexNode pageIndex;
	private GangLayer layerGang;
	
	public KkGangNewRoleNode(int width, int height, GangLayer layerGang) {
		super(0, 0, width, height);
		this.titleImgBg = ImagesPacksack.getInstance().getImage(66);
		this.gangListBg = ImagesPacksack.getInstance().getImage(68);
		this.bedeckImg = ImagesPacksack.getInstance().getEctypeImage(54);
		this.nameBg = ImagesPacksack.getInstance().getImage(67);
		this.layerGang = layerGang;
		init();
	}
	
	private void init(){
		elastic = true;
		drawLabel = new KkLabel(130, 51);
		drawLabel.setFont(LFont.getFont(24));
		
		buttonOperate = new KkButton(64, "接受", 2, 1, 71, 418, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		
		pageIndex = new KkPageIndexNode(480, 29);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] kkbuttonImage) {
		if(!visible)
		return;
		
		// Top of the header strip; after the header it grows by the header image height plus a
		// 2-pixel gap to give the first row's y.
		int starty = 16;
		
		drawLabel.setFont(LFont.getFont(24));
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(titleImgBg.getWidth());
		drawLabel.setHeight(titleImgBg.getHeight());
		int startWidth;
		int i;
		for (i = 0; i < nameDetail.length; i++) {
			// Centers the header image in its column, e.g. a 100-pixel image in the 190-pixel
			// column starts (190-100)/2 = 45 pixels in.
			startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
			g.drawImage(titleImgBg, rects[i].x + x + startWidth, y + starty);
			drawLabel.createUI(g, rects[i].x + x + startWidth, y + starty, component, kkbuttonImage, nameDetail[i]);
		}
		
		starty += titleImgBg.getHeight() + 2;
		
		// Absolute list index of the page's first row: page 3 gives (3-1)*6 = 12, so indexes 12 to
		// 17 are drawn, and drawGangInfo skips any past the list end.
		i = (GangRoleData.askForCurrentPage - 1) * onePageNumber;
		for (int step = 0; step < onePageNumber; step++) {
			drawGangInfo(g, x, y + starty + stepY * step, i);
			i += 1;
		}
		
		// The location is set before drawing so the indicator's stored bounds match where it
		// appears on screen.
		pageIndex.setCurrentPage(GangRoleData.askForCurrentPage);
		pageIndex.setMaxPage(GangRoleData.askForMaxPage);
		pageIndex.setLocation(x + 29, y + 345);
		pageIndex.createUI(g, x + 29, y + 345, component, kkbuttonImage);
	}
	
	/**
	 * Draws entry index of allAskForRoles at (x, y); does nothing when the index is past the list
	 * end or the entry is null.
	 */
	public void drawGangInfo(LGraphics g, int x, int y, int index) {
		if(index < GangRoleData.allAskForRoles.size()){
			GangRoleData data = GangRoleData.allAskForRoles.get(index);
			if (data == null) {
				return;
			}
			
			// Clears any pressed state left by the previous row, since every row shares this
			// button.
			buttonOperate.setPressed(false);
			// Even indexes get a stripe tiled across the width, rounded up to whole tiles: a
			// 520-wide node with 100-wide tiles needs 519/100+1 = 6.
			if (index % 2 == 0) {
				int length = (getWidth() - 1) / gangListBg.getWidth() + 1;
				for (int i = 0; i < length; i++) {
					g.drawImage(gangListBg, gangListBg.getWidth() * i + x, y);
				}
			}
			
			drawLabel.setFont(LFont.getFont(16));
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.name);
			drawLabel.createUI(g, x + rects[0].x, y + rects[0].y, null, null);
			
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(rects[1].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.level + "");
			drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);
			
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[2].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.force + "");
			drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);
			
			buttonOperate.setText("接受");
			// The button column is split into two 95-pixel halves; accept is centered in the left
			// half at x + 330 + (95 - buttonWidth)/2 and vertically in the 50-pixel row.
			buttonOperate.setLocation(rects[3].x + x + (rects[3].width / 2 - buttonOperate.getWidth()) / 2, rects[3].y + y + (stepY - buttonOperate.getHeight()) / 2);
			StatusUtils.setPressedStatus(buttonOperate);
			buttonOperate.createUI(g, (int)buttonOperate.getX(), (int)buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());

			buttonOperate.setText("拒绝");
			// Reject uses the same centering offset, shifted 95 pixels right into the second half.
			buttonOperate.setLocation(rects[3].x + x + rects[3].width / 2 + (rects[3].width / 2 - buttonOperate.getWidth()) / 2, rects[3].y + y + (stepY - buttonOperate.getHeight()) / 2);
			StatusUtils.setPressedStatus(buttonOperate);
			buttonOperate.createUI(g, (int)buttonOperate.getX(), (int)buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Handles a tap given relative to this node. Returns the entry under the tap when it lands on
	 * a row outside the button column, and null for page-indicator taps, button taps and empty
	 * space.
	 */
	public GangRoleData onClick(int x, int y) {
		if (StatusUtils.isClick(pageIndex)) {
			int type = pageIndex.onClick();
			switch (type) {
			// Cases 0 to 3 go to the first, previous, next and last page; each returns null when
			// already at that edge and otherwise requests the target page.
			case 0: {
				if (GangRoleData.askForCurrentPage == 1) {
					return null;
				}
				if (GangRoleData.askForCurrentPage > 1) {
					Game.synReq(95, new Object[] { (short)1, onePageNumber });
				}
				break;
			}
			case 1: {
				if (GangRoleData.askForCurrentPage == 1) {
					return null;
				}
				if (GangRoleData.askForCurrentPage > 1) {
					Game.synReq(95, new Object[] { (short)(GangRoleData.askForCurrentPage - 1), onePageNumber });
				}
				break;
			}
			case 2: {
				if (GangRoleData.askForCurrentPage >= GangRoleData.askForMaxPage) {
					return null;
				}
				if (GangRoleData.askForCurrentPage < GangRoleData.askForMaxPage) {
					Game.synReq(95, new Object[] { (short)(GangRoleData.askForCurrentPage + 1), onePageNumber });
				}
				break;
			}
			case 3: {
				if (GangRoleData.askForCurrentPage == GangRoleData.askForMaxPage) {
					return null;
				}
				if (GangRoleData.askForCurrentPage != GangRoleData.askForMaxPage) {
					Game.synReq(95, new Object[] { GangRoleData.askForMaxPage, onePageNumber });
				}
				break;
			}
			// Case 4 opens a numeric prompt prefilled with the current page; text that fails
			// Integer.parseInt, or a page outside 1..askForMaxPage, only shows a tip.
			case 4: {
				LInput.TextListener passwordTextListner = new LInput.TextListener() {
					@Override
					public void input(String value) {
						try {
							int page = Integer.parseInt(value);
							if (page < 1 || page > GangRoleData.askForMaxPage) {
								StatusUtils.showTipsType("超出范围!");
							} else {
								Game.synReq(95, new Object[] { (short)page, onePageNumber });
							}
						} catch (Exception e) {
							StatusUtils.showTipsType("您输入的字不合法");
						}
					}

					@Override
					public void cancled() {
					}
				};
				SystemDefaultWidget.showAndroidTextInput(passwordTextListner, 
						"请输入页码", GangRoleData.askForCurrentPage + "", "请输入页码", 2);
				break;
			}
			}
		} else {
			// Hit box of the button column: x from 330 to 520, y from 46 down six rows of 50, so
			// 46 to 346.
			RectBox box = new RectBox(rects[3].x, 46, rects[3].width, rects[3].height * onePageNumber);
			if (box.contains(x, y)) {
				// Row under the tap, e.g. y 160 gives (160-46)/50 = 2, the page's third row.
				int offsety = (y - 46 - rects[3].y) / rects[3].height;
				int index = (GangRoleData.askForCurrentPage - 1) * onePageNumber + offsety;
				GangRoleData data = index < GangRoleData.allAskForRoles.size() ? GangRoleData.allAskForRoles.get(index) : null;
				if (data != null) {
					int offsetx = 0;
					// Taps more than 95 pixels right of the column start fall in the reject half.
					if (x - rects[3].x > rects[3].width / 2) {
						offsetx = 1;
					}
					if(offsetx == 0) {
						// Only when the accept operation reports success, the current request page
						// is reloaded with code 95, then CommandUtils operations 94 (with
						// gangRoleCurrPage) and 93 (with the player's guild id) run.
						boolean success = GangLayer.operateGang((byte) 1, data.roleId, "", GangRoleData.askForCurrentPage, onePageNumber);
						if (success) {
							Game.asynReq(95, new Object[] { (short)GangRoleData.askForCurrentPage, onePageNumber });
							
							CommandUtils.operate94CMD((byte)2, GangRoleData.gangRoleCurrPage, onePageNumber);
							CommandUtils.operate93CMD((byte)2, Database.me.guildId);
						}
						return null;
					}else if(offsetx == 1) {
						// The reject result is ignored and no refresh is issued here.
						GangLayer.operateGang((byte) 2, data.roleId, "", GangRoleData.askForCurrentPage, onePageNumber);
						return null;
					}
				}
			}else{
				// Taps elsewhere in the same row band, across the full width, return the entry
				// instead of acting on it.
				box = new RectBox(0, 46, getWidth(), rects[3].height * onePageNumber);
				if (box.contains(x, y)) {
					int offsety = (y - 46 - rects[3].y) / rects[3].height;
					int index = (GangRoleData.askForCurrentPage - 1) * onePageNumber + offsety;
					GangRoleData data = index < GangRoleData.allAskForRoles.size() ? GangRoleData.allAskForRoles.get(index) : null;
					return data;
				}
			}
		}
		return null;
	}
}
