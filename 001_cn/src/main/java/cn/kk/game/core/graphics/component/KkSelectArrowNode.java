/*
 * Draws a selector bar: a centred text background, a left and a right end image each holding an
 * arrow, and the name at ectypeNames[currentIndex] centred between them. The images, the label and
 * the name list are static, so every instance shares them. The constructor reloads the images when
 * any of them is null, and dispose releases them. The height comes from the image at ectype index
 * 19, not from the height argument.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**@category 选择箭头
 */
public class KkSelectArrowNode extends LComponent {
	public static LImage imgBg;
	public static LImage imgRightArrow;
	public static LImage imgLeftArrow;
	public static KkLabel labelString;
	public static LImage stringBg;
	
	public static ArrayList<String> ectypeNames = new ArrayList<String>();
	public static int currentIndex = 1;
	static{
		imgBg = ImagesPacksack.getInstance().getEctypeImage(19);
		LImage button = ImagesPacksack.getInstance().getEctypeImage(13);
		LBitmap lButton = new LBitmap(button);
		// Both arrows come from the same 27x32 region; the left one is taken with the extra true
		// flag.
		imgRightArrow = lButton.getImageFromBitmap(0, 0, 27, 32);
		imgLeftArrow = lButton.getImageFromBitmap(0, 0, 27, 32,true);
		
		stringBg = ImagesPacksack.getInstance().getImage(18);
		
		// Two entries are added up front so that index 1 exists when the constructor reads
		// ectypeNames.get(currentIndex).
		ectypeNames.add("");
		ectypeNames.add("");
	} 
	
	public KkSelectArrowNode(int width, int height) {
		super(0, 0, width, ImagesPacksack.getInstance().getEctypeImage(19).getHeight());
		// The label is replaced on each construction, and the static field then points at the
		// newest instance's label.
		labelString = new KkLabel("",getWidth());
		labelString.drawStroke = true;
		labelString.setColor(LColor.buttonColor);
		labelString.setLabel(ectypeNames.get(currentIndex));
		labelString.setFont(LFont.getFont(20));
		init();
	}

	private void init() {
		// Reloads the background and both arrows together if dispose or anything else has nulled
		// any one of them.
		if(StatusUtils.isOneNull(imgBg,imgRightArrow,imgLeftArrow)){
			StatusUtils.setAllNull(imgBg,imgRightArrow,imgLeftArrow);
			imgBg = ImagesPacksack.getInstance().getEctypeImage(19);
			LImage button = ImagesPacksack.getInstance().getEctypeImage(13);
			LBitmap lButton = new LBitmap(button);
			imgRightArrow = lButton.getImageFromBitmap(0, 0, 27, 32);
			imgLeftArrow = lButton.getImageFromBitmap(0, 0, 27, 32,true);
		}
		
		stringBg = ImagesPacksack.getInstance().getImage(18);
		
		ectypeNames.add("花果山");
		ectypeNames.add("水帘洞");
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] imgs) {
		if(!visible){return;}
		
		g.drawImage(stringBg, x + (getWidth() - stringBg.getWidth())/2, y + (getHeight() - stringBg.getHeight())/2);
		
		g.drawImage(imgBg, x, y);
		// Centres the text horizontally using the label's full width, and vertically using the
		// font height plus one line height.
		labelString.createUI(g,
				x + (getWidth() -labelString.allWidth())/2, y + (getHeight() - labelString.getFont().getHeight())/2 +  labelString.getFont().getLineHeight(), c, imgs);
		
		g.drawImage(imgBg, x + getWidth() - imgBg.getWidth(), y);
		g.drawImage(imgLeftArrow, x + (imgBg.getWidth() - imgLeftArrow.getWidth())/2,y + (imgBg.getHeight() -imgLeftArrow.getHeight())/2);
		// The right arrow is placed inside the right end image using the left arrow's width, since
		// both arrows are cut to the same 27x32 size.
		g.drawImage(imgRightArrow, x + (imgBg.getWidth() - imgLeftArrow.getWidth())/2 + getWidth() - imgBg.getWidth(),y + (imgBg.getHeight() -imgLeftArrow.getHeight())/2);
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Releases image slots 19 and 13 and clears the static arrow images; the next
		// constructor's init reloads them. stringBg and labelString are not released here.
		imgBg = ImagesPacksack.getInstance().setEctypeImage(19);
		imgBg = null;
		
		ImagesPacksack.getInstance().setEctypeImage(13);
		imgRightArrow = StatusUtils.disposeLImage(imgRightArrow);
		imgLeftArrow = StatusUtils.disposeLImage(imgLeftArrow);
	}
}
