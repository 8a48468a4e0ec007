/*
 * Shows a weapon conversion panel: a left list filled from conversion data loaded through
 * GetByCondition, a right list built with six entries, and a button that opens a confirmation
 * naming both weapons. Clicks and drags go to whichever child StatusUtils reports as clicked, and
 * afterMove goes to the side recorded by the last moveStep. The selected names and ids are static
 * fields, so all instances share them and they outlast any single panel.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkConvertArmsNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class ConvertLayer extends LLayer {

	/**
	 * Static and reloaded by every construction, so all instances see the list loaded by the most
	 * recent one.
	 */
	public static ArrayList<WolkData.ConvertData> allConvertData = new ArrayList<WolkData.ConvertData>();
	private KkButton buttonClose;				//关闭按钮
	
	private KkConvertArmsNode LeftNode;			//武器选择
	private KkConvertArmsNode RigthNode;		//武器选择

	private static short partnerId;
	private static short beWeapId;
	private int startX = 20;
	private int startY = 20;

	private KkButton convert; 					// 转化按钮

	private LImage titleBgImg;
	private LImage BedeckImg;
	/**
	 * These names are filled in only through the static setters. getConfirmStr concatenates them
	 * directly, so a name that was never set appears as the text "null".
	 */
	public static String leftWeapName;
	public static String righWeapName;

	public ConvertLayer(int w, int h) {
		super(w, h);
		titleBgImg = ImagesPacksack.getInstance().getImage(55);
		BedeckImg = ImagesPacksack.getInstance().getEctypeImage(55);
		// The order matters: size is read from the freshly loaded list, and init then uses it as
		// the left node's item count.
		setDataInfo();
		size = allConvertData.size();
		init();
	}

	public static short getPartnerId() {
		return partnerId;
	}

	public static void setPartnerId(short partnerId) {
		ConvertLayer.partnerId = partnerId;
	}

	public static short getBeWeapId() {
		return beWeapId;
	}

	public static void setBeWeapId(short beWeapId) {
		ConvertLayer.beWeapId = beWeapId;
	}

	public static String getLeftWeapName() {
		return leftWeapName;
	}

	public static void setLeftWeapName(String leftWeapName) {
		ConvertLayer.leftWeapName = leftWeapName;
	}

	public static String getRighWeapName() {
		return righWeapName;
	}

	public static void setRighWeapName(String righWeapName) {
		ConvertLayer.righWeapName = righWeapName;
	}

	/**
	 * 数据初始化加载，目前让数据直接加载
	 */
	public void setDataInfo() {
		// Empties the list object the field currently holds, then points the field at the list
		// returned by GetByCondition.
		allConvertData.clear();
		allConvertData = GetByCondition.getWuQiConvert();
	}

	public String[] roleNameTest = { "滴答", "这次不随机", "肿气", "馒头", "民国", "花样百出" };
	public String[] weapNameTest = { "清风剑", "封魔剑", "通天棍", "菊花枪", "独龙钟", "清风袍" };
	public String[] strenLvTest = { "铁哭一级", "玉器三级", "天仙八级", "搞基五级", "五笔六级", "最后一级" };
	public short[] iconIdTest = { 142, 142, 142, 143, 144, 145 }; // 存储图标id

	public int size;

	public void init() {

		KkBackground bg = new KkBackground(getWidth(), getHeight(), 3);
		add(bg);
		bg.setLocation(0, 0);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		buttonClose.isCloseButton = false;
		
		KkTitleNode titleLeft = new KkTitleNode(235, 35);
		add(titleLeft);
		titleLeft.setLocation(startX, startY);
		titleLeft.setBedeckImg(BedeckImg);
		titleLeft.nameLabel.setLabel("选择你要转换的武器");
		titleLeft.setDrawName("选择你要转换的武器");
		titleLeft.setBgImg(titleBgImg);

		KkTitleNode titleRigth = new KkTitleNode(235, 35);
		add(titleRigth);
		// Mirrors the left title, so its right edge is inset by startX. For example, the x
		// position is the layer width minus 235 minus 20.
		titleRigth.setLocation(getWidth() - titleRigth.getWidth() - startX, startY);
		titleRigth.setBedeckImg(BedeckImg);
		titleRigth.nameLabel.setLabel("选择转化为武器类型");
		titleRigth.setDrawName("选择转化为武器类型");
		titleRigth.setBgImg(titleBgImg);

		// The four arrow sprites share image 12 and differ only in direction and position: x 108
		// for the left column and 452 for the right, y 68 for the upper pair and 302 for the
		// lower.
		KkSprite arrowUpLeft = new KkSprite(
				ImagesPacksack.getInstance().getImage(12));
		add(arrowUpLeft);
		arrowUpLeft.offsetX = 0;
		arrowUpLeft.animation = true;
		arrowUpLeft.setDirection(1);
		arrowUpLeft.setLocation(108, 68);

		KkSprite arrowDownLeft = new KkSprite(
				ImagesPacksack.getInstance().getImage(12));
		add(arrowDownLeft);
		arrowDownLeft.offsetX = 0;
		arrowDownLeft.animation = true;
		arrowDownLeft.setDirection(3);
		arrowDownLeft.setLocation(108, 302);

		KkSprite arrowUpRight = new KkSprite(
				ImagesPacksack.getInstance().getImage(12));
		add(arrowUpRight);
		arrowUpRight.offsetX = 0;
		arrowUpRight.animation = true;
		arrowUpRight.setDirection(1);
		arrowUpRight.setLocation(452, 68);

		KkSprite arrowDownRight = new KkSprite(
				ImagesPacksack.getInstance().getImage(12));
		add(arrowDownRight);
		arrowDownRight.offsetX = 0;
		arrowDownRight.animation = true;
		arrowDownRight.setDirection(3);
		arrowDownRight.setLocation(452, 302);

		// 转化按钮的样式
		KkSprite convertMidImg = new KkSprite(ImagesPacksack.getInstance()
				.getImage(110));
		add(convertMidImg);
		convertMidImg.setLocation(237, 143);

		convert = new KkButton(1, "确定转换",
				2,
				1, 150, 150, true);

		add(convert);
		// Centred horizontally at a fixed y of 297, which is close to the lower arrows' y of 302.
		convert.setLocation((getWidth() - convert.getWidth()) / 2, 297);

		// Holds one entry per loaded conversion record, with the count cast to short. The right
		// node below is built with a fixed count of 6.
		LeftNode = new KkConvertArmsNode(0, 0, 205, 230, (short) size,
				(byte) 0);
		add(LeftNode);
		LeftNode.setLocation(40, 70);

		RigthNode = new KkConvertArmsNode(0, 0, 205, 230, (short) 6, (byte) 1);
		add(RigthNode);
		RigthNode.setLocation(360, 70);

	}

	/**
	 * 恢复所有的初始数据
	 */
	public void cleanInfo() {
		// 清除掉左右侧上的选中数据,并重新赋值
		LeftNode.setSelect(0);
		RigthNode.changeRightArmsInfo();
	}

	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			// The selections are reset before hiding, so the next showing starts with left
			// selection 0 and refreshed right-hand data.
			cleanInfo();
			setVisible(false);

		} else if (StatusUtils.isClick(LeftNode)) {
			LeftNode.onClick();
		} else if (StatusUtils.isClick(RigthNode)) {
			RigthNode.onClick();
		} else if (StatusUtils.isClick(convert)) {// 确定转化事件
			// Nothing is converted here. The click only opens a confirmation with this layer and
			// the text from getConfirmStr.
			StatusUtils.openCustomConfirm(this, getConfirmStr());
		}
	}

	public static void initLayer() {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null && xyjScreen.layerPacksack != null) {
		}
	}

	public void dispose() {
		if (BedeckImg != null)
			BedeckImg = null;
		if (titleBgImg != null)
			titleBgImg = null;
		// Runs after this layer's own image references are dropped, and before the base class
		// disposes the children.
		ImagesPacksack.getInstance().setImage(12);
		ImagesPacksack.getInstance().setImage(55);
		ImagesPacksack.getInstance().setImage(108);
		super.dispose();
	}

	/**
	 * Records which list received the last drag. It defaults to false, so an afterMove with no
	 * earlier left drag goes to the right node, and a drag over neither list keeps the previous
	 * value.
	 */
	public boolean moveIsLeft = false;

	public void moveStep(int moveStep) {
		if (StatusUtils.isClick(LeftNode)) {
			moveIsLeft = true;
			LeftNode.moveStep(moveStep);
		} else if (StatusUtils.isClick(RigthNode)) {
			moveIsLeft = false;
			RigthNode.moveStep(moveStep);
		}

	}

	public void afterMove() {
		if (moveIsLeft) {
			LeftNode.afterMove();
		} else {
			RigthNode.afterMove();
		}
	}

	/**
	 * 获取确认框中显示的左右两侧武器名称
	 */
	public String getConfirmStr() {
		// Example: with left name A and right name B, the text reads 是否将A转换为B.
		return "是否将" + leftWeapName + "转换为" + righWeapName;
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}

}
