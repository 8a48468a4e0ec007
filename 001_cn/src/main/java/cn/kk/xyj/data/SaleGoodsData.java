/*
 * Describes one goods entry for sale and formats its price with a currency label.
 */
package cn.kk.xyj.data;

/**
 * 出售商品的数据结构，需要设置出售的类型和对应数量
 * 
 */
public class SaleGoodsData {
	public int goodsId;
	public short iconId;
	private byte saleType; /* 0--铜钱 1--元宝 2--积分 */
	public String name;
	public int saleValue;
	public byte num;
	/**
	 * 神秘商店是否已经初始化
	 */
	public static boolean initMysticalShop = false;
	
	public boolean canBuy = true;
	public byte getSaleType() {
		return saleType;
	}
	public void setSaleType(byte saleType) {
		this.saleType = saleType;
	}
	public String getSaleDetail() {
		// A bought entry shows only the fixed text and skips the price.
		if(!canBuy)	{
			return "已购买";
		}
		StringBuilder textBuffer= new StringBuilder();
		// An unknown saleType adds no label.
		switch (saleType) {
		case 0:
			textBuffer.append("铜钱");
			break;
		case 1:
			textBuffer.append("元宝 ");
			break;
		case 2:
			textBuffer.append("积分");
			break;
		}
		int result;
		// A num of 0 or less prices a single unit.
		if(num>0) {
			result = saleValue*num;
		} else {
			result = saleValue;
		}
		// Large totals are shown whole, rounded down: 20 units at 1500 give 30000, shown as 3万,
		// and 15000 also becomes 1万.
		if (result>=10000*10000) {
			textBuffer.append(String.valueOf((int)(result/(10000*10000))) + "亿");
		} else if (result>=10000) {
			textBuffer.append(String.valueOf((int)(result/10000)) + "万");
		} else {
			textBuffer.append(result);
		}

		return textBuffer.toString();
	}
	
 }
