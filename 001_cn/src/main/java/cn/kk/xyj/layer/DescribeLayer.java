/*
 * A popup layer that shows one item's details and the actions allowed on it. The item is read from
 * the static goodsProperty. init builds every widget once. changeType(type) records the type,
 * copies the item's values into the widgets through setProperty, hides all optional widgets with
 * setUnVisible, and then stacks the widgets for that type by advancing offsetY. After that it
 * resizes the layer and its background and centres it vertically on the screen. onClick sends each
 * button press to a CommandUtils command, updates the partner's equipment and the bag data, and
 * usually hides the layer. Confirm dialogs answer through onClickType, and hiding also disposes
 * the describe layers held by the pack and inlay layers.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDemandNode;
import cn.kk.game.core.graphics.component.KkExtraNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkGoodsStoneNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 *物品描述界面也可用于显示当前自身佣兵的装备
 */
public class DescribeLayer extends KkLayer{

	/**
	 * Gift reward text, shown only by the type 5 layout.
	 */
	public KkTipsLabel rewardsDetail;
	private KkButton buttonComple;
	private KkButton buttonUse;
	
	/**
	 * All action buttons are created in init on one row; changeType decides which are visible and
	 * where they sit.
	 */
	private KkButton buttonProduce;
	private KkButton buttonResolve;
	private KkButton buttonAllResolve;
	private KkButton buttonEquipment;
	private KkButton buttonSale;
	private KkButton buttonDisplay;
	private LButton buttonGoodsName;
	private KkImageTwoText labelRequireLv;
	private KkImageTwoText labelRequirePf;
	private KkImageTwoText labelGoodsSale;
	private KkLabel labelGoodsDescribe;
	private KkLabel labelToMake;
	/**
	 * Panel for goodsProperty.detailPolished, in yellow; the type 2 layout shows it only when that
	 * text is non-null.
	 */
	public KkExtraNode nodeXilian;
	/**
	 * Panel for goodsProperty.detailGem, in green, shown under the same rule as nodeXilian.
	 */
	public KkExtraNode nodeXiangqian;
	/**
	 * Materials panel; the type 4 layout shows it only when goodsProperty.demandDatas is non-null.
	 */
	public KkDemandNode nodeDemand;
	private KkTwoImageNode goodsImgNode;
	public KkLabel tipsShow;
	/**
	 * Running y cursor for layout; every changeType case resets it from the bottom of
	 * buttonDisplay before stacking widgets.
	 */
	public double offsetY;
	/**
	 * Set by changeVisibleByType; a value of 1 keeps the equipment button hidden in the type 2
	 * layout.
	 */
	public int showType;
	/**
	 * Vertical step between text rows; half of it is used as the bottom padding under the last
	 * button.
	 */
	public int gapDetail=30;
	public KkButton buttonClose;
	/**
	 * Layout type last passed to changeType; changeStoneType sets it to 6 without running
	 * changeType.
	 */
	public byte type=0;
	/**
	 * Separator image; init replaces its bitmap with a tiled copy as wide as the layer.
	 */
	public LImage gapLine=ImagesPacksack.getInstance().getImage(22);
	/**
	 * Three separator sprites that all draw gapLine and are placed per layout.
	 */
	public KkSprite[] gapSp=new KkSprite[3];
	private XYJScreen xyjScreen;
	/**
	 * The item being described, shared by every instance because it is static; setProperty and
	 * changeStoneType lock it while they read it, and a null value makes them blank the widgets
	 * instead.
	 */
	public static GoodsPropertyNode goodsProperty=new GoodsPropertyNode();
	/**
	 * True when the item is the one the selected partner is wearing; it turns the equip button
	 * into unequip and hides the sell button.
	 */
	public boolean isFromEquipment=false;
	
	
	
	
	public DescribeLayer(int w, int h,XYJScreen xyjScreen)
	{
		super(w,h);
		// Must be assigned before init, because init ends in changeType, which centres the layer
		// using xyjScreen's height.
		this.xyjScreen=xyjScreen;
		init();
	};

	/**
	 * Background sized to the full layer in init; each layout case then sets its height to match
	 * the content.
	 */
	private KkBackground bgImg;
	public DescribeLayer(XYJScreen xyjScreen,int w, int h)
	{
		super(w, h);
		this.xyjScreen=xyjScreen;

		init();
	};

