/*
 * Popup that lists training records. It stacks a background, a close button, a divider tiled
 * across the panel, a title, and a scrolling detail node between an up and a down arrow. Records
 * are requested with operate86CMD(2) only while the static XiWuTrainDetailNode.allTrainData list
 * is empty, so reopening reuses the data already loaded. The parent layer scrolls it through
 * moveStep, and onClick handles only the close button.
 */
package cn.kk.xyj.layer;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.XiWuTrainDetailNode;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class XiWuTrainDetailLayer extends LLayer {
	private KkBackground bgImg;
	private KkButton buttonClose;
	private KkSprite arrowUp;
	private KkSprite arrowDown;
	private XiWuTrainDetailNode trainDetailNode;

	public XiWuTrainDetailLayer(int w, int h) {
		super(w, h);
		init();
	}
	public XiWuTrainDetailLayer() {
		super(543, 305);
		init();
	}
	private void init() {
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		buttonClose = new KkButton(6, "",2,1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		LImage oriImg = ImagesPacksack.getInstance().getImage(22);
		// Repeats image 22 across a 521-pixel strip at the image's own height; it is then centered
		// horizontally under the title.
		Bitmap horLine = LBitmap.tileBitmap(521, oriImg.getHeight(), oriImg.getBitmap());

		KkSprite spHorLine = new KkSprite(new LImage(horLine));
		add(spHorLine);
		spHorLine.setLocation((getWidth() - spHorLine.getWidth()) / 2, 43);

		KkImageTwoText leftTimes  = new KkImageTwoText(183, 32, null);
		add(leftTimes);
		leftTimes.setFont(LFont.getFont(22));
		leftTimes.setLocation(216, 15);
		leftTimes.preLabel.setColor(LColor.white);
		leftTimes.preLabel.setLabel("训练情况");
		leftTimes.afterLabel.setLabel("");
		leftTimes.afterLabel.setColor(LColor.white);
		
		trainDetailNode = new XiWuTrainDetailNode(492,210);
		add(trainDetailNode);
		trainDetailNode.setLocation(27, 60);
		
		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX=0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(234, 42);
		
		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX=0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(234, 270);
		
		if(XiWuTrainDetailNode.allTrainData.size()==0){
			//向server请求训练日志
			CommandUtils.operate86CMD((byte) 2);
		}
		
	}
	
	
	public void moveStep(int step){
		trainDetailNode.moveStep(step);
	}
	/**
	 * Taps inside the popup that miss the close button do nothing; if Database.screenXYJ is null,
	 * nothing happens.
	 */
	public void onClick(int x, int y) {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null&& screen.onClick(buttonClose)) {
			XiWuTrainDetailLayer.this.setVisible(false);
		}
	}

}
