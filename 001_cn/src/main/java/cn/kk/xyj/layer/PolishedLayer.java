/*
 * Builds and runs the full-screen polishing panel. It has tab buttons to the sibling panels, a
 * pageable partner view, a 3×2 grid of six equipment slots, and a right-hand detail pane for one
 * item. setEquipmentIconId fills the slots from a partner, then setSelect picks a slot and sends
 * request 16 with that item's goods id; setGoodsNodeInfo and setGoodsPolInfo later fill the pane
 * from a GoodsPropertyNode. onClick handles each tap in a fixed priority, with the role lookup
 * popup first. The picked slot is kept in the static selectGoods, and hiding the layer removes it
 * from the screen, so every opening works on a newly built instance.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkInlayDetailNode;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkMoneyNode;
import cn.kk.game.core.graphics.component.KkOneGoodsNode;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * <p>洗练界面</p>
 */
public class PolishedLayer extends KkLayer {
	/**
	 * 关闭按钮
	 */
	public KkButton buttonClose = null;
	/**
	 * 强化按钮
	 */
	public KkImageButton strengthenButton;
	
	/**
	 * Tab for this panel itself; init marks it selected and onClick has no branch for it, so
	 * tapping it does nothing.
	 */
	public KkImageButton xilianButton;
	/**
	 * 镶嵌按钮
	 */
	public KkImageButton buttonInlay;
	/**
	 * 合成按钮
	 */
	public KkImageButton buttonStone;
	/**
	 * 武将按钮
	 */
	public KkImageButton buttonRole;
	 
	/**
	 * Polish action; onClick sends request 78 with currentPartner's partnerId and the selected
	 * item's goods id, and only when selectGoods is not null.
	 */
	public KkButton buttonPolished;
	
	/**
	 * Show button; onClick passes the detail item's goodsId to StatusUtils.showGoodsToOtherConfirm
	 * only when goodsInfo exists and the id is non-zero.
	 */
	KkButton buttonDisplay;
	/**
	 * 坐骑按钮
	 */
	public KkImageButton buttonHorse;
	/**
	 * 宝物的索引
	 */
	public int select = -1;
	/**
	 * 角色显示节点
	 */
	public KkRoleShadeNode roleNode;
	/**
	 * 宝物
	 */
	private KkOneGoodsNode[] goodsNode = new KkOneGoodsNode[6];
	/**
	 * 元宝的框
	 */
	public KkMoneyNode yuanbaoNode;
	/**
	 * 铜币的框
	 */
	public KkMoneyNode tongbiNode;
	/**
	 * 装备名字按钮
	 */
	public LButton[] equitmentsButtonName;
	/**
	 * 洗炼细节
	 */
	KkImageTwoText costDetail;
	/**
	 * 角色属性信息框
	 */
	public RoleLookupLayer layerRoleLookup = null;
	/**
	 * 箭头
	 */
	public KkSprite arrowLeft;
	/**
	 * Mirrored copy of the left arrow; changeMessage hides whichever arrow would page before the
	 * first partner or past the last.
	 */
	public KkSprite arrowRight;
	/**
	 * Partner whose equipment is shown; it is assigned only in changeMessage, so it stays null
	 * until the layer is made visible or paged, and the polish branch of onClick reads it.
	 */
	private Partner currentPartner;
	
	/**
	 * Owning screen, used for hit tests, for opening sibling panels and for removing this layer
	 * when it is hidden.
	 */
	public XYJScreen xyjScreen;
	/**
	 * 符文栏
	 */
	private KkInlayDetailNode detailNode;
	/**
	 * Name line of the detail pane; cleanPolishedInfo empties it and setGoodsNodeInfo fills it
	 * from the returned GoodsPropertyNode.
	 */
	KkButton goodsNameDetail;
	/**
	 * Large icon of the detail pane; its goodsInfo goodsId decides whether the show button does
	 * anything.
	 */
	private KkOneGoodsNode goodsImgDetail;
	/**
	 * Level line; init gives it fixed text, setGoodsNodeInfo replaces it with
	 * GetByCondition.getEnLevel of the item's enLevel, and cleanPolishedInfo empties its value.
	 */
	KkImageTwoText explain;
	/**
	 * 属性区
	 */
	private KkImageTwoText propertyAdd;
	public static GoodsPropertyNode dataPolished = new GoodsPropertyNode();
	
