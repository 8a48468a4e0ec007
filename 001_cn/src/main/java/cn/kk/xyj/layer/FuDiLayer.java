/*
 * Builds a full-screen panel for a gang battle event with two tabs: one lists the player's own
 * gang members who joined, the other lists the competing gangs. It also has a boost button, a join
 * or leave button and a countdown to the fight start. Event data lives in public static fields
 * (counts, pages, start time and the two row lists), which the nested list components read on
 * every draw. Requests go out through CommandUtils: 144 once per construction, 110 to join, boost
 * or leave, and 145 to fetch pages and refresh the lists. Confirm dialogs answer through
 * onClickType, which acts on the action stored in onClikeType.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkPageIndexNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

public class FuDiLayer extends LLayer{
	/**
	 * Values stored in onClikeType so onClickType knows which confirm dialog answered; onClick
	 * sets 1 and 2 by literal, matching these two.
	 */
	public static final byte CLIK_GUWU = 1;
	public static final byte CLIK_EXITHUODONG = 2;
	//===  幫帶返地界面
	/** 我的幫派一頁所以顯示的對象  **/
	public final static int myGangOnePageNumber = 8;
	/** 其它幫派一頁所以顯示的對象  **/
	public final static int otherGangOnePageNumber = 8;
	//=== 下次幫帶戰鬥開始剩餘時間
	public static int currentStep = -1;
	/**
	 * Absolute time in milliseconds, compared with System.currentTimeMillis in createUI and handed
	 * to the countdown node by init and changeMessage.
	 */
	public static long fightStartTime = 0;
	//=== 鼓舞攻擊力加成
	public static byte guWuNum = 0;
	//=== 報名人数
	public static byte joinNum = 0;
	/** 最大参战人数 **/
	public static byte maxJoinNum=0;
	/** 是否已報名 **/
	public static boolean isBaoMing=false;
	//=== 總參戰幫派數量
	public static short allGangNum = 0;
	
	//=== 我的幫派頁設置
	public static int myGangCurrPage = 1;
	/**
	 * Drives the page indicator and is the upper bound for the next and last page clicks in
	 * MyGangList.
	 */
	public static int myGangMaxPage = 1;
	/** 本帮参战成员列表 **/ 
	public static ArrayList<GangRoleData> fuDiGangRoleDatas = new ArrayList<GangRoleData>();
	//====== 刷新列表的倒計時幀數
	public static int myGangDrawFame = 0;
	
	//=== 其他幫派頁設置
	public static int otherGangCurrPage = 1;
	public static int otherGangMaxPage = 1;
	/** 其它帮派列表 **/ 
	public static ArrayList<GangRankData> fuDiGangList = new ArrayList<GangRankData>();
	//====== 刷新列表的倒計時幀數
	public static int otherGangDrawFrame = 0;
	
	/**
	 * 幫帶返地界面
	 */
	public FuDiLayer(int width, int height) {
		super(width, height);
		// Both counters are zeroed before init, so each tab requests fresh data on its first
		// visible draw rather than waiting out a count left by an earlier instance.
		myGangDrawFame = 0;
		otherGangDrawFrame = 0;
		init();
	}

	private KkButton buttonClose;
	private KkButton buttonGuWu;
	private KkLabel guWuShowLabel;
	private KkSelectButton buttonMyGang;
	private KkSelectButton buttonOtherGang;
	private KkButton buttonExitHuoDong;
	private KkBackground goodsBg;
	private KkLabel myGangRoleNum;
	private KkLabel fightNum;	// 总参战帮派数量
	private KkTextTimeNode fightLeftTime;	// 离战斗开始剩余时间
	private MyGangList myGangList;
	private OtherGangList otherGangList;
	
	/**
	 * Stays -1 until a button opens a confirm dialog, then holds CLIK_GUWU or CLIK_EXITHUODONG.
	 */
	private byte onClikeType = -1;
	/**
	 * While true, boosting asks for confirmation first; onClickType clears it when the boost
	 * dialog answers with -1.
	 */
	public boolean isTipsGuwu = true;

   public byte getOnClikeType() {
      return onClikeType;
   }

   public void setOnClikeType(byte onClikeType) {
      this.onClikeType = onClikeType;
   }


	private void init() {
		// The full-screen background is shared through LayerData and built only on first use;
		// either way it is added first, so every later component draws over it.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		//=== 关闭按钮
		buttonClose = new KkButton(6, "", 2,
				1, getWidth()-BTN_CLOSE_IMG.getWidth()/2, 0, true);
		add(buttonClose);
		//============== 背景内容
		KkBackground showBg = new KkBackground(561, 430, 1);
		add(showBg);
		showBg.setLocation(101, 17);
			//=== 标签按钮
		int startx=(int)(showBg.getX()+ 13);
		int starty=(int)(showBg.getY()+9);
		// The tabs sit 100 pixels apart on the same row, starting 13 pixels in from the content
		// background.
		int gapx = 100;
		buttonMyGang = new KkSelectButton(54, "我的帮派", 2,
				1);
		add(buttonMyGang);
		buttonMyGang.setLocation(startx,starty);
		buttonMyGang.setFontColor(LColor.buttonColor);
		buttonMyGang.setSelect(true);
			//=== 标签按钮
		startx += gapx;
		buttonOtherGang = new KkSelectButton(54, "其它帮派",
				2, 1);
		add(buttonOtherGang);
		buttonOtherGang.setFontColor(LColor.buttonColor);
		buttonOtherGang.setLocation(startx,starty);
		buttonOtherGang.setSelect(false);
			//=== 顯示數據面
		int i = startx+gapx;
		// goodsBg must exist before setButtonSelect runs, because the list components take their
		// size and position from it.
		goodsBg = new KkBackground(535, 328, 3);
		add(goodsBg);
		goodsBg.setLocation(showBg.getX() + 13, showBg.getY() + 42);

		// Selecting the first tab here creates MyGangList; OtherGangList is only built the first
		// time its tab is chosen.
		setButtonSelect(buttonMyGang);
			//=== 鼓舞按钮
		buttonGuWu = new KkButton(0, "鼓舞", 2, 1,
		      205, 418, true);
      buttonGuWu.setLocation(showBg.getX() + 11, showBg.getY() + 371);
      add(buttonGuWu);
      buttonGuWu.setFontColor(LColor.buttonColor);
      buttonGuWu.setDrawStroke(true);
      buttonGuWu.setOffsetTop(-(buttonGuWu.getHeight() / 10));
			//=== 鼓舞攻击力加成
	   guWuShowLabel = new KkLabel(162, 26);
		guWuShowLabel.setLocation(showBg.getX() + 83, showBg.getY() + 380);
		add(guWuShowLabel);
		// Placeholder text; changeMessage at the end of init overwrites this and the other labels
		// with the static values.
		guWuShowLabel.setLabel("当前攻击力加成：30%");

		//=== 其它帮派参战总数
		fightNum = new KkLabel(162, 26);
		fightNum.setLocation(showBg.getX() + 280, showBg.getY() + 380);
		add(fightNum);
		fightNum.setLabel("总参战帮派数量：20");

		//=== 本帮参战人数
		myGangRoleNum = new KkLabel(162, 26);
		// Shares its position with fightNum; changeMessage makes only the one matching the
		// selected tab visible.
		myGangRoleNum.setLocation(showBg.getX() + 280, showBg.getY() + 380);
		add(myGangRoleNum);
		myGangRoleNum.setLabel("本帮参战人数：" + joinNum+"/"+maxJoinNum);

      //=== 参战/退出战斗按钮
		buttonExitHuoDong = new KkButton(1, "退出战斗",
				2, 1, 369, 410, true);
		buttonExitHuoDong.setLocation(showBg.getX() + 456, showBg.getY() + 371);
		buttonExitHuoDong.setFontColor(LColor.buttonColor);
      add(buttonExitHuoDong);
      //=== 剩余时间
      fightLeftTime = new KkTextTimeNode(161, 32, null);
      add(fightLeftTime);
      fightLeftTime.setLocation(showBg.getX() + 329, showBg.getY() + 15);
      fightLeftTime.setFont(LFont.getFont(16));
      fightLeftTime.preLabel.setLabel("离战斗开始剩余：");
      fightLeftTime.afterLabel.setColor(LColor.red);
      fightLeftTime.setNextTime(fightStartTime);
      // Sent with argument 0 on each construction; changeMessage right after fills the labels from
      // the static values present at that moment.
      CommandUtils.operate144CMD((byte) 0);
      changeMessage();
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		// With a registration index set, each draw opens the battle report once the start time is
		// more than five seconds in the past; with none, the layer closes itself by clearing the
		// full component.
		if(FuDiMapLayer.baoMingIndex > 0){
		   if(fightStartTime < System.currentTimeMillis() - 5000){
            //=== 打开幫帶返地的戰鬥報告 
		      LayerUtils.openLayerFuDiBattleReport();
         }
		}else{
         StatusUtils.setFullComponent(null,false);
      }
	}

	/**
	 * Labels change only when this runs; it reads every static field and needs all components
	 * built, so init calls it last.
	 */
	public void changeMessage() {
	   fightLeftTime.setNextTime(fightStartTime);
      buttonExitHuoDong.setText(isBaoMing ? "退出战斗" : "参战");
      fightNum.setLabel("总参战帮派数量：" + allGangNum);
      // Visibility follows the tab selection at the time of this call, so the two stacked labels
      // never show together.
      fightNum.setVisible(buttonOtherGang.isSelect());
      myGangRoleNum.setLabel("本帮参战人数：" + joinNum + "/" + maxJoinNum);
      myGangRoleNum.setVisible(buttonMyGang.isSelect());
      guWuShowLabel.setLabel("当前攻击力加成：" + guWuNum + "%");
	}

	/**
	 * Keeps one tab selected and shows its list; the match is by reference, so any other button
	 * deselects both and changes no list.
	 */
	private void setButtonSelect(KkSelectButton buttonSelect) {
		buttonMyGang.setSelect(buttonMyGang == buttonSelect);
		buttonOtherGang.setSelect(buttonOtherGang == buttonSelect);
		if (buttonMyGang == buttonSelect) {
			setSelectMyGang();
		}
		if (buttonOtherGang == buttonSelect) {
			setSelectOtherGang();
		}
	}

	private void setSelectMyGang() {
		if (otherGangList != null)
			otherGangList.setVisible(false);
		// Each list is created once and kept; later switches only toggle visibility, and a hidden
		// list sends no refreshes because its createUI returns early.
		if (myGangList == null) {
			myGangList = new MyGangList(goodsBg.getWidth(), goodsBg.getHeight());
			add(myGangList);
			myGangList.setLocation(goodsBg.getX(), goodsBg.getY());
		}
		myGangList.setVisible(true);
	}

	private void setSelectOtherGang() {
		if (myGangList != null)
			myGangList.setVisible(false);
		if (otherGangList == null) {
			otherGangList = new OtherGangList(goodsBg.getWidth(),
					goodsBg.getHeight());
			add(otherGangList);
			otherGangList.setLocation(goodsBg.getX(), goodsBg.getY());
		}
		otherGangList.setVisible(true);
	}

	/**
	 * Components are tested in a fixed order and only the first hit is handled; list clicks are
	 * forwarded with the raw coordinates.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			StatusUtils.setFullComponent(null, false);
		} else if (StatusUtils.isClick(buttonMyGang)) {
			setButtonSelect(buttonMyGang);
		} else if (StatusUtils.isClick(buttonOtherGang)) {
			setButtonSelect(buttonOtherGang);
		} else if (StatusUtils.isClick(myGangList)) {
			myGangList.onClick(x, y);
		} else if (StatusUtils.isClick(otherGangList)) {
			otherGangList.onClick(x, y);
		} else if (StatusUtils.isClick(buttonGuWu)) {
				 // Stored so that the confirm dialog result in onClickType triggers the boost.
				 setOnClikeType((byte)1);
			   if(isTipsGuwu){
			      StatusUtils.openCustomConfirm(this, "是否花费3元宝,进行鼓舞?", true);
			   }else{
			      // With prompting off, the boost command goes out at once with the same arguments
			      // the confirm path sends.
			      CommandUtils.operate110CMD((byte) 0, (byte) 34);
			   }
		} else if (StatusUtils.isClick(buttonExitHuoDong)) {
			// The 110 success flag is reset before any send, and the refetch of the current
			// own-gang page below runs only if the flag reads as set afterwards.
			CommandUtils.setOperateSuccessType(110, false);
			if (!isBaoMing){
				// Joining sends 110 with 33 directly; leaving first asks for confirmation and
				// sends 35 from onClickType.
				CommandUtils.operate110CMD((byte) 0, (byte) 33);
			}else{
				setOnClikeType((byte)2);
				StatusUtils.openCustomConfirm(this, "您确定要退出本次活动?鼓舞效果将不保留!");
			}
			if(CommandUtils.isOperateSuccess(110))
				CommandUtils.operate145CMD((byte) 2, myGangCurrPage, myGangOnePageNumber, 0);
		}
	}
	@Override
	public void onClickType(int clickType) {
	   super.onClickType(clickType);
	   // 确认框处理
	   if (clickType == 1) {
	     if (getOnClikeType() == CLIK_GUWU) {
         CommandUtils.setOperateSuccessType(110, false);
         CommandUtils.operate110CMD((byte) 0, (byte) 34);
       }else if(getOnClikeType() == CLIK_EXITHUODONG){
          CommandUtils.setOperateSuccessType(110, false);
          CommandUtils.operate110CMD((byte) 0, (byte) 35);
          if (CommandUtils.isOperateSuccess(110))
                CommandUtils.operate145CMD((byte) 2, myGangCurrPage, myGangOnePageNumber, 0);
       }
	  }else if(clickType == -1){
	    // A -1 answer to the boost dialog turns off later prompts and still sends the boost.
	    if(getOnClikeType()==CLIK_GUWU){
	       isTipsGuwu = false;
	       CommandUtils.operate110CMD((byte) 0, (byte) 34);
	    }
	   }
	}
	
	@Override
	public void setVisible(boolean isVisible) {
	   super.setVisible(isVisible);
	   // Hiding removes the layer from the screen and drops the reference in Database.screenXYJ,
	   // so reopening builds a new layer, which runs init again and resends 144.
	   if(!isVisible && Database.screenXYJ != null){
	      Database.screenXYJ.remove(Database.screenXYJ.layerFuDi);
	      Database.screenXYJ.layerFuDi = null;
	   }
	}
	
	/**
	 * 我的帮派的列表函数
	 */
	static class MyGangList extends LComponent {

		/**
		 * Row height in pixels; rows are laid out stepY apart below the header.
		 */
		private final static int stepY = 28;
		public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);		// 信息标题头图片
		public LImage gangListBg = ImagesPacksack.getInstance().getImage(69);		// 列表行背景图片
		public  KkLabel drawLabel;
		/**
		 * One column box per header in nameDetail; only x, y and width are read, so column 1 spans
		 * x 100 to 230 and every box starts at y 0.
		 */
		public static RectBox[] rects = new RectBox[5];
		static {
			rects[0] = new RectBox(0, 0, 100, 50);
			rects[1] = new RectBox(100, 0, 130, 50);
			rects[2] = new RectBox(230, 0, 90, 50);
			rects[3] = new RectBox(320, 0, 110, 50);
			rects[4] = new RectBox(430, 0, 110, 50);
		}
		public static String[] nameDetail = { "序号", "名字", "等级", "职务", "鼓舞加成" };
		public int page = 0;
		public LImage bedeckImg = ImagesPacksack.getInstance().getEctypeImage(54);			// 职务5的装饰图片
		public LImage nameBg = ImagesPacksack.getInstance().getImage(67);		// 名字背景图片
		private KkPageIndexNode pageIndex;
		private KkButton buttonOperate;

		public MyGangList(int width, int height) {
			super(0, 0, width, height);
			init();
		}

		private void init() {
			elastic = true;
			drawLabel = new KkLabel(130, 51);
			drawLabel.setFont(LFont.getFont(24));
			buttonOperate = new KkButton(0, "申请", 2, 1, 71,
					418, true);
			buttonOperate.setFontColor(LColor.buttonColor);
			buttonOperate.setDrawStroke(true);
			{
				pageIndex = new KkPageIndexNode(480, 29);
			}
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent cLcomponent,
				LImage[] btnImg) {
			if (!visible)
				return;
			
			//== 倒计时结束时发送145命令，刷新本帮列表
			if (Database.NEXT_FRAME) {
	         // Counts down only on frames where Database.NEXT_FRAME is set and only while visible;
	         // at zero it requests the current page with mode 2 and restarts at 100, so a refresh
	         // goes out every 101 counted frames.
	         if (myGangDrawFame <= 0) {
	            CommandUtils.operate145CMD((byte) 2, myGangCurrPage, myGangOnePageNumber, 0);
	            myGangDrawFame = 100;
	         } else {
	            myGangDrawFame--;
	         }
	      }

			int starty = 16;
				// drawLabel is shared by the header and every cell, so each use resets font,
				// color, width and height before drawing.
				drawLabel.setFont(LFont.getFont(24));
				drawLabel.setColor(LColor.buttonColor);
				drawLabel.setWidth(titleImgBg.getWidth());
				drawLabel.setHeight(titleImgBg.getHeight());
				int startWidth = 0;

				for (int i = 0; i < nameDetail.length; i++) {
					// Centers the header image in its column; a 130-wide column with a 110-wide
					// image gives an offset of 10.
					startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
					g.drawImage(titleImgBg, rects[i].x + x + startWidth, y
							+ starty);
					drawLabel.createUI(g, rects[i].x + x + startWidth, y
							+ starty, cLcomponent, btnImg, nameDetail[i]);
				}
				starty += titleImgBg.getHeight() + 2;
				// First global row index of the current page; page 2 starts at 8 and draws indices
				// 8 to 15.
				int count = (myGangCurrPage - 1) * myGangOnePageNumber;
				for (int i = 0; i < myGangOnePageNumber; i++) {
					drawGangInfo(g, x, y + starty + i * stepY, count++);
				}
				{
					pageIndex.setCurrentPage(myGangCurrPage);
					pageIndex.setMaxPage(myGangMaxPage);
					pageIndex.setLocation(x + 19, y + 297);
					pageIndex.createUI(g, x + 19, y + 297, cLcomponent, btnImg);
				}
		}

		public void drawGangInfo(LGraphics g, int x, int y, int i) {
			// Indices past the end of the list draw nothing, so a short last page leaves blank
			// rows.
			if (i >= fuDiGangRoleDatas.size())
				return;
			GangRoleData fuDiRole =fuDiGangRoleDatas.get(i);
			if (fuDiRole == null)
				return;

			// Striping follows the global index rather than the screen row; since a page holds 8
			// rows, every page starts on a striped row.
			if (i % 2 == 0) {
				// Ceiling division so the tiles cover the full width; a 535-wide list with
				// 100-wide tiles gives 534/100+1 = 6 tiles.
				int drawWidth = (getWidth() - 1) / gangListBg.getWidth() + 1;
				for (int j = 0; j < drawWidth; j++) {
					g.drawImage(gangListBg, gangListBg.getWidth() * j + x, y);
				}
			}
			
			drawLabel.setFont(LFont.getFont(16));
			drawLabel.setColor(LColor.gangNameColor);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			// Row numbers are 1-based global positions, so the first row on page 3 reads 17.
			drawLabel.setLabel(String.valueOf(i + 1));
			drawLabel.createUI(g, x + rects[0].x, y + rects[0].y, null, null);
			// Job 5 gets the ornament on both sides of the number: once unchanged at the left,
			// then transformed by ActionDrawer.dealTransfer with mode 4 and moved to the right
			// edge of the column.
			if (fuDiRole.job == 5) {
				g.drawImage(bedeckImg, x + rects[0].x + 5, y + rects[0].y
						+ (stepY - bedeckImg.getHeight()) / 2);
				Matrix matrix = new Matrix();
				matrix = ActionDrawer.dealTransfer(matrix, 4, bedeckImg
						.getBitmap());
				matrix.postTranslate(rects[0].x + x + rects[0].width - 5
						- bedeckImg.getWidth(), (stepY - bedeckImg.getHeight())
						/ 2 + y);
				g.drawImage(bedeckImg, matrix);
			}
			g.drawImage(nameBg, x + rects[1].x
					+ (rects[1].width - nameBg.getWidth()) / 2, y + rects[1].y
					+ (stepY - nameBg.getHeight()) / 2);
			
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[1].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(fuDiRole.name);
			
			drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(rects[2].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(String.valueOf(fuDiRole.level));
			drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[3].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(fuDiRole.getJobString());
			drawLabel.createUI(g, x + rects[3].x, y + rects[3].y, null, null);
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[4].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(fuDiRole.guWuRate + "%");
			drawLabel.createUI(g, x + rects[4].x, y + rects[4].y, null, null);
		}

		public void onClick(int x, int y) {
			if (StatusUtils.isClick(pageIndex)) {
				// 0 首页, 1 上一页, 2 下一页, 3 尾页, 4 输入页码
				int type = pageIndex.onClick();
				switch (type) {
				case 0:
					// First and previous do nothing on page 1, and next and last do nothing at the
					// max page; requests use mode 0 with flag 0 for this list and only ask for a
					// page without changing myGangCurrPage here.
					if (myGangCurrPage == 1 || myGangCurrPage <= 1) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, 1, myGangOnePageNumber, 0);
					break;
				case 1:
					if (myGangCurrPage == 1 || myGangCurrPage <= 1) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, myGangCurrPage - 1, myGangOnePageNumber, 0);
					break;
				case 2:
					if (myGangCurrPage >= myGangMaxPage || myGangCurrPage >= myGangMaxPage) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, myGangCurrPage + 1, myGangOnePageNumber, 0);
					break;
				case 3:
					if (myGangCurrPage == myGangMaxPage || myGangCurrPage == myGangMaxPage) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, myGangMaxPage, myGangOnePageNumber, 0);
					break;
				case 4:
					// Typed page numbers are handled by FuDiLayerMyGangListClosure, which is given
					// this list.
					LInput.TextListener passwordTextListner = new FuDiLayerMyGangListClosure(this);
					SystemDefaultWidget.showAndroidTextInput(
							passwordTextListner, "请输入页码", myGangCurrPage + "",
							"请输入页码", 2);
					break;
				}

			}
		}

		@Override
		public String getUIName() {
			return null;
		}
	}

	static class OtherGangList extends LComponent {

		private final static int stepY = 28;
		public LImage titleImgBg = ImagesPacksack.getInstance().getImage(66);			// 信息标题头图片
		public LImage gangListBg = ImagesPacksack.getInstance().getImage(69);			// 列表行背景图片
		public KkLabel drawLabel;
		public static RectBox[] rects = new RectBox[5];
		static {
			rects[0] = new RectBox(0, 0, 100, 50);
			rects[1] = new RectBox(100, 0, 130, 50);
			rects[2] = new RectBox(230, 0, 90, 50);
			rects[3] = new RectBox(320, 0, 110, 50);
			rects[4] = new RectBox(430, 0, 110, 50);
		}
		public static String[] nameDetail = { "序号", "帮派名字", "等级", "参战人数", "均鼓舞值" };
		public int page = 0;
		public LImage bedeckImg = ImagesPacksack.getInstance().getEctypeImage(54);		// 装饰图片
		public LImage nameBg = ImagesPacksack.getInstance().getImage(67);			// 名字背景图片
		private KkPageIndexNode pageIndex;

		public OtherGangList(int width, int height) {
			super(0, 0, width, height);
			init();
		}

		private void init() {
			elastic = true;
			drawLabel = new KkLabel(130, 51);
			drawLabel.setFont(LFont.getFont(24));
			{
				pageIndex = new KkPageIndexNode(480, 29);
			}
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent cLcomponent,
				LImage[] btnImg) {
			if (!visible)
				return;
			
			//== 倒计时结束时发送145命令，刷新其它帮派列表
			if (Database.NEXT_FRAME) {
	         if (otherGangDrawFrame <= 0) {
	            // Same countdown as the own-gang list, using otherGangDrawFrame and a last
	            // argument of 1 for the other-gangs list.
	            CommandUtils.operate145CMD((byte) 2, otherGangCurrPage, otherGangOnePageNumber, 1);
	            otherGangDrawFrame = 100;
	         } else {
	            otherGangDrawFrame--;
	         }
	      }
			
			int starty = 16;
				drawLabel.setFont(LFont.getFont(24));
				drawLabel.setColor(LColor.buttonColor);
				drawLabel.setWidth(titleImgBg.getWidth());
				drawLabel.setHeight(titleImgBg.getHeight());
				int startWidth = 0;

				for (int i = 0; i < nameDetail.length; i++) {
					startWidth = (rects[i].width - titleImgBg.getWidth()) / 2;
					g.drawImage(titleImgBg, rects[i].x + x + startWidth, y
							+ starty);
					drawLabel.createUI(g, rects[i].x + x + startWidth, y
							+ starty, cLcomponent, btnImg, nameDetail[i]);
				}
				starty += titleImgBg.getHeight() + 2;
				// Same paging as MyGangList, with rows taken from fuDiGangList.
				int count = (otherGangCurrPage - 1) * otherGangOnePageNumber;
				for (int i = 0; i < otherGangOnePageNumber; i++) {
					drawGangInfo(g, x, y + starty + i * stepY, count++);
				}
				{
					pageIndex.setCurrentPage(otherGangCurrPage);
					pageIndex.setMaxPage(otherGangMaxPage);
					// Shifts x and y so the pager lands at x+19, y+297, the same place as in
					// MyGangList.
					x = x + 19;
					y = y +285;
					pageIndex.setLocation(x , y + 12);
					pageIndex.createUI(g, x, y + 12, cLcomponent, btnImg);
				}
		}

		public void drawGangInfo(LGraphics g, int x, int y, int i) {
			if (i >= fuDiGangList.size())
				return;
			GangRankData rankData =fuDiGangList.get(i);
			if (rankData == null)
				return;

			if (i % 2 == 0) {
				int drawWidth = (getWidth() - 1) / gangListBg.getWidth() + 1;
				for (int j = 0; j < drawWidth; j++) {
					g.drawImage(gangListBg, gangListBg.getWidth() * j + x, y);
				}
			}
			drawLabel.setFont(LFont.getFont(16));
			drawLabel.setColor(LColor.gangNameColor);
			drawLabel.setWidth(rects[0].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(String.valueOf(i + 1));
			drawLabel.createUI(g, x + rects[0].x, y + rects[0].y, null, null);
			g.drawImage(nameBg, x + rects[1].x
					+ (rects[1].width - nameBg.getWidth()) / 2, y + rects[1].y
					+ (stepY - nameBg.getHeight()) / 2);
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[1].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(rankData.name);
			drawLabel.createUI(g, x + rects[1].x, y + rects[1].y, null, null);
			drawLabel.setColor(LColor.buttonColor);
			drawLabel.setWidth(rects[2].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(String.valueOf(rankData.level));
			drawLabel.createUI(g, x + rects[2].x, y + rects[2].y, null, null);
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[3].width);
			drawLabel.setHeight(stepY);
			// The participant column shows the string from getFuDiRole as given.
			drawLabel.setLabel(rankData.getFuDiRole());
			drawLabel.createUI(g, x + rects[3].x, y + rects[3].y, null, null);
			drawLabel.setColor(LColor.white);
			drawLabel.setWidth(rects[4].width);
			drawLabel.setHeight(stepY);
			drawLabel.setLabel(rankData.averGuWu + "%");
			drawLabel.createUI(g, x + rects[4].x, y + rects[4].y, null, null);
		}

		public void onClick(int x, int y) {
			if (StatusUtils.isClick(pageIndex)) {
				// 0 首页, 1 上一页, 2 下一页, 3 尾页, 4 输入页码
				int type = pageIndex.onClick();
				switch (type) {
				case 0:
					// Same page guards as MyGangList, using the other-gang page fields and flag 1
					// in each request.
					if (otherGangCurrPage == 1 || otherGangCurrPage <= 1) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, 1, otherGangOnePageNumber, 1);
					break;
				case 1:
					if (otherGangCurrPage == 1 || otherGangCurrPage <= 1) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, otherGangCurrPage - 1, otherGangOnePageNumber, 1);
					break;
				case 2:
					if (otherGangCurrPage >= otherGangMaxPage || otherGangCurrPage >= otherGangMaxPage) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, otherGangCurrPage + 1, otherGangOnePageNumber, 1);
					break;
				case 3:
					if (otherGangCurrPage == otherGangMaxPage || otherGangCurrPage == otherGangMaxPage) {
						return;
					}
					CommandUtils.operate145CMD((byte) 0, otherGangMaxPage, otherGangOnePageNumber, 1);
					break;
				case 4:
					LInput.TextListener passwordTextListner = new FuDiLayerOtherGangListClosure(this);
					SystemDefaultWidget.showAndroidTextInput(
							passwordTextListner, "请输入页码", otherGangCurrPage + "",
							"请输入页码", 2);
					break;
				}

			} else {
				// Clicks outside the pager are mapped to a screen row inside a 252-pixel band that
				// starts 46 pixels down (nine rows of 28).
				RectBox rect = new RectBox(0, 46, getWidth(), 252);
				if (rect.contains(x, y)) {
					// Row within the page, e.g. y 102 gives (102-46)/28 = 2, the third row.
					int type = (y - 46) / stepY;
					int here = (otherGangCurrPage - 1) * otherGangOnePageNumber;
					int index = type + here;
					if (index < 0 || index >= fuDiGangRoleDatas.size()) {
						return;
					}
					GangRoleData fuDiRole = fuDiGangRoleDatas.get(index);
					if (fuDiRole == null) {
						return;
					} else if (fuDiRole.roleId == Database.me.roleId) {
						return;
					}
					Point operatePoint = new Point();
					operatePoint.x = rects[0].x + getWidth() / 2;
					operatePoint.y = (type + 1) * stepY + 46;
					operatePoint.x = (int) (operatePoint.x + getX());
					operatePoint.y = (int) (operatePoint.y + getY());
				}
			}
		}

		@Override
		public String getUIName() {
			return null;
		}
	}
}
