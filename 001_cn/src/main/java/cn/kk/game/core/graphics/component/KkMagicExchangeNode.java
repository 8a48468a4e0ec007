/*
 * One row of a magic-training exchange list, showing one TrainMagicData: a bracketed name, its
 * per-level bonus and shard cost, and an exchange button aligned to the right edge. The button and
 * the three labels are static, so every node draws with the same objects. createUI rewrites their
 * colours, position and text from its own data on each call.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.StatusUtils;

public class KkMagicExchangeNode extends LComponent {

	/**
	 * Configured once in the static block below; because it is shared, its location is that of the
	 * node drawn most recently.
	 */
	public static KkButton buttonExchange = new KkButton(0, "兑换", 2, 1, 0, 0, true);
	
	static {
		buttonExchange.setFontColor(LColor.buttonColor);
		buttonExchange.setDrawStroke(true);
		buttonExchange.setOffsetTop(-buttonExchange.getHeight()/10);
	}
	
	public static KkLabel nameLabel = new KkLabel(85, 30);
	public static KkLabel detailLabel = new KkLabel(237, 30);
	public static KkLabel detailLabel2 = new KkLabel(237, 30);
	
	public TrainMagicData dataTrainMagic;
	
	static {
		nameLabel.setFont(LFont.getFont(16));
		nameLabel.setColor(LColor.buttonColor);
		nameLabel.setLabel("");
		
		detailLabel.setFont(LFont.getFont(16));
		detailLabel.setColor(LColor.white);
		detailLabel.setLabel("【每升一级增加命中300】 需50碎片");
		
		detailLabel2.setFont(LFont.getFont(16));
		detailLabel2.setColor(LColor.white);
		detailLabel2.setLabel("需10级恸天贯日+36碎片");
	}
	
	public KkMagicExchangeNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		// Nothing is drawn until setDataTrainMagic supplies data.
		if(!visible || dataTrainMagic == null) {
			return;
		}
		
		int offsety = 10;
		
		// Colour-grade magic uses the multicolour name palette, set only when none is present,
		// plus a second line with its extra requirement at a fixed y + 36. Other grades clear that
		// palette so the quality colour applies, and show the shard count cut to an int.
		if(dataTrainMagic.isColorMagic()) {
			if(nameLabel.getColors() == null) {
				nameLabel.setColors(LColor.CaidaoClr);
			}
			
			nameLabel.createUI(g, x, y + offsety, component, buttonImage, "【" + dataTrainMagic.name + "】");
			
			String drawText = "【" + dataTrainMagic.getEveryLevelAdd() + "】"; 
			detailLabel.createUI(g, x + 70, y + offsety, component, buttonImage, drawText);
			
			detailLabel2.createUI(g, x + 70, y + 20 + 16, component, buttonImage, dataTrainMagic.getColorMagicNeed());
			
		} else {
			nameLabel.setColors(null);
			nameLabel.setColor(dataTrainMagic.getColorByQuality());
			nameLabel.createUI(g, x, y + offsety, component, buttonImage, "【" + dataTrainMagic.name + "】");
			String drawText = "【" + dataTrainMagic.getEveryLevelAdd() + "】需" + (int) dataTrainMagic.needSmash + "碎片";
			detailLabel.createUI(g, x + 90, y + offsety, component, buttonImage, drawText);
		}
		
		// The shared button is moved to this node's right edge before its pressed status is set
		// and it is drawn.
		buttonExchange.setLocation(getWidth() + x - buttonExchange.getWidth(), y + offsety);
		
		StatusUtils.setPressedStatus(buttonExchange);
		buttonExchange.createUI(g, getWidth() + x - buttonExchange.getWidth(), y + offsety, buttonExchange, buttonExchange.getImageUI());
	}
	
	@Override
	public String getUIName() {
		return null;
	}

	public TrainMagicData getDataTrainMagic() {
		return dataTrainMagic;
	}

	public void setDataTrainMagic(TrainMagicData dataTrainMagic) {
		this.dataTrainMagic = dataTrainMagic;
	}
	
}
