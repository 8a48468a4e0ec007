/*
 * Shows the dungeon sweep panel, where the player picks a sweep count bounded by stamina
 * (getHuoLi()/5), toggles auto-sell and auto-buy, and starts or cancels a sweep. The field type
 * switches the panel between setup mode (0) and running mode (1) through setChangeType, and
 * onClick routes each tap to the matching control. Starting sends synchronous request 29 and then
 * checks Content.isEctypeOperateSuccess. Later rounds go through the static
 * requestNextWipeOutInfo, which shares the static targetEctype, isAutoSale, isAutoBuy and
 * KkLeftRingNode.indexRing with the instance. setVisible(true) resets the panel to setup and asks
 * for monster data, which changeMosterInfo then renders into the panel.
 */
package cn.kk.xyj.layer;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkEctypeWipeOutNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLeftRingNode;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EctypeWipeOutData;
import cn.kk.xyj.data.MonsterData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * 活动副本扫荡页
 * 
 */
public class EctypeWipeOutLayer extends LLayer {

	private XYJScreen xyjScreen;
	/**
	 * Static so the static methods below can read it; 0 means no dungeon is chosen, and onClick
	 * then refuses to start.
	 */
	public static int targetEctype = 0;
	
	private KkButton buttonStartWipeOut;
	private KkButton buttonClose;
	private KkButton buttonWipeOutCount;
	private KkButton buttonTimes;
	
	private KkButton reduceButton;
	private KkButton addButton;
	private KkButton maxButton;
	
	/**
	 * 自动出售副本掉落物品
	 */
	public static boolean isAutoSale = false;
	/**
	 * 自动购买活力药
	 */
	public static boolean isAutoBuy = false;
	/**
	 * 自动购买活力选择单选框
	 */
	private KkRadioSelectNode ridioAutoBuy;
	/**
	 * 自动出售选择单选框
	 */
	private KkRadioSelectNode ridioAutoSale;
	
