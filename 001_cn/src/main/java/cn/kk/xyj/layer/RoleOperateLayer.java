/*
 * Builds a pop-up menu of four stacked buttons for a selected role: view details, blacklist,
 * friend and private chat. setShowType resets visibility and relabels the buttons for the list the
 * role came from. onClick maps a pressed button to a byte code. The layer also holds the target's
 * id, name and one of two data objects for the caller to read back.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class RoleOperateLayer extends LLayer {
	/** 显示类型 **/
	private int showType = 0;
	/**
	 * 背景图片
	 */
	private KkBackground bgImg;
	/**
	 * 按钮
	 */
	private KkButton buttonSeeDetail;
	/**
	 * 按钮
	 */
	private KkButton moveToBacklist;
	/**
	 * 按钮
	 */
	private KkButton buttonAddFriend;
	/**
	 * 按钮
	 */
	private KkButton buttonPrivateChat;
	/**
	 * 当前选中角色的ID值
	 */
	public int roleId;
	/**
	 * 当前选中角色的名字
	 */
	public String name;
	/**
	 * 当前选中角色的对象
	 */
	private ChatDetailData operateData;
	/** 角色数据 **/
	private RoleFriendData roleData;

	public RoleOperateLayer(int width, int height) {
		super(width, height);
		init();
	}

	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);
		/** 开始x **/
		int startx = 10;
		/** 开始y **/
		int starty = 13;
		// All four buttons share the same normal and state images.
		LImage button2Bg = ImagesPacksack.getInstance().getImage(1);
		LImage[] button2Bgs = ImagesPacksack.getInstance().getImage(1, 2, 1);
		/** 角色信息按钮 ***/
		buttonSeeDetail = new KkButton(button2Bg, button2Bgs, "查看资料", 2, 1, startx, starty, true);
		buttonSeeDetail.setFontColor(LColor.buttonColor);
		add(buttonSeeDetail);
		buttonSeeDetail.setDrawStroke(true);
		buttonSeeDetail.setOffsetTop(-buttonSeeDetail.getHeight() / 10);
		/** 设黑名单按钮 ***/
		moveToBacklist = new KkButton(button2Bg, button2Bgs, "加入黑名单", 2, 1, startx, starty += 50, true);
		moveToBacklist.setFontColor(LColor.buttonColor);
		add(moveToBacklist);
		moveToBacklist.setDrawStroke(true);
		moveToBacklist.setOffsetTop(-moveToBacklist.getHeight() / 10);
		/** 加好友按钮 ***/
		buttonAddFriend = new KkButton(button2Bg, button2Bgs, "加为好友", 2, 1, startx, starty += 50, true);
		buttonAddFriend.setFontColor(LColor.buttonColor);
		add(buttonAddFriend);
		buttonAddFriend.setDrawStroke(true);
		buttonAddFriend.setOffsetTop(-buttonAddFriend.getHeight() / 10);
		/** 聊天按钮 ***/
		buttonPrivateChat = new KkButton(button2Bg, button2Bgs, "私聊", 2, 1, startx, starty += 50, true);
		buttonPrivateChat.setFontColor(LColor.buttonColor);
		add(buttonPrivateChat);
		buttonPrivateChat.setDrawStroke(true);
		buttonPrivateChat.setOffsetTop(-buttonPrivateChat.getHeight() / 10);
	}
	
	/**
	 * 点击类型: 0私聊, 1好友, 2黑名单, 3查看资料, -1未点中
	 */
	public byte onClick(int x, int y) {
		/** 私聊  **/
		if(Database.screenXYJ.onClick(buttonPrivateChat)){return 0;}
		else if(Database.screenXYJ.onClick(buttonAddFriend)){return 1;}
		else if(Database.screenXYJ.onClick(moveToBacklist)){return 2;}
		else if(Database.screenXYJ.onClick(buttonSeeDetail)){return 3;}
		return -1;
	}

	/**
	 * 得到角色聊天数据
	 */
	public ChatDetailData getOperateData() {
		return operateData;
	}

	/**
	 * 设置角色聊天数据
	 */
	public void setOperateData(ChatDetailData operateData) {
		// Setting chat data clears the friend data, and setRoleData does the reverse, so at most
		// one is non-null at a time.
		this.operateData = operateData;
		this.roleData = null;
	}

	/**
	 * 得到角色数据
	 */
	public RoleFriendData getRoleData() {
		return roleData;
	}

	/**
	 * 设置角色数据
	 */
	public void setRoleData(RoleFriendData roleData) {
		this.roleData = roleData;
		this.operateData = null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setShowType(int showType) {
		this.showType = showType;
		// All buttons are made visible first, so the two hidden by type 3 come back when another
		// type is set.
		buttonSeeDetail.setVisible(true);
		buttonAddFriend.setVisible(true);
		buttonPrivateChat.setVisible(true);
		moveToBacklist.setVisible(true);
		
		// Types 0 and 1 share the add labels. Type 2 offers friend removal, and type 3 offers
		// blacklist removal and hides chat and add-friend. Any other value keeps the previous
		// labels; for example setShowType(3) then setShowType(5) still shows "移除黑名单".
		switch (showType) {
		case 0:
		case 1:
			buttonAddFriend.setText("加为好友");
			moveToBacklist.setText("加入黑名单");
			break;
		case 2:
			buttonAddFriend.setText("删除好友");
			moveToBacklist.setText("加入黑名单");
			break;
		case 3:
			buttonAddFriend.setText("加为好友");
			moveToBacklist.setText("移除黑名单");
			buttonPrivateChat.setVisible(false);
			buttonAddFriend.setVisible(false);
			break;
			default:break;
		}
	}

	public int getShowType() {
		return showType;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
}
