/*
 * Builds and runs the mystical shop panel. It has a grid of six sale slots filled from the static
 * saleDatas list, a refresh button with a countdown, and a column of labels for other players'
 * recent purchases. A single click is only stored by onClick and handled later by onRunCacheClick,
 * so a double click can cancel the pending single click. A double click on a filled slot sends a
 * buy command. The static lists and refresh values are shared with outside code, and hiding the
 * panel detaches it from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSaleNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.OtherBuyDetail;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * 神秘商店界面。
 * 
 */
public class MysticalSaleLayer extends KkLayer {
	
	/**
	 * Slot data in display order; entries past index 5 have no slot to show in.
	 */
	public static ArrayList<SaleGoodsData> saleDatas = new ArrayList<SaleGoodsData>();
	public static ArrayList<OtherBuyDetail> otherBuyDetails = new ArrayList<OtherBuyDetail>();
	public static ArrayList<SpecialLabelNode> otherBuyNodes = new ArrayList<SpecialLabelNode>();
	/**
	 * A negative value means no refreshes remain today; otherwise it is the price quoted in the
	 * refresh confirmation.
	 */
	public static int refreshGold = 0;
	/**
	 * Added to System.currentTimeMillis() to set the countdown target, so it is in milliseconds.
	 */
	public static int refreshCooltime = 0;
	/**
	 * Set to 0 when the detail popup is opened from a sale slot and to 1 when it is opened from a
	 * purchase record.
	 */
	public static byte dtype=0;
	/**
	 * Guards otherBuyDetails and otherBuyNodes, which are rebuilt in resetOtherBuyNodes and
	 * hit-tested in onRunCacheClick.
	 */
	public static Object otherInfoSyn = new Object();//为了不冲突，所以用这个锁
	
	private KkButton buttonClose;
	private KkButton buttonRefresh;
	private KkTextTimeNode refreshButtonLeftTime;
	/**
	 * Six slots, laid out two per row in three rows.
	 */
	public  KkSaleNode[] saleNodes = new KkSaleNode[6];

	/**
	 * A zero point means no single click is waiting to be handled.
	 */
	public Point cacheTouchPoint = new Point();//为了处理奇怪的单击和双击事件，此处需要自己缓存这个点，待之后处理，否则撤销双击事件
	public SaleDetailLayer layerSaleDetail;
	private XYJScreen xyjScreen;
	
