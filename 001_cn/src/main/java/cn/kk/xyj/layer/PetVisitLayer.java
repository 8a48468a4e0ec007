/*
 * Builds the pet visit screen, where the player views either their own 问心碑 or that of a friend or
 * guild member picked from a list. The int visitStatus drives one shared button spot: 2 shows
 * gains on the own stele, 1 shows visit on another player's, and 0 shows return after a visit.
 * onClick dispatches on visitStatus, and setVisitStatus swaps which of the three overlapping
 * buttons is visible and relabels the owner button. Server requests go through CommandUtils
 * commands 153 and 156, and the list node is handed the static partner lists by reference.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAskForOtherPetNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class PetVisitLayer extends LLayer {

	/**
	 * FRIEND and BANG_PAI are values of selectId, while OTHER_RETURN, OTHER_VISIT and OWN_GAINS
	 * are values of visitStatus, so FRIEND and OTHER_RETURN both equal 0 but are never compared
	 * with each other.
	 */
	public static final byte FRIEND = 0;

	public static final byte BANG_PAI = 1;

	public static final byte OTHER_RETURN = 0;

	public static final byte OTHER_VISIT = 1;
	/**
	 * 命令153option字段值
	 */
	public static final byte OWN_GAINS = 2;

	/**
	 * 好友列表数据
	 */
	public static ArrayList<Partner> friendPartners = new ArrayList<Partner>();

	/**
	 * 帮派列表数据
	 */
	public static ArrayList<Partner> bangPaiPartners = new ArrayList<Partner>();

	/**
	 * Fixed spot where createUI draws the stele image; the button row's y is derived from it.
	 */
	public static final int WEN_XIN_IMG_X = 210;
	public static final int WEN_XIN_IMG_Y = 210;

	private KkButton visitBtn;
	private KkButton gainsBtn;
	private KkTipsLabel visitTips;
	private KkTipsLabel vistitNum;
	private KkButton returnBtn;
	private KkButton whoseWenXin;
	private KkSelectButton friendsBtn;
	private KkSelectButton bangPaiBtn;
	public KkAskForOtherPetNode otherNode;
	private LImage wenXin;
	/**
	 * Current tab, FRIEND or BANG_PAI; it starts at FRIEND (0), which init sends with command 156.
	 */
	private byte selectId;

	private Partner selectPartner;
	private int selectPartnerId;

	/**
	 * Starts at 2 (OWN_GAINS), so the screen opens on the player's own stele.
	 */
	private int visitStatus = 2;

	public PetVisitLayer(int width, int height) {
		super(width, height);
		init();
	}

	private void init() {
		// Both requests go out before any widget exists; command 153 uses option 0 with id 0 here.
		CommandUtils.operate156CMD((byte) 2, selectId);
		CommandUtils.operate153CMD((byte) 1, ((byte) 0), 0); //获取问心碑信息

		KkBackground bg = new KkBackground(270, 295, 1);
		bg.setLocation(285, 85);
		add(bg);

		visitTips = new KkTipsLabel(getWidth(), getHeight());
		visitTips.setLabel(getVisitStr());
		visitTips.setFontColor(LColor.yellow);
		visitTips.setMessageFont(LFont.font20);
		visitTips.setLocation(30, 35);
		add(visitTips);
		
		whoseWenXin = new KkButton(ImagesPacksack.getInstance().getImage(55), getWhoseWenXinStr(), 70, 135);
		add(whoseWenXin);
		
		wenXin = ImagesPacksack.getInstance().getImage(134);

		// The three buttons share one spot just under the stele image, and only one is visible at
		// a time; e.g. with a 100 px high image, y = 100 + 210 - 25 = 285.
		visitBtn = new KkButton(28, "拜访", 2, 1, 78, wenXin.getHeight() + WEN_XIN_IMG_Y - 25, true);
		add(visitBtn);

		gainsBtn = new KkButton(28, "收获", 2, 1, 78, wenXin.getHeight() + WEN_XIN_IMG_Y - 25, true);
		add(gainsBtn);

		returnBtn = new KkButton(28, "返回", 2, 1, 78, wenXin.getHeight() + WEN_XIN_IMG_Y - 25, true);
		add(returnBtn);
		
		// Must come after all three buttons and whoseWenXin are created, since setVisitStatus
		// touches each of them.
		setVisitStatus(2);

		friendsBtn = new KkSelectButton(54, "好友", 2, 1);
		add(friendsBtn);
		friendsBtn.setLocation(295, 55);
		friendsBtn.setSelect(true);

		bangPaiBtn = new KkSelectButton(54, "帮派", 2, 1);
		add(bangPaiBtn);
		bangPaiBtn.setLocation(380, 55);
		bangPaiBtn.setSelect(false);
		
		otherNode = new KkAskForOtherPetNode(270, 270);
		otherNode.setLocation(295, 100);
		add(otherNode);

		vistitNum = new KkTipsLabel(getWidth(), getHeight());
		vistitNum.setLabel("(一天最多可被拜访15次)");
		vistitNum.setFontColor(LColor.red);
		vistitNum.setMessageFont(LFont.font16);
		vistitNum.setLocation(55, 335);
		add(vistitNum);

		KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(415, 115);

		KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		// The bottom arrow sits 30 px above the background's lower edge, where 85 is the
		// background's y.
		arrowDown.setLocation(415, bg.getHeight() + 85 - 30);
	}

	private String getVisitStr() {
		return "今日可拜访他人次数:" + PetLayer.leftVisitTimes + "\n当前修炼卷数:" + Database.me.xiuLianJuan + "\n当前可收获修炼卷数："
				+ PetLayer.juanCanDraw;
	}

	public void createUI(LGraphics g) {
		super.createUI(g);

		// The stele image is drawn after the layer's own rendering, at the fixed stele position.
		g.drawImage(wenXin, WEN_XIN_IMG_X, WEN_XIN_IMG_Y);
	}

	public void setVisible(boolean vis) {
		super.setVisible(vis);
		// Hiding clears the pet screen's reference to this layer and requests garbage collection,
		// so a new instance is needed to show it again.
		if (!vis) {
			ImagesPacksack.getInstance().setImage(134);
			Database.screenXYJ.layerPet.layerPetVisit = null;
			System.gc();
		}
	}

	private String getWhoseWenXinStr() {
		// In own status the label is fixed; in statuses 0 and 1 it is the selected partner's
		// nickname, or ??? when no partner is selected.
		return visitStatus == 2 ? "我的问心碑" : (selectPartner != null ? selectPartner.nickname : "???");
	}

	public int getSelectId() {
		return selectId;
	}

	/**
	 * Points the list node at the matching static list, toggles the two tabs, and asks the server
	 * for that list with command 156.
	 */
	public void setSelectId(byte flag) {
		selectId = flag;
		if (selectId == FRIEND) {
			otherNode.partners = friendPartners;
			friendsBtn.setSelect(true);
			bangPaiBtn.setSelect(false);
		} else {
			otherNode.partners = bangPaiPartners;
			friendsBtn.setSelect(false);
			bangPaiBtn.setSelect(true);
		}
		CommandUtils.operate156CMD((byte) 2, selectId);
	}

	public void onClick(int x, int y) {
		// All three buttons share one spot and only one is visible, so the current status, not the
		// button that was hit, decides the action.
		if (StatusUtils.isClick(visitBtn) || StatusUtils.isClick(gainsBtn) || StatusUtils.isClick(returnBtn)) {
			switch (visitStatus) {
			case OTHER_RETURN:
				backToOwn();
				setVisitStatus(2);
				break;
			case OTHER_VISIT:
				// Sends option 1 with the partner's role id. Any exception here, including one
				// from a missing partner, is printed, and the layer still moves to the return
				// state.
				try {
					CommandUtils.operate153CMD((byte) 1, (byte) 1, selectPartner.roleId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				updateInfo();
				setVisitStatus(0);
				break;
			case OWN_GAINS:
				//计算收益，更新面板
				CommandUtils.operate153CMD((byte) 1, (byte) OWN_GAINS, 0);
				// The drawable scroll count is zeroed locally right after the request, without
				// waiting for a reply.
				PetLayer.juanCanDraw = 0;
				updateInfo();
				break;
			}

		} else if (StatusUtils.isClick(bangPaiBtn)) {
			setSelectId(BANG_PAI);
		} else if (StatusUtils.isClick(friendsBtn)) {
			setSelectId(FRIEND);
		} else if (StatusUtils.isClick(otherNode) && otherNode != null) {
			otherNode.onClick(x, y);
		}
	}

	public void updateInfo() {
		visitTips.setLabel(getVisitStr());
	}
	
	public int getSelectPartnerId() {
		return selectPartnerId;
	}

	public void setSelectPartnerId(int selectPartnerId) {
		this.selectPartnerId = selectPartnerId;
	}

	public int getVisitStatus() {
		return visitStatus;
	}

	/**
	 * A status outside 0 to 2 leaves the buttons as they were but still relabels the owner button.
	 */
	public void setVisitStatus(int status) {
		visitStatus = status;
		switch (visitStatus) {
		case OTHER_RETURN:
			visitBtn.setVisible(false);
			gainsBtn.setVisible(false);
			returnBtn.setVisible(true);
			
			break;
		case OTHER_VISIT:
			visitBtn.setVisible(true);
			gainsBtn.setVisible(false);
			returnBtn.setVisible(false);
			
			break;
		case OWN_GAINS:
			visitBtn.setVisible(false);
			gainsBtn.setVisible(true);
			returnBtn.setVisible(false);
			
			break;
		}
		
		whoseWenXin.setText(getWhoseWenXinStr());
	}
	
	/**
	 * Switches to the visit state for this partner; setVisitStatus then sets the owner label again
	 * from the same nickname.
	 */
	public void enterOther(Partner partner) {
		selectPartner = partner;
		whoseWenXin.setText(partner.nickname);
		setVisitStatus(OTHER_VISIT);
	}
	
	/**
	 * Clearing the partner makes the owner label fall back to the own-stele text, then the
	 * counters are refreshed.
	 */
	public void backToOwn() {
		selectPartner = null;
		setVisitStatus(2);
		updateInfo();
	}
}
