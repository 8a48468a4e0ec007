/*
 * A panel of gang secret arts built from the static map dataMishu, with a label for remaining gang
 * contribution that is re-read on every draw. On construction it sends command 128 with 0 if the
 * map is empty, otherwise with 2. resetMiShuNode rebuilds one KkMiShuNode per map entry in a
 * three-column grid. Clicking the left two-thirds of a node opens a lazily created
 * MiShuDetailLayer with the entry's full text, and clicking the rest sends request 126 with the
 * entry id. Each node draws an icon, a name, a level and an arrow that bobs while upgrading is
 * allowed.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 黄门秘术
 */
public class MiShuLayer extends LLayer {

	/**
	 * Static, so entries outlive any one panel; grid order follows whatever order keySet() yields.
	 */
	public static Map<Byte, MiShuData> dataMishu = new HashMap<Byte, MiShuData>();

	private KkBackground secondBg;

	/**
	 * 关闭按钮
	 */
	private KkButton buttonClose;

	/**
	 * 帮贡
	 */
	private KkImageTwoText bangGong;

	private MiShuDetailLayer layerMiShuDetail;

	/**
	 * Starts as four null slots; the first resetMiShuNode passes these nulls to remove before
	 * replacing the array.
	 */
	private KkMiShuNode[] miShuNodes = new KkMiShuNode[4];

	public MiShuLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		elastic = false;

		KkBackground bg = new KkBackground(this.getWidth(), this.getHeight(), 1);
		add(bg);

