/*
 * Runs a paged visiting panel with four tabs (friends, gang, enemies, nearby); each tab has its
 * own static list and its own current and max page counters. selectId picks the tab, and
 * currentPage, maxPage and showData are copied from that tab's fields before they are used. A tab
 * click or a paging action sends operate151CMD with the tab index, the page asked for and the page
 * size, then changeMessage loads the five reused row nodes from showData. Clicking a row's visit
 * button hides the access layers, stores the row's name and roleId in FookHomeLayer.showFookData,
 * opens the other home layer and sends operate149CMD. All paging state is static, so it outlives
 * any one layer until cleanInfo resets it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkPageIndexNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkTextButtonNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

/**
 * 拜访
 */
public class FookAccessLayer extends LLayer{
	private KkButton buttonClose;
	public KkSelectButton buttonFriend;
	private KkSelectButton buttonGang;
	private KkSelectButton buttonEnemy;
	private KkSelectButton buttonNear;
	private LImage imgStrip;
	private LLayer containLayer;
	private KkPageIndexNode pageIndex;

	/**
	 * Column headers; index i lines up with buttonTexts[i] and with a row's drawStr[i], so all
	 * three arrays must keep the same length.
	 */
	public static String[] titleNames = new String[] { "名字", "等级", "所属帮派" };
	/**
	 * Rows per page: it sizes fookNodes and is sent as the page size with every page request.
	 */
	public static final byte OnePageNumber = 5;
	/**
	 * Working copies of the selected tab's counters, refreshed by changeShow or getCurrenMaxPage
	 * before the paging checks read them.
	 */
	public static short currentPage = 1;
	public static short maxPage = 1;
	public static short friendCurrentPage = 1;
	public static short friendMaxPage = 1;
	public static short gangCurrentPage = 1;
	public static short gangMaxPage = 1;
	public static short nearCurrentPage = 1;
	public static short nearMaxPage = 1;
	public static short enemyCurrentPage = 1;
	public static short enemyMaxPage = 1;

	/**
	 * 0 friends, 1 gang, 2 enemies, 3 nearby; the same value is sent as the tab byte of
	 * operate151CMD.
	 */
	private int selectId = 0;

	public static ArrayList<AccessData> friendData = new ArrayList<FookAccessLayer.AccessData>();
	public static ArrayList<AccessData> gangData = new ArrayList<FookAccessLayer.AccessData>();
	public static ArrayList<AccessData> nearData = new ArrayList<FookAccessLayer.AccessData>();
	public static ArrayList<AccessData> enemyData = new ArrayList<FookAccessLayer.AccessData>();
	/**
	 * After changeShow this points at one of the four tab lists rather than at a copy of it.
	 */
	public static ArrayList<AccessData> showData = new ArrayList<FookAccessLayer.AccessData>();

	private KkFookAccessNode[] fookNodes = new KkFookAccessNode[OnePageNumber];
	private KkTextButtonNode[] buttonTexts = new KkTextButtonNode[3];

	public FookAccessLayer() {
		super(545, 402);
		// Image 68 is the strip tiled behind even-numbered rows in KkFookAccessNode.createUI.
		imgStrip = ImagesPacksack.getInstance().getImage(68);
		init();
	}

