/*
 * Builds a panel of daily tasks and completion rewards, sends clicks on it to other screens or to
 * reward requests, and removes itself from the main screen once hidden. init lays out the task
 * list, the reward strip and a reward popup (bg3, strPrise, strGet) that starts hidden, and sends
 * command 106 or 107 when the static data lists need filling. onClick checks which child was hit:
 * a task row goes to dealWithByDailyData, and a reward cell shows the popup, sends command 108 and
 * then reads Content.isAssistOperateSuccess. setVisible(false) detaches the layer from
 * Database.screenXYJ and clears its layerAssist reference.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDailyNode;
import cn.kk.game.core.graphics.component.KkDailyPriseNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class AssistLayer extends KkLayer {
	/**
	 * Used only to measure text widths, for placing finishNumButton and for sizing strGet.
	 */
	private LFont font = LFont.getFont(20);
	// 完成数
	private KkButton finishNumButton;
	// 关闭按钮
	private KkButton buttonClose;
	// 每日任务
	public KkDailyNode dailyNode;
	// 天帝宝库
	public KkButton KkPreciousKing;
	// 完成奖励
	public KkDailyPriseNode priseNode;
	// 移动方式：1 每日任务 2 完成奖励
	public int moveType;

	// 背景三
	private KkBackground bg3;
	// 奖励
	private KkLabel strPrise;
	/**
	 * Shows the claim state of the selected reward; its width is the width of a fixed status
	 * string in font.
	 */
	private KkLabel strGet;

	public AssistLayer(int width, int height) {
		super(width, height);
		init();
	}

	/**
	 * Type codes matched against DailyData.type in dealWithByDailyData; code 6 has no case there,
	 * so it reaches default, which only hides the layer.
	 */
	public static final byte ASSIST_GOUMAIHUOLI = 0;
	public static final byte ASSIST_JUBAODAI = 1;
	public static final byte ASSIST_FENGLU = 2;
	public static final byte ASSIST_JINGJICHANG = 3;
	public static final byte ASSIST_HUITAN = 4;
	public static final byte ASSIST_SHENMISHANGDIAN = 5;
	public static final byte ASSIST_HUOLIXIAOHAO = 6;
	public static final byte ASSIST_XIULIANQISHU = 7;
	public static final byte ASSIST_BANGPAIJUANXIAN = 8;
	public static final byte ASSIST_WEIPAI = 9;
	public static final byte ASSIST_XIUXIAN = 10;
	public static final byte ASSIST_PEIYANG = 11;
	public static final byte ASSIST_QIANGHUA = 12;
	public static final byte ASSIST_WENDAO = 13;
	public static final byte ASSIST_PET_PEIYANG = 14;
	public static final byte ASSIST_PET_XIULIAN = 15;

	private void init() {
		KkBackground bg1 = new KkBackground(getWidth(), 297, 6);
		add(bg1);
		bg1.setLocation(0, 0);
		KkBackground bg2 = new KkBackground(getWidth(), 98, 6);
		add(bg2);
		bg2.setLocation(0, 300);

		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(72));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));
		KkBackground goods1 = new KkBackground(567, 249, 3);
		add(goods1);
		goods1.setLocation(12, 40);
		KkBackground goods2 = new KkBackground(567, 85, 3);
		add(goods2);
		goods2.setLocation(12, 305);

		dailyNode = new KkDailyNode(547, 196);
		add(dailyNode);
		dailyNode.setLocation(10, 50);

		KkPreciousKing = new KkButton(1, "天帝宝库", 2, 1, 150, 150, true);
		add(KkPreciousKing);
		KkPreciousKing.setLocation(30, 244);

		finishNumButton = new KkButton(
				ImagesPacksack.getInstance().getImage(56), "", 0, 49);
		// Sends command 106 with argument 0 when the static allDailyData list is empty and with 2
		// otherwise.
		if (KkDailyNode.allDailyData.size() == 0)
			CommandUtils.operate106CMD((byte) 0);
		else
			CommandUtils.operate106CMD((byte) 2);
		// Reads the static timesSum, cast to int; createUI resets this text before every draw, so
		// later changes to the count still show.
		finishNumButton.setText("完成数：" + (int) KkDailyNode.timesSum);
		add(finishNumButton);
		// Right-aligns the button so its text ends near x=527: if the text plus a trailing space
		// measures 100 px, x is 427.
		finishNumButton.setLocation(
				527 - font.stringWidth("完成数：" + (int) KkDailyNode.timesSum + " "),
				254);

		KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(
				12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(206, 78);

		KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance()
				.getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(206, 215);

		priseNode = new KkDailyPriseNode(547, 80);
		add(priseNode);
		priseNode.setLocation(12, 305);

		// The popup parts start hidden; dealWithByPriseData places and shows them, and
		// setPriseValue(false) hides them again.
		bg3 = new KkBackground(168, 140, 3);
		add(bg3);
		bg3.setVisible(false);
		strPrise = new KkLabel("", 140, 120);
		strPrise.autoCenter = true;
		strPrise.isLeft = true;
		strPrise.setColor(LColor.white);
		add(strPrise);
		strPrise.setVisible(false);
		strGet = new KkLabel("", font.stringWidth("目标未领取"));
		add(strGet);
		strGet.setVisible(false);
		// Reward data is requested only when the static list is empty; unlike command 106, there
		// is no branch for a non-empty list.
		if (KkDailyPriseNode.allDailyPriseData.size() == 0)
			CommandUtils.operate107CMD((byte) 0);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		buttonClose.isCloseButton = false;
	}

	/**
	 * 根据每日数据处理
	 * 
	 * @param data
	 */
	public void dealWithByDailyData(KkDailyNode.DailyData data) {
		// A null row is ignored and the layer stays visible.
		if (data == null) {
			return;
		}
		// Set only when the guild check fails, so the layer stays open behind the confirm dialog.
		boolean isNoFalse = false;
		switch (data.type) {
		// 购买体力活动
		case ASSIST_GOUMAIHUOLI:
			StatusUtils.buyTiLiConfirm();
			break;
		// 聚宝袋活动
		case ASSIST_JUBAODAI:
			LayerUtils.openLayerGatherMoney();
			break;
		// 俸禄
		case ASSIST_FENGLU:
			// The flag is cleared first and read straight after synReq returns, so success counts
			// only if the call set it before returning.
			Content.isOperateSuccess = false;
			Game.synReq(110, new Object[] { (byte) 2 });
			if (Content.isOperateSuccess) {
				GuideButton.removeIndex((byte) -1);
				StatusUtils.changeGuideButtonStatus();
			}
			break;
		// 竞技场活动
		case ASSIST_JINGJICHANG:
			LayerUtils.openLayerAnera();
			break;
		// 汇帖活动
		case ASSIST_HUITAN:
			LayerUtils.openLayerTavern();
			break;
		// 神秘商店活动
		case ASSIST_SHENMISHANGDIAN:
			LayerUtils.openLayerMysticalSale();
			break;
		// 气数
		case ASSIST_XIULIANQISHU:
			LayerUtils.openLayerQiShu();
			break;
		// 帮派捐献活动
		case ASSIST_BANGPAIJUANXIAN:
			// A guildId of zero or less counts as having no guild.
			if (Database.me.guildId <= 0) {
				StatusUtils.openCustomConfirm("您没有加入帮派，请先加入帮派！", 0);
				isNoFalse = true;
			} else {
				LayerUtils.openGangLayer();
			}
			break;
		// Codes 14 and 15 both open the same pet layer.
		case ASSIST_PET_PEIYANG:
		case ASSIST_PET_XIULIAN:
			LayerUtils.openLayerPet();
			break;
		// 委派
		case ASSIST_WEIPAI:
			LayerUtils.openLayerRoleSelect();
			break;
		// 修仙活动
		case ASSIST_XIUXIAN:
			LayerUtils.openXiuXianLayer();
			break;
		// 培养
		case ASSIST_PEIYANG:
			LayerUtils.openLayerFoster();
			break;
		// 强化
		case ASSIST_QIANGHUA:
			LayerUtils.openLayerStrengthen();
			break;
		// 问道
		case ASSIST_WENDAO:
			LayerUtils.openLayerTrainMagicLayer();
			break;
		default:
			break;
		}

		// Every other path, including unknown types, hides the layer, and setVisible(false) also
		// detaches it.
		if (!isNoFalse)
			setVisible(false);
	}

	/**
	 * 移动
	 * 
	 * @param step
	 */
	public void moveStep(int step) {
		// moveType decides which list scrolls; any value other than 1 or 2 ignores the step.
		if (moveType == 1) {
			dailyNode.moveStep(step);
		} else if (moveType == 2) {
			priseNode.moveStep(step);
		}
	}

	/**
	 * 根据点击点获取奖励提示的横向偏移
	 * 
	 * @param x
	 *            点击点
	 */
	public int getPriseX(int x) {
		// Turns a click x into a 107-px cell index and an offset. For x=336, (321/107)-1=2 gives
		// 214. For x=550, index 4 gives 428-147=281. Any x below 229 clamps to index 0.
		int index = (x - 15) / 107 - 1;
		index = index < 0 ? 0 : index;
		int temp = index < 4 ? index * 107 : index * 107 - 147;
		return temp;
	}

	/**
	 * 处理每日目标数据
	 * 
	 * @param data
	 */
	public void dealWithByPriseData(KkDailyPriseNode.AssistPriseData data, int x, int y) {
		if (data == null) {
			return;
		}
		int tempX = getPriseX(x);
		// The popup is shown only for a reward already drawn or not yet reached; a claimable
		// reward shows nothing here.
		if (data.hasDraw || KkDailyNode.timesSum < data.times) {
			// The background is 48 px left of tempX+132, and the labels are 36 px left of
			// tempX+132 and tempX+136.
			bg3.setLocation(tempX + 132 - 48, 194);
			strPrise.setLabel("目标：完成度" + (int) data.times + "奖励："
					+ data.prise);
			strPrise.setLocation(tempX + 132 - 36, 206);
			if (data.hasDraw) {
				strGet.setLabel("已领取");
				strGet.setColor(LColor.red);
			} else {
				strGet.setLabel("目标未达成");
				strGet.setColor(LColor.yellow);
			}
			strGet.setLocation(tempX + 136 - 36, 300);
			setPriseValue(true);
		}
	}

	/**
	 * 设置每日奖励显示
	 * 
	 * @param s
	 */
	public void setPriseValue(boolean s) {
		bg3.setVisible(s);
		strPrise.setVisible(s);
		strGet.setVisible(s);
	}

	public void onClick(int x, int y) {
		// Hit tests run in this order and only the first match is handled.
		if (StatusUtils.isClick(dailyNode)) {
			KkDailyNode.DailyData data = dailyNode.onClick(x, y);
			// Hides any open reward popup before the task is handled.
			setPriseValue(false);
			dealWithByDailyData(data);
		} else if (StatusUtils.isClick(buttonClose)) {
			setVisible(false);
		} else if (StatusUtils.isClick(KkPreciousKing)) {
			LayerUtils.openLayerPreciousKing();
			setVisible(false);
		} else if (StatusUtils.isClick(priseNode)) {
			KkDailyPriseNode.AssistPriseData data = priseNode.onClick(x, y);
			if (data != null) {
				// Runs before the claim request, so the popup shows the reward's state from before
				// this click.
				dealWithByPriseData(data, x, y);
				// On success the reward is marked drawn locally and guide button 16's isCanGet is
				// recomputed from the remaining rewards.
				Content.isAssistOperateSuccess = false;
				CommandUtils.operate108CMD((byte) 0, data.times);
				if (Content.isAssistOperateSuccess) {
					data.hasDraw = true;
					GuideButton guide = GuideButton
							.getGuideButton((byte) 16);
					if (guide != null) {
						guide.isCanGet = priseNode.isCanRewards();
					}
				}
			}
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Hiding also removes the layer from the main screen, nulls layerAssist and requests
		// garbage collection.
		super.setVisible(b);
		if (!b) {
			Database.screenXYJ
					.removeComponent(Database.screenXYJ.layerAssist);
			Database.screenXYJ.layerAssist = null;
			System.gc();
		}
	}

	@Override
	public void dispose() {
		// Passes 72, the same image index that init used for the title name image.
		ImagesPacksack.getInstance().setImage(72);
		super.dispose();
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
	}

	@Override
	public void createUI(LGraphics g) {
		// Refreshes the completion count before each draw.
		if (finishNumButton != null)
			finishNumButton.setText("完成数：" + (int) KkDailyNode.timesSum);
		super.createUI(g);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent cmp, LImage[] img) {
		super.createUI(g, x, y, cmp, img);
	}

}
