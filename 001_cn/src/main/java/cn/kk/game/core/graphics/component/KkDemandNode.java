/*
 * Lays out the requirements of the goods currently held by DescribeLayer.goodsProperty as a
 * two-column grid of text. An entry is green when its num equals maxNum and white otherwise. One
 * KkLabel is recolored and reused for every entry.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.DemandData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.layer.DescribeLayer;

public class KkDemandNode extends LComponent {
	
	GoodsPropertyNode goods = DescribeLayer.goodsProperty;
	public static LColor achiveColor = LColor.green;
	public static LColor unAchiveColor = LColor.white;
	public KkDemandNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}
	
	private void init()
	{
		drawLabel = new KkLabel("", getWidth() / 2, getHeight() / 2);
		drawLabel.drawStroke = true;
		drawLabel.setFont(LFont.getFont(18));
	}
	
	public KkLabel drawLabel;
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) 
	{

		if(visible)
		{
			// Re-read each frame because the field initializer only captured the value at
			// construction.
			goods = DescribeLayer.goodsProperty;

			if(goods != null && goods.demandDatas != null)
			{
				int gapx = getWidth()/2;
				int gapy = getHeight()/2;
				// Two rows fill half the height each; five or more entries switch to thirds, so
				// height 90 gives rows of 30 instead of 45.
				if(goods.demandDatas.size() >= 5)
				{
					gapy = getHeight()/3;
				}

				int oneFontWidth = drawLabel.getFont().stringWidth("  ");
				
				// Centres a text line vertically inside its row.
				int offsetY = (gapy - drawLabel.getFont().getLineHeight()) / 2;
				for( int i=0; i<goods.demandDatas.size(); i++)
				{
					
					// Entries fill left to right, then down: entry 3 goes to column 1, row 1.
					int xIndex = i%2;
					int yIndex = i/2;
					DemandData data = goods.demandDatas.get(i);
					// The color must be set for every entry because the shared label keeps the
					// last color used.
					if(data.num == data.maxNum)
					{
						drawLabel.setColor(achiveColor);
					}else
					{
						drawLabel.setColor(unAchiveColor);
					}
					drawLabel.createUI(g, xIndex * gapx + x + oneFontWidth,
							yIndex * gapy + y + drawLabel.getFont().getLineHeight() + offsetY, component, buttonImage, data.toString());
				}

			}
		}
	}

	@Override
	public String getUIName()
	{
		return null;
	}

}
