/*
 * Draws a paged table of gangs that can be raided, showing either the full ranking or the enemy
 * list depending on showEnemy, and turns taps on it into server commands through CommandUtils.
 * Each frame, createUI paints the header, six rows via drawGangInfo, and the page widget. onClick
 * maps a tap back to the same list position and then pages, raids, opens the detail layer or asks
 * for confirmation. Confirmation is two-step: showConfirmType saves the target gang and
 * confirmType, and the later onClickType callback reads them. Page numbers and gang lists live in
 * static GangRankData fields shared with the rest of the program.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 帮派掠夺
 */
public class KkGangSnatchNode extends LComponent {
	public static Map<Integer, LImage> imgs = new HashMap<Integer, LImage>(10);
	/**
	 * Digit sprite strip, loaded on the first getImageByIndex call and shared by all instances.
	 */
	public static LImage numberImg;
	public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);
	public LImage gangListBg = ImagesPacksack.getInstance().getImage(68);
	public static String[] nameDetail = { "排名", "帮派名称", "等级", "帮主", "帮派资材",
			"功能" };
	/**
	 * Column boxes in table-local coordinates. Each x is the sum of the widths before it (0, 80,
	 * 200, 280, 410, 565), so a row is 765 wide and 50 high.
	 */
	public static RectBox[] rects = new RectBox[nameDetail.length];
	static {
		rects[0] = new RectBox(0, 0, 80, 50);
		rects[1] = new RectBox(80, 0, 120, 50);
		rects[2] = new RectBox(200, 0, 80, 50);
		rects[3] = new RectBox(280, 0, 130, 50);
		rects[4] = new RectBox(410, 0, 155, 50);
		rects[5] = new RectBox(565, 0, 200, 50);
	}
	/**
	 * One label is reused for every header and cell, so its font, color, size and text are set
	 * again before each draw.
	 */
	public KkLabel drawLabel;
	/**
	 * A single button is reused for every action cell in every row, and it is moved and relabelled
	 * before each draw.
	 */
	private KkButton buttonOperate;
	private KkPageIndexNode pageIndex;

	/**
	 * The same row count also appears as the literal 6 in createUI, onClick and every paging
	 * command.
	 */
	public static final int onePageNumber = 6;
	/**
	 * 显示仇敌
	 */
	public boolean showEnemy = false;
	/**
	 * 掠夺的帮派
	 */
	public GangRankData operateGang = null;
	/**
	 * 确认类型 1-设置为死敌 2-降低为仇敌 3-继续掠夺
	 */
	int confirmType = 0;
	private GangLayer layerGang;

	public KkGangSnatchNode(int width, int height, GangLayer layerGang) {
		super(0, 0, width, height);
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

	/**
	 * Maps a decimal digit to its glyph. Digit 0 becomes slot 10, and slot n is the 24x29 region
	 * starting at x=(n-1)*24, so 3 starts at 48 and 0 starts at 216.
	 */
	public LImage getImageByIndex(int index) {
		if (numberImg == null) {
			numberImg = GraphicsUtils.loadImage("res/gang/number1_0.png", false);
		}
		if (index == 0) {
			index = 10;
		}
		LImage number = imgs.get(index);
		if (number == null) {
			number = LBitmap.createBitmap(numberImg, (index - 1) * 24, 0, 24, 29);
		}
		return number;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			int starty = 16;
			drawLabel.setFont(LFont.getFont(20));
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(titleImgBg.getWidth());
			drawLabel.setHeight(titleImgBg.getHeight());
			int i, startWidth;
			for (i = 0; i < nameDetail.length; i++) {
				// Centers the header image in its column; for the 80-wide rank column and an image
				// w wide, the offset is (80-w)/2.
				startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
				g.drawImage(titleImgBg, rects[i].x + x + startWidth, y + starty);
				drawLabel.createUI(g, rects[i].x + x + startWidth, y + starty,
						component, buttonImage, nameDetail[i]);
			}
			starty = starty + titleImgBg.getHeight() + 2;
			// List position of the page's first row. Position 0 is never shown, so page 1 starts
			// at 1 and page 2 starts at 7.
			i = (getCurrentPage() - 1) * 6 + 1;
			for (int step = 0; step < 6; step++) {
				drawGangInfo(g, x, y + starty + step * 50, i);
				i++;
			}
			// The page widget is refreshed from GangRankData every frame, because the current and
			// max page can change between frames.
			pageIndex.setCurrentPage(getCurrentPage());
			pageIndex.setMaxPage(getMaxPage());
			pageIndex.setLocation(x + 134, y + 355);
			pageIndex.createUI(g, x + 134, y + 355, component, buttonImage);
			if (GangData.getMyGangData() != null) {
				drawLabel.setFont(LFont.getFont(16));
				drawLabel.setColor(LColor.green);
				drawLabel.setWidth(146);
				drawLabel.setHeight(27);
				drawLabel.createUI(g, x + 622, y + 359, component, buttonImage,
						"今日可掠夺次数：" + GangData.getMyRobTimesLeft());
			}
		}
	}

	/**
	 * Rows past the end of the chosen list, and null entries, draw nothing, which leaves blank
	 * rows on a short last page.
	 */
	public void drawGangInfo(LGraphics g, int x, int y, int index) {
		GangRankData gank;
		if (isShowEnemy()) {
			if (index >= GangRankData.allEnemyGangList.size()) {
				return;
			}
			gank = GangRankData.allEnemyGangList.get(index);
		} else {
			if (index >= GangRankData.allGangList.size()) {
				return;
			}
			gank = GangRankData.allGangList.get(index);
		}
		if (gank == null) {
			return;
		}
		// The component's pressed state is read once per row before the shared button is cleared.
		// It is then applied after each setLocation, so the highlight is decided per placement.
		boolean isNeedCheck = StatusUtils.isPressed(this);
		buttonOperate.setPressed(false);
		// Odd list positions get a tiled background strip, striping alternate rows.
		if (index % 2 == 1) {
			// Tile count is the width divided by the tile width, rounded up: 765 wide with
			// 100-wide tiles gives 764/100+1 = 8.
			int length = (getWidth() - 1) / gangListBg.getWidth() + 1;
			for (int i = 0; i < length; i++) {
				g.drawImage(gangListBg, gangListBg.getWidth() * i + x, y);
			}
		}
		// 排名
		drawRankInfo(g, rects[0].x + x, rects[0].y + y, gank.rank);
		// 帮派名字
		drawLabel.setFont(LFont.getFont(24));
		if (gank.enemyType == 1 || gank.enemyType == 2) {
			// 死敌或者仇敌都为红色
			drawLabel.setColor(LColor.red);
		} else {
			drawLabel.setColor(LColor.white);
		}
		drawLabel.setWidth(rects[1].width);
		drawLabel.setHeight(rects[1].height);
		drawLabel.setLabel(gank.name);
		drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);
		// 等级
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(rects[2].width);
		drawLabel.setHeight(rects[2].height);
		drawLabel.setLabel(gank.level + "");
		drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);
		// 帮主
		drawLabel.setFont(LFont.getFont(20));
		drawLabel.setColor(LColor.white);
		drawLabel.setWidth(rects[3].width);
		drawLabel.setHeight(rects[3].height);
		drawLabel.setLabel(gank.bangZhu);
		drawLabel.createUI(g, x + rects[3].x, y + rects[3].y, null, null);
		// 资材
		drawLabel.setFont(LFont.getFont(20));
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(rects[4].width);
		drawLabel.setHeight(rects[4].height);
		drawLabel.setLabel(gank.getMoney());
		drawLabel.createUI(g, x + rects[4].x, y + rects[4].y, null, null);
		// 掠夺
		String drawText = "掠夺";
		// robStatus 1 labels the raid as in progress; in onClick, robStatus 2 triggers a
		// confirmation before raiding.
		if (gank.robStatus == 1) {
			drawText = "掠夺中";
		}
		buttonOperate.setFont(LFont.getFont(20));
		buttonOperate.setText(drawText);
		// The raid button sits centered in the left half of the action column: x = 565 + x + (100
		// - buttonWidth)/2.
		buttonOperate
				.setLocation(
						rects[5].x
								+ x
								+ ((rects[5].width / 2 - buttonOperate
										.getWidth()) / 2),
						rects[5].y
								+ y
								+ ((rects[5].height - buttonOperate.getHeight()) / 2));
		if (isNeedCheck) {
			StatusUtils.setPressedStatus(buttonOperate);
		}
		buttonOperate.createUI(
				g,
				rects[5].x
						+ x
						+ ((rects[5].width / 2 - buttonOperate.getWidth())) / 2,
				(rects[5].y + y)
						+ (rects[5].height - buttonOperate.getHeight()) / 2,
				buttonOperate, buttonOperate.getImageUI());
		// 仇敌功能
		if (showEnemy && gank.enemyType == 2) {
			buttonOperate.setFont(LFont.getFont(16));
			buttonOperate.setText("解除死敌");
			buttonOperate
					.setLocation(
							rects[5].x + x + rects[5].width / 2
									+ ((rects[5].width / 2 - buttonOperate
											.getWidth()) / 2),
							rects[5].y
									+ y
									+ ((rects[5].height - buttonOperate
											.getHeight()) / 2));
			if (isNeedCheck) {
				StatusUtils.setPressedStatus(buttonOperate);
			}
			buttonOperate.createUI(g, rects[5].x + x + rects[5].width / 2
					+ ((rects[5].width / 2 - buttonOperate.getWidth())) / 2,
					(rects[5].y + y)
							+ (rects[5].height - buttonOperate.getHeight()) / 2,
					buttonOperate, buttonOperate.getImageUI());
		} else if (showEnemy && gank.enemyType == 1) {
			buttonOperate.setFont(LFont.getFont(16));
			buttonOperate.setText("设为死敌");
			buttonOperate
					.setLocation(
							rects[5].x + x + rects[5].width / 2
									+ ((rects[5].width / 2 - buttonOperate
											.getWidth()) / 2),
							rects[5].y
									+ y
									+ ((rects[5].height - buttonOperate
											.getHeight()) / 2));
			if (isNeedCheck) {
				StatusUtils.setPressedStatus(buttonOperate);
			}
			buttonOperate.createUI(g, rects[5].x + x + rects[5].width / 2
					+ ((rects[5].width / 2 - buttonOperate.getWidth())) / 2,
					(rects[5].y + y)
							+ (rects[5].height - buttonOperate.getHeight()) / 2,
					buttonOperate, buttonOperate.getImageUI());
		} else {
			buttonOperate.setText("查看");
			buttonOperate
					.setLocation(
							rects[5].x + x + rects[5].width / 2
									+ ((rects[5].width / 2 - buttonOperate
											.getWidth()) / 2),
							rects[5].y
									+ y
									+ ((rects[5].height - buttonOperate
											.getHeight()) / 2));
			if (isNeedCheck) {
				StatusUtils.setPressedStatus(buttonOperate);
			}
			buttonOperate.createUI(g, rects[5].x + x + rects[5].width / 2
					+ ((rects[5].width / 2 - buttonOperate.getWidth())) / 2,
					(rects[5].y + y)
							+ (rects[5].height - buttonOperate.getHeight()) / 2,
					buttonOperate, buttonOperate.getImageUI());
		}
	}

	/**
	 * Splits rank into digits with repeated %10 and /10, inserting each at the front so they come
	 * out most significant first. For example, 125 gives [1,2,5], which is 72 px wide and starts
	 * (100-72)/2 = 14 px into the cell. Ranks of zero or below draw nothing.
	 */
	public void drawRankInfo(LGraphics g, int x, int y, int rank) {
		if (rank <= 0) {
			return;
		}
		ArrayList<Integer> numbers = new ArrayList<Integer>();
		while (rank != 0) {
			numbers.add(0, rank % 10);
			rank /= 10;
		}
		int width = numbers.size() * 24;
		int startx = (100 - width) / 2 + x;
		int starty = y + 10;
		for (int i = 0; i < numbers.size(); i++) {
			g.drawImage(getImageByIndex(numbers.get(i)), startx + i * 24, starty);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * List type sent with paging requests: 1 for the enemy list, 0 for the full ranking.
	 */
	private byte getCurrentType() {
		return isShowEnemy() ? (byte) 1 : (byte) 0;
	}

	/**
	 * Each mode has its own current-page and max-page fields, so paging in one list leaves the
	 * other list's position unchanged.
	 */
	private short getCurrentPage() {
		return isShowEnemy() ? GangRankData.currEnemyPage
				: GangRankData.currPage;
	}

	private short getMaxPage() {
		return isShowEnemy() ? GangRankData.maxEnemyPage : GangRankData.maxPage;
	}

	/**
	 * Paging actions only send a request for the new page with six rows. The table changes when
	 * GangRankData is updated, not in this method.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(pageIndex)) {
			int type = pageIndex.onClick();
			switch (type) {
			case 0:// 首页
				if (getCurrentPage() == 1) {
					return;
				}
				if (getCurrentPage() <= 1) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, getCurrentType(), 1, 6);
				break;
			case 1:// 上一页
				if (getCurrentPage() == 1) {
					return;
				}
				if (getCurrentPage() <= 1) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, getCurrentType(),
						(short) (getCurrentPage() - 1), 6);
				break;
			case 2:// 下一页
				if (getCurrentPage() >= getMaxPage()) {
					return;
				}
				if (getCurrentPage() >= getMaxPage()) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, getCurrentType(),
						(short) (getCurrentPage() + 1), 6);
				break;
			case 3:// 尾页
				if (getCurrentPage() == getMaxPage()) {
					return;
				}
				if (getCurrentPage() == getMaxPage()) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, getCurrentType(),
						getMaxPage(), 6);
				break;
			case 4:// 跳转
				// The typed page number is parsed and range-checked against 1..getMaxPage() on a
				// new thread. Non-numeric text and out-of-range numbers only show a tip.
				LInput.TextListener passwordTextListner = new LInput.TextListener() {

					@Override
					public void input(final String text) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								int num;
								try {
									num = Integer.parseInt(text);
									if (num >= 1 && num <= getMaxPage()) {
										CommandUtils.operate92CMD((byte) 0,
												getCurrentType(), (short) num,
												6);
									} else {
										StatusUtils.showTipsType("超出范围!");
									}
								} catch (Exception e) {
									StatusUtils.showTipsType("您输入的字不合法");
								}
							}
						}).start();
					}

					@Override
					public void cancled() {

					}
				};
				SystemDefaultWidget
						.showAndroidTextInput(passwordTextListner, "请输入页码",
								getCurrentPage() + "", "请输入页码", 2);
				break;
			}
		} else {
			// The tap area covers the action column for six 50-high rows starting at y=46, so x
			// and y must be relative to this component.
			RectBox touchBox = new RectBox(rects[5].x, 46, rects[5].width,
					rects[5].height * 6);
			if (touchBox.contains(x, y)) {
				// Picks the row from the tap height. On page 2, a tap at y=150 gives (150-46)/50 =
				// 2 and list position 6+1+2 = 9, matching the row drawGangInfo drew there.
				int offsety = (y - 46 - rects[5].y) / rects[5].height;
				int index = (getCurrentPage() - 1) * 6 + 1 + offsety;
				GangRankData gank;
				if (isShowEnemy()) {
					if (index >= GangRankData.allEnemyGangList.size()) {
						return;
					}
					gank = GangRankData.allEnemyGangList.get(index);
				} else {
					if (index >= GangRankData.allGangList.size()) {
						return;
					}
					gank = GangRankData.allGangList.get(index);
				}
				int offsetx = 0;
				// Taps more than 100 px into the action column hit the second button.
				if (x - rects[5].x > (rects[5].width / 2)) {
					offsetx = 1;
				}
				if (offsetx == 0) {// 掠夺
					// For the raid button, robStatus 2 goes through a type 3 confirmation before
					// operate129CMD is sent; any other status raids at once.
					if (gank.robStatus == 2) {
						showConfirmType(3, gank);
					} else {
						CommandUtils.operate129CMD((byte) 0, gank.gangId);
					}
				} else if (offsetx == 1) {// 查看
					if (!showEnemy) {
						// 请求详细信息
						if (gank.bulletin != null && gank.bangZhu != null) {
							CommandUtils.operate93CMD((byte) 2, gank.gangId);
						} else {
							CommandUtils.operate93CMD((byte) 0, gank.gangId);
						}
						layerGang.openLayerDetail(gank);
					} else {// 若当前为仇敌模式，且仇敌列表中为死敌，则可解除
						if (showEnemy && gank.enemyType == 2) {
							showConfirmType(2, gank);
						} else if (showEnemy && gank.enemyType == 1) {// 若当前为仇敌模式，且仇敌列表中为仇敌，则可设为死敌
							showConfirmType(1, gank);
						}
					}
				}
			}
		}
	}

	/**
	 * Null gangs are ignored. Types 1 and 2 change enemy status and need grade 5 or 4; anyone else
	 * gets a tip and no dialog. Passing this to openCustomConfirm routes the answer back to
	 * onClickType.
	 */
	public void showConfirmType(int type, GangRankData operateGang) {
		if (operateGang == null) {
			return;
		}
		switch (type) {
		case 1:
		case 2:
			if (GangData.getMyGrade() != 5) {
				if (GangData.getMyGrade() != 4) {
					StatusUtils.showTipsType("您没有足够权限！");
					return;
				}
			}
			break;
		}
		this.operateGang = operateGang;
		confirmType = type;
		switch (type) {
		case 1:
			StatusUtils.openCustomConfirm(this, "是否花费100元宝将帮派<r"
					+ operateGang.name + "/>设为死敌？");
			break;
		case 2:
			StatusUtils.openCustomConfirm(this, "是否将帮派<r" + operateGang.name
					+ "/>降为仇敌？");
			break;
		case 3:
			StatusUtils.openCustomConfirm(this, "此帮已有他帮贼子正在掠夺，是否继续掠夺？");
			break;
		}
	}

	@Override
	public void onClickType(int type) {
		// Only answer 1 acts, and it uses the gang and type saved by showConfirmType.
		super.onClickType(type);
		if (type == 1) {
			switch (confirmType) {
			case 1:
				if (operateGang != null) {
					// Setting a sworn enemy (code 21) updates enemyType locally only on success,
					// and it never raids.
					boolean success = CommandUtils.operate91CMD((byte) 0, 21,
							operateGang.gangId, "", 0, 0);
					if (success) {
						operateGang.enemyType = 2;
					} else {
						return;
					}
				} else {
					return;
				}
				break;
			case 2:
				if (operateGang != null) {
					// Lowering to enemy (code 22) sets enemyType to 1 on success, but the raid
					// below is sent whether or not it succeeded.
					boolean success = CommandUtils.operate91CMD((byte) 0, 22,
							operateGang.gangId, "", 0, 0);
					if (success) {
						operateGang.enemyType = 1;
					}
				}
				// 无 break：之后同样发起掠夺
			case 3:
				if (operateGang != null) {
					CommandUtils.operate129CMD((byte) 0, operateGang.gangId);
				}
				break;
			}
		}
	}

	public boolean isShowEnemy() {
		return showEnemy;
	}

	/**
	 * Does work only on a real change. Entering enemy mode with at most one entry in the enemy
	 * list (position 0 is never shown) requests page 1 with list type 1.
	 */
	public void setShowEnemy(boolean showEnemy) {
		if (this.showEnemy != showEnemy) {
			this.showEnemy = showEnemy;
			if (this.showEnemy) {
				if (GangRankData.allEnemyGangList.size() <= 1) {
					CommandUtils.operate92CMD((byte) 2, getCurrentType(), 1, 6);
				}
			}
		}
	}
}
