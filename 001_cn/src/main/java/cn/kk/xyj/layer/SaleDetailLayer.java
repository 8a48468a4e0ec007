/*
 * Shows a popup with one item's name, description, profession and level limits and price, and
 * sends a buy request when its buy button is clicked. Callers set type, position and sale data
 * through the setters, then call setPropertyByData to fill the labels. Type 0 follows the state of
 * NormalShopLayer and the current shop layer; type 1 follows a SaleGoodsData entry and
 * MysticalSaleLayer.dtype. onClick turns the type and shop mode into an operate id and sends it
 * with operate23CMD, then hides the layer. On success it either marks the sale entry unbuyable or
 * drops it from the buy-back list and refreshes the shop.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

public class SaleDetailLayer extends LLayer{
	
	//按钮
	private KkBackground bgImg;
	public KkLabel positionName;
	private KkLabel labelDescribe;
	private KkImageTwoText labelVocation;
	private KkImageTwoText labelLv;
	private KkImageTwoText labelPrice;
	/**
	 * Set by setPropertyByData and read by onClick for goodsId, so data must be filled in before
	 * the buy button can be used.
	 */
	public GoodsPropertyNode goods;
	private KkButton buttonBuy;
	private KkButton buttonClose;
	//数据
	public int position = 0;
	//类型 
	public int type = 0;
	/**
	 * Optional sale entry; every use in this class checks it against null first.
	 */
	private SaleGoodsData dataSale;
	
	public SaleDetailLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		this.elastic = true;
		bgImg = new KkBackground(this.getWidth(),this.getHeight(),1);
		this.add(bgImg);
		// Rows are stacked 26 px apart: the name sits at y 25 and the description at 49 (20 + 26 +
		// 3).
		int gapy = 26, startx = 5, offsety = 20;
		positionName = new KkLabel("",this.getWidth(), 32);
		this.add(positionName);
		positionName.setLocation(0, 25);
		positionName.setLabel("");
		positionName.setColor(LColor.nameColor);
		positionName.setFont(LFont.getFont(16));
		int y  = offsety + gapy;
		// From here rows restart from 60, so profession lands at y 91, level at 117 and price at
		// 143, whatever height the description later gets.
		offsety = 60;
		labelDescribe = new KkLabel("",this.getWidth(),32);
		this.add(labelDescribe);
		labelDescribe.autoCenter = true;
		labelDescribe.drawStroke = true;
		labelDescribe.setLocation(startx,y + 3);
		labelDescribe.setLabel("");
		labelDescribe.setFont(LFont.getFont(16));
		y = offsety + gapy;
		labelVocation = new KkImageTwoText(166, 32, null);
		this.add(labelVocation);
		labelVocation.setLocation(startx,y + 5);
		labelVocation.preLabel.setLabel("职业：");
		labelVocation.afterLabel.setLabel("");
		labelVocation.setFont(LFont.getFont(16));
		labelVocation.afterLabel.setColor(LColor.white);
		y = y + gapy;
		labelLv = new KkImageTwoText(166, 32, null);
		this.add(labelLv);
		labelLv.setLocation(startx,y + 5);
		labelLv.preLabel.setLabel("等级：");
		labelLv.afterLabel.setLabel("");
		labelLv.setFont(LFont.getFont(16));
		labelLv.afterLabel.setColor(LColor.white);
		y = y + gapy;
		labelPrice = new KkImageTwoText(166, 32, null);
		this.add(labelPrice);
		labelPrice.setLocation(startx,y + 5);
		labelPrice.preLabel.setLabel("价格：");
		labelPrice.afterLabel.setLabel("");
		labelPrice.setFont(LFont.getFont(16));
		labelPrice.afterLabel.setColor(LColor.white);
		y = y + gapy;
        
		// Pinned to the top-right corner, flush with the layer's right edge.
		buttonClose = new KkButton(6,"",2, 1,true);
		this.add(buttonClose);
		buttonClose.setLocation(this.getWidth() - buttonClose.getWidth(), 0);
		
		buttonBuy = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS,"购买",2,1,22,162,true);
		this.add(buttonBuy);
		buttonBuy.setFontColor(LColor.buttonColor);
		buttonBuy.setDrawStroke(true);
		buttonBuy.setOffsetTop(-buttonBuy.getHeight()/10);
		// Centred horizontally at y 162, below the price row.
		buttonBuy.setLocation((this.getWidth() - buttonBuy.getWidth())/2,162);
	}

	public void onClick(int x, int y) {
		// Close is tested first, so one click triggers at most one of the two buttons.
		if(Database.screenXYJ.onClick(buttonClose,false)) {
			this.setVisible(false);
		}else if(Database.screenXYJ.onClick(buttonBuy,false)) {
			byte operate = getOperateIdByType(type);
			// Cleared before sending, so the check below only sees a success flag set during
			// operate23CMD.
			Content.isGoodsOperateSuccess = false;
			CommandUtils.operate23CMD((byte)1, (short)0, goods.goodsId, (short)position, operate, (byte)1);
			// The popup hides whether or not the operation succeeded.
			this.setVisible(false);
			if(Content.isGoodsOperateSuccess){
				// A bought sale entry is flagged so its buy button stays hidden when shown again.
				if(type==1&&dataSale!=null){
					dataSale.canBuy = false;//不能购买了不能购买回购的
				}else if(type==0){
					// In buy-back mode the bought entry is removed from the shared list and the
					// shop layer is reset to redraw it.
					if(NormalShopLayer.buyBack&&dataSale!=null){
						NormalShopLayer.buyBackDatas.remove(dataSale);							
						//刷新回购列表
						if(Database.screenXYJ.layerNormalShop != null){
							Database.screenXYJ.layerNormalShop.reset();
						}
					}				
				}
			}
			
			
		}
	}
	/**
	 * 获取请求购买等操作的ID
	 */
	public byte getOperateIdByType(int type){
		// Unknown types fall through to the default and return 0.
		byte ret = 0;
		switch (type) {
		case 0:
			// Buy-back takes priority over the shop type and always gives 6.
			if(NormalShopLayer.buyBack){
				ret = 6;
			}else{
				byte shopType = 0;
				if(Database.screenXYJ!=null&&Database.screenXYJ.layerNormalShop!=null){
					// With no shop layer, shopType stays 0 and the result is 2.
					shopType = Database.screenXYJ.layerNormalShop.getShopType();
				}else{
					try {
						new Exception("商店类型出错！！！");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}		
				// Example: shopType 0 gives 2, shopType 2 gives 8, and any other value reaches the
				// last branch and gives 2.
				if(shopType==0){
					ret = 2;
				}else if(shopType==2){
					ret = 8;
				}else if(NormalShopLayer.buyBack){
					ret = 6;
				}else{
					ret = 2;
				}
			}
			break;
		case 1:
			ret = 5;
			break;

		default:
			break;
		}
		return ret;
	}
	/**
	 * Blanks the value labels and hides buy for an empty slot; the description label keeps its old
	 * text.
	 */
	public void clearProperty(String name) {
		positionName.setLabel(name);
		labelVocation.afterLabel.setLabel("");
		labelLv.afterLabel.setLabel("");
		labelPrice.afterLabel.setLabel("");
		buttonBuy.setVisible(false);
	}
	
	/**
	 * type and dataSale must be set beforehand, since both pick the price text and the buy
	 * button's visibility.
	 */
	public void setPropertyByData(GoodsPropertyNode goods){
		this.goods = goods;
		// Returns -1 when no shop layer exists, which takes the ordinary branch below.
		byte shopType = getNormalShopType();
		if(shopType!=2){
			// Items with an effect show a one-line effect (32 px) plus profession; others show a
			// 64 px description and hide the profession row.
			if(goods.enType!=0){
				labelDescribe.setHeight(32);
				labelDescribe.setLabel(GetByCondition.getEnEffect(goods.enType, goods.enValue));
				labelVocation.afterLabel.setLabel(GetByCondition.getProfessionLimit(goods.profession));
			}else{
				labelDescribe.setHeight(64);
				labelDescribe.setLabel(goods.goodsDescribe);
			}
			labelVocation.setVisible(goods.enType!=0);
			labelLv.afterLabel.setLabel(goods.useLevel);
		}else{
			//元宝商店
			labelVocation.setVisible(false);
			labelLv.setVisible(false);
			// The ingot-shop layout hides profession and level and gives the description 96 px.
			labelDescribe.setHeight(96);
			labelDescribe.setLabel(goods.goodsDescribe);
		}
			positionName.setLabel(goods.goodsName);
			if(type ==1 && dataSale != null && MysticalSaleLayer.dtype == 0) {
				labelPrice.afterLabel.setLabel(dataSale.getSaleDetail());
			}else if(type ==0){
				if(shopType == 2){
					//元宝商店
					if(Database.screenXYJ!=null&&Database.screenXYJ.layerNormalShop != null){
						labelPrice.afterLabel.setLabel(Database.screenXYJ.layerNormalShop.saleSelected.dataSale.saleValue+"元宝");
					}
				}else{
					// Example: goodsPrice 25 is passed as 100 to getMoneyOrGold.
					labelPrice.afterLabel.setLabel(GetByCondition.getMoneyOrGold(goods.goodsPrice*4)+"铜钱");
				}
			}
			buttonBuy.setVisible(true);
		
		// Applied after the button is shown, so it overrides it for unbuyable sale entries and
		// whenever dtype is 1.
		if((type ==1 && (dataSale == null || !dataSale.canBuy)) || MysticalSaleLayer.dtype == 1) {
			buttonBuy.setVisible(false);
		}
	}


	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDataSale(SaleGoodsData dataSale) {
		this.dataSale = dataSale;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	/**
	 * 获取当前商店类型
	 */
	public byte getNormalShopType(){
		return (Database.screenXYJ!=null&&Database.screenXYJ.layerNormalShop!=null)?Database.screenXYJ.layerNormalShop.getShopType():(byte)-1;
	}
}
