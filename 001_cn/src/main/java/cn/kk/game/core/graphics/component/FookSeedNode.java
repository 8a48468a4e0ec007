/*
 * Draws a fixed 90x90 seed slot: a background panel, the seed picture, and a name caption below
 * it. The picture is drawn in colour when the slot is selected and as a gray copy otherwise. It
 * only appears after setSeedImg has supplied both images.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 种子节点
 */
public class FookSeedNode extends LComponent {

	/** 种子名字 */
	public KkImageTextNode seedNameNode;
	private KkBackground bg;
	private LImage seedImg;
	//灰色
	private LImage seedGrayImg;
	private boolean isSelect;
	/**
	 * 是否选中
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * 构造
	 */
	public FookSeedNode(){
		super(0, 0, 90, 90);
		init();
	}
	public FookSeedNode(int x, int y){
		super(x, y,90, 90);
		init();
	}

	public void init() {
		// Both constructors call init, so each node builds its own background and caption.
		bg = new KkBackground(102, 110, 3);
		seedNameNode = new KkImageTextNode(88, 27, ImagesPacksack.getInstance().getImage(66));
		seedNameNode.textLabel.setLabel("铜钱种子");
		seedNameNode.textLabel.setColor(LColor.yellow);
		seedNameNode.setAfter(false);
	}
	
	/**
	 * Parts are placed by offsets from the x, y passed in: the picture at (x+23, y+10) and the
	 * caption at (x+1, y+60). While seedImg is null only the background and caption are drawn.
	 */
	public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] images) {
		if(visible){
			bg.createUI(g, x, y, bg, bg.getImageUI());
			if(seedImg != null){
				if(isSelect){
				g.drawImage(seedImg,x + 23, y + 10);
				}else{
					g.drawImage(seedGrayImg,x + 23, y + 10);
				}
			}
			seedNameNode.createUI(g, x+1, y +60, c, images);
		}
	}
	
	/**
	 * 设置种子图片，并生成灰色图片
	 * @param seedImg
	 */
	public void setSeedImg(LImage seedImg) {
		this.seedImg = seedImg;
		// The gray copy is rebuilt on each call, so the colour and gray images always match.
		seedGrayImg = ImageFilterFactory.getGray(seedImg);
	}
	
	/**
	 * 获取UI名字
	 */
	@Override
	public String getUIName() {
		return null;
	}
}
