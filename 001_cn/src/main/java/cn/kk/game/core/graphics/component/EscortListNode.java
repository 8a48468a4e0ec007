/*
 * Draws and handles a paged table of escort teams in two modes (protect and rob) and three tabs
 * (friend, gang, nearby). The six data lists, the mode and tab, and the page counters are static,
 * so all instances and callers share one selection. getIndex turns mode and tab into 0..5, which
 * picks the page counters, while getCurrentShowEscort picks the list. Switching tabs or pages only
 * sends a 141 request through CommandUtils; nothing in this class fills the lists or counters, and
 * it exposes replaceOrAdd, removeIndex, setCurrentPage and setMaxPage for that. Each frame
 * createUI draws tabs, a header, five rows and the page widget, and onClick maps taps on tabs,
 * page widget or the last column to requests.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.EscortTeamLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

public class EscortListNode extends LComponent{
	public LImage 	titleImgBg =  ImagesPacksack.getInstance().getImage(66);
	public LImage 	gangListBg =  ImagesPacksack.getInstance().getImage(68);
	
	/**
	 * Protect-mode lists, one per tab. createUI and onClick read rows from position 1 upward, so
	 * position 0 is never shown.
	 */
	public static  ArrayList<EscortTeamLayer.EscortData> protectFriendEscortDatas=new ArrayList<EscortTeamLayer.EscortData>();
	public static  ArrayList<EscortTeamLayer.EscortData> protectGangEscortDatas=new ArrayList<EscortTeamLayer.EscortData>();
	public static  ArrayList<EscortTeamLayer.EscortData> protectNearbyEscortDatas=new ArrayList<EscortTeamLayer.EscortData>();
	
	/**
	 * Rob-mode counterparts of the lists above, used when isProtect is false.
	 */
	public static  ArrayList<EscortTeamLayer.EscortData> robFriendEscortDatas=new ArrayList<EscortTeamLayer.EscortData>();
	public static  ArrayList<EscortTeamLayer.EscortData> robGangEscortDatas=new ArrayList<EscortTeamLayer.EscortData>();
	public static  ArrayList<EscortTeamLayer.EscortData> robNearbyEscortDatas=new ArrayList<EscortTeamLayer.EscortData>();
	
	public static final byte friendType=0;
	public static final byte gangType=1;
	public static final byte nearbyType=2;
	/**
	 * Selected tab, one of the three type constants. It starts on nearby, matching the tab that
	 * init selects. Together with isProtect it picks the list and, through getIndex, the page
	 * slot.
	 */
	public static byte showType=2;
	
	public  static boolean isProtect=true;
	
	/**
	 * Height in pixels of the header cells and of each data row, and the vertical step between
	 * rows.
	 */
	private static final int stepY=50;

	/**
	 * Six column cells in local coordinates: x 0, 120, 220, 340, 460, 580 with widths 120, 100,
	 * 120, 120, 120, 120, so the table spans 700 pixels. Column i lines up with header text i, and
	 * column 5 holds the join button and is the only tap target for rows.
	 */
	public static RectBox rects[]=new RectBox[6];
	/**
	 * 护镖窗口相关
	 */
	public static String[] protectNameDetail = new String[] { "队长名字","等级","镖车等级" , "所属帮派", "队伍人数", "功能" };
	/**
	 * 劫镖窗口相关
	 */
	public static String[] robNameDetail = new String[] { "队长名字", "等级","镖车等级", "镖主等级" , "队伍人数", "功能" };
	
	static{
		rects[0] =new RectBox(0,0,120,stepY);
		rects[1] =new RectBox(120,0,100,stepY);
		rects[2] =new RectBox(220,0,120,stepY);
		rects[3] =new RectBox(340,0,120,stepY);
		rects[4] =new RectBox(460,0,120,stepY);
		rects[5] =new RectBox(580,0,120,stepY);
	}
	private KkButton			buttonOperate;
	private KkSelectButton buttonFriend,buttonGang,buttonNearBy;
	private KkBackground goodsBg;
	public KkLabel 			drawLabel;
	//当前显示的数据
	public ArrayList<EscortTeamLayer.EscortData> currentShowEscort;
	
	/**
	 * Rows per page, used both for drawing and as the page size sent in 141 requests.
	 */
	public static final int onePageNumber=5;
	
	/**
	 * Page counters indexed by getIndex(), one per mode and tab, 1-based. They start at 1, so the
	 * first draw shows positions 1 to 5.
	 */
	public static short currentPage[]={1,1,1,1,1,1};
	public static short maxPage[]={1,1,1,1,1,1};
	
	

	/**
	 * Returns the shared list itself for the given tab and mode, so callers edit the shared data.
	 * Returns null when showType is not one of the three type constants.
	 */
	public static  ArrayList<EscortTeamLayer.EscortData> getCurrentShowEscort(int showType,boolean isProtect){
		
		ArrayList<EscortTeamLayer.EscortData> showData=null;
		switch(showType){
			case friendType:
				showData=isProtect?protectFriendEscortDatas:robFriendEscortDatas;
				break;
			case gangType:
				showData=isProtect?protectGangEscortDatas:robGangEscortDatas;
				break;
			case nearbyType:
				showData=isProtect?protectNearbyEscortDatas:robNearbyEscortDatas;
				break;
		}
		return showData;
	}
	public static  ArrayList<EscortTeamLayer.EscortData> getCurrentShowEscort(){
		return getCurrentShowEscort(showType,isProtect);
	}
	
	public static void replaceOrAdd(EscortTeamLayer.EscortData data,int index){
		ArrayList<EscortTeamLayer.EscortData> teamMembers=getCurrentShowEscort(showType,isProtect);
		replaceOrAdd(teamMembers, data, index);
	}
	
	/**
	 * Pads the list with blank EscortData entries until it has more than index elements, so the
	 * target slot exists. The old element at index is then removed and returned, and data is
	 * inserted in its place, leaving the size unchanged. Example: size 2 and index 4 adds three
	 * blanks (size 5), then swaps blank 4 for data and returns that blank. Null data leaves the
	 * list untouched and returns null.
	 */
	public static EscortTeamLayer.EscortData replaceOrAdd(ArrayList<EscortTeamLayer.EscortData> allRoleList,EscortTeamLayer.EscortData data,int index){
		EscortTeamLayer.EscortData tmpData=null;
		if(data==null){
			return tmpData;
		}
		while(allRoleList.size()<=index){
			allRoleList.add(new EscortTeamLayer.EscortData());
		}
		if(allRoleList.size()<=index){
			allRoleList.add(data);
		}	else{
			tmpData = allRoleList.remove(index);
			allRoleList.add(index, data);
		}
		
		return tmpData;
	}
	
	/**
	 * Removes and returns the entry at index from the current list, and later entries shift up one
	 * row. An index at or past the end changes nothing and returns null.
	 */
	public static EscortTeamLayer.EscortData removeIndex(int index){
		ArrayList<EscortTeamLayer.EscortData> allRoleList = getCurrentShowEscort(showType,isProtect);
		EscortTeamLayer.EscortData tmpData=null;
		if(allRoleList.size()>index){
			tmpData = allRoleList.remove(index);
		}
		return tmpData;
	}
	
	
	public EscortListNode(int width,int height) {
		super( 0,  0,  width,height);
		this.init();
	}
	/**
	 * Example: the gang tab in rob mode gives 1 + 3 = 4.
	 */
	public static int getIndex(){
		//0,1,2代表护镖的朋友,帮派,附近 
		//3,4,5代表劫镖的朋友,帮派,附近
		return isProtect?showType+0:showType+3;
	}
	
	//index取6的余数后使用
	public static void setIndex(int index){
		// Inverse of getIndex. Example: 10 becomes 4, giving showType 1 (gang) and isProtect
		// false.
		index=index%6;
		showType=(byte) (index%3);
		isProtect=index<3?true:false;
	}
	
	
	
	/**
	 * Only the counter of the currently selected list is written; the other five keep their own
	 * pages.
	 */
	public static void setCurrentPage(short currentPage){
		EscortListNode.currentPage[getIndex()]=currentPage;
	}

	public static short getCurrentPage(){
		return EscortListNode.currentPage[getIndex()];
	}

	public static void setMaxPage(short maxPage) {
		EscortListNode.maxPage[getIndex()]=maxPage;
	}

	public static short getMaxPage() {
		return EscortListNode.maxPage[getIndex()];
	}
	
	private KkPageIndexNode pageIndex;
	/**
	 * The three tab buttons must exist before setButtonSelect, which touches all of them. That
	 * call selects nearby and already sends the first page request.
	 */
	private void init() {
		this.elastic=true;
		

		drawLabel=new KkLabel(130,51);
		drawLabel.setFont(LFont.getFont(24));
		
		this.buttonOperate = new KkButton(0, "申请", 2, 1,71,418, true);
		this.buttonOperate.setFontColor(LColor.buttonColor);
		this.buttonOperate.setDrawStroke(true);
		
		this.buttonFriend = new KkSelectButton(54, "好友", 2, 1);
		this.buttonFriend.setFontColor(LColor.buttonColor);
		this.buttonFriend.setSelect(false);
		this.buttonGang = new KkSelectButton(54, "帮派", 2, 1);
		this.buttonGang.setFontColor(LColor.buttonColor);
		this.buttonGang.setSelect(false);
		this.buttonNearBy = new KkSelectButton(54, "附近", 2, 1);
		this.buttonNearBy.setFontColor(LColor.buttonColor);
		this.buttonNearBy.setSelect(false);
		setButtonSelect(buttonNearBy);
		this.pageIndex=new KkPageIndexNode(480,29);

	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Every visibility change, showing or hiding, resets the tab to nearby and sends a new 141
		// request for that list's stored page.
		setButtonSelect(buttonNearBy);
	}
	private static final int gapx=130;
	@Override
	public void createUI(LGraphics g, int x, int y,LComponent component,LImage[] buttonImage) {
		if (this.visible) {
			// Tabs are drawn nearby, friend, gang, each gapx further right, at local x 0, 130 and
			// 260.
			int startx=0;
			int starty=3;
			this.buttonNearBy.setLocation(x + (startx), y + starty);
			this.buttonNearBy.createUI(g);
			
			startx = startx + gapx;
			this.buttonFriend.setLocation(x + startx, y + starty);
			this.buttonFriend.createUI(g);
			startx = startx + gapx;
			this.buttonGang.setLocation(x + startx, y + starty);
			this.buttonGang.createUI(g);
			currentShowEscort = getCurrentShowEscort(showType, isProtect);
			// A null list skips the header, rows and page widget, while the tabs stay drawn.
			if (currentShowEscort != null) {
				//标题栏画在标签按钮下方
				starty = 48;
				
				drawLabel.setFont(LFont.getFont(24));
				drawLabel.setColor(LColor.buttonColor);
				drawLabel.setWidth(titleImgBg.getWidth());
				drawLabel.setHeight(titleImgBg.getHeight());
				int startWidth=0;
				String[] nameDetail=isProtect?protectNameDetail:robNameDetail;
				for (int i = 0; i < nameDetail.length; i++) {
					// Centers the title background in its column. Example: column 1 is 100 wide,
					// so an 80-wide image would start (100 - 80) / 2 = 10 pixels in.
					startWidth=(rects[i].width -titleImgBg.getWidth())/2;
					g.drawImage(titleImgBg, rects[i].x + x+ startWidth, y + starty);
					drawLabel.createUI(g, rects[i].x + x+ startWidth, y + starty, component,buttonImage, nameDetail[i]);
				}
				
				starty+=titleImgBg.getHeight()+2;
				
				
				
				// i is the list position of each row and starts at (page - 1) * 5 + 1, so page 1
				// shows positions 1 to 5 and page 2 shows 6 to 10. Positions past the end draw
				// nothing and leave blank rows.
				for (int i = (getCurrentPage() - 1) * onePageNumber + 1 ,j=0; j < onePageNumber; j++, i++) {
					drawEscortInfo(g, x, y + starty + j*stepY, i);
				}
	
				// The widget is refreshed from the current list's counters on every frame, so it
				// follows setCurrentPage and setMaxPage without other calls.
				pageIndex.setCurrentPage(getCurrentPage());
				pageIndex.setMaxPage(getMaxPage());
				pageIndex.setLocation(x + (59), y +(330));
				pageIndex.createUI(g, x + (59), y + (330),component,buttonImage);
			}
		}
	}

	/**
	 * Draws one row for list position index at the given top-left. It reads currentShowEscort,
	 * which createUI sets just before. Positions past the end, or entries that are null, draw
	 * nothing.
	 */
	public void drawEscortInfo(LGraphics g, int x, int y, int index) {
		if (index < currentShowEscort.size()) {
			EscortTeamLayer.EscortData data=currentShowEscort.get(index);
			if(data==null){
				return;
			}
			
			// One buttonOperate object serves every row. Its pressed flag is cleared per row and
			// set again only while StatusUtils.isPressed reports this whole node pressed.
			boolean isNeedCheck=StatusUtils.isPressed(this);
			buttonOperate.setPressed(false);
				
			int length;
			
			// Odd positions get a striped background of (width - 1) / tileWidth + 1 tiles.
			// Example: width 700 and a 100-wide tile give 6 + 1 = 7 tiles, covering the row.
			if (index%2 == 1){
				length = (this.getWidth() - 1) / this.gangListBg.getWidth();
				for (int i = 0; i <= length; i++) {
					g.drawImage(gangListBg, x + gangListBg.getWidth() * i, y );
				}
			}
			
			drawLabel.setFont(LFont.getFont(24));
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.teamHeadName);
			drawLabel.createUI(g, x+rects[0].x , y+rects[0].y, null,null);
			
			drawLabel.setFont(LFont.getFont(24));
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[1].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.teamHeadLevel+"");
			drawLabel.createUI(g,x+rects[1].x , y+rects[1].y, null,null);

			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(rects[2].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.escortLevel+"");
			drawLabel.createUI(g, x+rects[2].x, y+rects[2].y, null,null);
			

			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[3].width);
			drawLabel.setHeight(stepY);
			// To match the header arrays, column 3 shows the gang name when protecting and the
			// escort head level when robbing.
			drawLabel.setLabel((isProtect?data.gangName:(""+data.escortHeadLevel)));
			drawLabel.createUI(g, x+rects[3].x, y+rects[3].y, null,null);
			
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[4].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(data.getTeamRole());
			drawLabel.createUI(g, x+rects[4].x , y+rects[4].y ,null,null);
			
			buttonOperate.setText("加入");
			// Centers the button in column 5 both ways, e.g. local x = 580 + (120 - buttonWidth) /
			// 2.
			buttonOperate.setLocation(rects[5].x+x+(rects[5].width-buttonOperate.getWidth())/2, rects[5].y+y+(stepY-buttonOperate.getHeight())/2);
			if(isNeedCheck){
				StatusUtils.setPressedStatus(buttonOperate);
			}
			this.buttonOperate.createUI(g,(int)buttonOperate.getX(),(int)buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());
		}
	}

	@Override
	public String getUIName() {
		
		return null;
	}


	/**
	 * Marks only the given tab selected and sets showType from it; a button that is none of the
	 * three deselects all and keeps the old showType. It then requests the page stored for the
	 * chosen list, not page 1, so each tab keeps its own page.
	 */
	public void setButtonSelect(KkSelectButton button) {
		this.buttonFriend.setSelect(buttonFriend == button ? true : false);
		if(buttonFriend == button){
			showType=friendType;
		}
		this.buttonGang.setSelect(buttonGang == button ? true : false);
		if(buttonGang == button){
			showType=gangType;
		}
		this.buttonNearBy.setSelect(buttonNearBy == button ? true : false);
		if(buttonNearBy == button){
			showType=nearbyType;
		}
		CommandUtils.operate141CMD((byte) 2, this.getCurrentPage(), onePageNumber, getIndex());
	}


	/**
	 * Tabs are checked first, then the page widget, else the join column of the rows. Paging here
	 * only sends a 141 request and never changes currentPage.
	 */
	public void onClick(int x,int y) {
		if (StatusUtils.isClick(this.buttonFriend)){
			setButtonSelect(this.buttonFriend);
		}else if (StatusUtils.isClick(this.buttonGang)){
			setButtonSelect(this.buttonGang);
		}else if (StatusUtils.isClick(this.buttonNearBy)){
			setButtonSelect(this.buttonNearBy);
		}else if (StatusUtils.isClick(this.pageIndex)) {
			int type = this.pageIndex.onClick();
			switch (type) {
			case 0://首页
				// First and previous are sent only past page 1, next only below maxPage, and last
				// only when not already on it.
				if (getCurrentPage() != 1 &&getCurrentPage() > 1) {
					CommandUtils.operate141CMD((byte) 2, 1, onePageNumber, getIndex());
				}
				break;
			case 1://上一页
				if (getCurrentPage() != 1 && getCurrentPage() > 1) {
					CommandUtils.operate141CMD((byte) 2, getCurrentPage() - 1, onePageNumber, getIndex());
				}
				break;
			case 2://下一页
				if (getCurrentPage() <getMaxPage() && getCurrentPage() < getMaxPage()) {
					CommandUtils.operate141CMD((byte) 2, getCurrentPage() + 1, onePageNumber, getIndex());
				}
				break;
			case 3://末页
				if (getCurrentPage() != getMaxPage() && getCurrentPage() != getMaxPage()) {
					CommandUtils.operate141CMD((byte) 2, getMaxPage(), onePageNumber, getIndex());
				}
				break;
			case 4:// 输入页码
				LInput.TextListener passwordTextListner = new LInput.TextListener() {
					@Override
					public void input(final String text) {
						// Parsing and checking are handed to the game executor. A non-number lands
						// in the catch and shows the invalid-input tip, and a number outside
						// 1..maxPage shows the out-of-range tip.
						Runnable r = new Runnable() {
							public void run() {
							try	{
									int num = Integer.parseInt(text);
									if (num >= 1 && num <= getMaxPage()) {
										CommandUtils.operate141CMD((byte) 2, num, onePageNumber, getIndex());
									} else {
										StatusUtils.showTipsType("超出范围!");
									}
								}catch (Exception e) {
									StatusUtils.showTipsType("您输入的字不合法");
								}
							}
						};
						GetByCondition.getGameExecutor().execute(r);
					}

					@Override
					public void cancled() {
					}

				};
				SystemDefaultWidget.showAndroidTextInput(passwordTextListner,
						"请输入页码", GangRankData.currPage + "", "请输入页码",
						2);
				break;
			}
		}
		else{
			// Converts the tap to local coordinates so it can be compared with rects.
			x = (int) (x - this.getX());
			y = (int) (y - this.getY());
			
			int starty = 78;
			// The hit box spans column 5 (x 580 to 700) and six row heights, from local y 78 to
			// 378.
			RectBox touchBox=new RectBox(rects[5].x,starty,rects[5].width,rects[5].height*6);

			if(touchBox.contains(x,y)){
				int offsety=y-starty-rects[5].y;
				// Maps the tap to the same 1-based position used for drawing. Example: page 2 and
				// local y 140 give (140 - 78) / 50 = 1 and position 5 + 1 + 1 = 7.
				int index=offsety/rects[5].height;
				ArrayList<EscortTeamLayer.EscortData> showList=getCurrentShowEscort();
				int dataIndex=(getCurrentPage()-1)*onePageNumber+ 1+index;
				// Positions past the end give null, so taps on blank rows do nothing.
				EscortTeamLayer.EscortData data=dataIndex<showList.size()?showList.get(dataIndex):null;
				if(data!=null){

					// The request code is 15 in protect mode and 17 in rob mode; the rest runs
					// only when the call returns true.
					boolean success=CommandUtils.operate120CMD((byte) 0, isProtect?15:17, data.teamId);
					if(success){
						// In protect mode this clears isYabiaoCaptain, stores the team id, sends a
						// 139 request for that team, then hides the team layer and calls
						// openYaBiao.
						if(isProtect){
							EscortLayer.myEscortData.isYabiaoCaptain=false;
							EscortLayer.myEscortData.teamYabiaoId=data.teamId;
							CommandUtils.operate139CMD((byte) 2, data.teamId, 0);
							// Each link is checked, so a missing screen or layer just skips the
							// switch.
							if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null) {
								if (Database.screenXYJ.layerEscort.layerEscortTeam != null) {
									Database.screenXYJ.layerEscort.layerEscortTeam.setVisible(false);
									Database.screenXYJ.layerEscort.openYaBiao();
								}
							}
						}
						else{
							// In rob mode this clears isJiebiaoCaptain, then hides the rob team
							// layer and calls openJieBiao.
							EscortLayer.myEscortData.isJiebiaoCaptain=false;
							if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null) {
								if (Database.screenXYJ.layerEscort.layerRobTeam != null) {
									Database.screenXYJ.layerEscort.layerRobTeam.setVisible(false);
									Database.screenXYJ.layerEscort.openJieBiao();
								}
							}
						}
					}
				}
			}
		}
	}
}
