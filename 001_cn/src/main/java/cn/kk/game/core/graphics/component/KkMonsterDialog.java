/*
 * Draws a monster's speech bubble that blinks: every draw steps a frame counter down, and the
 * bubble and its text appear only while the counter is positive. One static label, set up once in
 * the static block, draws the text for every instance, and each instance passes its own dialog
 * string in.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 怪物对话框, 按帧闪现
 *
 */
public class KkMonsterDialog extends LComponent {

	public static LImage imgBg = ImagesPacksack.getInstance().getEctypeImage(49);
	
	public String dialog;
	public static int delayFrame = 30;
	
	public static KkLabel detailLabel = new KkLabel("", 165, 57);
	
	public KkMonsterDialog() {
		super(0, 0, imgBg.getWidth(), imgBg.getHeight());
		imgBg = ImagesPacksack.getInstance().getEctypeImage(49);
	}
	
	static {
		detailLabel.drawStroke = true;
		detailLabel.autoCenter = true;
		detailLabel.setFont(LFont.getFont(16));
		detailLabel.setColor(LColor.white);
	}
	
	/**
	 * The random start lies in -30 to 29, so bubbles created together blink out of step.
	 */
	public int currentFrame = (int) (Math.random() * 60) - 30;

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if(!visible) return;

		/**
		 * logic
		 */
		this.currentFrame --;
		
		// With delayFrame 30, the counter shows the bubble for values 30 down to 1 and hides it
		// for 0 down to -29, then resets to 30, giving 30 frames on and 30 off.
		if(currentFrame <= -delayFrame) {
			currentFrame = delayFrame;
		}
		
		
		/**ui**/
		if(currentFrame > 0) {
			g.drawImage(imgBg, x, y);
			
			if(dialog != null) {
				detailLabel.createUI(g, x + 5, y + 6, component, buttonImage, dialog);
			}
		}
	}
	

	@Override
	public String getUIName() {
		return null;
	}
	
}
