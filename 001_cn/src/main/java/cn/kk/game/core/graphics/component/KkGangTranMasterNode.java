/*
 * Draws a paged table of gang members for handing over leadership, and turns taps into page
 * requests or a member choice. createUI draws a header row, then six member rows through
 * drawGangInfo, then a page indicator. Every row and the indicator read the static lists and page
 * counters in GangRoleData, so the table shows whatever that data holds at draw time. onClick
 * either sends request 94 with a page number and a page size of 6, or picks the row under the tap.
 * It then stores that member in GangLayer.myCurrentRole and asks the owning layer for confirmation
 * type 3.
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
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

/**
 * 帮会成员转让节点
 */
public class KkGangTranMasterNode extends LComponent {
	// 一页的数
	public static final int onePageNumber = 6;
	// 间隔
	private static final int stepY = 50;
	// 头部区域区域
	public static RectBox[] rects = new RectBox[onePageNumber];
	static {
		// 名字区域
		rects[0] = new RectBox(0, 0, 100, stepY);
		// 等级区域
		rects[1] = new RectBox(100, 0, 150, stepY);
		// 状态区域
		rects[2] = new RectBox(250, 0, 90, stepY);
		// 贡献区域
		rects[3] = new RectBox(340, 0, 100, stepY);
		// 战力
		rects[4] = new RectBox(440, 0, 110, stepY);
		// 操作区域
		rects[5] = new RectBox(550, 0, 70, stepY);
	}

	// 名称
	public static String[] nameDetail = {"名字", "等级", "状态", "贡献", "战力"};

