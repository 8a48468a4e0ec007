/*
 * Draws a centred row made of a leading label image, a one- or two-digit number from indexRing
 * built from digit images, and a trailing label image. getAllWidth measures the row with 32 pixels
 * per digit and a gap on each side of the number, so createUI can centre it horizontally. Each
 * image is also centred vertically. indexRing is static, so every instance shows the same value,
 * capped at 99 when drawn.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkLeftRingNode extends LComponent{

	private static LImage imgLeft = ImagesPacksack.getInstance().getEctypeImage(21);//剩余
	private static LImage imgRing = ImagesPacksack.getInstance().getEctypeImage(22);//环
	private LImage wipeOutNumber;
	public static int indexRing = 3;
	public int gap = 10;
	
	public KkLeftRingNode(int width, int height) {
		super(0, 0, width, height);
		init();
		
	}
	
	private void init() {
		// Reloads both shared images if either static reference is null.
		if(StatusUtils.isOneNull(imgLeft, imgRing)) {
			StatusUtils.setAllNull(imgLeft, imgRing);
			imgLeft = ImagesPacksack.getInstance().getEctypeImage(21);//剩余
			imgRing = ImagesPacksack.getInstance().getEctypeImage(22);//环
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] BUTTON_IMAGE) {
		if(!visible) {
			return;
		}
		if(indexRing>99) {
			indexRing = 99;
		}
		int allWidth = getAllWidth();
		// A 300-wide node with a 250-wide row starts drawing 25 pixels in.
		int beginDraw = (getWidth()-allWidth)/2;
		int offsetX = beginDraw;
		//剩余
		g.drawImage(imgLeft, x+beginDraw, (getHeight()-imgLeft.getHeight())/2+y);
		offsetX+=imgLeft.getWidth();
		//如果为两位数
		if(indexRing>=10) {
			offsetX+=gap;
			setImgByNumber(indexRing/10);
			g.drawImage(wipeOutNumber, x+offsetX, (getHeight()-wipeOutNumber.getHeight())/2+y);
			offsetX+=32;
			setImgByNumber(indexRing%10);
			g.drawImage(wipeOutNumber, x+offsetX, (getHeight()-wipeOutNumber.getHeight())/2+y);
			offsetX+=gap+32;
		} else if(indexRing<10&&indexRing>=0){
			offsetX+=gap;
			setImgByNumber(indexRing);
			g.drawImage(wipeOutNumber, x+offsetX, (getHeight()-wipeOutNumber.getHeight())/2+y);
			offsetX+=gap+32;
		}
		g.drawImage(imgRing, x+offsetX, (getHeight()-imgRing.getHeight())/2+y);
	}


	private int getAllWidth(){
		// With 40- and 30-wide label images and a gap of 10, the width is 90, plus 64 for two
		// digits, giving 154.
		int width = imgLeft.getWidth()+imgRing.getWidth()+2*gap;
		if(indexRing>=10) {
			width+=64;
		} else {
			width+=32;
		}
		return width;
	}
	
	
	
	@Override
	public String getUIName() {

		return null;
	}
	
	private void setImgByNumber(int number){
		switch (number) {
		case 0:
			 // Digit 0 is fetched with index 10 and digits 1 to 9 with their own value. Any other
			 // value keeps the previous image.
			 wipeOutNumber = ImageInfoUtils.getWipeOutImgByIndex(10);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			wipeOutNumber = ImageInfoUtils.getWipeOutImgByIndex(number);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void dispose() {

		super.dispose();
		// Passes back image indices 21 and 22, which this class loads, and also index 17.
		ImagesPacksack.getInstance().setEctypeImage(21);//剩余
		ImagesPacksack.getInstance().setEctypeImage(22);//环
		ImagesPacksack.getInstance().setImage(17);
	}
	
	
}
