/*
 * Draws a paged gang ranking table and turns taps on it into page changes and per-gang actions.
 * Header label images and rank digit images live in static fields, so every instance shares them.
 * createUI draws the header, then six rows taken from GangRankData.allGangList for
 * GangRankData.currPage, then the page index control. A single KkLabel and a single KkButton are
 * reconfigured and redrawn for every cell. onClick either passes a target page to
 * CommandUtils.operate92CMD or maps the tap to a row and to one half of the operate column.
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
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KkGangListNode extends LComponent {

	/**
	 * Five header labels, each a 53x25 slice of wenzhi_gang.png; init rebuilds them whenever
	 * StatusUtils.isOneNull(nameImg) is true.
	 */
	public static LImage nameImg[];
	public static LImage numberImg;
	/**
	 * Cache of 24x29 digit slices keyed 1..10, where digit 0 is stored under key 10.
	 */
	public static Map<Integer, LImage> imgs = new HashMap<Integer, LImage>(10);
	public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);
	public LImage gangListBg = ImagesPacksack.getInstance().getImage(68);
	private KkPageIndexNode pageIndex;
	private KkButton buttonOperate;
	public KkLabel drawLabel;
	/**
	 * Column boxes relative to a row origin: rank 0-100, name 100-250, level 250-400, count
	 * 400-530, operate 530-765; their widths size the labels and drive hit testing.
	 */
	public static RectBox rects[] = new RectBox[5];
	/**
	 * Rows drawn per page, also passed as the page size in every page request.
	 */
	public static final int onePageNumber = 6;
	private GangLayer layerGang;

	static {
		//排名
		rects[0] = new RectBox(0, 0, 100, 50);
		//名字
		rects[1] = new RectBox(100, 0, 150, 50);
		//等级
		rects[2] = new RectBox(250, 0, 150, 50);
		//人数
		rects[3] = new RectBox(400, 0, 130, 50);
		//操作
		rects[4] = new RectBox(530, 0, 235, 50);
	}

	public KkGangListNode(int width, int height, GangLayer layerGang) {
		super(0, 0, width, height);
		this.layerGang = layerGang;
		init();
	}

	private void init() {
		elastic = true;
		if (StatusUtils.isOneNull(nameImg)) {
			StatusUtils.disposeLImages(nameImg);
			nameImg = new LImage[5];
			LImage tmp = GraphicsUtils.loadImage("res/gang/wenzhi_gang.png",
					false);
			int i = 0;
			int width = 53;
			int height = 25;
			// Slices sit side by side, so their x offsets are 0, 53, 106, 159 and 212.
			for (i = 0; i < nameImg.length; i++) {
				nameImg[i] = LBitmap
						.createBitmap(tmp, width * i, 0, width, height);
			}
			tmp.dispose();
		}
		drawLabel = new KkLabel(130, 51);
		drawLabel.setFont(LFont.getFont(24));
		buttonOperate = new KkButton(0, "申请", 2, 1, 71, 418, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		pageIndex = new KkPageIndexNode(480, 29);
	}

	/**
	 * Digit d comes from x=(d-1)*24 of the number strip, and 0 is mapped to 10 so it takes the
	 * last cell; for example 3 slices from x=48 and 0 from x=216; each slice is cached after first
	 * use.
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
			number = LBitmap.createBitmap(numberImg, (index - 1) * 24, 0, 24,
					29);
			imgs.put(index, number);
		}
		return number;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		int starty = 16, i = 0, step = 0;
		for (i = 0; i < nameImg.length; i++) {
			// Centres the title background in its column, and the label image is then centred
			// inside that background.
			int startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
			g.drawImage(titleImgBg, rects[i].x + x + startWidth, y
					+ starty);
			g.drawImage(nameImg[i],
					rects[i].x
							+ x
							+ (titleImgBg.getWidth() - nameImg[i].getWidth())
							/ 2 + startWidth, y + starty
							+ (titleImgBg.getHeight() - nameImg[i].getHeight())
							/ 2);
		}
		// Data rows begin 2 pixels below the header backgrounds.
		starty += titleImgBg.getHeight() + 2;

		// First list index of the page; page 2 gives (2-1)*6+1 = 7, so rows show indices 7 to 12,
		// and list index 0 is never shown.
		i = (GangRankData.currPage - 1) * onePageNumber + 1;
		for (step = 0; step < onePageNumber; step++) {
			// Each row is 50 pixels tall, matching the rects height used by onClick.
			drawGangInfo(g, x, y + starty + step * 50, i);
			i++;
		}

		// The page control is refreshed from GangRankData and repositioned on every frame.
		pageIndex.setCurrentPage(GangRankData.currPage);
		pageIndex.setMaxPage(GangRankData.maxPage);
		pageIndex.setLocation(x + 134, y + 355);
		pageIndex.createUI(g, x + 134, y + 355, component, buttonImage);
	}

	/**
	 * Returns without drawing when the index is past the list or the entry is null, so a short
	 * last page leaves blank rows.
	 */
	public void drawGangInfo(LGraphics g, int x, int y, int index) {
		if (index >= GangRankData.allGangList.size()) {
			return;
		}
		GangRankData gank = GangRankData.allGangList.get(index);
		if (gank == null) {
			return;
		}
		// The pressed state is read once per row, and the shared button's flag is cleared so an
		// earlier cell's state does not carry over.
		boolean isNeedCheck = StatusUtils.isPressed(this);
		buttonOperate.setPressed(false);
		if (1 == index % 2) {
			// Tile count rounds up; with a width of 765 and a tile 100 wide, (764)/100+1 = 8
			// tiles, so odd rows get a full-width stripe.
			int length = (getWidth() - 1) / gangListBg.getWidth() + 1;
			for (int i = 0; i < length; i++) {
				g.drawImage(gangListBg, i * gangListBg.getWidth() + x, y);
			}
		}
		drawRankInfo(g, rects[0].x + x, rects[0].y + y, gank.rank);
		// The font is reset every row because the status 1 branch switches the shared label to
		// size 18.
		drawLabel.setFont(LFont.getFont(24));
		drawLabel.setColor(LColor.white);
		drawLabel.setWidth(rects[1].width);
		drawLabel.setHeight(rects[1].height);
		drawLabel.setLabel(gank.name);
		drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null,
				null);
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(rects[2].width);
		drawLabel.setHeight(rects[2].height);
		drawLabel.setLabel(gank.level + "");
		drawLabel
				.createUI(g, x + rects[2].x, y + rects[2].y, null,
						null);
		drawLabel.setColor(LColor.white);
		drawLabel.setWidth(rects[3].width);
		drawLabel.setHeight(rects[3].height);
		drawLabel.setLabel(gank.currentRole + "/" + gank.maxRole);
		drawLabel
				.createUI(g, x + rects[3].x, y + rects[3].y, null,
						null);
		// Status 1 shows the pending text plus a 撤消 button on the right half; status 0 shows 申请 on
		// the left half and 查看 on the right; status 2 shows only 查看; any other value leaves the
		// column empty.
		if (gank.status == 1) {
			drawLabel.setFont(LFont.getFont(18));
			drawLabel.setWidth(rects[4].width / 2);
			drawLabel.setHeight(rects[4].height);
			drawLabel.setLabel("申请中...");
			drawLabel.createUI(g, x + rects[4].x, y + rects[4].y,
					null, null);
			buttonOperate.setText("撤消");
			// Right-half centring: 530 + x + 117 + (117 - button width)/2, with the button centred
			// vertically in the 50-pixel row.
			buttonOperate.setLocation(rects[4].x + x
					+ rects[4].width / 2
					+ (rects[4].width / 2 - buttonOperate.getWidth()) / 2,
					rects[4].y + y
							+ (rects[4].height - buttonOperate.getHeight())
							/ 2);
			// Pressed styling is applied to the button only when this node was reported pressed.
			if (isNeedCheck) {
				StatusUtils.setPressedStatus(buttonOperate);
			}
			buttonOperate.createUI(g, (int) buttonOperate.getX(),
					(int) buttonOperate.getY(), buttonOperate,
					buttonOperate.getImageUI());
		} else if (gank.status == 0) {
			buttonOperate.setText("申请");
			buttonOperate.setLocation(rects[4].x + x
					+ (rects[4].width / 2 - buttonOperate.getWidth()) / 2,
					rects[4].y + y
							+ (rects[4].height - buttonOperate.getHeight())
							/ 2);
			if (isNeedCheck) {
				StatusUtils.setPressedStatus(buttonOperate);
			}
			buttonOperate.createUI(g, rects[4].x + x
					+ (rects[4].width / 2 - buttonOperate.getWidth()) / 2,
					rects[4].y + y
							+ (rects[4].height - buttonOperate.getHeight())
							/ 2, buttonOperate, buttonOperate.getImageUI());
			// The same button object is retargeted and drawn a second time in the same row.
			buttonOperate.setText("查看");
			buttonOperate.setLocation(rects[4].x + x
					+ rects[4].width / 2
					+ (rects[4].width / 2 - buttonOperate.getWidth()) / 2,
					rects[4].y + y
							+ (rects[4].height - buttonOperate.getHeight())
							/ 2);
			if (isNeedCheck) {
				StatusUtils.setPressedStatus(buttonOperate);
			}
			buttonOperate.createUI(g, rects[4].x + x
					+ rects[4].width
					/ 2
					+ (rects[4].width / 2 - buttonOperate.getWidth()) / 2,
					rects[4].y + y
							+ (rects[4].height - buttonOperate.getHeight())
							/ 2, buttonOperate, buttonOperate.getImageUI());
		} else if (gank.status == 2) {
			buttonOperate.setText("查看");
			buttonOperate.setLocation(rects[4].x + x
					+ rects[4].width / 2
					+ (rects[4].width / 2 - buttonOperate.getWidth()) / 2,
					rects[4].y + y
							+ (rects[4].height - buttonOperate.getHeight())
							/ 2);
			if (isNeedCheck) {
				StatusUtils.setPressedStatus(buttonOperate);
			}
			buttonOperate.createUI(g, rects[4].x + x
					+ rects[4].width
					/ 2
					+ (rects[4].width / 2 - buttonOperate.getWidth()) / 2,
					rects[4].y + y
							+ (rects[4].height - buttonOperate.getHeight())
							/ 2, buttonOperate, buttonOperate.getImageUI());
		}
	}

	/**
	 * Builds the digits most significant first by inserting each one at the front; 205 gives
	 * [2,0,5], a width of 72 and startx = (100-72)/2 + x = 14 + x; ranks of zero or below draw
	 * nothing.
	 */
	public void drawRankInfo(LGraphics g, int x, int y, int rank) {
		if (rank <= 0) {
			return;
		}
		ArrayList<Integer> numbers = new ArrayList<Integer>();
		while (rank != 0) {
			numbers.add(0, rank % 10);
			rank = rank / 10;
		}
		int width = 24 * numbers.size();
		int startx = (100 - width) / 2 + x;
		int starty = y + 10;

		for (int i = 0; i < numbers.size(); i++) {
			g.drawImage(getImageByIndex(numbers.get(i)), i * 24 + startx,
					starty);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * The tap is tested against rects without adding the node's position, so x and y are expected
	 * relative to this node.
	 */
	public void onClick(final int x, final int y) {
		if (StatusUtils.isClick(pageIndex)) {
			// By the page each branch requests, 0 is the first page, 1 the previous, 2 the next, 3
			// the last, and 4 prompts for a page number.
			int type = pageIndex.onClick();
			switch (type) {
			case 0:
				if (GangRankData.currPage == 1) {
					return;
				}
				if (GangRankData.currPage <= 1) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, 0, 1, onePageNumber);
				break;
			case 1:
				if (GangRankData.currPage == 1) {
					return;
				}
				if (GangRankData.currPage <= 1) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, 0,
						(short)(GangRankData.currPage - 1),
						onePageNumber);
				break;
			case 2:
				if (GangRankData.currPage >= GangRankData.maxPage) {
					return;
				}
				if (GangRankData.currPage >= GangRankData.maxPage) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, 0,
						(short)(GangRankData.currPage + 1),
						onePageNumber);
				break;
			case 3:
				if (GangRankData.currPage == GangRankData.maxPage) {
					return;
				}
				if (GangRankData.currPage == GangRankData.maxPage) {
					return;
				}
				CommandUtils.operate92CMD((byte) 0, 0,
						GangRankData.maxPage, onePageNumber);
				break;
			case 4:
				// The typed text is parsed on the game executor; for example "0" or a number above
				// maxPage shows the out-of-range tip, and non-numeric text ends in the catch and
				// shows the invalid-input tip.
				LInput.TextListener passwordTextListner = new LInput.TextListener() {
					@Override
					public void input(final String text) {
						GetByCondition.getGameExecutor().execute(
								new Runnable() {
									@Override
									public void run() {
										try {
											int num = Integer.parseInt(text);
											if (num >= 1
													&& num <= GangRankData.maxPage) {
												CommandUtils.operate92CMD(
														(byte) 0,
														0,
														(short)num,
														onePageNumber);
											} else {
												StatusUtils.showTipsType("超出范围!");
											}
										} catch (Exception e) {
											StatusUtils.showTipsType("您输入的字不合法");
										}
									}
								});
					}

					@Override
					public void cancled() {
					}
				};
				// The prompt is prefilled with the current page.
				SystemDefaultWidget.showAndroidTextInput(passwordTextListner,
						"请输入页码",
						GangRankData.currPage + "", "请输入页码",
						2);
				break;
			default:
				break;
			}
		} else {
			// The box covers the operate column for six rows starting at y=46, so it spans y 46 to
			// 346.
			RectBox touchBox = new RectBox(rects[4].x,
					46, rects[4].width,
					rects[4].height * onePageNumber);
			if (touchBox.contains(x, y)) {
				// Row offset within the page; y=120 gives (120-46)/50 = 1, so on page 1 dataIndex
				// is 2, matching the drawn row.
				int offsety = (y - 46 - rects[4]
						.y) / rects[4].height;
				int dataIndex = (GangRankData.currPage - 1) * onePageNumber + 1
						+ offsety;
				// rows past the end of the list are empty
				if (dataIndex >= GangRankData.allGangList.size()) {
					return;
				}
				GangRankData data = GangRankData.allGangList
						.get(dataIndex);
				if (data == null) {
					return;
				}
				int offsetx = 0;
				// A tap more than 117 pixels into the column lands in the right half, where 查看 or
				// 撤消 is drawn.
				if (x - rects[4].x > rects[4].width / 2) {
					offsetx = 1;
				}
				if (offsetx == 0) {
					// Left half acts only for status 0: operateGang type 8, and on success the
					// status becomes 1, so the next frame shows the pending text and 撤消.
					if (data.status == 0) {
						boolean success = GangLayer.operateGang(
								(byte) 8, data.gangId, "");
						if (success) {
							data.status = 1;
						}
					}
				} else if (offsetx == 1) {
					if (data.status == 0 || data.status == 2) {
						// Uses mode 2 when bulletin and bangZhu are already filled, otherwise mode
						// 0, and then opens the detail layer for this gang.
						if (null != data.bulletin && null != data.bangZhu) {
                            CommandUtils.operate93CMD((byte) 2, data.gangId);
                        }else {
                        	CommandUtils.operate93CMD((byte) 0, data.gangId);
						}
						layerGang.openLayerDetail(data);
					} else {
						// The right half with status 1 is the 撤消 button: operateGang type 9, and
						// on success the status goes back to 0.
						boolean success = GangLayer.operateGang(
								(byte) 9, data.gangId,
								"");
						if (success) {
							data.status = 0;
						}
					}
				}
			}
		}
	}

}
