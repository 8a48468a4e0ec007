/*
 * Draws one page of GangRoleData.allGangRoles as a five-column table of job, name, level, status
 * and contribution, nine rows per page, with a page indicator below. createUI works out the first
 * index from gangRoleCurrPage and draws each row through drawGangInfo. onClick either sends a page
 * request with code 94 or hands the tapped member and an anchor point to the owning GangLayer
 * through setSeeInfo. Page state lives in static GangRoleData fields and is not changed here.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class KkGangRoleListNode extends LComponent {
	/**
	 * Rows per page, also sent as the page-size byte in every code 94 request.
	 */
	public static final int onePageNumber = 9;
	/**
	 * Row pitch in pixels; the 252-pixel click band in onClick is exactly 9 rows of 28.
	 */
	private static final int stepY = 28;
	/**
	 * Column boxes relative to a row, spanning x 0 to 530; cells are sized with stepY rather than
	 * the box height.
	 */
	public static RectBox[] rects;
	public static String[] nameDetail;
	static {
		rects = new RectBox[5];
		rects[0] = new RectBox(0, 0, 100, 50);
		rects[1] = new RectBox(100, 0, 150, 50);
		rects[2] = new RectBox(250, 0, 90, 50);
		rects[3] = new RectBox(340, 0, 90, 50);
		rects[4] = new RectBox(430, 0, 100, 50);
		nameDetail = new String[] { "职务", "名字", "等级", "状态", "帮贡" };
	}

	public LImage titleImgBg;
	public LImage gangListBg;
	public int page = 0;
	/**
	 * 绶带图标
	 */
	public LImage bedeckImg;
	public LImage nameBg;
	/**
	 * Shared label, reconfigured before each header caption and cell.
	 */
	public KkLabel drawLabel;
	
	private KkButton buttonOperate;
	private KkPageIndexNode pageIndex;
	private GangLayer layerGang;
	
	public KkGangRoleListNode(int width, int height, GangLayer layerGang) {
		super(0, 0, width, height);
		this.titleImgBg = ImagesPacksack.getInstance().getImage(66);
		this.gangListBg = ImagesPacksack.getInstance().getImage(69);
		this.bedeckImg = ImagesPacksack.getInstance().getEctypeImage(54);
		this.nameBg = ImagesPacksack.getInstance().getImage(67);
		this.layerGang = layerGang;
		init();
	}
	
	private void init() {
		elastic = true;
		drawLabel = new KkLabel(130, 51);
		drawLabel.setFont(LFont.getFont(24));
		
		buttonOperate = new KkButton(0, "申请", 2, 1, 71, 418, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		
		pageIndex = new KkPageIndexNode(480, 29);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] kkbuttonImage) {
		if(!visible)
		return;
		
		int starty = 16;
		
		drawLabel.setFont(LFont.getFont(24));
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(titleImgBg.getWidth());
		drawLabel.setHeight(titleImgBg.getHeight());
		int startWidth;
		int i;
		for (i = 0; i < nameDetail.length; i++) {
			startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
			g.drawImage(titleImgBg, rects[i].x + x + startWidth, y + starty);
			drawLabel.createUI(g, rects[i].x + x + startWidth, y + starty, component, kkbuttonImage, nameDetail[i]);
		}
		
		starty += titleImgBg.getHeight() + 2;
		
		// First member index on the page, e.g. page 2 gives (2-1)*9 = 9, covering indexes 9 to 17.
		i = (GangRoleData.gangRoleCurrPage - 1) * onePageNumber;
		for (int step = 0; step < onePageNumber; step++) {
			drawGangInfo(g, x, y + starty + stepY * step, i);
			i += 1;
		}
		
		pageIndex.setCurrentPage(GangRoleData.gangRoleCurrPage);
		pageIndex.setMaxPage(GangRoleData.gangRoleMaxPage);
		// The location is set before drawing so the indicator's stored position matches its drawn
		// position.
		pageIndex.setLocation(x + 19, y + 297);
		pageIndex.createUI(g, x + 19, y + 297, component, kkbuttonImage);
	}
	
	public void drawGangInfo(LGraphics g, int x, int y, int index) {
		// Rows past the end of the list, or holding null, are left blank.
		if(index < GangRoleData.allGangRoles.size()){
			GangRoleData data = GangRoleData.allGangRoles.get(index);
			if (data == null) {
				return;
			}
			
			buttonOperate.setPressed(false);
			// Even indexes get a background stripe, tiled across the node width and rounded up to
			// whole tiles.
			if (index % 2 == 0) {
				int length = (getWidth() - 1) / gangListBg.getWidth() + 1;
				for (int i = 0; i < length; i++) {
					g.drawImage(gangListBg, gangListBg.getWidth() * i + x, y);
				}
			}
			
			drawLabel.setFont(LFont.getFont(16));
			drawLabel.setColor(LColor.gangNameColor);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.getJobString());
			drawLabel.createUI(g, x + rects[0].x, y + rects[0].y, null, null);
			// Job value 5 gets a ribbon icon on each side of the job label.
			if (data.job == 5) {
				// 职务两侧绘制绶带，右侧为翻转图
				g.drawImage(bedeckImg, rects[0].x + x + 5, rects[0].y + y + (28 - bedeckImg.getHeight()) / 2);
				Matrix m = new Matrix();
				m = ActionDrawer.dealTransfer(m, 4, bedeckImg.getBitmap());
				// 最终位置
				m.postTranslate(rects[0].x + x + rects[0].width - 5 - bedeckImg.getWidth(), (28 - bedeckImg.getHeight()) / 2 + y);
				g.drawImage(bedeckImg, m);
			}
			
			// Name backdrop centered in the 150-pixel name column and the 28-pixel row.
			g.drawImage(nameBg, rects[1].x + x + (rects[1].width - nameBg.getWidth()) / 2, rects[1].y + y + (28 - nameBg.getHeight()) / 2);
			drawLabel.setColor(LColor.white);
			// Offline members are drawn in gray instead of white.
			if (!data.isOnline()) {
				drawLabel.setColor(LColor.gray);
			}
			drawLabel.setWidth(rects[1].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.name);
			drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);
			
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(rects[2].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.level + "");
			drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);
			
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[3].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.getStatusString());
			drawLabel.createUI(g, x + rects[3].x, y + rects[3].y, null, null);
			
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[4].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.deed + "");
			drawLabel.createUI(g, x + rects[4].x, y + rects[4].y, null, null);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Handles a tap given relative to this node; it returns nothing and acts only through page
	 * requests or the GangLayer.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(pageIndex)) {
			int type = pageIndex.onClick();
			switch (type) {
			// Cases 0 to 3 go to the first, previous, next and last page, returning early when
			// already at that edge.
			case 0: {
				if (GangRoleData.gangRoleCurrPage == 1) {
					return;
				}
				if (GangRoleData.gangRoleCurrPage > 1) {
					Game.synReq(94, new Object[] { (byte)1, (byte)onePageNumber });
				}
				break;
			}
			case 1: {
				if (GangRoleData.gangRoleCurrPage == 1) {
					return;
				}
				if (GangRoleData.gangRoleCurrPage > 1) {
					Game.synReq(94, new Object[] { (byte)(GangRoleData.gangRoleCurrPage - 1), (byte)onePageNumber });
				}
				break;
			}
			case 2: {
				if (GangRoleData.gangRoleCurrPage >= GangRoleData.gangRoleMaxPage) {
					return;
				}
				if (GangRoleData.gangRoleCurrPage < GangRoleData.gangRoleMaxPage) {
					Game.synReq(94, new Object[] { (byte)(GangRoleData.gangRoleCurrPage + 1), (byte)onePageNumber });
				}
				break;
			}
			case 3: {
				if (GangRoleData.gangRoleCurrPage == GangRoleData.gangRoleMaxPage) {
					return;
				}
				if (GangRoleData.gangRoleCurrPage != GangRoleData.gangRoleMaxPage) {
					Game.synReq(94, new Object[] { GangRoleData.gangRoleMaxPage, (byte)onePageNumber });
				}
				break;
			}
			// Case 4 opens a numeric prompt; unparsable text or a page outside 1..gangRoleMaxPage
			// only shows a tip.
			case 4: {
				LInput.TextListener passwordTextListner = new LInput.TextListener() {
					@Override
					public void input(String value) {
						try {
							int page = Integer.parseInt(value);
							if (page < 1 || page > GangRoleData.gangRoleMaxPage) {
								StatusUtils.showTipsType("超出范围!");
							} else {
								Game.synReq(94, new Object[] { (byte)page, (byte)onePageNumber });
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
						"请输入页码", GangRoleData.gangRoleCurrPage + "", "请输入页码", 2);
				break;
			}
			}
		} else {
			// Tap band below the header: y 46 to 298, nine 28-pixel rows across the full width.
			RectBox box = new RectBox(0, 46, getWidth(), 252);
			if (box.contains(x, y)) {
				// Row under the tap, e.g. y 110 gives (110-46)/28 = 2.
				int offsety = (y - 46) / stepY;
				int index = (GangRoleData.gangRoleCurrPage - 1) * onePageNumber + offsety;
				GangRoleData data = index < GangRoleData.allGangRoles.size() ? GangRoleData.allGangRoles.get(index) : null;
				// Taps on empty rows or on the player's own row do nothing.
				if (data != null && data.roleId != Database.me.roleId) {
					Point operatePoint = new Point();
					// Anchor x is the middle of the node, since rects[0].x is 0; anchor y is the
					// tapped row's bottom edge, e.g. row 2 gives 3*28+46 = 130.
					operatePoint.x = rects[0].x + getWidth() / 2;
					operatePoint.y = (offsety + 1) * stepY + 46;
					// Adds the node's own position, turning the node-relative anchor into the
					// coordinates passed to setSeeInfo.
					operatePoint.x = (int)(operatePoint.x + getX());
					operatePoint.y = (int)(operatePoint.y + getY());
					layerGang.setSeeInfo(data, operatePoint);
				}
			}
		}
	}
}