	/**
	 * Sets the level text and turns it white when Database.me.level reaches useLevel, otherwise
	 * red. profession is a bitmask: bit i allows professionNames[i]. For example, 5 (binary 101)
	 * lists names 0 and 2, each followed by a space, and 0 shows "不限".
	 */
	public void setEquipProperties()
	{
		labelRequireLv.afterLabel.setLabel(goodsProperty.useLevel+"级");
		if(Database.me.level >= goodsProperty.useLevel)
		{
			labelRequireLv.afterLabel.setColor(LColor.white);
		}else
		{
			labelRequireLv.afterLabel.setColor(LColor.red);
		}
		if(goodsProperty.profession != 0)
		{
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<Database.professionNames.length;i++)
			{
				if((1<<i&goodsProperty.profession)!=0)
					sb.append(Database.professionNames[i]).append(" ");
			}
			labelRequirePf.afterLabel.setLabel(sb.toString());
		}else
		{
			labelRequirePf.afterLabel.setLabel("不限");
		}
	}
	
	/**
	 * Creates and adds every widget in draw order and gives each a provisional position;
	 * changeType later repositions and shows only what the current type needs.
	 */
	private void init()
	{
		elastic=false;
		// Tiles the separator horizontally so one image spans the full layer width.
		gapLine.setBitmap(LBitmap.tileBitmap(getWidth(), gapLine.getHeight() , gapLine.getBitmap()));
		bgImg=new KkBackground(getWidth(), getHeight(),1);
		add(bgImg);
		goodsImgNode=new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
		add(goodsImgNode);
		goodsImgNode.setLocation(20, 20);
		
		//物品名称按钮
		buttonGoodsName=new LButton(ImagesPacksack.getInstance().getImage(18), "", 95,15);
		buttonGoodsName.setFont(LFont.getFont(24));
		buttonGoodsName.setFontColor(LColor.white);
		buttonGoodsName.setDrawStroke(true);
		add(buttonGoodsName);
		//物品描述
		labelGoodsDescribe=new KkLabel(180, 68);
		add(labelGoodsDescribe);
		labelGoodsDescribe.autoCenter=true;
		labelGoodsDescribe.drawStroke=true;
		labelGoodsDescribe.setLabel("");
		labelGoodsDescribe.setFont(LFont.getFont(18));
		labelGoodsDescribe.setLocation(90, 35);
		buttonDisplay=new KkButton(0, "展示", 2,1,0,0,true);
		buttonDisplay.setDrawStroke(true);
		buttonDisplay.setLocation(18, 83);
		// A negative top offset of one tenth of the button height shifts the caption upward; every
		// KkButton here uses the same adjustment.
		buttonDisplay.setOffsetTop(0-buttonDisplay.getHeight()/10);
		add(buttonDisplay);
		// The content below the header starts at the bottom edge of the display button.
		offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();
		// All three separators start hidden; the lines after this show them only for this
		// provisional stacking.
		for(int i=0;i<gapSp.length;i++)
		{
			gapSp[i]=new KkSprite(gapLine);
			add(gapSp[i]);
			gapSp[i].setVisible(false);
		}
		gapSp[0].setVisible(true);
		gapSp[0].setLocation(0, offsetY);
		
		offsetY+=gapSp[0].getHeight();
		
		nodeXilian=new KkExtraNode(getWidth(), 95, ImageInfoUtils.getIconImgByIndex(14));
		add(nodeXilian);
		nodeXilian.setLabel("");
		nodeXilian.setColor(LColor.yellow);
		nodeXilian.setLocation(0, offsetY);
		offsetY+=nodeXilian.getHeight();

		gapSp[1].setVisible(true);
		gapSp[1].setLocation(0, offsetY);
		offsetY+=gapSp[1].getHeight();
		
		nodeXiangqian=new KkExtraNode(getWidth(), 95, ImageInfoUtils.getIconImgByIndex(15));
		add(nodeXiangqian);
		nodeXiangqian.setLabel("");
		nodeXiangqian.setColor(LColor.green);
		nodeXiangqian.setLocation(0, offsetY);
		offsetY+=nodeXiangqian.getHeight();
		
		//合成物品需要
		nodeDemand=new KkDemandNode(getWidth(),90);
		add(nodeDemand);
		nodeXiangqian.setLocation(0, offsetY);
		offsetY+=(nodeDemand.getHeight());
		gapSp[2].setVisible(true);
		gapSp[2].setLocation(0, offsetY);
		offsetY+=gapSp[2].getHeight();
		// One extra row gap before the requirement rows.
		offsetY+=gapDetail;
		labelRequireLv=new KkImageTwoText(166,24,null);
		add(labelRequireLv);
		labelRequireLv.setLocation(20, offsetY);
		labelRequireLv.preLabel.setLabel("等级：");
		labelRequireLv.afterLabel.setLabel("");
		offsetY+=gapDetail;
		labelRequirePf=new KkImageTwoText(166,24,null);
		add(labelRequirePf);
		labelRequirePf.setLocation(20, offsetY);
		labelRequirePf.preLabel.setLabel("职业：");
		labelRequirePf.afterLabel.setLabel("");

		// The profession value is drawn in the same colour as its "职业：" caption.
		labelRequirePf.afterLabel.setColor(labelRequirePf.preLabel.getColor());
		

		labelToMake=new KkLabel(180, 68);
		add(labelToMake);
		labelToMake.setColor(LColor.green);
		labelToMake.setLabel("");
		labelToMake.setFont(LFont.getFont(20));
		labelRequirePf.setLocation(20, offsetY);
		offsetY+=gapDetail;
		labelGoodsSale=new KkImageTwoText(166,24,null);
		add(labelGoodsSale);
		labelGoodsSale.setLocation(20, offsetY);
		labelGoodsSale.preLabel.setLabel("价格：");
		labelGoodsSale.afterLabel.setLabel("");
		labelGoodsSale.afterLabel.setColor(labelRequirePf.preLabel.getColor());
		
		
		offsetY+=gapDetail;
		buttonUse=new KkButton(0, "使用", 2,1,0,0, true);
		buttonUse.setDrawStroke(true);
		buttonUse.setLocation(getWidth()/6, offsetY);
		buttonUse.setOffsetTop(0-buttonUse.getHeight()/10);
		add(buttonUse);
		buttonEquipment=new KkButton(0, "装备", 2,1,0,0, true);
		buttonEquipment.setDrawStroke(true);
		buttonEquipment.setLocation(getWidth()/6, offsetY);
		buttonEquipment.setOffsetTop(0-buttonEquipment.getHeight()/10);
		add(buttonEquipment);
		buttonEquipment.setVisible(false);
		
		
		buttonProduce=new KkButton(0, "制作", 2,1,0,0, true);
		buttonProduce.setDrawStroke(true);
		buttonProduce.setLocation(getWidth()/6, offsetY);
		buttonProduce.setOffsetTop(0-buttonProduce.getHeight()/10);
		add(buttonProduce);
		buttonProduce.setVisible(false);
		
		buttonSale=new KkButton(0, "卖出", 2,1,0,0, true);
		buttonSale.setDrawStroke(true);
		// Right-aligns the sell button at five sixths of the width, using buttonUse's width
		// because both buttons are the same kind. At width 360, use starts at 60 and sell ends at
		// 300.
		buttonSale.setLocation(getWidth()*5/6-buttonUse.getWidth(), offsetY);
		buttonSale.setOffsetTop(0-buttonUse.getHeight()/10);
		add(buttonSale);
		buttonComple=new KkButton(0, "合成", 2,1,0,0, true);
		buttonComple.setDrawStroke(true);
		buttonComple.setLocation(getWidth()*5/6-buttonComple.getWidth(), offsetY);
		buttonComple.setOffsetTop(0-buttonComple.getHeight()/10);
		add(buttonComple);
		

		buttonResolve=new KkButton(0, "分解", 2,1,0,0, true);
		buttonResolve.setDrawStroke(true);
		buttonResolve.setLocation(getWidth()/6, offsetY);
		buttonResolve.setOffsetTop(0-buttonResolve.getHeight()/10);
		add(buttonResolve);
		buttonAllResolve=new KkButton(1, "全部分解", 2,1,0,0, true);
		buttonAllResolve.setDrawStroke(true);
		buttonAllResolve.setLocation(getWidth()*5/6-buttonAllResolve.getWidth(), offsetY);
		buttonAllResolve.setOffsetTop(0-buttonAllResolve.getHeight()/10);
		add(buttonAllResolve);

		rewardsDetail=new KkTipsLabel(getWidth() - 20, 100);
		add(rewardsDetail);
		rewardsDetail.setMessageFont(LFont.getFont(18));
		rewardsDetail.setVisible(false);
		// Initial layout with type 0; it runs before tipsShow and buttonClose exist, so nothing
		// reached from changeType may use them.
		changeType(this.type);
		
		// Message label passed to StatusUtils.showTipsType when equipping fails on level or
		// profession.
		tipsShow=new KkLabel("该角色等级不够",getWidth());
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(18));
		tipsShow.autoCenter=true;
		tipsShow.drawStroke=true;
		tipsShow.setVisible(false);
		this.buttonClose=new KkButton(6, "", 2,1, true);
		add(buttonClose);
		// Close button pinned to the top-right corner.
		buttonClose.setLocation(getWidth()-buttonClose.getWidth(), 0);
	}
	
	/**
	 * Copies goodsProperty's values into the widgets without changing visibility or layout;
	 * changeType calls it before laying out.
	 */
	public void setProperty()
	{
		if(goodsProperty==null)
		{
			clearInfomation();
		}else
		{
			// Reading under the object's lock keeps the fields consistent against writers that
			// lock the same object.
			synchronized (goodsProperty) {
			labelToMake.setLabel(goodsProperty.toMake);
			int oneLineW=164;
			int oneLineH=24;
			String str=goodsProperty.goodsDescribe;
			LFont font=labelGoodsDescribe.getFont();
			int strW= font.stringWidth(str);
			// Estimates the description's line count from its pixel width. At strW 400 and 164 px
			// per line, 400/164 = 2, plus 1 gives 3 lines, so the height becomes 3*24+18 = 90.
			// Fewer than 3 lines keeps 68.
			int num=strW/oneLineW+1;
			if(num <3)
			{
				labelGoodsDescribe.setHeight(68);
			}else
			{
			int height=num*oneLineH+18;
			labelGoodsDescribe.setHeight(height);
			}
			labelGoodsDescribe.setLabel(goodsProperty.goodsDescribe);
			int price=0;
			// For stackable types with a bag slot, the price is the unit price times the stack in
			// KkGoodsNode.goodsInfo (50 per unit × 4 = 200), and an empty slot shows 0. Otherwise
			// the unit price is shown.
			if(GoodsPropertyNode.isHaveNum(goodsProperty.goodsType) && goodsProperty.goodsPosition >=0 )
			{
				if(KkGoodsNode.goodsInfo[goodsProperty.goodsPosition]==null)
				{
					price=0;
				}else
				{
					price=goodsProperty.goodsPrice * KkGoodsNode.goodsInfo[goodsProperty.goodsPosition].goodsNum;
				}
			}else
			{
				price=goodsProperty.goodsPrice;
			}
			labelGoodsSale.afterLabel.setLabel(price);
			//按钮文字合理显示
			if(goodsProperty.goodsName!=null && goodsProperty.goodsName.length()>5)
			{
				buttonGoodsName.setFont(LFont.getFont(18));
			}else
			{
				buttonGoodsName.setFont(LFont.getFont(24));
			}
			buttonGoodsName.setText(goodsProperty.goodsName);
			//按钮图标
			goodsImgNode.iconId=goodsProperty.iconId;
			//装备
			if(goodsProperty.goodsType ==2)
			{
				setEquipProperties();
				nodeXilian.setLabel(goodsProperty.detailPolished);
				nodeXiangqian.setLabel(goodsProperty.detailGem);
				}else
				{
			// Types 0 and 8 to 15 show "不限" for both requirements. Type 5 shows the gift rewards
			// and a level colour-coded as in setEquipProperties. Any other type leaves the two
			// labels as they were.
			if(goodsProperty.goodsType ==0)
			{
				labelRequirePf.afterLabel.setLabel("不限");
				labelRequireLv.afterLabel.setLabel("不限");
				}else
				{
			//礼包奖励字数较多
			if(goodsProperty.goodsType==5)
			{
				rewardsDetail.setMessage(goodsProperty.giftRewards);
				labelRequireLv.afterLabel.setLabel(goodsProperty.useLevel+"级");
					if(Database.me.level >= goodsProperty.useLevel)
					{
						labelRequireLv.afterLabel.setColor(LColor.white);
					}else
					{
						labelRequireLv.afterLabel.setColor(LColor.red);
					}
				}else
				{
				if(goodsProperty.goodsType ==8 ||goodsProperty.goodsType ==14||goodsProperty.goodsType ==15)
				{
					labelRequirePf.afterLabel.setLabel("不限");
					labelRequireLv.afterLabel.setLabel("不限");
					}else
					{
				if(goodsProperty.goodsType ==9)
				{
					labelRequirePf.afterLabel.setLabel("不限");
					labelRequireLv.afterLabel.setLabel("不限");
					}else
					{
				if(goodsProperty.goodsType ==10)
				{
					labelRequirePf.afterLabel.setLabel("不限");
					labelRequireLv.afterLabel.setLabel("不限");
					}else
					{
				if(goodsProperty.goodsType ==11)
				{
					labelRequirePf.afterLabel.setLabel("不限");
					labelRequireLv.afterLabel.setLabel("不限");
					}else
					{
				if(goodsProperty.goodsType ==12)
				{
					labelRequirePf.afterLabel.setLabel("不限");
					labelRequireLv.afterLabel.setLabel("不限");
					}else
					{
				if(goodsProperty.goodsType ==13)
				{
					labelRequirePf.afterLabel.setLabel("不限");
					labelRequireLv.afterLabel.setLabel("不限");
				}
				}}}}}}}
					}}}
	}
	
	/**
	 * Blanks every text, resets the icon to -1 and hides the extra panels, but only when
	 * goodsProperty is null; otherwise it does nothing.
	 */
	public void clearInfomation()
	{
		if(goodsProperty==null)
		{
			labelToMake.setLabel("");
			labelGoodsDescribe.setLabel("");
			labelGoodsSale.afterLabel.setLabel("");
			buttonGoodsName.setText("");
			goodsImgNode.iconId=-1;
			labelRequireLv.afterLabel.setLabel("");
			labelRequirePf.afterLabel.setLabel("");
			rewardsDetail.setMessage("");
			nodeXilian.setVisible(false);
			nodeXilian.setLabel("");
			nodeXiangqian.setVisible(false);
			nodeXiangqian.setLabel("");
			}
			
	}

	public void changeLayout(byte type)
	{
	}
	
	/**
	 * Hides every optional widget so each changeType case only has to show its own. The icon,
	 * name, description, close button and tip label are left as they are.
	 */
	public void setUnVisible()
	{
		buttonDisplay.setVisible(false);
		for(int i=0;i<gapSp.length;i++)
		{
			gapSp[i].setVisible(false);
		}
		nodeXilian.setVisible(false);
		nodeXiangqian.setVisible(false);
		labelRequireLv.setVisible(false);

		labelRequirePf.setVisible(false);

		labelGoodsSale.setVisible(false);
		buttonUse.setVisible(false);
		buttonEquipment.setVisible(false);
		buttonSale.setVisible(false);
		
		buttonProduce.setVisible(false);
		buttonAllResolve.setVisible(false);
		buttonResolve.setVisible(false);
		buttonComple.setVisible(false);
		nodeDemand.setVisible(false);
		rewardsDetail.setVisible(false);
		labelToMake.setVisible(false);
		
	}
	
	/**
	 * Stone variant of setProperty for the inlay screen. It takes the stack count from
	 * KkGoodsStoneNode.showGoodsInfo rather than the bag and sets type to 6. It only shows and
	 * places the price and sell button, without resizing the layer.
	 */
	public void changeStoneType(){
		type=6;
		if(goodsProperty==null)
		{
			clearInfomation();
		}else
		{
			synchronized (goodsProperty) {
			labelToMake.setLabel(goodsProperty.toMake);
			labelGoodsDescribe.setLabel(goodsProperty.goodsDescribe);
			int price=0;
			if(GoodsPropertyNode.isHaveNum(goodsProperty.goodsType) && goodsProperty.goodsPosition >=0 )
			{
				if(KkGoodsStoneNode.showGoodsInfo[goodsProperty.goodsPosition]==null)
				{
					price=0;
				}else
				{
					price=goodsProperty.goodsPrice * KkGoodsStoneNode.showGoodsInfo[goodsProperty.goodsPosition].goodsNum;
				}
			}else
			{
				price=goodsProperty.goodsPrice;
			}
			labelGoodsSale.afterLabel.setLabel(price);
			//按钮文字合理显示
			if(goodsProperty.goodsName!=null && goodsProperty.goodsName.length()>5)
			{
				buttonGoodsName.setFont(LFont.getFont(18));
			}else
			{
				buttonGoodsName.setFont(LFont.getFont(24));
			}
			buttonGoodsName.setText(goodsProperty.goodsName);
			//按钮图标
			goodsImgNode.iconId=goodsProperty.iconId;
			}
			buttonSale.setVisible(true);
			labelGoodsSale.setVisible(true);
			// Places the price two row gaps below the header, the same spot the type 6 case uses.
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight()+gapDetail*2;
				labelGoodsSale.setLocation(20, offsetY);
			
		}
		
	
	}
	
	public void changeType(byte type)
	{
		this.type=type;
		// Values are filled before setUnVisible so the visibility reset and layout run on current
		// data.
		setProperty();
		//先让所有动作无效,避免重复代码
		setUnVisible();
		switch (type) {
		case 0:
			//只有描述和卖出
			//不需要开头的展示按钮
			buttonDisplay.setVisible(false);
			// Type 0 shows the recipe text, the price and, when an item is present, a centred sell
			// button.
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();
			//合成路径
			labelToMake.setVisible(true);
			labelToMake.setLocation(20, offsetY);
			offsetY+=gapDetail;
			offsetY+=gapDetail;
			labelGoodsSale.setVisible(true);
			labelGoodsSale.setLocation(20, offsetY);
			
			offsetY+=gapDetail;
			
			if(goodsProperty !=null)buttonSale.setVisible(true);
			buttonSale.setLocation((getWidth() - buttonUse.getWidth() ) /2, offsetY);
			// The layer fits its content: with offsetY 200, a 40 px button and a gap of 30, the
			// height is 200+40+15 = 255.
			setHeight(((int) (offsetY + buttonSale.getHeight()+ gapDetail/2)));
			bgImg.setHeight(((int) (offsetY + buttonSale.getHeight()+ gapDetail/2)));
			break;
		case 1:
			//整体只有描述界面
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();
			// Type 1 shrinks only the background to the header; the layer's own height is left
			// unchanged.
			bgImg.setHeight((int) offsetY);
			break;
		case 2:
			//描述加装备
			//展示按钮
			buttonDisplay.setVisible(true);
				offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();
				//设置装备数据
			if(goodsProperty !=null && (goodsProperty.detailPolished !=null || goodsProperty.detailGem !=null)){
				gapSp[0].setVisible(true);
				gapSp[0].setLocation(0, offsetY);
				offsetY+=gapSp[0].getHeight();
				}
			if(goodsProperty !=null && goodsProperty.detailPolished !=null)
			{
				nodeXilian.setLocation(0, offsetY);
				nodeXilian.setVisible(true);
				offsetY+=nodeXilian.getHeight();
				
				gapSp[1].setVisible(true);
				gapSp[1].setLocation(0, offsetY);
				offsetY+=gapSp[1].getHeight();
			}
			if(goodsProperty !=null && goodsProperty.detailGem !=null)
			{
				nodeXiangqian.setLocation(0, offsetY);
				nodeXiangqian.setVisible(true);
				offsetY+=nodeXiangqian.getHeight();

				gapSp[2].setVisible(true);
				gapSp[2].setLocation(0, offsetY);
				offsetY+=gapSp[2].getHeight();
			}
			
			offsetY+=15;
			labelRequireLv.setVisible(true);
			labelRequireLv.setLocation(20, offsetY);
			offsetY+=gapDetail;
			labelRequirePf.setVisible(true);
			labelRequirePf.setLocation(20, offsetY);
			offsetY+=gapDetail;

			labelGoodsSale.setVisible(true);
			labelGoodsSale.setLocation(20, offsetY);
			offsetY+=25;
			
			buttonUse.setVisible(false);
			// From the bag, equip and sell share the row. From the partner's equipment, only the
			// unequip button shows, centred, and sell is hidden.
			if(!isFromEquipment)
			{
			if(goodsProperty==null)
			{
				buttonEquipment.setVisible(false);
				buttonSale.setVisible(false);
				}else
				{
			buttonEquipment.setVisible(true);
			buttonSale.setVisible(true);
				}
			buttonEquipment.setLocation(getWidth() / 6, offsetY);
			buttonSale.setLocation(getWidth() * 5 / 6 - buttonUse.getWidth(), offsetY);
			}else
			{
				if(goodsProperty==null)
				{
					buttonEquipment.setVisible(false);
				}else
				{
				buttonEquipment.setVisible(true);
				}
				buttonSale.setVisible(false);
				buttonEquipment.setLocation((getWidth() - buttonEquipment.getWidth()) / 2, offsetY);
			}
			if(showType ==1)buttonEquipment.setVisible(false);
			//无物品时不允许穿戴
			if(goodsProperty == null )
				buttonEquipment.setVisible(false);
				// The height comes from the equip button's position, which the branches above
				// always set, whether or not the button is visible.
				setHeight((int)(buttonEquipment.getY() + buttonEquipment.getHeight() + gapDetail/2));
				bgImg.setHeight((int)(buttonEquipment.getY() + buttonEquipment.getHeight() + gapDetail/2));
			break;
		case 3:
			//可使用和卖出
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();
			
			offsetY+=gapDetail;
			
			labelRequireLv.setVisible(true);
			labelRequireLv.setLocation(20, offsetY);
			offsetY+=gapDetail;
			
			labelGoodsSale.setVisible(true);
			labelGoodsSale.setLocation(20, offsetY);
			offsetY+=gapDetail;
			buttonUse.setVisible(true);
			buttonUse.setLocation(getWidth() / 6, offsetY);
			buttonSale.setVisible(true);
			buttonSale.setLocation(getWidth() * 5 / 6 - buttonUse.getWidth(), offsetY);
			setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
			bgImg.setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
			break;
		case 4:
			//具有所需材料和数量展示
			buttonDisplay.setVisible(true);
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();

			gapSp[0].setVisible(true);
			gapSp[0].setLocation(0, offsetY);
			offsetY+=gapSp[0].getHeight();
			
		    //所需装备显示
			if(goodsProperty !=null&&goodsProperty.demandDatas !=null)
			{
				nodeDemand.setLocation(0, offsetY);
				nodeDemand.setVisible(true);
				offsetY+=nodeDemand.getHeight();

				gapSp[1].setVisible(true);
				gapSp[1].setLocation(0, offsetY);
				offsetY+=gapSp[1].getHeight();
			}
			offsetY+=gapDetail;
			labelGoodsSale.setVisible(true);
			labelGoodsSale.setLocation(20, offsetY);
			offsetY+=gapDetail;
			buttonUse.setVisible(false);
			
			// The produce button follows the same bag-or-equipment rule as the type 2 equip
			// button.
			if(!isFromEquipment)
			{			
				if(goodsProperty==null)
				{
					buttonProduce.setVisible(false);
					buttonSale.setVisible(false);
				}else
				{
					buttonProduce.setVisible(true);
					buttonSale.setVisible(true);
				}
				buttonProduce.setLocation(getWidth() / 6, offsetY);
				buttonSale.setLocation(getWidth() * 5 / 6 - buttonUse.getWidth(), offsetY);
			}else
			{
				if(goodsProperty==null)
				{
					buttonProduce.setVisible(false);
				}else
				{
				buttonProduce.setVisible(true);
				}
				buttonSale.setVisible(false);
				buttonProduce.setLocation((getWidth() - buttonProduce.getWidth()) / 2, offsetY);
			}
			// The height is measured from the produce button, which both branches place.
			setHeight((int)(buttonProduce.getY() + buttonProduce.getHeight()+ gapDetail/2));
			bgImg.setHeight((int)(buttonProduce.getY() + buttonProduce.getHeight()+ gapDetail/2));
			break;
		case 5: //礼包只有在这一种情况时以下面的方式展示
			//具有礼包奖励展示
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();

			gapSp[0].setVisible(true);
			gapSp[0].setLocation(0, offsetY);
			rewardsDetail.setVisible(true);
			rewardsDetail.setLocation(10, offsetY);
			offsetY+=gapSp[0].getHeight();
			offsetY+=rewardsDetail.getHeight();
			gapSp[1].setVisible(true);
			gapSp[1].setLocation(0, offsetY);
			offsetY+=gapSp[1].getHeight();
			// Adds three more separator heights of blank space above the level row.
			offsetY+=gapSp[1].getHeight();
			offsetY+=gapSp[1].getHeight();
			offsetY+=gapSp[1].getHeight();
			labelRequireLv.setVisible(true);
			labelRequireLv.setLocation(20, offsetY);
			offsetY+=gapDetail;
			
			if(goodsProperty==null)
			{
				buttonUse.setVisible(false);
			}else
			{
			buttonUse.setVisible(true);
			}
			buttonUse.setLocation((getWidth() - buttonUse.getWidth()) / 2, offsetY);
			
			setHeight((int)(buttonUse.getY() + buttonUse.getHeight()+ gapDetail/2));
			bgImg.setHeight((int)(buttonUse.getY() + buttonUse.getHeight()+ gapDetail/2));
			break;
		case 6:
			
			// Recomputes the price from the stone slot's stack count, but only when the slot
			// exists and the unit price is non-zero.
			if(KkGoodsStoneNode.showGoodsInfo!=null && goodsProperty!=null && 
					KkGoodsStoneNode.showGoodsInfo[goodsProperty.goodsPosition]!=null && goodsProperty.goodsPrice!=0)
			{
			int price=goodsProperty.goodsPrice * KkGoodsStoneNode.showGoodsInfo[goodsProperty.goodsPosition].goodsNum;
			labelGoodsSale.afterLabel.setLabel(price);
			}
			buttonSale.setVisible(true);
			labelGoodsSale.setVisible(true);
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight()+gapDetail*2;
				labelGoodsSale.setLocation(20, offsetY);
			offsetY+=20;
			setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
			bgImg.setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
			break;
			// Type 8 shows use only when an item is present, while sell is always shown.
			case 8:
				//可使用和卖出
				buttonDisplay.setVisible(false);
				offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();
				//合成路径
				labelToMake.setVisible(true);
				labelToMake.setLocation(20, offsetY);
				offsetY+=gapDetail;
				offsetY+=gapDetail;
				labelGoodsSale.setVisible(true);
				labelGoodsSale.setLocation(20, offsetY);
				
				offsetY+=gapDetail;		
				if(goodsProperty==null)
				{
					buttonUse.setVisible(false);
				}else
				{
				buttonUse.setVisible(true);
				}
				buttonUse.setLocation(getWidth()/ 6, offsetY);
				setHeight((int)(buttonUse.getY() + buttonUse.getHeight()+ gapDetail/2));
				bgImg.setHeight((int)(buttonUse.getY() + buttonUse.getHeight()+ gapDetail/2));
				buttonSale.setVisible(true);
				buttonSale.setLocation(getWidth() * 5 / 6 - buttonUse.getWidth(), offsetY);
				break;
			// These types share the type 8 layout, but the use button is always shown.
			case 9:
		case 10:
		case 11:
		case 14:
		case 15:
				//可使用和卖出
				buttonDisplay.setVisible(false);
				offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();
				//合成路径
				labelToMake.setVisible(true);
				labelToMake.setLocation(20, offsetY);
				offsetY+=gapDetail;
				offsetY+=gapDetail;
				labelGoodsSale.setVisible(true);
				labelGoodsSale.setLocation(20, offsetY);
				
				offsetY+=gapDetail;		
				buttonUse.setVisible(true);
				buttonUse.setLocation(getWidth()/ 6, offsetY);
			
				buttonSale.setVisible(true);
				buttonSale.setLocation(getWidth() * 5 / 6 - buttonUse.getWidth(), offsetY);
				setHeight((int)(buttonUse.getY() + buttonUse.getHeight()+ gapDetail/2));
				bgImg.setHeight((int)(buttonUse.getY() + buttonUse.getHeight()+ gapDetail/2));
				break;
			// Type 12 offers only resolve and resolve-all, placed at one eighth and seven eighths
			// of the width.
			case 12:
				//只可选择分解
				offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();				
				offsetY+=gapDetail;
				offsetY+=gapDetail;
				offsetY+=gapDetail;
				
				buttonResolve.setVisible(true);
				buttonResolve.setLocation(getWidth()/8, offsetY);
				buttonAllResolve.setVisible(true);
				buttonAllResolve.setLocation(getWidth()*7/8-buttonAllResolve.getWidth(), offsetY);
				
				
				// buttonSale's height stands in for the row height because all the row buttons are
				// the same kind.
				setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
				bgImg.setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
				break;
			// Type 13 offers use and compose.
			case 13:
			//可使用和合成
			offsetY=buttonDisplay.getY()+buttonDisplay.getHeight();				
			offsetY+=gapDetail;
			offsetY+=gapDetail;
			offsetY+=gapDetail;
			buttonUse.setVisible(true);
			buttonUse.setLocation(getWidth()/6, offsetY);
			buttonComple.setVisible(true);
			buttonComple.setLocation(getWidth()*5/6-buttonUse.getWidth(), offsetY);
			
			setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
			bgImg.setHeight((int)(offsetY + buttonSale.getHeight()+ gapDetail/2));
			break;
		default:
			break;
		}
		// Centres vertically: a 400 px layer on an 800 px screen goes to y = 200.
		setLocation(getX(), (xyjScreen.getHeight() - getHeight()) / 2);
	}
	
	/**
	 * showType 1 hides every action button. Call it after changeType, because every layout except
	 * type 2 shows its buttons again regardless of showType.
	 */
	public void changeVisibleByType(int type)
	{
		showType=type;
		switch (type) {
		case 1:
			//禁止所有操作
			buttonEquipment.setVisible(false);
			buttonUse.setVisible(false);
			buttonProduce.setVisible(false);
			buttonSale.setVisible(false);
			buttonAllResolve.setVisible(false);
			buttonResolve.setVisible(false);
			buttonComple.setVisible(false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Call it before changeType(2) or changeType(4); those layouts read isFromEquipment when
	 * choosing buttons.
	 */
	public void setFromEquipment(boolean isEquipment)
	{
		if(isEquipment)
		{
			buttonEquipment.setText("卸下");
			isFromEquipment=true;
		}else
		{
			buttonEquipment.setText("装备");
			isFromEquipment=false;
		}
	}
	
	/**
	 * Tests the buttons one at a time through xyjScreen.onClick, and only the first one that
	 * matches is handled.
	 */
	public void onClick(int x, int y) {
		if(xyjScreen.onClick(buttonClose,false))
		{
			setVisible(false);
			return;
		}
		if(xyjScreen.onClick(buttonEquipment,false))
		//卸下
		{
			// Unequip: needs a free bag cell, clears the partner's slot to icon 0, an empty name
			// and level 1, then moves the old item into the bag and tells the server.
			if(this.isFromEquipment == true)
			{
				//背包已满验证
				if(KkGoodsNode.leftPacksackNum()<=0)
				{
					StatusUtils.showTipsType("<r背包已满/>");
					return;
				}
				int goodsId=goodsProperty.goodsId;
				// The returned short is treated as the icon that was in the slot and is passed on
				// to addIdToGoodNode.
				short oriId = GetByCondition.changeIconId(Database.selectPartner, goodsProperty.position, (short)0,0);
				GetByCondition.changeName(Database.selectPartner, goodsProperty.position, "");
				GetByCondition.changeEnLevel(Database.selectPartner, goodsProperty.position, (short)1);
				xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
				GetByCondition.addIdToGoodNode(oriId,goodsId,goodsProperty.position);
				//请求服务器卸下
				CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)1,(byte)0);
			}
			//装备
			else
			{
				//等级不足，装备失败
				if(goodsProperty.useLevel > Database.selectPartner.level)
				{
				  StatusUtils.showTipsType(tipsShow,3,this);
					return;
				}
				//职业不符
				if(goodsProperty.profession != 0)
				{
					// The partner's profession p must have bit p set in the mask; profession 2,
					// for example, needs bit value 4.
					if((goodsProperty.profession & 1<<Database.selectPartner.profession)==0)
					{
						StatusUtils.showTipsType(tipsShow,4,this);
						return;
					}
					
				}
				//请求佣兵修改服务器
				CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)0,(byte)0);
				//换装成功后将装备脱下的放入背包
				int goodsId=GetByCondition.getGoodsId(Database.selectPartner,goodsProperty.position);
				short oriId=GetByCondition.changeIconId(Database.selectPartner, goodsProperty.position, goodsProperty.iconId,goodsProperty.goodsId);
				GetByCondition.changeName(Database.selectPartner, goodsProperty.position, goodsProperty.goodsName);
				GetByCondition.changeEnLevel(Database.selectPartner, goodsProperty.position, goodsProperty.enLevel);
				
				xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
				// Swap into the bag cell: if the slot was empty (0), the cell is cleared.
				// Otherwise the cell takes the removed item's icon, id and position.
				if(oriId==0){
					KkGoodsNode.goodsInfo[goodsProperty.goodsPosition]=null;
					}else
					{
				KkGoodsNode.goodsInfo[goodsProperty.goodsPosition].iconId=oriId;
				KkGoodsNode.goodsInfo[goodsProperty.goodsPosition].goodsId=goodsId;
				KkGoodsNode.goodsInfo[goodsProperty.goodsPosition].position=goodsProperty.position;
					}
				// -1 clears the bag's current selection.
				xyjScreen.layerPacksack.goods.touchGoods=-1;
				
			}
			//无论是否操作成功都关闭描述窗口
			setVisible(false);
		}
			//资源提供
			else if(xyjScreen.onClick(buttonProduce,false))
			{
				// Resets the combine layer and records which item the asynchronous request 60 is
				// for.
				CombineLayer.initLayer();
				CombineLayer.lastRequestId=goodsProperty.goodsId;
				Game.asynReq(60, new Object[]{new Integer(goodsProperty.goodsId)});
				setVisible(false);
				return;
				}
				else if(xyjScreen.onClick(buttonSale,false))
				{
					//卖出后需要描述窗口消失
					setVisible(false);
					if(xyjScreen.layerPacksack != null)
					{
						CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)3,(byte)0);
						xyjScreen.layerPacksack.goods.touchGoods=-1;
					}else if(xyjScreen.layerInlay != null)//镶嵌描述界面卖出
					{
						CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)KkGoodsStoneNode.showGoodsInfo[goodsProperty.goodsPosition].goodsPosition,(byte)3,(byte)0);
						KkGoodsStoneNode.showGoodsInfo[goodsProperty.goodsPosition]=null;
						xyjScreen.layerInlay.goods.touchGoods=-1;
					}
				}//展示物品
				else if(xyjScreen.onClick(buttonDisplay))
				{
					StatusUtils.showGoodsToOtherConfirm(goodsProperty.goodsId);
				//使用物品
				}else if(xyjScreen.onClick(buttonUse))
				{
					//判断物品是否能够使用
					if(goodsProperty!=null )
					{
					if(Database.me.level<goodsProperty.useLevel)
					{
						StatusUtils.showTipsType("等级不足!");
						
						return;
					}
					// Type 3 asks for confirmation first; onClickType is still -1, so the answer
					// sends the plain use command.
					if(goodsProperty.goodsType==3)
					{
						StatusUtils.openCustomConfirm(this);
						String str="是否为当前角色服用"+goodsProperty.goodsName+"?";
						xyjScreen.layerCustomConfirm.setMessage(str);
						xyjScreen.layerCustomConfirm.setVisible(true);
					}
					else
					{
						// The type 8 item with id 512 is rejected here, and the message points to
						// another bag.
						if(goodsProperty.goodsType==8 && goodsProperty.goodsId==512)
						{
							StatusUtils.showTipsType("请到道术背包使用此道具");
							return;
						}
						CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)0,(byte)0);
						afterOperate();
					}
					}
				}
				else if(xyjScreen.onClick(buttonComple))
				{
					// Type 13 sets onClickType to 1 so the confirm answer sends the compose
					// command. The highest tier gets an empty tip and a "cannot compose" message
					// instead.
					if(goodsProperty.goodsType==13)
					{
						onClickType=1;
						String tip=getTipByName(goodsProperty.goodsName);
						if("".equals(tip))
						{
							StatusUtils.openCustomTips("该灵魂袋无法合成!");
						}else
						{
							StatusUtils.openCustomConfirm(this,tip);
						}
					}else
					{
						CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)4,(byte)1);
						afterOperate();
					}
				}
				else if(xyjScreen.onClick(buttonResolve))
				{
					CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)10,(byte)1);
					afterOperate();
				}else if(xyjScreen.onClick(buttonAllResolve))
				{
					//分解该格全部物品
					int num=Math.max(1, KkGoodsNode.goodsInfo[goodsProperty.goodsPosition].goodsNum);
					CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)10,(byte)num);
					afterOperate();
				}
	}
	/**
	 * 1 marks a pending compose confirmation and -1 means none; onClickType(int) resets it after
	 * every answer.
	 */
	private byte onClickType=-1;
	/**
	 * Order defines the upgrade chain: each entry composes into the next one.
	 */
	static String[] names=new String[]{"绿色灵魂袋","蓝色灵魂袋","紫色灵魂袋","金色灵魂袋"};
	/**
	 * "蓝色灵魂袋" gives "是否将三个蓝色灵魂袋合成一个紫色灵魂袋", while any name starting with "金色" gives an empty
	 * string.
	 */
	public static String getTipByName(String name)
	{
		if(name.startsWith("金色"))
			return "";
		else return "是否将三个"+name+"合成一个"+getNextName(name);
	}
	
	public static String getNextName(String name)
	{
		// An unknown name gives -1+1 = 0, and the last entry gives 4, which is out of range; both
		// fall back to names[0].
		int id=getIdByName(name)+1;
		return id>=0&&id<names.length?names[id]:names[0];
	}
	/**
	 * Linear search for an exact match; returns -1 when the name is absent.
	 */
	public static int getIdByName(String name)
	{
		int i=0;
		for(;i<names.length;i++)
		{
			if(names[i].equals(name))
				return i;
		}
		return -1;
	}
	
	/**
	 * Hides the layer and clears the bag selection; it expects xyjScreen.layerPacksack to be set.
	 */
	public void afterOperate()
	{
		setVisible(false);
		xyjScreen.layerPacksack.goods.touchGoods=-1;
	}
	
	/**
	 * Hiding also hides every action button, so none shows until the next changeType. It resets
	 * the pack's selection and removes and disposes the describe layers held by the inlay and pack
	 * layers, clearing their references.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible == false)
		{
			buttonUse.setVisible(visible);
			buttonEquipment.setVisible(visible);
			buttonSale.setVisible(visible);
			buttonProduce.setVisible(visible);
			buttonComple.setVisible(visible);
			buttonResolve.setVisible(visible);
			buttonAllResolve.setVisible(visible);
        	if(xyjScreen.layerInlay!=null && xyjScreen.layerInlay.layerDescribe!=null)
        	{
	        	xyjScreen.layerInlay.remove(xyjScreen.layerInlay.layerDescribe);
	        	xyjScreen.layerInlay.layerDescribe.dispose();
	        	xyjScreen.layerInlay.layerDescribe=null;
	        	System.gc();
        	}
        	if(xyjScreen.layerPacksack!=null)
        	{
        		xyjScreen.layerPacksack.resetSelect();
        	}
        	if(xyjScreen.layerPacksack!=null && xyjScreen.layerPacksack.layerDescribe!=null)
        	{
        		xyjScreen.layerPacksack.remove(xyjScreen.layerPacksack.layerDescribe);
        		xyjScreen.layerPacksack.layerDescribe.dispose();
        		xyjScreen.layerPacksack.layerDescribe=null;
        		System.gc();
        	}
        	
		}
	}
	
	/**
	 * Confirm callback that acts only on type 1: it sends compose when onClickType is 1 and the
	 * plain use command otherwise. It then hides the layer and always clears onClickType.
	 */
	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		if(type==1)
		{
			if(onClickType==1)
			{
				CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)4,(byte)1);
				afterOperate();
			}else
			{
				CommandUtils.operate23CMD((byte)2, Database.selectPartner.partnerId, goodsProperty.goodsId,(short)goodsProperty.goodsPosition,(byte)0,(byte)0);
			}
			
			setVisible(false);
		}
		onClickType=-1;
	}
	
	/**
	 * After the base dispose, calls ImagesPacksack.setImage with 18, the same index init used for
	 * the name button's image.
	 */
	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(18);
	}
}
