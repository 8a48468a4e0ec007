/*
 * Runs the overlay for a boss dungeon, used for both the final boss and the guild boss, which are
 * told apart by bossType. init places buttons for courage, automatic fighting and instant revival,
 * along with boss-info, damage and two countdown nodes. onClick routes a touch to the first
 * control that is hit, and a visible confirm dialog takes priority. Actions that need consent open
 * a dialog and record confirmType, and onClickType later sends the server request for that type.
 * Each frame createUI draws the fire wall while movement is locked, then the fight-mode button and
 * the auto-fight banner, and gotoBoss steers the player in auto mode.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBossInfoNode;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDamageNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkReliveTimeNode;
import cn.kk.game.core.graphics.component.KkStartTimeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class FinalBossEctpLayer extends LLayer {
	public static final byte BOSS_FINAL = 0; // 总boss场
	public static final byte BOSS_BANGPAI = 1; // 帮派boss场

	public KkButton handFightBtn;
	public KkButton autoFightBtn;
	public boolean isAutoFight; // 是否自动战斗

	private LImage autoFightTxtImg;
	public KkButton reliveNowBtn; // 马上复活
	
	/**
	 * Which dialog is pending: 0 courage, 1 auto fight, 2 revival, -1 none. onClickType reads it
	 * and then clears it.
	 */
	private int confirmType = -1;
	
	public KkBossInfoNode bossInfoNode; // boss信息
	
	// 鼓舞
	public KkButton courageBtn;
	
	public KkLabel courgPcnt;
	public KkButton courageBUFF;
	
	/**
	 * One animation shared by the whole fire wall, so all six copies in createUI show the same
	 * frame.
	 */
	public RoleAction crossFire = new RoleAction((short)99, (short)16, (short)0, (byte)0);
	
	public KkDamageNode damageNode;
	
	public KkStartTimeNode startTimeNode;
	
	public KkReliveTimeNode reliveTimeNode;
	
	/**
	 * Static, so it outlives any one layer; reset sets it back to 0.
	 */
	public static long lastBufAddTime; // 上一次诛魔buf加成的时间

	public static final int limMaxX = 280;
	public static ArrayList<Integer> damages = new ArrayList<Integer>();// 要加的伤害列表
	/**
	 * Frame counter for the auto-fight banner, cycling through 0–14; divided by 5 it picks one of
	 * the three widths in drawW.
	 */
	private static int drawCount;
	public static final int TextY = 165;
	private static final int[] drawW = new int[] { 200, 220, 237 };
	
	private int finalBossCrgPct = 0; // 总boss加成的百分比
	// 标识是终级BOSS还是帮派BOSS
	private int bossType = 0;
	
	public FinalBossEctpLayer(int bossType) {
		super(800, 480);
		this.bossType = bossType;
		init();
	}

	private void init(){
		// 自动战斗 战斗中绘制
		autoFightTxtImg = new LImage(ImagesPacksack.getInstance().getEctypeImage(65));

		bossInfoNode = new KkBossInfoNode(335, 5, 375, 70);
		add(bossInfoNode);

		// 鼓舞
		courageBtn = new KkButton(76, "", 2, 1, true);
		add(courageBtn);
		courageBtn.setLocation(130, 80);
		
		courgPcnt = new KkLabel("增加: 0%", 70);
		setCourgPctStr(0, bossType);
		add(courgPcnt);
		courgPcnt.setLocation(130, 80 + 55);
		
		courageBUFF = new KkButton(94, "", 2, 1, true);
		add(courageBUFF);
		courageBUFF.setLocation(280, 40);
		courageBUFF.setVisible(false);
		
		// 手动战斗
		handFightBtn = new KkButton(78, "", 2, 1, true);
		add(handFightBtn);
		handFightBtn.setLocation(200, 80);

		// 自动战斗
		autoFightBtn = new KkButton(79, "", 2, 1, true);
		add(autoFightBtn);
		autoFightBtn.setLocation(200, 80);

		// 马上复活
		reliveNowBtn = new KkButton(77, "", 2, 1, true);
		add(reliveNowBtn);
		reliveNowBtn.setLocation(275, 80);

		// 伤害
		damageNode = new KkDamageNode(470, 84, 280, 250);
		add(damageNode);

		// 开始倒计时
		startTimeNode = new KkStartTimeNode();
		add(startTimeNode);

		// 复活倒计时
		reliveTimeNode = new KkReliveTimeNode();
		add(reliveTimeNode);
		
	}
	
	@Override
	public void dispose() {
		// Hands each image index used by init (ectype image 65 and button images 76–79 and 94) to
		// ImagesPacksack. It then clears whichever screen field matches bossType, so the screen
		// stops holding this layer.
		ImagesPacksack.getInstance().setEctypeImage(65);
		ImagesPacksack.getInstance().setImage(76);
		ImagesPacksack.getInstance().setImage(77);
		ImagesPacksack.getInstance().setImage(78);
		ImagesPacksack.getInstance().setImage(79);
		ImagesPacksack.getInstance().setImage(94);
		bossInfoNode.dispose();
		damageNode.dispose();
		super.dispose();
		if (bossType == BOSS_FINAL) {
			Database.screenXYJ.layerFinalBossEctp = null;
		} else if (bossType == BOSS_BANGPAI) {
			Database.screenXYJ.layerBangPaiBoss = null;
		} else {
			System.out.println("FianlBossEctypeLayer err!!");
		}
	}
	
	public boolean onClick(int x, int y) {
		boolean result = true;
		XYJScreen xyjScreen = Database.screenXYJ;
		// While a confirm dialog is visible it takes every touch, so the buttons beneath can't
		// fire; result stays true even when the touch misses the dialog.
		if (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()) {
			if(xyjScreen.onClick(xyjScreen.layerConfirm, false)){
				xyjScreen.layerConfirm.onClick(x, y);
			}
		} else if (xyjScreen.onClick(courageBtn, false)) {
			dealCourageBtnClick();
		} else if (xyjScreen.onClick(courageBUFF, false)) {
			dealCourageBuff();
		} else if (xyjScreen.onClick(autoFightBtn, false)) {
			dealAutoFightBtnClick();
		} else if (xyjScreen.onClick(reliveNowBtn, false)) {
			dealReliveNowBtnClick();
		} else if (xyjScreen.onClick(damageNode, false) && damageNode.onClick(x, y)) {
			
		} else {
			// Reached when nothing is hit, including a damage-node hit that the node's own onClick
			// declines.
			result = false;
		}
		return result;
	}
	
	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		// && binds tighter than ||. Type 1 confirms any pending dialog, while -1 is accepted only
		// for the courage dialog, where it also means don't ask again. Any other type leaves
		// confirmType as it is.
		if (type == 1 || type == -1 && confirmType == 0) {
			switch (confirmType) {
			case 0: // 是否花费5元宝增加攻击力
					// 是否不再提示,返回值为-1
				if (type == -1) {
					OperateRecord.setCourageNoTips(true);
				}

				// The flag is cleared before the request, so only a success reported by this
				// synReq call, read straight after it, shows the buff.
				Content.isOperateSuccess = false;
				Game.synReq(110, new Object[]{Byte.valueOf((byte)4)});
				if (Content.isOperateSuccess) {
					courageBUFF.setVisible(true);
				}
				break;
			case 1: // 是否切换到自动战斗模式
				break;
			case 2: // 马上复活
				Content.isOperateSuccess = false;
				Game.synReq(110, new Object[]{(byte)5});
				if (Content.isOperateSuccess) {
					// Zeroing the shared countdown ends the revival wait at once.
					KkReliveTimeNode.seconds = 0; //当前复活剩余时间为0
				}
				break;
			default:
				break;
			}
			confirmType = -1;
		}
	}
	
	/** 发送前端鼓舞战斗消息 */
	private void dealCourageBtnClick() {
		confirmType = 0;
		// With tips turned off, the courage request is sent straight away without the 5-yuanbao
		// dialog.
		if (OperateRecord.getCourageNoTips()) {
			Content.isOperateSuccess = false;
			Game.synReq(110, new Object[]{(byte)4});
			if (Content.isOperateSuccess) {
				courageBUFF.setVisible(true);
			}
		} else {
			StatusUtils.openCustomConfirm(this, "是否花费5元宝使用元宝鼓舞,增加攻击力?", true);
		}
	}
	
	private void dealCourageBuff() {
		StatusUtils.openCustomConfirm(this, "正在鼓舞中,攻击力增加" + finalBossCrgPct + "%");
	}

	/**
	 * 发送前端自动战斗消息
	 */
	private void dealAutoFightBtnClick(){
		// No dialog opens for auto fight: the request is sent at once and the mode flips only on
		// success, so case 1 in onClickType has nothing to do.
		confirmType = 1;
		Content.isOperateSuccess = false;
		Game.synReq(110, new Object[]{(byte)6});
		if (Content.isOperateSuccess) {
			setIsAutoFight();
		}
	}

	/**
	 * 发送马上复活消息
	 */
	private void dealReliveNowBtnClick(){
		// 已复活时不再处理
		if (reliveTimeNode.isRelive()) {
			return ;
		}
		confirmType = 2;
		StatusUtils.openCustomConfirm(this, "是否花费" + 15 + "元宝立即复活?");
	}

	/**
	 * Uses the same hit tests and order as onClick but takes no action, so a caller can ask
	 * whether this layer would take the touch.
	 */
	public boolean isOnClick(int x, int y) {
		boolean result = true;
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()) {
			xyjScreen.onClick(xyjScreen.layerConfirm, false);
		} else if (xyjScreen.onClick(courageBtn, false) || 
				xyjScreen.onClick(courageBUFF, false)) {
		} else if (xyjScreen.onClick(autoFightBtn, false)) {
		} else if (xyjScreen.onClick(reliveNowBtn, false)) {
		} else if (xyjScreen.onClick(damageNode, false) && damageNode.isOnClick(x, y)) {
		} else {
			result = false;
		}
		return result;
	}
	
	// 限制移动期间绘制火墙
	@Override
	public void createUI(LGraphics g) {
	
		// While movement is locked, six fire frames form a wall. World x alternates between 325
		// and 345 and is shifted by the screen scroll, and y steps by 55 from 242 to 517. The
		// frame advances once, after all six are drawn.
		if (isLimitPlayerMove()) {
			int offset;
			for (int i = 0; i < 6; i++) {
				if (i % 2 == 0) {
					offset = 0;
				} else {
					offset = 20;
				}
				offset += (325);
				int x = offset - XYJScreen.screenX;
				ActionDrawer.drawAction(g, crossFire, x, 142 + 100 + (i * 55), false, false, false);
			}
			ActionDrawer.nextFrame(crossFire);
		}
		super.createUI(g);
		// 绘制按钮
		if (isAutoFight) {
			handFightBtn.createUI(g);
		} else {
			autoFightBtn.createUI(g);
		}
		
		// 绘制自动战斗提示
		if (isAutoFight) {
			// Pre-increment then modulo gives 1…14, 0. For example, drawCount 7 gives index 1, so
			// the first 220 pixels of the banner are drawn, centred on its full width at y 165.
			drawCount = ++drawCount % 15;
			int index = drawCount / 5;
			int w = autoFightTxtImg.getWidth();
			int h = autoFightTxtImg.getHeight();
			g.drawImage(autoFightTxtImg, ((800 - w) >> 1), TextY,
					drawW[index],
					h, 0, 0, drawW[index], h);
		}
		
		// Runs every frame, so auto mode keeps retargeting the player.
		gotoBoss();
	}
	
	/**
	 * 是否是限制人物移动时间（复活时间和开始移动时间内人物不能移动）
	 */
	public boolean isLimitPlayerMove() {
		// Either a start countdown that hasn't started or an unfinished revival locks movement; a
		// null node doesn't.
		return (startTimeNode != null && !startTimeNode.isStart())
				|| (reliveTimeNode != null && !reliveTimeNode.isRelive());
	}
	
	public void gotoBoss() {
		synchronized (XYJScreen.ectypeSyn) {
			// The player is moved only when not fighting and not locked, and the target is the
			// first monster in the map file's list. A visible custom confirm stops the player, so
			// it doesn't walk while that dialog is up.
			if (!Database.fighting && !isLimitPlayerMove() && isAutoFight) {
				Monster monster = XYJScreen.mapFile.monsters.get(0);
				((Role)Database.me).targetX = monster.x;
				((Role)Database.me).targetY = monster.y;
			}
			if (Database.screenXYJ.layerCustomConfirm != null && Database.screenXYJ.layerCustomConfirm.isVisible()) {
				Database.me.stop();
			}
		}
	}
	
	public void setIsAutoFight() {
		// Toggles rather than sets; switching to manual also stops the player where it stands.
		isAutoFight = !isAutoFight;
		if (!isAutoFight) {
			Database.me.stop();
		}
	}
	
	public void setIsCouraging(boolean isCouraging) {
	}
	
	public void setPlayerDead() {
		// Starts the 30-second revival countdown that isLimitPlayerMove checks.
		reliveTimeNode.setLeftSeconds((byte)30);	// 设置玩家死亡
	}

	// 设置鼓舞百分比
	public void setCourgPctStr(int num, final int type) {
		// type is unused. The percent is stored for the courage-buff dialog, and the red label is
		// hidden at 0; for example, 20 shows 增加:20%.
		courgPcnt.setColor(LColor.red);
		finalBossCrgPct = num;
		courgPcnt.setLabel("增加:" + num + "%");
		courgPcnt.setVisible(num > 0);
	}
	
	@Override
	public void reset() {
		// Only the static buff time is cleared; the rest of the layer's state is left as it is.
		lastBufAddTime = 0;
	}

}
