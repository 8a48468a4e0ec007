/*
 * A full-screen gift panel. A row of tab buttons chooses which of five sub-panels fills the shared
 * content area: featured events, daily login, VIP level, activation code and game gifts. Per-type
 * claim state is kept in the static canRewards array, and the gift lists are static ArrayLists
 * that the sub-panels only read and draw. setCanRewards and changeUI reach the open panel through
 * Database.screenXYJ.layerGiftFull to refresh badges and layout. Clicks are routed by onClick.
 * Drag scrolling needs the call order onClickGoods, then moveStep, then afterMove. Sub-panels are
 * created lazily, and only the selected one stays visible.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

/**
 * The static helpers can only refresh the instance held in Database.screenXYJ.layerGiftFull, and
 * hiding this panel clears that reference.
 */
public class GiftFullLayer extends LLayer {

	/**
	 * These type codes index canRewards and pick a list in getActionData. They are also passed as
	 * the last argument of operate112CMD and operate120CMD.
	 */
	public static final byte JINGCAI_GIFT = 0;
	public static final byte EVERY_GIFT = 1;
	public static final byte VIPLEVEL_GIFT = 2;
	public static final byte JIHUOMA_GIFT = 3;
	public static final byte GAME_GIFT = 4;

	private KkBackground allBg;
	private KkButton buttonClose;
	private KkSelectButton buttonSplendid, buttonEverydayGift, buttonVipGift,
			buttonJiHuo, buttonGameGift;

	// 精彩活动
	private SplendidLayer layerSplendid;
	// 每日登陆
	private EverydayLayer layerEveryday;
	// 游戏礼包
	private GameLayer layerGame;
	// VIP
	private VipLayer layerVip;
	// 激活码
	private JiHuoMaLayer layerJiHuoMa;
	/** 精彩活动是否有数据 */
	public static boolean isHaveSplendid = true;
	/**
	 * 可领取数据 0-不可领取 1-可领取 2-有活动
	 */
	private static byte[] canRewards = new byte[5];

	/**
	 * The lists are static, so their contents are shared by every instance and outlive the panel
	 * being closed; the sub-panels redraw them from scratch each frame.
	 */
	public static ArrayList<GiftFullData> allGameGift = new ArrayList<GiftFullLayer.GiftFullData>();

	public static ArrayList<GiftFullData> everydayRewards = new ArrayList<GiftFullLayer.GiftFullData>();

	public static ArrayList<GiftFullData> splendidList = new ArrayList<GiftFullLayer.GiftFullData>();

	public static ArrayList<GiftFullData> vipDatas = new ArrayList<GiftFullLayer.GiftFullData>();

	/**
	 * init runs inside the constructor, so all buttons and allBg exist before anything can call
	 * changeRewards or resetPosition on this instance.
	 */
	public GiftFullLayer(int width, int height) {
		super(width, height);
		init();

	}

	/**
	 * The shared background LayerData.fullLayerBg is created once and re-added each time a panel
	 * is built.
	 */
	private void init() {
		// 背景图
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}

		// Tabs step 135 pixels from x 9, giving x = 9, 144, 279, 414, 549 for the five buttons;
		// resetPosition later repeats this layout.
		int startx = 9, starty = 25, gapx = 135;
		buttonSplendid = new KkSelectButton(98, "精彩活动", 2, 1);
		add(buttonSplendid);
		buttonSplendid.setLocation(startx, starty);
		buttonSplendid.setFontColor(LColor.buttonColor);
		buttonSplendid.setSelect(false);
		startx += gapx;

		buttonEverydayGift = new KkSelectButton(98, "每日登陆礼包", 2, 1);
		add(buttonEverydayGift);
		buttonEverydayGift.setFontColor(LColor.buttonColor);
		buttonEverydayGift.setLocation(startx, starty);
		buttonEverydayGift.setSelect(true);
		startx += gapx;

