/*
 * Draws a paged table of farmers that can be rescued and turns taps on it into requests. The table
 * has a header row, up to five rows taken from the static list canSaveFarmers, and a page index
 * below. Each createUI call rebuilds myRects under rectSyn, adding a hit box for every farmer
 * name, landlord name and rescue button it draws. onClick searches those boxes under the same
 * lock, so a tap resolves against the last drawn frame. Page taps never change currentPage here;
 * they send CommandUtils.operate123CMD instead. A successful rescue removes the row from the
 * shared list.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Point;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

/**
 * @category 保存佃农指令
 */
public class KkSaveFarmerNode extends LComponent {
	//标题bg
	public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);
	//保存佃农bg
	public LImage gangListBg = ImagesPacksack.getInstance().getImage(68);
	public int page = 0;
	//职务按钮bg
	public LImage nameBg = ImagesPacksack.getInstance().getImage(67);
	//三角
	public LImage triangle = ImagesPacksack.getInstance().getImage(33);
	//清单信息
	private static final int stepY = 50;
	/**
	 * Rows per page; the first row of a page is (currentPage - 1) * 5, so page 3 starts at list
	 * index 10.
	 */
	public static final int onePageNumber = 5;
	
	//属性label
	public static RectBox rects[] = new RectBox[5];
	/**
	 * createUI draws one header per entry, so only the four columns rects[0..3] get a title and
	 * the button column rects[4] has none.
	 */
	public static String[] nameDetail = new String[]{"名字","职务","帮派贡献","所属地主"};
	public static String[] jobPosition = new String[]{"长老","堂主","精英","帮众"};
	/**
	 * One label is reused for every cell, and each cell sets its own font, colour, size and
	 * underline before drawing. A new cell must set all of these, or it inherits them from the
	 * cell drawn before it.
	 */
	public KkLabel drawLabel;
	//操作按钮
	private KkButton buttonOperate;
	/**
	 * Shows currentPage and maxPage and reports which paging control was tapped.
	 */
	private KkPageIndexNode pageIndex;
	public KkBackground bg;
	
	//静态字段
	public static ArrayList<SaveInfoData> canSaveFarmers = new ArrayList<SaveInfoData>();
	/**
	 * Page number counted from 1; it is static, so every instance shows the same page.
	 */
	public static short currentPage = 1 ;
	public static short maxPage = 1;
	
	/**-----------------------------------解救其他佃农相关参数---------------------------------*/
	public SaveInfoData currentChangeRole;
	
	static{
		// Column boxes relative to a row's origin, at x offsets 0, 130, 200, 320 and 420. rects[3]
		// (320 to 440) overlaps rects[4] (420 to 520) by 20 pixels. A tap there matches the
		// landlord box, which is added to myRects first.
		rects[0] = new RectBox(0,0,130,50);
		rects[1] = new RectBox(130,0,70,50);
		rects[2] = new RectBox(200,0,120,50);
		rects[3] = new RectBox(320,0,120,50);
		rects[4] = new RectBox(420,0,100,50);
	}
	
	public KkSaveFarmerNode(int width,int height) {
		super(0, 0, width, height);
		init();
	}
	
	private void init(){
		elastic = true;
		// A single button is reused for every row and moved to each row's position just before it
		// is drawn.
		buttonOperate = new KkButton(64, "解救", 2, 1, 71, 418, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		
		drawLabel = new KkLabel(130,51);
		drawLabel.setFont(LFont.getFont(24));
		pageIndex = new KkPageIndexNode(480,29);
		
		//背景
		bg = new KkBackground(72, 168, 3);
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] imgs) {
		if(!visible){return;}
		
		int startY = 16;
		// Clearing and refilling myRects inside the lock keeps onClick from walking a half-built
		// list.
		synchronized (rectSyn) {
			myRects.clear();
			
			drawLabel.setFont(LFont.getFont(20));
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(titleImgBg.getWidth());
			drawLabel.setHeight(titleImgBg.getHeight());
			drawLabel.isUnderLine = false;
			for(int i = 0;i<nameDetail.length;i++){
				// Centres the header image in its column; for example, a 130-wide column and a
				// 100-wide image give an offset of 15.
				int startWidth = (rects[i].width - titleImgBg.getWidth())/2;
				g.drawImage(titleImgBg, rects[i].x + x + startWidth, y + startY);
				drawLabel.createUI(g, rects[i].x + x + startWidth, y + startY, c, imgs, nameDetail[i]);
			}
			startY += titleImgBg.getHeight() + 2;
			
			int startIndex = (currentPage -1)*onePageNumber;
			// Always draws five slots. drawLandInfo returns early for indexes past the end of the
			// list, so a short last page leaves empty rows.
			for(int i = 0;i<onePageNumber;i++){
				drawLandInfo(g, x, y + startY + i * stepY, startIndex++);
			}
			
			//索引
			pageIndex.setCurrentPage(currentPage);
			pageIndex.setMaxPage(maxPage);
			pageIndex.setLocation(x + 19,y + 297);
			pageIndex.createUI(g, x + 19, y + 297, c, imgs);
		}
	}


	/**
	 * Draws one row at y for the entry at roleIndex and registers three hit boxes: type 0 for the
	 * farmer name, type 1 for the landlord name and type 2 for the button.
	 */
	public void drawLandInfo(LGraphics g,int x,int y,int roleIndex){
		if(roleIndex >= canSaveFarmers.size()){
			return;
		}
		SaveInfoData role = canSaveFarmers.get(roleIndex);
		if(role == null){
			return;
		}
		
		// Only even list indexes get the stripe. widthNum rounds up: a width of 520 and a 100-wide
		// tile give (519 / 100) + 1 = 6 tiles.
		if(roleIndex % 2 == 0){
			int widthNum = (getWidth() -1)/gangListBg.getWidth() +1;
			for(int i = 0;i<widthNum;i++){
				g.drawImage(gangListBg, gangListBg.getWidth()*i + x, y);
			}
		}
		drawLabel.setFont(LFont.getFont(16));
		//佃农信息
		{
			drawLabel.setColor(LColor.green);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(50);
			drawLabel.isUnderLine = true;
			drawLabel.setLabel(role.getFramerNameDetail());
			drawLabel.createUI(g, x + rects[0].x, y + rects[0].y, null, null);
			MyRect myRect = new MyRect(x + rects[0].x, y + rects[0].y, rects[0].width, rects[0].height);
			myRect.setType(0);
			myRect.setData(role);
			myRects.add(myRect);
		}
		
		//身份
		{
			drawLabel.isUnderLine = false;
			// Centres the job background horizontally in its column and vertically within the
			// 50-pixel row.
			g.drawImage(nameBg, rects[1].x + x + (rects[1].width -nameBg.getWidth())/2,
					rects[1].y + y + (stepY - nameBg.getHeight())/2);
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[1].width);
			drawLabel.setHeight(50);
			drawLabel.setLabel(role.getJobs());
			drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);
		}
		
		//贡献
		{
			drawLabel.isUnderLine = false;
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(rects[2].width);
			drawLabel.setHeight(50);
			drawLabel.setLabel(role.getGongXian() + "");
			drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);
		}
		
		//地主名字和操作
		{
			drawLabel.isUnderLine = true;
			drawLabel.setColor(LColor.white);;
			drawLabel.setWidth(rects[3].width);
			drawLabel.setHeight(50);
			drawLabel.setLabel(role.getLordsNameDetail());
			drawLabel.createUI(g, x + rects[3].x, y + rects[3].y, null, null);
			MyRect myRect = new MyRect(x + rects[3].x, y + rects[3].y, rects[3].width, rects[3].height);
			myRect.setType(1);
			myRect.setData(role);
			myRects.add(myRect);
		}
	
		//操作按钮
		{
			// Puts the button flush with the right edge of its column and centres it vertically in
			// the row.
			buttonOperate.setLocation(rects[4].x + x +(rects[4].width - buttonOperate.getWidth()), rects[4].y + y + (stepY - buttonOperate.getHeight())/2);
			StatusUtils.setPressedStatus(buttonOperate);
			buttonOperate.createUI(g, (int)buttonOperate.getX(), (int)buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());
			
			// The hit box covers the whole 100-wide column, not just the button.
			MyRect myRect = new MyRect(x + rects[4].x, y + rects[4].y, rects[4].width, rects[4].height);
			myRect.setType(2);
			myRect.setData(role);
			myRects.add(myRect);
		}
	}
	
	@Override
	public String getUIName() {return null;}
	
	/**
	 * Holds the hit boxes from the latest draw. onClick takes the first match in list order.
	 */
	public ArrayList<MyRect> myRects = new ArrayList<MyRect>();
	public Object rectSyn = new Object();
	public Point operatePoint = new Point();
	/**
	 * If the page index reports a tap, its code selects the request: 0 for the first page, 1 for
	 * the previous, 2 for the next, 3 for the last and 4 for a typed page number. Every request
	 * passes 0 and a page size of 5. Otherwise the tap is matched against myRects.
	 */
	public void onClick(int x,int y){
		if(!StatusUtils.isClick(pageIndex)){
			synchronized (rectSyn) {
				for(int i = 0;i<myRects.size();i++){
					if(myRects.get(i).contains(x, y)){
						dealWithRect(myRects.get(i));
						break;
					}
				}
			}
		}else{
			int clickType = pageIndex.onClick();
			switch (clickType) {
			case 0:
				if(currentPage != 1){
					if(currentPage > 1){
						CommandUtils.operate123CMD((byte) 0, 1, 5);
					}
				}
				break;
			case 1:
				if(currentPage != 1){
					if(currentPage > 1){
						CommandUtils.operate123CMD((byte) 0, currentPage - 1, 5);
					}
				}
				break;
			case 2:
				if(currentPage < maxPage){
					if(currentPage < maxPage){
						CommandUtils.operate123CMD((byte) 0, currentPage + 1, 5);
					}
				}
				break;
			case 3:
				if(currentPage != maxPage){
					if(currentPage != maxPage){
						CommandUtils.operate123CMD((byte) 0, maxPage, 5);
					}
				}
				break;
			case 4:
			{
				// Accepts only whole numbers from 1 to maxPage. Anything else shows a tip and
				// sends no request, since any parse exception is caught.
				LInput.TextListener passwordTextListner = new LInput.TextListener() {
					public void input(String text) {
						try {
							int page = Integer.parseInt(text);
							if(page>=1&&page<=maxPage){
								CommandUtils.operate123CMD((byte) 0, page, 5);
							}else{
								StatusUtils.showTipsType("超出范围!");
							}
						} catch (Exception e) {
							StatusUtils.showTipsType("您输入的字不合法");
						}
					}
					public void cancled() {}
				};
				SystemDefaultWidget.showAndroidTextInput(passwordTextListner, "请输入页码", GangRoleData.gangRoleCurrPage + "", "请输入页码", 2);
			}break;
			}
		}
	}
	
	/**
	 * Types 0 and 1 both send request 27 with an id: the farmer's id for type 0 and the landlord's
	 * id for type 1. Type 2 sends the rescue and drops the row only when operate120CMD reports
	 * success.
	 */
	private void dealWithRect(MyRect rect){
		if(rect == null || rect.getData() == null){
			return;
		}
		switch (rect.getType()) {
		case 0:		//查看基本信息
		{
			Game.synReq(27, new Object[]{rect.getData().farmerId}, true);
		}
			break;
		case 1:		//查看基本信息
		{
			Game.synReq(27, new Object[]{rect.getData().lordsId}, true);
		}break;
		case 2:		//操作按钮，解救
		{
			boolean isSuccess = LandlordsLayer.operate120CMD(7, rect.getData().farmerId);
			if(isSuccess){
				// ArrayList.remove(Object) uses equals, which SaveInfoData does not override, so
				// it removes this exact object. Later rows move up one slot on the next draw.
				removeData(canSaveFarmers,rect.getData());
			}
		}break;
		}
	}
	
	//替换和添加
	public static SaveInfoData replaceOrAdd(ArrayList<SaveInfoData> allRoleList,SaveInfoData role,int index){
		// Pads the list with empty entries until index exists, then swaps role in and returns the
		// entry it replaced. For example, with size 2 and index 4, the loop grows the list to 5,
		// and the blank at index 4 is returned. A null role leaves the list untouched and returns
		// null.
		if(role == null){return null;}
		while (allRoleList.size() <= index) {
			allRoleList.add(new SaveInfoData());
		}
		SaveInfoData tmpData = null;
		if(allRoleList.size() <= index){
			allRoleList.add(role);
		}else{
			tmpData = allRoleList.remove(index);
			allRoleList.add(index, role);
		}
		return tmpData;
	}
	//删除
	public static SaveInfoData removeData(ArrayList<SaveInfoData> allRoleList,SaveInfoData data){
		// Returns the argument whether or not it was found in the list.
		allRoleList.remove(data);
		return data;
	}
	
	public static SaveInfoData removeIndex(ArrayList<SaveInfoData> allRoleList,int index){
		SaveInfoData tmpData = null;
		// Checks only the upper bound; a negative index makes remove throw.
		if(allRoleList.size() > index){
			tmpData = allRoleList.remove(index);
		}
		return tmpData;
	}
	
	//----------------------------------------数据相关-------------------------------------
	public static class SaveInfoData {
		/**
		 * Plain data for one row; the fields are public and also reachable through the accessors.
		 */
		public int farmerId;
		public String farmerName;
		public short farmerLevel;
		public int lordsId;
		public String lordsName;
		public short lordsLevel;
		public String jobs;
		public int gongXian;	//贡献
		public int getFarmerId() {
			return farmerId;
		}
		public void setFarmerId(int farmerId) {
			this.farmerId = farmerId;
		}
		public String getFarmerName() {
			return farmerName;
		}
		public void setFarmerName(String farmerName) {
			this.farmerName = farmerName;
		}
		public short getFarmerLevel() {
			return farmerLevel;
		}
		public void setFarmerLevel(short farmerLevel) {
			this.farmerLevel = farmerLevel;
		}
		public int getLordsId() {
			return lordsId;
		}
		public void setLordsId(int lordsId) {
			this.lordsId = lordsId;
		}
		public String getLordsName() {
			return lordsName;
		}
		public void setLordsName(String lordsName) {
			this.lordsName = lordsName;
		}
		public short getLordsLevel() {
			return lordsLevel;
		}
		public void setLordsLevel(short lordsLevel) {
			this.lordsLevel = lordsLevel;
		}
		public String getJobs() {
			return jobs;
		}
		public void setJobs(String jobs) {
			this.jobs = jobs;
		}
		public int getGongXian() {
			return gongXian;
		}
		public void setGongXian(int gongXian) {
			this.gongXian = gongXian;
		}
		public String getFramerNameDetail(){
			// Builds the row label, for example "A Lv12" for name A at level 12.
			return farmerName + " Lv" + farmerLevel;
		}
		public String getLordsNameDetail(){
			return lordsName + " Lv" + lordsLevel;
		}
	}
	
	/**
	 * A hit box that carries its action type (0, 1 or 2) and the row data it acts on.
	 */
	private class MyRect extends RectBox{
		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}
		
		public MyRect(int x, int y, int width, int height) {
			super(x, y, width, height);
		}
		
		public MyRect(RectBox rect) {
			super(rect.x, rect.y, rect.width, rect.height);
		}
		
		int type;
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		private SaveInfoData data;
		public SaveInfoData getData() {
			return data;
		}
		public void setData(SaveInfoData _data) {
			this.data = _data;
		}
	}
}
