/*
 * Runs the wishing-tree garden screen, which shows nine planting plots from either the player's
 * own garden or another player's, along with currency readouts, a battle-report panel and popup
 * sublayers. Static fields hold the plot list, battle list, shown garden summary and countdown
 * seconds, which are filled elsewhere; changMessage pushes them into the widgets. onClick sends
 * each tap to the first matching control or open popup, in a fixed order, and may open a plot's
 * details, the seed picker or an expansion confirm, whose answer onClickType handles. One-key
 * pickup spawns effects from mature plots, and createUI animates them toward the top-left panel
 * under effectSyn.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.game.core.graphics.component.KkFookNode;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkMoneyNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.VisibleListener;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class FookHomeLayer extends KkLayer{

	/**
	 * Sizes fookNodes and clickFookNode; changMessage reads this many entries from fookNodeList,
	 * so that list must hold at least nine.
	 */
	public static final int Fooklength = 9;

	// 幼苗期、叶子期的持续时间(秒)
	public static short seedTime = 0;
	public static short leafTime = 0;
	/**
	 * Seconds until the selected plot reaches its next stage; getShowLabel recomputes it, and the
	 * detail popup's countdown listener zeros it.
	 */
	public static long growTime = 0;
	/**
	 * Seconds left to pick in another player's garden; init and changMessage turn it into an
	 * absolute deadline, and the countdown's listener zeros it.
	 */
	public static long leftPickupTime = 0;

	/**
	 * While false, constructing the layer sends operate148CMD((byte)2); cleanInfo sets it back to
	 * false.
	 */
	public static boolean init = false;
	
	/**
	 * Index of the highlighted plot, or -1 for none; set by setFookSelect and reset by cleanInfo.
	 */
	public static int selectId = -1;
	
	
	// 福园中积攒的所有节点
	public static ArrayList<FookNodeData> fookNodeList = new ArrayList<FookNodeData>(); 
	// 福园的奇遇战报
	public static ArrayList<KkEscortDetailNode.Info> fookBattleList = new ArrayList<KkEscortDetailNode.Info>();
	// 当前显示的福园信息
	public static FookData showFookData = new FookData();
	
	/**
	 * Indexed by FookNodeData.qualityType in getQualityStr, so only 0 to 3 are valid.
	 */
	public static final String[] FOOK_QUALITYS={"<g普通/>","<a精良/>","<p传说/>","<c神话/>"};
	/**
	 * getShowLabel indexes this with growType-1 for the current stage and growType for the next
	 * one.
	 */
	public static final String[] FOOK_GROWSTR={"幼苗期","叶子期","成熟期"};

	/**
	 * Frames an effect takes to reach destPoint; addEffect also uses it to derive the
	 * acceleration.
	 */
	public static int allDisplayFrame = 10;
	/**
	 * One shared action drawn for every effect; createUI advances its frame only while effects
	 * exist.
	 */
	public static RoleAction getAction = new RoleAction((short)99, (short)14, (short)0, (byte)0);
	
	//可查看他人福园的情况
	public final static byte TYPE_MYFOOK = 0;
	public final static byte TYPE_OTHERFOOK = 1;
	
	/**
	 * Values for clikeType: TYPE_KUOJIAN marks the open confirm as a land expansion, and
	 * TYPE_CHONGZHI marks it as a recharge prompt.
	 */
	public final static byte TYPE_KUOJIAN = 0;
	public final static byte TYPE_CHONGZHI = 1;
	
	/**
	 * Ten background tiles taken from the image pack in init and released by index in dispose.
	 */
	private LImage[] imgsFook = new LImage[10];
	
	/**
	 * Pack image 14, reused by every plot hit sprite and released in dispose.
	 */
	private LImage imgChoose = ImagesPacksack.getInstance().getFookMapImage(14);
	
	private KkSprite[] imgsSprite  = new KkSprite[10];
	private KkTitleNode titleNode;
	public KkImageTextNode shengWangNode;
	public KkMoneyNode tongbiNode;
	public KkMoneyNode yuanbaoNode;
	
	private LImage imgReturn;
	private KkButton buttonReturn;
	private KkButton buttonAccess;
	private KkButton buttonOneKeyPickUp;
	private KkButton buttonReturnMyFook;
	
	private KkBackground thirdBg;
	
	private KkFookNode[] fookNodes = new KkFookNode[Fooklength];
	
	private KkLabel pickUpTimeLabel;
	// 剩余可被摘取时间
	private KkTextTimeNode leftPickUpTimeNode;
	
	/**
	 * Tap targets for the plots, tested with isClickDiamond; their centers are also where pickup
	 * effects start.
	 */
	public KkSprite[] clickFookNode = new KkSprite[Fooklength];

	private XYJScreen xyjScreen;
	
	public KkEscortDetailNode battleReportNode;
	
	public FookSeedRefreshLayer layerFookSeedRefresh;
	public FookAccessLayer layerFookAccess;
	public FookSelectLayer layerFookSelect;
	public FookSelectSeedLayer layerFookSelectSeed;
	
	/**
	 * Read and changed only inside synchronized(effectSyn), both in addEffect and in createUI.
	 */
	public ArrayList<TrainMagicLayer.DisplayEffect> effects = new ArrayList<TrainMagicLayer.DisplayEffect>();
	//光效同步锁
	public Object effectSyn = new Object();
	//光效出现的位置
	public Point oriPoint = new Point();
	//光效消失位置
	public Point destPoint = new Point();
	
	/**
	 * Records which confirm dialog is open, so onClickType knows what a confirm means.
	 */
	private byte clikeType;
	

	/**
	 * TYPE_MYFOOK or TYPE_OTHERFOOK; decides which buttons, panels and title changMessage shows.
	 */
	public byte type ;
	public FookHomeLayer(int w, int h,XYJScreen xyjScreen,byte type) {
		super(w, h);
		this.xyjScreen  =xyjScreen;
		this.type = type;
		init();
	}
	
	public byte getClikeType() {
		return clikeType;
	}

	public void setClikeType(byte clikeType) {
		this.clikeType = clikeType;
	}

	public void init(){
		
		// Tiles fill 5 columns by 2 rows; for example i = 7 gives column 2, row 1, placed at
		// (2*gapX, gapY).
		int gapX = getWidth()/5;
		int gapY = getHeight()/2;
		for (int i = 0; i < imgsFook.length; i++) {
			imgsFook[i] = ImagesPacksack.getInstance().getFookMapImage(i);
			imgsSprite[i] = new KkSprite(imgsFook[i]);
			int xIndex = i% 5;
			int yIndex = i/5;
			imgsSprite[i].setLocation(xIndex*gapX, yIndex*gapY);
			add(imgsSprite[i]);
		}
		 
		 titleNode = new KkTitleNode(192, 27);
		 add(titleNode);
		 titleNode.setLocation((getWidth()-titleNode.getWidth())/2, 15);
		 titleNode.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		titleNode.setDrawName("我的福园");
		
		KkBackground fristBg = new KkBackground(264, 103, 10);
		 add(fristBg);
		 fristBg.setLocation(0, 0);
		 
		 // Center of the top-left panel; every pickup effect ends here.
		 destPoint.x = (int)(fristBg.getX()+fristBg.getWidth()/2);
		 destPoint.y = (int)(fristBg.getY()+fristBg.getHeight()/2);
		 
		yuanbaoNode = new KkMoneyNode(Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		 yuanbaoNode.textLabel.setColor(new LColor(244, 241, 0));
		 yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		 yuanbaoNode.setLocation(15, 10);
		yuanbaoNode.isNoBg = true;
		 
		tongbiNode = new KkMoneyNode(Images.getInstance().getForeImage(1));
		add(tongbiNode);
		 tongbiNode.textLabel.setColor(new LColor(244, 241, 0));
		 tongbiNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));
		 tongbiNode.setLocation(107, 10);
		  tongbiNode.isNoBg = true;
		 
		 shengWangNode = new KkImageTextNode(100, 22, Images.getInstance().getForeImage(14));
		 add(shengWangNode);
		 shengWangNode.textLabel.setColor(new LColor(244, 241, 0));
		 shengWangNode.setLocation(50, 40);
		 shengWangNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.shengWang));
		  // The command is sent only while the static init flag is false.
		  if (!init) {
				CommandUtils.operate148CMD((byte)2);
			}
		 
		  // Placeholder text; changMessage replaces it with the current and maximum pick counts.
		  pickUpTimeLabel = new KkLabel("今日剩余摘取次数:0/0", 244);
		  add(pickUpTimeLabel);
		  pickUpTimeLabel.setLocation(20, 75);
		 
		 for (int i = 0; i < fookNodes.length; i++) {
			 clickFookNode[i]= new KkSprite(imgChoose);
			 add(clickFookNode[i]);
			 
			 fookNodes[i] = new KkFookNode(185, 128);
			 add(fookNodes[i]);
		}
		 
		// Diamond layout with rows of 1, 2, 3, 2, 1 plots, 96 px apart sideways and 40 px down.
		// Index 0 is at (460,105), 1 at (364,145), 3 at (556,145) and 8 at (460,265), so indices
		// run down the left diagonals and not row by row.
		int startX = 460;
		int startY = 105;
		fookNodes[0].setLocation(startX, startY);
		fookNodes[1].setLocation(startX-96, startY+40);
		fookNodes[3].setLocation(startX+96, startY+40);
		fookNodes[2].setLocation(startX-192, startY+80);
		fookNodes[4].setLocation(startX, startY+80);
		fookNodes[6].setLocation(startX+192, startY+80);
		fookNodes[5].setLocation(startX-96, startY+120);
		fookNodes[7].setLocation(startX+96, startY+120);
		fookNodes[8].setLocation(startX, startY+160);
		
		// Hit sprites follow the same pattern, shifted 53 px left and 12 px down from their nodes.
		startX -= 53;
		
		startY +=12;
		
		clickFookNode[0].setLocation(startX, startY);
		clickFookNode[1].setLocation(startX-96, startY+40);
		clickFookNode[3].setLocation(startX+96, startY+40);
		clickFookNode[2].setLocation(startX-192, startY+80);
		clickFookNode[4].setLocation(startX, startY+80);
		clickFookNode[6].setLocation(startX+192, startY+80);
		clickFookNode[5].setLocation(startX-96, startY+120);
		clickFookNode[7].setLocation(startX+96, startY+120);
		clickFookNode[8].setLocation(startX, startY+160);
		
		
		// 背景条
		KkBackground secondBg = new KkBackground(105, 225, 10);
		add(secondBg);
		secondBg.setLocation(0, getHeight()-secondBg.getHeight());
		
		buttonAccess = new KkButton(130, "", 2, 1, true);
		add(buttonAccess);
		buttonAccess.setLocation(11, 283);
		
		buttonOneKeyPickUp = new KkButton(131, "", 2, 1, true);
		add(buttonOneKeyPickUp);
		buttonOneKeyPickUp.setLocation(11, 391);
		// Shares position 391 with buttonReturnMyFook; type makes exactly one of the two visible.
		buttonOneKeyPickUp.setVisible(type == TYPE_MYFOOK);
		
		buttonReturnMyFook = new KkButton(138, "", 2, 1, true);
		add(buttonReturnMyFook);
		buttonReturnMyFook.setLocation(11, 391);
		buttonReturnMyFook.setVisible(type == TYPE_OTHERFOOK);
		
		thirdBg = new KkBackground(338, 124, 1);
		add(thirdBg);
		thirdBg.setLocation(getWidth()-thirdBg.getWidth(), getHeight()-thirdBg.getHeight());
		
		battleReportNode = new KkEscortDetailNode(318, 118);
		add(battleReportNode);
		battleReportNode.setNoTime(true);
		battleReportNode.setLocation(getWidth()-battleReportNode.getWidth()-10, getHeight()-battleReportNode.getHeight()-3);
		
		battleReportNode.setVisible(type == TYPE_MYFOOK);
		
		LImage img = ImagesPacksack.getInstance().getImage(0);
		// The x position uses half the width of pack image 0, and its fore image is then swapped
		// for imgReturn.
		buttonReturn = new KkButton(0, "", 2, 1, getWidth()-img.getWidth()/2, 0, true);
		imgReturn = GraphicsUtils.loadImage("res/worldmap/button_return.png", false);
		buttonReturn.setForeImg(imgReturn);
		add(buttonReturn);

		leftPickUpTimeNode = new KkTextTimeNode(242, 32, null);
		add(leftPickUpTimeNode);
		leftPickUpTimeNode.setLocation(580, 74);
		leftPickUpTimeNode.preLabel.setLabel("剩余摘取时间:");
		leftPickUpTimeNode.preLabel.setFont(LFont.font20);
		// Deadline in milliseconds; for example leftPickupTime = 90 gives now + 90000.
		leftPickUpTimeNode.setNextTime(System.currentTimeMillis()+leftPickupTime*1000);
		leftPickUpTimeNode.setAutoDismiss(true);
		leftPickUpTimeNode.setVisible(type==TYPE_OTHERFOOK);
		// When the countdown auto-dismisses, zeroing leftPickupTime keeps a later changMessage
		// from restarting the old count.
		leftPickUpTimeNode.setListenerVisible(new VisibleListener() {
			
			@Override
			public void setVisible(boolean isvisible) {
				leftPickupTime = 0;
			}
		});
		
	}
	

	public void openLayerBattleReport(long figterId){
		
				// The flag is set only when the command call returns true.
				boolean isOpen =	CommandUtils.operate77CMD((byte)0, figterId);
				if (isOpen) {
					ControlBoolean.isSeeMyFookHome = true;
				}
	}
	public void moveStep(int step){
		battleReportNode.moveStep(step);
	}
	
	/**
	 * Re-syncs every widget from the static data; a fookNodeList shorter than Fooklength makes
	 * get(i) throw.
	 */
	public void changMessage(){
		for (int i = 0; i < fookNodes.length; i++) {
			fookNodes[i].setData(fookNodeList.get(i));
		}
		// allMessage is a shared static list, so it is cleared before it is refilled, which
		// prevents repeated entries.
		KkEscortDetailNode.allMessage.clear();
		addbattleInfo();
		buttonOneKeyPickUp.setVisible(type == TYPE_MYFOOK);
		buttonReturnMyFook.setVisible(type == TYPE_OTHERFOOK);
		battleReportNode.setVisible(type == TYPE_MYFOOK);
		thirdBg.setVisible(type == TYPE_MYFOOK);
		leftPickUpTimeNode.setVisible(type==TYPE_OTHERFOOK);
		leftPickUpTimeNode.setNextTime(System.currentTimeMillis()+leftPickupTime*1000);
		
		if (type ==TYPE_MYFOOK) {
			titleNode.setDrawName("我的福园");
		}else {
			
			titleNode.setDrawName(showFookData.owner+"的福园");
		}
		
		pickUpTimeLabel.setLabel("今日剩余摘取次数:"+showFookData.currRobTimes+"/"+showFookData.maxRobTimes);
	}
	
	/**
	 * Updates the widget, then copies fields into the existing list entry, so fookNodeList keeps
	 * the same object at that index.
	 */
	public  void changFookNodeData(FookNodeData data,int index){
		fookNodes[index].setData(data);
		setData(data, fookNodeList.get(index));
	}
	
	/**
	 * Copies each plot field from fdata into sdata; both must be non-null.
	 */
	public void setData(FookNodeData fdata,FookNodeData sdata){
		sdata.isCanRob =fdata.isCanRob;
		sdata.isNextOpen = fdata.isNextOpen;
		sdata.growTime = fdata.growTime;
		sdata.growType = fdata.growType;
		sdata.isOpen = fdata.isOpen;
		sdata.qualityType = fdata.qualityType;
		sdata.startTime = fdata.startTime;
		sdata.treeType = fdata.treeType;
		sdata.id =fdata.id;
		
        
	}
	
	/**
	 * Appends without clearing first, so callers clear allMessage first, as changMessage does.
	 */
	public void addbattleInfo(){
		for (int i = 0; i < fookBattleList.size(); i++) {
			KkEscortDetailNode.allMessage.add(fookBattleList.get(i));
		}
	}
	
	/**
	 * Created on first use and then reused; setFookSelect fills the text and makes it visible.
	 */
	public void openFookSelect(int index){
		if (layerFookSelect == null) {
			layerFookSelect = new FookSelectLayer();
			add(layerFookSelect);
			centerOn(layerFookSelect);
		 }
		layerFookSelect.setFookSelect(index);
	}
	
	public void openFookAccessLayer(){
		// Does nothing unless the global screen has a my-garden layer; the wait indicator is shown
		// during setup and the request.
		if (Database.screenXYJ!=null &&Database.screenXYJ.layerMyFookHome!=null) {
			StatusUtils.showWait();
			if (layerFookAccess == null) {
				layerFookAccess = new FookAccessLayer();
				add(layerFookAccess);
				centerOn(layerFookAccess);
			}else {
				layerFookAccess.setVisible(true);
			}
			
			// Resets a reused popup to its friend tab before asking for the list again.
			layerFookAccess.setSelectId(0);
	        layerFookAccess.setButtonSelect(layerFookAccess.buttonFriend);
			CommandUtils.operate151CMD((byte)0, (byte)0, (short) 1, (byte)5);
 			StatusUtils.hideWait();
		}
	}
	
    public void openFookSelectSeedLayer(){
		
		if (Database.screenXYJ!=null &&Database.screenXYJ.layerMyFookHome!=null) {
			StatusUtils.showWait();
			if (layerFookSelectSeed == null) {
				layerFookSelectSeed = new FookSelectSeedLayer();
				add(layerFookSelectSeed);
				centerOn(layerFookSelectSeed);
			}else {
				layerFookSelectSeed.setVisible(true);
			}
			
			StatusUtils.hideWait();
		}
	}
    
    public void openFookSeedRefreshLayer(byte type){
		
		if (Database.screenXYJ!=null &&Database.screenXYJ.layerMyFookHome!=null) {
			StatusUtils.showWait();
			if (layerFookSeedRefresh == null) {
				layerFookSeedRefresh = new FookSeedRefreshLayer(type);
				add(layerFookSeedRefresh);
				centerOn(layerFookSeedRefresh);
			}else {
				layerFookSeedRefresh.setVisible(true);
			}
			// A reused popup keeps its constructor type, so seedType is set before
			// changeSeedMessage redraws.
			layerFookSeedRefresh.seedType = type;
			layerFookSeedRefresh.changeSeedMessage();
			StatusUtils.hideWait();
		}
	}
    /**
     * Shows or hides this layer together with every popup created so far, and clears
     * isSeeOtherFookHome in both cases.
     */
    public void setlayerVisible(boolean visible){
    	setVisible(visible);
    	if (layerFookAccess!=null) {
    		layerFookAccess.setVisible(visible);
		}
    	if (layerFookSelect!=null) {
    		layerFookSelect.setVisible(visible);
		}
	if (layerFookSelectSeed!=null) {
		layerFookSelectSeed.setVisible(visible);
	}
	if (layerFookSeedRefresh!=null) {
		layerFookSeedRefresh.setVisible(visible);
	}
	
	ControlBoolean.isSeeOtherFookHome = false;
    }
    
	public void onClick(int x, int y) {
		// Checks run in priority order: return button, taps inside the select popup, and any other
		// tap while it is visible, which only closes it. Each other open popup then takes the
		// click on its own, before the panels, the buttons and finally the plot hit tests.
		if (StatusUtils.isClick(buttonReturn)) {
			setlayerVisible(false);
			FookAccessLayer.cleanInfo();
			xyjScreen.setFullComponent(null, false);
		} else if (StatusUtils.isClick(layerFookSelect)) {
			layerFookSelect.onClick(x, y);
		}else if (layerFookSelect!=null&&layerFookSelect.isVisible()) {
			layerFookSelect.setVisible(false);
		}else if (layerFookAccess!=null&&layerFookAccess.isVisible()) {
			layerFookAccess.onClick(x, y);
		}else if (layerFookSelectSeed!=null&&layerFookSelectSeed.isVisible()) {
			// The seed picker returns -1 to close, and 0 or 1 to open the refresh popup for that
			// seed type; other values leave it open.
			int id = layerFookSelectSeed.onClick(x, y);
			if (id == -1) {
				layerFookSelectSeed.setVisible(false);
			}else {
				if (id == 0) {
					layerFookSelectSeed.setVisible(false);
					openFookSeedRefreshLayer((byte)0);
				}
				if (id == 1) {
					layerFookSelectSeed.setVisible(false);
					openFookSeedRefreshLayer((byte)1);
				}
			}
		}else if (layerFookSeedRefresh!=null&&layerFookSeedRefresh.isVisible()) {
			layerFookSeedRefresh.onClick(x, y);
		}else if(StatusUtils.isClick(battleReportNode)){
			battleReportNode.onClick(x, y);
		}else if (StatusUtils.isClick(buttonAccess)) {
			openFookAccessLayer();
		}else if (StatusUtils.isClick(buttonOneKeyPickUp)) {
		
			// Effects start from the current fookNodeList before the pickup command goes out.
			ArrayList<Byte> effectPositions = getPositions();
			playEffect(effectPositions);
			
			CommandUtils.operate110CMD((byte)0, (byte)38);
		}else if (StatusUtils.isClick(buttonReturnMyFook)) {
				titleNode.setDrawName("我的福园");
				LayerUtils.openLayerMyFookHome();
		}else if(StatusUtils.isClick(battleReportNode)){
			battleReportNode.onClick(x, y);
		}
		else {
			for (int i = 0; i < clickFookNode.length; i++) {
				// Only when showFookData.roleId is 0 does an open empty plot open the seed picker
				// and a next-expandable plot ask to expand; any planted plot shows its details.
				if (StatusUtils.isClickDiamond(clickFookNode[i])) {
					setFookSelect(i);
					FookNodeData data = fookNodeList.get(i);
					if (data.growType ==0&&data.isOpen&&FookHomeLayer.showFookData.roleId ==0) {
						  openFookSelectSeedLayer();
						  return;
					}
					if (data.isNextOpen&&FookHomeLayer.showFookData.roleId ==0) {
						     setClikeType(TYPE_KUOJIAN);
						     // clikeType is set before the dialog opens, so onClickType reads a
						     // confirm as an expansion; i+1 shows the plot number counted from 1.
						     StatusUtils.openCustomConfirm(this, "是否花费<r"+FookHomeLayer.showFookData.free+"/>元宝扩建第"+(i+1)+"块土地?");

						return;
					}
					if (data.growType>0) {
						openFookSelect(i);
						return;
					}
					
				}
			}
			
		}
	}

	@Override
	public void onClickType(int clickType) {
		// Only clickType 1, the confirm, acts. Expansion checks the level first and then gold
		// against the price in free; too little gold switches clikeType, so the next confirm opens
		// the charge layer.
		if (clickType == 1) {
			if (getClikeType() == TYPE_KUOJIAN) {
				if (Database.me.level<showFookData.levelNeed) {
					StatusUtils.showTipsType("需"+showFookData.levelNeed+"级后可扩建");
				}else {
					if (Database.me.gold<showFookData.free) {
						StatusUtils.openCustomConfirm(this, "元宝不足,是否充值?");
						setClikeType(TYPE_CHONGZHI);
					}else{
						CommandUtils.operate110CMD((byte)0x02, (byte)40);
					}
				}
				
			}else if (getClikeType() == TYPE_CHONGZHI) {
				LayerUtils.openLayerCommonCharge();
			}
			
		}
	}

	/**
	 * Highlights only node id; an id outside 0 to 8 clears every highlight.
	 */
	public void setFookSelect(int id){
		selectId = id;
		for (int i = 0; i < fookNodes.length; i++) {
			if (i == id) {
				fookNodes[i].setSelect(true);
			}else {
				fookNodes[i].setSelect(false);
			}
		}
	}
	
	/**
	 * Adds each mature plot (growType 3) three times, giving three effects per plot; for example,
	 * mature plots 2 and 5 give [2,2,2,5,5,5].
	 */
	public ArrayList<Byte> getPositions(){
		
		ArrayList<Byte> positions = new ArrayList<Byte>();
		
		for (int i = 0; i < fookNodeList.size(); i++) {
			if (fookNodeList.get(i).growType == 3) {
				for (int j = 0; j < 3; j++) {
					positions.add((byte) i);
				}	
			}
		}
		
		return positions;
	}
	
	public void playEffect(ArrayList<Byte> positions){
		// A null or empty list starts no effects.
		if (positions == null||positions.size()==0) {
			return;
		}
		for (int i = 0; i < positions.size(); i++) {
			addPositionEffect(positions.get(i));
		}
	}
	
	public void addPositionEffect(byte position){
		if (position<0||position>=20) {
			return;
		}
		// The start point is the center of the plot's hit sprite; oriPoint is overwritten on each
		// call.
		oriPoint.x = (int)(clickFookNode[position].getX()+clickFookNode[position].getWidth()/2);
		oriPoint.y = (int)(clickFookNode[position].getY()+clickFookNode[position].getHeight()/2);
		addEffect(oriPoint.x, oriPoint.y);
	}
	
	public void addEffect(int x,int y){
		synchronized (effectSyn) {
			TrainMagicLayer.DisplayEffect effect = new TrainMagicLayer.DisplayEffect();
			effect.oriPoint.x = x;
			effect.oriPoint.y = y;
			effect.needDraw = true;
			effect.drawFrame = 0;
			// From s = a*t*t/2, the effect reaches destPoint exactly at frame allDisplayFrame. For
			// example, x = 400, destPoint.x = 132 and 10 frames give a = -5.36, and 400 -
			// 5.36*100/2 = 132.
			effect.accelerationx = (destPoint.x-x)*2.0F/(allDisplayFrame*allDisplayFrame);
			effect.accelerationy = (destPoint.y-y)*2.0F/(allDisplayFrame*allDisplayFrame);
			effects.add(effect);
		}
	}
	
	/**
	 * Resets session state, but leaves fookNodeList, fookBattleList, leftPickupTime, free and
	 * maxRobTimes as they are.
	 */
	public static void cleanInfo(){
	 	init = false;	
		seedTime = 0;
		leafTime = 0;
		growTime = 0;
		selectId = -1;
		FookHomeLayer.showFookData.currRobTimes = 0;
		FookHomeLayer.showFookData.levelNeed =0;
		FookHomeLayer.showFookData.seedShengWangType = 0;
		FookHomeLayer.showFookData.seedTongQiangType = 0;
		showFookData.roleId = 0;
		showFookData.owner = "";
		ControlBoolean.isSeeOtherFookHome = false;
	}
	@Override
	public void createUI(LGraphics g) {
		// Children are drawn first, then the shared two-image frame advances, then effects are
		// drawn on top.
		super.createUI(g);
		KkTwoImageNode.displayNextFrame();
		synchronized (effectSyn) {
			TrainMagicLayer.DisplayEffect effect;
			int locationx = 0;
			int locationy = 0;
			// Walks backward, so remove(i) does not skip the next effect.
			for (int i = effects.size()-1; i >=0; i--) {
				effect = effects.get(i);
				if (effect != null&&effect.needDraw) {
					locationx = (int)(effect.oriPoint.x+effect.accelerationx*effect.drawFrame*effect.drawFrame/2);
					locationy = (int)(effect.oriPoint.y+effect.accelerationy*effect.drawFrame*effect.drawFrame/2);
					// On its last frame an effect is drawn at destPoint and marked done; the next
					// pass removes it.
					if (effect.drawFrame>=allDisplayFrame) {
						locationx = destPoint.x;
						locationy = destPoint.y;
						effect.needDraw = false;
					}
					effect.drawFrame++;
					ActionDrawer.drawAction(g, getAction, locationx, locationy, false, false, false);
				}else {
					effects.remove(i);
				}
			}
		
			if (effects.size() > 0) {
				ActionDrawer.nextFrame(getAction);
			}
		}
	}
	
	
	 @Override
	public void dispose() {
		// Releases pack images by index: 0 for the return button, ectype 54 for the title, map
		// tiles 0 to 9, then 10, 11 and 14.
		super.dispose();
		
		ImagesPacksack.getInstance().setImage(0);
		ImagesPacksack.getInstance().setEctypeImage(54);
		for (int i = 0; i < imgsFook.length; i++) {
			ImagesPacksack.getInstance().setFookMapImage(i);
		}
		
		ImagesPacksack.getInstance().setFookMapImage(10);
		ImagesPacksack.getInstance().setFookMapImage(11);
		ImagesPacksack.getInstance().setFookMapImage(14);
		
		if(imgReturn!=null){
			imgReturn.dispose();
			imgReturn= null;
		}
	}


	/**
	 * True when the tap falls on the battle-report panel.
	 */
	public boolean onClickGoods() {
		if (StatusUtils.isClick(battleReportNode)) {
			return true;
		}
		return false;
	}


	/**
	 * startTime is in milliseconds and growTime in seconds already grown, as getShowLabel combines
	 * them.
	 */
	public static class FookNodeData{
		//节点位置标志
		public int id ;
		public boolean isOpen;
		public boolean isCanRob;
		public boolean isNextOpen;
		/**
		 *未种植(0) 幼苗期(1) 叶子期(2) 成熟期(3)
		 */
		public byte growType ;
		public long growTime ;
		/**
		 *普通(0)  精良(1) 传说(2) 神话(3)
		 */
		public byte qualityType ;
		/**
		 *铜钱许愿树(0) 声望许愿树(1)
		 */
		public byte treeType ;
		 
		public long startTime ;
		
		
	}
	
	/**
	 * roleId 0 means the player's own garden in onClick, and above 0 enables picking; free is the
	 * expansion price compared with Database.me.gold.
	 */
	public static class FookData{
		public String owner;
		public short free;
		public int roleId;
		public byte seedTongQiangType;
		public byte seedShengWangType;
		public byte currRobTimes;
		public byte maxRobTimes;
		public byte levelNeed;
	}
	/**
	 * Inner popup that reads the outer statics to show one plot's tree, stage and quality, plus
	 * either a countdown or a pick button.
	 */
	public class FookSelectLayer extends LLayer{

		private KkTipsLabel drawLabel;
		private KkButton buttonPickUp;	
		public KkTextTimeNode lefttimeLable;
		public int index;
		
		public FookSelectLayer() {
			super(292, 150);
			init();
		}
		public FookSelectLayer(int w, int h) {
			super(w, h);
			init();
		}
		public void init(){
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			add(bg);
			
			buttonPickUp = new KkButton(1, "摘取", 2, 1, true);
			add(buttonPickUp);
			// Placed 1.5 button widths in from the right edge and 10 px above the bottom.
			buttonPickUp.setLocation(getWidth()-buttonPickUp.getWidth()*1.5, getHeight()-buttonPickUp.getHeight()-10);
			buttonPickUp.setVisible(false);
			
			drawLabel = new KkTipsLabel( getWidth()-40, 60);
			add(drawLabel);
			drawLabel.setLocation(20, 0);
			
			lefttimeLable = new KkTextTimeNode(getWidth()-40, 32, null);
			add(lefttimeLable);
			lefttimeLable.setLocation(16, 90);
			lefttimeLable.setFont(LFont.getFont(20));
			lefttimeLable.preLabel.setLabel("离进入成熟期剩余:");
			lefttimeLable.preLabel.setColor(LColor.red);
			lefttimeLable.afterLabel.setColor(LColor.red);
		    // Starts from whatever growTime holds; getShowLabel resets it each time a plot is
		    // shown.
		    lefttimeLable.setNextTime(System.currentTimeMillis()+growTime*1000);
		    lefttimeLable.setAutoDismiss(true);
		    // On dismiss the listener zeros growTime, and for a leaf-stage plot (growType 2) it
		    // also hides the label.
		    lefttimeLable.setListenerVisible(new VisibleListener() {
				
				@Override
				public void setVisible(boolean isvisible) {
					growTime = 0;
					if (fookNodeList.get(index).growType == 1) {
						
						growTime = 0;
					}else if(fookNodeList.get(index).growType == 2){
						
						lefttimeLable.setVisible(false);
					}
					
				}
			});
		}
		
		public void onClick(int x,int y){
			if (StatusUtils.isClick(buttonPickUp)) {
				setVisible(false);
				// Packs owner and plot into one number: role 123, plot 4 gives 1234; plot indices
				// 0 to 8 fit in one digit.
				int id = showFookData.roleId*10+index;
				CommandUtils.operate120CMD((byte)0, 26, id);
				ControlBoolean.isSeeOtherFookHome = true;
				
			} 
		}
		public void setFookSelect(int index){
			this.index = index;
			drawLabel.setLabel(getShowLabel(index));
			setVisible(true);
		}
		
		/**
		 * Remaining = stage duration - (seconds grown at startTime + seconds since then). For
		 * example, seedTime 600, growTime 100, started 50 s ago leaves 450 s. This also writes the
		 * outer static growTime.
		 */
		public String getShowLabel(int index){
			FookNodeData data = fookNodeList.get(index);
			if (data.growType == 1) {
				growTime = seedTime-(data.growTime+(System.currentTimeMillis()-data.startTime)/1000);
			}else if(data.growType == 2){
				growTime = leafTime-(data.growTime+(System.currentTimeMillis()-data.startTime)/1000);
			}
			StringBuffer sb = new StringBuffer();
			sb.append(getTreeStr(data.treeType));
			// growType-1 names the current stage; for example growType 1 shows the seedling stage,
			// and the countdown names stage 1, the leaf stage.
			sb.append(getGrowStr((byte) (data.growType-1))+")\n");
			sb.append("品质:");
			sb.append(getQualityStr(data.qualityType)+"\n");
			if(data.growType<3){
				lefttimeLable.preLabel.setLabel("离进入"+getGrowStr(data.growType)+"剩余：");
				
						lefttimeLable.setNextTime(System.currentTimeMillis()+growTime*1000);
				
			    buttonPickUp.setVisible(false);
			    lefttimeLable.setVisible(true);
			    
			}else{
				// A mature plot shows the pick button only when viewing another role's garden
				// (roleId > 0).
				if (showFookData.roleId>0) {
					buttonPickUp.setVisible(true);
				}
			   
			    lefttimeLable.setVisible(false);
			}
			return sb.toString();
		}
		
		public String getTreeStr(byte type){
		   // Any treeType other than 0 is shown as the reputation tree.
		   if (type==0) {
			return "铜钱许愿树(";
		}else {
			return "声望许愿树(";
		}
		}
		
		public String getGrowStr(byte type){
			
		return 	  	  FOOK_GROWSTR[type];
		}
		
		public String getQualityStr(byte type){
			
		return 	FOOK_QUALITYS[type];
		}
		

		}
	
}
