/*
 * Builds a fixed 550 by 420 shop panel with four tab buttons (copper, ingot, score, buy-back), a
 * grid of twelve sale slots arranged three across and four down, a detail popup and a close
 * button. The goods shown come from two static lists shared by every instance, and the static
 * buyBack flag picks which one reset copies into the slots. A single tap is only stored by
 * onClick; onRunCacheClick later replays it once against the controls in a fixed priority order.
 * Tab switches go through changStoreType, which updates the selection, tips, score label and
 * shopType before redrawing. Hiding the panel detaches it from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkPageIndexNode;
import cn.kk.game.core.graphics.component.KkSaleNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class NormalShopLayer extends KkLayer {
	/**
	 * Slots per page; it sizes saleNodes and is sent with every list request, so the grid and the
	 * requested page always match.
	 */
	public static final byte PAGE_SIZE = 12;
	public static KkPageIndexNode pageNode;// 页码索引
	/**
	 * Shop type codes; they are stored in shopType, sent as the first request argument, and
	 * matched by their literal values 0 to 3 in changStoreType.
	 */
	public static final byte TONGQING_SHOP = 0;
	public static final byte HUIGOU_SHOP = 1;
	public static final byte YUANBAO_SHOP = 2;
	public static final byte SCORE_SHOP = 3;
	/**
	 * Static and shared by all instances, so a new panel starts out showing whatever these lists
	 * already hold until reset runs.
	 */
	public static ArrayList<SaleGoodsData> saleDatas = new ArrayList<SaleGoodsData>();// 出售中的商品缓存
	public static ArrayList<SaleGoodsData> buyBackDatas = new ArrayList<SaleGoodsData>();
	/**
	 * Chooses the list in reset and the operation code in onDoubleClick.
	 */
	public static boolean buyBack = false;
	public SaleDetailLayer layerSaleDetail;// 菜单
	private KkLabel tipsLabel;
	public KkSaleNode[] saleNodes = new KkSaleNode[PAGE_SIZE];
	private KkButton buttonClose;
	private KkSelectButton buttonTongQianSale, buttonYuanBaoSale, buttonJifenSale, buttonBuyBack;

	/**
	 * Created on the first tap of a filled slot in the ingot or score shop, then reused.
	 */
	public GoldSaleDetailLayer layerGoldSaleDetail;// 元宝和积分交易界面
	private KkLabel ScoreTipLabel;
	/**
	 * Set on any slot hit, even when the slot is empty.
	 */
	public KkSaleNode saleSelected;

	/**
	 * Pending single tap; a point that isZero reports as zero means nothing is pending, so a tap
	 * at the origin is never replayed.
	 */
	public Point cacheTouchPoint = new Point();

	private XYJScreen xyjScreen;
	private byte shopType;
	private short npcId;

	public NormalShopLayer(int w, int h, XYJScreen xyjScreen, short npcId, byte shopType) {
		super(550, 420);
		this.xyjScreen = xyjScreen;
		this.npcId = npcId;
		this.shopType = shopType;
		// Cleared before init so a new panel never opens in the buy-back mode left by an earlier
		// one.
		buyBack = false;
		init();
	}

	private void init() {
		this.elastic = false;

		KkBackground bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		// 标题栏
		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(38));// 商店字符
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));// 右边头部

		// 起始x坐标
		int startx = 17;
		// 起始y坐标
		int starty = 70;
		// 两个物品之间的位置
		int gapx = 164;
		int gapy = 74;

		// Copper is the default tab; init switches the selection to score afterwards when the
		// panel opens as a score shop.
		buttonTongQianSale = new KkSelectButton(54, "铜钱商店", 2, 1);
		add(buttonTongQianSale);
		buttonTongQianSale.setFontColor(LColor.buttonColor);
		buttonTongQianSale.setSelect(true);
		buttonTongQianSale.setLocation(18, 34);

		buttonYuanBaoSale = new KkSelectButton(54, "元宝商店", 2, 1);
		add(buttonYuanBaoSale);
		buttonYuanBaoSale.setFontColor(LColor.buttonColor);
		buttonYuanBaoSale.setSelect(false);
		buttonYuanBaoSale.setLocation(120, 34);

		buttonJifenSale = new KkSelectButton(54, "积分商店", 2, 1);
		add(buttonJifenSale);
		buttonJifenSale.setFontColor(LColor.buttonColor);
		buttonJifenSale.setSelect(false);
		buttonJifenSale.setLocation(220, 34);

		buttonBuyBack = new KkSelectButton(63, "回购", 2, 1);
		add(buttonBuyBack);
		buttonBuyBack.setFontColor(LColor.buttonColor);
		buttonBuyBack.setSelect(false);
		buttonBuyBack.setLocation(getWidth() - 125, 34);

		tipsLabel = new KkLabel("双击图标直接购买", 180, 24);
		add(tipsLabel);
		tipsLabel.setColor(LColor.white);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.setLocation(19, 378);
		tipsLabel.drawStroke = true;

		ScoreTipLabel = new KkLabel("竞技场积分：" + ArenaLayer.dataArena.score, 240, 24);
		add(ScoreTipLabel);
		ScoreTipLabel.setColor(LColor.white);
		ScoreTipLabel.setFont(LFont.getFont(16));
		// Right-aligned 40 px from the right edge, measured after the text is set; resetScoreLable
		// repeats this whenever the score text changes.
		ScoreTipLabel.setLocation(getWidth() - ScoreTipLabel.allWidth() - 40, 378);
		ScoreTipLabel.drawStroke = true;

		// 分页组件
		pageNode = new KkPageIndexNode(100, 29);
		pageNode.setLocation(40, 382);
		add(pageNode);

		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// Popup for the copper and buy-back shops, hidden until a slot is tapped.
		layerSaleDetail = new SaleDetailLayer(140, 210);
		add(layerSaleDetail);
		layerSaleDetail.setVisible(false);
		layerSaleDetail.setType(0);

		// A score shop asks for the score list through OperShopType; any other type asks for page
		// 1 of the copper list. The npc id sent comes from Npc.getNpcByFunction(1), not the npcId
		// field.
		if (shopType == NormalShopLayer.SCORE_SHOP) {
			OperShopType(NormalShopLayer.SCORE_SHOP);
			buttonTongQianSale.setSelect(false);
			buttonJifenSale.setSelect(true);
			ScoreTipLabel.setVisible(true);
		} else {
			Game.synReq(57, new Object[] { NormalShopLayer.TONGQING_SHOP,
					Short.valueOf(Npc.getNpcByFunction(1).id), Short.valueOf((short) 1),
					Byte.valueOf(PAGE_SIZE) });
			ScoreTipLabel.setVisible(false);
		}
		// Slot i sits at column i % 3 and row i / 3. For i = 7 that is column 1, row 2, giving x =
		// 164 + 17 = 181 and y = 2 * 74 + 70 = 218.
		for (int i = 0; i < saleNodes.length; i++) {
			int xIndex = i % 3;
			int yIndex = i / 3;
			saleNodes[i] = new KkSaleNode();
			saleNodes[i].setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
			add(saleNodes[i]);
			if (i < saleDatas.size()) {
				saleNodes[i].setDataSale(saleDatas.get(i));
			} else {
				saleNodes[i].setDataSale(null);
			}
		}
	}

	/**
	 * Slots past the end of the chosen list get null, so a short list leaves the remaining slots
	 * empty.
	 */
	public void reset() {
		ArrayList<SaleGoodsData> data;
		if (buyBack) {
			data = buyBackDatas;
		} else {
			data = saleDatas;
		}
		for (int i = 0; i < saleNodes.length; i++) {
			if (i < data.size()) {
				saleNodes[i].setDataSale(data.get(i));
			} else {
				saleNodes[i].setDataSale(null);
			}
		}
		resetScoreLable();
	}

	public void resetScoreLable() {
		ScoreTipLabel.setLabel("竞技场积分：" + ArenaLayer.dataArena.score);
		ScoreTipLabel.setLocation(getWidth() - ScoreTipLabel.allWidth() - 40, 378);
	}

	/**
	 * Only SCORE_SHOP sends a request, always for page 1; any other type does nothing.
	 */
	public void OperShopType(byte type) {
		if (type == NormalShopLayer.SCORE_SHOP) {
			Game.synReq(57, new Object[] { type,
					Short.valueOf(Npc.getNpcByFunction(1).id), Short.valueOf((short) 1),
					Byte.valueOf(PAGE_SIZE) });
		}
	}

	/**
	 * Clears the cache before dispatching, so each tap is handled once. Order sets priority: an
	 * open gold popup takes every tap, then the detail popup, then the tabs, close button, page
	 * control and slots.
	 */
	public void onRunCacheClick() {
		if (!cacheTouchPoint.isZero()) {
			xyjScreen.touchX = cacheTouchPoint.x;
			xyjScreen.touchY = cacheTouchPoint.y;
			cacheTouchPoint.setZero();
			if (layerGoldSaleDetail != null && layerGoldSaleDetail.isVisible()) {// 更多参数界面;
				layerGoldSaleDetail.onClick(xyjScreen.touchX, xyjScreen.touchY);
			} else if (xyjScreen.onClick(layerSaleDetail)) {// 优先判断右边的详细菜单
				layerSaleDetail.onClick(xyjScreen.touchX, xyjScreen.touchY);
			} else if (xyjScreen.onClick(buttonBuyBack, false)) {// 回购
				// Tab requests use pageNode.currentPage, while init always asks for page 1.
				if (shopType != HUIGOU_SHOP) {
					changStoreType(HUIGOU_SHOP);
					Game.synReq(57, new Object[] { Byte.valueOf(HUIGOU_SHOP),
							Short.valueOf(Npc.getNpcByFunction(1).id),
							Short.valueOf((short) pageNode.currentPage), Byte.valueOf(PAGE_SIZE) });
				}
			} else if (xyjScreen.onClick(buttonTongQianSale, false)) {// 铜钱商店
				if (shopType != TONGQING_SHOP) {
					changStoreType(TONGQING_SHOP);
					Game.synReq(57, new Object[] { Byte.valueOf(TONGQING_SHOP),
							Short.valueOf(Npc.getNpcByFunction(1).id),
							Short.valueOf((short) pageNode.currentPage), Byte.valueOf(PAGE_SIZE) });
				}
			} else if (StatusUtils.isClick(buttonYuanBaoSale)) {// 元宝商店
				if (shopType != YUANBAO_SHOP) {
					changStoreType(YUANBAO_SHOP);
					Game.synReq(57, new Object[] { Byte.valueOf(YUANBAO_SHOP),
							Short.valueOf(Npc.getNpcByFunction(1).id),
							Short.valueOf((short) pageNode.currentPage), Byte.valueOf(PAGE_SIZE) });
				}
			} else if (StatusUtils.isClick(buttonJifenSale)) {// 积分商店
				if (shopType != SCORE_SHOP) {
					changStoreType(SCORE_SHOP);
					OperShopType(SCORE_SHOP);
				}
			} else if (xyjScreen.onClick(buttonClose, false)) {
				setVisible(false);
			} else {
				if (StatusUtils.isClick(pageNode)) {
					dealPageNodeClick(pageNode.onClick());
				} else {
					// Hitting a slot returns at once, so the hide-on-outside-tap steps below never
					// close a popup that was just opened.
					for (int i = 0; i < saleNodes.length; i++) {
						if (xyjScreen.onClick(saleNodes[i])) {
							saleSelected = saleNodes[i];
							if (saleNodes[i].dataSale != null) {

								// Ingot and score goods use the centred gold popup, with choose
								// type 0 for ingot and 1 for score.
								if (shopType == YUANBAO_SHOP || shopType == SCORE_SHOP) {
									if (layerGoldSaleDetail == null) {
										layerGoldSaleDetail = new GoldSaleDetailLayer(
												(byte) (shopType == YUANBAO_SHOP ? 0 : 1));
										add(layerGoldSaleDetail);
										layerGoldSaleDetail.setLocation(
												(getWidth() - layerGoldSaleDetail.getWidth()) / 2,
												(getHeight() - layerGoldSaleDetail.getHeight()) / 2);
									} else {
										layerGoldSaleDetail.setVisible(true);
										layerGoldSaleDetail.setChooseType(
												(byte) (shopType == YUANBAO_SHOP ? 0 : 1));
									}
									Game.asynReq(16, new Object[] {
											Integer.valueOf(saleNodes[i].dataSale.goodsId) });
									layerGoldSaleDetail.setPosition(i);
									layerGoldSaleDetail.setDataSale(saleNodes[i].dataSale);
								} else {
									layerSaleDetail.setPosition(i);
									Game.asynReq(16, new Object[] {
											Integer.valueOf(saleNodes[i].dataSale.goodsId) });
									layerSaleDetail.clearProperty(saleNodes[i].dataSale.name);
									layerSaleDetail.setDataSale(saleNodes[i].dataSale);
									layerSaleDetail.setVisible(true);
									// The top two rows open the popup below the slot; lower rows
									// shift it up by its height so it stays inside the panel. For
									// i = 9: y = 3 * 74 + 70 + 30 = 322, minus 210 gives 112.
									if (i < 6) {
										layerSaleDetail.setLocation(saleNodes[i].getX() + 40,
												saleNodes[i].getY() + 30);
									} else if (i >= 6) {
										layerSaleDetail.setLocation(saleNodes[i].getX() + 40,
												saleNodes[i].getY() + 30 - layerSaleDetail.getHeight());
									}
								}
							}
							// no more handle the click
							return;
						}
					}
					// A tap that misses every control closes whichever popup is open.
					if (!xyjScreen.onClick(layerSaleDetail)) {
						if (layerSaleDetail.isVisible()) {
							layerSaleDetail.setVisible(false);
						}
					}

					if (layerGoldSaleDetail != null && !xyjScreen.onClick(layerGoldSaleDetail)) {
						if (layerGoldSaleDetail.isVisible()) {
							layerGoldSaleDetail.setVisible(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Matches the literal codes 0 to 3; any other value changes no buttons or tips but is still
	 * stored as shopType and hides the score label.
	 */
	public void changStoreType(byte type) {
		if (type == 0) {
			buyBack = false;
			buttonTongQianSale.setSelect(true);
			buttonYuanBaoSale.setSelect(false);
			buttonBuyBack.setSelect(false);
			buttonJifenSale.setSelect(false);
			tipsLabel.setLabel("双击图标直接购买");
		} else if (type == 1) {
			buttonTongQianSale.setSelect(false);
			buttonYuanBaoSale.setSelect(false);
			buttonJifenSale.setSelect(false);
			buttonBuyBack.setSelect(true);
			buyBack = true;
			tipsLabel.setLabel("回购物品在一小时内将自动消失，请谨慎出售。");
		} else if (type == 2) {
			buttonTongQianSale.setSelect(false);
			buttonYuanBaoSale.setSelect(true);
			buttonBuyBack.setSelect(false);
			buttonJifenSale.setSelect(false);
			buyBack = false;
			tipsLabel.setLabel("");
		} else if (type == 3) {
			buttonJifenSale.setSelect(true);
			buttonTongQianSale.setSelect(false);
			buttonYuanBaoSale.setSelect(false);
			buttonBuyBack.setSelect(false);
			tipsLabel.setLabel("");
			buyBack = false;
		}
		if (type == SCORE_SHOP) {
			ScoreTipLabel.setVisible(true);
		} else {
			ScoreTipLabel.setVisible(false);
		}
		// shopType and buyBack are both set before reset, so the redraw uses the new tab's list.
		setShopType(type);
		layerSaleDetail.setVisible(false);
		reset();
	}

	public void resetCacheClick() {
		cacheTouchPoint.setZero();
	}

	/**
	 * Only records the point; the work happens in onRunCacheClick.
	 */
	public void onClick(int x, int y) {
		cacheTouchPoint.x = x;
		cacheTouchPoint.y = y;
	}

	/**
	 * Direct buying works only in the copper and buy-back shops. Clearing the cache stops
	 * onRunCacheClick from also replaying the first tap of the double tap as a single tap.
	 */
	public void onDoubleClick(int x, int y) {
		if (shopType == TONGQING_SHOP || shopType == HUIGOU_SHOP) {
			resetCacheClick();
			if (layerSaleDetail.isVisible()) {
				layerSaleDetail.setVisible(false);
			}

			for (int i = 0; i < saleNodes.length; i++) {
				if (xyjScreen.onClick(saleNodes[i])) {
					if (saleNodes[i].dataSale != null) {
						// The success flag is cleared before the call and read right after it, so
						// this relies on operate23CMD setting it during the call. Buy-back sends
						// operation 6 and normal buying sends 2, with the slot index as the
						// position.
						Content.isGoodsOperateSuccess = false;
						CommandUtils.operate23CMD((byte) 1, (short) 0, saleNodes[i].dataSale.goodsId, (short) i,
								(byte) (buyBack ? 6 : 2),
								(byte) 0);
						if (Content.isGoodsOperateSuccess) {
							// A successful buy-back removes the item from the shared list and
							// redraws the panel that the screen has registered.
							if (buyBack) {
								buyBackDatas.remove(saleNodes[i].dataSale);
								if (Database.screenXYJ.layerNormalShop != null) {
									Database.screenXYJ.layerNormalShop.reset();
								}
							}
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * Hiding tears the panel down: it removes the detail popup, nulls the static pageNode,
	 * unregisters the panel from the screen and clears all icons. Afterwards layerSaleDetail and
	 * pageNode may be null, so the instance should not be shown again.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			if (xyjScreen.layerNormalShop != null) {
				if (Database.screenXYJ.layerNormalShop != null
						&& Database.screenXYJ.layerNormalShop.layerSaleDetail != null) {
					Database.screenXYJ.layerNormalShop.remove(Database.screenXYJ.layerNormalShop.layerSaleDetail);
					Database.screenXYJ.layerNormalShop.layerSaleDetail = null;
					System.gc();
				}
				pageNode = null;
				xyjScreen.removeComponent(xyjScreen.layerNormalShop);
				xyjScreen.layerNormalShop = null;
				IconDrawer.removeAllIcon();
				System.gc();
			}
		}
	}

	public void dispose() {
		super.dispose();
		// Passes 38 to setImage on the image pack; init uses the same id for the title's name
		// image.
		ImagesPacksack.getInstance().setImage(38);
	}

	/**
	 * 处理分页事件
	 */
	private void dealPageNodeClick(int type) {
		switch (type) {
		case 0:
			if (pageNode.currentPage == 1) {
			}
			break;
		case 1:
			if (pageNode.currentPage == pageNode.maxPage) {
			}
			break;
		default:
			break;
		}
	}

	public void setNpcId(short npcId) {
		this.npcId = npcId;
	}

	/**
	 * Maps a shop type to its currency code: copper and buy-back share 0, ingot is 1 and score is
	 * 2. Any unknown type also falls back to 0.
	 */
	public static byte getSaleTypeByShopType(byte shopType) {
		byte ret = 0;

		switch (shopType) {
		case NormalShopLayer.TONGQING_SHOP:
		case NormalShopLayer.HUIGOU_SHOP:
			ret = 0;// 铜钱
			break;
		case NormalShopLayer.YUANBAO_SHOP:
			ret = 1;// 元宝
			break;
		case NormalShopLayer.SCORE_SHOP:
			ret = 2;// 积分
			break;
		}

		return ret;
	}

	/**
	 * Only stores the value; changStoreType is the call that also updates the tabs, labels and
	 * slots.
	 */
	public void setShopType(byte shopType) {
		this.shopType = shopType;
	}

	public byte getShopType() {
		return shopType;
	}
}
