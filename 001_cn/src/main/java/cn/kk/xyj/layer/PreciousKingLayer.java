/*
 * Builds and drives a full-screen treasure-map gamble screen with three panels: a static list of
 * players' lucky drops, a twelve-slot grid of goods with a moving highlight, and a personal gains
 * panel with currency labels and a start/stop button. Setter methods on the layer fill the panels'
 * lists, and onClick routes each click to whichever panel was hit. A spin is started from MyGains
 * and advanced once per draw of PreciousNode through static frame counters. It ends on the slot
 * held in hitId, which must be set through setHitId for the spin to start or to finish.
 * Confirmation dialogs report back through onClickType, which acts on the clickType recorded just
 * before the dialog was opened.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.Random;

//宝图界面
public class PreciousKingLayer extends KkLayer implements PreciousKingCst
{
	public LuckNode luckNode;
	public PreciousNode preciousNode;
	public MyGains myGainsNode;
	private KkButton buttonClose;
	/**
	 * Indexed by the same 0–3 quality id that getGdsNameColorById turns into a color; setMapCur
	 * uses one id for both the text and its color.
	 */
	private static final String[] mapNames = { "两仪图", "四象图", "地黄图",
			"天玄图" };
	/**
	 * Records which action opened the pending confirmation: 0 refresh, 1 open map, 2 start search,
	 * 3 spin finished. onClickType reads it once and then resets it to -1.
	 */
	private int clickType = -1;

	public PreciousKingLayer(int w, int h)
	{
		super(w, h);
		init();
	}

	private void init()
	{
		// The background is cached in LayerData and reused by later instances instead of being
		// rebuilt.
		if (LayerData.fullLayerBg == null)
		{
			LayerData.fullLayerBg = new KkBackground(this.getWidth(), this
					.getHeight(), 2);
			this.add(LayerData.fullLayerBg);
		}
		else
		{
			this.add(LayerData.fullLayerBg);
		}
		LImage bgImage = ImagesPacksack.getInstance().getEctypeImage(73);
		KkSprite preBgL = new KkSprite(bgImage);
		this.add(preBgL);
		preBgL.setLocation(XYJScreen.screenWidth - bgImage.getWidth(),
				XYJScreen.screenHeight - bgImage.getHeight());
		// The second copy is mirrored, and its right edge is placed at x 193, at the bottom of the
		// screen.
		KkSprite preBgR = new KkSprite(bgImage);
		preBgR.setMirror(true);
		this.add(preBgR);
		preBgR.setLocation(193 - bgImage.getWidth(), XYJScreen.screenHeight
				- bgImage.getHeight());
		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		KkTitleNode title = new KkTitleNode(200, 45);
		this.add(title);
		title
				.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(69));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));
		title.setLocation((getWidth() - title.getWidth()) / 2, 2);
		// All three panels share a top y of 55; the gains panel starts at width - 185 and is 175
		// wide, leaving a 10 px right margin.
		int locy = 55;
		luckNode = new LuckNode(10, locy, 186, 410);
		this.add(luckNode);
		preciousNode = new PreciousNode(202, locy, 408, 420);
		this.add(preciousNode);
		myGainsNode = new MyGains(this.getWidth() - 185, locy, 175, 420);
		this.add(myGainsNode);
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Hiding is treated as closing. The panels are disposed, the lists are cleared, the layer
		// is removed from the screen, and Database.screenXYJ.layerPreciousKing is set to null.
		if (!visible)
		{
			luckNode.dispose();
			preciousNode.dispose();
			myGainsNode.dispose();
			resetInfo();
			Database.screenXYJ.removeComponent(Database.screenXYJ.layerPreciousKing);
			Database.screenXYJ.layerPreciousKing = null;
			Database.screenXYJ.setFullComponent(null, false);
			System.gc();
		}
	}
	
	//重置数据
	public void resetInfo(){
		// luckStrNode is static, so this also drops the blank entries added by LuckNode
		// constructors. goods, goodsNames and isOpened are emptied together so their indexes stay
		// aligned for later setGoodsInfo calls.
		if(LuckNode.luckStrNode!=null)
			LuckNode.luckStrNode.clear();
		if(preciousNode.goods!=null)
			preciousNode.goods.clear();
		if(preciousNode.goodsNames!=null)
			preciousNode.goodsNames.clear();
		if(preciousNode.isOpened!=null)
			preciousNode.isOpened.clear();
	}
	
	//清空我的获得里的显示
	public void clearmyGainsStr(){
		if(myGainsNode.myGainsStrNodes!=null)
			myGainsNode.myGainsStrNodes.clear();
	}

	public void onClick(int x, int y)
	{
		// The close button is ignored while a spin runs. resetInfo runs here and again inside
		// setVisible(false).
		if (StatusUtils.isClick(buttonClose))
		{
			if(!PreciousNode.isGaming()){
				resetInfo();
				setVisible(false);
			}
		}
		else if (StatusUtils.isClick(preciousNode))
		{
			preciousNode.onClick(x, y);
		}
		else if (StatusUtils.isClick(myGainsNode))
		{
			myGainsNode.onClick(x, y);
		}
	}

	public boolean isOnClick(int x, int y)
	{
		// Reports every point as belonging to the layer.
		return true;
	}

	/**
	 * Maps quality ids 0–3 to green, blue, violet and yellow. Any other id yields null, which
	 * callers pass straight to setColor.
	 */
	public static LColor getGdsNameColorById(int colorId)
	{
		LColor color;
		switch (colorId)
		{
		case 0:
			color = LColor.green;
			break;
		case 1:
			color = LColor.KingBlue;
			break;
		case 2:
			color = LColor.KingViolet;
			break;
		case 3:
			color = LColor.yellow;
			break;
		default:
			color = null;
			break;
		}
		return color;
	}
	
	//设置灵匙数量
	public void setLingShiCur(byte num){
		myGainsNode.tips.setLabel("需要灵匙x"+num);
	}

	public void setLingShiMax(short num)
	{
		myGainsNode.lingShi.afterLabel.setLabel(num + "");
	}

	public void setMapCur(byte index)
	{
		// Index 1 is the second, initially empty segment added in PreciousNode.init after the
		// 当前宝图: prefix. An index outside 0–3 makes mapNames throw ArrayIndexOutOfBoundsException.
		ColorText txt = preciousNode.mapCurLb.stringDraw.textList.get(1);
		txt.setText(mapNames[index] + "");
		txt.setColor(getGdsNameColorById(index));
	}

	public void setLuckStr(String playerName, String itemName, byte colorId)
	{
		// Each entry spans two lines, which is why LuckNode steps lineNum × 26 px per entry.
		StringDraw str = new StringDraw(playerName + "获得了\n", LColor.white,
				LFont.font18);
		LColor color = getGdsNameColorById(colorId);
		str.add(itemName + "!!!", color, LFont.font18);
		SpecialLabelNode node = new SpecialLabelNode(getWidth(), getHeight(),
				str);
		LuckNode.luckStrNode.add(node);
	}

	public void addGoodsName(String str, short colorId)
	{
		KkLabel lb = new KkLabel(str, 100, 30);
		lb.setColor(getGdsNameColorById(colorId));
		lb.setFont(LFont.font18);
		preciousNode.goodsNames.add(lb);
	}

	public void setGoodsInfo(String gdname, short icon, byte colorId,
			boolean valid)
	{
		// Slices are cut only if missing. Image 70 is split into four equal vertical strips, one
		// per quality id; for example, a 400 px wide image gives strips at x 0, 100, 200 and 300,
		// each 100 wide. colorId must therefore be 0–3.
		if (preciousNode.goodsBgImgs == null)
		{
			LImage imgBg = new LImage(ImagesPacksack.getInstance()
					.getEctypeImage(70));
			LBitmap goodsBgBmp = new LBitmap(imgBg);
			preciousNode.goodsBgImgs = new LImage[4];
			for (int i = 0; i < 4; i++)
			{
				preciousNode.goodsBgImgs[i] = goodsBgBmp.createBitmap(goodsBgBmp
						.getWidth()
						* i / 4, 0, goodsBgBmp.getWidth() >> 2, goodsBgBmp
						.getHeight());
			}
			ImagesPacksack.getInstance().setEctypeImage(70);
		}
		KkTwoImageNode goodsNode = new KkTwoImageNode(
				preciousNode.goodsBgImgs[colorId], null);
		goodsNode.setIconId(icon);
		goodsNode.setIsGray(!valid);
		preciousNode.goods.add(goodsNode);
		addGoodsName(gdname, colorId);
		// isOpened grows only while it is shorter than goods. An invalid good is entered as
		// already opened, so updateRandomRange and getRandomRangeSize skip it.
		if (preciousNode.isOpened.size() < preciousNode.goods.size())
		{
			preciousNode.isOpened
					.add(new Boolean(!valid));
		}
	}

	public void setMyGainsInfo(String goodName, byte colorId)
	{
		StringDraw str = new StringDraw("获得:", LColor.white, LFont.font18);
		str.add(goodName, getGdsNameColorById(colorId), LFont.font18);
		SpecialLabelNode node = new SpecialLabelNode(165, 30, str);
		// Appends to the end of the list; the LColor overload below inserts at the front instead.
		myGainsNode.myGainsStrNodes.add(node);
	}

	public void setMyGainsInfo(String goodName, LColor color)
	{
		StringDraw str = new StringDraw("获得:", LColor.white, LFont.font18);
		str.add(goodName, color, LFont.font18);
		SpecialLabelNode node = new SpecialLabelNode(165, 30, str);
		// Inserting at index 0 puts the newest gain at the top, and MyGains draws only the first
		// five entries.
		myGainsNode.myGainsStrNodes.add(0, node);
	}

	public void setYuanBaoStr()
	{
		// Reads Database.me.gold through GetByCondition.getMoneyOrGold. updateGameble calls this
		// on every PreciousNode draw, so the label follows gold changes.
		if (myGainsNode != null && myGainsNode.yuanBao != null)
			myGainsNode.yuanBao.afterLabel.setLabel(GetByCondition
					.getMoneyOrGold(Database.me.gold));
	}

	public void setHitId(byte id)
	{
		preciousNode.hitId = id;
	}

	/**
	 * A type of -1 also sets the flag that lets later refresh clicks skip the 50-yuanbao prompt.
	 * After a search or spin (clickType 2 or 3), the random range is rebuilt, and operate124CMD(0)
	 * is sent when exactly six unopened slots remain and type is 0, 1 or -1. After a refresh
	 * prompt (0), a type of 1 or -1 sends request 110 with 13.
	 */
	public void onClickType(int type)
	{
		super.onClickType(type);
		if (type == -1)
			OperateRecord.setKingRefreshNoTips(true);
		if (clickType == 2 || clickType == 3)
		{
			preciousNode.updateRandomRange();
			if (6 == preciousNode.getRandomRangeSize()
					&& (type == 0 || type == 1 || type == -1))
				CommandUtils.operate124CMD((byte) 0);
		}
		else if (clickType == 1)
		{
		}
		else if (clickType == 0)
		{
			if (type == 1 || type == -1)
			{
				Game.synReq(110, new Object[] { Byte.valueOf((byte) 13) });
			}
		}
		// Reset so that a dialog opened later without setClickType falls through every branch.
		clickType = -1;
	}

	public void setClickType(int type)
	{
		this.clickType = type;
	}

	// 幸运排行榜
	public static class LuckNode extends LComponent
	{
		KkBackground bg;
		KkTitleNode title;
		/**
		 * Static, so the list is shared by all LuckNode instances and survives a closed layer
		 * until resetInfo clears it.
		 */
		static ArrayList<SpecialLabelNode> luckStrNode = new ArrayList<SpecialLabelNode>();
		public int lineNum = 2;

		public LuckNode(int x, int y, int width, int height)
		{
			super(x, y, width, height);
			init();
		}

		private void init()
		{
			bg = new KkBackground(this.getWidth(), this.getHeight(), 3);
			bg.setLocation(0, 0);
			title = new KkTitleNode(140, 30);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance()
					.getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(40));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			StringDraw str = new StringDraw("", LColor.white, LFont.font18);
			str.add("", LColor.yellow, LFont.font18);
			str.add("");
			SpecialLabelNode node = new SpecialLabelNode(getWidth(),
					getHeight(), str);
			luckStrNode.add(node);
		}

		public void createUI(LGraphics g, int x, int y, LComponent component,
				LImage[] buttonImage)
		{
			bg.createUI(g, x, y, null, null);
			title.createUI(g, (int) (x + title.getX()), y + 10, null, null);
			int i = 0;
			// Entries are spaced 52 px apart, starting 50 px below the panel top. The counter
			// stops after the seventh entry is drawn.
			int gapy = lineNum * 26;
			for (SpecialLabelNode sp : luckStrNode)
			{
				sp.createUI(g, x + 10, y + 50, null, null);
				y += gapy;
				if (++i > 6)
					break;
			}
		}

		public String getUIName()
		{
			return null;
		}

	}

	// 我的获得
	public class MyGains extends LComponent
	{
		/**
		 * MyGains is a non-static inner class, so preciousNode and setYuanBaoStr used here resolve
		 * to the enclosing layer's members.
		 */
		KkBackground bg;
		KkTitleNode title;
		KkImageTwoText yuanBao;
		KkImageTwoText lingShi;
		KkLabel tips;
		KkButton foundBtn;
		KkButton stopBtn;
		ArrayList<SpecialLabelNode> myGainsStrNodes = new ArrayList<SpecialLabelNode>();
		/**
		 * foundBtn and stopBtn share these button images and differ only in their foreground
		 * image.
		 */
		LImage foundBgImg = ImagesPacksack.getInstance().getImage(80);
		LImage[] foundBgImgs = ImagesPacksack.getInstance().getImage(80, 2, 1);
		LImage foundImg = ImagesPacksack.getInstance().getImage(81);
		LImage stopImg = ImagesPacksack.getInstance().getImage(82);

		public MyGains(int x, int y, int width, int height)
		{
			super(x, y, width, height);
			init();
		}

		private void init()
		{
			bg = new KkBackground(170, 196, 3);
			bg.setLocation(0, 0);
			title = new KkTitleNode(130, 30);
			// Subtraction binds tighter than >>, so this centers the title: (175 - 130) >> 1 = 22.
			title.setLocation(getWidth() - title.getWidth() >> 1, 5);
			title.setDrawName("吉星高照");
			title.nameLabel.setColor(LColor.yellow);
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			StringDraw str = new StringDraw("", LColor.white, LFont.font18);
			str.add("");
			SpecialLabelNode node = new SpecialLabelNode(165, 30, str);
			myGainsStrNodes.add(node);
			yuanBao = new KkImageTwoText(124, 30, null);
			yuanBao.setBg(ImagesPacksack.getInstance().getImage(55));
			yuanBao.preLabel.setLabel("元宝:");
			yuanBao.preLabel.setColor(LColor.yellow);
			// myGainsNode is not yet assigned while this constructor runs, so this call leaves
			// afterLabel unset until a later refresh.
			setYuanBaoStr();
			yuanBao.afterLabel.setColor(LColor.yellow);
			yuanBao.setLocation(getWidth() - yuanBao.getWidth() >> 1, 220);

			lingShi = new KkImageTwoText(124, 30, null);
			lingShi.setBg(ImagesPacksack.getInstance().getImage(55));
			lingShi.preLabel.setLabel("灵匙:");
			lingShi.preLabel.setColor(LColor.yellow);
			lingShi.afterLabel.setLabel("");
			lingShi.afterLabel.setColor(LColor.yellow);
			lingShi.setLocation(getWidth() - lingShi.getWidth() >> 1, 248);

			tips = new KkLabel(100, 30);
			tips.setLabel("需要灵匙x1");
			tips.setLocation(25, 310);

			foundBtn = new KkButton(foundBgImg, foundBgImgs, "", 2, 1, 119,
					297, true);
			foundBtn.setForeImg(foundImg);
			foundBtn.setForeOffsetX(-3);
			foundBtn.setForeOffsetY(-3);
			foundBtn.setLocation(34, 282);

			stopBtn = new KkButton(foundBgImg, foundBgImgs, "", 2, 1, 119, 297,
					true);
			stopBtn.setForeImg(stopImg);
			stopBtn.setForeOffsetX(-3);
			stopBtn.setForeOffsetY(-3);
			stopBtn.setLocation(34, 282);
		}

		public void createUI(LGraphics g, int x, int y, LComponent component,
				LImage[] buttonImage)
		{
			bg.createUI(g, x, y, null, null);
			title.createUI(g, (int) (x + title.getX()), (int) (y + title.getY()),
					null, null);
			// Draws at most five gains, 24 px apart, starting 40 px below the panel top.
			if (myGainsStrNodes.size() > 0)
			{
				int yloc = y + 40;
				int i = 0;
				for (SpecialLabelNode spNode : myGainsStrNodes)
				{
					spNode.createUI(g, x + 7, yloc + i * 24, null, null);
					if (++i > 4)
						break;
				}
			}
			yuanBao.createUI(g, (int)(x+yuanBao.getX()), (int)(y+yuanBao.getY()), null, null);
			lingShi.createUI(g, (int)(x+lingShi.getX()), (int)(y+lingShi.getY()), null, null);
			tips.createUI(g, (int)(x+tips.getX()), (int)(y+tips.getY()), null, null);
			
			// Only one of the two buttons is drawn, chosen by spin state. Both use the same
			// absolute position, recomputed each frame from the panel origin.
			if(PreciousNode.isGaming()){
				stopBtn.setLocation(x + 28, y + 340);
				StatusUtils.setPressedStatus(stopBtn);
				stopBtn.createUI(g, (int) stopBtn.getX(), (int) stopBtn.getY(), stopBtn, stopBtn.getImageUI());
			}
			else{
				foundBtn.setLocation(x + 28, y + 340);
				StatusUtils.setPressedStatus(foundBtn);
				foundBtn.createUI(g, (int) foundBtn.getX(), (int) foundBtn.getY(), foundBtn, foundBtn.getImageUI());
			}
			
		}

		public String getUIName()
		{
			return null;
		}

		public void onClick(int x, int y)
		{
			// Runs under the layer's monitor. Only foundBtn is hit-tested; stopBtn sits at the
			// same spot, so a click there during a spin slows the spin instead of starting one.
			PreciousKingLayer kinglayer = Database.screenXYJ.layerPreciousKing;
			if (kinglayer != null)
			{
				synchronized (kinglayer)
				{
					if (StatusUtils.isClick(foundBtn))
					{
						if (PreciousNode.isGaming())
						{
							kinglayer.preciousNode.slowDownGamble();
						}
						else
						{
							kinglayer.setClickType(2);
							preciousNode.updateRandomRange();
							// The spin is requested only when more than six slots are unopened and
							// the bag has room. It starts only if hitId has been set by the time
							// request 125 returns; with six or fewer unopened slots,
							// operate124CMD(0) is sent instead.
							if (6 < preciousNode
									.getRandomRangeSize())
							{
								if (KkGoodsNode.leftPacksackNum() > 0)
								{
									Game.synReq(125, null, false);
									if (kinglayer.preciousNode.hitId != -1)
										preciousNode.StartGameble();
								}
								else
								{
									StatusUtils
											.showTipsType("<g包裹已满!/>");
								}
							}
							else
							{
								CommandUtils
										.operate124CMD((byte) 0);
							}
						}
					}
				}
			}
		}
	}

	// 宝图
	public static class PreciousNode extends LComponent
	{
		/**
		 * goods, goodsNames and isOpened are parallel by index; randomRange is rebuilt from
		 * isOpened each time it is needed.
		 */
		ArrayList<KkTwoImageNode> goods = new ArrayList<KkTwoImageNode>();
		ArrayList<KkLabel> goodsNames = new ArrayList<KkLabel>();
		ArrayList<Boolean> isOpened = new ArrayList<Boolean>();
		ArrayList<Integer> randomRange = new ArrayList<Integer>();
		SpecialLabelNode mapCurLb;
		KkButton refreshBtn;
		KkLabel tips;
		KkButton openMap;
		KkBackground bg;
		LImage[] goodsBgImgs;
		public byte hitId = -1;

		/**
		 * frameCurMax sets how many extra draws the highlight stays on one slot. It starts at
		 * frameMax (6) and falls by 5 per step until it drops below frameMin (-21). After that it
		 * rises by 1 per step, and the spin ends once it passes frameMax.
		 */
		static final int After_AcSpeed = 1;
		static final int Fore_AcSpeed = -5;
		static final int Mid_AcSpeed = 0;
		static final int frameMax = 6;
		static final int frameMin = -21;
		/**
		 * These spin fields are static, so every PreciousNode shares one spin. Only isGaming is
		 * read and written under synGaming.
		 */
		static int frameCur = 1;
		static int frameCurMax = 10;
		static int acSpeed = Mid_AcSpeed;
		static int randomId = -1;
		static Object synGaming = new Object();
		static boolean isGaming = false;

		public PreciousNode(int x, int y, int width, int height)
		{
			super(x, y, width, height);
			init();
		}

		private void init()
		{
			bg = new KkBackground(this.getWidth(), 360, 3);
			bg.setLocation(0, 0);
			StringDraw str = new StringDraw("当前宝图:", LColor.white, LFont.font20);
			str.add("", LColor.yellow, LFont.font20);
			mapCurLb = new SpecialLabelNode(165, 30, str);
			mapCurLb.setLocation(15, 15);
			refreshBtn = new KkButton(0, "刷新", 2, 1, 235, 10, true);
			// Same four-strip slicing as setGoodsInfo, done eagerly here so setGoodsInfo's null
			// check finds it already built for this node.
			LImage imgBg = new LImage(ImagesPacksack.getInstance().getEctypeImage(70));
			LBitmap goodsBgBmp = new LBitmap(imgBg);
			goodsBgImgs = new LImage[4];
			for(int i=0;i<4;i++){
				goodsBgImgs[i] = goodsBgBmp.createBitmap(goodsBgBmp.getWidth()*i/4,0,goodsBgBmp.getWidth()>>2,goodsBgBmp.getHeight());
			}
			ImagesPacksack.getInstance().setEctypeImage(70);
			KkTwoImageNode node = new KkTwoImageNode(goodsBgImgs[0], null);
			KkLabel lb = new KkLabel(" ", 120, goodsBgImgs[0].getHeight());
			lb.setColor(LColor.yellow);
			// A single node and label are added twelve times, so all slots share them until they
			// are replaced.
			for (int i = 0; i < 12; i++)
			{
				goods.add(node);
				goodsNames.add(lb);
			}
			tips = new KkLabel(getWidth(), 30);
			tips.setLabel("灵匙不足可用元宝继续寻宝 1灵匙=6元宝");
			tips.setFont(LFont.font16);
			tips.setLocation(10, 332);
			openMap = new KkButton(28, "开启天玄图", 2, 1, 119, 297,
					true);

		}

		/**
		 * Besides drawing, each call advances the spin by one frame through updateGameble, so
		 * animation speed follows the draw rate.
		 */
		public void createUI(LGraphics g, int x, int y, LComponent component,
				LImage[] buttonImage)
		{
			bg.createUI(g, x, y, null, null);
			g.drawImage(ImagesPacksack.getInstance()
					.getImage(55), (int) mapCurLb.getX()
					+ x, (int) (y + mapCurLb.getY() - 5));
			mapCurLb.createUI(g, x + (int) mapCurLb.getX(), (int) (y + mapCurLb
					.getY()), null, null);
			refreshBtn.setLocation(getWidth() + x - 95, y + 5);
			StatusUtils.setPressedStatus(refreshBtn);
			refreshBtn.createUI(g, (int) refreshBtn.getX(), (int) refreshBtn
					.getY(), refreshBtn, refreshBtn.getImageUI());
			int imgx = 9999;
			int imgy = 9999;
			for (int i = 0; i < goods.size(); i++)
			{
				// Four columns, 100 px apart, with 92 px per row. For example, slot 5 is column 1,
				// row 1, at offset (115, 140), with its name drawn 66 px lower and 10 px to the
				// left.
				int offx = i % 4 * 100 + 15;
				int offy = i / 4 * 92 + 48;
				goods.get(i).createUI(g, x + offx, y + offy, null, null);
				// The highlight position is captured only while spinning. Otherwise imgx and imgy
				// stay 9999, and drawGameble paints far outside the panel.
				if (isGaming && randomId == i)
				{
					imgx = x + offx;
					imgy = y + offy;
				}
				if (i < goodsNames.size())
					goodsNames.get(i).createUI(g, x + offx - 10, y + offy + 66,
							null, null);
			}
			if (randomId > -1 && randomId < goods.size())
				drawGameble(g, goods.get(randomId), imgx, imgy);
			updateGameble();
			tips.createUI(g, (int) (x + tips.getX()), (int) (y + tips.getY()),
					null, null);
			openMap.setLocation(x + 155, y + 375);
			StatusUtils.setPressedStatus(openMap);
			openMap.createUI(g, (int) openMap.getX(), (int) openMap.getY(),
					openMap, openMap.getImageUI());
		}

		public void drawGameble(LGraphics g, KkTwoImageNode good, int x, int y)
		{
			g.drawImage(good.getImgBg(), x, y);
		}

		public String getUIName()
		{
			return null;
		}

		public void setGoodsNameByIndex(String strSrc, int index, int colorId)
		{
			if (index < goodsNames.size())
			{
				KkLabel lb = new KkLabel(strSrc, 100, 100);
				lb.setColor(PreciousKingLayer.getGdsNameColorById(colorId));
				lb.setFont(LFont.font18);
				lb.autoCenter = true;
				goodsNames.set(index, lb);
			}
		}

		public void StartGameble()
		{
			// With frameCur at 1, the first step happens on the second call. The starting slot is
			// any of the twelve; later steps pick only unopened slots.
			frameCur = 1;
			frameCurMax = frameMax;
			acSpeed = Fore_AcSpeed;
			randomId = new Random().nextInt(12);
			setGaming(true);
		}

		public static boolean isGaming()
		{
			synchronized (synGaming)
			{
				return isGaming;
			}
		}

		public static void setGaming(boolean isGaming)
		{
			synchronized (synGaming)
			{
				PreciousNode.isGaming = isGaming;
			}
		}

		/**
		 * Each call lowers frameCur, and once it drops below 0 a step runs: a new slot is picked,
		 * frameCurMax moves by acSpeed, and frameCur restarts from it. Traced from StartGameble,
		 * frameCurMax goes 6, 1, -4 … -24, then climbs -23 … 7, at which point endGamble runs.
		 * While it is negative, every call steps; at 0–6, a slot holds for frameCurMax + 1 calls.
		 */
		public void updateGameble()
		{
			Database.screenXYJ.layerPreciousKing.setYuanBaoStr();
			if (isGaming() && frameCurMax <= frameMax)
			{
				if (--frameCur < 0)
				{
					updateRandomRange();
					if (acSpeed > Mid_AcSpeed)
					{
						// In the rising phase, the step taken at frameCurMax 4 and the steps after
						// it all force the highlight onto hitId.
						if (Math.abs(frameMax - frameCurMax) < 3)
							randomId = hitId;
					}
					frameCurMax += acSpeed;
					frameCur = frameCurMax;
				}
				if (frameCurMax < frameMin)
				{
					acSpeed = After_AcSpeed;
				}
				if (frameCurMax > frameMax)
				{
					endGamble();
				}
			}
		}
		
		public void updateRandomRange(){
			randomRange.clear();
			for(int i=0;i<isOpened.size();i++){
				if(!isOpened.get(i))
					randomRange.add(new Integer(i));
			}
			// With no unopened slot, randomRange is empty and nextInt(0) throws
			// IllegalArgumentException, so callers need at least one unopened slot.
			int i = new Random().nextInt(randomRange.size());
			randomId = randomRange.get(i).intValue();
		}
		
		public int getRandomRangeSize(){
			int num = 0;
			for(int i=0;i< isOpened.size();i++){
				if(!isOpened.get(i))
					num++;
			}
			return num;
		}

		public void endGamble()
		{
				// clickType 3 is set before the dialog opens, so its result goes through the
				// search branch of onClickType. The message and the gain entry both read hitId, so
				// they are built before it is cleared.
				if (hitId != -1)
				{
					setGaming(false);
					Database.screenXYJ.layerPreciousKing
							.setClickType(3);
					StatusUtils.openCustomConfirm(
							Database.screenXYJ.layerPreciousKing,
							getGainsStr());
					addHitIdGoodInfo();
					if (hitId < isOpened.size()) {
						isOpened.set(hitId, Boolean.TRUE);
					}
					setIconGray(hitId);
					hitId = -1;
				}
		}

		public void setIconGray(int index)
		{
			// Throws IndexOutOfBoundsException if index is not below goods.size().
			goods.get(index).setIsGray(true);
		}

		public void slowDownGamble()
		{
				// Shortens the spin without changing frameCur. A negative frameCurMax jumps to 0
				// with rising speed, and 0–4 jumps to 5. From 5, the next step lands on hitId, and
				// the step after that ends the spin.
				if (hitId != -1)
				{
					if (frameCurMax < Mid_AcSpeed)
					{
						frameCurMax = Mid_AcSpeed;
						acSpeed = After_AcSpeed;
					}
					else if (frameCurMax < frameMax - 1)
					{
						frameCurMax = frameMax - 1;
						acSpeed = After_AcSpeed;
					}
				}
		}

		public String getGainsStr()
		{
			// Returns null when hitId is past the names list.
			if (hitId >= goodsNames.size())
				return null;
			String cl = new String();
			LColor gdCl = goodsNames.get(hitId).getColor();
			// The tag is picked by comparing the label's color object with the four quality
			// colors. An unmatched color leaves only the name and the closing />.
			if (gdCl == LColor.green)
				cl = "获得<g";
			else if (gdCl == LColor.yellow)
				cl = "获得<y";
			else if (gdCl == LColor.KingBlue)
				cl = "获得<a";
			else if (gdCl == LColor.KingViolet)
				cl = "获得<c";
			return cl + goodsNames.get(hitId).getLabel() + "/>";
		}

		public void addHitIdGoodInfo()
		{
			String name = goodsNames.get(hitId).getLabel();
			LColor cl = goodsNames.get(hitId).getColor();
			// Uses the LColor overload, so the gain is inserted at the top of the MyGains list.
			Database.screenXYJ.layerPreciousKing.setMyGainsInfo(name, cl);
		}

		public boolean onClick(int x, int y)
		{
			// Both buttons are refused while spinning. Refresh records clickType 0 and sends
			// request 110 with 13 directly if the flag set in onClickType is on; otherwise it asks
			// first. Opening the map records clickType 1 and sends 110 with 14 without asking.
			if (StatusUtils.isClick(refreshBtn))
			{
				// 刷新宝图
				if (isGaming())
				{
					StatusUtils.showTipsType("<g请等待寻宝结束!/>");
				}
				else
				{
					Database.screenXYJ.layerPreciousKing
							.setClickType(0);
					if (OperateRecord.getKingRefreshNoTips())
					{
						Game.synReq(110, new Object[] { Byte
								.valueOf((byte) 13) });
					}
					else
					{
						StatusUtils.openCustomConfirm(
								Database.screenXYJ.layerPreciousKing,
								"是否花费50元宝进行刷新?", true);
					}
				}
			}
			else if (StatusUtils.isClick(openMap))
			{
				// 开启天玄图
				if (isGaming())
				{
					StatusUtils.showTipsType("<g请等待寻宝结束!/>");
				}
				else
				{
					Database.screenXYJ.layerPreciousKing
							.setClickType(1);
					Game.synReq(110, new Object[] { Byte
							.valueOf((byte) 14) });
				}
			}
			return false;
		}

	}
}
