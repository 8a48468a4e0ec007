/*
 * Builds the escort screen: a cart track where tapping a cart opens a robbing detail, two panels
 * that open and close for the player's escort and robbing teams, a right-hand column with daily
 * counts, team buttons and a scrolling detail node, and a pop-up menu of actions on a team member.
 * Team, cart and player escort data live in static fields shared by every instance and are read on
 * each draw. Server requests go through CommandUtils, and their boolean results decide whether
 * local state changes. Each draw rebuilds the hit rectangles that the click handlers then scan
 * under the same lock, so a click acts on what was last drawn. Overlay layers are created on first
 * use, added as children and reused; hiding the screen detaches it from Database.screenXYJ.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;
import android.graphics.Rect;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.EscortListNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSaveNode;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EscortLayer extends KkLayer{
	/**
	 * Static, so the player's escort state outlives a closed layer and is shared by every
	 * instance. A teamYabiaoId or teamJiebiaoId above zero means the player is in that team, zero
	 * means no team, and a negative value hides the matching team button in changeMyEscortInfo.
	 */
	public static WolkData.MyEscortData myEscortData = new WolkData.MyEscortData();			// 我的护镖信息（玩家的队伍id，是否队长，是否运镖，剩余次数）
	public static WolkData.MyYabiaoInfo myYaBiaoInfo = new WolkData.MyYabiaoInfo();
	public static WolkData.EscortTeamData seeEscortData = new WolkData.EscortTeamData();					// 点开镖车时查看的队伍
	/**
	 * Sorted in place on every cart draw, so its order changes between frames; getBiaoCheInfo
	 * scans it by teamId.
	 */
	public static ArrayList<WolkData.EscortBiaoCheData> allBiaoChe = new ArrayList<WolkData.EscortBiaoCheData>(15);	// 所有的镖车
	/**
	 * Keyed by teamId; type 0 in getEscortTeamData and putEscortTeamData selects this map and type
	 * 1 selects allRobTeams.
	 */
	public static Map<Integer,WolkData.EscortTeamData> allEscortTeams = new HashMap<Integer,WolkData.EscortTeamData>();
	public static Map<Integer,WolkData.EscortTeamData> allRobTeams = new HashMap<Integer,WolkData.EscortTeamData>();
	/**
	 * Menu labels for the member pop-up; drawButtonOperate gives each entry the action code index
	 * plus one, so 1 view, 2 add friend, 3 private chat and 4 kick. operateType2 leaves out the
	 * kick entry.
	 */
	public static String[] operateType = new String[] { "查看", "加为好友", "私聊", "逐出" };
	public static String[] operateType2 = new String[] { "查看", "加为好友", "私聊"};
	private GroupNode protectNode;
	private BiaoCheNode biaoChe;		// 镖车界面
	private GroupNode robNode;
	private KkLabel canEscort,canRob;		// 今日可押镖次数 ，今日可劫镖次数
	private KkEscortDetailNode detailInfo;
	private KkButton buttonClose;
	private KkButton escortButton,robButton;
	private KkBackground buttonBg;			// 查看按钮的背景
	private KkButton buttonOperate;		// 查看 逐出 这些按钮
	private KkButton refreshButton;
	
	public EscortTeamLayer layerEscortTeam;
	public RobTeamLayer layerRobTeam;
	public RobDetailLayer layerRobDetail;
	/**
	 * Set by setSeeInfo, which uses 4 when no type is given; drawButtonOperate then keeps the full
	 * four-entry menu, while operateFunction only sends a kick for 0 and 2.
	 */
	private byte showType;					// 0:押镖队长 1：押镖队员  2：劫镖队长 3：劫镖队员
	
	/**
	 * While true, the member menu is drawn on top of the layer and onClick tests its buttons
	 * before anything else.
	 */
	public boolean isNeedDraw ;
	public Partner operatePartner;
	/**
	 * Set by onClickGoods to 0 for the detail node or 1 for the battle report list, read by
	 * moveStep, and reset to -1 by afterMove, so a drag must start with onClickGoods.
	 */
	public int moveType = -1;
	/**
	 * Lock for myRects, which drawButtonOperate rebuilds while onClick and clearRect read or clear
	 * it.
	 */
	public Object rectSyn = new Object();
	public ArrayList<WolkData.MyRect> myRects = new ArrayList<WolkData.MyRect>();
	public Point operatePoint = new Point();
	
	
	/**
	 * 根据当前的显示类型获取 运镖队伍/劫镖队伍
	 * @param type 0：护镖队伍  1:劫镖队伍
	 */
	public static WolkData.EscortTeamData getEscortTeamData(int teamId,int type){
		// Any type other than 0 or 1 yields null, as does a teamId with no entry.
		if(type == 0){
			return allEscortTeams.get(teamId);
		}else if(type == 1){
			return allRobTeams.get(teamId);
		}
		return null;
	}
	
	/**
	 * 设置自动是否开启下次开始
	 * @param type 0：护镖队伍  1:劫镖队伍
	 */
	public static void setEscortTeamData(int teamId,int type,boolean autoStart){
		// Does nothing when the team is not cached, so the flag is not kept until the team data
		// has been stored.
		WolkData.EscortTeamData data = getEscortTeamData(teamId, type);
		if(data != null){
			data.autoStart = autoStart;
		}
	}
	
	/**
	 * 根据当前的显示类型存入 运镖队伍/劫镖队伍
	 * @param type 0：护镖队伍  1:劫镖队伍
	 */
	public static void putEscortTeamData(WolkData.EscortTeamData data,int type){
		// Null data is ignored; an existing entry with the same teamId is replaced.
		if(data != null){
			if(type == 0){
				 allEscortTeams.put(data.teamId, data);
			}else if(type == 1){
				allRobTeams.put(data.teamId, data);
			}
		}
	}
	
	/**
	 * 打开护镖队伍
	 */
	public void openLayerEscortTeam(){
		// Created once at a fixed 768x407 size and reused, so later calls only make it visible
		// again.
		if(layerEscortTeam==null){
			layerEscortTeam = new EscortTeamLayer(768, 407);
			add(layerEscortTeam);
			centerOn(layerEscortTeam);
		}
		layerEscortTeam.setVisible(true);
	}
	
	/**
	 * 打开劫镖详细页面
	 * @param teamId
	 */
	public void openLayerRobDetail(int teamId){
		// Created hidden so it only appears once its detail text has been set below.
		if(layerRobDetail==null){
			layerRobDetail = new RobDetailLayer(300, 250);
			layerRobDetail.setVisible(false);
			add(layerRobDetail);
			centerOn(layerRobDetail);
		}
		// Carts belong to escort teams, so the lookup always uses type 0.
		seeEscortData = getEscortTeamData(teamId, 0);
		if(seeEscortData == null){
			// The team is requested with sub-operation 0 and looked up again straight away; if the
			// map still lacks it when the call returns, the layer stays hidden and nothing is
			// shown.
			CommandUtils.operate139CMD((byte)0, teamId, 0);
			seeEscortData = getEscortTeamData(teamId, 0);
			if(seeEscortData == null){
				layerRobDetail.setVisible(false);
				return ;
			}
		}else{		
			// 更新一下镖车行程
			CommandUtils.operate139CMD((byte)2, teamId, 0);
		}
		// For a team that was already cached, the text comes from the cached data, not from any
		// answer to the route refresh above.
		layerRobDetail.setDetail(seeEscortData.getTeamDetail());
		layerRobDetail.setVisible(true);
	}
	
	/**
	 * 打开劫镖队伍
	 */
	public void openLayerRobTeam(){
		if(layerRobTeam==null){
			layerRobTeam = new RobTeamLayer(725, 360);
			add(layerRobTeam);
			centerOn(layerRobTeam);
		}
		layerRobTeam.setVisible(true);
	}
	
	public EscortBattleReportLayer getBattleReportLayer(){
		// The battle report layer is held on the shared screen rather than on this layer, so it
		// may be null.
		return Database.screenXYJ.layerBattleReport;
	}
	
	public void openLayerBattleReport(){
		openLayerBattleReport(0l);
	}
	
	/**
	 * 打开战报
	 * @param figterId 为0则直接打开，否则发送协议。
	 */
	public void openLayerBattleReport(long figterId){
		// Created hidden. When it already exists but is not a child of this layer, it is added and
		// centred again, so each EscortLayer instance can host it.
		if(Database.screenXYJ.layerBattleReport==null){
			Database.screenXYJ.layerBattleReport = new EscortBattleReportLayer();
			Database.screenXYJ.layerBattleReport.setVisible(false);
			add(Database.screenXYJ.layerBattleReport);
			centerOn(Database.screenXYJ.layerBattleReport);
		}else if(!contains(Database.screenXYJ.layerBattleReport)){
			add(Database.screenXYJ.layerBattleReport);
			centerOn(Database.screenXYJ.layerBattleReport);
		}
		// A fighter id of 0 just shows the current report; any other id first requests that report
		// with operation 142 and shows the layer only if the request returns true.
		if(figterId == 0){
			Database.screenXYJ.layerBattleReport.setVisible(true);
		}else{		// 协议打开
			boolean isOK = CommandUtils.operate142CMD((byte)0, (byte)0, figterId);
			if(isOK){
				Database.screenXYJ.layerBattleReport.setVisible(true);
			}
		}
	}
	
	/**
	 * 镖车
	 */
	private class BiaoCheNode  extends LComponent{
		LImage bgImg;
		private ArrayList<WolkData.MyRect> rects = new ArrayList<WolkData.MyRect>();
		private KkLabel drawLabel;		// 绘制镖车名称
		
		public BiaoCheNode() {
			super(0, 0,  555, 455);
			init();
		}
		
		private void init() {
			drawLabel = new KkLabel(200, 20);
			drawLabel.setFont(LFont.getFont(18));
			bgImg = ImagesPacksack.getInstance().getEctypeImage(86);
			elastic = true;
		}
		
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			if(visible){
				// rects is cleared and refilled under its own lock, so onClick always scans a
				// complete list from the last finished draw.
				synchronized (rects) {
					rects.clear();
					g.drawImage(bgImg,x,y);
					// Sorting before drawing sets the paint order, so carts later in the sorted
					// list are painted over earlier ones where they overlap.
					Collections.sort(allBiaoChe);
					for(int i=0;i<allBiaoChe.size();i++){
						drawBiaoChe(g, x, y, allBiaoChe.get(i));
					}		
				}
			}
		}
		
		/**
		 * 绘制镖车
		 * @param g
		 * @param x  BiaoCheNode 的x坐标
		 * @param y  BiaoCheNode 的y坐标
		 * @param biaoCheData
		 */
		public void drawBiaoChe(LGraphics g,int x,int y,WolkData.EscortBiaoCheData biaoCheData){
			if(biaoCheData != null){
				// x is the cart's distance from the node's left edge and y counts up from the
				// node's bottom: with a height of 455, a node top of 11 and a cart y of 100, drawY
				// is 455 + 11 - 100 = 366.
				int drawX = x + biaoCheData.getDistance();
				int drawY = getHeight()+ y - biaoCheData.y;
				LImage biaoCheImg = getImageByType(biaoCheData.quality);
				// The sprite holds two frames side by side, so both the hit box and the drawn area
				// use half the image width.
				RectBox rect = new RectBox(drawX, drawY, biaoCheImg.getWidth()/2, biaoCheImg.getHeight());
				boolean select = false;
				if(StatusUtils.isClick(rect)){
					select = true;
				}
				// A pressed cart draws the right-hand frame: for a 120-wide image the frames are
				// 60 wide, and the source runs from 60 to 120 when pressed and from 0 to 60
				// otherwise.
				int selectOffset = select ? biaoCheImg.getWidth()/2:0;
				g.drawImage(biaoCheImg, drawX, drawY, biaoCheImg.getWidth()/2,biaoCheImg.getHeight(), selectOffset, 0, biaoCheImg.getWidth()/2+selectOffset, biaoCheImg.getHeight());
				drawLabel.setWidth(biaoCheImg.getWidth()/2);
				drawLabel.setHeight(20);
				drawLabel.setColor(GetByCondition.getColorWithType(biaoCheData.type));
				// The name is drawn 20 pixels above the cart, coloured by the cart's type while
				// the sprite follows its quality.
				drawLabel.createUI(g, drawX, drawY -20, null, null, biaoCheData.name);
				WolkData.MyRect myRect = new WolkData.MyRect(rect);
				myRect.biaoCheData = biaoCheData;
				rects.add(myRect);
			}
		}
		
		public LImage getImageByType(byte type){
			// Qualities 0 to 3 map to ectype images 91 to 94; any other value falls back to image
			// 91.
			if(type >= 0 && type < 4){
				return ImagesPacksack.getInstance().getEctypeImage(type + 91);
			}
			return ImagesPacksack.getInstance().getEctypeImage(91);
		}

		public void onClick(int x,int y){
			WolkData.MyRect actionRect = null;
			synchronized (rects) {
				// The first matching rectangle wins, so where carts overlap, the one drawn earlier
				// takes the click.
				for(int i=0;i<rects.size();i++){
					if(rects.get(i).contains(x, y)){
						actionRect = rects.get(i);
						break;
					}
				}
			}
			// The lock is already released here, so the request sent by openLayerRobDetail runs
			// outside it.
			if(actionRect != null && actionRect.biaoCheData != null){
				EscortLayer.this.openLayerRobDetail(actionRect.biaoCheData.teamId);
			}
		}

		@Override
		public String getUIName() {
			return null;
		}
	}
	
	
	/**
	 * 分组组件，除了 头部之外，整个组都包裹在一个大的组件内部，可展开可收缩。包括分组预览，和展开的具体描述
	 *
	 */
	private class GroupNode extends LComponent{
		private KkTwoImageNode imageRole;		// 头像
		private KkLabel drawLabel;			// 绘制队员昵称
		private KkSaveNode saveNode;		// 保存选项
		private KkButton startEscortButton;	// 开始押镖按钮
		private KkBackground preBg;			// 预览背景
		private KkBackground bg2;			// 大的背景，以及右边的封装背景
		private KkTextTimeNode reachTime;	// 达到目的地时间
		/**
		 * Also passed as the type to getEscortTeamData, so 0 reads allEscortTeams and 1 reads
		 * allRobTeams.
		 */
		private byte showType = 0;				// 0:护镖队伍 1:劫镖队伍
		private String action="押镖队伍";
		private String saveString="人满后自动出发";
		private LImage actionImg = ImagesPacksack.getInstance().getEctypeImage(84);  	// 开始按钮的前景图
		private LImage shuzhiImg = ImagesPacksack.getInstance().getEctypeImage(85);		// 竖直的文字，上面
		private LImage bedeckImg = ImagesPacksack.getInstance().getEctypeImage(55);		// 轮子，右边封装背景图
		/**
		 * Horizontal slide of the panel: 0 when fully open and minus bg2's width when fully
		 * closed.
		 */
		private int offsetX = 0;
		private boolean isClose = true;			// 是否是收缩状态
		/**
		 * Direction of the last animation step; when currentFrame gets back to maxFrame,
		 * CalculateOffset uses it to decide whether the panel ends open or closed.
		 */
		private boolean isClosing = true;			// 是否正在收缩
		private final int maxFrame = 5;
		/**
		 * Equal to maxFrame only at rest. openGroup sets it to 0 and closeGroup to twice maxFrame,
		 * and each tick moves it one step back toward maxFrame.
		 */
		private int currentFrame = maxFrame;
		private ArrayList<WolkData.MyRect> actionRects = new ArrayList<WolkData.MyRect>();
		
		public GroupNode(int width, int height) {
			super(0, 0,  width, height);
			init();
		}

		private void init(){
			elastic = true;
			imageRole = new KkTwoImageNode(ImagesPacksack.getInstance().getEctypeImage(27));
			drawLabel = new KkLabel(200, 20);
			drawLabel.setFont(LFont.getFont(18));
			saveNode = new KkSaveNode(166, 23);
			saveNode.setLocation(92, 116);
			saveNode.setSelect(true);
			saveNode.getDescribeLabel().setLabel("人满后自动出发");
			startEscortButton = new KkButton(80,"",2,1,119,297,true);
			startEscortButton.setForeImg(ImagesPacksack.getInstance().getEctypeImage(84));
			startEscortButton.setForeOffsetX(-3);
			startEscortButton.setForeOffsetY(-3);
			startEscortButton.setLocation(335, 44);
			// preBg is the 38-wide header strip, and its height follows the node's height on every
			// draw.
			preBg = new KkBackground(38, getHeight(), 2);
			reachTime = new KkTextTimeNode(161, 32, null);
			reachTime.setFont(LFont.getFont(16));
			reachTime.preLabel.setLabel("抵达目的地时间：");
			reachTime.afterLabel.setColor(LColor.red);
			bg2 = new KkBackground(210, 279, 3);
			// The width is reset on each open draw to the node width minus the header, for example
			// 545 - 38 = 507.
			bg2.setHeight(getHeight());
		}
		
		private void CalculateOffset(){
			// Moves at most one step per frame flagged by Database.NEXT_FRAME. Opening from 0 adds
			// a fifth of bg2's width per step and closing from 10 subtracts it. Integer division
			// leaves a remainder (507 / 5 = 101, so five steps move 505), which is why reaching
			// maxFrame snaps offsetX to exactly 0 or to minus the width, and sets isClose from the
			// last direction.
			if(Database.NEXT_FRAME){
				if(currentFrame < maxFrame){
					isClosing = false;
					currentFrame++;
					offsetX += bg2.getWidth()/maxFrame;
				}else if(currentFrame > maxFrame){
					isClosing = true;
					currentFrame--;
					offsetX -= bg2.getWidth()/maxFrame;
				}
				// At rest this branch runs on every flagged tick, so an idle closed panel keeps
				// offsetX at minus bg2's width.
				if(currentFrame == maxFrame){
					if(isClosing){
						isClose = true;
						offsetX = -bg2.getWidth();
					}else{
						isClose = false;
						offsetX = 0;	
					}
				}
			}
		}
		
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component,
				LImage[] buttonImage) {
			if(isVisible()){		// 当前显示
				// The checkbox and start button show for an escort captain whose team is not yet
				// on the road, or for any robbing captain.
				saveNode.setVisible(isShowOperate());
				// The checkbox mirrors the cached team's autoStart on every frame, and is selected
				// when the team is not cached.
				saveNode.setSelect(isAutoStart());
				startEscortButton.setVisible(isShowOperate());
				synchronized (actionRects) {
					// An open panel whose team id has dropped to 0 closes itself; setReverseStatus
					// ignores this while an animation is running.
					if(!isClose && getCurrentTeamId() == 0){		// 没有队伍id，且是展开状态，则收起
						setReverseStatus();
					}
					actionRects.clear();
					preBg.setHeight(getHeight());
					preBg.createUI(g, x, y, component, buttonImage);
					// The header rectangle carries no partner, so tapping it toggles the panel.
					actionRects.add(new WolkData.MyRect(x, y, preBg.getWidth(), preBg.getHeight()));
					// Drawn 30 pixels above the node's top, centred on the header.
					g.drawImage(shuzhiImg,(preBg.getWidth() - shuzhiImg.getWidth())/2 + x,y - 30);
					drawLabel.setFont(LFont.getFont(20));
					drawLabel.setColor(LColor.buttonColor);
					drawLabel.autoCenter = true;
					drawLabel.setWidth(28);
					drawLabel.setHeight(getHeight());
					// The team label is drawn as a 28-wide centred column in the header; the
					// label's centring, colour and font are then reset for the member names below.
					drawLabel.createUI(g, x + (preBg.getWidth() - drawLabel.getWidth())/2, y, component, buttonImage, action);
					drawLabel.autoCenter = false;
					drawLabel.setColor(LColor.white);
					drawLabel.setFont(LFont.getFont(18));
					// Runs even when closed, so an animation started by openGroup or closeGroup
					// keeps advancing.
					CalculateOffset();					// 根据当前帧，计算偏移值
					if(!isClose){				// 未关闭
						Rect oldRect = g.getClip();
						// The clip limits drawing to the area right of the header, narrowed by the
						// negative offsetX while sliding, and is restored once the wheel is drawn.
						g.clipRect(preBg.getWidth() + x, y, getWidth() + offsetX, getHeight());
						int offset = preBg.getWidth() + offsetX;
						bg2.setWidth(getWidth() - preBg.getWidth());
						bg2.createUI(g, x + offset, y, component, buttonImage);
						int startx = x + 15 + offset;
						int starty = y + 10;
						int gapx = 120;
						// 绘制中部的头像
						for(int i=0;i<3;i++){
							/** 队员为  头衔   玩家昵称*/
							Partner patner = getPartnerByIndex(i);
							// Three fixed slots 120 pixels apart. An empty slot draws icon 0 with
							// a waiting label and adds no rectangle.
							imageRole.setIconId(patner == null ? (short)0 : patner.icon);
							imageRole.setLocation(i*gapx + startx,starty);
							imageRole.createUI(g, startx + i*gapx, starty, component, buttonImage);
							if(patner == null){
								drawLabel.setWidth(imageRole.getWidth());
								drawLabel.setHeight(imageRole.getHeight());
								drawLabel.createUI(g, startx + i*gapx, starty, component, buttonImage, "等待中");
							}else{
								// Only filled slots get a rectangle, tagged with the partner so
								// that onClick opens the member menu for that player.
								WolkData.MyRect rect = new WolkData.MyRect(imageRole.getCollisionBox());
								rect.partner = patner;
								actionRects.add(rect);
								drawLabel.setWidth(gapx);
								drawLabel.setHeight(20);
								// 绘制玩家昵称
								drawLabel.createUI(g, i*gapx + startx+ (imageRole.getWidth() - gapx)/2, starty + 70, component, buttonImage, patner.nickname);
							}
						}
						// The arrival timer shows for an escort team on the road when the viewer
						// has no operate controls, and only while the arrival time is still in the
						// future.
						if(!isShowOperate() && isShowReachTime()){		// 押镖队伍
							long nextTime = getNextTime();
							if(nextTime > System.currentTimeMillis()){
								reachTime.setNextTime(getNextTime());
								reachTime.setLocation(x + 92 + offset,y + 106);
								reachTime.createUI(g, x + 92 + offset,y + 106, component, buttonImage);
							}
						}
						saveNode.setLocation(x + 92 + offset,y + 106);
						// The description is set from saveString on every frame, whatever label
						// setShowType gave it.
						saveNode.getDescribeLabel().setLabel(saveString);
						saveNode.createUI(g, x + 92 + offset,y + 106, component, buttonImage);
						startEscortButton.setLocation(x + 355 + offset,y + 45);
						StatusUtils.setPressedStatus(startEscortButton);
						startEscortButton.createUI(g);
						// 绘制封装的轮子
						g.drawImage(bedeckImg, x + offset + (bg2.getWidth() - bedeckImg.getWidth()), (bg2.getHeight() - bedeckImg.getHeight())/2 + y);
						// The wheel's hit area is twice the image in both directions. It starts at
						// the wheel's left edge, is centred vertically on the wheel and has no
						// partner, so tapping it toggles the panel.
						actionRects.add(new WolkData.MyRect(x + offset + (bg2.getWidth() - bedeckImg.getWidth()), (bg2.getHeight() - bedeckImg.getHeight()*2)/2 + y, bedeckImg.getWidth()*2, bedeckImg.getHeight()*2));
						g.setClip(oldRect);
					}else {			// 已经关闭,只有轮子
						// When closed, only the wheel is drawn, transformed through
						// ActionDrawer.dealTransfer and placed at the header's right edge, with
						// the same enlarged hit area as when open.
						Matrix mMatrix = new Matrix();   
						mMatrix = ActionDrawer.dealTransfer(mMatrix, 4, bedeckImg.getBitmap());   
						mMatrix.postTranslate(preBg.getWidth() + x, (bg2.getHeight() - bedeckImg.getHeight())/2 + y);
						g.drawImage(bedeckImg, mMatrix);
						actionRects.add(new WolkData.MyRect(preBg.getWidth() + x, (bg2.getHeight() - bedeckImg.getHeight()*2)/2 + y, bedeckImg.getWidth()*2, bedeckImg.getHeight()*2));
					}
				}
			}
		}
		
		/**
		 * 根据当前的  showType 获取当前的队伍id
		 * @return 当前的队伍id
		 */
		public int getCurrentTeamId(){
			// Both ids come from the static myEscortData, so each panel always shows the player's
			// own team of its type.
			return showType == 0 ? myEscortData.teamYabiaoId:myEscortData.teamJiebiaoId;
		}
		
		/**
		 * 根据当前的index 获取各队员信息，包括 头衔id 和 队员昵称
		 * @param index
		 * @return
		 */
		public Partner getPartnerByIndex(int index){
			int teamId = getCurrentTeamId();
			// Null when the current team is not cached.
			WolkData.EscortTeamData teamData = getEscortTeamData(teamId, showType);
			return teamData == null ?null :teamData.getPartnerByIndex(index);
		}
		
		/**
		 * 是否自动开启
		 * @return
		 */
		public boolean isAutoStart(){
			int teamId = getCurrentTeamId();
			WolkData.EscortTeamData teamData = getEscortTeamData(teamId, showType);
			return teamData == null ?true :teamData.autoStart;
		}
		
		public long getNextTime(){
			// Returns 0 when the team or its cart is unknown; createUI then skips the timer,
			// because 0 is never later than the current time.
			long time = 0l;
			int teamId = getCurrentTeamId();
			WolkData.EscortTeamData teamData = getEscortTeamData(teamId, showType);
			if(teamData != null){
				WolkData.EscortBiaoCheData biaoChe = getBiaoCheInfo(teamId);
				if(biaoChe != null){
					time =  biaoChe.willReachTime;
				}
			}
			return time;
		}

		public byte getShowType() {
			return showType;
		}

		/**
		 * @param showType
		 *   0:押镖队伍 1：劫镖队伍
		 */
		public void setShowType(byte showType) {
			// Only 0 and 1 change the header text and checkbox label; any other value is just
			// stored.
			this.showType = showType;
			if(showType == 0){
				setAction("押镖队伍");
				saveNode.getDescribeLabel().setLabel("人满后自动出发");
			}else if(showType == 1){
				setAction("劫镖队伍");
				saveNode.getDescribeLabel().setLabel("人满后自动攻击");
			}
		}

		public LImage getActionImg() {
			return actionImg;
		}

		public void setActionImg(LImage actionImg) {
			this.actionImg = actionImg;
			startEscortButton.setForeImg(actionImg);
		}
		
		/* (non-Javadoc)
		 * @see cn.kk.game.core.graphics.component.LComponent#getCollisionBox()
		 */
		@Override
		public RectBox getCollisionBox() {
			// A closed group reports only its header plus the wheel width as its box, so hit tests
			// that use the box skip the hidden panel area lying over the cart track.
			if(isClose){
				return new RectBox(getX(), getY(), preBg.getWidth() + bedeckImg.getWidth(), getHeight());
			}else{
				return super.getCollisionBox();
			}
		}
		
		public void setReverseStatus(){
			// Ignored during an animation. Opening needs a team id above zero, otherwise a tip is
			// shown; before opening, the team is refreshed with operation 139 sub-operation 2.
			if(!isInChangeStatus()){ 
				if(isClose){
					if(showType == 0 && myEscortData.teamYabiaoId <= 0){
						StatusUtils.showTipsType("您当前还未有押镖队伍");
					}else if(showType == 1 && myEscortData.teamJiebiaoId <= 0){
						StatusUtils.showTipsType("您当前还未有劫镖队伍");	
					}else{
						CommandUtils.operate139CMD((byte)2, getCurrentTeamId(), showType);
						openGroup();
					}
				}else{
					closeGroup();
				}
			}
		}
		
		private boolean isInChangeStatus(){
			return currentFrame != maxFrame;
		}
		
		private boolean isShowReachTime(){
			// The arrival timer applies only to an escort team that is on the road.
			return showType == 0 && myEscortData.isInYaBiao;
		}
		
		private boolean isShowOperate(){
			if(showType == 0){
				return   myEscortData.isYabiaoCaptain && !myEscortData.isInYaBiao;
			}else {
				return myEscortData.isJiebiaoCaptain;
			}
		}
		
		/**
		 * 判断是否是关闭状态
		 * @return
		 */
		public boolean isClose(){
			return isClose;
		}
		
		/**
		 * 打开
		 */
		public void openGroup(){
			// Starts the open animation at frame 0; isClose is cleared at once so that createUI
			// draws the sliding panel from the next frame.
			if(isClose){
				isClose = false;
				currentFrame = 0;
			}
		}
		
		/**
		 * 关闭
		 */
		public void closeGroup(){
			if(!isClose){
				// isClose stays false while closing so the panel keeps being drawn as it slides;
				// CalculateOffset sets it to true when currentFrame returns to maxFrame.
				isClose = false;
				currentFrame = (maxFrame *2);
			}
		}
		
		public void onClick(int x,int y){
			// Sends 27 (escort) or 29 (robbing) when the box is currently clear, and 28 or 30 when
			// it is ticked. The box flips, and autoStart is cached, only after the request returns
			// true.
			if(StatusUtils.isClick(saveNode)){
				boolean isOK = false;
				if(showType == 0){		// 护镖队伍
					isOK = CommandUtils.operate110CMD((byte)0, (byte)(!saveNode.isSelect()? 27:28));
				}else if(showType == 1){
					isOK = CommandUtils.operate110CMD((byte)0, (byte)(!saveNode.isSelect()? 29:30));
				}
				if(isOK){
					saveNode.setSelect(!saveNode.isSelect());
					setEscortTeamData(getCurrentTeamId(),showType,saveNode.isSelect());
				}
			}else if(!isClose && StatusUtils.isClick(startEscortButton)){
				if(showType == 0){
					CommandUtils.operate110CMD((byte)0,(byte)20);
				}else if(showType == 1){
					CommandUtils.operate110CMD((byte)0,(byte)21);
				}
			}
			// This scan runs after the checkbox and button checks as well, not instead of them.
			WolkData.MyRect actionRect = null;
			synchronized (actionRects) {
				for(int i=0;i<actionRects.size();i++){
					if(actionRects.get(i).contains(x, y)){
						actionRect = actionRects.get(i);
						break;
					}
				}
			}
			if(actionRect != null && actionRect.partner == null){
				setReverseStatus();
			}else if(actionRect != null && actionRect.partner != null){
				EscortLayer.this.setSeeInfo(actionRect.partner, actionRect.getCenterPoint(), getOperateShowType());
			}
		}
		
		public int getOperateShowType(){
			// Maps to the menu types used by EscortLayer.showType: 0 escort captain, 1 escort
			// member, 2 robbing captain, 3 robbing member.
			int type = 1;
			if(myEscortData.isYabiaoCaptain && showType == 0){
				type = 0;
			}else if(showType == 0){
				type = 1;
			}else if(showType == 1 && myEscortData.isJiebiaoCaptain){
				type = 2;
			}else if(showType == 1){
				type = 3;
			}else{
				type = -1;
			}
			return type;
		}

		@Override
		public String getUIName() {
			return null;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public String getSaveString() {
			return saveString;
		}

		public void setSaveString(String saveString) {
			this.saveString = saveString;
		}
	}
	
	/**
	 * Shows the text for a cart's team and lets the player create a robbing team against it or
	 * attack it directly; both requests use seeEscortData's teamId.
	 */
	public class RobDetailLayer extends LLayer{
		private KkTipsLabel detailLabel;
		private KkButton buttonClose;
		private KkButton createRobTeam,directAttack;
		
		public RobDetailLayer(int w, int h) {
			super(w, h);
			init();
		}
		
		private void init(){
			KkBackground bg = new KkBackground(getWidth(),getHeight(),3);
			add(bg);
			detailLabel = new KkTipsLabel(230, 154);
			detailLabel.setLocation(16, 10);
			detailLabel.setMessageFont(LFont.getFont(16));
			add(detailLabel);
			createRobTeam = new KkButton(28, "创建劫镖队伍", 2, 1, 437, 415, true);
			createRobTeam.setFont(LFont.getFont(20));
			createRobTeam.setLocation((getWidth()/2 - createRobTeam.getWidth())/2 , 200);
			add(createRobTeam);
			directAttack = new KkButton(28, "直接攻击", 2, 1, 437, 415, true);
			directAttack.setFont(LFont.getFont(20));
			directAttack.setLocation(getWidth()/2 + (getWidth()/2 - directAttack.getWidth())/2 , 200);
			add(directAttack);
			buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth()/2, 0, true);
			add(buttonClose);
			setVisible(true);
		}
		
		public void setDetail(String detail){
			detailLabel.setMessage(detail, true);
		}
		
		public void onClick(int x,int y){
			if(StatusUtils.isClick(createRobTeam)){			// 创建劫镖队伍
				// Code 16 targets the viewed team. On success the layer hides and the robbing
				// panel of the current escort screen is opened through openJieBiao.
				boolean isOK = CommandUtils.operate120CMD((byte)0, 16, seeEscortData.teamId);
				if(isOK){
					setVisible(false);
					if(Database.screenXYJ != null && Database.screenXYJ.layerEscort != null){			// 展开劫镖队伍
						Database.screenXYJ.layerEscort.openJieBiao();
					}
				}
			}else if(StatusUtils.isClick(directAttack)){	// 直接攻击
				// Code 18; on success the layer only hides itself.
				boolean isOK = CommandUtils.operate120CMD((byte)0, 18, seeEscortData.teamId);
				if(isOK){
					setVisible(false);
				}
			}else if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}
		}

		/* (non-Javadoc)
		 * @see cn.kk.game.core.graphics.component.LComponent#setVisible(boolean)
		 */
		@Override
		public void setVisible(boolean visible) {
			// Whenever the layer is shown, both action buttons are visible only when the player
			// has no robbing team, that is teamJiebiaoId is 0 or below.
			super.setVisible(visible);
			if(visible){
				createRobTeam.setVisible(myEscortData.teamJiebiaoId <=0);
				directAttack.setVisible(myEscortData.teamJiebiaoId > 0? false:true);
			}
		}
	}
	
	public class RobTeamLayer extends LLayer{
		private KkBackground goodsBg;
		private EscortListNode robNode;
		private KkButton buttonClose;
		
		public RobTeamLayer(int w, int h) {
			super(w, h);
			init();
		}
		
		public void onClick(int x,int y){
			if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}else if(StatusUtils.isClick(robNode)){
				// The click is converted to this layer's coordinates before the list handles it.
				robNode.onClick((int)(x - getX()), (int)(y - getY()));
			}
		}
		
		private void init() {
			goodsBg = new KkBackground(725, 330, 3);
			add(goodsBg);
			goodsBg.setLocation(0, 35);
			robNode = new EscortListNode(720, 360);
			add(robNode);
			robNode.setLocation(0, 0);
			buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth()/2, 35, true);
			add(buttonClose);
			setVisible(true);
		}

		/* (non-Javadoc)
		 * @see cn.kk.game.core.graphics.component.LLayer#setVisible(boolean)
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if(visible){
				// The shared static flag is switched to robbing mode before the list is requested
				// with operation 141 sub-operation 2, for EscortListNode's current page and index.
				EscortListNode.isProtect = false;
				CommandUtils.operate141CMD((byte)2, EscortListNode.getCurrentPage(), 5, EscortListNode.getIndex());
			}
		}
	}
	
	public EscortLayer(int w, int h) {
		super(w, h);
		init();
	}
	
	private void init(){
		// One full-screen background is kept in LayerData and added to each new EscortLayer
		// instead of being rebuilt.
		if(LayerData.fullLayerBg == null){
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		}else{
			add(LayerData.fullLayerBg);
		}
		biaoChe = new BiaoCheNode();
		biaoChe.setLocation(9, 11);
		add(biaoChe);
		KkBackground bg1 = new KkBackground(209, 173, 3);
		add(bg1);
		bg1.setLocation(572, 9);
		canEscort = new KkLabel(bg1.getWidth(), 20);
		add(canEscort);
		// The right-hand column is laid out from bg1's position: the count labels at offsets 7 and
		// 37, and the two team buttons centred at offsets 67 and 125.
		canEscort.setLocation(bg1.getLocation().x,bg1.getLocation().y + 7);
		canEscort.setLabel("今日可押镖次数：");
		canRob = new KkLabel(bg1.getWidth(), 20);
		add(canRob);
		canRob.setLocation(bg1.getLocation().x,bg1.getLocation().y + 37);
		canRob.setLabel("今日可劫镖次数：");
		escortButton = new KkButton(28,"押镖",2,1, 437, 415, true);
		escortButton.setFont(LFont.getFont(20));
		escortButton.setDrawStroke(true);
		escortButton.setLocation(bg1.getLocation().x + (bg1.getWidth()-escortButton.getWidth())/2,bg1.getLocation().y + 67);
		escortButton.setOffsetTop(-escortButton.getHeight()/10);
		add(escortButton);
		robButton = new KkButton(28,"加入劫镖队伍",2,1, 437, 415, true);
		robButton.setFont(LFont.getFont(20));
		robButton.setDrawStroke(true);
		robButton.setLocation(bg1.getLocation().x + (bg1.getWidth()-robButton.getWidth())/2,bg1.getLocation().y + 125);
		robButton.setOffsetTop(-robButton.getHeight()/10);
		add(robButton);
		KkBackground bg2 = new KkBackground(210, 279, 3);
		add(bg2);
		bg2.setLocation(572, 192);
		detailInfo = new KkEscortDetailNode(190, 259);
		add(detailInfo);
		detailInfo.setLocation(582,202);
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth()/2, 0, true);
		add(buttonClose);
		// The escort panel sits at y 16 and the robbing panel at y 165; the second one switches to
		// type 1 and takes image 83 for its start button.
		protectNode = new GroupNode(545, 140);
		add(protectNode);
		protectNode.setLocation(11, 16);
		robNode = new GroupNode(545, 140);
		add(robNode);
		robNode.setLocation(11, 165);
		robNode.setActionImg(ImagesPacksack.getInstance().getEctypeImage(83));
		robNode.setShowType((byte)1);
		refreshButton = new KkButton(1,"刷新", 2, 1, true);;
		add(refreshButton);
		refreshButton.setLocation(333, 419);
		KkLabel tipsLabel = new KkLabel(188, 28);
		add(tipsLabel);
		tipsLabel.setFont(LFont.getFont(20));
		tipsLabel.setLocation(123, 424);
		tipsLabel.setLabel("(注：点击镖车进行劫镖)");
		tipsLabel.setColor(LColor.red);
		// Must follow the creation of protectNode and robNode, because changeMyEscortInfo may call
		// closeGroup on them.
		changeMyEscortInfo();
		// buttonOperate and buttonBg are not added as children: drawButtonOperate paints them by
		// hand, reusing one button for every menu entry.
		buttonOperate = new KkButton(0, "申请", 2, 1, 71, 418, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		buttonOperate.setFont(LFont.getFont(16));
		buttonBg = new KkBackground(72, 168, 3);
		// Comes last because setVisible(true) sends the first info request.
		setVisible(true);
	}
	
	@Override
	public void createUI(LGraphics g) {
		// The member menu is drawn after the children so that it sits on top of them.
		super.createUI(g);
		drawButtonOperate(g,0,0);
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Showing sends operation 138 with sub-operation 0 when leftTims is -1, and sub-operation
		// 2 otherwise. Hiding removes this layer from the screen, clears
		// Database.screenXYJ.layerEscort, and calls setEctypeImage for ids 86 to 93.
		super.setVisible(visible);
		if(visible){
			// 打开的时候，发送协议 护镖队伍信息
			if(myEscortData.leftTims == -1){		// 首次进入的时候获取信息 护镖信息   [A->S: 方法-138~子操作0]
				CommandUtils.operate138CMD((byte)0, 0);
			}else{			// 非首次进入的时候 同步次数信息
				CommandUtils.operate138CMD((byte)2, 0);
			}
		}else{
			Database.screenXYJ.removeComponent(Database.screenXYJ.layerEscort);
			Database.screenXYJ.layerEscort = null;
			//移除
			for (int n = 86; n < 94; n++) {
				ImagesPacksack.getInstance().setEctypeImage(n);
			}
		}
	}
	
	/**
	 * 刷新可押镖、劫镖次数以及按钮状态
	 */
	public void changeMyEscortInfo(){
		// The counts are cast to int for display.
		canEscort.setLabel("今日可押镖次数："+ (int)myEscortData.yabiaoLeftTimes);
		canRob.setLabel("今日可劫镖次数："+ (int)myEscortData.jiebiaoLeftTimes);
		escortButton.setVisible(true);
		// Checked in order: a team on the road hides the escort button whatever the team id;
		// otherwise an id above zero shows dissolve for a captain or leave for a member, 0 shows
		// the create text, and a negative id hides the button. The robbing button follows the same
		// rules without the road check.
		if(myEscortData.isInYaBiao){		// 押镖中的时候，不显示按钮。				如果没有护镖队伍，且不在押镖中，默认。
			escortButton.setVisible(false);
		}else if(myEscortData.teamYabiaoId > 0 && myEscortData.isYabiaoCaptain){		// 解散押镖队伍 队长   
			escortButton.setText("解散押镖队伍");
		}else if(myEscortData.teamYabiaoId >0){									// 离开押镖队伍 队员
			escortButton.setText("离开押镖队伍");
		}else if(myEscortData.teamYabiaoId == 0){								// 默认押镖
			escortButton.setText("押镖");
		}else{
			escortButton.setVisible(false);
		}
		robButton.setVisible(true);
		if(myEscortData.teamJiebiaoId > 0 && myEscortData.isJiebiaoCaptain){		// 解散劫镖队伍 队长  
			robButton.setText("解散劫镖队伍");
		}else if(myEscortData.teamJiebiaoId >0){									// 离开劫镖队伍 队员
			robButton.setText("离开劫镖队伍");
		}else if(myEscortData.teamJiebiaoId == 0){									// 默认加入劫镖队伍
			robButton.setText("加入劫镖队伍");
		}else{
			robButton.setVisible(false);
		}
		// A panel whose team id is 0 is closed, so it does not stay open on an empty team.
		if(myEscortData.teamYabiaoId == 0){
			protectNode.closeGroup();
		}
		if(myEscortData.teamJiebiaoId == 0){
			robNode.closeGroup();
		}
	}
	
	/**
	 * 根据镖队id，获取对应在镖车中的信息
	 * @param teamId
	 * @return
	 */
	public WolkData.EscortBiaoCheData getBiaoCheInfo(int teamId){
		// Returns the first cart with a matching teamId, or null when none matches.
		for(int i=0;i<allBiaoChe.size();i++){
			if(teamId == allBiaoChe.get(i).teamId){
				return allBiaoChe.get(i);
			}
		}
		return null;
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		// Both 1 and -1 send the refresh, operation 138 sub-operation 0 with argument 1; -1 also
		// sets the flag that makes the refresh button skip the confirm dialog from then on.
		if(Math.abs(type) == 1){
			CommandUtils.operate138CMD((byte)0, 1);
		}
		if(type == -1){			// 点击  刷新 的时候 的确定
			OperateRecord.escortRefreshTeamNoTips = true;			// 某次点击不再弹出确认的判定
		}
	}
	
	public void onClick(int x, int y) {
		// The menu is tested first: a hit runs its action and ends the click. A click outside the
		// menu closes it and then goes on to the normal handling below.
		synchronized (rectSyn) {
			for(int i=0;isNeedDraw &&  i<myRects.size();i++){
				if(myRects.get(i).contains(x, y)){
					operateFunction(myRects.get(i).operateFunction);
					return;
				}
			}
			if(isNeedDraw){
				isNeedDraw = false;
			}
		}
		// Overlays are tested before the main widgets, and only the first component hit handles
		// the click, so an open overlay takes clicks over the widgets beneath it.
		if(StatusUtils.isClick(getBattleReportLayer())){
			getBattleReportLayer().onClick(x, y);
		}else if(StatusUtils.isClick(layerEscortTeam)){
			layerEscortTeam.onClick(x, y);
		}else if(StatusUtils.isClick(layerRobTeam)){
			layerRobTeam.onClick(x, y);
		}else if(StatusUtils.isClick(layerRobDetail)){
			layerRobDetail.onClick(x, y);
		}else if(StatusUtils.isClick(escortButton)){					// 押镖
			// Only a positive id sends code 24, and the id is set to 0 locally when the request
			// returns true; a negative id does nothing.
			if(myEscortData.teamYabiaoId > 0	){			// 解散或离开队伍
				boolean isOk =	CommandUtils.operate110CMD((byte)0, (byte)24);
				if(isOk){
					myEscortData.teamYabiaoId = 0;
				}
			}else if(myEscortData.teamYabiaoId == 0  ){			// 创建队伍
				openLayerEscortTeam();
			}
		}else if(StatusUtils.isClick(robButton)){ 
			// Same rule for the robbing team, with code 25.
			if(myEscortData.teamJiebiaoId > 0){
				boolean isOk = CommandUtils.operate110CMD((byte)0, (byte)25);
				if(isOk){
					myEscortData.teamJiebiaoId = 0;
				}
			}else if(myEscortData.teamJiebiaoId == 0){
				openLayerRobTeam();
			}
		}else if(StatusUtils.isClick(detailInfo)){
			detailInfo.onClick(x, y);
		}else if(StatusUtils.isClick(protectNode)){
			protectNode.onClick(x, y);
		}else if(StatusUtils.isClick(robNode)){
			robNode.onClick(x, y);
		}else if(StatusUtils.isClick(refreshButton)){
			// After the confirm has been answered through onClickType with -1, refresh is sent
			// directly; otherwise the confirm dialog opens and its answer arrives in onClickType.
			if(OperateRecord.escortRefreshTeamNoTips){
				CommandUtils.operate138CMD((byte)0, 1);
			}else{
				//是否花费2元宝刷新镖车？
				StatusUtils.openCustomConfirm(this,"是否花费2元宝刷新镖车？",true);
			}
		}else if(StatusUtils.isClick(biaoChe)){
			biaoChe.onClick(x, y);
		}else if(StatusUtils.isClick(buttonClose)){
			// Closing the screen also hides the shared battle report layer and drops the screen's
			// reference to it.
			if(getBattleReportLayer()!=null){
				getBattleReportLayer().setVisible(false);
				Database.screenXYJ.layerBattleReport =null;
			}
			StatusUtils.setFullComponent(null, false);
		}
	}

	public boolean onClickGoods() {
		boolean touch = false;
		// The detail node is tested first; the battle report list is picked only when both the
		// report layer and its list are hit.
		if(StatusUtils.isClick(detailInfo)){
			moveType = 0;
			touch = true;
		}else if(StatusUtils.isClick(getBattleReportLayer()) && StatusUtils.isClick(getBattleReportLayer().battleReportNode)){
			moveType = 1;
			touch = true;
		}
		return touch;
	}
	
	public void moveStep(int step) {
		if(moveType == 0){			// 详细信息
			detailInfo.moveStep(step);
		}else if(moveType == 1 && getBattleReportLayer()!=null){
			getBattleReportLayer().battleReportNode.moveStep(step);
		}
	}
	
	public void afterMove() {
		moveType = -1;
	}
	
	public void openYaBiao(){
		// Only ever opens; a panel that is already open is left alone, and setReverseStatus still
		// requires a team id and an idle animation.
		if(protectNode.isClose()){
			protectNode.setReverseStatus();
		}
	}
	
	public void openJieBiao(){
		if(robNode.isClose()){
			robNode.setReverseStatus();
		}
	}

	public void clearRect(){
		isNeedDraw = false;
		synchronized (rectSyn) {
			myRects.clear();
		}
	}

	public void setSeeInfo(Partner partner,Point operatePoint){
		// Without a type the menu uses showType 4, which gives the full four-entry list.
		setSeeInfo(partner,operatePoint,-1);
	}
	
	public void setSeeInfo(Partner partner,Point operatePoint,int showType){
		// A null partner just closes the menu.
		if(partner == null){
			clearRect();
		}else{
			this.operatePoint = operatePoint;
			operatePartner = partner;
			if(showType != -1){
				this.showType = (byte)showType;
				isNeedDraw = true;
			}else{
				this.showType = 4;
				isNeedDraw = true;
			}
		}
	}
	
	public void drawButtonOperate(LGraphics g,int x,int y){
		if(isNeedDraw){
			synchronized (rectSyn) {
				myRects.clear();
				int stepY = 42;
				String[] stringDraw = operateType; 
				// Types 0 and 2 show all four entries and types 1 and 3 the three without kick;
				// any other value keeps the four-entry list.
				switch (showType) {
				case 0:							// 押镖队长，可逐出
				case 2:							// 劫镖队长，可逐出
					stringDraw = operateType;
					break;
				case 1:							// 押镖队员
				case 3:							// 劫镖队员  没有权限
					stringDraw = operateType2;
					break;
				}
				// The background is 42 pixels per entry, so 168 for four entries and 126 for
				// three. It is moved up to fit inside the layer: with four entries, a layer height
				// of 480 and a tap at y 400, 400 + 168 > 480, so y becomes 312. This writes into
				// operatePoint itself.
				buttonBg.setHeight(stringDraw.length * stepY);
				if(operatePoint.y + buttonBg.getHeight() > getHeight()){
					operatePoint.y = getHeight() - buttonBg.getHeight();
				}
				buttonBg.createUI(g,x + operatePoint.x, y + operatePoint.y, null, null);
				for(int i=0;i<stringDraw.length;i++){
					buttonOperate.setText(stringDraw[i]);
					buttonOperate.setLocation(operatePoint.x + x,operatePoint.y+ y + stepY*i);
					StatusUtils.setPressedStatus(buttonOperate);
					WolkData.MyRect rect = new WolkData.MyRect(buttonOperate.getCollisionBox());
					// The stored code is the index plus one, which matches the cases in
					// operateFunction.
					rect.setFunction((byte)(i+1));
					myRects.add(rect);
					buttonOperate.createUI(g, (int)buttonOperate.getX(), (int)buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());
				}
			}
		}
	}
	
	public void operateFunction(byte function){
		// The menu is closed first, whatever action follows.
		clearRect();
		if(operatePartner != null){
			switch (function) {
			case 1:			// 查看
				Game.synReq(27,new Object[]{operatePartner.roleId});
				break;
			case 2:
				Game.synReq(72,new Object[]{operatePartner.roleId,(byte)1});
				break;
			case 3:			// 私聊
				LayerUtils.changeToPrivateChat(operatePartner.nickname,operatePartner.roleId);
				break;
			case 4:			// 逐出
				// A kick is sent only for showType 0 (code 19, then the escort team is refreshed)
				// or 2 (code 20, then the robbing team is refreshed); for any other type this
				// entry does nothing.
				if(showType == 0){
				//	<!-- :::协议说明:::队长踢人   [A->S: 方法-120~子操作19] -->
					boolean isOK = CommandUtils.operate120CMD((byte)0, 19, operatePartner.roleId);
					if(isOK){
						CommandUtils.operate139CMD((byte)2, myEscortData.teamYabiaoId, 0);
					}
				}else if(showType == 2){			// 劫镖队伍队长
					// 队长踢人    <!-- :::协议说明:::队长踢人   [A->S: 方法-120~子操作20] -->
					boolean isOK = CommandUtils.operate120CMD((byte)0, 20, operatePartner.roleId);
					if(isOK){
						CommandUtils.operate139CMD((byte)2, myEscortData.teamJiebiaoId, 1);
					}
				}
				break;
			}
		}
	}
}
