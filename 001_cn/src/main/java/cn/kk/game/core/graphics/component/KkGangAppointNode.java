/*
 * Gang member appointment panel. It draws a five-column header, one page of nine rows from the
 * static GangRoleData list, a pager, and a four-button job popup when a member is selected.
 * onClick routes touches to the pager, to the popup or to the rows. Pager touches send request 94
 * with a 1-based page number and a page size of 9. Popup touches call GangLayer.operateGang. The
 * pager state lives in GangRoleData, and onClick and the drawing code share currentChangeRole and
 * operatePoint.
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
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class KkGangAppointNode extends LComponent{
	/**
	 * Column boxes in nameDetail order; x offsets 0, 100, 250, 340 and 430 give a 530-wide row.
	 */
	public static RectBox[] rects = new RectBox[5];
	private static final int stepY=28;//每行间隔
	public static String[] nameDetail = {"当前职务","名字","等级","状态","帮贡"};
	/**
	 * Order matches the popup buttons top to bottom and the cases 0 to 3 in onClick.
	 */
	public static String[] jobPosition = {"长老","堂主","精英","帮众"};//操作的任命状态
	public static final int onePageNumber = 9;//一页显示多少条
	public KkBackground bg;//任命背景
	private KkButton buttonOperate;//任命
	public KkLabel drawLabel;
	private KkPageIndexNode pageIndex;
	public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);//标题背景
	public LImage gangListBg=ImagesPacksack.getInstance().getImage(69);
	private GangLayer layerGang;
	public int page=0;//当前第几页
	public LImage nameBg=ImagesPacksack.getInstance().getImage(67);
	public LImage triangle=ImagesPacksack.getInstance().getImage(33);
	/**
	 * Non-null means the job popup is open for this role; it is compared by reference in
	 * drawGangInfo.
	 */
	public GangRoleData currentChangeRole;//当前要操作的角色
	/**
	 * Top-left of the popup relative to the component. onClick sets it when a row is chosen.
	 */
	public Point operatePoint=new Point();//操作点
	static{
		rects[0]=new RectBox(0, 0, 100, 50);
		rects[1]=new RectBox(100, 0, 150, 50);
		rects[2]=new RectBox(250, 0, 90, 50);
		rects[3]=new RectBox(340, 0, 90, 50);
		rects[4]=new RectBox(430, 0, 100, 50);
	}

	public KkGangAppointNode(int w,int h,GangLayer layerGang){
		super(0, 0, w,h);
		this.layerGang=layerGang;
		init();
	}

	private void init() {
		elastic=true;
		// One button is relabelled and moved for each of the four popup entries.
		buttonOperate=new KkButton(0, "申请", 2, 1, 71, 418, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		drawLabel=new KkLabel(130, 51);
		drawLabel.setFont(LFont.getFont(24));
		pageIndex=new KkPageIndexNode(480, 29);
		bg=new KkBackground(72, 168, 3);
	}
	

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,LImage[] buttonImage) {
		if(!visible){
			return;
		}
		int starty=16;
		// Reset every frame because drawGangInfo leaves the label at font size 16.
		drawLabel.setFont(LFont.getFont(20));
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(titleImgBg.getWidth());
		drawLabel.setHeight(titleImgBg.getHeight());
		int i;
		int startWidth;
		for (i = 0; i <nameDetail.length; i++) {
			// Centres the title image in its column, e.g. a 150-wide column with a 100-wide image
			// gives an offset of 25.
			startWidth=(rects[i].width-titleImgBg.getWidth())/2;
			g.drawImage(titleImgBg, rects[i].x+x+startWidth, y+starty);
			drawLabel.createUI(g, rects[i].x+x+startWidth, y+starty, component, buttonImage,nameDetail[i]);
		}
		starty+=(titleImgBg.getHeight()+2);
		// Pages are 1-based, so page 3 starts at index 18. Rows past the list end are skipped
		// inside drawGangInfo.
		i=(GangRoleData.gangRoleCurrPage-1)*onePageNumber;//开始的下标
		for(int step=0;step<onePageNumber;step++){
			drawGangInfo(g, x,y+starty+step*stepY,i);
			i++;
		}
		pageIndex.setCurrentPage(GangRoleData.gangRoleCurrPage);
		pageIndex.setMaxPage(GangRoleData.gangRoleMaxPage);
		// The stored location is kept equal to the drawn position.
		pageIndex.setLocation(x+19, y+297);
		pageIndex.createUI(g, x+19, y+297, component, buttonImage);
		// Drawn last so the popup overlays the rows.
		drawOperateButton(g,x,y);
	}
	
	/**
	 * 绘制帮派的信息列表
	 */
	public void drawGangInfo(LGraphics g,int x,int y,int index){
		if(index>=GangRoleData.allGangRoles.size()){
			return;
		}
		GangRoleData role=GangRoleData.allGangRoles.get(index);
		if(role==null)return;
		// The stripe depends on the global index, so the alternation stays consistent across
		// pages.
		if(index%2==0){
			// Tile count is the width divided by the tile width, rounded up, e.g. 530 and 100 give
			// 529/100+1 = 6.
			int length=(getWidth()-1)/gangListBg.getWidth()+1;
			for(int i=0;i<length;i++){
				g.drawImage(gangListBg, gangListBg.getWidth()*i+x, y);
			}
		}
		// The selected role shows its job in green with no triangle marker.
		if(currentChangeRole==role){
			drawLabel.setFont(LFont.getFont(16));
			drawLabel.setColor(LColor.green);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(role.getJobString());
			drawLabel.createUI(g, x+rects[0].x, y+rects[0].y, null, null);
		}else{
			g.drawImage(triangle, rects[0].x+x+5, rects[0].y+y+(stepY-triangle.getHeight())/2);
			drawLabel.setFont(LFont.getFont(16));
			drawLabel.setColor(LColor.gangNameColor);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(role.getJobString());
			drawLabel.createUI(g, x+rects[0].x, y+rects[0].y, null, null);
		}
		g.drawImage(nameBg,rects[1].x+x + (rects[1].width - nameBg.getWidth()) / 2, rects[1].y+y + (stepY - nameBg.getHeight()) / 2);
		drawLabel.setColor(LColor.white);
		drawLabel.setWidth(rects[1].width);
		drawLabel.setHeight(stepY);
		drawLabel.setLabel(role.name);
		drawLabel.createUI(g, x+rects[1].x, y+rects[1].y, null, null);//名字
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.setWidth(rects[2].width);
		drawLabel.setHeight(stepY);
		drawLabel.setLabel(role.level+"");
		drawLabel.createUI(g, x+rects[2].x, y+rects[2].y, null, null);//等级
		drawLabel.setColor(LColor.white);
		drawLabel.setWidth(rects[3].width);
		drawLabel.setHeight(stepY);
		drawLabel.setLabel(role.getStatusString());
		drawLabel.createUI(g, x+rects[3].x, y+rects[3].y, null, null);//状态
		drawLabel.setColor(LColor.white);
		drawLabel.setWidth(rects[4].width);
		drawLabel.setHeight(stepY);
		drawLabel.setLabel(role.deed+"");
		drawLabel.createUI(g, x+rects[4].x, y+rects[4].y, null, null);//帮贡
	}
	
	public void drawOperateButton(LGraphics g,int x,int y){
		if(currentChangeRole!=null){
			bg.createUI(g, x+operatePoint.x, y+operatePoint.y, null, null);
			// The 42-pixel spacing shadows the 28-pixel row step and must match the /42 in
			// onClick.
			int stepY=42;
			for(int i=0;i<4;i++){
				buttonOperate.setText(jobPosition[i]);
				buttonOperate.setLocation(operatePoint.x+x, operatePoint.y+y+stepY*i);
				StatusUtils.setPressedStatus(buttonOperate);
				buttonOperate.createUI(g, (int)buttonOperate.getX(), (int)buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());
			}
		}
	}
	
	
	@Override
	public String getUIName() {
		return null;
	}
	
	public void onClick(int x, int y) {
		// Pager touches are checked first, so they win over the popup and the rows.
		if(StatusUtils.isClick(pageIndex)){
			int type=pageIndex.onClick();
			switch (type) {
				case 0://首页
					if(GangRoleData.gangRoleCurrPage==1){
						
					}else if(GangRoleData.gangRoleCurrPage>1){
						// The first page is page 1, with 9 rows per page.
						Game.synReq(94, new Object[]{(byte)1,(byte) 9});
					}
					break;
				case 1://上一页
					if(GangRoleData.gangRoleCurrPage==1){
					
					}else if(GangRoleData.gangRoleCurrPage>1){
						Game.synReq(94, new Object[]{(byte)(GangRoleData.gangRoleCurrPage-1),(byte) 9});
					}
					break;
				case 2://下一页
					if(GangRoleData.gangRoleCurrPage<GangRoleData.gangRoleMaxPage){
						if(GangRoleData.gangRoleCurrPage<GangRoleData.gangRoleMaxPage){
							Game.synReq(94, new Object[]{(byte)(GangRoleData.gangRoleCurrPage+1),(byte) 9});
						}
					}
					break;
				case 3://拉到最后
					if(GangRoleData.gangRoleCurrPage==GangRoleData.gangRoleMaxPage){
						
					}else if(GangRoleData.gangRoleCurrPage!=GangRoleData.gangRoleMaxPage){
						// Requests the last page directly.
						Game.synReq(94, new Object[]{GangRoleData.gangRoleMaxPage,(byte) 9});
					}
					break;
				case 4://输入页数计算
					LInput.TextListener passwordTextListner = new LInput.TextListener()
					{
						@Override
						public void input(String text){
							try{
								int num=Integer.parseInt(text);
								// Only pages 1 to gangRoleMaxPage are requested; non-numeric text
								// reaches the catch below.
								if(num>=1&&num<=GangRoleData.gangRoleMaxPage){
									Game.synReq(94, new Object[]{(byte)num,(byte) 9});
								}else{
									StatusUtils.showTipsType("超出范围!");
								}
							}catch (Exception e) {
								StatusUtils.showTipsType("您输入的字不合法");
							}
						}

						@Override
						public void cancled(){
						}
					};
					SystemDefaultWidget.showAndroidTextInput(passwordTextListner, "请输入页码", GangRoleData.gangRoleCurrPage+"", "请输入页码", 2);
					break;
			}
			
		}else{
			RectBox touchBox;
			if((touchBox=new RectBox(operatePoint.x, operatePoint.y, 72, 168)).contains(x, y)){
				if(currentChangeRole!=null){
					// Each button is 42 high within the 168-high box, so an offset of 90 picks
					// button 2.
					int index=(y-touchBox.y)/42;
					switch (index) {
					case 0://长老
						// Operation code 7 maps to job value 4; the local job changes only when
						// operateGang returns true.
						if(GangLayer.operateGang((byte)7, currentChangeRole.roleId, "")){
							currentChangeRole.job=4;
						}
						break;
					case 1://堂主
						if(GangLayer.operateGang((byte)6, currentChangeRole.roleId, "")){
							currentChangeRole.job=3;
						}
						break;
					case 2://精英
						if(GangLayer.operateGang((byte)5, currentChangeRole.roleId, "")){
							currentChangeRole.job=2;
						}
						break;
					case 3://帮众
						if(GangLayer.operateGang((byte)4, currentChangeRole.roleId, "")){
							currentChangeRole.job=0;
						}
						break;
					}
					// Any touch inside the popup closes it, whether or not the operation
					// succeeded.
					currentChangeRole=null;
				}
			}else if((touchBox=new RectBox(0, 46, getWidth(), 9 * stepY)).contains(x, y)){
				// For example, y=130 gives (130-46)/28 = 3; on page 2 that is index 12.
				int offsety=(y-46)/stepY;
				int index=(GangRoleData.gangRoleCurrPage-1)*onePageNumber+offsety;
				// 点到空行时没有对应角色
				GangRoleData role=(index>=0&&index<GangRoleData.allGangRoles.size())?GangRoleData.allGangRoles.get(index):null;
				if(role!=null){
					// Roles with job 5 and the player's own role cannot be selected, so no popup
					// opens.
					if((role.job==5)||(role.roleId==Database.me.roleId)){
						
					}else{
						currentChangeRole=role;
						operatePoint.x=rects[0].x;
						// Places the popup just below the touched row; for row 3 that is 4*28+46 =
						// 158.
						operatePoint.y=(offsety+1)*stepY+46;//46是操作上面的标题height
						// Rows 4 and lower shift the popup up by 188, e.g. row 5 gives 214-188 =
						// 26, keeping the 168-high popup inside the list.
						operatePoint.y-=(offsety>=4?188:0);
					}
				}
			}
		}
	}
}