		buttonVipGift = new KkSelectButton(98, "VIP等级礼包", 2, 1);
		add(buttonVipGift);
		buttonVipGift.setFontColor(LColor.buttonColor);
		buttonVipGift.setLocation(startx, starty);
		buttonVipGift.setSelect(false);
		startx += gapx;

		buttonJiHuo = new KkSelectButton(98, "激活码礼包", 2, 1);
		add(buttonJiHuo);
		buttonJiHuo.setFontColor(LColor.buttonColor);
		buttonJiHuo.setLocation(startx, starty);
		buttonJiHuo.setSelect(false);
		startx += gapx;

		buttonGameGift = new KkSelectButton(98, "游戏礼包", 2, 1);
		add(buttonGameGift);
		buttonGameGift.setFontColor(LColor.buttonColor);
		buttonGameGift.setLocation(startx, starty);
		buttonGameGift.setSelect(false);
		startx += gapx;

		// allBg must be created before setSelectButton runs, because every sub-panel takes its
		// size and its origin (10, 52) from it.
		allBg = new KkBackground(766, 405, 3);
		add(allBg);
		allBg.setLocation(10, 52);

		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth()
				/ 2, 0, true);
		add(buttonClose);

		// At startup the featured-events tab is hidden unless its canRewards slot is already 1 or
		// 2. setSelectButton then opens the daily-login panel and sends its request.
		resetPosition();
		setSelectButton(buttonEverydayGift);

		CommandUtils.operate143CMD((byte) 2);
	}

	/**
	 * 是否可以领取
	 * 
	 * @return
	 */
	public static boolean isCanRewards(byte type) {
		// Any out-of-range type gives false, and only the value 1 counts as claimable.
		boolean rewards = false;
		if (type < canRewards.length && type >= 0)
			rewards = canRewards[type] == 1;
		return rewards;
	}

	/**
	 * 是否有活动入口
	 * 
	 * @return
	 */
	public static boolean isHuodong(byte type) {
		// Only the value 2 means an event entry exists, so a slot can report claimable or event,
		// never both.
		boolean huodong = false;
		if (type < canRewards.length && type >= 0)
			huodong = canRewards[type] == 2;
		return huodong;
	}

	/**
	 * 设置状态
	 */
	public static void setCanRewards(byte type, byte rewarType) {
		// Out-of-range types are ignored. When a panel is open, its badges and tab layout are
		// refreshed right away, so a change to the featured-events slot can show or hide that tab.
		if (type < canRewards.length && type >= 0) {
			canRewards[type] = rewarType;
			if (Database.screenXYJ != null
					&& Database.screenXYJ.layerGiftFull != null) {
				Database.screenXYJ.layerGiftFull.changeRewards();
				Database.screenXYJ.layerGiftFull.resetPosition();
				GuideButton button = new GuideButton();
				button.isCanGet = GiftFullLayer.isHaveRewards();
			}
		}
	}

	/**
	 * True as soon as any slot holds 1. Slots holding 2 (event only) do not count. Example:
	 * {2,0,0,0,0} gives false, {0,0,1,0,0} gives true.
	 */
	public static boolean isHaveRewards() {
		boolean rewards = false;
		for (int i = 0; i < canRewards.length; i++) {
			if (canRewards[i] == 1) {
				rewards = true;
				break;
			}
		}
		return rewards;
	}

	/**
	 * Re-runs only the tab layout on the open panel, and does nothing when no panel is registered.
	 */
	public static void changeUI() {
		if (Database.screenXYJ != null
				&& Database.screenXYJ.layerGiftFull != null) {
			Database.screenXYJ.layerGiftFull.resetPosition();
		}
	}

	/**
	 * The featured-events tab gets the "活动" head text from state 2 instead of a claim badge. The
	 * other four tabs show a badge for state 1.
	 */
	public void changeRewards() {
		buttonGameGift.setCanRewards(isCanRewards(GAME_GIFT));
		buttonSplendid
				.setRightHeadText((isHuodong(JINGCAI_GIFT)) ? "活动" : "");
		buttonJiHuo.setCanRewards(isCanRewards(JIHUOMA_GIFT));
		buttonEverydayGift.setCanRewards(isCanRewards(EVERY_GIFT));
		buttonVipGift.setCanRewards(isCanRewards(VIPLEVEL_GIFT));

	}

	/**
	 * JIHUOMA_GIFT and unknown codes return null. Other codes return the shared static list
	 * itself, so edits by the caller change what the panels draw.
	 */
	public static ArrayList<GiftFullData> getActionData(byte type) {
		ArrayList<GiftFullData> datas = null;
		switch (type) {
		case JINGCAI_GIFT:
			datas = splendidList;

			break;
		case EVERY_GIFT:
			datas = everydayRewards;

			break;
		case VIPLEVEL_GIFT:
			datas = vipDatas;

			break;
		case GAME_GIFT:
			datas = allGameGift;

			break;
		default:
			break;
		}
		return datas;
	}

	/**
	 * 设置当前显示的按钮
	 * 
	 * @param button
	 */
	public void setSelectButton(KkSelectButton button) {
		buttonGameGift.setSelect(buttonGameGift == button);
		buttonSplendid.setSelect(buttonSplendid == button);
		buttonJiHuo.setSelect(buttonJiHuo == button);
		buttonEverydayGift.setSelect(buttonEverydayGift == button);
		buttonVipGift.setSelect(buttonVipGift == button);
		if (button == buttonSplendid) {
			if (isHaveSplendid) {
				CommandUtils.operate112CMD((byte) 2,
						JINGCAI_GIFT);
				openLayerSplendid();
			} else {
				setSelectButton(buttonGameGift);
			}

		} else if (button == buttonGameGift) {
			CommandUtils.operate112CMD((byte) 2, GAME_GIFT);
			openLayerGame();
		} else if (button == buttonJiHuo) {
			openLayerJiHuo();
		} else if (button == buttonEverydayGift) {
			CommandUtils.operate112CMD((byte) 2, EVERY_GIFT);
			openLayerEveryday();
		} else if (button == buttonVipGift) {
			CommandUtils
					.operate112CMD((byte) 2, VIPLEVEL_GIFT);
			openLayerVip();
		}
	}

	/**
	 * 打开每日登陆
	 */
	private void openLayerEveryday() {
		// The panel is built and added only on first use and placed at allBg's origin. Later calls
		// reuse it and only switch visibility.
		if (null == layerEveryday) {
			layerEveryday = new EverydayLayer();
			add(layerEveryday);
			layerEveryday.setLocation(allBg.getLocation().getX(), allBg
					.getLocation().getY());
		}
		closeAllLayer(layerEveryday);
		layerEveryday.setVisible(true);
	}

	private void openLayerGame() {
		if (null == layerGame) {
			layerGame = new GameLayer();
			add(layerGame);
			layerGame.setLocation(allBg.getLocation().getX(), allBg
					.getLocation().getY());
		}
		closeAllLayer(layerGame);
		layerGame.setVisible(true);
	}

	private void openLayerJiHuo() {
		if (null == layerJiHuoMa) {
			layerJiHuoMa = new JiHuoMaLayer();
			add(layerJiHuoMa);
			layerJiHuoMa.setLocation(allBg.getLocation().getX(), allBg
					.getLocation().getY());
		}
		closeAllLayer(layerJiHuoMa);
		layerJiHuoMa.setVisible(true);
	}

	/**
	 * 精彩活动
	 */
	private void openLayerSplendid() {
		if (null == layerSplendid) {
			layerSplendid = new SplendidLayer();
			add(layerSplendid);
			layerSplendid.setLocation(allBg.getLocation().getX(), allBg
					.getLocation().getY());
		}
		closeAllLayer(layerSplendid);
		layerSplendid.setVisible(true);
	}

	private void openLayerVip() {
		if (null == layerVip) {
			layerVip = new VipLayer();
			add(layerVip);
			layerVip.setLocation(allBg.getLocation().getX(), allBg
					.getLocation().getY());
		}
		closeAllLayer(layerVip);
		layerVip.setVisible(true);
	}

	/**
	 * 隐藏所有的不显示的界面
	 * 
	 * @param layer
	 */
	private void closeAllLayer(LLayer layer) {
		if (layerEveryday != null && layerEveryday != layer) {
			layerEveryday.setVisible(false);
		}
		if (layerGame != null && layerGame != layer) {
			layerGame.setVisible(false);
		}
		if (layerJiHuoMa != null && layerJiHuoMa != layer) {
			layerJiHuoMa.setVisible(false);
		}
		if (layerSplendid != null && layerSplendid != layer) {
			layerSplendid.setVisible(false);
		}
		if (layerVip != null && layerVip != layer) {
			layerVip.setVisible(false);
		}
	}

	/**
	 * 重新排列按钮，没有精彩活动时隐藏其按钮
	 */
	public void resetPosition() {
		// When the featured-events tab is hidden it takes no slot. Example: hidden gives everyday
		// 9, VIP 144, activation 279, game 414. Shown gives featured 9 and the rest shifted by
		// 135.
		int startx = 9, starty = 25, gapx = 135;
		if (!isCanRewards(JINGCAI_GIFT) && !isHuodong(JINGCAI_GIFT)) {
			buttonSplendid.setVisible(false);
		} else {
			buttonSplendid.setVisible(true);
			buttonSplendid.setLocation(startx, starty);
			startx += gapx;
		}
		buttonEverydayGift.setLocation(startx, starty);
		startx += gapx;
		buttonVipGift.setLocation(startx, starty);
		startx += gapx;
		buttonJiHuo.setLocation(startx, starty);
		startx += gapx;
		buttonGameGift.setLocation(startx, starty);
		startx += gapx;
	}

	/**
	 * 每日登陆
	 */
	private class EverydayLayer extends LLayer {
		/**
		 * drawLabel is never added as a child. It is reused as a stamp in createCustomUI to draw
		 * one row per daily reward.
		 */
		private KkLabel tipsLabel, drawLabel;
		/** 领取 */
		private KkButton buttonRewards;

		public EverydayLayer() {
			// Its size comes from allBg, so it can only be built after the outer init has created
			// allBg.
			super(allBg.getWidth(), allBg.getHeight());
			init();
		}

		private void init() {
			// 提示信息
			tipsLabel = new KkLabel(getWidth(), 46);
			tipsLabel
					.setLabel("自第一次登录游戏起七日内，每天登录游戏即可领取每日登录活动礼包。");
			tipsLabel.autoCenter = true;
			tipsLabel.isLeft = true;
			tipsLabel.setColor(LColor.buttonColor);
			tipsLabel.setFont(LFont.getFont(20));
			add(tipsLabel);
			tipsLabel.setLocation(0, 0);

			KkBackground bg2 = new KkBackground(getWidth(), getHeight()
					- tipsLabel.getHeight(), 3);
			add(bg2);
			bg2.setLocation(0, tipsLabel.getHeight());

			// 每天签到的内容
			drawLabel = new KkLabel(getWidth() / 2, 35);
			drawLabel.setFont(LFont.getFont(20));
			drawLabel.drawStroke = true;

			buttonRewards = new KkButton(1, "领取", 2, 1, true);
			buttonRewards.setFontColor(LColor.buttonColor);
			buttonRewards.setDrawStroke(true);
			// The claim button sits at y 354 inside the 405-high area, below the reward rows.
			buttonRewards.setLocation(
					(getWidth() - buttonRewards.getWidth()) / 2, 354);
			add(buttonRewards);
		}

		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			super.createCustomUI(g, x, y, w, h);
			// Rows start below the tips label plus one font line and 20 pixels, and each row is
			// one label height (35) lower. Example: the third reward (i = 2) is drawn at y + 70,
			// coloured by its status.
			if (visible) {
				y += tipsLabel.getHeight() + tipsLabel.getFont().getLineHeight()
						+ 20;
				int gapy = drawLabel.getHeight();
				for (int i = 0; i < everydayRewards.size(); i++) {
					drawLabel
							.setColor(getColorByData(everydayRewards.get(i)));
					drawLabel.setLabel(everydayRewards.get(i).getTitle());
					drawLabel.createUI(g, x + 20, y + i * gapy, null, null);
				}
			}
		}

		/**
		 * The claim request always sends the fixed pair (0, 21) with this panel's type code.
		 */
		public void onClick() {
			if (StatusUtils.isClick(buttonRewards)) {
				CommandUtils.operate120CMD((byte) 0, 21,
						EVERY_GIFT);
			}
		}
	}

	/**
	 * 游戏礼包
	 */
	private class GameLayer extends LLayer {
		KkTipsLabel drawLabel;
		/** 领取 */
		private KkButton buttonRewards;
		/** 滚动偏移量和内容总高度 */
		private int offsetY = 0, allDrawheight = 0;
		/** 文字显示区域的高度 */
		private int showLabelHeight = 354;

		public GameLayer() {
			super(allBg.getWidth(), allBg.getHeight());
			init();
		}

		private void init() {
			// 礼包内容
			drawLabel = new KkTipsLabel(getWidth() - 30, getHeight());
			drawLabel.setFontColor(LColor.buttonColor);

			buttonRewards = new KkButton(1, "领取", 2, 1, true);
			buttonRewards.setFontColor(LColor.buttonColor);
			buttonRewards.setDrawStroke(true);
			buttonRewards.setLocation(
					(getWidth() - buttonRewards.getWidth()) / 2, 354);
			add(buttonRewards);

			// The elastic flag is set on the two scrollable panels, game gifts and featured
			// events.
			this.elastic = true;
		}

		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			super.createCustomUI(g, x, y, w, h);
			if (visible) {
				// The drawing is clipped to a 354-high window starting 10 pixels below the panel
				// top. The previous clip is saved so it can be restored for the rest of the frame.
				Rect rect = g.getClip();
				g.clipRect(getScreenX(), getScreenY() + 10, getWidth(),
						showLabelHeight);

				int offset = offsetY;
				for (int i = 0; i < allGameGift.size(); i++) {
					drawLabel.setFontColor(LColor.buttonColor);
					drawLabel.setMessage(allGameGift.get(i).getTitle(),
							true);
					drawLabel.createUI(g, x + 20, y + offset, null, null);
					// Each entry advances by the height the label reports after wrapping its
					// title, so rows of several lines push later rows down.
					offset += drawLabel.getDrawHeight();
				}
				/** 设置裁剪区域为原裁剪区域大小 */
				g.setClip(rect);

				// The total content height is taken back out of the scrolled offset. moveStep
				// relies on this value from the last drawn frame, and before any draw it is 0,
				// which keeps the offset at 0.
				allDrawheight = offset - offsetY;
			}
		}

		/**
		 * The offset is clamped to [-(allDrawheight - 354), 0]. Example: content 500 high gives a
		 * minimum of -146, so at offset -100 a step of -80 stops at -146.
		 */
		public void moveStep(int step) {
			// 判断移动后距离有没有超出边框范围，
			if (allDrawheight < showLabelHeight) {
				offsetY = 0;
			} else if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(allDrawheight - showLabelHeight)) {
				offsetY = -(allDrawheight - showLabelHeight);
			} else {
				offsetY += step;
			}
		}

		public void onClick() {
			if (StatusUtils.isClick(buttonRewards)) {
				CommandUtils.operate120CMD((byte) 0, 21,
						GAME_GIFT);
			}
		}
	}

	/**
	 * VIP
	 */
	private class VipLayer extends LLayer {
		private KkLabel tipsLabel;
		KkLabel drawLabel;
		/** 领取 */
		private KkButton buttonRewards;
		private int myVip, rewardsVip;

		public VipLayer() {
			super(allBg.getWidth(), allBg.getHeight());
			init();
		}

		private void init() {
			// 提示信息
			tipsLabel = new KkLabel(getWidth(), 114);
			tipsLabel.setLabel("1：达到指定vip等级即可获得丰厚的vip礼包。\n"
					+ "2：一次性充值时，不管达到哪个等级的vip，该等级及前面几个级别的礼包也可以同时得到。");
			tipsLabel.autoCenter = true;
			tipsLabel.setColor(LColor.buttonColor);
			tipsLabel.setFont(LFont.getFont(20));
			add(tipsLabel);
			tipsLabel.setLocation(0, 0);

			KkBackground bg2 = new KkBackground(getWidth(), getHeight()
					- tipsLabel.getHeight(), 3);
			add(bg2);
			bg2.setLocation(0, tipsLabel.getHeight());
			// VIP礼包内容
			drawLabel = new KkLabel(getWidth() / 2, 35);
			drawLabel.setFont(LFont.getFont(20));
			drawLabel.drawStroke = true;

			// 领取
			buttonRewards = new KkButton(1, "领取", 2, 1, true);
			buttonRewards.setFontColor(LColor.buttonColor);
			buttonRewards.setDrawStroke(true);
			buttonRewards.setLocation(
					(getWidth() - buttonRewards.getWidth()) / 2, 354);
			add(buttonRewards);
		}

		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			super.createCustomUI(g, x, y, w, h);
			if (visible) {
				// Entries fill columns of five rows, and each column is half the panel width.
				// Example: the 7th entry (i = 7) lands in column 1, row 1, at x + gapx, y + 35.
				int gapx = drawLabel.getWidth(), gapy = drawLabel.getHeight();
				y += tipsLabel.getHeight() + tipsLabel.getFont().getLineHeight()
						+ 20;
				x += 25;
				for (int i = 1; i <= vipDatas.size(); i++) {
					drawLabel.setColor(getColorByData(vipDatas.get(i - 1)));
					drawLabel.setLabel(vipDatas.get(i - 1).getTitle());
					int xIndex = (i - 1) / 5;
					int yIndex = (i - 1) % 5;
					drawLabel.createUI(g, x + xIndex * gapx, y + yIndex * gapy,
							null, null);
				}
			}
		}

		public void onClick() {
			if (StatusUtils.isClick(buttonRewards)) {
				CommandUtils.operate120CMD((byte) 0, 21,
						VIPLEVEL_GIFT);
			}
		}
	}

	/**
	 * 精彩活动
	 */
	public class SplendidLayer extends LLayer {
		KkTipsLabel drawLabel;
		/** 领取 */
		private KkButton buttonRewards;
		/** 滚动偏移量和内容总高度 */
		private int offsetY = 0, allDrawheight = 0;

		public SplendidLayer() {
			super(allBg.getWidth(), allBg.getHeight());
			init();
		}

		private void init() {
			// 活动内容
			drawLabel = new KkTipsLabel(getWidth() - 50, getHeight());
			drawLabel.setFontColor(LColor.buttonColor);
			this.elastic = true;

			buttonRewards = new KkButton(1, "领取", 2, 1, true);
			buttonRewards.setFontColor(LColor.buttonColor);
			buttonRewards.setDrawStroke(true);
			buttonRewards.setLocation(
					(getWidth() - buttonRewards.getWidth()) / 2, 354);
			add(buttonRewards);
		}

		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			super.createCustomUI(g, x, y, w, h);
			if (visible) {
				// 设置该区域的裁剪区域
				Rect rect = g.getClip();
				// The clip window is the panel height minus 60, starting 10 below the top, and the
				// earlier clip is restored after drawing.
				g.clipRect(getScreenX(), getScreenY() + 10, getWidth(),
						getHeight() - 60);
				int offset = offsetY;
				for (int i = 0; i < splendidList.size(); i++) {
					offset += drawOneSplendid(g, splendidList.get(i), x, y
							+ offset);
				}
				// 把裁剪区域复原
				g.setClip(rect);
				// The extra 75 pixels let the last entry scroll clear of the window bottom.
				// moveStep compares against the full panel height, not the clip height.
				allDrawheight = offset - offsetY + 75;
			}
		}

		/**
		 * The title is drawn at x + 10 in the button colour. The content goes under it at x + 25
		 * in its status colour. The sum of both wrapped heights is returned so the caller can
		 * advance to the next entry.
		 */
		public int drawOneSplendid(LGraphics g, GiftFullData data, int x, int y) {
			int drawHeight = 0;
			drawLabel.setFontColor(LColor.buttonColor);
			drawLabel.setMessage(data.getTitle(), true);
			drawLabel.createUI(g, x + 10, y, null, null);
			drawHeight += drawLabel.getDrawHeight();

			drawLabel.setFontColor(getColorByData(data));
			drawLabel.setMessage(data.getContent(), true);
			drawLabel.createUI(g, x + 25, y + drawHeight, null, null);
			drawHeight += drawLabel.getDrawHeight();
			return drawHeight;
		}

		/**
		 * Example: panel height 405 with allDrawheight 600 allows offsets down to -195. Content
		 * shorter than the panel pins the offset at 0.
		 */
		public void moveStep(int step) {
			// 判断移动后距离有没有超出边框范围，
			if (allDrawheight < getHeight()) {
				offsetY = 0;
			} else if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(allDrawheight - getHeight())) {
				offsetY = -(allDrawheight - getHeight());
			} else {
				offsetY += step;
			}
		}

		public void onClick() {
			if (StatusUtils.isClick(buttonRewards)) {
				CommandUtils.operate120CMD((byte) 0, 21,
						JINGCAI_GIFT);
			}
		}
	}

	/** 礼包类 */
	public static class GiftFullData {
		/** 索引 */
		public int index;
		/** 名称 */
		public String title;
		/** 内容 */
		public String content;
		/** 状态 */
		public byte status;

		public int Id;

		/** 有效时间 */
		public long startTime, endTime;

		/**
		 * A status of 1 or 2 picks the row colour in getColorByData. getTitle and getContent
		 * supply the text the sub-panels draw.
		 */
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	/** 判断是否可以领取等数据子界面显示的颜色 */
	public static LColor getColorByData(GiftFullData data) {
		// Null data and any status other than 1 or 2 draw gray. Status 1 uses the button colour
		// and status 2 uses green.
		return data == null ? LColor.gray : (data.status == 1 ? LColor
				.buttonColor : (data.status == 2 ? LColor.green : LColor.gray));
	}

	/**
	 * Records which scrollable panel was touched so later moveStep calls reach it. On a miss it
	 * returns false and leaves moveType unchanged.
	 */
	public boolean onClickGoods() {
		boolean isClick = true;
		if (StatusUtils.isClick(layerSplendid)) {
			moveType = SPLENDID;
		} else if (StatusUtils.isClick(layerGame)) {
			moveType = GAME;
		} else {
			isClick = false;
		}
		return isClick;
	}

	/**
	 * -1 means no drag target. afterMove restores it so steps after a drag ends are ignored.
	 */
	private int moveType = -1;
	private final static int SPLENDID = 0, GAME = 1;

	@Override
	public void setVisible(boolean visible) {
		// Hiding also clears the global full-component and the screen's reference. After that,
		// setCanRewards and changeUI no longer refresh this instance.
		super.setVisible(visible);
		if (!visible) {
			StatusUtils.setFullComponent(null, false);
			if (Database.screenXYJ != null) {
				Database.screenXYJ.layerGiftFull = null;
			}
		}
	}

	/**
	 * Checks run in order and the first hit wins. The close button and the tabs are tested before
	 * the content panels, so a tap on a tab is never passed to a panel underneath.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			this.setVisible(false);
		} else if (StatusUtils.isClick(buttonEverydayGift)) {
			setSelectButton(buttonEverydayGift);
		} else if (StatusUtils.isClick(buttonGameGift)) {
			setSelectButton(buttonGameGift);
		} else if (StatusUtils.isClick(buttonJiHuo)) {
			setSelectButton(buttonJiHuo);
		} else if (StatusUtils.isClick(buttonSplendid)) {
			setSelectButton(buttonSplendid);
		} else if (StatusUtils.isClick(buttonVipGift)) {
			setSelectButton(buttonVipGift);
		} else if (StatusUtils.isClick(layerEveryday)) {
			layerEveryday.onClick();
		} else if (StatusUtils.isClick(layerGame)) {
			layerGame.onClick();
		} else if (StatusUtils.isClick(layerJiHuoMa)) {
			layerJiHuoMa.onClick();
		} else if (StatusUtils.isClick(layerSplendid)) {
			layerSplendid.onClick();
		} else if (StatusUtils.isClick(layerVip)) {
			layerVip.onClick();
		}
	}

	/**
	 * Steps go only to the panel chosen by onClickGoods, and only once it has been created.
	 */
	public void moveStep(int step) {
		if (moveType == SPLENDID && layerSplendid != null) {
			layerSplendid.moveStep(step);
		} else if (moveType == GAME && layerGame != null) {
			layerGame.moveStep(step);
		}
	}

	/**
	 * Call this when a drag finishes so the next one has to hit a panel again through
	 * onClickGoods.
	 */
	public void afterMove() {
		moveType = -1;
	}

	/**
	 * 激活码
	 */
	public static class JiHuoMaLayer extends LLayer {

		private KkButton buttonRewards;

		public JiHuoMaLayer() {
			// Unlike the other panels, this one has a fixed 548 by 260 size of its own.
			// openLayerJiHuo still places it at allBg's origin.
			super(513 + 35, 256 + 4);
			init();
		}

		/**
		 * This node holds the serial text. The text-input listener fills it, and the claim button
		 * reads it.
		 */
		KkChatDetailNode chatInput;

		private void init() {
			// 背景图
			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 1);
			add(bg1);
			KkBackground bg2 = new KkBackground(514, 200, 4);
			add(bg2);
			bg2.setLocation(18, 36);

			// 提示信息
			KkTitleNode title = new KkTitleNode(148, 27);
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 0);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(72));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			KkLabel tipsLabel = new KkLabel(500, 30);
			tipsLabel.drawStroke = true;
			tipsLabel.setLocation(50, 30);
			add(tipsLabel);
			tipsLabel.setLabel("在下方的输入框输入序列号，点击领取后即可领取礼包。");
			tipsLabel.setFont(LFont.getFont(20));

			// 输入消息
			KkButton inputName = new KkButton(ImagesPacksack.getInstance()
					.getImage(56), "请输入序列号：", 0, 0);
			inputName.setLocation(57, 190);
			add(inputName);

			chatInput = new KkChatDetailNode(
					ImagesPacksack.getInstance().getImage(74));
			add(chatInput);
			chatInput.setLocation(56 + 200, 190);

			// 接收输入框返回的序列号
			myListener = new GiftFullLayerJiHuoMaLayerClosure(this);

			// 领取
			buttonRewards = new KkButton(1, "领取", 2, 1, true);
			buttonRewards.setFontColor(LColor.buttonColor);
			buttonRewards.setDrawStroke(true);
			buttonRewards.setLocation(414, 181);
			add(buttonRewards);
		}

		/**
		 * The listener is created once in init and passed to each text-input request, with the
		 * current serial as the initial text.
		 */
		private LInput.TextListener myListener;

		/**
		 * Tapping the input box opens the Android text input. Tapping the claim button sends
		 * request 113 with the entered serial.
		 */
		public void onClick() {
			if (StatusUtils.isClick(chatInput)) {
				SystemDefaultWidget.showAndroidTextInput(myListener,
						"请输入序列号", chatInput.getContent());
			} else if (StatusUtils.isClick(buttonRewards)) {
				String content = chatInput.getContent();
				// A null or empty serial sends nothing and only shows the prompt tip.
				if (content != null && content.length() != 0) {
					Game.synReq(113, new Object[] { content });
				} else {
					StatusUtils.showTipsType("请输入序列号");
				}
			}
		}
	}
}
