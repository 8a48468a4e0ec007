/*
 * Draws a label over a shared background image that is centred vertically in the node, using a
 * larger font and the button colour while the node is pressed.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkTextButtonNode extends LComponent {
	public KkLabel drawLabel;

	/**
	 * Static, so every instance shares it; the first node constructed loads it.
	 */
	public static  LImage imgBg;
	public KkTextButtonNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}
	
	private void init(){
		if(imgBg==null){
			imgBg = ImagesPacksack.getInstance().getImage(67);
		}
		this.drawLabel = new KkLabel(this.getWidth(),this.getHeight());
		drawLabel.setFont(LFont.getFont(18));
		drawLabel.setColor(LColor.white);
	}
	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,LImage[] buttonImage) {
		if(this.visible){
			// Example: node height 60 and image height 40 draw the image at y+10; a taller image
			// gets a negative offset and starts above y.
			g.drawImage(imgBg, x, y + (this.getHeight() - imgBg.getHeight())/2);
			// Font and colour are set again on every frame, so the normal style comes back as soon
			// as pressed clears.
			if(this.pressed){
				drawLabel.setFont(LFont.getFont(22));
				drawLabel.setColor(LColor.buttonColor);
			}else {
				drawLabel.setFont(LFont.getFont(18));
				drawLabel.setColor(LColor.white);
			}
			drawLabel.createUI(g, x, y, component, buttonImage);
		}
	}
}
