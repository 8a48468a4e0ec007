/*
 * Builds the pet practice screen: three spinning attribute slots, a color-egg lock button, four
 * practice buttons (1x, 2x, 10x, 50x), and labels for the scroll cost, the gold and scrolls held,
 * and each current bonus against its phase cap. A click is handled only when the first slot
 * reports ready. It either sends the practice command at once or opens a confirm dialog, whose
 * answer comes back through onClickType. The field clickType carries the chosen action from the
 * click to the confirmation and on to the gains message, and is reset to -1 once gains are shown.
 * The two low bits of LockStatic decide whether the first two slots are pinned and whether the
 * lock button is usable.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkPetPracNode;
import cn.kk.game.core.graphics.component.KkRandomPetAttribNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.PetPhaseData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

public class PetPracticeLayer extends LLayer {

	/**
	 * 彩蛋锁定状态：位0表示已锁定，位1表示可锁定
	 */
	public static byte LockStatic;
	/**
	 * 锁定彩蛋需要多少元宝
	 */
	public static short lockFee;
	/**
	 * Pending action: 0 to 3 are the practice types sent with command 155 and read by getGainsStr
	 * for the multiplier text, 4 is the egg-lock confirmation, and -1 means the last result has
	 * already been shown.
	 */
	private byte clickType;
	private KkButton xiuLianBtn;
	private KkButton xiuLian2Btn;
	private KkButton xiuLian10Btn;
	private KkButton xiuLian50Btn;
	private KkTipsLabel costTip;
	private KkTipsLabel havaTip;
	/**
	 * Always three slots; indices 0 and 1 are the ones the color egg pins, and index 2 spins on
	 * every turn.
	 */
	public KkRandomPetAttribNode[] randomNode = new KkRandomPetAttribNode[3];
	private KkPetPracNode iconNode;
	private KkTipsLabel jiaCheng;
	private KkTipsLabel xiuLianDetail;
	private KkButton lockColorEgg;
	private KkTipsLabel xiuLianStatus;
	private KkLabel lockColorEgging;
	private KkLabel lockColorEggTip;
	/**
	 * Snapshot of lock bit 0 taken in xiulianOperate; startRandomTurn reads it to keep slots 0 and
	 * 1 still, then clears it so the next turn spins all three.
	 */
	public boolean lastLockStatic;

	public PetPracticeLayer(int width, int height) {
		super(width, height);
		init();
	}

	private void init() {
		iconNode = new KkPetPracNode();
		iconNode.setLocation(40, 80);
		add(iconNode);

		int startX = 28;

		// Slots are placed 100 px apart starting at x=28, giving x = 28, 128 and 228.
		for (int i = 0; i < 3; i++) {
			randomNode[i] = new KkRandomPetAttribNode(100, 100, this);
			randomNode[i].setLocation(i * 100 + startX, 85);
			add(randomNode[i]);
		}

		lockColorEgg = new KkButton(28, "锁定彩蛋", 2, 1, 113, 200, true);
		add(lockColorEgg);
		lockColorEgging = new KkLabel("彩蛋锁定中", 120);
		add(lockColorEgging);
		lockColorEgging.setFont(LFont.font20);
		lockColorEgging.setColor(LColor.red);
		lockColorEgging.setLocation(113, 200);
		// Must run after randomNode and lockColorEgging exist, because a locked state calls
		// colorEggLock on slots 0 and 1 and toggles the label.
		updateColorEggBtn();

		lockColorEggTip = new KkLabel(LFont.font20, "（每天仅一次机会）", 113, 240, 130, 30);
		lockColorEggTip.setColor(LColor.red);
		add(lockColorEggTip);

		costTip = new KkTipsLabel(getWidth(), getHeight());
		costTip.setLabel(getCostStr());
		costTip.setFontColor(LColor.green);
		costTip.setMessageFont(LFont.font18);
		costTip.setLocation(120, 280);
		add(costTip);
		
		jiaCheng = new KkTipsLabel(getWidth(), getHeight());
		jiaCheng.setLabel("（宠物修炼的属性对所有伙伴加成）");
		jiaCheng.setFontColor(LColor.yellow);
		jiaCheng.setMessageFont(LFont.font18);
		jiaCheng.setLocation(startX, 310);
		add(jiaCheng);

		KkBackground bgCur = new KkBackground(210, 160, 10);
		bgCur.setLocation(340, 50);
		add(bgCur);

		xiuLianStatus = new KkTipsLabel(getWidth(), getHeight());
		xiuLianStatus.setLabel("修炼状态：");
		xiuLianStatus.setFontColor(LColor.yellow);
		xiuLianStatus.setMessageFont(LFont.font20);
		xiuLianStatus.setLocation(350, 55);
		add(xiuLianStatus);

		xiuLianDetail = new KkTipsLabel(getWidth(), getHeight());
		xiuLianDetail.setLabel(getXiuLianDetailStr());
		xiuLianDetail.setFontColor(LColor.green);
		xiuLianDetail.setMessageFont(LFont.font18);
		xiuLianDetail.setLocation(350, 85);
		add(xiuLianDetail);

		havaTip = new KkTipsLabel(getWidth(), getHeight());
		havaTip.setLabel(getHavaStr());
		havaTip.setFontColor(LColor.green);
		havaTip.setMessageFont(LFont.font18);
		havaTip.setLocation(376, 200);
		add(havaTip);

		int btnX = 340;
		xiuLianBtn = new KkButton(1, "修炼", 2, 1, btnX, 270, true);
		add(xiuLianBtn);
		xiuLian2Btn = new KkButton(1, "2倍修炼", 2, 1, 450, 270, true);
		add(xiuLian2Btn);
		xiuLian10Btn = new KkButton(1, "10倍修炼", 2, 1, btnX, 320, true);
		add(xiuLian10Btn);
		xiuLian50Btn = new KkButton(1, "50倍修炼", 2, 1, 450, 320, true);
		add(xiuLian50Btn);
	}

	public void createUI(LGraphics g, int x, int y, LComponent cmp, LImage[] imgs) {
		super.createUI(g, x, y, cmp, imgs);
	}

	public void createUI(LGraphics g) {
		super.createUI(g);
	}

	public void setVisible(boolean vis) {
		super.setVisible(vis);
		// Hiding also clears the pet screen's reference to this layer and requests garbage
		// collection, so showing the practice screen again needs a new instance.
		if (!vis) {
			ImagesPacksack.getInstance().setImage(132);
			ImagesPacksack.getInstance().setImage(133);
			Database.screenXYJ.layerPet.layerPetPractice = null;
			System.gc();
		}
	}

	/**
	 * Looks up the cap data for the player's current phase level in PetLayer.petPhase and pairs
	 * each current bonus with its cap, one stat per line, e.g. 物防加成:12/50.
	 */
	private String getXiuLianDetailStr() {
		PetPhaseData ppd = PetLayer.petPhase.get(Database.me.petPhaseLvl);
		return "物防加成:" + Pet.currWfAffix + "/" + ppd.maxWf + "\n绝防加成:"
				+ Pet.currJfAffix + "/" + ppd.maxJf + "\n法防加成:" + Pet.currFfAffix + "/"
				+ ppd.maxFf + "\n生命加成:" + Pet.currHpAffix + "/" + ppd.maxHp;
	}

	private String getHavaStr() {
		return "元宝:" + GetByCondition.getMoneyOrGold(Database.me.gold) + "\n修炼卷:"
				+ Database.me.xiuLianJuan;
	}

	private String getCostStr() {
		return "需要修炼卷x" + PetLayer.juanNeed;
	}

	/**
	 * Bit 0 (locked) swaps the lock button for the red label and pins the slots again; bit 1
	 * (lockable) enables the button, otherwise it is greyed. E.g. LockStatic 2 shows an enabled
	 * button, 1 shows only the label, and 0 shows a disabled grey button.
	 */
	public void updateColorEggBtn() {
		if ((PetPracticeLayer.LockStatic & 0x01) > 0) {
			lockColorEgg.setVisible(false);
			lockColorEgging.setVisible(true);
			colorEggLock();
		} else {
			lockColorEgg.setVisible(true);
			lockColorEgging.setVisible(false);
		}

		if ((PetPracticeLayer.LockStatic & 0x02) > 0) {
			lockColorEgg.setEnabled(true);
			lockColorEgg.setFontColor(LColor.buttonColor);
		} else {
			lockColorEgg.setEnabled(false);
			lockColorEgg.setFontColor(LColor.gray);
		}
	}

	/**
	 * Pins slots 0 and 1 by giving both the value 4 as their last data and marking them locked;
	 * slot 2 is left as it is.
	 */
	public void colorEggLock() {
		randomNode[0].changeLastData(4);
		randomNode[1].changeLastData(4);
		randomNode[0].isLock = true;
		randomNode[1].isLock = true;
	}

	/**
	 * Only clears the lock flags; the slot data written by colorEggLock stays in place.
	 */
	public void colorEggUnlock() {
		randomNode[0].isLock = false;
		randomNode[1].isLock = false;
	}
	
	/**
	 * Refreshes the cost label and starts each slot spinning toward its target from
	 * PetLayer.type1, type2 or type3. When the practice was sent with the egg locked, slots 0 and
	 * 1 keep their pinned values.
	 */
	public void startRandomTurn() {
		costTip.setLabel(getCostStr());
		for (int i = 0; i < 3; i++) {
			// 上次彩蛋已锁定时前两个修炼孔不再转动
			if (lastLockStatic && i < 2) {
				continue;
			}
			switch (i) {
			case 0:
				randomNode[i].setLastIndex(PetLayer.type1);
				break;
			case 1:
				randomNode[i].setLastIndex(PetLayer.type2);
				break;
			case 2:
				randomNode[i].setLastIndex(PetLayer.type3);
				break;
			}

			randomNode[i].startRandom();
		}
		lastLockStatic = false;
	}

	public void onClick(int xClick, int yClick) {
		// Clicks do nothing while slot 0 is not ready. A plain 1x practice is sent without any
		// confirmation.
		if (randomNode[0].isReady()) {
			if (StatusUtils.isClick(xiuLianBtn)) {
				xiulianOperate((byte) 0);
			} else if (StatusUtils.isClick(lockColorEgg)) {
				if (lockColorEgg.isEnabled()) {
					// The lock needs at least two practice scrolls. The shortage message is opened
					// without this layer as its owner, so its answer does not reach onClickType.
					if (Database.me.xiuLianJuan >= 2) {
						StatusUtils.openCustomConfirm(this, "是否花费" + lockFee + "元宝将前两个修炼孔锁定为2个彩蛋？(配合多倍修炼效果更佳)");
						clickType = 4;
					} else {
						StatusUtils.openCustomConfirm(null, "修炼卷不足，无法锁定彩蛋");
					}
				}
			} else if (StatusUtils.isClick(xiuLian2Btn)) {
				// Each multiplier asks for confirmation until OperateRecord reports its prompt
				// switched off; the id 1, 2 or 3 matches both the practice type and clickType.
				if (!OperateRecord.getPetxiulianNoTips(1)) {
					StatusUtils.openCustomConfirm(this, "是否花费2元宝进行2倍修炼?", true);
					clickType = 1;
				} else {
					xiulianOperate((byte) 1);
				}
			} else if (StatusUtils.isClick(xiuLian10Btn)) {
				if (!OperateRecord.getPetxiulianNoTips(2)) {
					StatusUtils.openCustomConfirm(this, "是否花费80元宝进行10倍修炼?", true);
					clickType = 2;
				} else {
					xiulianOperate((byte) 2);
				}

			} else if (StatusUtils.isClick(xiuLian50Btn)) {
				if (!OperateRecord.getPetxiulianNoTips(3)) {
					StatusUtils.openCustomConfirm(this, "是否花费1000元宝进行50倍修炼?", true);
					clickType = 3;
				} else {
					xiulianOperate((byte) 3);
				}
			}
		}
	}

	/**
	 * Handles the dialog answer. For the lock, only answer 1 sends command 110, and on reported
	 * success it pins the slots at once and refreshes the button. For practice types 1 to 3,
	 * answer 1 runs the practice, and answer -1 also records that this multiplier's prompt is
	 * skipped from then on.
	 */
	public void onClickType(int type) {
		super.onClickType(type);
		if (clickType == 4) {
			if (type == 1) {
				boolean sucess = CommandUtils.operate110CMD((byte) 0, (byte) 44);
				if (sucess) {
					colorEggLock();
					updateColorEggBtn();
				}
			}
		} else {
			if (clickType > 0 && clickType < 4) { //修炼操作二次确认
				if (type == -1) {
					OperateRecord.setPetxiulianNoTips(clickType);
					xiulianOperate(clickType);
				} else if (type == 1) {
					xiulianOperate(clickType);
				}
			}
		}
	}

	/**
	 * Stores the type for getGainsStr and takes the lock bit snapshot before sending command 155,
	 * so startRandomTurn knows whether slots 0 and 1 were pinned for this practice.
	 */
	public void xiulianOperate(byte type) {
		clickType = type;
		lastLockStatic = (PetPracticeLayer.LockStatic & 0x01) > 0;
		CommandUtils.operate155CMD((byte) 1, type);
	}

	public void updateInfo() {
		costTip.setLabel(getCostStr());
		havaTip.setLabel(getHavaStr());
		xiuLianDetail.setLabel(getXiuLianDetailStr());
	}

	public void showTavernGains() {
		// Shows gains once per practice: clickType becomes -1 afterward, so a repeat call shows
		// nothing until the next practice, and the egg lock on slots 0 and 1 is released.
		if (clickType >= 0) {
			StatusUtils.openCustomConfirm(null, getGainsStr());
			updateInfo();
			colorEggUnlock();
			clickType = -1;
		}
	}

	public String getGainsStr() {
		String tipStr;
		// When all four gaps are zero or below, the encouragement text is used. Otherwise
		// clickType picks the multiplier prefix, and 0 or 4 get none; e.g. type 2 with gapHp 30
		// gives 10倍修炼成功！ followed by 生命增加30 and the other three stats.
		if (PetLayer.gapHp <= 0 && PetLayer.gapWf <= 0 && PetLayer.gapJf <= 0 && PetLayer.gapFf <= 0) {
			tipStr = "本次修炼未获得任何属性，再接再厉哦！";
		} else {
			StringBuilder sb = new StringBuilder();
			switch (clickType) {
			case 1:
				sb.append("2倍");
			break;
			case 2:
				sb.append("10倍");
			break;
			case 3:
				sb.append("50倍");
			break;
			default:
			break;
			}
			sb.append("修炼成功！\n");
			sb.append("生命增加" + PetLayer.gapHp);
			sb.append("，物防增加" + PetLayer.gapWf + "\n");
			sb.append("绝防增加" + PetLayer.gapJf);
			sb.append("，法防增加" + PetLayer.gapFf);
			tipStr = sb.toString();
		}
		return tipStr;
	}
}