	public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);
	public LImage gangListBg = ImagesPacksack.getInstance().getImage(68);
	// 当前页
	public int page = 0;
	// 按钮
	private KkButton buttonOperate;
	// 文字
	public KkLabel drawLabel;
	/**
	 * Owning layer; onClick asks it to show the confirmation after a member is picked.
	 */
	private GangLayer layerGang;
	// 页码
	private KkPageIndexNode pageIndex;

	// 遮盖图片
	public LImage bedeckImg = ImagesPacksack.getInstance().getEctypeImage(54);
	public LImage nameBg = ImagesPacksack.getInstance().getImage(67);

	public KkGangTranMasterNode(int width, int height, GangLayer layer) {
		super(0, 0, width, height);
		layerGang = layer;
		init();
	}

	private void init() {
		elastic = true;
		drawLabel = new KkLabel(130, 51);
		drawLabel.setFont(LFont.getFont(24));
		buttonOperate = new KkButton(64, "禅位", 2, 1, 71, 418, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		pageIndex = new KkPageIndexNode(480, 29);
	}

	@Override
	public void createUI(LGraphics g, int actX, int actY, LComponent u, LImage[] ui) {
		if (!visible) {
			return;
		}

		int starty = 16;
		drawLabel.setFont(LFont.getFont(24));
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(titleImgBg.getWidth());
		drawLabel.setHeight(titleImgBg.getHeight());
		// nameDetail has five titles, so only the first five columns get a header; the sixth
		// column holds only the per-row button.
		for (int i = 0; i < nameDetail.length; i++) {
			// Centres the title image in its column, e.g. a 150-wide column and a 110-wide image
			// give an offset of 20.
			int startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
			g.drawImage(titleImgBg, rects[i].x + actX + startWidth, actY + starty);
			drawLabel.createUI(g, rects[i].x + actX + startWidth, actY + starty, u, ui, nameDetail[i]);
		}

		starty += titleImgBg.getHeight() + 2;
		// First list index for this page, e.g. page 1 starts at entry 6 and covers entries 6 to
		// 11.
		int index = page * onePageNumber;
		// Six rows are always attempted; drawGangInfo draws nothing for indices past the end of
		// the list.
		for (int i = 0; i < 6; i++) {
			drawGangInfo(g, actX, actY + starty + i * stepY, index++);
		}

		// The indicator shows GangRoleData's current and max page, not this node's page field.
		pageIndex.setCurrentPage(GangRoleData.gangRoleCurrPage);
		pageIndex.setMaxPage(GangRoleData.gangRoleMaxPage);
		pageIndex.setLocation(actX + 19, actY + 345);
		pageIndex.createUI(g, actX + 19, actY + 345, u, ui);
	}

	/**
	 * Draws one member row at (x, y) for list entry num; out-of-range or null entries leave the
	 * row blank.
	 */
	public void drawGangInfo(LGraphics g, int x, int y, int num) {
		if (num < GangRoleData.allGangRoles.size()) {
			GangRoleData role = GangRoleData.allGangRoles.get(num);
			if (role == null) {
				return;
			}
			buttonOperate.setPressed(false);
			if (num % 2 == 0) {
				// Number of tiles needed to span the node width, e.g. width 620 and tile width 200
				// give 619/200+1 = 4 tiles.
				int length = (getWidth() - 1) / gangListBg.getWidth() + 1;
				for (int i = 0; i < length; i++) {
					g.drawImage(gangListBg, gangListBg.getWidth() * i + x, y);
				}
			}

			// One label is reused for every cell, so font, colour, size and text are set again
			// before each cell is drawn.
			drawLabel.setFont(LFont.getFont(16));
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(role.name);
			drawLabel.createUI(g, x + rects[0].x, y + rects[0].y, null, null);

			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(rects[1].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(role.level + "");
			drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);

			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[2].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(role.getJobString());
			drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);

			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[3].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(role.deed + "");
			drawLabel.createUI(g, x + rects[3].x, y + rects[3].y, null, null);

			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[4].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(role.force + "");
			drawLabel.createUI(g, x + rects[4].x, y + rects[4].y, null, null);

			// The player's own row and rows with job 5 get no button; onClick skips the same
			// cases.
			if (role.roleId == Database.me.roleId) {
				return;
			}
			if (role.job == 5) {
				return;
			}
			// Centres the shared button in the sixth column of this row; the single button is
			// moved and redrawn for each eligible row.
			buttonOperate.setLocation(rects[5].x + x + (rects[5].width - buttonOperate.getWidth()) / 2,
					rects[5].y + y + (stepY - buttonOperate.getHeight()) / 2);
			StatusUtils.setPressedStatus(buttonOperate);
			buttonOperate.createUI(g, (int)buttonOperate.getX(), (int)buttonOperate.getY(), buttonOperate, buttonOperate
					.getImageUI());
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Hit tests use node-local coordinates: the row box below starts at y 46 with no actX or actY
	 * offset.
	 */
	public void onClick(int x, int y) {

		if (StatusUtils.isClick(pageIndex)) {
			int type = pageIndex.onClick();
			// Codes from the page control: 0 asks for page 1, 1 for the previous page, 2 for the
			// next, 3 for the last, and 4 opens text entry of a page number.
			switch (type) {
				case 0:
					if (GangRoleData.gangRoleCurrPage == 1 || GangRoleData.gangRoleCurrPage <= 1) {
						break;
					}
					Game.synReq(94, new Object[] {(byte)1, (byte)6});
					break;
				case 1:
					if (GangRoleData.gangRoleCurrPage == 1 || GangRoleData.gangRoleCurrPage <= 1) {
						break;
					}
					Game.synReq(94, new Object[] {(byte)(GangRoleData.gangRoleCurrPage - 1),
							(byte)6});
					break;
				case 2:
					if (GangRoleData.gangRoleCurrPage >= GangRoleData.gangRoleMaxPage) {
						break;
					}
					if (GangRoleData.gangRoleCurrPage >= GangRoleData.gangRoleMaxPage) {
						break;
					}
					Game.synReq(94, new Object[] {(byte)(GangRoleData.gangRoleCurrPage + 1),
							(byte)6});
					break;
				case 3:
					if (GangRoleData.gangRoleCurrPage == GangRoleData.gangRoleMaxPage) {
						break;
					}
					if (GangRoleData.gangRoleCurrPage == GangRoleData.gangRoleMaxPage) {
						break;
					}
					Game.synReq(94, new Object[] {(byte)GangRoleData.gangRoleMaxPage, (byte)6});
					break;
				case 4:
					// 点击了页码, 修改页码数量
					LInput.TextListener passwordTextListner = new LInput.TextListener() {

						@Override
						public void input(String text) {
							try {
								int num = Integer.parseInt(text);
								// Numbers outside 1..max are dropped without a message; input that
								// is not a number shows a tip.
								if (num >= 1 && num <= GangRoleData.gangRoleMaxPage) {
									Game.synReq(94, new Object[] {(byte)num, (byte)6});
								}
							} catch (Exception e) {
								StatusUtils.showTipsType("您输入的字不合法");
							}
						}

						@Override
						public void cancled() {
						}
					};
					SystemDefaultWidget.showAndroidTextInput(passwordTextListner, "请输入页码",
							GangRoleData.gangRoleCurrPage + "", "请输入页码", 2);
					break;
			}
		} else {
			// Box over the button column for six rows, from y 46 down 6 × 50 = 300 pixels.
			RectBox box = new RectBox(rects[5].x, 46, rects[5].width, rects[5].height * 6);
			if (box.contains(x, y)) {
				// 点击了操作节点
				int offsety = (y - 46 - rects[5].y) / rects[5].height;
				if (page * 6 + offsety < GangRoleData.allGangRoles.size()) {
					GangRoleData data = GangRoleData.allGangRoles.get(page * 6 + offsety);
					if (data != null) {
						if (data.job == 5) {
							return;
						}
						if (data.roleId == Database.me.roleId) {
							// 自己

						} else {
							// The picked member is stored in a static field before the
							// confirmation is shown, so the layer can read it from there.
							GangLayer.myCurrentRole = data;
							layerGang.showConfirmType(3);
						}
					}
				}
			}
		}
	}
}