		KkTitleNode title = new KkTitleNode(148, 9 * 3);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 5);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(93));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		this.secondBg = new KkBackground(611, 30 * 4 + 50, 3);
		add(secondBg);
		// 611 wide, 170 high (30*4+50), centered at y 49; node positions are computed from its x
		// and y.
		secondBg.setLocation((getWidth() - secondBg.getWidth()) / 2, 49);

		this.bangGong = new KkImageTwoText(27 * 3 + 2, 6 * 3, null);
		this.bangGong.preLabel.setLabel("剩余帮贡：");
		this.bangGong.preLabel.setColor(LColor.white);
		this.bangGong.preLabel.setFont(LFont.getFont(16));
		this.bangGong.afterLabel.setLabel(GangData.getMyLeftDeed());
		this.bangGong.afterLabel.setColor(LColor.white);
		this.bangGong.afterLabel.setFont(LFont.getFont(16));
		this.bangGong.setLocation(420, 16);
		add(this.bangGong);

		if (dataMishu.size() == 0) {
			CommandUtils.operate128CMD((byte) 0);
		} else {
			CommandUtils.operate128CMD((byte) 2);
		}

		this.resetMiShuNode();

		this.buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG
				.getWidth() / 2, 0, true);

		add(buttonClose);

	}

	/**
	 * Removes the old nodes, resizes the array to the map size, then places entries row by row.
	 * Column is count%3, row is count/3; for example the fifth entry (count 4) goes to column 1,
	 * row 1, at x = bg x + 10 + 200 and y = bg y + 19 + 72.
	 */
	public void resetMiShuNode() {
		for (int i = 0; miShuNodes != null && i < miShuNodes.length; i++) {
			remove(miShuNodes[i]);
		}
		miShuNodes = new KkMiShuNode[dataMishu.size()];

		int startx = (int) (this.secondBg.getX() + 10);
		int startY = (int) (this.secondBg.getY() + 19);

		int gapx = 200;
		int gapy = 24 * 3;
		int xIndex;
		int yIndex;
		int count = 0;
		for (Byte muShuId : dataMishu.keySet()) {
			miShuNodes[count] = new KkMiShuNode();
			add(miShuNodes[count]);
			xIndex = count % 3;
			yIndex = count / 3;
			this.miShuNodes[count].setDataMishu(dataMishu.get(muShuId));
			miShuNodes[count].setLocation(gapx * (xIndex) + startx, gapy
					* (yIndex) + startY);
			count++;
		}
	}

	@Override
	public void createUI(LGraphics g) {
		// Read again before each draw, so contribution changes show without rebuilding the panel.
		this.bangGong.afterLabel.setLabel(GangData.getMyLeftDeed());
		super.createUI(g);

	}

	/**
	 * The detail layer is created and added once, then reused. Screen coordinates become
	 * layer-relative by subtracting this layer's position, and the label position is reset to the
	 * same place init uses.
	 */
	public void showDetailLayer(int x, int y, MiShuData data) {
		if (this.layerMiShuDetail == null) {
			this.layerMiShuDetail = new MiShuDetailLayer(60 * 3, 190);
			this.add(layerMiShuDetail);
		}
		this.layerMiShuDetail.setLocation(x - getX(), y - getY());
		this.layerMiShuDetail.label.setLocation(5,
				5 - LFont.getFont(20).getLineHeight());
		this.layerMiShuDetail.setData(data);
		this.layerMiShuDetail.setVisible(true);
	}

	/**
	 * Clicks go to the open detail layer first. Any other click hides it, then close is checked,
	 * then the nodes; the first node hit returns.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(this.layerMiShuDetail)) {
			this.layerMiShuDetail.onClick(x, y);

		} else {
			if (this.layerMiShuDetail != null && this.layerMiShuDetail.isVisible()) {
				this.layerMiShuDetail.setVisible(false);
			}
			if (StatusUtils.isClick(this.buttonClose)) {
				this.setVisible(false);
			} else {
				for (int i = 0; miShuNodes != null && i < miShuNodes.length; i++) {
					if (this.miShuNodes[i].getDataMishu() != null
							&& StatusUtils.isClick(miShuNodes[i])) {
						// 0 is the left two-thirds of the node and shows details; anything else
						// sends the upgrade request for that id.
						int type = miShuNodes[i].getClickType(x, y);
						if (type == 0) {
							this.showDetailLayer(x, y, miShuNodes[i]
									.getDataMishu());
							return;
						} else {
							Game.synReq(126,
									new Object[] { miShuNodes[i]
											.getDataMishu().id });
							return;
						}
					}
				}

			}
		}
	}

	public static class MiShuData {
		public byte id;

		public String name;

		public String memo = "";

		public short level;

		public short iconId;

		public short needLevel;

		public short needGangLevel = 11;
		public int needGangGongXian = 22;
		public int needMoney = 33;

		/**
		 * True whenever Database.me is set; the cost fields are not compared.
		 */
		public boolean isCanUpdata() {
			if (Database.me != null) {
				return true;
			}
			return false;
		}

		/**
		 * @return the id
		 */
		public byte getId() {
			return id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(byte id) {
			this.id = id;
		}

		/**
		 * Builds multi-line text for the detail label: name and level in a <d.../> tag, then memo,
		 * then gang level, contribution and money costs each in a <g.../> tag, one per line.
		 */
		public String getAllString() {
			String s = "<d" + name + "/>" + "(" + level + "级)" + "\n";
			s += memo + "\n";
			s += "提升消耗：\n";
			s += "帮派等级：<g" + this.needGangLevel + "级/>\n";
			s += "帮贡：<g" + this.needGangGongXian + "/>\n";
			s += "铜钱：<g" + this.needMoney + "/>\n";
			return s;
		}
	}

	public static class KkMiShuNode extends LComponent {

		/**
		 * Shared images, loaded once when the class is initialised.
		 */
		public static LImage bgImg = ImagesPacksack.getInstance().getImage(50);

		public static LImage wuPinBg = ImagesPacksack.getInstance().getImage(10);

		public MiShuData dataMishu;

		/**
		 * 可点击的箭头
		 */
		public static LImage arrowCanClick;

		/**
		 * 不可点击的箭头
		 */
		public static LImage arrowCantClick;

		/**
		 * Bob timer: count falls from frame (10). Above 5 the arrow is drawn offsetY up, from 5
		 * down to 1 it is drawn offsetY down, and at 0 it is drawn level and count resets, giving
		 * an 11-frame cycle.
		 */
		public int count = 10;

		public int frame = 10;

		public int offsetX = 2;

		public int offsetY = 2;

		public static LImage[] qiShuImages;

		public static String[] qiShuDetails = { "", "生命秘术", "武力秘术", "绝技秘术",
				"智力秘术" };

		private KkLabel nameLabel;
		private KkLabel levelLabel;

		public KkMiShuNode() {
			super(0, 0, 185, 62);
			init();
		}

		private void init() {
			this.nameLabel = new KkLabel("", 29 * 3 + 1, 25);
			nameLabel.drawStroke = true;
			nameLabel.setFont(LFont.getFont(20));
			nameLabel.setColor(LColor.darkColor);
			this.levelLabel = new KkLabel("", 29 * 3 + 1, 20);
			levelLabel.drawStroke = true;
			levelLabel.setFont(LFont.getFont(16));
			levelLabel.setColor(LColor.white);

			// Cuts image 49 into two 37x52 arrows: enabled on the left, disabled on the right. The
			// pack's slot is then cleared, since the cut images are kept.
			if (StatusUtils.isOneNull(arrowCanClick, arrowCantClick)) {
				StatusUtils.setAllNull(arrowCanClick, arrowCantClick);
				LImage imgIcon = ImagesPacksack.getInstance().getImage(49);
				LBitmap bitmap = new LBitmap(imgIcon);
				arrowCanClick = bitmap.createBitmap(0, 0, 37, 52);
				arrowCantClick = bitmap.createBitmap(37, 0, 37, 52);
				ImagesPacksack.getInstance().setImage(49, null);
			}
			// Four 56x52 icons cut side by side from image 92, in the order of the comment below;
			// the pack slot is then cleared.
			if (qiShuImages == null) {
				// 生命秘术,武力秘术,绝技秘术,智力秘术
				qiShuImages = new LImage[4];
				LImage imgIcon = ImagesPacksack.getInstance().getImage(92);
				LBitmap bitmap = new LBitmap(imgIcon);
				int index = 0;
				qiShuImages[index++] = bitmap.createBitmap(0, 0, 56, 52);
				qiShuImages[index++] = bitmap.createBitmap(56, 0, 56, 52);
				qiShuImages[index++] = bitmap.createBitmap(56 * 2, 0, 56, 52);
				qiShuImages[index++] = bitmap.createBitmap(56 * 3, 0, 56, 52);
				ImagesPacksack.getInstance().setImage(92, null);
			}
		}


		/**
		 * Ids start at 1: id 3 gives index 2. Ids outside 1..4 give null, and drawImage then
		 * receives null.
		 */
		public LImage getImageById(byte id) {
			id--;
			if (id < 0 || id >= qiShuImages.length || qiShuImages == null
					|| qiShuImages.length == 0) {
				return null;
			}
			return qiShuImages[id];
		}

		public String getStringById(byte id) {
			// Ids 1..4 give their name; any other id falls back to the first name rather than the
			// empty entry 0.
			if (id > 0 && id < qiShuDetails.length) {
				return qiShuDetails[id];
			}
			return qiShuDetails[1];
		}

		public byte getClickType(int x, int y) {
			// Converts to node-local x. With width 185 the split is 185*2/3 = 123, so local x
			// 0..122 returns 0 and the rest returns 1.
			x = x - this.screenX;
			y = y - this.screenY;
			if (x < this.getWidth() * 2 / 3) {
				return 0;
			} else {
				return 1;
			}

		}

		/**
		 * @return the dataMishu
		 */
		public MiShuData getDataMishu() {
			return dataMishu;
		}

		/**
		 * @param dataMishu
		 *            the dataMishu to set
		 */
		public void setDataMishu(MiShuData dataMishu) {
			this.dataMishu = dataMishu;
		}

		/**
		 * While true, the level-up action is drawn centered over the icon area each frame until
		 * drawAction reports it finished.
		 */
		private boolean isNeedDrawSuccess;

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component,
				LImage[] buttonImage) {
			// Nothing is drawn for a hidden node or one without data.
			if (this.visible && dataMishu != null) {
				g.drawImage(bgImg, x, y);

				g.drawImage(getImageById(dataMishu.id), x + 2 * 3, y + 4);
				if (isNeedDrawSuccess) {
					boolean finished = ActionDrawer.drawAction(g, XYJScreen.equipLevelUp, x + 2 * 3
							+ wuPinBg.getWidth() / 2, y + 4
							+ wuPinBg.getHeight() / 2, false, false,true);
					if (finished) {
						isNeedDrawSuccess = false;
					}
				}

				this.nameLabel.createUI(g, x + 22 * 3,
						nameLabel.getFont().getLineHeight() + y + 2 * 4, component,
						null, getStringById(dataMishu.id));
				String drawText = "(" + dataMishu.level + "级)";
				// Centers the level text inside the label: (label width - text width) / 2 is added
				// to the label's x.
				this.levelLabel.createUI(g, (this.levelLabel.getWidth() - this.levelLabel.getFont().stringWidth(drawText))/2+x + 22 * 3,
						levelLabel.getFont().getLineHeight() + y + 36, component, buttonImage,
						drawText);

				LImage img;
				// Only the enabled arrow bobs; the disabled arrow is drawn still at the rest
				// position.
				if (dataMishu.isCanUpdata()) {
					img = arrowCanClick;
					if (count > this.frame / 2) {
						g.drawImage(img, x + 150, y + 5 - offsetY);
						count--;
					} else if (count > 0) {
						g.drawImage(img, x + 150, y + 5 + offsetY);
						count--;
					} else {
						g.drawImage(img, x + 150, y + 5);
						count = frame;
					}
				} else {
					img = arrowCantClick;
					g.drawImage(img, x + 150, y + 5);
				}

			}
		}

		@Override
		public String getUIName() {
			return null;
		}
	}

	/**
	 * Non-static, so onClick can test the outer panel's close button through MiShuLayer.this.
	 */
	public class MiShuDetailLayer extends LLayer {

		private MiShuData data;

		/**
		 * 背景图片
		 */
		private KkBackground bgImg;

		private KkTipsLabel label;

		public MiShuDetailLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			this.elastic = false;

			this.bgImg = new KkBackground(this.getWidth(), this.getHeight(), 5);
			this.add(bgImg);

			label = new KkTipsLabel(this.getWidth() - 10, this.getHeight() - 10);
			this.add(label);
			// The label is raised by one 20-point line height, and showDetailLayer repeats this on
			// every open.
			label.setLocation(5, 5 - LFont.getFont(20).getLineHeight());
			label.setFontColor(LColor.white);

		}

		/**
		 * @return the data
		 */
		public MiShuData getData() {
			return data;
		}

		/**
		 * @param data
		 *            the data to set
		 */
		public void setData(MiShuData data) {
			this.data = data;
			// A null entry blanks the text instead of keeping the previous entry's details.
			if (data != null) {
				this.label.setLabel(data.getAllString());
			} else {
				this.label.setLabel("");
			}

		}

		public void onClick(int x, int y) {
			// Only the outer close button is checked, and it hides just this popup, not the panel.
			if (StatusUtils.isClick(MiShuLayer.this.buttonClose)) {
				this.setVisible(false);
			}
		}

	}

}
