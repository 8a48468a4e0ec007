/*
 * Builds and drives the full-screen chat panel: a tab row that filters the message view and sets
 * the input prefix, a side friend list with four stacked sections, an input line with send, emoji
 * and broadcast controls, and a pop-up panel of actions on a role. onClick is the single
 * dispatcher: it hands a tap to the guide overlay first, then to the emoji layer, and otherwise
 * hides the pop-ups and tests each control in a fixed order where the first hit wins. getSendId
 * works out the send target from the selected tab, the input prefix and sendRoleId.
 * changeToPrivateChat and the role panel set sendRoleId and sendName together. Hiding the layer
 * removes it from the screen and drops the screen's reference, so chat must be rebuilt to reopen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkCanSelectImgNode;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

//聊天界面
public class ChatLayer extends KkLayer {
	private XYJScreen xyjScreen;
	
	/**
	 * Static flag cleared by setTipFalse whenever the latest messages are shown or a message is
	 * sent.
	 */
	public static boolean isHaveNewMessage = false;
	public DescribeLayer layerDescribe;
	public RoleOperateLayer layerRoleOperate;
	public FaceLayer layerFace;
	
	private KkButton buttonClose;
	
	/**
	 * Drag bookkeeping; moveSelectType picks which list moveStep scrolls: 0 the friend list, 1 the
	 * chat view, -1 none (afterMove resets it).
	 */
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();
	public byte moveSelectType = -1;
	
	private KkSelectButton 
		buttonAllChat,
		buttonWorld,//世界
		buttonBangPai,//帮派
		buttonPrivateChat,
		buttonSystem;
	
	private KkButton 
		buttonSend,
		buttonFace;
	
	private KkCanSelectImgNode labaNode;
	
	private KkChatDetailNode chatInput;
	
	private KkSprite markSelect;
	public KkChatSeeNode seeNode;
	
	private KkSelectButton 
		buttonTmpFriends,
		buttonNearByRoles,
		buttonMyFriends,
		buttonBacklist;
	public KkFriendNode friendNode;
	
	/**
	 * Private-chat target, -1 and null meaning none chosen; getSendId uses the id only while the
	 * input prefix also carries the name.
	 */
	public int sendRoleId = -1;
	public String sendName = null;//私聊对象的名字
	/**
	 * Static; createUI copies it onto chattip's visibility every frame, so set this flag rather
	 * than chattip directly.
	 */
	public static boolean isTip = false;
	public KkSprite chattip;
	
	/**
	 * Receives text from the platform input dialog and replaces the whole input content;
	 * cancelling leaves the input unchanged.
	 */
	private LInput.TextListener myListener = new LInput.TextListener() {
		@Override
		public void input(String text) {
			chatInput.setContent(text);
		}
		@Override
		public void cancled() {
		}
	};
	
	public ChatLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	private void init() {
		// The full-size background is cached in LayerData and reused by later chat layers, so only
		// the first one creates it.
		if(LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		}else {
			add(LayerData.fullLayerBg);
		}
		
		KkBackground roleBg = new KkBackground(136, 466, 0);
		add(roleBg);
		roleBg.setLocation(8, 8);
		
		KkBackground chatBg = new KkBackground(633, 353, 0);
		add(chatBg);
		chatBg.setLocation(151, 65);
		
		// Placed so half of the close image hangs past the right edge, at the top.
		buttonClose = new KkButton(
				6, "", 2, 1,
				getWidth() - BTN_CLOSE_IMG.getWidth()/2, 0, true);
		add(buttonClose);
		
		buttonAllChat = new KkSelectButton(
				54, "\u5168\u90e8", 2, 1);//全部
		add(buttonAllChat);buttonAllChat.setLocation(183, 35);
		buttonAllChat.setFontColor(LColor.buttonColor);
		buttonAllChat.setSelect(true);
		
		buttonWorld = new KkSelectButton(
				54, "\u4e16\u754c", 2, 1);//世界
		add(buttonWorld);
		buttonWorld.setFontColor(LColor.buttonColor);
		buttonWorld.setLocation(303, 35);
		buttonWorld.setSelect(false);
		
		buttonBangPai = new KkSelectButton(
				54, "\u5e2e\u6d3e", 2, 1);//帮派
		add(buttonBangPai);
		buttonBangPai.setFontColor(LColor.buttonColor);
		buttonBangPai.setLocation(423, 35);
		buttonBangPai.setSelect(false);
		
		buttonPrivateChat = new KkSelectButton(
				54, "\u79c1\u804a", 2, 1);//私聊
		add(buttonPrivateChat);
		buttonPrivateChat.setFontColor(LColor.buttonColor);
		buttonPrivateChat.setLocation(543, 35);
		buttonPrivateChat.setSelect(false);
		
		buttonSystem = new KkSelectButton(
				54, "\u7cfb\u7edf", 2, 1);//系统
		add(buttonSystem);
		buttonSystem.setFontColor(LColor.buttonColor);
		buttonSystem.setLocation(663, 35);
		buttonSystem.setSelect(false);
		
		buttonSend = new KkButton(
				0, "\u53d1\u9001", 2, 1,//发送
				628, 428, true);
		add(buttonSend);
		buttonSend.setFontColor(LColor.buttonColor);
		buttonSend.setDrawStroke(true);
		buttonSend.setOffsetTop(-buttonSend.getHeight()/10);
		
		buttonFace = new KkButton(
				0, "\u8868\u60c5", 2, 1,
				151, 428, true);
		add(buttonFace);
		buttonFace.setFontColor(LColor.buttonColor);
		buttonFace.setDrawStroke(true);
		buttonFace.setOffsetTop(-buttonFace.getHeight()/10);
		
		markSelect = new KkSprite(
				ImagesPacksack.getInstance().getImage(47));
		add(markSelect);
		// The marker sits just left of the selected tab, 9 pixels below its top; setButtonSelect
		// moves it the same way.
		markSelect.setLocation(buttonAllChat.getX() - markSelect.getWidth(), buttonAllChat.getY() + 9);
		
		labaNode = new KkCanSelectImgNode(
				ImagesPacksack.getInstance().getImage(41));
		add(labaNode);labaNode.setSelect(false);
		labaNode.setLocation(714, 420);
		// Empties cached image slot 41 once labaNode holds the image.
		ImagesPacksack.getInstance().setImage(41, null);
		///
		chattip = new KkSprite(
				ImagesPacksack.getInstance().getImage(107));
		add(chattip);
		chattip.setLocation(680, 360);
		chattip.setVisible(false);chattip.animation = true;
		///
		chatInput = new KkChatDetailNode(
				390, 46,
				ImagesPacksack.getInstance().getImage(43));
		add(chatInput);
		chatInput.setLocation(231, 425);
		// The world prefix stays after setButtonSelect(buttonAllChat) below, because the All tab
		// leaves the prefix alone; sending from All therefore resolves to world in getSendId.
		chatInput.setPrefixContent("[\u4e16\u754c]");
		chatInput.prefixLabel.setColor(KkChatSeeNode.systemColor);
		///
		friendNode = new KkFriendNode(133, 300);
		add(friendNode);
		friendNode.setLocation(9, 96);
		
		int startx = 9;
		// These section buttons get their final positions from resetPositionBySelect(2) below; the
		// locations set here are overwritten.
		buttonTmpFriends = new KkSelectButton(
			60, "\u4e34\u65f6\u4f1a\u8bdd", 2, 1);
		buttonTmpFriends.setFontColor(LColor.buttonColor);
		buttonTmpFriends.setLocation(startx, 14);
		add(buttonTmpFriends);buttonTmpFriends.setSelect(true);
		buttonTmpFriends.setDrawBedeck(true);
		buttonTmpFriends.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		
		buttonNearByRoles = new KkSelectButton(
			60, "\u9644\u8fd1\u73a9\u5bb6", 2, 1);
		buttonNearByRoles.setFontColor(LColor.buttonColor);
		add(buttonNearByRoles);buttonNearByRoles.setSelect(true);
		buttonNearByRoles.setDrawBedeck(true);
		buttonNearByRoles.setLocation(startx, 50);
		buttonNearByRoles.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		
		buttonMyFriends = new KkSelectButton(
			60, "\u6211\u7684\u597d\u53cb", 2, 1);
		buttonMyFriends.setFontColor(LColor.buttonColor);
		add(buttonMyFriends);
		buttonMyFriends.setDrawBedeck(true);
		buttonMyFriends.setLocation(startx, 395);
		buttonMyFriends.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		buttonMyFriends.setSelect(true);
		
		buttonBacklist = new KkSelectButton(
			60, "\u9ed1\u540d\u5355", 2, 1);
		buttonBacklist.setFontColor(LColor.buttonColor);
		add(buttonBacklist);
		buttonBacklist.setDrawBedeck(true);
		buttonBacklist.setLocation(startx, 425);
		buttonBacklist.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		buttonBacklist.setSelect(true);
		///
		layerRoleOperate = new RoleOperateLayer(120, 210);
		add(layerRoleOperate);layerRoleOperate.setVisible(false);//默认不显示
		///
		seeNode = new KkChatSeeNode(600, 316);
		add(seeNode);
		seeNode.setLocation(165, 80);
		seeNode.setDrawMaxLine(10);
		
		// Expands the My Friends section; needs friendNode, all four section buttons and
		// layerRoleOperate already built.
		resetPositionBySelect(2);//初始化默认的位置上
		
		// Showing the layer also sends the friend and blacklist list requests.
		setVisible(true);
		///初始化选择状态
		setFriendButtonSelect(buttonMyFriends);//默认
		// Needs seeNode, chatInput and markSelect already built.
		setButtonSelect(buttonAllChat);//默认首按钮为全部按钮
	}
	
	/**
	 * Showing sends command 73 only while the friend list is not yet initialised, and command 74
	 * every time. Hiding resets the main chat node views through setSeeLast, disposes the role
	 * panel, removes xyjScreen.layerChat from the screen and sets it to null.
	 */
	@Override
	public void setVisible(boolean visible) {
		///进入聊天界面默认请求显示好友列表、黑名单请求
		if(visible){
			if(!KkFriendNode.friendListInit)
				CommandUtils.operate73CMD((byte)2);
			CommandUtils.operate74CMD((byte)2);
		}
		super.setVisible(visible);
		if(!visible) {
			///关闭时回收自己
			if(xyjScreen.chatNode != null) {
				xyjScreen.chatNode.mainSeeNode.setSeeLast((byte)0);
				xyjScreen.chatNode.horeSeeNode.setSeeLast((byte)1);
			}
			if(xyjScreen.layerChat != null) {
				if(xyjScreen.layerChat.layerRoleOperate != null)
					 {xyjScreen.layerChat.remove(xyjScreen.layerChat.layerRoleOperate);
					xyjScreen.layerChat.layerRoleOperate.dispose();xyjScreen.layerChat.layerRoleOperate = null;}
				xyjScreen.removeComponent(xyjScreen.layerChat);//关闭掉
				xyjScreen.layerChat = null;System.gc();
			}
		}
	}
	
	/**
	 * Exactly one tab ends selected; seeNode show types are All 0, BangPai 1, Private 2, World 3,
	 * System 4. World, BangPai and Private rewrite the prefix and its colour, while All and System
	 * keep the previous prefix. Private uses the named form only when sendName is set and
	 * sendRoleId is above 0.
	 */
	public void setButtonSelect(KkSelectButton button) {
		buttonAllChat.setSelect(	buttonAllChat == button);
		if(		buttonAllChat == button) seeNode.setShowType(0);
		buttonWorld.setSelect(		buttonWorld == button);
		if(		buttonWorld == button) {seeNode.setShowType(3);							
			chatInput.setPrefixContent("[\u4e16\u754c]");chatInput.prefixLabel.setColor(KkChatSeeNode.systemColor);}
		buttonBangPai.setSelect(	buttonBangPai == button);
		if(		buttonBangPai == button) {seeNode.setShowType(1);
			chatInput.setPrefixContent("[\u5e2e\u6d3e]");chatInput.prefixLabel.setColor(KkChatSeeNode.bangpaiColor);}
		buttonPrivateChat.setSelect(buttonPrivateChat == button);
		if(		buttonPrivateChat == button) {seeNode.setShowType(2);
			if(sendName == null || sendRoleId <= 0)
				chatInput.setPrefixContent("[\u79c1\u804a]");
			else
				chatInput.setPrefixContent("[\u79c1\u804a]\u4f60\u5bf9" + sendName + "\u8bf4:");
			chatInput.prefixLabel.setColor(KkChatSeeNode.privateColor);}
		buttonSystem.setSelect(		buttonSystem == button);
		if(		buttonSystem == button) seeNode.setShowType(4);
		
		markSelect.setLocation(button.getX() - markSelect.getWidth(), button.getY() + 9);
	}
	
	//返回发送目标：私聊对象id，-2世界，-3帮派，-100未选择私聊对象
	public int getSendId() {
		// The bare tab prefixes are 4 characters, so a length above 4 means the named private form
		// is present. Example: sendRoleId 12 with a named prefix gives 12 on any tab. Otherwise
		// Private selected gives -100. With All or System selected the prefix decides: the BangPai
		// prefix gives -3, the bare private prefix gives -100, and anything else gives -2.
		int id = -100;
		if(sendRoleId >= 0 && chatInput.getPrefixContent() != null && chatInput.getPrefixContent().length() > 4)
			id = sendRoleId;
		else if(buttonPrivateChat.isSelect() == false) {
			if(buttonBangPai.isSelect())
				id = -3;
			else if(buttonWorld.isSelect())
				id = -2;
			else if(chatInput.getPrefixContent().equals("[\u5e2e\u6d3e]")) {
				id = -3;
			}else if(!chatInput.getPrefixContent().equals("[\u79c1\u804a]")) {
				id = -2;
			}
		}
		return id;
	}
	
	public void setFriendButtonSelect(KkSelectButton button) {
		// Selects only the given button and clears the other three.
		buttonMyFriends.setSelect( buttonMyFriends == button);
		buttonNearByRoles.setSelect(buttonNearByRoles == button);
		buttonTmpFriends.setSelect(	buttonTmpFriends == button);
		buttonBacklist.setSelect(	buttonBacklist == button);
	}
	
	/**
	 * Sections stack in a fixed order, and friendNode sits just below the chosen button. Example:
	 * index 0 with the 300-pixel list puts the list at 54, Nearby at 354, My Friends at 394 and
	 * Blacklist at 434. It also sets the role panel's show type (1, 1, 2, 3), which onClick reads
	 * to choose the mode byte of request 72. An index outside 0..3 changes nothing.
	 */
	public void resetPositionBySelect(int index) {
		int startx = 9;
		int starty = 14;
		int gapy = 40;
		switch(index) {
		case 0:
			buttonTmpFriends.setLocation(startx, starty);
			friendNode.setLocation(9, 54);
			buttonNearByRoles.setLocation(startx, 54 + friendNode.getHeight());
			buttonMyFriends.setLocation(startx, 54 + friendNode.getHeight() + gapy);
			buttonBacklist.setLocation(startx, 54 + friendNode.getHeight() + 80);
			layerRoleOperate.setShowType(1);
			break;
		case 1:
			buttonTmpFriends.setLocation(startx, starty);
			buttonNearByRoles.setLocation(startx, 54);
			friendNode.setLocation(9, 94);
			buttonMyFriends.setLocation(startx, 54 + friendNode.getHeight() + gapy);
			buttonBacklist.setLocation(startx, 54 + friendNode.getHeight() + 80);
			layerRoleOperate.setShowType(1);
			break;
		case 2:
			buttonTmpFriends.setLocation(startx, starty);
			buttonNearByRoles.setLocation(startx, 54);
			buttonMyFriends.setLocation(startx, 94);
			friendNode.setLocation(9, 134);
			buttonBacklist.setLocation(startx, 134 + friendNode.getHeight());
			layerRoleOperate.setShowType(2);
			break;
		case 3:
			buttonTmpFriends.setLocation(startx, starty);
			buttonNearByRoles.setLocation(startx, 54);
			buttonMyFriends.setLocation(startx, 94);
			buttonBacklist.setLocation(startx, 134);
			friendNode.setLocation(9, 174);
			layerRoleOperate.setShowType(3);
			break;
		}
		if(index >= 0 && index <= 3)
			friendNode.setShowType((byte)index);//设置好友列表显示的类型
	}
	
	public void changeToPrivateChat(String name, int roleId) {
		sendName = name;sendRoleId = roleId;
		setButtonSelect(buttonPrivateChat);
		// Sets the named prefix even when roleId is 0, which setButtonSelect alone would not do.
		chatInput.setPrefixContent("[\u79c1\u804a]\u4f60\u5bf9" + sendName + "\u8bf4:");
		layerRoleOperate.setVisible(false);//默认不显示
	}
	
	/**
	 * Reads the cached goods detail; on a miss it issues synchronous request 16 and reads the
	 * cache again. Types 0 to 15 other than 2 and 7 open the describe panel and ask for a refresh
	 * only on a miss or for type 4. Type 2 always asks for a refresh. Any other type, or an id
	 * still unresolved, does nothing. Always returns false.
	 */
	public boolean showIdByPosition(int goodId) {
		GoodsPropertyNode showGoodsProperty = KkGoodsNode.detailEveryGoods.get(goodId);
		if(showGoodsProperty == null) {
			Game.synReq(16, new Object[] {goodId});
			showGoodsProperty = KkGoodsNode.detailEveryGoods.get(goodId);
		}
		switch (showGoodsProperty!= null?showGoodsProperty.getGoodsType():-1) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			if(layerDescribe == null)
				{layerDescribe = new DescribeLayer(xyjScreen, 273, xyjScreen.getHeight() * 3/4);
				add(layerDescribe);}
			///
			DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods.get(showGoodsProperty.getGoodsId());
			///验证信息
			if(DescribeLayer.goodsProperty != null)
				if(DescribeLayer.goodsProperty.goodsId != showGoodsProperty.getGoodsId()) DescribeLayer.goodsProperty = null;
			
			// setFromEquipment(false) runs both before and after changeType and setVisible, so the
			// flag ends false whatever those calls do to it.
			layerDescribe.setFromEquipment(false);
			layerDescribe.changeType(showGoodsProperty.getGoodsType());
			centerOn(layerDescribe);
			layerDescribe.setVisible(true);//显示描述面板
			layerDescribe.setFromEquipment(false);
			//当发现不存在这个物品或这个物品有可能刷新时，请求这条道具刷新
			if(DescribeLayer.goodsProperty == null) {
				// An empty placeholder fills the panel while command 16 asks for this item's
				// details.
				DescribeLayer.goodsProperty = new GoodsPropertyNode();
				CommandUtils.operate16CMD((byte)2, showGoodsProperty.goodsId);
			}else if(DescribeLayer.goodsProperty.getGoodsType() == 4)
				CommandUtils.operate16CMD((byte)2, showGoodsProperty.goodsId);
			layerDescribe.changeVisibleByType(1);
			break;
		case 2:
			if(layerDescribe == null)
				{layerDescribe = new DescribeLayer(xyjScreen, 273, xyjScreen.getHeight() * 3/4);
					add(layerDescribe);}
			///
			DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods.get(showGoodsProperty.getGoodsId());
			///验证信息
			if(DescribeLayer.goodsProperty != null)
				if(DescribeLayer.goodsProperty.goodsId != showGoodsProperty.getGoodsId()) DescribeLayer.goodsProperty = null;
			
			layerDescribe.setFromEquipment(false);
			layerDescribe.changeType(showGoodsProperty.getGoodsType());
			centerOn(layerDescribe);
			layerDescribe.setVisible(true);//显示描述面板
			layerDescribe.setFromEquipment(false);
			//不存在这个物品时先放一个空的，总是请求这条道具刷新
			if(DescribeLayer.goodsProperty == null)
				DescribeLayer.goodsProperty = new GoodsPropertyNode();
			CommandUtils.operate16CMD((byte)2, showGoodsProperty.goodsId);
			layerDescribe.changeVisibleByType(1);
		
			break;
		default:
			break;
		}
		return false;
	}
	
	public void onClick(int x, int y) {
		// While the guide overlay exists it takes every click; the open emoji layer takes the next
		// check before any other control.
		if(GuideData.layerGdChat != null) {
			dealGdChatClick(x, y);
		}else if(xyjScreen.onClick(layerFace)) {
			// The text returned by the emoji layer is appended to the current input.
			String Str = layerFace.onClick(x, y);
			chatInput.setContent(chatInput.getContent() + Str);
		}else {
			// Tapping the new-message tip jumps the view to the latest messages and clears all tip
			// flags; later checks still run for the same click.
			if(xyjScreen.onClick(chattip))
				{seeNode.setShowEndMessage(true);chattip.setVisible(false);
					setTipFalse();}
			// Any click that reaches here closes the describe and emoji panels, even one that also
			// hits a control.
			if(layerDescribe != null && layerDescribe.isVisible())
				layerDescribe.setVisible(false);//隐藏描述面板
			if(layerFace != null && layerFace.isVisible())
				layerFace.setVisible(false);
			if(xyjScreen.onClick(layerRoleOperate)) {
				byte operateType = layerRoleOperate.onClick(x, y);//0是私聊，1是添加，2是拉黑，3是邀请组队
				// Private chat also needs a name; every action needs a role id of at least 0.
				if(operateType == 0 && layerRoleOperate.name != null && layerRoleOperate.roleId >= 0) {
					sendName = layerRoleOperate.name;sendRoleId = layerRoleOperate.roleId;
					setButtonSelect(buttonPrivateChat);
					chatInput.setPrefixContent("[\u79c1\u804a]\u4f60\u5bf9" + sendName + "\u8bf4:");
					layerRoleOperate.setVisible(false);
				}else if(operateType == 1 && layerRoleOperate.roleId >= 0) {//添加好友
					// Request 72 takes the role id and a mode byte: adding sends 1, or 2 when the
					// panel is in friends mode; blacklisting sends 3, or 4 when it is in blacklist
					// mode.
					if(layerRoleOperate.getShowType() == 2)
						 Game.synReq(72, new Object[] {layerRoleOperate.roleId,
							(byte)2});
					else if(layerRoleOperate.getShowType() != 2)
						 Game.synReq(72, new Object[] {layerRoleOperate.roleId,
							(byte)1});
					layerRoleOperate.setVisible(false);
				}else if(operateType == 2 && layerRoleOperate.roleId >= 0) {//添加到黑名单
					if(layerRoleOperate.getShowType() == 3)
						 Game.synReq(72, new Object[] {layerRoleOperate.roleId,
							(byte)4});
					else if(layerRoleOperate.getShowType() != 3)
						 Game.synReq(72, new Object[] {layerRoleOperate.roleId,
							(byte)3});
					layerRoleOperate.setVisible(false);
				}else if(operateType == 3  && layerRoleOperate.roleId >= 0) {//邀请组队
					// Unlike the other actions, the team invite leaves the panel open.
					Game.synReq(27, new Object[] {layerRoleOperate.roleId});
				}
			}
			else {
				// A click outside the role panel closes it before the other controls are tested.
				if(layerRoleOperate != null && layerRoleOperate.isVisible()) {
					layerRoleOperate.setVisible(false);
				}
				if(xyjScreen.onClick(buttonClose)){
					// The full component and tip flag are cleared before setVisible(false) removes
					// this layer from the screen.
					xyjScreen.setFullComponent(null, false);
					isTip = false;
					setVisible(false);
				}else if(xyjScreen.onClick(labaNode)){
					// With empty input the broadcast icon opens text entry; otherwise it asks for
					// confirmation and keeps labaNode selected until onClickType resets it.
					String content = chatInput.getContent();
					if(content == null || content.length() == 0)
						//手机系统的手动输入
						SystemDefaultWidget.showAndroidTextInput(myListener, "\u8bf7\u8f93\u5165\u5185\u5bb9", chatInput.getContent());
					else{
						StatusUtils.openCustomConfirm(this, "\u662f\u5426\u82b1\u8d392\u5143\u5b9d\u53d1\u9001\u8fd9\u6761\u4fe1\u606f\uff1f");
						labaNode.setSelect(true);
					}
				}else if(xyjScreen.onClick(buttonAllChat)){
					setButtonSelect(buttonAllChat);
				}else if(xyjScreen.onClick(buttonWorld)){
					setButtonSelect(buttonWorld);
				}else if(xyjScreen.onClick(buttonBangPai)){
					setButtonSelect(buttonBangPai);
				}else if(xyjScreen.onClick(buttonPrivateChat)){
					setButtonSelect(buttonPrivateChat);
				}else if(xyjScreen.onClick(buttonSystem)){
					setButtonSelect(buttonSystem);
				}else if(xyjScreen.onClick(buttonBacklist)){
					resetPositionBySelect(3);
					setFriendButtonSelect(buttonBacklist);
				}else if(xyjScreen.onClick(buttonMyFriends)){
					resetPositionBySelect(2);
					setFriendButtonSelect(buttonMyFriends);
				}else if(xyjScreen.onClick(buttonNearByRoles)){
					resetPositionBySelect(1);
					setFriendButtonSelect(buttonNearByRoles);
				}else if(xyjScreen.onClick(buttonTmpFriends)){
					resetPositionBySelect(0);
					setFriendButtonSelect(buttonTmpFriends);
				}else if(xyjScreen.onClick(friendNode)){
					// friendNode receives coordinates relative to its own position.
					RoleFriendData tmpData = friendNode.onClick(x - friendNode.getX(), y - friendNode.getY());
					int i;
					if(tmpData != null) {
						///判断点击处到底部是否足够显示面板
						if((xyjScreen.getTouchY() + layerRoleOperate.getHeight()) > xyjScreen.getHeight()) {
							i = xyjScreen.getTouchY() - layerRoleOperate.getHeight();
						}else
							i = xyjScreen.getTouchY();
						layerRoleOperate.setName(tmpData.roleName);
						layerRoleOperate.setRoleId(tmpData.roleId);
						layerRoleOperate.setLocation(friendNode.getX() + friendNode.getWidth() / 2, i);
						layerRoleOperate.setVisible(true);
					}
				}else if(xyjScreen.onClick(seeNode)){
					// Unlike friendNode, seeNode receives this layer's coordinates unchanged.
					ChatDetailData tmpData = seeNode.onClick(x, y);
					int i;
					if(tmpData != null) {
						switch(tmpData.type) {
						case 0://是一个处理名字事件时, id = roleid
							layerRoleOperate.setName(tmpData.name);
							layerRoleOperate.setRoleId(tmpData.id);
							//没点中名字之前我们是不知道要显示的类型的，因此在点中时，我们可以拿到它的类型信息
							int type = KkFriendNode.isInType(tmpData.id);
							// Membership types below 2 map to panel type 0; types 2 and above pass
							// through.
							layerRoleOperate.setShowType(type < 2 ? 0 : type);
							///判断点击处到底部是否足够显示面板
							if((tmpData.rect.getY() + tmpData.rect.getHeight() / 2 + layerRoleOperate.getHeight()) > getHeight()) {
								i = tmpData.rect.getY() + tmpData.rect.getHeight() / 2 - layerRoleOperate.getHeight();
							}else
								i = tmpData.rect.getY() + tmpData.rect.getHeight() / 2;
							layerRoleOperate.setLocation(tmpData.rect.getX() + tmpData.rect.getWidth() / 2, i);
							layerRoleOperate.setVisible(true);
							break;
						case 1://是物品id处理，
							showIdByPosition(tmpData.id);
							break;
						case 3://是战斗
							// Command 77 with mode 0 and the message's fight id.
							CommandUtils.operate77CMD((byte)0, tmpData.fightId);
							break;
						default:
							break;
						}
					}
				}
				else if(xyjScreen.onClick(chatInput)){
					SystemDefaultWidget.showAndroidTextInput(myListener, "\u8bf7\u8f93\u5165\u5185\u5bb9", chatInput.getContent());
				}
				else if(xyjScreen.onClick(buttonSend)){
					// Text beginning with these @ commands is handled locally and returns without
					// sending anything.
					final String content = chatInput.getContent();
					//发送内容不能为空
					if (content != null && content.length() != 0) {
						///功能指令
						try {
							if("@showFPS".equalsIgnoreCase(content)) {
								Database.showFPS(true);
								chatInput.setContent("");
								StatusUtils.showTipsType("\u663e\u793a\u5f53\u524d\u6e38\u620f\u5e27\u6570");
								return;
							}else if("@hideFPS".equalsIgnoreCase(content)) {
								Database.showFPS(false);
								chatInput.setContent("");
								StatusUtils.showTipsType("\u9690\u85cf\u5f53\u524d\u6e38\u620f\u5e27\u6570");
								return;
							}else if(content != null && (content.startsWith("@setFPS") || content.startsWith("@setfps"))) {
								 // Example: "@setFPS60" minus its 7-character prefix leaves "60",
								 // and 60 > 5 sets both Content.FPS and the system rate. "@setfps"
								 // has the same length, so both spellings parse the same way.
								 String end = content.substring(
									    "@setFPS".length());
								 int fps = Integer.parseInt(end);
								 if(fps > 5) {
									 Content.FPS = fps;
									 LSystem.setFPS(fps);
									 chatInput.setContent("");
									 StatusUtils.showTipsType("\u8bbe\u7f6e\u5f53\u524d\u6e38\u620f\u5e27\u6570\u4e3a\uff1a" + fps);
									 return;
								 }else {
									 StatusUtils.showTipsType("\u4f60\u8bbe\u7f6e\u7684\u5e27\u6570\u592a\u4f4e\uff0c\u8bf7\u8f93\u4e00\u4e2a\u5927\u4e8e5\u7684\u5e27\u6570");
									 return;
								 }
							}else if(content != null && (content.startsWith("@charge"))) {
								 String end = content.substring(
									    "@charge".length());
								 // Example: "@charge25" stores 25 in
								 // CommonChargeLayer.chargeNum[0]; a value below 1 only shows a
								 // tip.
								 int charge = Integer.parseInt(end);
								 if(charge >= 1) {
									 CommonChargeLayer.chargeNum[0] = charge;
									 StatusUtils.showTipsType("\u5145\u503c\u91d1\u989d\u8bbe\u7f6e\u4e3a" + charge);
									 return;
								 }else {
									 StatusUtils.showTipsType("\u5145\u503c\u91d1\u989d\u4e0d\u80fd\u4e3a\u8d1f\u6570");
									 return;
								 }
							}
						}catch (Exception e) {
						}
						final int sendId = getSendId();
						// -100 is the Private tab with no named target, so a tip is shown instead
						// of sending.
						if(sendId == -100) {
							StatusUtils.showTipsType("\u8bf7\u9009\u62e9\u79c1\u804a\u597d\u53cb");
						}else{
							// The flag is reset before synchronous request 42, so the input is
							// cleared only if that request sets it true.
							Content.isOperateSuccess = false;
							Game.synReq(42, new Object[] {sendId, content});
							if(Content.isOperateSuccess) {
								seeNode.setShowEndMessage(true);
								setTipFalse();
								chatInput.setContent("");
							}
						}
					}else{//内容为空时弹出输入框
						SystemDefaultWidget.showAndroidTextInput(myListener, "\u8bf7\u8f93\u5165\u5185\u5bb9", chatInput.getContent());
					}
				}else if(xyjScreen.onClick(buttonFace)){
					// The emoji layer is built on first use and then reused.
					if(layerFace == null) {
						layerFace = new FaceLayer();
						add(layerFace);
						layerFace.setLocation(155, 148);
					}
					layerFace.setVisible(true);
				}
			}
		}
	}
	
	/**
	 * Clears the static tip flags and KkChatSeeNode.isMove together.
	 */
	public void setTipFalse() {
		isTip = false;
		KkChatSeeNode.isMove = false;
		isHaveNewMessage = false;
	}
	
	//按步长移动列表
	public void moveStep(int step) {
		// Scrolling the chat view also stops it from staying pinned to the newest message.
		if(moveSelectType == 0){
			friendNode.moveStep(step);
		}else if(moveSelectType == 1) {
			seeNode.setAutoRefresh();seeNode.setShowEndMessage(false);
			seeNode.moveStep(step);
		}
	}
	//移动完之后，停下
	public void afterMove() {
		seeNode.setAutoRefresh();
		moveSelectType = -1;
	}
	
	/**
	 * Same routing as moveStep(int), but each list computes its own step through getMoveWidth with
	 * heavyMode.
	 */
	public void moveStep(boolean heavyMode, int addition) {
		if(moveSelectType == 0){
			friendNode.moveStep(friendNode.getMoveWidth(heavyMode, false));
		}else if(moveSelectType == 1) {
			seeNode.setAutoRefresh();seeNode.setShowEndMessage(false);
			seeNode.moveStep(seeNode.getMoveWidth(heavyMode, false));
		}
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		if(type == 1) {
			Content.isOperateSuccess = false;
			final String content = chatInput.getContent();
			CommandUtils.operate42CMD(
					(byte)2, -1, content);
			if(Content.isOperateSuccess) {
				seeNode.setShowEndMessage(true);
				setTipFalse();
				chatInput.setContent("");
				setButtonSelect(buttonAllChat);//默认选中全部聊天
			}
		}
		labaNode.setSelect(false);
	}
	
	/**
	 * Refreshes the guide layer only once guideStep is past 1; always returns 0.
	 */
	public int dealGdChatClick(int x, int y) {
		if(GdChatLayer.guideStep > 1) {
			GuideData.layerGdChat.updateLayerInfo();
		}
		return 0;
	}

	@Override
	public void createUI(LGraphics g) {
		// Syncs chattip with isTip before the children draw, then advances the emoji animation
		// frame.
		if(isTip) {
			chattip.setVisible(true);
		}else
			chattip.setVisible(false);
		super.createUI(g);
		
		GetByCondition.displayNextFaceFrame();
	}
	
	@Override
	public void dispose() {
		// After the base cleanup, releases image slots 47 and 41 and disposes the input, broadcast
		// icon and friend list.
		super.dispose();
		ImagesPacksack.getInstance().setImage(47);
		ImagesPacksack.getInstance().setImage(41);
		labaNode.dispose();
		chatInput.dispose();
		friendNode.dispose();
	}
}
