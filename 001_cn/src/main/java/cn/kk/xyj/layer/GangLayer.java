/*
 * Builds the full-screen gang window. A tab row switches between a gang list, the player's own
 * gang, gang creation and snatch/enemy lists, and popup sub-layers (detail, donate, appoint,
 * leadership transfer, applicants) are created on first use and disposed when the window hides.
 * Every click enters onClick and passes through a fixed priority chain: the member popup menu,
 * then the guide, then whichever sub-layer is open, and only then the tabs and list nodes. Gang
 * actions go through operateGang, which sends request 91 and returns a flag set while the request
 * is handled. Confirmations go through showConfirmType, which records confirmType so onClickType
 * knows which action to run. The member popup is drawn in createUI from state set by setSeeInfo,
 * and its hit rectangles are rebuilt on every draw under rectSyn.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGangAppointNode;
import cn.kk.game.core.graphics.component.KkGangExpNode;
import cn.kk.game.core.graphics.component.KkGangListNode;
import cn.kk.game.core.graphics.component.KkGangNewRoleNode;
import cn.kk.game.core.graphics.component.KkGangRoleListNode;
import cn.kk.game.core.graphics.component.KkGangSnatchNode;
import cn.kk.game.core.graphics.component.KkGangTranMasterNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkUpDownTextNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

public class GangLayer extends KkLayer {
	/**
	 * Popup menu entry lists chosen by showType 1 to 4 in drawButtonOperate. An entry at index i
	 * becomes function i+1 for operateFunction, so the fourth entry of operateType1 and
	 * operateType3 runs case 4 and the fifth entry of operateType1 runs case 5. Reordering entries
	 * changes which action each one performs.
	 */
	public static String[] operateType1 = {"查看", "加为好友", "私聊", "逐出", "任职"};
	public static String[] operateType2 = {"查看", "加为好友", "私聊", };
	public static String[] operateType3 = {"查看", "加为好友", "私聊", "逐出"};
	public static String[] operateType4 = {"查看", "加为好友", "私聊"};

	/**
	 * When true, createUI draws the member popup and onClick tests its rectangles before anything
	 * else. It is cleared by clearRect, by a click that misses the popup, and at the start of
	 * every setButtonSelect.
	 */
	public boolean isNeedDraw;
	private KkBackground goodsBg;
	private KkButton buttonClose;
	private XYJScreen xyjScreen;
	private GangDetailLayer layerGangDetail;
	public MyGangLayer layerMyGang;
	private CreateGangLayer layerCreateGang;
	private KkSelectButton buttonGangList;
	private KkSelectButton buttonMyGang;
	private KkSelectButton buttonCreateGang;
	private KkSelectButton buttonGangSnatch;
	private KkSelectButton buttonGangEnemy;
	/**
	 * Static target of the leadership transfer (confirm 3) and expel (confirm 6) dialogs.
	 * operateFunction sets it just before asking to expel.
	 */
	public static GangRoleData myCurrentRole;
	/**
	 * Static copy of the player's gang, re-read in changeMessageInfo from GangRankData.allGangInfo
	 * by the player's guildId. The sign of its leftTime drives the countdown and the cancel texts.
	 */
	public static GangRankData myCurrentGang;
	private GangDonateLayer layerGangDonate;
	private KkGangListNode listNode;
	/**
	 * Makes the first changeMessageInfo call fetch gang data from the server even when a cached
	 * entry exists. It is set to false after that first fetch.
	 */
	public boolean isFirstOpen=true;
	private KkGangSnatchNode snatchNode;
	/**
	 * Action the shared confirm dialog was opened for, 1 to 7. onClickType reads it when the
	 * dialog reports type 1.
	 */
	public int confirmType=0;
	private AppointGangLayer layerAppointGang;
	private TranMasterGangLayer layerTranMasterGang;

	/**
	 * Opens the shared confirm dialog hidden, sets the message for the type, then shows it only
	 * for types 1 to 7; any other type leaves it hidden. Types 3 and 6 need myCurrentRole and
	 * types 4 and 5 need myCurrentGang. If the needed field is null, the dialog is still shown but
	 * no message is set here.
	 */
	public void showConfirmType(int type){
		confirmType=type;
		StatusUtils.openCustomConfirm(this);
		xyjScreen.layerCustomConfirm.setVisible(false);
		boolean success=true;
		switch (type) {
		case 1:
			xyjScreen.layerCustomConfirm.setMessage("是否退出帮派？");
			break;
		case 2:
			xyjScreen.layerCustomConfirm.setMessage("解散帮派？\n确定要解散帮派？");
			break;
		case 3:
			if(myCurrentRole!=null){
				xyjScreen.layerCustomConfirm.setMessage("是否将帮主之位传给<r"+myCurrentRole.name+"/>");
			}
			break;
		case 4:
			if(myCurrentGang!=null){
				// Math.abs lets one formatting call serve both signs. leftTime is positive during
				// a dismissal countdown (this case) and negative during a leadership handover
				// (case 5).
				xyjScreen.layerCustomConfirm.setMessage("离帮派解散剩余"+GetByCondition.getTime(Math.abs(myCurrentGang.leftTime),1)+"\n是否取消解散？");
			}
			break;
		case 5:
			if(myCurrentGang!=null){
				xyjScreen.layerCustomConfirm.setMessage("离帮主禅位成功剩余"+GetByCondition.getTime(Math.abs(myCurrentGang.leftTime),1)+"\n是否取消禅位？");
			}
			break;
		case 6:
			if(myCurrentRole!=null){
				// profession must be a valid index into Database.professionNames.
				xyjScreen.layerCustomConfirm.setMessage("是否将"+myCurrentRole.name+"("+myCurrentRole.level+"级"+Database.professionNames[myCurrentRole.profession]+")/>逐出帮派？");
			}
			break;
		case 7:
			xyjScreen.layerCustomConfirm.setMessage("是否清除帮派申请列表？\n<r注：清除后无法还原申请信息。/>");
			break;
		default:
			success=false;
			break;
		}		
		xyjScreen.layerCustomConfirm.setVisible(success);
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		switch (type) {
		case 1:
			switch (confirmType) {
			case 1:
				// On success the membership state is wiped (member and applicant lists, guildId
				// set to 0) before showByGangId runs. This makes showByGangId take its no-gang
				// branch and show the gang list.
				if(operateGang((byte)10, Database.me.guildId)){
					if(layerMyGang!=null){
						layerMyGang.setVisible(false);
					}
					GangRoleData.allGangRoles.clear();
					GangRoleData.allAskForRoles.clear();
					Database.me.guildId=0;
					showByGangId();
					CommandUtils.operate92CMD((byte) 2, 0, 1, 6);
				}
				break;
			case 2:
				if(operateGang((byte)15, Database.me.guildId)){
					// Reloads gang info synchronously so that changeMessageInfo reads the
					// refreshed allGangInfo entry, including the new leftTime.
					Game.synReq(93, new Object[]{Database.me.guildId});
					if(layerMyGang!=null){
						layerMyGang.changeMessageInfo();
					}
				}
				break;
			case 3:
				// The null check comes first, so with no target chosen the short-circuit skips the
				// request entirely.
				if(myCurrentRole!=null&&operateGang((byte)0, myCurrentRole.roleId)){
					Game.synReq(93, new Object[]{Database.me.guildId});
					if(layerMyGang!=null){
						layerMyGang.changeMessageInfo();
					}
				}
				break;
			case 4:
				if(operateGang((byte)20, Database.me.guildId)){
					Game.synReq(93, new Object[]{Database.me.guildId});
					if(layerMyGang!=null){
						layerMyGang.changeMessageInfo();
					}
				}
				break;
			case 5:
				if(operateGang((byte)19, Database.me.guildId)){
					Game.synReq(93, new Object[]{Database.me.guildId});
					if(layerMyGang!=null){
						layerMyGang.changeMessageInfo();
					}
				}
				break;
			case 6:
				if(myCurrentRole!=null&&operateGang((byte)3, myCurrentRole.roleId)){
					// Reloads the current member page GangRoleData.gangRoleCurrPage with page size
					// 9, the same size request 94 uses elsewhere in this window.
					Game.asynReq(94, new Object[]{GangRoleData.gangRoleCurrPage, (byte) 9});
					if(layerMyGang!=null){
						Game.asynReq(93, new Object[]{Database.me.guildId});
						layerMyGang.changeMessageInfo();
					}
				}
				break;
			case 7:
				if(operateGang((byte) 13, Database.me.guildId)){
					// Reloads applicant page 1 with page size 6, the same size NewRoleGangLayer
					// requests.
					Game.asynReq(95, new Object[]{(short)1, (byte) 6});
				}
				break;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * init builds every widget and ends by choosing the starting tab from the player's guildId.
	 */
	public GangLayer(int w, int h, XYJScreen xyj) {
		super(w, h);
		this.xyjScreen=xyj;
		init();
	}
	private KkBackground buttonBg;
	/**
	 * Vertical offset shared by the tab row and the content area. With -12 the tabs sit at y 29,
	 * the content starts at y 61, and the content is 398 high (386 minus -12).
	 */
	int stepY=-12;
	private KkButton buttonOperate;
	private void init() {
		// The full-screen background is one shared instance in LayerData. It is created on the
		// first open and added again on later opens.
		if(LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
	
		// Tabs start at x 9, 109, 209, 309 and 409 (100 apart). changeShowType later repositions
		// whichever tabs are visible.
		int startx=9;
		int starty=stepY+41;
		int gapx=100;
		buttonGangList=new KkSelectButton(54,"帮派列表", 2, 1);
		add(buttonGangList);
		buttonGangList.setLocation(startx, starty);
		buttonGangList.setFontColor(LColor.buttonColor);
		buttonGangList.setSelect(true);

		startx+=gapx;
		buttonMyGang=new KkSelectButton(54,"我的帮派", 2, 1);
		add(buttonMyGang);
		buttonMyGang.setFontColor(LColor.buttonColor);
		buttonMyGang.setLocation(startx, starty);
		buttonMyGang.setSelect(false);

		startx=gapx+109;
		buttonCreateGang=new KkSelectButton(54,"创建帮派", 2, 1);
		add(buttonCreateGang);
		buttonCreateGang.setFontColor(LColor.buttonColor);
		buttonCreateGang.setLocation(startx, starty);
		buttonCreateGang.setSelect(false);

		startx=gapx+209;
		buttonGangSnatch=new KkSelectButton(54,"掠夺帮派", 2, 1);
		add(buttonGangSnatch);
		buttonGangSnatch.setFontColor(LColor.buttonColor);
		buttonGangSnatch.setLocation(startx, starty);
		buttonGangSnatch.setSelect(false);

		startx=gapx+309;
		buttonGangEnemy=new KkSelectButton(54,"敌对帮派", 2, 1);
		add(buttonGangEnemy);
		buttonGangEnemy.setFontColor(LColor.buttonColor);
		buttonGangEnemy.setLocation(startx, starty);
		buttonGangEnemy.setSelect(false);

		startx=gapx+409;

		goodsBg=new KkBackground(780,386-stepY,3);
		add(goodsBg);
		goodsBg.setLocation(10, stepY+73);

		// listNode and snatchNode cover exactly the goodsBg area. setButtonSelect shows at most
		// one of them.
		listNode=new KkGangListNode(780,386-stepY, this);
		add(listNode);
		listNode.setLocation(10, stepY+73);

		snatchNode=new KkGangSnatchNode(780,386-stepY, this);
		add(snatchNode);
		snatchNode.setLocation(10, stepY+73);
		snatchNode.setVisible(false);
		
		buttonClose=new KkButton(6,"",2, 1,getWidth()-BTN_CLOSE_IMG.getWidth() / 2,0,true);
		add(buttonClose);
		// This runs before buttonOperate and buttonBg exist. That is harmless because
		// setButtonSelect clears isNeedDraw, so the popup that uses those two is not drawn yet.
		showByGangId();
		
		// Shared button drawn repeatedly for each entry of the member popup menu
		buttonOperate=new KkButton(0,"申请", 2, 1,71,418,true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		buttonOperate.setFont(LFont.getFont(16));
		
		// Its height is reset on every draw to the entry count times 42.
		buttonBg=new KkBackground(72,168,3);
	}
	/**
	 * A guildId of 0 or less means no gang: show the list and create tabs, load gang list page 1
	 * and select the list tab. Otherwise show the member tabs, load member page 1 with size 9 and
	 * open the My Gang tab. Tab layout runs before selection so the selected tab is already
	 * visible.
	 */
	public void showByGangId(){
		if(Database.me.guildId<=0){
			changeShowType(0);
			CommandUtils.operate92CMD((byte) 2, 0, 1, 6);
			setButtonSelect(buttonGangList);
		}else{
			changeShowType(1);
			Game.asynReq(94, new Object[]{(byte) 1,(byte) 9});
			setButtonSelect(buttonMyGang);
		}
	}
	/**
	 * Hides all five tabs, places the gang list tab at x 9, then packs the others from x 109 in
	 * steps of 100. Type 1 gives list, my gang, snatch and enemy at 9, 109, 209 and 309. Type 0
	 * gives list and create at 9 and 109. Any other type shows only the list tab.
	 */
	public void changeShowType(int type){
		buttonGangList.setVisible(false);
		buttonMyGang.setVisible(false);
		buttonCreateGang.setVisible(false);
		buttonGangSnatch.setVisible(false);
		buttonGangEnemy.setVisible(false);
		
		int startx=9;
		int starty=stepY+41;
		int gapx=100;
		buttonGangList.setVisible(true);
		buttonGangList.setLocation(startx, starty);
		
		startx+=gapx;
		if(type==1){
			buttonMyGang.setVisible(true);
			buttonMyGang.setLocation(startx, starty);
			
			startx=gapx+109;
			buttonGangSnatch.setVisible(true);
			buttonGangSnatch.setLocation(startx, starty);
			
			startx=gapx+209;
			buttonGangEnemy.setVisible(true);
			buttonGangEnemy.setLocation(startx, starty);
			
			startx=gapx+309;
		}
		if(type==0){
			buttonCreateGang.setVisible(true);
			buttonCreateGang.setLocation(startx, starty);
			
			startx+=gapx;
		}
	}
	/**
	 * Works as a radio group. Each tab's selected flag comes from an identity comparison with
	 * button, and the matching branch shows its content and hides the other panels. A button
	 * outside the five deselects every tab and shows no new content.
	 */
	public void setButtonSelect(KkSelectButton button) {
		isNeedDraw=false;
		buttonGangList.setSelect(buttonGangList==button);
		if(buttonGangList==button){
			// When allGangInfo holds a single entry the list restarts from page 1; otherwise the
			// page stored in GangRankData.currPage is reloaded.
			if(GangRankData.allGangInfo.size()==1){
				CommandUtils.operate92CMD((byte) 2, 0, 1, 6);
			}else{
				CommandUtils.operate92CMD((byte) 2, 0, GangRankData.currPage, 6);
			}
			listNode.setVisible(true);
			snatchNode.setVisible(false);
			if(layerGangDetail!=null){
				layerGangDetail.setVisible(false);
			}
			if(layerCreateGang!=null){
				layerCreateGang.setVisible(false);
			}
			if(layerMyGang!=null){
				layerMyGang.setVisible(false);
			}
		}
		buttonMyGang.setSelect(buttonMyGang==button);
		if(buttonMyGang==button){
			openLayerMyGang();
			listNode.setVisible(false);
			snatchNode.setVisible(false);
			if(layerGangDetail!=null){
				layerGangDetail.setVisible(false);
			}
			if(layerCreateGang!=null){
				layerCreateGang.setVisible(false);
			}
		}
		buttonCreateGang.setSelect(buttonCreateGang==button);
		if(buttonCreateGang==button){
			openLayerCreateGang();
			listNode.setVisible(false);
			snatchNode.setVisible(false);
			if(layerMyGang!=null){
				layerMyGang.setVisible(false);
			}
		}
		buttonGangSnatch.setSelect(buttonGangSnatch==button);
		if(buttonGangSnatch==button){
			if(GangRankData.allGangInfo.size()==1){
				CommandUtils.operate92CMD((byte) 2, 0, 1, 6);
			}else{
				CommandUtils.operate92CMD((byte) 2, 0, GangRankData.currPage, 6);
			}
			// Snatch and enemy views share snatchNode. The setShowEnemy flag alone decides which
			// list it presents.
			snatchNode.setShowEnemy(false);
			snatchNode.setVisible(true);
			listNode.setVisible(false);
			if(layerGangDetail!=null){
				layerGangDetail.setVisible(false);
			}
			if(layerCreateGang!=null){
				layerCreateGang.setVisible(false);
			}
			if(layerMyGang!=null){
				layerMyGang.setVisible(false);
			}
		}
		buttonGangEnemy.setSelect(buttonGangEnemy==button);
		if(buttonGangEnemy==button){
			// An empty enemy list starts at page 1; otherwise GangRankData.currEnemyPage is
			// reloaded.
			if(GangRankData.allEnemyGangList.size()<=0){
				CommandUtils.operate92CMD((byte) 2, 0, 1, 6);
			}else{
				CommandUtils.operate92CMD((byte) 2, 0, GangRankData.currEnemyPage, 6);
			}
			snatchNode.setShowEnemy(true);
			snatchNode.setVisible(true);
			listNode.setVisible(false);
			if(layerGangDetail!=null){
				layerGangDetail.setVisible(false);
			}
			if(layerCreateGang!=null){
				layerCreateGang.setVisible(false);
			}
			if(layerMyGang!=null){
				layerMyGang.setVisible(false);
			}
		}
	}
	
	/**
	 * The popup menu gets the first chance, under rectSyn. A hit runs its function and ends the
	 * click; a miss closes the popup and the click continues. Next come the guide and then the
	 * open sub-layers: donate, appoint, applicants, transfer, detail, create, my gang. A click
	 * outside an open donate or detail layer closes it. A click outside appoint, applicants or
	 * transfer is swallowed so they stay open until their own close button.
	 */
	public void onClick(int x, int y) {
		synchronized (rectSyn) {
			// Putting isNeedDraw in the loop condition skips hit testing when the popup is not
			// shown, even if stale rectangles remain.
			for (int i = 0; isNeedDraw && i < myRects.size(); i++) {
				if (myRects.get(i).contains(x, y)) {
					operateFunction(myRects.get(i).function);
					return ;
				}
			}
			if(isNeedDraw){
				isNeedDraw=false;
			}
		}
		if(GuideData.layerGdBangPai!=null){
			// At guide step 4 only a click on the create tab advances the guide; any other click
			// ends it. At other steps the click only updates the guide layer and reaches nothing
			// else here.
			switch(GdBangPaiLayer.guideStep){
			case 4:
				if(xyjScreen.onClick(buttonCreateGang)){
					setButtonSelect(buttonCreateGang);
					GuideData.layerGdBangPai.updateLayerInfo();
					sendToFront(GuideData.layerGdBangPai);
				}else{
					GuideData.layerGdBangPai.setFinished();
				}
				break;
			default:
				GuideData.layerGdBangPai.updateLayerInfo();
				break;
			}
		}else if(xyjScreen.onClick(layerGangDonate)){
			layerGangDonate.onClick(x, y);
			return;
		}else if(layerGangDonate!=null&&layerGangDonate.isVisible()){
			layerGangDonate.setVisible(false);
			return;
		}else if(xyjScreen.onClick(layerAppointGang)){
			layerAppointGang.onClick(x, y);
		}else if(layerAppointGang!=null&&layerAppointGang.isVisible()){
			return;
		}else if(xyjScreen.onClick(layerNewRoleGang)){
			layerNewRoleGang.onClick(x, y);
		}else if(layerNewRoleGang!=null&&layerNewRoleGang.isVisible()){
			return;
		}else if(xyjScreen.onClick(layerTranMasterGang)){
			layerTranMasterGang.onClick(x, y);
		}else if(layerTranMasterGang!=null&&layerTranMasterGang.isVisible()){
			return;
		}else if(xyjScreen.onClick(layerGangDetail)){
			layerGangDetail.onClick(x, y);
		}else if(layerGangDetail!=null&&layerGangDetail.isVisible()){
			layerGangDetail.setVisible(false);
		}else if(xyjScreen.onClick(layerCreateGang)){
			layerCreateGang.onClick(x, y);
		}else if(xyjScreen.onClick(layerMyGang)){
			layerMyGang.onClick(x, y);
		}else{
			// Tab hits and the close/node checks are two separate chains, so one click can switch
			// a tab and also reach a node if their areas overlap.
			if(xyjScreen.onClick(buttonGangList)){
				setButtonSelect(buttonGangList);
			}else if(xyjScreen.onClick(buttonMyGang)){
				setButtonSelect(buttonMyGang);
			}else if(xyjScreen.onClick(buttonCreateGang)){
				setButtonSelect(buttonCreateGang);
			}else if(xyjScreen.onClick(buttonGangSnatch)){
				setButtonSelect(buttonGangSnatch);
			}else if(xyjScreen.onClick(buttonGangEnemy)){
				setButtonSelect(buttonGangEnemy);
			}
			if(xyjScreen.onClick(buttonClose)){
				setVisible(false);
				xyjScreen.setFullComponent(null, false);
			}else if(xyjScreen.onClick(listNode)){
				// Nodes get coordinates relative to their own origin. The inner layers subtract
				// their own offset as well, because they also receive clicks in GangLayer
				// coordinates.
				listNode.onClick((int) (x-listNode.getX()), (int) (y-listNode.getY()));
			}else if(xyjScreen.onClick(snatchNode)){
				snatchNode.onClick((int) (x-snatchNode.getX()), (int) (y-snatchNode.getY()));
			}
		}
	}
	
	/**
	 * Creates and centers the detail layer once. Later calls reuse it, bring it to the front and
	 * load the new data. It lives until hiding GangLayer disposes it.
	 */
	public void openLayerDetail(GangRankData data){
		if(layerGangDetail==null){
			layerGangDetail=new GangDetailLayer(416,349);
			add(layerGangDetail);
			centerOn(layerGangDetail);
		}
		sendToFront(layerGangDetail);
		layerGangDetail.setVisible(true);
		layerGangDetail.setData(data);
	}

	public void openLayerCreateGang(){
		if(layerCreateGang==null){
			// Sized and placed exactly over goodsBg so it replaces the list area.
			layerCreateGang=new CreateGangLayer(goodsBg.getWidth(), goodsBg.getHeight());
			add(layerCreateGang);
			layerCreateGang.setLocation(goodsBg.getX(), goodsBg.getY());
		}
		sendToFront(layerCreateGang);
		layerCreateGang.setVisible(true);
	}
	
	public void openLayerMyGang(){
		if(layerMyGang==null){
			layerMyGang=new MyGangLayer(goodsBg.getWidth(), goodsBg.getHeight());
			add(layerMyGang);
			layerMyGang.setLocation(goodsBg.getX(), goodsBg.getY());
		}
		sendToFront(layerMyGang);
		// setManualVisible skips MyGangLayer's data refresh. A newly built layer has already
		// refreshed, because its init calls setVisible(true).
		layerMyGang.setManualVisible( true);
	}
	
	public void openLayerAppointGang(){
		if(layerAppointGang==null){
			layerAppointGang=new AppointGangLayer(547, 326);
			add(layerAppointGang);
			centerOn(layerAppointGang);
		}
		sendToFront(layerAppointGang);
		layerAppointGang.setVisible( true);
	}
	
	public void openLayerTranMasterGang(){
		if(layerTranMasterGang==null){
			layerTranMasterGang=new TranMasterGangLayer(640, 374);
			add(layerTranMasterGang);
			centerOn(layerTranMasterGang);
		}
		layerTranMasterGang.setVisible( true);
	}
	
	private NewRoleGangLayer layerNewRoleGang;
	public void openNewRoleGang(){
		if(layerNewRoleGang==null){
			layerNewRoleGang=new NewRoleGangLayer(540, 374);
			add(layerNewRoleGang);
			centerOn(layerNewRoleGang);
		}
		sendToFront(layerNewRoleGang);
		layerNewRoleGang.setVisible( true);
	}
	
	public void openLayerDonateGang(){
		if(layerGangDonate==null){
			layerGangDonate=new GangDonateLayer(227, 224);
			add(layerGangDonate);
			// Placed at a fixed position instead of centered, unlike the other popups.
			layerGangDonate.setLocation(73, 197);
		}
		sendToFront(layerGangDonate);
		layerGangDonate.setVisible( true);
	}
	
	/**
	 * Convenience overloads pass an empty content string and zero paging values.
	 */
	public static boolean operateGang(byte operate,int id){
		return operateGang(operate, id, "", (short)0, (byte)0);
	}
	
	public static boolean operateGang(byte operate,int id,String content){
		return operateGang(operate, id, content, (short)0, (byte)0);
	}
	
	// Sends the request synchronously; the response handler sets the success flag
	public static boolean operateGang(byte operate,int id,String content,short currPage,byte pageSize){
		// Resetting the flag first keeps a true left over from an earlier operation from being
		// read as this call's success.
		Content.isGangOperateSuccess=false;
		Game.synReq(91, new Object[]{operate, id, content, currPage, pageSize});
		return Content.isGangOperateSuccess;
	}
	
	/**
	 * Asynchronous form: the request is queued and no outcome comes back to the caller.
	 */
	public static void operateGang(byte operate,int id,String content,short currPage,byte pageSize,boolean syn){
		Game.asynReq(91, new Object[]{operate, id, content, currPage, pageSize});
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(!visible){
			if(layerGangDetail!=null){
				layerGangDetail.dispose();
				layerGangDetail=null;
			}
			if(layerCreateGang!=null){
				layerCreateGang.dispose();
				layerCreateGang=null;
			}
			if(layerMyGang!=null){
				layerMyGang.dispose();
				layerMyGang=null;
			}
			if(layerGangDonate!=null){
				layerGangDonate.dispose();
				layerGangDonate=null;
			}
			if(layerAppointGang!=null){
				layerAppointGang.dispose();
				layerAppointGang=null;
			}
			if(layerTranMasterGang!=null){
				layerTranMasterGang.dispose();
				layerTranMasterGang=null;
			}
			if(layerNewRoleGang!=null){
				layerNewRoleGang.dispose();
				layerNewRoleGang=null;
			}
			xyjScreen.removeComponent(xyjScreen.layerGang);
			xyjScreen.layerGang=null;
			System.gc();
		}
	}
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		drawButtonOperate(g, 0, 0);
	}
	
	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		super.createCustomUI(g, x, y, w, h);
	}
	
	/**
	 * Closes the popup first, then acts on roleData by entry number. 1 sends request 27 with the
	 * role id, 2 sends request 72 with the role id and 1, 3 opens a private chat, 4 stores the
	 * target and asks to expel, 5 opens the appoint layer. onClick calls this while holding
	 * rectSyn, and clearRect locks it again; Java monitors are reentrant, so this does not block.
	 */
	public void operateFunction(byte function) {
		clearRect();
		if (roleData != null) {
			switch (function) {
			case 1:
				Game.synReq(27, new Object[]{roleData.roleId});
				break;
			case 2:
				Game.synReq(72, new Object[]{roleData.roleId, (byte) 1});
				break;
			case 3:
				LayerUtils.changeToPrivateChat(roleData.name, roleData.roleId);
				break;
			case 4:
				myCurrentRole=roleData;
				showConfirmType(6);
				break;
			case 5:
				openLayerAppointGang();
				break;
			}
		}
	}
	
	/**
	 * Values 1 to 4 pick operateType1 to operateType4. drawButtonOperate falls back to
	 * operateType4 for any other value.
	 */
	public byte showType=0;
	public GangRoleData roleData;
	public ArrayList<MyRect> myRects=new ArrayList<MyRect>();
	/**
	 * Top-left corner of the popup in GangLayer coordinates. The caller's Point is stored, not
	 * copied, so the clamp in drawButtonOperate changes that object.
	 */
	public Point operatePoint=new Point();
	public void setSeeInfo(GangRoleData roleData, Point operatePoint){
		setSeeInfo(roleData, operatePoint, -1);
	}
	// showType -1 picks the menu from the player's guild grade and the target's job
	public void setSeeInfo(GangRoleData roleData, Point operatePoint,int showType) {
		// A null role closes the popup instead of opening one.
		if(roleData==null){
			clearRect();
		}else{
			this.operatePoint=operatePoint;
			this.roleData=roleData;
			if(showType!=-1){
				this.showType=(byte) showType;
				isNeedDraw=true;
			}else{
				this.showType=4;
				// Guild grade 5 gets the full five-entry menu. Grade 4 gets nothing on their own
				// row, type 2 (no expel) on members of job 4 or 5, and type 3 (with expel) on
				// anyone else. Every other grade gets type 4. Example: a grade 4 player tapping a
				// job 2 member sees the four entries of operateType3.
				if(Database.me.guildGrade==5){
					this.showType=1;
				}else if(Database.me.guildGrade==4){
					if(roleData.roleId==Database.me.roleId){
						clearRect();
						return;
					}
					if(roleData.job==5||roleData.job==4){
						this.showType=2;
					}else if(roleData.job==4){
					}else{
						this.showType=3;
					}
				}else{
					this.showType=4;
				}
				isNeedDraw=true;
			}
		}
	}
	
	/**
	 * isNeedDraw is cleared before taking the lock so a draw already in progress elsewhere will
	 * not start drawing again.
	 */
	public void clearRect(){
		isNeedDraw=false;
		synchronized (rectSyn) {
			myRects.clear();
		}
	}
	/**
	 * Guards myRects between drawing, which rebuilds the list, and clicking, which reads it.
	 */
	public Object rectSyn=new Object();
	/**
	 * Rebuilds the hit rectangles on every draw so they match where the entries were actually
	 * drawn. Example: operateType1 has 5 entries, so the background is 210 high. If operatePoint.y
	 * is 300 in a layer 480 high, 300 + 210 = 510 exceeds 480, and y moves to 270 so the menu ends
	 * at the bottom edge.
	 */
	public void drawButtonOperate(LGraphics g, int x, int y){
		if(isNeedDraw){
			synchronized (rectSyn) {
				myRects.clear();
				// This local stepY hides the field of the same name. 42 is the spacing between
				// menu entries.
				int stepY=42;
				String[] stringDraw=operateType4;
				switch (showType) {
				case 1:
					stringDraw=operateType1;
					break;
				case 2:
					stringDraw=operateType2;
					break;
				case 3:
					stringDraw=operateType3;
					break;
				case 4:
					stringDraw=operateType4;
					break;	
				}
				buttonBg.setHeight(stringDraw.length*stepY);
				if(operatePoint.y+buttonBg.getHeight()>getHeight()){
					// Only the bottom edge is clamped. The new y is written into operatePoint, so
					// it persists for later draws.
					operatePoint.y=(getHeight()-buttonBg.getHeight());
				}
				buttonBg.createUI(g, x+operatePoint.x, y+operatePoint.y, null, null);
				for (int i = 0; i < stringDraw.length; i++) {
					buttonOperate.setText(stringDraw[i]);
					buttonOperate.setLocation(operatePoint.x+x, operatePoint.y+y+stepY*i);
					StatusUtils.setPressedStatus(buttonOperate);
					// The collision box is read after setLocation, so each rectangle matches the
					// entry drawn at that row.
					MyRect rect=new MyRect(buttonOperate.getCollisionBox());
					rect.setFunction((byte)(i+1));
					myRects.add(rect);
					buttonOperate.createUI(g, (int)buttonOperate.getX(), (int)buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());
				}
			}
		}
	}
	
	public void showRobList(){
		setButtonSelect(buttonGangSnatch);
	}
	public void showEnemyList(){
		setButtonSelect(buttonGangEnemy);
	}
	
	// Hit area of a popup menu entry; function is the 1-based entry index
	private class MyRect extends RectBox{
		public byte function;
		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}
		
		public MyRect(int x, int y, int width, int height) {
			super(x, y, width, height);
		}
		
		public MyRect(RectBox rect) {
			super(rect.x, rect.y, rect.width, rect.height);;
		}

		public byte getFunction() {
			return function;
		}

		public void setFunction(byte function) {
			this.function = function;
		}
		
	}
	/**
	 * Popup holding the leadership transfer node, inset 10 pixels on each side, with a close
	 * button in the corner.
	 */
	public class TranMasterGangLayer extends LLayer{
		private KkButton buttonClose;
		private KkGangTranMasterNode trainMasterNode;
		public TranMasterGangLayer(int w, int h) {
			super(w, h);
			init();
		}
		
		public void onClick(int x, int y){
			if(xyjScreen.onClick(buttonClose)){
				setVisible(false);
			}else if(xyjScreen.onClick(trainMasterNode)){
				// Clicks arrive in GangLayer coordinates, so both the layer offset and the node
				// offset are subtracted.
				trainMasterNode.onClick((int) (x-getX()-trainMasterNode.getX()), (int) (y-getY()-trainMasterNode.getY()));
			}
		}
		
		private void init(){
			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 3);
			add(bg1);
			bg1.setLocation(0, 0);
			
			trainMasterNode=new KkGangTranMasterNode(getWidth()-20, getHeight(), GangLayer.this);
			add(trainMasterNode);
			trainMasterNode.setLocation(10, 0);
			
			buttonClose=new KkButton(6,"",2, 1,getWidth()-BTN_CLOSE_IMG.getWidth() / 2,0,true);
			add(buttonClose);
		}
	}
	
	/**
	 * Popup holding the job appointment node, with the same layout and click routing as the
	 * transfer popup.
	 */
	public class AppointGangLayer extends LLayer{
		private KkButton buttonClose;
		private KkGangAppointNode appointNode;
		public AppointGangLayer(int w, int h) {
			super(w, h);
			init();
		}
		
		public void onClick(int x, int y){
			if(xyjScreen.onClick(buttonClose)){
				setVisible(false);
			}else if(xyjScreen.onClick(appointNode)){
				appointNode.onClick((int) (x-getX()-appointNode.getX()), (int) (y-getY()-appointNode.getY()));
			}
		}
		
		private void init(){
			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 3);
			add(bg1);
			bg1.setLocation(0, 0);
			
			appointNode=new KkGangAppointNode(getWidth()-20, getHeight(), GangLayer.this);
			add(appointNode);
			appointNode.setLocation(10, 0);
			
			buttonClose=new KkButton(6,"",2, 1,getWidth()-BTN_CLOSE_IMG.getWidth() / 2,0,true);
			add(buttonClose);
		}
	}
	
	/**
	 * Applicant list popup. The clear button asks for confirm 7, and tapping an applicant opens
	 * the member popup with the fixed menu type 4.
	 */
	public class NewRoleGangLayer extends LLayer{
		private KkButton buttonClose;
		private KkButton buttonClear;
		private KkGangNewRoleNode newRoleNode;
		public NewRoleGangLayer(int w, int h) {
			super(w, h);
			init();
		}
		
		public void onClick(int x, int y){
			if(xyjScreen.onClick(buttonClose)){
				setVisible(false);
			}else if(xyjScreen.onClick(buttonClear)){
				GangLayer.this.showConfirmType(7);
			}
			else if(xyjScreen.onClick(newRoleNode)){
				GangRoleData data=newRoleNode.onClick((int) (x-getX()-newRoleNode.getX()), (int) (y-getY()-newRoleNode.getY()));
				if(data!=null){
					// x and y are GangLayer coordinates, which is the space operatePoint expects.
					GangLayer.this.setSeeInfo(data, new Point(x, y), 4);
				}
			}
		}
		
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if(visible){
				if(GangRoleData.allAskForRoles.size()==0){
					Game.synReq(95, new Object[]{GangRoleData.askForCurrentPage, (byte) 6});
				}else if(GangRoleData.allAskForRoles.size()>0){
					Game.asynReq(95, new Object[]{GangRoleData.askForCurrentPage, (byte) 6});
				}
			}
		}
		
		private void init(){
			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 3);
			add(bg1);
			bg1.setLocation(0, 0);
			
			newRoleNode=new KkGangNewRoleNode(getWidth()-20, getHeight(), GangLayer.this);
			add(newRoleNode);
			newRoleNode.setLocation(10, 0);
			
			buttonClose=new KkButton(6,"",2, 1,getWidth()-BTN_CLOSE_IMG.getWidth() / 2,0,true);
			add(buttonClose);
			buttonClear=new KkButton(65, "清空", 2, 1,0, 0,true);
			buttonClear.setFontColor(LColor.buttonColor);
			buttonClear.setDrawStroke(true);
			buttonClear.setLocation(5, getHeight()-buttonClear.getHeight());
			add(buttonClear);
			
			// Constructing the layer shows it and so triggers the first applicant fetch. This must
			// stay after newRoleNode is created.
			setVisible(true);
		}
	}
	
	/**
	 * Gang creation form. textButton shows the chosen name, and a gray font color marks that the
	 * placeholder is still showing.
	 */
	public class CreateGangLayer extends LLayer{
		private KkButton buttonCreate;
		private KkButton textButton;
		private LInput.TextListener passwordTextListner;
		public CreateGangLayer(int w, int h) {
			super(w, h);
			init();
		}
		public void onClick(int x, int y){
			if(Database.screenXYJ.onClick(buttonCreate)){
				// Gray text means the placeholder is still shown, so ask for a name first
				if(textButton.getFontColor()==LColor.gray){
					String drawText;
					if (textButton.getFontColor() == LColor.gray) {
						drawText = "";
					} else {
						drawText = textButton.getText();
					}
					SystemDefaultWidget.showAndroidTextInput(passwordTextListner,
							"请输入帮派名称", drawText, "请输入帮派名称", false);
				}else{
					// Code 11 with id 0 sends the name. On success the My Gang tab is selected and
					// the tab row switches to the in-gang layout.
					boolean success=operateGang((byte) 11, 0, textButton.getText());
					if(success){
						GangLayer.this.setButtonSelect(GangLayer.this.buttonMyGang);
						GangLayer.this.changeShowType(1);
					}
				}
			}else if(Database.screenXYJ.onClick(textButton)){
				String s;
				if (textButton.getFontColor() == LColor.gray) {
					s = "";
				} else {
					s = textButton.getText();
				}
				SystemDefaultWidget.showAndroidTextInput(passwordTextListner,
						"请输入帮派名称", s, "请输入帮派名称", false);
			}
		}
		private void init(){
			KkBackground bg = new KkBackground(500, 104, 6);
			add(bg);
			bg.setLocation(123, 66);
			KkButton gangName=new KkButton(ImagesPacksack.getInstance().getImage(56), "帮派名称：", 138, 29);
			add(gangName);
			gangName.setLocation( bg.getX()+20, bg.getY()+39);
			
			textButton = new KkButton(ImagesPacksack.getInstance().getLoginImage(4), "",
					(int) (bg.getX()+146), (int) (bg.getY()+36));
		
			add(textButton);
			textButton.setText("请输入帮派名称");
			textButton.setFontColor(LColor.gray);
			
			// Names longer than 6 characters keep only the first 6; for example an 8-character
			// entry becomes its first 6. Null or empty input restores the gray placeholder.
			passwordTextListner = new LInput.TextListener() {
				public void input(String text) {
					if (text != null && text.length() != 0) {
						if (text.length() > 6) {
							text = text.subSequence(0, 6).toString();
						}
						textButton.setText(text);
						textButton.setFontColor(LColor.white);						
					}else{
						textButton.setText("请输入帮派名称");
						textButton.setFontColor(LColor.gray);
					}
				}
				public void cancled() {
				}
			};
			
			KkLabel tipsLabel = new KkLabel(157, 30);
			add(tipsLabel);
			tipsLabel.setFont(LFont.getFont(20));
			tipsLabel.setLocation((int) (bg.getX()+310), (int) (bg.getY()+34));
			tipsLabel.setLabel("最多输入6个字");
			tipsLabel.setColor(LColor.red);
			
			buttonCreate=new KkButton(0, "创建", 2, 1,330, 175,true);
			add(buttonCreate);
			buttonCreate.setFontColor(LColor.buttonColor);
			
			KkButton GangTips=new KkButton(ImagesPacksack.getInstance().getImage(56), "帮派创建说明：", 16, 271);
			add(GangTips);
			KkLabel gangCreateTips = new KkLabel(760, 75);
			add(gangCreateTips);
			gangCreateTips.setFont(LFont.getFont(16));
			gangCreateTips.setLocation(20, 302);
			gangCreateTips.autoCenter=true;
			gangCreateTips.setLabel("1.帮派名称最多输入6个字，只允许使用汉字、英文、数字。且不能输入反动、黄色等词汇。\n2.创建帮派需要等级20级。并拥有100000的铜币。\n3.帮派创建成功后，铜币将扣除，不予退回。");
		}
		
		@Override
		public void dispose() {
			super.dispose();
			ImagesPacksack.getInstance().setLoginImage(4);
		}
	}
	
	/**
	 * Own-gang panel. The left column shows the bulletin and gang stats, and the right side
	 * switches between the member list and management buttons. changeMessageInfo fills the values
	 * from myCurrentGang.
	 */
	public class MyGangLayer extends LLayer{
		private KkSelectButton buttonRoleList;
		private KkSelectButton buttonManage;
		private KkButton buttonGangLevelUp;
		private KkButton buttonEditGonggao;
		private KkButton buttonShenQing;
		private KkButton buttonDismiss;
		private KkButton buttonExitGang;
		private KkButton buttonZhuDi;
		private KkButton buttonRangWei;
		private KkButton buttonJobset;
		private KkGangRoleListNode roleList;
		private KkUpDownTextNode upDownNode;
		private KkGangExpNode expNode;
		private KkButton buttonLevelUp;
		private KkImageTwoText[] imageNodes;
		private KkLabel gangCreateTips;
		private KkButton buttonDonate;
		private LInput.TextListener passwordTextListner;

		public MyGangLayer(int w, int h) {
			super(w, h);
			init();
		}
		private void init(){
			KkBackground myBg = new KkBackground(goodsBg.getWidth(), goodsBg.getHeight(), 6);
			add(myBg);
			myBg.setLocation(0, 0);
			
			KkBackground bg1 = new KkBackground( 207, 130, 3);
			add(bg1);
			bg1.setLocation(10, 16);
			
			KkButton gongGao=new KkButton(ImagesPacksack.getInstance().getImage(56), "公告", 29, 20);
			add(gongGao);
			
			gangCreateTips = new KkLabel(205, 95);
			add(gangCreateTips);
			gangCreateTips.setFont(LFont.getFont(16));
			gangCreateTips.setLocation(bg1.getX(), bg1.getY()+30);
			gangCreateTips.autoCenter=true;
			gangCreateTips.setLabel("");
			
			KkBackground bg2 = new KkBackground(207, 200, 3);
			add(bg2);
			bg2.setLocation(10, 151);
			
			imageNodes=new KkImageTwoText[7];
			int startx=16;
			int starty=160;
			int gapy=23;
			for (int i = 0; i < imageNodes.length; i++) {
				imageNodes[i]=new KkImageTwoText( 180, 23, null);
				add(imageNodes[i]);
				imageNodes[i].setFont(LFont.getFont(16));
				// Rows after the experience entry skip one line to leave room for the exp bar
				int step;
				if(i>4){
					step=i+1;
				}else{
					step=i;
				}
				// Example: i=4 sits at y 252 and i=5 at y 298. expNode is placed at y 278 in the
				// gap between them.
				imageNodes[i].setLocation(startx, gapy*step+starty);
				imageNodes[i].afterLabel.setColor(LColor.white);
				switch (i) {
				case 0:
					imageNodes[i].preLabel.setLabel("帮派名称：");
					break;
				case 1:
					imageNodes[i].preLabel.setLabel("帮主：");
					break;
				case 2:
					imageNodes[i].preLabel.setLabel("帮派等级：");
					imageNodes[i].afterLabel.setColor(LColor.buttonColor);
					break;
				case 3:
					imageNodes[i].preLabel.setLabel("帮派排名：");
					imageNodes[i].afterLabel.setColor(LColor.buttonColor);
					break;
				case 4:
					imageNodes[i].preLabel.setLabel("帮派经验值：");
					break;
				case 5:
					imageNodes[i].preLabel.setLabel("帮派资材：");
					break;
				case 6:
					imageNodes[i].preLabel.setLabel("帮派成员：");
					break;
				}
			}
			
			// Shows currExp against maxExp. Row 4 has no value text, and changeMessageInfo leaves
			// it out on purpose.
			expNode=new KkGangExpNode(167, 15);
			add(expNode);
			expNode.setLocation(24, 278);
			
			startx=164;
			starty=248;
			buttonLevelUp=new KkButton(65, "升级", 2, 1,startx,starty,true);
			add(buttonLevelUp);
			buttonLevelUp.setFontColor(LColor.buttonColor);
		
			buttonDonate=new KkButton(0, "捐献", 2, 1,16, 352,true);
			add(buttonDonate);
			buttonDonate.setFontColor(LColor.buttonColor);
			buttonZhuDi=new KkButton(1, "帮派驻地", 2, 1,118, 352,true);
			add(buttonZhuDi);
			buttonZhuDi.setFontColor(LColor.buttonColor);
			
			startx=226;
			starty=23;
			int gapx=80;
			
			buttonRoleList=new KkSelectButton(63,"成员", 2, 1);
			add(buttonRoleList);
			buttonRoleList.setLocation(startx, starty);
			buttonRoleList.setFontColor(LColor.buttonColor);
			buttonRoleList.setSelect(true);
			
			startx+=gapx;
			buttonManage=new KkSelectButton(63,"管理", 2, 1);
			add(buttonManage);
			buttonManage.setFontColor(LColor.buttonColor);
			buttonManage.setLocation(startx, starty);
			buttonManage.setSelect(false);
			
			startx+=306;
			
			
			KkBackground bg3 = new KkBackground(530,324, 3);
			add(bg3);
			bg3.setLocation(225, 56);
			
			roleList=new KkGangRoleListNode(530, 324, GangLayer.this);
			add(roleList);
			roleList.setLocation(225, 56);
			
			startx=261;
			starty=101;
			gapx=174;
			gapy=84;
			
			buttonGangLevelUp=new KkButton(1,"帮派升级", 2, 1,startx,starty,true);
			buttonGangLevelUp.setFontColor(LColor.buttonColor);
			add(buttonGangLevelUp);
			buttonGangLevelUp.setDrawStroke(true);
			
			startx+=gapx;
			buttonEditGonggao=new KkButton(1, "编辑公告", 2, 1,startx,starty,true);
			buttonEditGonggao.setFontColor(LColor.buttonColor);
			add(buttonEditGonggao);
			buttonEditGonggao.setDrawStroke(true);
			
			startx=gapx+435;
			buttonShenQing=new KkButton(1, "申请列表", 2, 1,startx,starty,true);
			buttonShenQing.setFontColor(LColor.buttonColor);
			add(buttonShenQing);
			buttonShenQing.setDrawStroke(true);
			
			
			startx=261;
			starty+=gapy;
			
			// The dismiss and exit buttons share position 261,185. changeShowType shows dismiss
			// only for grade 5 and exit only for other grades, so they never overlap.
			buttonDismiss=new KkButton(1, "解散帮派", 2, 1,startx,starty,true);
			buttonDismiss.setFontColor(LColor.buttonColor);
			add(buttonDismiss);
			buttonDismiss.setDrawStroke(true);

			buttonExitGang=new KkButton(1, "退出帮派", 2, 1,startx,starty,true);
			add(buttonExitGang);
			buttonExitGang.setFontColor(LColor.buttonColor);
			
			startx+=gapx;
			buttonRangWei=new KkButton(1, "退位让贤", 2, 1,startx,starty,true);
			buttonRangWei.setFontColor(LColor.buttonColor);
			add(buttonRangWei);
			buttonRangWei.setDrawStroke(true);
			
			
			startx=gapx+435;
			buttonJobset=new KkButton(1, "职务任免", 2, 1,startx,starty,true);
			buttonJobset.setFontColor(LColor.buttonColor);
			add(buttonJobset);
			buttonJobset.setDrawStroke(true);
			
			upDownNode=new KkUpDownTextNode( 142, 50);
			add(upDownNode);
			upDownNode.setLocation(244, 235);
			upDownNode.preLabel.setFont(LFont.getFont(16));
			upDownNode.preLabel.setLabel("离帮派解散剩余时间：");
			// The countdown starts empty. changeMessageInfo sets the real end time when a
			// dismissal or handover is pending.
			upDownNode.setNextTime(0);
			// When a dismissal countdown ends the gang is gone, so fall back to the gang list
			upDownNode.setListenerVisible(new VisibleListener() {
				@Override
				public void setVisible(boolean visible) {
					// A negative leftTime means the finished countdown was a handover, so the gang
					// info is only reloaded and the player stays in the gang.
					if(myCurrentGang!=null&&myCurrentGang.leftTime<0){
						Game.asynReq(93, new Object[]{Database.me.guildId});
						return;
					}
					Database.me.guildId=0;
					showByGangId();
					layerMyGang.setVisible(false);
					layerMyGang = null;
				}
			});
			// Auto dismiss starts off. changeMessageInfo turns it on once a countdown is active.
			upDownNode.setAutoDismiss(false);
			
			// Announcements are cut to 40 characters and sent with code 12 on the game executor,
			// away from the input callback. The label and myCurrentGang.bulletin change only when
			// the operation reports success. Empty input sends nothing.
			passwordTextListner = new LInput.TextListener() {
				public  void input(String text) {
					if (text != null && text.length() != 0) {
						final String edittext;
						if (text.length() > 40) {
							edittext = text.subSequence(0, 40).toString();
						}else{
							edittext=text;
						}
						GetByCondition.getGameExecutor().execute(new Runnable() {
							@Override
							public void run() {
								boolean success=operateGang((byte) 12, Database.me.guildId,edittext);
								if(success){
									myCurrentGang.bulletin=edittext;
									gangCreateTips.setLabel("  "+myCurrentGang.bulletin);
								}
							}
						});
					}
				}
				public void cancled() {
				}
			};
			// Showing runs changeMessageInfo during construction. The panel then starts on the
			// member tab.
			setVisible(true);
			changeShowType(0);
		}
		
		/**
		 * The dismiss, transfer and announcement branches read myCurrentGang and assume it is not
		 * null.
		 */
		public void onClick(int x, int y){
			if(xyjScreen.onClick(buttonRoleList)){
				changeShowType(0);
				setButtonSelect(buttonRoleList);
			}else if(xyjScreen.onClick(buttonManage)){
				changeShowType(1);
				setButtonSelect(buttonManage);
			}else if(xyjScreen.onClick(buttonDonate)){
				xyjScreen.layerGang.openLayerDonateGang();
			}else if(xyjScreen.onClick(buttonJobset)){
				xyjScreen.layerGang.openLayerAppointGang();
			}else if(xyjScreen.onClick(buttonRangWei)){
				// During a handover (negative leftTime) this button offers to cancel it through
				// confirm 5; otherwise it opens the transfer popup.
				if(myCurrentGang.leftTime<0){
					GangLayer.this.showConfirmType(5);
				}else{
					xyjScreen.layerGang.openLayerTranMasterGang();
				}
			}else if(xyjScreen.onClick(buttonDismiss)){
				// During a dismissal countdown (positive leftTime) this button offers to cancel it
				// through confirm 4; otherwise it asks to dismiss through confirm 2.
				if(myCurrentGang.leftTime>0){
					GangLayer.this.showConfirmType(4);
				}else{
					GangLayer.this.showConfirmType(2);	
				}
			}else if(xyjScreen.onClick(buttonShenQing)){
				xyjScreen.layerGang.openNewRoleGang();
			}else if(xyjScreen.onClick(buttonEditGonggao)){
				SystemDefaultWidget.showAndroidTextInput(passwordTextListner, "请输入公告", myCurrentGang.bulletin, "请输入公告", false, 5);
			}else if(xyjScreen.onClick(buttonLevelUp)||xyjScreen.onClick(buttonGangLevelUp)){
				// Both level-up buttons send code 14; the returned flag is not used here.
				operateGang((byte)14, Database.me.guildId, "");
			}else if(xyjScreen.onClick(buttonExitGang)){
				xyjScreen.layerGang.showConfirmType(1);
			}else if(xyjScreen.onClick(roleList)){
				roleList.onClick((int) (x-getX()-roleList.getX()), (int) (y-getY()-roleList.getY()));
			}else if(xyjScreen.onClick(buttonZhuDi)){
				GangData.openInMyGang();
			}
		}
		
		/**
		 * Reads the cached gang first and fetches it synchronously when it is missing or on the
		 * first open. If it is still missing, the list tab is selected and GangLayer's reference
		 * is dropped, so the next My Gang open builds a new panel. leftTime is in seconds: 3600
		 * gives an end time one hour ahead (3,600,000 ms), and -120 gives a handover ending in
		 * 120,000 ms.
		 */
		public void changeMessageInfo(){
			myCurrentGang=GangRankData.allGangInfo.get(Database.me.guildId);
			if(myCurrentGang==null||isFirstOpen){
				isFirstOpen=false;
				Game.synReq(93, new Object[]{Database.me.guildId});
				myCurrentGang=GangRankData.allGangInfo.get(Database.me.guildId);
				if(myCurrentGang==null){
					GangLayer.this.setButtonSelect(buttonGangList);
					layerMyGang=null;
					return;
				}
			}
			gangCreateTips.setLabel("  "+myCurrentGang.bulletin);
			for (int i = 0; i < imageNodes.length; i++) {
				switch (i) {
				case 0:
					imageNodes[i].afterLabel.setLabel(myCurrentGang.name);
					break;
				case 1:
					imageNodes[i].afterLabel.setLabel(myCurrentGang.bangZhu);
					break;
				case 2:
					imageNodes[i].afterLabel.setLabel(myCurrentGang.level+"");
					break;
				case 3:
					imageNodes[i].afterLabel.setLabel(myCurrentGang.rank+"");
					break;
				case 5:
					// A full marker is appended when current funds equal the maximum.
					imageNodes[i].afterLabel.setLabel(myCurrentGang.currentMoney+""+(myCurrentGang.currentMoney==myCurrentGang.maxMoney?"(满)":""));
					break;
				case 6:
					imageNodes[i].afterLabel.setLabel(myCurrentGang.currentRole+"/"+myCurrentGang.maxRole);
					break;
				}
			}
			expNode.setValue(myCurrentGang.currExp);
			expNode.setMaxValue(myCurrentGang.maxExp);
			// The member list is requested only when nothing is cached, using page 1 and size 9.
			if(GangRoleData.allGangRoles.size()==0){
				Game.asynReq(94, new Object[]{(byte) 1,(byte) 9});
			}
			buttonDismiss.setText("帮派解散");
			buttonRangWei.setText("退位让贤");
			upDownNode.setVisible(false);
			// Positive leftTime counts down a dismissal, negative one a handover of leadership
			if(myCurrentGang!=null&&myCurrentGang.leftTime==0){
				upDownNode.setVisible(false);
			}else if(myCurrentGang!=null&&myCurrentGang.leftTime>0){
				buttonDismiss.setText("取消");
				upDownNode.preLabel.setLabel("帮派解散剩余时间：");
				upDownNode.setLocation(244, 235);
				upDownNode.setVisible(true);
				upDownNode.setNextTime(myCurrentGang.leftTime*1000+System.currentTimeMillis());
				upDownNode.setAutoDismiss(true);
			}else if(myCurrentGang!=null&&myCurrentGang.leftTime<0){
				buttonRangWei.setText("取消");
				upDownNode.preLabel.setLabel("退位让贤剩余时间：");
				upDownNode.setLocation(418, 235);
				upDownNode.setVisible(true);
				upDownNode.setNextTime(-myCurrentGang.leftTime*1000+System.currentTimeMillis());
				upDownNode.setAutoDismiss(true);
			}		
			
			// On the member tab the countdown stays hidden, even though the branch above may have
			// shown it.
			if(buttonRoleList.isSelect()){
				upDownNode.setVisible(false);
			}
			buttonManage.setVisible(true);
		}
		
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if(visible){
				changeMessageInfo();
			}
		}
		
		public void setButtonSelect(KkSelectButton button) {
			buttonRoleList.setSelect(buttonRoleList==button);
			buttonManage.setSelect(buttonManage==button);
		}
		
		/**
		 * Type 0 shows the member list. Type 1 shows management buttons by grade: grade 5 gets
		 * every button except exit, grade 4 gets level-up, applicants, announcement and exit, and
		 * any other grade gets only exit. Button texts and the countdown follow the sign of
		 * leftTime as in changeMessageInfo, but the countdown is shown only to grade 5.
		 */
		public void changeShowType(int type){
			roleList.setVisible(type==0);
			buttonGangLevelUp.setVisible(false);
			buttonJobset.setVisible(false);
			buttonDismiss.setVisible(false);
			buttonEditGonggao.setVisible(false);
			buttonRangWei.setVisible(false);
			buttonShenQing.setVisible(false);
			upDownNode.setVisible(false);
			buttonExitGang.setVisible(false);
			if(type==1){
				
				if(Database.me.guildGrade==5){
					buttonGangLevelUp.setVisible(type==1);
					buttonJobset.setVisible(type==1);
					buttonDismiss.setVisible(type==1);
					buttonEditGonggao.setVisible(type==1);
					buttonRangWei.setVisible(type==1);
					buttonShenQing.setVisible(type==1);
					upDownNode.setVisible(type==1);
					buttonExitGang.setVisible(false);
				}else if(Database.me.guildGrade==4){
					buttonGangLevelUp.setVisible(type==1);
					buttonShenQing.setVisible(type==1);
					buttonEditGonggao.setVisible(type==1);
					buttonExitGang.setVisible(type==1);
				}else{
					buttonExitGang.setVisible(type==1);
				}
				buttonDismiss.setText("帮派解散");
				buttonRangWei.setText("退位让贤");
				
				// Example: leftTime 0 keeps both default texts and no countdown. A value of 30
				// relabels dismiss and sets an end time 30,000 ms ahead.
				if (myCurrentGang!=null&&myCurrentGang.leftTime==0) {
					upDownNode.setVisible(false);
				} else if (myCurrentGang!=null&&myCurrentGang.leftTime>0) {
					buttonDismiss.setText("取消");
					upDownNode.preLabel.setLabel("帮派解散剩余时间：");
					upDownNode.setLocation(244, 235);
					if (Database.me.guildGrade == 5) {
						upDownNode.setVisible(true);
					}
					upDownNode.setNextTime(myCurrentGang.leftTime*1000+System.currentTimeMillis());
				}  else if(myCurrentGang!=null&&myCurrentGang.leftTime<0){
					buttonRangWei.setText("取消");
					upDownNode.preLabel.setLabel("退位让贤剩余时间：");
					upDownNode.setLocation(418, 235);
					if (Database.me.guildGrade == 5) {
						upDownNode.setVisible(true);
					}
					upDownNode.setNextTime(-myCurrentGang.leftTime*1000+System.currentTimeMillis());
				}		
				
				
			}
			
		}
		
		// Sets the flag directly, skipping the data refresh done by setVisible
		public void setManualVisible(boolean visible){
			this.visible=visible;
		}
	}
}