	/**
	 * Static, so it outlives this instance and is shared with setGoodsNodeInfo; it is null when
	 * setSelect(-1) finds no slot with an icon id above 0.
	 */
	public static KkOneGoodsNode selectGoods;
	
	/**
	 * All children are built here, so the slots reflect Database.selectPartner as it is when the
	 * layer is constructed.
	 */
	public PolishedLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// The full-screen background lives statically in LayerData and is shared with other
		// layers; it is created once at this layer's size and re-added on later builds, always
		// before any other child.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		// 强化按钮
		strengthenButton = new KkImageButton(
				ImagesPacksack.getInstance().getImage(57,2,1), // 背景图片
				ImageInfoUtils.getIconImgByIndex(2),              // 图标
				"强化");                                              // 文字
		strengthenButton.setLocation(385, 0);
		add(strengthenButton);
		strengthenButton.setGuideIndex((byte)1);
		//
		xilianButton = new KkImageButton(
				ImagesPacksack.getInstance().getImage(58),
				ImageInfoUtils.getIconImgByIndex(14),
				ImageInfoUtils.getCharSelectImgByIndex(13));
		xilianButton.setLocation(3, 5);
		add(xilianButton);
		xilianButton.setSelect(true); // 洗练按钮不能再点击了

		// 镶嵌按钮
		buttonInlay = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(57,2,1), ImageInfoUtils.getIconImgByIndex(15), "镶嵌");
		buttonInlay.setLocation(142, 0);
		add(buttonInlay);
		buttonInlay.setIconOffset(14);
		buttonInlay.setGuideIndex((byte)20);
		// 合成按钮
		buttonStone = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(57,2,1), ImagesPacksack.getInstance()
				.getImage(164), "合成");
		buttonStone.setLocation(265, 3);
		add(buttonStone);
		buttonStone.setGuideIndex((byte)20);
		// 武将按钮
		buttonRole = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(57,2,1), ImageInfoUtils.getIconImgByIndex(1), "人物");
		buttonRole.setLocation(495, 0);
		add(buttonRole);
		buttonRole.setIconOffset(1);
		buttonRole.setGuideIndex((byte)0);

		//
		// 坐骑按钮
		buttonHorse = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(57,2,1), ImagesPacksack.getInstance()
				.getImage(135), "坐骑");
		buttonHorse.setLocation(620, 5);
		add(buttonHorse);
		buttonHorse.setGuideIndex((byte)39);    // 坐骑引导

		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1,
				getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		// 左箭头
		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeft);
		arrowLeft.offsetY = 0;
		arrowLeft.animation = true;
		arrowLeft.setLocation(94, 152);
		//右箭头
		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRight);
		arrowRight.offsetY = 0;
		arrowRight.animation = true;
		arrowRight.setMirror(true);
		arrowRight.setLocation(388, 152);

		// 角色列表
		ArrayList<Partner> roleList = new ArrayList<Partner>();
		roleList.add(Database.selectPartner);
		roleNode = new KkRoleShadeNode(213, 188, Database.me);
		add(roleNode);
		roleNode.setDrawList(true);
		roleNode.setRoleme(true);
		roleNode.setLocation(146, 64);
		// yuanbaoNode
		yuanbaoNode = new KkMoneyNode(Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setLabel(GetByCondition
				.getMoneyOrGold(Database.me.gold));
		yuanbaoNode.setLocation(0, 68);
		// tongbiNode
		tongbiNode = new KkMoneyNode(Images.getInstance().getForeImage(1));
		add(tongbiNode);
		tongbiNode.textLabel.setLabel(GetByCondition
				.getMoneyOrGold(Database.me.money));
		tongbiNode.setLocation(0, 94);
		
		LImage goodsBg = null;
		int iconId;
		String name ;
		KkSprite[] goodsBgs = new KkSprite[6];
		int gapInGoodsWidth = 150;
		int gapInGoodsHeight = 118; 
		for (int i = 0; i < goodsBgs.length; i++) {
			goodsBg = ImagesPacksack.getInstance().getImage(10);// 取青铜宝物边框  
			goodsBgs[i] = new KkSprite(goodsBg);
			add(goodsBgs[i]);
			// 宝物栏的六个空格 位置
			goodsBgs[i].setLocation(65 + 0 + (i % 3) * gapInGoodsWidth,  240 + 0 + (i / 3) * gapInGoodsHeight);
		}
		// 设置宝物节点
		for (int i = 0; i < goodsBgs.length; i++) {
			if (Math.random() > 0.5) {
				iconId = 14;
			} else {
				iconId = 15;
			}
			goodsBg = ImagesPacksack.getInstance().getImage(iconId);
			goodsNode[i] = new KkOneGoodsNode(66, 61, goodsBg);
			if (iconId == 14) {
				name = "";
			} else {
				name = "";
			}
			goodsNode[i].goodsInfo.setGoodsName(name) ;
			add(goodsNode[i]);
			// 宝物栏左下的 宝物
			goodsNode[i].setLocation(65 + 0 + (i % 3) * gapInGoodsWidth, 240 + (i / 3) * gapInGoodsHeight);
		}
		// 设置名字按钮
		equitmentsButtonName = new LButton[6];
		for (int i = 0; i < equitmentsButtonName.length; i++) {
			equitmentsButtonName[i] = new LButton(ImagesPacksack.getInstance()
					.getImage(56), "", 0, 0);
			equitmentsButtonName[i].setFont(LFont.getFont(24));
			equitmentsButtonName[i].setFontColor(LColor.white);
			equitmentsButtonName[i].setDrawStroke(true);
			add(equitmentsButtonName[i]);
			// 宝物栏六个宝物的 下方的 文本( 名称框)
			equitmentsButtonName[i].setLocation(30 + 0 + (i % 3)* 150, 310 + (i / 3) * 118);
		}
		// 洗练属性底框
		KkBackground natureBg = new KkBackground(316, 406, 3);
		add(natureBg);
		natureBg.setLocation(480, 60);
		// 洗练宝物小宽带
		KkSprite goodsLittleBg = new KkSprite(ImagesPacksack.getInstance().getImage(10));
		goodsLittleBg.setLocation(510, 80);
		add(goodsLittleBg);
		// 洗练单宝物 
		goodsImgDetail = new KkOneGoodsNode(66, 61, ImagesPacksack.getInstance().getImage(14));
		goodsImgDetail.setLocation(510, 80);
		add(goodsImgDetail);
		// 展示按钮
		buttonDisplay = new KkButton(0,"展示",2, 1, 510, 145,true);
		buttonDisplay.setFont(LFont.getFont(24));
		add(buttonDisplay);
		// 武器名
		goodsNameDetail = new KkButton(ImagesPacksack.getInstance().getImage(18), "武器名", 0, 0);
		goodsNameDetail.setFont(LFont.getFont(24));
		goodsNameDetail.setDrawStroke(true);
		goodsNameDetail.setFontColor(LColor.white);
		add(goodsNameDetail);
		goodsNameDetail.setLocation(600, 80);
		// 用来显示强化的 等级 
		explain = new KkImageTwoText(166, 32,
				ImagesPacksack.getInstance().getImage(18));
		add(explain);
		explain.setLocation(600, 115);
		explain.preLabel.setLabel("强化等级");
		explain.afterLabel.setLabel("40级");
		// 属性区
		propertyAdd = new KkImageTwoText(166, 24,
				ImagesPacksack.getInstance().getImage(18));
		add(propertyAdd);
		propertyAdd.setLocation(600, 145);
		propertyAdd.preLabel.setLabel("攻击力");
		propertyAdd.afterLabel.setLabel("+3000"); // 加成值
		// 洗练费用
		costDetail = new KkImageTwoText(300, 32,
				ImagesPacksack.getInstance().getImage(18));
		add(costDetail);
		costDetail.setLocation(500, 320);
		costDetail.preLabel.setLabel("洗练费用：");
		costDetail.afterLabel.setLabel("5元宝");  // 费用
		// 洗练按钮
		buttonPolished = new KkButton(0,"洗练",2,1 ,612 ,402,true);
		buttonPolished.setFont(LFont.getFont(24));
		buttonPolished.setDrawStroke(true);
		buttonPolished.setOffsetTop(- buttonPolished.getHeight() / 10);
		add(buttonPolished);
		// 待镶嵌
		detailNode = new KkInlayDetailNode(314, 98);
		add(detailNode);
		detailNode.currentLabel.setLabel("当前附加属性：");
		detailNode.setLocation(485, 203);
		// 初始化
		setEquipmentIconId(Database.selectPartner);
		setSelect(-1);
		if (select > -1 && select < goodsNode.length) {
			Game.asynReq(16, new Object[] { goodsNode[select].getGoodsId() });
		}
		
	}
	
	/**
	 * <p>方法描述: 设置选中哪个宝物</p>
	 * @param index ： 宝物栏的序号
	 * @return void
	 */
	public void setSelect(int index) {
		// With -1, every highlight is cleared and the first slot with an icon id above 0 is
		// chosen. If slots 0 and 1 have icon id 0 and slot 2 has 37, select becomes 2, the pane is
		// cleared, operate16CMD is sent with mode 2 and that goods id, and slot 2 is highlighted.
		if (index == -1) {
			select = -1;
			for (int i = 0; i < goodsNode.length; i++) {
				goodsNode[i].setSelect(false);
			}
			for (int i = 0; i < goodsNode.length; i++) {
				if (goodsNode[i].getIconId() > 0) {
					cleanPolishedInfo();
					selectGoods = goodsNode[i];
					CommandUtils.operate16CMD((byte) 2,
							selectGoods.getGoodsId());
					goodsNode[i].setSelect(true);
					select = i;
					break;
				}
			}
			// No slot has an icon id above 0, so the pane is left empty and selectGoods is reset.
			if(select == -1) {
				// 所选的装备栏无装备
				selectGoods = null;
				cleanPolishedInfo();
			}
		} else if (index >= 0 && index < 6) {
			detailNode.inlayAttrib.stringDraw.textList.clear();
			selectGoods = goodsNode[index];
			Game.asynReq(16, new Object[] { selectGoods.getGoodsId() });
			goodsNode[select].setSelect(false);
			goodsNode[index].setSelect(true);
			select = index;
		}
	}
	
	/**
	 * <p>方法描述: 点击的时候触发这个函数</p>
	 * @param x
	 * @param y
	 * @return void
	 */
	public void onClick(int x, int y) {
		// An open role lookup popup takes taps that land on it, before any button on this layer is
		// checked.
		if (xyjScreen.onClick(layerRoleLookup, false)) {
			layerRoleLookup.onClick(x, y);
			return;
		}
		// 属性框打开时先关闭
		if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
			return;
		}
		// 关闭
		else if (xyjScreen.onClick(buttonClose, false)) {
			// Hiding also removes this layer from the screen (see setVisible), so the full
			// component is cleared here.
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
			return;
		}
		// 角色
		else if (xyjScreen.onClick(buttonRole, false)) {
			// The role panel is created lazily on the screen the first time it is needed and
			// reused afterwards; this layer is hidden first, which removes it.
			setVisible(false);
			if (xyjScreen.layerSelectRole == null) {
				xyjScreen.layerSelectRole = new RoleSelectLayer(xyjScreen,
						xyjScreen.getWidth(), xyjScreen.getHeight());
				xyjScreen.add(xyjScreen.layerSelectRole);
				xyjScreen.layerSelectRole.setLocation(0, 0);
			}
			xyjScreen.layerSelectRole.setVisible(true);
			xyjScreen.setFullComponent(xyjScreen.layerSelectRole, true);
			return;
		}
		// 坐骑
		else if (xyjScreen.onClick(buttonHorse, false)) {
			LayerUtils.openHorsePackLayer();
			setVisible(false);
			return;
		}
		// 合成
		else if (xyjScreen.onClick(buttonStone, false)) {
			LayerUtils.openStoneLayer();
			setVisible(false);
			return;
		}
		// 镶嵌
		else if (xyjScreen.onClick(buttonInlay, false)) {
			setVisible(false);
			LayerUtils.openInlayLayer();
			return;
		}
		// 强化
		else if (xyjScreen.onClick(strengthenButton, false)) {
			setVisible(false);
			if (xyjScreen.layerStrengthen == null) {
				xyjScreen.layerStrengthen = new StrengthenLayer(
						xyjScreen.getWidth(), xyjScreen.getHeight(),
						xyjScreen);
				xyjScreen.add(xyjScreen.layerStrengthen);
				xyjScreen.layerStrengthen.setLocation(0, 0);
			}
			xyjScreen.layerStrengthen.setVisible(true);
			xyjScreen.setFullComponent(xyjScreen.layerStrengthen, true);
			return;
		}
		// 洗练
		else if (xyjScreen.onClick(buttonPolished, false)) {
			// Polishing needs a selected item, and currentPartner must already be set by
			// changeMessage.
			if (selectGoods != null) {
				Game.synReq( 78,new Object[] { currentPartner.partnerId , selectGoods.getGoodsId()});
			}
		}
		// 向左转
		else if (xyjScreen.onClick(arrowLeft, false)) {
			// Arrows page the role node, refresh the slots only if the selected partner changed,
			// reselect the first equipped slot, then send request 16 synchronously for it when one
			// exists.
			roleNode.setMovePage(false);
			this.changeMessage(false);
			setSelect(-1);
			if (select > -1) {
				Game.synReq(16, new Object[] {goodsNode[select].getGoodsId()
				});
			}
		}
		// 向右转
		else if (xyjScreen.onClick(arrowRight, false)) {
			roleNode.setMovePage(true);
			this.changeMessage(false);
			setSelect(-1);
			if (select > -1) {
				Game.synReq(16, new Object[] {
						goodsNode[select].getGoodsId()
				});
			}
		}
		//展示
		else if (xyjScreen.onClick(buttonDisplay)) {
			// The show action checks the detail pane's item, not the grid slot, and exits onClick
			// whether or not anything was shown.
			if (goodsImgDetail.goodsInfo != null && goodsImgDetail.goodsInfo.goodsId != 0) {
				StatusUtils.showGoodsToOtherConfirm(goodsImgDetail.goodsInfo.goodsId);
			}
			return;
		}
		// 装备栏
		for (int i = 0; i < goodsNode.length; i++) {
			if (goodsNode[i].getIconId() > 0) {
				if (xyjScreen.onClick(goodsNode[i], false)) {
					this.setSelect(i);
					return;
				}
			}  
		}  
		// A tap on the partner view creates the lookup popup once at (217, 23), requests the
		// partner's details (request 80 with role id and partnerId), binds the partner and brings
		// the popup to the front.
		if (xyjScreen.onClick(roleNode)) {
			if (layerRoleLookup == null) {
				layerRoleLookup = new RoleLookupLayer(285, 374);
				add(layerRoleLookup);
				layerRoleLookup.setLocation(217, 23);
			}
			layerRoleLookup.setVisible(true);
			Game.asynReq(80, new Object[] {
					Database.selectPartner.getRoleId(),Database.selectPartner.partnerId });
			layerRoleLookup.roleLookupNode.setPartner(Database.selectPartner);
			sendToFront(layerRoleLookup);
		}
	}

	@Override
	public void setVisible(boolean v) {
		// Showing forces a full refresh of the slots, the arrows and the selection before the
		// layer becomes visible.
		if (v) {
			roleNode.setVisible(true);
			this.changeMessage(true);
		}
		super.setVisible(v);
		if (!v) {
			// Hiding removes this layer from the screen and drops the screen's reference, so the
			// instance is discarded on every hide; a later opening must build a new one.
			if (xyjScreen.layerPolished != null) {
				xyjScreen.removeComponent(xyjScreen.layerPolished);
				xyjScreen.layerPolished = null;
				System.gc();
			}
		}
	}
	/**
	 * 设置改变节点参数
	 * @param forceUpdate
	 * @return void
	 */
	public void changeMessage(boolean forceUpdate) {
		// The partner is compared by reference, so the refresh runs only when
		// Database.selectPartner is a different object or forceUpdate is true.
		if (currentPartner != Database.selectPartner || forceUpdate) {
			currentPartner = Database.selectPartner;
			setEquipmentIconId(currentPartner);
			int number = roleNode.getMe().getCurrentPartnerIndex();
			int listCount = roleNode.getMe().getPartnerNumber();
			// Arrows follow the partner's index among listCount partners. With 3 partners, index 0
			// shows only the right arrow, index 2 only the left, and index 1 both; a single
			// partner shows neither.
			if (number == 0 && listCount == 1) {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(false);
			} else if (number == 0 && listCount > 1) {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(true);
			} else if (number == listCount - 1) {
				arrowLeft.setVisible(true);
				arrowRight.setVisible(false);
			} else {
				arrowLeft.setVisible(true);
				arrowRight.setVisible(true);
			}
			// The previous slot index may be empty for the new partner, so the first equipped slot
			// is chosen again.
			this.setSelect(-1);
		}
	}
	/**
	 * <p>方法描述: 根据传入的角色信息为其装备设置图标id</p>
	 * @param partner
	 * @return void
	 */
	public void setEquipmentIconId(Partner partner) {
		for (int i = 0; i < goodsNode.length; i++) {
			// The slot order is fixed: 0 wuQi, 1 faBao, 2 maoZi, 3 yiFu, 4 jieZhi, 5 xieZi. Each
			// slot takes an icon id, a goods id and a name label from the matching partner fields.
			switch (i) {
			case 0:
				goodsNode[i].setIconId(partner.wuQiIcon);
				goodsNode[i].setGoodsId(partner.wuQi);
				equitmentsButtonName[i].setText(partner.wuQiName);
				break;
			case 1:
				goodsNode[i].setIconId(partner.faBaoIcon);
				goodsNode[i].setGoodsId(partner.faBao);
				equitmentsButtonName[i].setText(partner.faBaoName);
				break;
			case 2:
				goodsNode[i].setIconId(partner.maoZiIcon);
				goodsNode[i].setGoodsId(partner.maoZi);
				equitmentsButtonName[i].setText(partner.maoZiName);
				break;
			case 3:
				goodsNode[i].setIconId(partner.yiFuIcon);
				goodsNode[i].setGoodsId(partner.yiFu);
				equitmentsButtonName[i].setText(partner.yiFuName);
				break;
			case 4:
				goodsNode[i].setIconId(partner.jieZhiIcon);
				goodsNode[i].setGoodsId(partner.jieZhi);
				equitmentsButtonName[i].setText(partner.jieZhiName);
				break;
			case 5:
				goodsNode[i].setIconId(partner.xieZiIcon);
				goodsNode[i].setGoodsId(partner.xieZi);
				equitmentsButtonName[i].setText(partner.xieZiName);
				break;
			}
		}
	}
	/**
	 * 根据东西名称，和图标名称改变这个图标
	 * @param goodsNode
	 * @return void
	 */
	public void changeMessageByGoods(KkOneGoodsNode goodsNode) {
		// The detail pane is copied from a grid slot: its name goes to the name line and its whole
		// goodsInfo goes to the large icon.
		goodsNameDetail.setText(goodsNode.goodsInfo.getGoodsName());
		goodsImgDetail.setGoodsInfo(goodsNode.goodsInfo);
	}
	/**
	 * 顺序移动
	 * @param step
	 * @return void
	 */
	public void moveStep(int step) {
		roleNode.moveStep(step);
	}
	
	/**
	 * Once the role node finishes its move, the slots and arrows are refreshed if the partner
	 * changed, and the first equipped slot is selected again.
	 */
	public void  afterMove() {
		roleNode.afterMove();
		changeMessage(false);
		setSelect(-1);
	}
	
	/**
	 * 方法描述: 清空洗练信息, 显示为空
	 * @return void
	 */
	public void cleanPolishedInfo() {
		// Only the icon, the name, the level value and the attribute lines are cleared;
		// propertyAdd and costDetail keep their last text.
		goodsImgDetail.setIconId((short) -1);
		goodsNameDetail.setText("");
		explain.afterLabel.setLabel("");
		//当无宝物的时候不显示扩展属性
		detailNode.inlayAttrib.stringDraw.textList.clear();	
	}
	/**
	 * <p>方法描述: 洗练成功后设置宝物节点显示信息</p>
	 * @param goods  传过来的洗练宝物信息
	 * @return void
	 */
	
	public void setGoodsNodeInfo(GoodsPropertyNode goods) {
		// The display changes go to the instance the screen holds in layerPolished, while the
		// attribute lines go to this instance's detailNode. Nothing happens without a screen or
		// such a layer.
		XYJScreen xyj=Database.screenXYJ;
		if (xyj != null){
			if ( xyj.layerPolished != null ){
				PolishedLayer scrnLyPolsh = xyj.layerPolished;
				// 1 : 显示洗练前宝物的图标及名称
				if (selectGoods != null){
					scrnLyPolsh.goodsImgDetail.setIconId(selectGoods.getIconId());
					scrnLyPolsh.goodsNameDetail.setText(selectGoods.getGoodsName());
				}
				// 显示返回的宝物名称
				scrnLyPolsh.goodsNameDetail.setText(goods.getGoodsName());
				// 2 : 设置强化等级及描述
				scrnLyPolsh.explain.afterLabel.setLabel(GetByCondition.getEnLevel(goods.enLevel));
				// goods.enType must be a valid index into Content.initEnType, or this throws.
				scrnLyPolsh.propertyAdd.preLabel.setLabel(Content.initEnType[goods.enType]);
				scrnLyPolsh.propertyAdd.afterLabel.setLabel(goods.enValue + "");
				// 3 : 设置符文
				
				if (!goods.getXlTypeStr(0).equals("")) {
					detailNode.inlayAttrib.stringDraw.textList.clear();
					for (int i = 0; i < 3; i++) {
						// Each line joins the type text, "+", the value, the getXlPercent suffix
						// for that type and the quality text, drawn in that line's colour.
						detailNode.setInlayAtrrib(goods.getXlTypeStr(i) + "+" + goods.getXlValue(i) + goods.getXlPercent(goods.getXlType(i)) 
								+ goods.getXlQualityStr(i) , i, goods.getXlColor(i));
						if (i < 3) {
							detailNode.catInlayLabel("\n", i);
						}
					}
					goods.setXlType((byte)0,0);		
				} else {
					// 无符文
					detailNode.setInlayAtrrib("　" + "\n", 0, LColor.white );
					detailNode.setInlayAtrrib("无" + "\n", 1, LColor.white );
					detailNode.setInlayAtrrib("", 2, LColor.white );
				}
				
			}
		}
	}
	/**
	 * 洗练成功后 设置附加属性框
	 * @param goodsPropertyNode
	 * @param qualityLength
	 * @return void
	 */
	public void setGoodsPolInfo(GoodsPropertyNode goods,int qualityLength){
		//清空扩展属性val中的 底层 文本 数据
		detailNode.inlayAttrib.stringDraw.textList.clear();
		// Only the attribute lines are rebuilt: qualityLength lines when the first type string is
		// non-empty, each followed by a newline if its index is below 3. qualityLength must not
		// exceed the lines that goods holds.
		if (!goods.getXlTypeStr(0).equals("")) {
			for (int i = 0; i < qualityLength; i++) {
				detailNode.setInlayAtrrib(goods.getXlTypeStr(i) + "+" + goods.getXlValue(i) + goods.getXlPercent(goods.getXlType(i)) 
						+ goods.getXlQualityStr(i) , i, goods.getXlColor(i));
				if (i < 3) {
					detailNode.catInlayLabel("\n", i);
				}
			}
		} else {
			// 无符文
			detailNode.setInlayAtrrib("　" + "\n", 0,LColor.white);
			detailNode.setInlayAtrrib("无" + "\n", 1,LColor.white);
			detailNode.setInlayAtrrib("", 2,LColor.white);
		}
		
	}
	
	/**
	 * 按移动宽度的倍数移动角色
	 * @param right 传给 getMoveWidth 的模式
	 * @param step 移动宽度的倍数
	 * @return void
	 */
	public void moveStep(boolean right,int step){
		// The offset is getMoveWidth(right) times step; for example, with a width of 200 and a
		// step of 2, the role node moves 400.
		roleNode.moveStep(roleNode.getMoveWidth(right)*step);
	}
	
	@Override
	public void dispose() {
		// After the children are disposed, the pack indices used by this layer are passed to
		// setImage: 58 for the tab, 56 for the name frames and 18 for the detail frames.
		super.dispose();
		ImagesPacksack.getInstance().setImage(58);
		ImagesPacksack.getInstance().setImage(56);
		ImagesPacksack.getInstance().setImage(18);
	}	
	
}
