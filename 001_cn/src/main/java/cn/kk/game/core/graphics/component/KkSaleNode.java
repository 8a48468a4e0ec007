/*
 * Draws one sale-goods cell: a background, the goods icon with a stack count, a name line and a
 * sale-detail line. setDataSale stores the data and picks the name font and line positions from
 * the name's length; createUI then draws them. A null dataSale draws an empty cell.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkSaleNode extends LComponent{
	/**
	 * Static and shared; the size of each node comes from this image at construction.
	 */
	public static LImage bgImg = ImagesPacksack.getInstance().getImage(39);
	public static LColor nameColor= new LColor(7,171,232);
	public short iconId =-1;
	
	public KkLabel nameLabel;
	public KkLabel saleLabel;
	
	/**
	 * Vertical offsets of the two labels, rewritten by setDataSale.
	 */
	public int nameStartY=32;
	public int saleStartY=56;
	
	public SaleGoodsData dataSale;
	
	/**
	 * Used only to measure the width of the count text.
	 */
	private LFont font = LFont.getFont(20); 
	
	public KkSaleNode(){
		super(0, 0, bgImg.getWidth(), bgImg.getHeight());
		init();
	}
	private void init(){
		iconId =7;
		
		nameLabel = new KkLabel("",80,30);
		nameLabel.setLabel("");
		nameLabel.setFont(LFont.getFont(20));
		nameLabel.setColor(nameColor);
		nameLabel.drawStroke = true;
		
		saleLabel = new KkLabel("",80,20);
		saleLabel.setLabel("");
		saleLabel.setFont(LFont.getFont(16));
		saleLabel.setColor(LColor.white);
		saleLabel.drawStroke = true;
		
	}
	@Override
	public String getUIName() {
		return null;
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent c,
			LImage[] imgUIs) {
		if(!visible)
			return;
		g.drawImage(bgImg, x, y);
		// Id 0 makes drawIcon draw nothing, so an empty cell shows only the background and blank
		// labels.
		if(dataSale==null)
		{	
			drawIcon(g,(short)0, x+3, y+5);
			nameLabel.createUI(g, x+76, y+nameStartY, c, imgUIs,"");
			saleLabel.createUI(g, x+76, y+saleStartY, c, imgUIs,"");
		}
		else
		{	
			drawIcon(g,dataSale.iconId, x+3, y+5);
			nameLabel.createUI(g, x+76, y+nameStartY, c, imgUIs,dataSale.name);
			saleLabel.createUI(g, x+76, y+saleStartY, c, imgUIs,dataSale.getSaleDetail());
		}
	}
	
	/**
	 * Draws only positive ids. When the stack is larger than one, its count is right-aligned at
	 * x+62 and baseline y+59.
	 */
	public void drawIcon(LGraphics g, short iconId, int x, int y) {
		if(iconId > 0)
		{
			IconDrawer.drawIcon(g, iconId, x, y);
				if(dataSale.num >1)
					DrawUtils.drawStringStroke(g,
							new StringBuilder(String.valueOf(dataSale.num)).toString(),
							x+62-font.stringWidth(new StringBuilder(String.valueOf(dataSale.num)).toString()),
							y+59);
		}
}
	public short getIconId() {
		return iconId;
	}
	public void setIconId(short iconId) {
		this.iconId = iconId;
	}
	public KkLabel getNameLabel() {
		return nameLabel;
	}
	public void setNameLabel(KkLabel nameLabel) {
		this.nameLabel = nameLabel;
	}
	public KkLabel getSaleLabel() {
		return saleLabel;
	}
	public void setSaleLabel(KkLabel saleLabel) {
		this.saleLabel = saleLabel;
	}
	public SaleGoodsData getDataSale() {
		return dataSale;
	}
	public void setDataSale(SaleGoodsData dataSale) {
		this.dataSale = dataSale;
		// Null leaves the previous fonts and offsets untouched.
		if(dataSale != null)
		{
			nameLabel.autoCenter = false;
			nameStartY=32;
			saleStartY=56;
			nameLabel.setHeight(30);
			// Names of 5 or more characters use 14pt, auto-centred in a 50-pixel label at the top,
			// with the sale line moved to 65. Names of 4 characters use 16pt, and shorter ones
			// 20pt.
			if(dataSale.name !=null && dataSale.name.length() >= 5)
			{
				nameLabel.setFont(LFont.getFont(14));
				nameLabel.autoCenter = true;
				nameStartY=0;
				saleStartY=65;
				nameLabel.setHeight(50);
			}else if(dataSale.name !=null && dataSale.name.length() >= 4)
				nameLabel.setFont(LFont.getFont(16));
			else if(dataSale.name !=null && dataSale.name.length() >= 0)
				nameLabel.setFont(LFont.getFont(20));
		}
	}
	
	public void setDataSale(SaleGoodsData dataSale,boolean isMystical)
	{
		setDataSale(dataSale);
	}
	
	public static LImage getBgImg() {
		return bgImg;
	}
	/**
	 * Replaces the background for every node, but nodes already built keep their constructed size.
	 */
	public static void setBgImg(LImage bgImg) {
		KkSaleNode.bgImg = bgImg;
	}
	public static LColor getNameColor() {
		return nameColor;
	}
	public static void setNameColor(LColor nameColor) {
		KkSaleNode.nameColor = nameColor;
	}
}