	public EctypeWipeOutLayer(int swidth, int sheight, XYJScreen screenXYJ) {
		super(swidth, sheight);
		this.xyjScreen = screenXYJ;
		init();
		elastic =  false;
	}
	
	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 3);
		add(bg);
		
		// 扫荡提示文字
		tipsBegin = new KkLabel("扫荡小提示：\n1.请保证背包有足够的空间来拾取战利品。\n", 320, 150);
		add(tipsBegin);
		tipsBegin.setFont(LFont.getFont(20));
		tipsBegin.setLocation(25, 25);
		tipsBegin.autoCenter = true;
		// 提示文字加描边
		tipsBegin.drawStroke = true;
		tipsBegin.isLeft = true;
		
		// The x position puts the button half the close image's width left of the layer's right
		// edge.
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);
		
		KkButton wipeOutCount = new KkButton(ImagesPacksack.getInstance().getImage(56),"扫荡次数：", 360, 20);
		add(wipeOutCount);
		wipeOutCount.setFont(LFont.getFont(24));
		wipeOutCount.setFontColor(LColor.white);
		wipeOutCount.setDrawStroke(true);
		wipeOutCount.setOffsetTop(-wipeOutCount.getHeight()/10);
		
		maxButton = new KkButton(0, "最大", 2, 1, 586, 80, true);
		add(maxButton);
		maxButton.setFont(LFont.getFont(20));
		maxButton.setDrawStroke(true);
		
		ridioAutoSale = new KkRadioSelectNode(330, 30);
		add(ridioAutoSale);
		ridioAutoSale.setSelect(isAutoSale);
		ridioAutoSale.setLocation(380, 190);
		ridioAutoSale.describeLabel.setLabel("自动出售副本掉落的物品");
		
		ridioAutoBuy = new KkRadioSelectNode(330, 30);
		add(ridioAutoBuy);
		ridioAutoBuy.setSelect(isAutoBuy);
		ridioAutoBuy.describeLabel.setLabel("活力不足150时自动购买活力");
		ridioAutoBuy.setLocation(380, 220);
		
		buttonStartWipeOut = new KkButton(1, "开始扫荡", 
				2, 1, 470, 370, true);
		add(buttonStartWipeOut);
		buttonStartWipeOut.setDrawStroke(true);
		buttonStartWipeOut.setFont(LFont.getFont(18));
		
		KkBackground monsterBg = new KkBackground(320, 93, 5);
		add(monsterBg);
		monsterBg.setLocation(381, 265);
		
		monsterDetail = new KkLabel("", 320, 93);
		monsterDetail.setLocation(381, 265);
		add(monsterDetail);
		monsterDetail.autoCenter = true;
		monsterDetail.drawStroke = true;
		monsterDetail.setFont(LFont.getFont(18));
		
		LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
		KkSprite spiltLine = new KkSprite(379, 135, imgOriLine);
		add(spiltLine);
		
		KkLabel packsackDetail = new KkLabel("背包空闲", 70);
		packsackDetail.setFont(LFont.getFont(18));
		packsackDetail.drawStroke = true;
		add(packsackDetail);
		packsackDetail.setLocation(380, packsackDetail.getFont().getHeight() + 155);
		
		packsackButton = new KkButton(ImagesPacksack.getInstance().getEctypeImage(18), "", 465, 155);
		add(packsackButton);
		packsackButton.setFont(LFont.getFont(18));
		packsackButton.setDrawStroke(true);
		
		// 加减号图片从同一张图中左右各取一半
		reduceButton = new KkButton(19, "", 2, 1, 370, 71, true);
		add(reduceButton);
		// The cropped halves are cached in imgReduce and imgAdd and built only while those fields
		// are null; dispose() releases them.
		LImage imgAddReduce = ImagesPacksack.getInstance().getEctypeImage(57);
		if(imgReduce == null) {
			Bitmap bmp = Bitmap.createBitmap(imgAddReduce.getBitmap(), 0, 0, imgAddReduce.getWidth() / 2, imgAddReduce.getHeight());
			imgReduce = new LImage(bmp);
		}
		reduceButton.setForeImg(imgReduce);
		
		addButton = new KkButton(19, "", 2, 1, 505, 71, true);
		add(addButton);
		if(imgAdd == null) {
			Bitmap bmp = Bitmap.createBitmap(imgAddReduce.getBitmap(), imgAddReduce.getWidth() / 2, 0, imgAddReduce.getWidth()/ 2, imgAddReduce.getHeight());
			imgAdd = new LImage(bmp);
		}
		addButton.setForeImg(imgAdd);
		
		// The initial "6" is replaced by setWipeOutCount(0) at the end of init; onClick parses
		// this text with Integer.parseInt, so it must always stay a plain integer.
		buttonWipeOutCount = new KkButton(ImagesPacksack.getInstance().getEctypeImage(56), "6", 430, 88);
		add(buttonWipeOutCount);
		buttonWipeOutCount.setFont(LFont.getFont(22));
		buttonWipeOutCount.setDrawStroke(true);
		
		// Hidden until a sweep starts; setChangeType(0) does not hide it again, so a finished log
		// stays readable.
		wipenode = new KkEctypeWipeOutNode(340, 334, this);
		add(wipenode);
		wipenode.setLocation(0, 33);
		wipenode.setVisible(false);
		
		// 增加滚动条
		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(158, 66);
		
		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(158, 373);
		
		leftRing = new KkLeftRingNode(380, 50);
		add(leftRing);
		
		leftRing.setLocation(350, 77);
		
		// Both calls touch controls created above, so they must stay at the end of init.
		setWipeOutCount(0);
		setChangeType(0);
		
	}
	
	/**
	 * Refreshes the free bag slot count and, for type 0, sets the default sweep count: stamina/5
	 * when stamina is below 30, otherwise a fixed 6. Example: stamina 23 gives 4, stamina 80 gives
	 * 6 rather than 16. Type 1 only refreshes the bag count.
	 */
	public void setWipeOutCount(int type) {
		packsackButton.setText(KkGoodsNode.leftPacksackNum()+"");
		switch(type){
		case 0:
			if(Database.me.getHuoLi() < 30) {
				KkLeftRingNode.indexRing = Database.me.getHuoLi() / 5;
			} else {
				KkLeftRingNode.indexRing = 6;
			}
			buttonWipeOutCount.setText(KkLeftRingNode.indexRing+"");
			break;
		case 1:
			break;
		}
	}

	/**
	 * Mode 0 shows the count controls and hides the ring and arrows; mode 1 shows the ring, log
	 * and arrows and relabels the button to cancel. Mode 0 neither hides wipenode nor shows
	 * tipsBegin again.
	 */
	public void setChangeType(int type) {
		this.type = type;
		switch (type) {
		case 0:
			leftRing.setVisible(false);
			arrowUp.setVisible(false);
			arrowDown.setVisible(false);
			buttonStartWipeOut.setText("开始扫荡");
			
			maxButton.setVisible(true);
			addButton.setVisible(true);
			reduceButton.setVisible(true);
			buttonWipeOutCount.setVisible(true);
			break;
		case 1:
			leftRing.setVisible(true);
			wipenode.setVisible(true);
			arrowUp.setVisible(true);
			arrowDown.setVisible(true);
			buttonStartWipeOut.setText("取消扫荡");
			tipsBegin.setVisible(false);
			
			maxButton.setVisible(false);
			addButton.setVisible(false);
			reduceButton.setVisible(false);
			buttonWipeOutCount.setVisible(false);
			break;
		}
	}
	
	/**
	 * Runs when a sweep finishes. The arrows are shown after setChangeType(0) because that call
	 * hides them; swapping the order would leave the finished log without its scroll arrows.
	 */
	public void endWipeOut() {
		leftRing.setVisible(false);
		buttonStartWipeOut.setText("开始扫荡");
		maxButton.setVisible(true);
		addButton.setVisible(true);
		reduceButton.setVisible(true);
		buttonWipeOutCount.setVisible(true);
		
		setChangeType(0);
		arrowUp.setVisible(true);
		arrowDown.setVisible(true);
	}

	/** 副本怪物描述 */
	private KkLabel monsterDetail;

	/** 背包空闲 */
	private KkButton packsackButton;

	/** 扫荡提示 */
	private KkLabel tipsBegin;

	public KkSprite arrowUp;
	public KkSprite arrowDown;

	/** 扫荡的描述 */
	public KkEctypeWipeOutNode  wipenode;
	
	/** 扫荡时的数字减号 */
	public LImage imgReduce;
	/** 扫荡时的数字加号 */
	public LImage imgAdd;
	
	private int type;
	private KkLeftRingNode leftRing;

	/**
	 * Only the first control in the else-if chain that reports the tap reacts.
	 */
	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonStartWipeOut, false)) {
			// An even type means setup mode, so the button starts a sweep; an odd type means it
			// cancels the running one.
			if ((type + 0) % 2 == 0) {
				// 检测是否开始扫荡
				KkLeftRingNode.indexRing = Integer.parseInt(buttonWipeOutCount.getText());
				if (targetEctype == 0 || KkLeftRingNode.indexRing == 0) {
					StatusUtils.noEnoughHuoliConfirm();
					return;
				} else if (Database.me.getHuoLi() < 5) {
					StatusUtils.noEnoughHuoliConfirm();
					return;
				} else if (KkGoodsNode.leftPacksackNum() <= 0) {
					StatusUtils.packsackIsFull();
					return;
				}
				
				// The flags are raised before the synchronous request and rolled back if it does
				// not set Content.isEctypeOperateSuccess. On failure the method returns before
				// setChangeType, so the panel stays in setup mode.
				EctypeWipeOutData.aNewWipeOut = true;
				EctypeWipeOutData.isWipeOutEnd = false;
				
				Content.isEctypeOperateSuccess = false;
				Game.synReq(29, new Object[]{(short)targetEctype, isAutoSale, isAutoBuy});
				if(!Content.isEctypeOperateSuccess){
					EctypeWipeOutData.aNewWipeOut = false;
					EctypeWipeOutData.isWipeOutEnd = true;
					return;
				}
				// The first round has just been requested, so one is taken off;
				// requestNextWipeOutInfo counts off the rest one by one.
				KkLeftRingNode.indexRing -= 1;
				wipenode.startWipeOut();
			} else {
				wipenode.cancelWipeOut();
			}
			// Flips type from 0 to 1 or from 1 to 0.
			setChangeType((type + 1) % 2);
		} 
		else if (xyjScreen.onClick(addButton, false)) {
			// Plus raises the count by one but caps it at stamina/5. Example: with stamina 22 the
			// cap is 4, so tapping plus at 4 keeps 4; below 5 stamina the cap is 0.
			int count = Integer.parseInt(buttonWipeOutCount.getText());
			count ++;
			if(count > (Database.me.getHuoLi() / 5)) {
				count = Database.me.getHuoLi() / 5;
			}
			KkLeftRingNode.indexRing = count;
			buttonWipeOutCount.setText(count+"");
		}  else if (xyjScreen.onClick(reduceButton, false)) {
			// Minus never goes below 1, except that stamina below 5 forces 0, which the start
			// check then refuses.
			int count = Integer.parseInt(buttonWipeOutCount.getText());
			count --;
			count = count <= 1 ? 1 : count;
			if(Database.me.getHuoLi() < 5)
				count = 0;
			KkLeftRingNode.indexRing =  count;
			buttonWipeOutCount.setText(count+"");
		} else if (xyjScreen.onClick(maxButton, false)) {
			int count = Database.me.getHuoLi() / 5;
			KkLeftRingNode.indexRing = count;
			buttonWipeOutCount.setText(count+"");
		} else if (xyjScreen.onClick(ridioAutoSale, false)) {
			ridioAutoSale.setSelect(ridioAutoSale.isSelect() ? false : true);
			isAutoSale = ridioAutoSale.isSelect();
		} else if (xyjScreen.onClick(ridioAutoBuy, false)) {
			ridioAutoBuy.setSelect(ridioAutoBuy.isSelect() ? false : true);
			isAutoBuy = ridioAutoBuy.isSelect();
		} else if (xyjScreen.onClick(arrowUp, false)) {
			// offsetY ranges from -(maxOffsetY - height) up to 0. Up moves one fontHeight toward
			// the lower bound and clamps there. Example: maxOffsetY 500 and height 334 give a
			// floor of -166.
			if (wipenode.offsetY <= -(wipenode.maxOffsetY- wipenode.getHeight())) {
				wipenode.offsetY = -(wipenode.maxOffsetY- wipenode.getHeight());
			} else {
				wipenode.offsetY -= wipenode.fontHeight;
				wipenode.offsetY = -wipenode.offsetY < wipenode.maxOffsetY- wipenode.getHeight() ? wipenode.offsetY
						: -(wipenode.maxOffsetY- wipenode.getHeight());
			}
		} else if (xyjScreen.onClick(arrowDown, false)) {
			// Down moves one fontHeight back toward 0 and never past it.
			if (wipenode.offsetY >= 0) {
				wipenode.offsetY = 0;
			} else {
				wipenode.offsetY += wipenode.fontHeight;
				wipenode.offsetY = wipenode.offsetY < 0 ? wipenode.offsetY : 0;
			}
		} else if(xyjScreen.onClick(buttonClose, false)) {
			// Closing is refused until EctypeWipeOutData reports that the sweep has ended.
			if(!EctypeWipeOutData.isWipeOutEnd) {
				StatusUtils.showTipsType("请先停止扫荡！");
			} else {
				xyjScreen.layerEctypeWipeOut.setVisible(false);
			}
		}
	}
	
	/**
	 * Scrolls by a raw pixel step, applying the lower bound first and then the cap at 0. If the
	 * content is shorter than the node, the lower bound turns positive and the cap leaves offsetY
	 * at 0.
	 */
	public void moveStep(int step) {
		wipenode.offsetY += step;
		wipenode.offsetY = -wipenode.offsetY < wipenode.maxOffsetY- wipenode.getHeight() ? wipenode.offsetY
				: -(wipenode.maxOffsetY- wipenode.getHeight());
		wipenode.offsetY = wipenode.offsetY < 0 ? wipenode.offsetY : 0;
	}

	@Override
	public void setVisible(boolean flag) {
		// Opening always returns the panel to setup mode, clears the old monster text and, when a
		// dungeon is chosen, sends asynchronous request 52 with its id.
		if(flag) {
			leftRing.setVisible(false);
			
			wipenode.setVisible(false);
			arrowUp.setVisible(false);
			arrowDown.setVisible(false);
			buttonStartWipeOut.setText("开始扫荡");
			tipsBegin.setVisible(true);
			
			maxButton.setVisible(true);
			addButton.setVisible(true);
			reduceButton.setVisible(true);
			buttonWipeOutCount.setVisible(true);
			
			wipenode.setRole(PositionMethodLayer.getRoleName());
			
			monsterDetail.setLabel("");
			if(targetEctype > 0) {
				Game.asynReq(52, new Object[]{(short)targetEctype});
			}
			if(Database.me.getHuoLi() < 30) {
				KkLeftRingNode.indexRing = Database.me.getHuoLi() / 5;
			}
			setWipeOutCount(0);
		}
		super.setVisible(flag);
	}
	
	/**
	 * 根据副本类型修改怪物简要信息
	 * @param mosterDatas
	 */
	public static void changeMosterInfo(ArrayList<MonsterData> mosterDatas) {
		XYJScreen screenXYJ = Database.screenXYJ;
		if(screenXYJ == null || screenXYJ.layerEctypeWipeOut == null) {
			return;
		}
		if(mosterDatas != null) {
			StringBuilder sb = new StringBuilder();
			int index = 0;
			for (int i = 0; i < mosterDatas.size(); i++) {
				MonsterData monsterData = mosterDatas.get(i);
				sb.append(monsterData.name);
				sb.append(monsterData.level + "级");
				sb.append("X" + (int) monsterData.num);
				index ++;
				if(index % 2 == 0) {
					sb.append("\n");
				} else {
					sb.append(" ");
				}
			}
			screenXYJ.layerEctypeWipeOut.monsterDetail.setLabel(sb.toString());
			// When the current task targets this dungeon and no sweep is running, the count
			// becomes the smaller of the task's remaining rounds and stamina/5. Example: task 3,
			// stamina 40 gives 3. A -1 from getLeftRing leaves the count alone.
			if(Database.currentTask != null && Database.currentTask.getTargetCity() == targetEctype) {
				// 根据任务获取当前可扫荡的次数
				int taskLeftCnt = Database.currentTask.getLeftRing(mosterDatas);
				if(taskLeftCnt != -1 && EctypeWipeOutData.isWipeOutEnd) {
					int targetLeftCnt = Database.me.getHuoLi() / 5;
					KkLeftRingNode.indexRing = Math.min(taskLeftCnt, targetLeftCnt);
					screenXYJ.layerEctypeWipeOut.buttonWipeOutCount.setText(KkLeftRingNode.indexRing + "");
				}
			}
		}
	}

	public int getTargetEctype() {
		return targetEctype;
	}

	public void setTargetEctype(int targetEctype) {
		EctypeWipeOutLayer.targetEctype = targetEctype;
	}

	/**
	 * 请求下一次扫荡\n
	 * 如果活力不足5，则取消扫荡
	 */
	static public void requestNextWipeOutInfo() {
		if(Database.me.getHuoLi() < 5) {
			StatusUtils.noEnoughHuoliConfirm();
			if(Database.screenXYJ != null && Database.screenXYJ.layerEctypeWipeOut != null) {
				Database.screenXYJ.layerEctypeWipeOut.wipenode.cancelWipeOut();
			}
		} else if(KkLeftRingNode.indexRing > 0) {
			KkLeftRingNode.indexRing--;
			if (targetEctype <= 0) 
				return;
			Content.isEctypeOperateSuccess = false;
			Game.synReq(29, new Object[]{(short)targetEctype, isAutoSale, isAutoBuy}, false);
			if(!Content.isEctypeOperateSuccess) {
				// 请求数据错误时
				Database.screenXYJ.layerEctypeWipeOut.wipenode.cancelWipeOut();
			}
		}
	}

	/**
	 * Works like moveStep(int), but the step is getMoveWidth(isUp) multiplied by times, so one
	 * call can scroll several units under the same clamping.
	 */
	public void moveStep(boolean isUp, int times) {
		wipenode.offsetY += wipenode.getMoveWidth(isUp) * times;
		wipenode.offsetY = -wipenode.offsetY < wipenode.maxOffsetY- wipenode.getHeight() ? wipenode.offsetY
				: -(wipenode.maxOffsetY- wipenode.getHeight());
		wipenode.offsetY = wipenode.offsetY < 0 ? wipenode.offsetY : 0;
	}
	
	/**
	 * Releases the shared images through ImagesPacksack, then the two cropped halves, storing
	 * disposeLImage's return value back into each field, and finally the ring and log nodes.
	 */
	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(21);
		ImagesPacksack.getInstance().setImage(22);
		ImagesPacksack.getInstance().setEctypeImage(57);
		
		imgReduce = StatusUtils.disposeLImage(imgReduce);
		imgAdd = StatusUtils.disposeLImage(imgAdd);
		
		leftRing.dispose();
		wipenode.dispose();
	}
}
