/*
 * Draws a vertically scrolling list of friend partners, one 85-pixel row each, with a background,
 * head icon, name and visit-count text, and either a visit button or an already-visited label.
 * Each frame, createUI advances an eased scroll toward rightOffsetX, redraws every row and
 * rebuilds rects with one hit box per partner in list order. onClick walks the same rects under
 * synRect, so index i maps to partners.get(i). moveStep drags the list within the range that
 * createUI stores in maxOffsetX.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.layer.PetVisitLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkAskForOtherPetNode extends LComponent{
	public ArrayList<WolkData.MyRect> rects = new ArrayList<WolkData.MyRect>();
	/**
	 * Lock shared by createUI and onClick so a click does not read rects while a frame is clearing
	 * and rebuilding it.
	 */
	public Object synRect = new Object();
	
	private KkTwoImageNode headNode;
	private KkBackground bg;
	private KkTipsLabel drawLabel;
	private KkButton enterBtn;
	private KkTipsLabel cannotVisitLabel;
	public ArrayList<Partner> partners;
	final int gapy = 85;
	public int offsetY = 0,rightOffsetX,maxOffsetX = 0;
	/**
	 * Frames left in an animated scroll; -1 means no animation is running.
	 */
	public int refreshCount = -1;
	public boolean isMove = false,isAutoMove = false,isManualMove = false;
	
	public KkAskForOtherPetNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init()
	{
		setElastic(true);
		bg = new KkBackground(250, 82, 3);
		bg.setLocation(398.0, 100.0);
		partners = PetVisitLayer.friendPartners;
		headNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
		enterBtn = new KkButton(0, "拜访", 2, 1, 210, 40, true);
		drawLabel = new KkTipsLabel(127, 51);
		cannotVisitLabel = new KkTipsLabel(127, 51);
		cannotVisitLabel.setMessage("<r已访问/>");
		
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		// Each frame moves by the remaining distance divided by the remaining frames. With offsetY
		// 0, target -90 and count 3, offsetY goes to -30, then -60, then -90, and the next frame
		// snaps to the target and clears isMove.
		if(refreshCount>0){
			offsetY += (rightOffsetX-offsetY)/refreshCount;
			refreshCount--;
		}
		else if(refreshCount==0){
			refreshCount--;
			isMove = false;
			offsetY = rightOffsetX;
		}
		synchronized (synRect){
			rects.clear();
			for (int i = 0; i < partners.size(); i++) {
					drawPartner(partners.get(i), g, x, y+i*gapy+offsetY);
			} 
		}
		// Sets the lowest allowed offset. Five partners fill 425 pixels, so a view 300 high gets
		// -125; a list shorter than the view cannot scroll.
		if(partners.size()*gapy<getHeight()){
			maxOffsetX = 0;
		}
		else
			maxOffsetX = getHeight()-partners.size()*gapy;
	}

	String getDrawString(Partner pa){
		return pa.nickname+"\n"+"<来访次数"+pa.visitTimes+"/>";
	}
	public void drawPartner(Partner partner,LGraphics g, int x,int y){
		bg.createUI(g, x, y, null, null);
		headNode.setIconId(partner.icon);
		headNode.createUI(g, x, y, null, null);
		drawLabel.setMessage(getDrawString(partner));
		drawLabel.setMessageFont(LFont.font16);
		drawLabel.createUI(g,x+76,y-20,null,null);
		cannotVisitLabel.setLocation(x+170, y+38);
		enterBtn.setLocation(x+170, y+38);
		if(partner.isCanVisit)
			enterBtn.createUI(g);
		else
			cannotVisitLabel.createUI(g);
		// A hit box is added for every partner, visitable or not, which keeps rects indices
		// aligned with partners.
		WolkData.MyRect rect = new WolkData.MyRect(enterBtn.getCollisionBox());
		rect.partner = partner;
		rects.add(rect);
	}
	@Override
	public String getUIName() {
		return null;
	}
	/**
	 * Clamps the drag into the range [maxOffsetX, 0]; the call is ignored while an animated scroll
	 * runs.
	 */
	public void moveStep(int offset){
		if(!isMove){
			if(offsetY+offset>0)
				offsetY = 0;
			else if(offsetY+offset<maxOffsetX){
				offsetY = maxOffsetX;
			}
			else
				offsetY+=offset;
			isManualMove = true;
		}
	}
	
	public void onClick(int x,int y){
		synchronized (synRect) {
			for (int i = 0; i < rects.size(); i++) {
				if(StatusUtils.isClick(rects.get(i))){
					Partner part = partners.get(i);
					if(part.isCanVisit)
					{
						try {
							CommandUtils.operate153CMD((byte) 1, (byte)1, part.roleId);
							Database.screenXYJ.layerPet.layerPetVisit.updateInfo();
						} catch (Exception e) {
							e.printStackTrace();
						}		
						// The flag is cleared even if the command threw, so the next frame shows
						// the visited label and further clicks on this row do nothing.
						part.isCanVisit = false;
					}
				}
			}
		}
	}
}
