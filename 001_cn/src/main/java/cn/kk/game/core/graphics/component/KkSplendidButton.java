/*
 * A clickable-style component sized to its background image, which draws that image at the
 * parent-supplied position and then a stroked label horizontally centered over it. The label is
 * built once from the name at construction.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

public class KkSplendidButton extends LComponent{

	public KkLabel nameLable;

	private LImage bgImg;
	private String name;

	public KkSplendidButton(LImage img, String name){
		// Bounds come from the image, so img must be non-null here even though createUI tolerates
		// a null bgImg.
		super(0, 0, img.getWidth(), img.getHeight());
		this.bgImg = img;
		this.name = name;
		init();
	}

	public void init(){
		nameLable = new KkLabel(name, getWidth());
		nameLable.setFont(LFont.font24);
		nameLable.drawStroke = true;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * setName alone leaves the drawn label stale; this updates both.
	 */
	public void setNameLable(String name){
		setName(name);
		nameLable.setLabel(name);
	}


	@Override
	public void createUI(LGraphics g, int parentX,int parentY, LComponent parentLComponent, LImage[] imageUIs){
		if(visible)
		{

			if(bgImg != null)
			{
				g.drawImage(bgImg,parentX , parentY);
			}			

			LFont f = nameLable.getFont();
			// Centering example: width 200, text width 80 gives x = parentX + 60; y sits a fixed
			// 45 below parentY.
			nameLable.createUI(g, parentX + (getWidth() - f.stringWidth(nameLable.getLabel()))/2, 45 + parentY, parentLComponent, imageUIs);

		}

	}

	
	
	@Override
	public String getUIName() {
		return null;
	}

}
