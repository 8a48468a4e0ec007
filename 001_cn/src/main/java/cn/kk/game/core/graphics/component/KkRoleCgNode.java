/*
 * Draws one of four profession CG images, right-aligned within the component's width at the given
 * top edge. The images sit in a static array that all instances share, loaded on first
 * construction. dispose nulls that array, so a later instance loads it again. The type field picks
 * the image, and values outside 0 to 3 fall back to the first image.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/***
 * 角色CG
 *
 */
public class KkRoleCgNode extends LComponent{

	
	/**
	 * Index into the shared image array, used by createUI through getImgByType.
	 */
	private int type =0;
	
	
	public static LImage imgProfessionCgs[];	//职业角色CG
	public KkRoleCgNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}
	private void init(){
		if(imgProfessionCgs == null ){
			imgProfessionCgs = new LImage[4];
			imgProfessionCgs[0] = ImagesPacksack.getInstance().getLoginImage(8);
			imgProfessionCgs[1] = ImagesPacksack.getInstance().getLoginImage(21);
			imgProfessionCgs[2] = ImagesPacksack.getInstance().getLoginImage(17);
			imgProfessionCgs[3] = ImagesPacksack.getInstance().getLoginImage(19);
		}
	}
	public void createUI(LGraphics g, int x, int y , LComponent component,LImage buttonImage[]) {
		if (visible) {
			LImage drawImg=getImgByType(type);
			// Right-aligns the image: with width 300, x 10 and an image 120 wide, it draws at x
			// 190.
			g.drawImage(drawImg,getWidth()+x-drawImg.getWidth(), y);
		}
	}
	public LImage getImgByType(int type) {
		if (type>=0&& type <4 ) {
			return imgProfessionCgs[type];
		}
		return imgProfessionCgs[0];
	}
	@Override
	public String getUIName() {
		return null;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void dispose() {
		imgProfessionCgs[0] = ImagesPacksack.getInstance().setLoginImage(8);
		imgProfessionCgs[1] = ImagesPacksack.getInstance().setLoginImage(21);
		imgProfessionCgs[2] = ImagesPacksack.getInstance().setLoginImage(17);
		imgProfessionCgs[3] = ImagesPacksack.getInstance().setLoginImage(19);
		// With the array null again, the next constructor's init reloads all four images.
		imgProfessionCgs=null;
		super.dispose();
	}
	
}