	public FookAccessLayer(int w, int h) {
		super(w, h);
		imgStrip = ImagesPacksack.getInstance().getImage(68);
		init();
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public void init() {
		KkBackground allBg = new KkBackground(getWidth(), getHeight(),
				1);
		add(allBg);
		buttonClose = new KkButton(6, "", 2, 1,
				true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		// 顶部按钮
		final int startX = 25, startY = 25;
		buttonFriend = new KkSelectButton(54, "好友",
				2, 1);
		add(buttonFriend);
		buttonFriend.setFontColor(LColor.white);
		buttonFriend.setSelect(true);
		buttonFriend.setLocation(startX, startY);
		buttonGang = new KkSelectButton(54, "帮派",
				2, 1);
		add(buttonGang);
		buttonGang.setFontColor(LColor.white);
		buttonGang.setSelect(false);
		buttonGang.setLocation(123, startY);
		buttonEnemy = new KkSelectButton(54, "仇人",
				2, 1);
		add(buttonEnemy);
		buttonEnemy.setFontColor(LColor.white);
		buttonEnemy.setSelect(false);
		buttonEnemy.setLocation(221,
				startY);
		buttonNear = new KkSelectButton(54, "附近",
				2, 1);
		add(buttonNear);
		buttonNear.setFontColor(LColor.white);
		buttonNear.setSelect(false);
		buttonNear.setLocation(319,
				startY);
		KkBackground midBG = new KkBackground(512, 335, 3);
		add(midBG);
		midBG.setLocation(20, startY + buttonNear.getHeight());
		final int gapX = 120;
		for (int i = 0; i < buttonTexts.length; i++) {
			buttonTexts[i] = new KkTextButtonNode(80, 30);
			add(buttonTexts[i]);
			buttonTexts[i].drawLabel.setLabel(titleNames[i]);
			buttonTexts[i].drawLabel.setColor(LColor.yellow);
			// Headers sit at x = 55, 175 and 295, a 120-pixel step that matches the row label
			// step.
			buttonTexts[i].setLocation(i * gapX + 55, 66);
		}
		containLayer = new LLayer(512, 294);
		add(containLayer);
		containLayer.setLocation(20, startY + buttonNear.getHeight() + 41);
		containLayer.setElastic(true);
		final int gapY = 48;
		for (int i = 0; i < fookNodes.length; i++) {
			fookNodes[i] = new KkFookAccessNode(494, 48, null);
			containLayer.add(fookNodes[i]);
			// Rows stack at y = 0, 48, 96, 144 and 192, ending at 240, so the page control at y =
			// 260 sits below the last row.
			fookNodes[i].setLocation(0, gapY * i);
			fookNodes[i].setId(i);
		}
		// 下部翻页按钮
		
		pageIndex = new KkPageIndexNode(480, 29);
		containLayer.add(pageIndex);
		pageIndex.setLocation(0, 260);
		pageIndex.setCurrentPage(currentPage);
		pageIndex.setMaxPage(maxPage);

	}

	/**
	 * Rows past the end of showData, or whose entry is null, get a placeholder with an empty name;
	 * createUI hides the label and button for those. With 3 entries, rows 3 and 4 are blank.
	 */
	public void changeMessage() {
		changeShow();
		pageIndex.setCurrentPage(currentPage);
		pageIndex.setMaxPage(maxPage);
		for (int i = 0; i < fookNodes.length; i++) {
			if (i < showData.size()) {
				if (showData.get(i) != null) {
					fookNodes[i].setData(showData.get(i));
				} else {
					AccessData data = new AccessData();
					data.name = "";
					fookNodes[i].setData(data);
				}
			} else {
				AccessData data = new AccessData();
				data.name = "";
				fookNodes[i].setData(data);
			}
		}
	}
	
	/**
	 * An unknown selectId matches no case, so the previous tab's page values and list stay in
	 * place.
	 */
	public void changeShow(){
		final int type=getSelectId();
		switch (type) {
		case 0:
			currentPage = friendCurrentPage;
			maxPage = friendMaxPage;
			 showData = friendData;
			break;
		case 1:
			currentPage = gangCurrentPage;
			maxPage= gangMaxPage;
			 showData = gangData;
			break;
		case 2:
			currentPage = enemyCurrentPage;
			maxPage = enemyMaxPage;
			 showData = enemyData;
			break;
			
		case 3:
			currentPage = nearCurrentPage;
			maxPage = nearMaxPage;
			 showData = nearData;
			break;

		}
		
	
		
	}

	public void onClick(int x, int y) {
		// This check is not part of the else-if chain below. Closing resets all static paging
		// state, returns to the friends tab and hides the layer.
		if (StatusUtils.isClick(buttonClose)) {
			cleanInfo();
			pageIndex.setCurrentPage(currentPage);
			pageIndex.setMaxPage(maxPage);
			setSelectId(0);
			setButtonSelect(buttonFriend);
			setVisible(false);
		}
		// 按钮
		if (StatusUtils.isClick(buttonFriend)) {
			setSelectId(0);
			setButtonSelect(buttonFriend);
			// The request uses that tab's stored page, and changeMessage then runs at once with
			// whatever the lists hold at that moment.
			CommandUtils.operate151CMD((byte) 0, (byte) 0, friendCurrentPage,
					OnePageNumber);
			changeMessage();
		} else if (StatusUtils.isClick(buttonGang)) {
			setSelectId(1);
			setButtonSelect(buttonGang);
			CommandUtils.operate151CMD((byte) 0, (byte) 1, gangCurrentPage,
					OnePageNumber);
			changeMessage();
		} else if (StatusUtils.isClick(buttonEnemy)) {
			setSelectId(2);
			setButtonSelect(buttonEnemy);
			CommandUtils.operate151CMD((byte) 0, (byte) 2, enemyCurrentPage,
					OnePageNumber);
			changeMessage();
		} else if (StatusUtils.isClick(buttonNear)) {
			setSelectId(3);
			setButtonSelect(buttonNear);
			CommandUtils.operate151CMD((byte) 0, (byte) 3, nearCurrentPage,
					OnePageNumber);
			changeMessage();
		} else {
			
			for (int i = 0; i < fookNodes.length; i++) {
				if (StatusUtils.isClick(fookNodes[i])) {
					// return skips the changeMessage call below, so a row click does not refresh
					// the page.
					fookNodes[i].onClick(x, y);
					return;
				}
			}
			if (StatusUtils.isClick(pageIndex)) {
				final int type = pageIndex.onClick();
				final int id = getSelectId();
				// Reloads currentPage and maxPage for the active tab, so the bounds checks below
				// compare that tab's counters.
				getCurrenMaxPage();
				// From the pages requested: 0 asks for page 1, 1 for the previous page, 2 for the
				// next, 3 for the last, and 4 asks for a page number. With currentPage 3 and
				// maxPage 5, case 1 requests 2 and case 2 requests 4.
				switch (type) {
				case 0:
					if (currentPage == 1) {
						return;
					} else if (currentPage > 1) {
						CommandUtils.operate151CMD((byte) 0, (byte) id,(short) 1, OnePageNumber);
					}
					break;
				case 1:
					if (currentPage == 1) {
						return;
					} else if (currentPage > 1) {
						CommandUtils.operate151CMD((byte) 0, (byte) id,(short)(currentPage - 1),
								OnePageNumber);
					}
					break;
				case 2:
					if (currentPage >= maxPage) {
						return;
					} else if (currentPage < maxPage) {
						CommandUtils.operate151CMD((byte) 0, (byte) id,(short)(currentPage + 1), OnePageNumber);
					}
					break;
				case 3:
					if (currentPage == maxPage) {
						return;
					} else if (currentPage != maxPage) {
						CommandUtils.operate151CMD((byte) 0, (byte) id,maxPage, OnePageNumber);
					}
					break;
				case 4:
					// Runs later, when input arrives: text that does not parse lands in the catch,
					// and numbers outside 1..maxPage show a range tip. maxPage is read at that
					// time, while id was captured when the click happened.
					LInput.TextListener passwordTextListner = new LInput.TextListener() {
						@Override
						public void input(String text) {
							try {
							int num = Integer.parseInt(text);
							if(num>=1&&num<=maxPage){
							CommandUtils.operate151CMD((byte) 0, (byte) id,(short) num, OnePageNumber);
							}else{
								StatusUtils.showTipsType("超出范围!");
							}
							} catch (Exception e) {
								StatusUtils.showTipsType("您输入的字不合法");
							}
						}

						@Override
						public void cancled() {

						}
					};
					SystemDefaultWidget.showAndroidTextInput(
							passwordTextListner, "请输入页码",
							"" + currentPage, "请输入页码",
							2);
					break;

				}
				// Also reached for case 4 before any page has been typed, and for type codes that
				// match no case.
				changeMessage();
			}
		}
	}

	/**
	 * Same tab lookup as changeShow, but leaves showData untouched.
	 */
	public void getCurrenMaxPage() {
		final int type = getSelectId();
		switch (type) {
		case 0:
			currentPage = friendCurrentPage;
			maxPage = friendMaxPage;
			break;
		case 1:
			currentPage = gangCurrentPage;
			maxPage = gangMaxPage;
			break;
		case 2:
			currentPage = enemyCurrentPage;
			maxPage = enemyMaxPage;
			break;
		case 3:
			currentPage = nearCurrentPage;
			maxPage = nearMaxPage;
			break;

		}
	}

	/**
	 * Selection is decided by reference, so exactly one tab is highlighted for one of these four
	 * buttons, and none for any other value.
	 */
	public void setButtonSelect(KkSelectButton button) {
		buttonFriend.setSelect(buttonFriend == button);
		buttonGang.setSelect(buttonGang == button);
		buttonEnemy.setSelect(buttonEnemy == button);
		buttonNear.setSelect(buttonNear == button);
	}

	/**
	 * Clears the four tab lists; showData shows the change too when it points at one of them.
	 */
	public static void cleanInfo(){
		cleanDatas();
		currentPage =1;
		maxPage = 1;
		friendCurrentPage = 1;
		friendMaxPage = 1;
		gangCurrentPage = 1;
		gangMaxPage = 1;
		nearCurrentPage = 1;
		nearMaxPage = 1;
		enemyCurrentPage = 1;
		enemyMaxPage = 1;
		
	}
	public static void cleanDatas() {
		friendData.clear();
		gangData.clear();
		enemyData.clear();
		nearData.clear();
	}

	public static class AccessData {
		/**
		 * 名字
		 */
		public String name;
		/**
		 * 等级
		 */
		public short level;
		/**
		 * 帮派名字
		 */
		public String gangName;
		
		/**
		 * Not copied by KkFookAccessNode.setData; the visit click reads it from showData instead.
		 */
		public int roleId;
	}

	/**
	 * Inner class so it can use the outer imgStrip and showData. Its id is both the stripe parity
	 * and the index into showData.
	 */
	public class KkFookAccessNode extends LComponent {
		private String[] drawStr = {"", "", ""};
		
		private KkLabel drawLable;
		private KkButton buttonAccess;
		private AccessData data;
		private int id;
		
		
		public KkFookAccessNode(int x, int y, int width, int height,
				AccessData data) {
			super(x, y, width, height);
			this.data=data;
			init();
		}
		
		public KkFookAccessNode(int width, int height, AccessData data) {
			super(0, 0, width, height);
			this.data=data;
			init();
		}
		
		public AccessData getData() {
			return data;
		}

		/**
		 * Builds a fresh copy of name, level and gangName, so later changes to the list entry do
		 * not reach the row. data must not be null.
		 */
		public void setData(AccessData data) {
			this.data =new AccessData();
			this.data.gangName=data.gangName;
			this.data.level=data.level;
			this.data.name=data.name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * drawStr is filled only when data is already set; a single label is reused to draw all
		 * three columns.
		 */
		public void init() {
			if(data!=null){
				drawStr[0] = data.name;
				drawStr[1] = data.level+"";
				drawStr[2] = data.gangName;
			}
			drawLable = new KkLabel(130,51);
			drawLable.setFont(LFont.getFont(20));
			buttonAccess = new KkButton(64, "访问",
					2, 1, true);
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component,
				LImage[] buttonImage) {
			// Nothing is drawn while data is null, which holds for every row until changeMessage
			// first runs.
			if(data!=null){
				drawStr[0] = data.name;
				drawStr[1] = data.level+"";
				drawStr[2] = data.gangName;
			// Ceiling of width over strip width: with width 494 and a strip 100 wide, (493 / 100)
			// + 1 = 5 tiles.
			final int length=((getWidth() - 1) / imgStrip.getWidth()) + 1;
			// 偶数行铺底纹
			for (int real = 0; real < length; real++) {
				// Only rows 0, 2 and 4 get the strip background.
				if (getId()%2==0) {
					g.drawImage(imgStrip, real * imgStrip.getWidth()
					+ x +20, y);
				}
			}
			// The empty name set by changeMessage for blank rows is what hides the label and the
			// visit button.
			if(data.name.equals("")){
				buttonAccess.setVisible(false);
				drawLable.setVisible(false);
			}else {
			buttonAccess.setVisible(true);
			drawLable.setVisible(true);
			}
				buttonAccess.setLocation(x+408, (getHeight() - buttonAccess.getHeight()) / 2+y
						);
				buttonAccess.createUI(g, buttonAccess.getLocation().x(), buttonAccess.getLocation().y()
						, buttonAccess, buttonAccess.getImageUI());
				final int gapX = 120;
				for (int i = 0; i < titleNames.length; i++) {
					// Columns are drawn at x + 10, x + 130 and x + 250, each with the same label.
					drawLable.createUI(g, gapX * i + x+10, y, drawLable, drawLable.getImageUI(),
									drawStr[i]);
				}
			}
		}

		@Override
		public String getUIName() {
			return null;
		}

		public void onClick(int x,int y) {
			if (StatusUtils.isClick(buttonAccess)) {		
				// Hides the access layer inside both the own-home and the other-home layers,
				// whichever of them exist, before opening the other home.
				if(Database.screenXYJ!=null){
					if(Database.screenXYJ.layerMyFookHome!=null&&Database.screenXYJ.layerMyFookHome.layerFookAccess!=null){
						Database.screenXYJ.layerMyFookHome.layerFookAccess.setVisible(false);
					}
					if(Database.screenXYJ.layerOtherFookHome!=null&&Database.screenXYJ.layerOtherFookHome.layerFookAccess!=null){
						Database.screenXYJ.layerOtherFookHome.layerFookAccess.setVisible(false);
					}
				}
				FookHomeLayer.showFookData.owner=data.name;
				// The roleId comes from showData at this row's index, because the row's own copy
				// of the data has no roleId.
				FookHomeLayer.showFookData.roleId = showData.get(getId()).roleId;
				LayerUtils.openLayerOtherFookHome();
				CommandUtils.operate149CMD((byte) 0,showData.get(getId()).roleId);
			}
				
			
		}
	}
	
	
	
}