	public MysticalSaleLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	/**
	 * 初始化界面
	 */
	private void init() {
		elastic = false;
		KkBackground bgImg = new KkBackground(this.getWidth(), this.getHeight(), 1);
		this.add(bgImg);
		KkTitleNode title = new KkTitleNode(250, 27);
		this.add(title);
		title.setLocation((this.getWidth() - title.getWidth()) / 2 , 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(37));//购买界面
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));
		KkBackground goodsBg = new KkBackground(347, 288, 0);
		this.add(goodsBg);
		goodsBg.setLocation(7, 42);
		KkSprite sp = new KkSprite(ImagesPacksack.getInstance().getImage(36));//购买背景
		this.add(sp);
		sp.setLocation(122, 50);
		int startx = 20;//涉及价钱坐标
		int starty = 84;//上面部分是购买区，75是图，9是字，涉及坐标
		int gapx = 164;
		int gapy = 74;
		// Slot i goes to column i % 2 and row i / 2; for example slot 3 lands at (1*164+20,
		// 1*74+84) = (184, 158).
		for(int i=0;i<saleNodes.length;i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			saleNodes[i] = new KkSaleNode();
			saleNodes[i].setLocation(xIndex * gapx + startx, yIndex * gapy + starty);
			this.add(saleNodes[i]);
			// Slots past the end of saleDatas get null data so they draw as empty.
			if(i< saleDatas.size())
				saleNodes[i].setDataSale(saleDatas.get(i), true);
			else {
				saleNodes[i].setDataSale(null, true);
			}
		}
		refreshButtonLeftTime = new KkTextTimeNode(161, 38, null);
		this.add(refreshButtonLeftTime);
		refreshButtonLeftTime.setLocation(15, 348);
		refreshButtonLeftTime.setFont(LFont.getFont(16));
		refreshButtonLeftTime.preLabel.setLabel("物品每6小时刷新一次  ");
		refreshButtonLeftTime.preLabel.setColor(LColor.white);
		refreshButtonLeftTime.afterLabel.setColor(LColor.white);
		refreshButtonLeftTime.setNextTime(System.currentTimeMillis() + refreshCooltime);
		refreshButtonLeftTime.setTimeMode(1);
		buttonRefresh = new KkButton(0, "刷新", 2, 1, 280, 338, true);
		this.add(buttonRefresh);
		buttonRefresh.setFontColor(LColor.buttonColor);
		buttonRefresh.setDrawStroke(true);
		buttonRefresh.setOffsetTop(-buttonRefresh.getHeight()/10); // 防止按下时按钮往下偏移
		KkBackground shouQiBg = new KkBackground(333, 340, 0);
		this.add(shouQiBg);
		shouQiBg.setLocation(367, 42);
		sp = new KkSprite(ImagesPacksack.getInstance().getImage(40));//售期背景
		this.add(sp);
		sp.setLocation(479, 50);
		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		// The popup starts hidden; its type 1 is the condition the double-click purchase checks
		// before marking a slot unbuyable.
		layerSaleDetail = new SaleDetailLayer(140, 210);
		this.add(layerSaleDetail);
		layerSaleDetail.setVisible(false);
		layerSaleDetail.setType(1);
		resetOtherBuyNodes();
	}

	/**
	 * Call after saleDatas or refreshCooltime changes, so the slots and the countdown show the new
	 * values.
	 */
	public void resetSaleNodes() {
		for(int i=0;i<saleNodes.length;i++) {
			if(i< saleDatas.size())
				saleNodes[i].setDataSale(saleDatas.get(i), true);
			else 
				saleNodes[i].setDataSale(null, true);
		}
		refreshButtonLeftTime.setNextTime(System.currentTimeMillis() + refreshCooltime);
	}
	
	//根据其他玩家的购买记录重建显示节点
	public void resetOtherBuyNodes() {
		synchronized (otherInfoSyn) {
			// Removes nodes from the end so the remaining indexes stay valid while the list
			// shrinks.
			for(int i=otherBuyNodes.size()-1;i>=0;i--) {
				SpecialLabelNode node = (SpecialLabelNode)otherBuyNodes.remove(i);
				node.setVisible(false);
				this.remove(node);
			}
			int nodeWidth = 313;
			int nodeHeight = 23;
			int startX = 383;
			int startY = 90;
			int gapY = 25;
			// Row i sits at y = 90 + 25*i; the third record (i = 2) is drawn at y = 140.
			for(int i=0;otherBuyDetails!=null && i < otherBuyDetails.size();i++) {
				OtherBuyDetail detail = (OtherBuyDetail)otherBuyDetails.get(i);
				SpecialLabelNode node = new SpecialLabelNode(nodeWidth, nodeHeight, getDrawByBuyDetail(detail));
				this.add(node);
				node.setFont(LFont.getFont(16));
				node.setLocation(startX, gapY*i + startY);
				otherBuyNodes.add(node);
			}
		}
	}
	
	/**
	 * Builds a three-part line: the nickname in brackets in dark color, the bought-text in white,
	 * and the goods name in square brackets in green.
	 */
	public StringDraw getDrawByBuyDetail(OtherBuyDetail detail) {
		StringDraw drawString = new StringDraw("(" + detail.nickname + ")", LColor.darkColor);
		ColorText colorText = new ColorText("刚购买了", LColor.white);
		drawString.textList.add(colorText);
		ColorText colorText1 = new ColorText("[" + detail.goodsName + "]", LColor.green);
		drawString.textList.add(colorText1);
		return drawString;
	}
	
	/**
	 * Hit tests run in a fixed priority: popup, close, refresh, sale slots, purchase labels, then
	 * anything else hides the popup; the first match ends handling.
	 */
	public void onRunCacheClick() {
		if(!cacheTouchPoint.isZero()) {
			xyjScreen.touchX = cacheTouchPoint.x;
			xyjScreen.touchY = cacheTouchPoint.y;
			// Clearing the point before dispatching means each cached click is handled once.
			cacheTouchPoint.setZero();
			if(xyjScreen.onClick(layerSaleDetail)) {
				layerSaleDetail.onClick(xyjScreen.touchX, xyjScreen.touchY);
				return;
			}
			if(xyjScreen.onClick(buttonClose, false)) {
				this.setVisible(false);
				return;
			}
			if(xyjScreen.onClick(buttonRefresh, false)) {
				// When refreshes remain, the confirm dialog is opened on this layer; onClickType
				// with type 1 sends the refresh request.
				if(refreshGold < 0) {
					StatusUtils.showTipsType("您今日的刷新次数已用完");
				} else {
					StatusUtils.openCustomConfirm(this, "是否花费"+refreshGold+"元宝刷新神秘商店的物品？");
				}
				return;
			}
			for(int i=0;i<saleNodes.length;i++) {
				if(!xyjScreen.onClick(saleNodes[i]))
					continue;
				// A click on an empty slot is consumed without opening the popup.
				if(saleNodes[i].dataSale == null)
					return;
				dtype=0;
				layerSaleDetail.setDataSale(saleNodes[i].dataSale);
				layerSaleDetail.clearProperty(saleNodes[i].dataSale.name);
				layerSaleDetail.setPosition(i);
				// Details come from a cache keyed by goodsId; an entry whose own goodsId differs
				// is dropped, which forces an asynchronous request 16 for fresh details.
				DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods.get(saleNodes[i].dataSale.goodsId);
				if (DescribeLayer.goodsProperty != null && DescribeLayer.goodsProperty.goodsId != saleNodes[i].dataSale.goodsId) {
					DescribeLayer.goodsProperty = null;
				}
				if (DescribeLayer.goodsProperty == null) {
					//向gateway请求物品详细资料
					Game.asynReq(16,new Object[] { Integer.valueOf(saleNodes[i].dataSale.goodsId) });
				} else {
					layerSaleDetail.setPropertyByData(DescribeLayer.goodsProperty);
				}
				layerSaleDetail.setVisible(true);
				// The top two rows open the popup below the slot; the bottom row shifts it up by
				// the popup height. For example, slot 4 is at y = 232, so the popup top is 262 -
				// 210 = 52.
				if(i < 4) {
					layerSaleDetail.setLocation(saleNodes[i].getX() + 40, saleNodes[i].getY() + 30);
				} else if( i>= 4){
					layerSaleDetail.setLocation(saleNodes[i].getX() + 40, saleNodes[i].getY() + 30 - layerSaleDetail.getHeight());
				}
				return;
			}
			synchronized (otherInfoSyn) {
				for(int i=0;otherBuyNodes!=null && i < otherBuyNodes.size();i++) {
					if(!xyjScreen.onClick(otherBuyNodes.get(i)))
						continue;
					// A label with no matching record ends handling without showing anything.
					if(i>=otherBuyDetails.size())
						return;
					dtype=1;
					DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods.get(otherBuyDetails.get(i).goodsId);
					if (DescribeLayer.goodsProperty != null && DescribeLayer.goodsProperty.goodsId != otherBuyDetails.get(i).goodsId) {
						DescribeLayer.goodsProperty = null;
					}
					if (DescribeLayer.goodsProperty == null) {
						//向gateway请求物品详细资料
						Game.asynReq(16,new Object[] { Integer.valueOf(otherBuyDetails.get(i).goodsId) });
					} else {
						layerSaleDetail.setPropertyByData(DescribeLayer.goodsProperty);
					}
					layerSaleDetail.setVisible(true);
					// The first six rows open the popup below the label, and later rows open it
					// above.
					if(i < 6) {
						layerSaleDetail.setLocation(otherBuyNodes.get(i).getX() + 40, otherBuyNodes.get(i).getY() + 30);
					} else if( i>= 6){
						layerSaleDetail.setLocation(otherBuyNodes.get(i).getX() + 40, otherBuyNodes.get(i).getY() + 30 - layerSaleDetail.getHeight());
					}
					return;
				}
			}
			// A click outside every target only hides the popup if it is showing.
			if(!xyjScreen.onClick(layerSaleDetail)) {
				if(layerSaleDetail.isVisible()) {
					layerSaleDetail.setVisible(false);
					return;
				}
			}
			
		}
	}

	public void resetCacheClick() {
		cacheTouchPoint.setZero();
		
	}
	/**
	 * 缓存单击点，待之后处理
	 */
	public void onClick(int x, int y) {
		cacheTouchPoint.x = x;
		cacheTouchPoint.y = y;
	}
	/**
	 * Drops any pending single click so a double click is never also treated as one.
	 */
	public void onDoubleClick(int x, int y) {
		resetCacheClick();
		if(layerSaleDetail.isVisible()) {
			layerSaleDetail.setVisible(false);
		}
		for(int i=0;i<saleNodes.length;i++) {
			if(!xyjScreen.onClick(saleNodes[i]))
				continue;
			if(saleNodes[i].dataSale != null) {
				// Reset before the command so a success flag left from an earlier operation cannot
				// mark this slot; the slot index is passed as the fourth argument.
				Content.isGoodsOperateSuccess = false;
				CommandUtils.operate23CMD((byte)1, (short)0, saleNodes[i].dataSale.goodsId, (short)i, (byte)5, (byte)0);
				if(Content.isGoodsOperateSuccess && layerSaleDetail.type == 1) {
					saleNodes[i].dataSale.canBuy = false;
				}
			}
			return;
		}
	}
	
	//当这个窗口关闭时，该类中的一切应该都被清理，以节省内存
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(!visible && xyjScreen.layerMysticalSace != null) {
			if(Database.screenXYJ.layerMysticalSace!=null && Database.screenXYJ.layerMysticalSace.layerSaleDetail!=null){
				Database.screenXYJ.layerMysticalSace.remove(Database.screenXYJ.layerMysticalSace.layerSaleDetail);
				Database.screenXYJ.layerMysticalSace.layerSaleDetail=null;
				System.gc();
			}
			xyjScreen.removeComponent(xyjScreen.layerMysticalSace);
			xyjScreen.layerMysticalSace = null;
			IconDrawer.removeAllIcon();
			System.gc();
		}
	}

	/**
	 * Passes image ids 37, 36 and 40, the ones used in init, to ImagesPacksack.setImage after the
	 * base dispose.
	 */
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(37);
		ImagesPacksack.getInstance().setImage(36);
		ImagesPacksack.getInstance().setImage(40);
	}
	
	/**
	 * Type 1 is the refresh confirmation; it sends synchronous request 58 with the byte 1.
	 */
	public void onClickType(int type){
		super.onClickType(type);
		if(type ==1){
			//点击刷新
			Game.synReq(58,new Object[]{Byte.valueOf((byte)1)});				
		}									
	}

}
