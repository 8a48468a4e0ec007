/*
 * Shows a small fixed panel with a background, a close button in the top-right corner and two
 * caption/value rows for a training record's mode and experience. setData keeps a XiWuTrainData
 * and copies its mode text and exp into the value labels. A click hides the panel only when the
 * shared screen in Database.screenXYJ reports the close button as hit.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.utils.Database;

public class TrainDescibeLayer extends LLayer{
	
	private KkBackground bgImg;
	private KkButton buttonClose;
	private KkImageTwoText trainModeLabel;
	private KkImageTwoText expGetLabel;
	
	XiWuTrainData data;
	/**
	 * super must run first, because init reads getWidth and getHeight to size the background and
	 * place the close button.
	 */
	public TrainDescibeLayer(int w, int h){
		super(w,h);
		init();
	}
	/**
	 * Default size 211x102; both rows are 193 wide at x=6, so they end at 199, inside the width.
	 */
	public TrainDescibeLayer(){
		super(211,102);
		init();
	}
	private void init(){
		elastic=false;
		bgImg=new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);
		
		buttonClose=new KkButton(6, "",2,1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth()-buttonClose.getWidth(), 0);
		
		trainModeLabel=new KkImageTwoText(193, 32, null);
		add(trainModeLabel);
		trainModeLabel.setFont(LFont.getFont(18));
		trainModeLabel.setLocation(6, 25);
		trainModeLabel.preLabel.setColor(LColor.white);
		trainModeLabel.preLabel.setLabel("训练模式：");
		trainModeLabel.afterLabel.setLabel("普通训练");
		trainModeLabel.afterLabel.setColor(LColor.white);
		
		expGetLabel=new KkImageTwoText(193, 32, null);
		add(expGetLabel);
		expGetLabel.setFont(LFont.getFont(18));
		expGetLabel.setLocation(6, 51);
		expGetLabel.preLabel.setColor(LColor.white);
		expGetLabel.preLabel.setLabel("已获得经验：");
		// Stays empty until setData supplies the experience.
		expGetLabel.afterLabel.setLabel("");
		expGetLabel.afterLabel.setColor(LColor.white);
		
	}
	/**
	 * x and y are ignored; hit testing is left to the screen, and with no screen set the click
	 * does nothing.
	 */
	public void onClick(int x, int y) {
		XYJScreen screen=Database.screenXYJ;
		if(null!=screen){
			if(screen.onClick(buttonClose)){
				setVisible(false);
			}
		}
		
	}
	
	public XiWuTrainData getData() {
		return data;
	}
	
	/**
	 * data must not be null; exp is turned into text by concatenation.
	 */
	public void setData(XiWuTrainData data) {
		this.data = data;
		trainModeLabel.afterLabel.setLabel(data.getTrainMode());
		expGetLabel.afterLabel.setLabel("" + data.exp);
	}
	
}
