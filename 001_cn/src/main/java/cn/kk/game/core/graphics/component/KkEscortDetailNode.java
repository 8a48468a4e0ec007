/*
 * Renders a scrolling list of text entries taken from one static list that every instance shares.
 * Each entry is followed by either a battle-report button (when it carries a fight id) or a
 * horizontal divider. createUI first advances any pending scroll animation, then draws every entry
 * through a single KkPrintNode and rebuilds the button hit boxes under a lock. onClick reads those
 * hit boxes under the same lock to open the report for the tapped entry. moveStep scrolls by hand
 * within the limit that createUI last stored in maxOffsetX.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkEscortDetailNode extends LComponent {


	/**
	 * Static, so all instances draw the same entries, in the order they were appended.
	 */
	public static ArrayList<Info> allMessage=new ArrayList<Info>();

	LImage horLine=ImagesPacksack.getInstance().getImage(22);
	KkPrintNode myPrint;
	private KkButton battleReport;
	/**偏移*/
	public int rightOffsetX;
	public int offsetY=0;
	public int maxOffsetX=0; 

	/**
	 * Frames left in the scroll animation that moves offsetY toward rightOffsetX; -1 means no
	 * animation is running.
	 */
	public int refreshCount=-1;
	
	public boolean isMove=false;
	public boolean isAutoMove=false;
	public boolean isManualMove=false;
	
	public OneDetailString data=new OneDetailString("",1);
	
	private boolean isNoTime=false;

	public static void addInfo(String message,long fightId,short preTime){
		Info i=new Info();
		i.message=message;
		i.figterId=fightId;
		// preTime counts minutes in the past and is stored as an absolute millisecond time, e.g.
		// preTime 5 gives the current time minus 300000.
		i.preTime=System.currentTimeMillis() - (preTime*60*1000);
		allMessage.add(i);
	}
	public KkEscortDetailNode(int width,int height) {
		super(0,0,width,height);
		init();
	}
	
	public boolean isNoTime() {
		return isNoTime;
	}
	public void setNoTime(boolean isNoTime) {
		this.isNoTime = isNoTime;
	}
	private void init() {
		elastic = true;
		myPrint=new KkPrintNode(new Vector2D(getLocation().x, getLocation().y+10), getWidth()-20, getHeight()-20);
		myPrint.setMessageLength(15);
		myPrint.setLimit(true);
		myPrint.setLeft(true);
		battleReport=new KkButton(87, "战报", 2, 1, true);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,LImage[] buttonImage) {
		if(!visible)
			return;
		// Each frame covers the remaining distance divided by the frames left, e.g. from 0 toward
		// -90 with refreshCount 3 gives -30, -60, -90. The frame with count 0 then snaps to
		// rightOffsetX, which absorbs integer-division remainders, and clears isMove.
		if(refreshCount>0){
			offsetY+=(rightOffsetX-offsetY)/refreshCount;
			refreshCount--;
		}else if(refreshCount==0){
			refreshCount--;
			isMove=false;
			offsetY=rightOffsetX;
		}
		
		myPrint.setLocation(x, offsetY+y);
		// The print offset is reset so that layout restarts from the first entry on every frame.
		myPrint.setOffset(0);
		LFont oldFont=g.getFont();
		g.setFont(LFont.getFont(16));
		synchronized (rectSyn) {
			// Hit boxes are rebuilt on every frame so that clicks test the positions just drawn.
			rects.clear();
			for(int i=0;i<allMessage.size();i++){
				Info info=allMessage.get(i);
				g.setColor(LColor.white);
				myPrint.setCurrentDrawData(data);
				if (isNoTime) {
					myPrint.setMessage(info.message,true);
				}else {
					myPrint.setMessage(info.getDrawString(),true);
				}
				myPrint.draw(g, g.getColor());
				// The button is right-aligned one line below the entry's text, 24 pixels higher
				// when times are hidden. Its hit box keeps a reference to the entry, and the print
				// offset then advances by 2 when a time is shown, or by 1 when it is not.
				if(info.figterId!=0){
					if(isNoTime)
						battleReport.setLocation(this.getWidth()-battleReport.getWidth()+x, myPrint.getDrawHeight()+y+offsetY+g.getFont().getLineHeight()-24);
					else {
						battleReport.setLocation(this.getWidth()-battleReport.getWidth()+x, myPrint.getDrawHeight()+y+offsetY+g.getFont().getLineHeight());
					}
					StatusUtils.setPressedStatus(battleReport);
					battleReport.createUI(g);
					WolkData.MyRect rect=new WolkData.MyRect(battleReport.getDoubleCollisionBox());
					rect.info=info;
					rects.add(rect);
					if(isNoTime)
						myPrint.setOffset(myPrint.getOffset()+1);
					else {
						myPrint.setOffset(myPrint.getOffset()+2);
					}
				}else{
					g.drawImage(horLine, x, myPrint.getDrawHeight()+y+offsetY+g.getFont().getLineHeight());
					myPrint.setOffset(myPrint.getOffset()+1);
				}
			}
		}
		// Lowest allowed offsetY is the drawn height plus three lines of margin, minus the
		// component height, negated. E.g. a draw height of 500, line height 16 and height 400 give
		// -148; content shorter than the view gives a positive value, which is clamped to 0.
		maxOffsetX=-(myPrint.getDrawHeight()+g.getFont().getLineHeight()*3-getHeight());
		maxOffsetX=Math.min(maxOffsetX, 0);
		g.setFont(oldFont);
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	private Object rectSyn=new Object();
	private ArrayList<WolkData.MyRect> rects=new ArrayList<WolkData.MyRect>();
	/**
	 * Ignored while isMove is set; otherwise offsetY stays within maxOffsetX to 0.
	 */
	public void moveStep(int step){
		if(!isMove){
			if(offsetY+step>0){
				offsetY=0;
			}else if(offsetY+step<maxOffsetX){
				offsetY=maxOffsetX;
			}else{
				offsetY+=step;
			}
			isManualMove=true;
		}
	}
	public void onClick(int x,int y){
		WolkData.MyRect action=null;
		synchronized (rectSyn) {
			for(int i=0;i<rects.size();i++){
				if(rects.get(i).contains(x, y)){
					action=rects.get(i);
					break;
				}
			}
		}
		// The first box containing the point wins. The escort layer takes precedence when both
		// layers exist.
		if(action!=null&&Database.screenXYJ!=null&&Database.screenXYJ.layerEscort!=null&&action.info!=null){
			Database.screenXYJ.layerEscort.openLayerBattleReport(action.info.figterId);
		}else if(action!=null&&Database.screenXYJ!=null&&Database.screenXYJ.layerMyFookHome!=null&&action.info!=null){
			Database.screenXYJ.layerMyFookHome.openLayerBattleReport(action.info.figterId);
		}
	}
	public static class Info{
		public String message;
		public long figterId;
		public long preTime;
		public String getDrawString(){
			// Appends, in parentheses, time text that GetByCondition.getTimeNext derives from
			// preTime.
			return message+"("+GetByCondition.getTimeNext(preTime, false, 2)+")";
		}
	}
}
