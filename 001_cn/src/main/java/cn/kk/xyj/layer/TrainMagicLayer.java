/*
 * Builds a full-screen layer with five NPC nodes, their names and costs, four batch buttons, a
 * call button and a grid of 20 item slots. The static fields trainGetMagic, shenXianId and
 * bagLeftSize are set elsewhere; localChangeTrainInfo or the static changeTrainInfo copies them
 * into the slots and marks the selected NPC. Clicks become Game.synReq requests. Some slot clicks
 * also queue an icon that flies to the packsack button: the queue sits in effects under effectSyn
 * and advances once per createUI. Hiding the layer removes it from the screen and clears
 * screen.layerTrainMagic, so each opening builds a new instance.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkNpcNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;

import java.util.ArrayList;

public class TrainMagicLayer extends KkLayer {
	/**
	 * heroName, costDetail and npcIds are parallel arrays indexed by NPC position 0–4; init builds
	 * exactly five nodes and labels from them, so all three must keep length five.
	 */
	public static String[] heroName = { "茅山道士", "唐僧", "太白金星",   "\u83e9\u63d0\u8001\u8893","太上老君"};
	public static String[] costDetail = { "花费：8000", "花费：10000","花费：20000", "花费：30000","花费：60000"};
	public static short[]  npcIds     = { 25, 19, 21, 16, 24};
	/**
	 * Shared across instances; only the first 20 entries are ever shown, one per slot.
	 */
	public static ArrayList<TrainMagicData> trainGetMagic=new ArrayList<TrainMagicData>();
	/**
	 * Index of the selected NPC; -1 means unset, and while it is -1 showing the layer or clicking
	 * an NPC sends request 65 with -1.
	 */
	public static byte shenXianId=-1;
	/**
	 * Slot clicks on items other than ids 1 and 22 animate only while this is above zero.
	 */
	public static byte bagLeftSize=0;
	/** 移动动画总帧数 */
	public static int allDisplayFrame=10;
	/**
	 * One shared action is drawn for every flying icon and advanced once per frame, so all icons
	 * animate in step.
	 */
	public static RoleAction getAction=new RoleAction((short)99, (short)14, (short)0, (byte)0); 	
	public boolean isOpen=true;

	private KkButton buttonClose;
	private KkImageButton buttonTrainMagic;
	private KkNpcNode[]    roleNodes;
	
	private KkButton oneKeyTrainMagic;
	private KkButton oneKeyPickup;
	private KkButton oneKeySale;
	public KkButton magicPacksack;
	private KkButton buttonCall;
	private StringDraw buttonCallFee;
	public KkTwoImageNode[] magicDetails;
	
	public KkImageTextNode yuanbaoNode;  //金钱元宝
	public KkImageTextNode tongbiNode;
	//动画效果
	Thread myThread=null;
	public Point oriPoint=new Point();
	public Point destPoint=new Point();
	/**
	 * Lock shared by addEffect and createUI, since effects are added from click and callback paths
	 * and read while drawing.
	 */
	public Object effectSyn=new Object();
	public ArrayList<DisplayEffect> effects=new ArrayList<DisplayEffect>();
	
	public TrainMagicLayer(int w, int h, XYJScreen xyjScreen) {
		super(w,h);
		this.xyjScreen=xyjScreen;
		init();
	}
	private XYJScreen xyjScreen;
	private void init() {
		// The background is shared through LayerData: created once at this layer's size, then
		// re-added to each new instance.
		if(LayerData.fullLayerBg==null){
			LayerData.fullLayerBg=new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		}else{
			add(LayerData.fullLayerBg);
		}
		
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0,true);
		add(buttonClose);
		
		buttonTrainMagic=new KkImageButton(ImagesPacksack.getInstance().getImage(58), ImageInfoUtils.getIconImgByIndex(3), ImageInfoUtils.getCharSelectImgByIndex(10));//修习
		buttonTrainMagic.setLocation(3, 5);
		add(buttonTrainMagic);
		buttonTrainMagic.setSelect(true);
		buttonTrainMagic.setGuideNone();
		
		roleNodes   = new KkNpcNode[5];
		// NPC i sits at x = 50 + 142i, so node 4 is at 618; names go below at y 225 and costs at y
		// 255.
		int gap = 142;
		int i;
		for ( i = 0; i < roleNodes.length; i++) {
			Npc npc=new Npc();
			npc.ra.actionFileId=npcIds[i];
			roleNodes[i] = new KkNpcNode(npc);
			add(roleNodes[i]);
			roleNodes[i].setLocation(i * gap + 50, 60);
		}
		
		//角色姓名
		KkLabel[] heroNames=new KkLabel[5];
		for ( i = 0; i < heroNames.length; i++) {
			heroNames[i] = new KkLabel(heroName[i], 100, 25);
			add(heroNames[i]);
			heroNames[i].setFont(LFont.getFont(18));
			heroNames[i].setLocation(i * gap + 50, 225);
		}
		
		//角色花费
		KkLabel[] costDetails=new KkLabel[5];
		for ( i = 0; i < costDetails.length; i++) {
			costDetails[i] = new KkLabel(costDetail[i], 100, 25);
			add(costDetails[i]);
			costDetails[i].setFont(LFont.getFont(18));
			costDetails[i].setLocation(i * gap + 50, 255);
		}
		
		//角色之间的箭头
		KkSprite[] arrowRights=new KkSprite[4];
		for ( i = 0; i < arrowRights.length; i++) {
			arrowRights[i] = new KkSprite(ImagesPacksack.getInstance().getImage(30));
			add(arrowRights[i]);
			// Arrow i sits at 160 + 142i, between node i (50 + 142i) and node i+1 (192 + 142i).
			arrowRights[i].setLocation(i * gap + 160, 113);
		}
		
		oneKeyTrainMagic = new KkButton(1, "一键问道",2,1, 250, 290,true);
		oneKeyTrainMagic.setFont(LFont.getFont(20));
		oneKeyTrainMagic.setDrawStroke(true);
		oneKeyTrainMagic.setOffsetTop(-oneKeyTrainMagic.getHeight() / 10);
		add(oneKeyTrainMagic);
		
		oneKeyPickup = new KkButton(1, "一键拾取",2,1, 386, 290,true);
		oneKeyPickup.setFont(LFont.getFont(20));
		oneKeyPickup.setDrawStroke(true);
		oneKeyPickup.setOffsetTop(-oneKeyPickup.getHeight() / 10);
		add(oneKeyPickup);
		
		oneKeySale = new KkButton(1, "一键卖出",2,1, 522, 290,true);
		oneKeySale.setFont(LFont.getFont(20));
		oneKeySale.setDrawStroke(true);
		oneKeySale.setOffsetTop(-oneKeySale.getHeight() / 10);
		add(oneKeySale);

		magicPacksack = new KkButton(1, "道术背包",2,1, 658, 290,true);
		magicPacksack.setFont(LFont.getFont(20));
		magicPacksack.setDrawStroke(true);
		magicPacksack.setOffsetTop(-magicPacksack.getHeight() / 10);
		add(magicPacksack);
		
		// Centre of the packsack button, the fixed target of every flying icon; it is read after
		// the button is placed.
		destPoint.x=(int)(magicPacksack.getX()+magicPacksack.getWidth()/2);
		destPoint.y=(int)(magicPacksack.getY()+magicPacksack.getHeight()/2);
		//道术
		magicDetails=new KkTwoImageNode[20];
		int gapX=75;
		int gapY=73;
		int xIndex,yIndex;
		// Ten slots per row: slot i goes to column i%10, row i/10, so slot 13 lands at x = 3*75+27
		// = 252, y = 73+330 = 403.
		for (i = 0; i < magicDetails.length; i++) {
			if(i>=10){
				magicDetails[i] = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
			}else{
				magicDetails[i] = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
			}
			magicDetails[i].setImgfore(null);
			xIndex=i%10;
			yIndex=i/10;
			add(magicDetails[i]);
			magicDetails[i].setLocation(xIndex * gapX + 27, yIndex * gapY + 330);
		}
		//召唤
		buttonCall = new KkButton(0, "召唤",2,1, 500, 185,true);
		add(buttonCall);
		buttonCall.setFontColor(LColor.buttonColor);
		buttonCall.setDrawStroke(true);
		buttonCall.setOffsetTop(-buttonCall.getHeight() / 10);
		yuanbaoNode=new KkImageTextNode(100, 22, Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setColor(new LColor(244, 241, 0));
		yuanbaoNode.setLocation(123, 19);
		yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		tongbiNode=new KkImageTextNode(100, 22, Images.getInstance().getForeImage(1));
		add(tongbiNode);
		
		tongbiNode.setLocation(123 + 100, 19);
		tongbiNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));
		
		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 10);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(24));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		// Must come after buttonCall exists, because showing the layer calls localChangeTrainInfo,
		// which changes its visibility.
		setVisible(true);
		buttonCallFee=new StringDraw("召唤菩提老祖需100元宝，是否继续？");
	}
	/**
	 * Showing refreshes the slots from the static data. Hiding sets isOpen to false, and if the
	 * screen still holds a layer reference, removes that layer and nulls the reference.
	 */
	public void setVisible(boolean visible) {
		if(visible){
			if(shenXianId==-1){
				Game.synReq(65, new Object[] { (short) -1 });
			}
			localChangeTrainInfo();
		}
		super.setVisible(visible);
		if(!visible){
			isOpen=visible;
			if(xyjScreen.layerTrainMagic!=null){
				xyjScreen.removeComponent(xyjScreen.layerTrainMagic);
				xyjScreen.layerTrainMagic=null;
				System.gc();
			}
		}
	}
	public void createUI(LGraphics g) {
		super.createUI(g);
		KkTwoImageNode.displayNextFrame();
		//绘制移动动画效果
		synchronized (effectSyn){
			// Walking backwards lets remove(i) drop finished effects without skipping the next
			// one.
			for(int i=effects.size()-1;i>=0;i--){
				DisplayEffect effect=effects.get(i);
				if(effect!=null&&effect.needDraw){
					// Position = origin + a*f²/2, where addEffect picks a so the full offset is
					// reached at f = allDisplayFrame: origin x 100, target 700 gives a = 12, so
					// frame 5 draws at 100 + 12*25/2 = 250.
					int locationx= (int)(effect.oriPoint.x+effect.accelerationx*(effect.drawFrame*effect.drawFrame)/2);
					int locationy= (int)(effect.oriPoint.y+effect.accelerationy*(effect.drawFrame*effect.drawFrame)/2);
					// On the last frame the icon snaps to the target and stops drawing, so each
					// effect is drawn for frames 0 to 10 and removed on the next pass.
					if(effect.drawFrame>=allDisplayFrame){
						locationx=destPoint.x;
						locationy=destPoint.y;
						effect.needDraw=false;
					}
					effect.drawFrame++;
					ActionDrawer.drawAction(g, getAction, locationx, locationy, false, false, false);
				}else{
					effects.remove(i);
				}
			}
			if(effects.size()>0)
				ActionDrawer.nextFrame(getAction);
		}
	}
	/**
	 * While the guide layer exists, only guided actions count: at steps 2 and 3 only slot 0
	 * responds, at step 4 only the packsack button. Any other step just refreshes the guide.
	 */
	public void onClick(int x, int y) {
		if(null!=GuideData.layerGdWenDao){
			switch (GdXiuXianLayer.guideStep) {
			case 2:
			case 3:
				if (dealMagicDetailsClickById(0)) {
					GuideData.layerGdWenDao.updateLayerInfo();
				}				
				break;		
			case 4:
				if(dealMagicPacksackClick()){
					GuideData.layerGdWenDao.updateLayerInfo();
					// The guide layer moves onto the magic layer and is brought to the front
					// there.
					xyjScreen.layerMagic.add(GuideData.layerGdWenDao);
					xyjScreen.layerMagic.sendToFront(GuideData.layerGdWenDao);
				}
				break;
			default:
				GuideData.layerGdWenDao.updateLayerInfo();
				break;
			}
		}else{
			// The confirmation layer gets first claim on a click, and while it is visible all
			// other clicks are dropped.
			if(xyjScreen.onClick(xyjScreen.layerConfirm,false)){
				xyjScreen.layerConfirm.onClick(x, y);
				return;
			} else if(null!=xyjScreen.layerConfirm&&xyjScreen.layerConfirm.isVisible()){
				//确认框显示时忽略其它点击
			} else if (xyjScreen.onClick(buttonClose,false)) {
				// Slot animations are cleared before hiding, and hiding removes this layer from
				// the screen.
				KkTwoImageNode.removeAllMagicAction();
				setVisible(false);
				xyjScreen.setFullComponent(null,false);
			} else if (xyjScreen.onClick(magicPacksack,false)) {
				// The magic layer is built once and reused; this layer then hides itself and is
				// discarded.
				if (null == xyjScreen.layerMagic) {
					xyjScreen.layerMagic = new MagicLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
					xyjScreen.add(xyjScreen.layerMagic);
					xyjScreen.centerOn(xyjScreen.layerMagic);
					xyjScreen.setFullComponent(xyjScreen.layerMagic,true);
				} else {
					xyjScreen.layerMagic.setVisible(true);
					xyjScreen.setFullComponent(xyjScreen.layerMagic,true);
				}
				setVisible(false);
			} else if (xyjScreen.onClick(oneKeyTrainMagic,false)) {
				// The three batch buttons send the same request and differ only in the byte code
				// 0, 1 or 2; the confirmed call uses code 4 through onClickType.
				Game.synReq(70, new Object[] { (byte) 0 });
			} else if (xyjScreen.onClick(oneKeyPickup,false)) {
				Game.synReq(70, new Object[] { (byte) 1 });
			} else if (xyjScreen.onClick(oneKeySale,false)) {
				Game.synReq(70, new Object[] { (byte) 2 });
			} else if (xyjScreen.onClick(buttonCall,false)) {
				// The confirmation layer is created lazily and shared through the screen; it is
				// attached here once and set up again on every call with this layer as its action
				// target.
				if(null==xyjScreen.layerConfirm){
					xyjScreen.layerConfirm = new ConfirmLayer(361, 150,xyjScreen);
				}
				if(!contains(xyjScreen.layerConfirm)){
					add(xyjScreen.layerConfirm);
					centerOn(xyjScreen.layerConfirm);
				}
				xyjScreen.layerConfirm.setActionLayer(this);
				xyjScreen.layerConfirm.setType(0);
				xyjScreen.layerConfirm.setStringDraw(buttonCallFee);
				xyjScreen.layerConfirm.setVisible(true);
			} else {
				int i;
				// While shenXianId is -1, the first pass sends the request and returns, so no NPC
				// or slot click is handled until it is known. Only the selected NPC's node answers
				// a click.
				for ( i = 0; i < roleNodes.length; i++) {
					if(shenXianId == -1){//未请求服务器
						Game.synReq(65, new Object[] { (short) -1 });
						return;
					}
					if (shenXianId==i&&xyjScreen.onClick(roleNodes[i],false)) {
						Game.synReq(65, new Object[] { (short) i }, false);
						return;
					}
				}
				TrainMagicData magicData=null;
				for (i = 0; i < magicDetails.length; i++) {
					magicData=magicDetails[i].getDataTrainMagic();
					if (null!=magicData&&xyjScreen.onClick(magicDetails[i],false)) {
						// The flight plays for id 22 always, never for id 1, and for any other id
						// only while bagLeftSize > 0; request 71 is sent in every case.
						if(magicData.id==22||(magicData.id!=1&&bagLeftSize>0))
						{
							//移动动画
							oriPoint.x=(int)(magicDetails[i].getX()+magicDetails[i].getWidth()/2);
							oriPoint.y=(int)(magicDetails[i].getY()+magicDetails[i].getHeight()/2);
							addEffect(oriPoint.x,oriPoint.y);
						}
						Game.synReq(71, new Object[] { (byte) i, magicDetails[i].getDataTrainMagic().getId()}, false);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Acceleration is 2d/N² for offset d over N frames. With a target 600 px away and N = 10, that
	 * gives 12 px per frame².
	 */
	public void addEffect(int x,int y){
		synchronized (effectSyn) {
			DisplayEffect effect=new DisplayEffect();
			effect.oriPoint.x=x;
			effect.oriPoint.y=y;
			effect.needDraw=true;
			effect.drawFrame=0;
			effect.accelerationx=2.0f*(destPoint.x-x)/(allDisplayFrame*allDisplayFrame);
			effect.accelerationy=2.0f*(destPoint.y-y)/(allDisplayFrame*allDisplayFrame);
			effects.add(effect);
		}
	}
	
	/**
	 * Per-icon flight state; drawFrame counts frames drawn and needDraw turns false after the
	 * final frame.
	 */
	public static class DisplayEffect{
		public float accelerationx=1;
		public float accelerationy=1;
		public int drawFrame=0;
		public boolean needDraw=false;
		public Point oriPoint=new Point();
	} 
	
	/**
	 * Static refresh for the layer on the shared screen; it does nothing if the screen or layer is
	 * missing. Each slot is cleared first, so a shorter list leaves the rest empty. Unlike
	 * localChangeTrainInfo, it does not change the call button.
	 */
	public static void changeTrainInfo() {
		XYJScreen screen=Database.screenXYJ;
		if(null!=screen){
			TrainMagicLayer layer = screen.layerTrainMagic;
			if(null==layer) return; 
			int i;
			for (i = 0; i < layer.magicDetails.length; i++) {
				layer.magicDetails[i].setActionFileId((short) 0);
				layer.magicDetails[i].setDataTrainMagic(null);
			}
			for (i = 0; i < trainGetMagic.size()&&i<20; i++) {
				layer.magicDetails[i].setActionFileId(trainGetMagic.get(i).icon);
				layer.magicDetails[i].setDataTrainMagic(trainGetMagic.get(i));
			}
			for (i = 0; i < layer.roleNodes.length; i++) {
				layer.roleNodes[i].setSelect(i==shenXianId);
			}
		}
	}
	
	public void localChangeTrainInfo() {
		int i;
		for (i = 0; i < magicDetails.length; i++) {
			magicDetails[i].setActionFileId((short) 0);
			magicDetails[i].setDataTrainMagic(null);
		}
		for (i = 0; i < trainGetMagic.size()&&i<20; i++) {
			magicDetails[i].setActionFileId(trainGetMagic.get(i).icon);
			magicDetails[i].setDataTrainMagic(trainGetMagic.get(i));
		}
		for (i = 0; i < roleNodes.length; i++) {
			roleNodes[i].setSelect(i==shenXianId);
		}
		// The call button shows only while shenXianId is below 3, including the unset value -1.
		buttonCall.setVisible(shenXianId>=3?false:true);
	}
	
	/**
	 * Callback from the confirmation layer: type 1 sends request 70 with code 4, and any other
	 * type is ignored.
	 */
	public void onClickType(int type) {
		switch (type){
		case 1:
			Game.synReq(70, new Object[] { (byte) 4 });//召唤一个神仙
			break;
		default:
			break;
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		roleNodes[0].dispose();
		ImagesPacksack.getInstance().setEctypeImage(24);
	}
	
	/**
	 * Returns true only if slot i holds data and was clicked; the request is sent without the
	 * trailing false argument used in onClick.
	 */
	private boolean dealMagicDetailsClickById(int i) {
		boolean result=true;
		if(i<magicDetails.length){
			if (null!=magicDetails[i].getDataTrainMagic()&&xyjScreen.onClick(magicDetails[i],false)) {
				Game.synReq(71, new Object[] { (byte) i, magicDetails[i].getDataTrainMagic().getId() });
			}else{
				result=false;
			}
		}else{
			result=false;
		}
		return result;
	}
	
	/**
	 * Returns true only when i is the selected NPC and its node was clicked; while shenXianId is
	 * unset it sends the -1 request and returns false.
	 */
	private boolean dealRoleNodesClickById(int i) {
		boolean result=false;
		if(i<roleNodes.length){
			if(shenXianId == -1){//未请求服务器
				Game.synReq(65, new Object[] { (short) -1 });
			} else if (shenXianId==i&&xyjScreen.onClick(roleNodes[i],false)) {
				Game.synReq(65, new Object[] { (short) i });
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Returns false when the packsack button was not hit; otherwise it opens the magic layer the
	 * same way onClick does.
	 */
	private boolean dealMagicPacksackClick() {
		boolean result=true;
		if (xyjScreen.onClick(magicPacksack,false)) {
			if (null == xyjScreen.layerMagic) {
				xyjScreen.layerMagic = new MagicLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerMagic);
				xyjScreen.centerOn(xyjScreen.layerMagic);
				xyjScreen.setFullComponent(xyjScreen.layerMagic,true);
			} else {
				xyjScreen.layerMagic.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerMagic,true);
			}
			setVisible(false);
		}else{
			result=false;
		}
		return result;
	}
	
	
	/**
	 * A null or empty list does nothing; each byte is a slot position to animate from.
	 */
	public void playEffect(ArrayList<Byte> noDisplayList){
		if(noDisplayList==null  || noDisplayList.size()==0){
			return;
		}
		for(int i=0;i<noDisplayList.size();i++){
			addPositionEffect(noDisplayList.get(i));
		}
		
	}
	
	public void addPositionEffect(byte position){
		// Positions outside 0–19 are ignored, matching the 20 slots.
		if(position<0 || position >=20){
			return;
		}
		// oriPoint is reused as scratch space; addEffect copies the coordinates into a new effect,
		// so later overwrites do not move queued icons.
		oriPoint.x=(int)(magicDetails[position].getX()+magicDetails[position].getWidth()/2);
		oriPoint.y=(int)(magicDetails[position].getY()+magicDetails[position].getHeight()/2);
		addEffect(oriPoint.x,oriPoint.y);
	
	}
	
	/**
	 * Drops the cached action of each NPC id from ActionDrawer.
	 */
	public static void removeNpc(){
		for(int i=0;i<npcIds.length;i++){
			ActionDrawer.removeRoleActionId(Short.valueOf(npcIds[i]));
		}
	}
}
