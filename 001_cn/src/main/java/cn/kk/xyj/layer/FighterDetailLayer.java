/*
 * Builds a small panel that floats above one Fighter, showing its name, level, HP bar and text,
 * rage bar and text, skill and profession. init lays out the labels and bars once. setFighter must
 * be called before anything draws, because all three draw methods return early without a fighter.
 * On each custom draw the panel rereads the fighter's values into its labels and bars. It then
 * moves itself so it is centred on the fighter's x, with its bottom edge at the fighter's y plus
 * the top of ra, and it stops drawing once a dead fighter's death animation has ended.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.LProgress;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.fight.Fighter;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;

public class FighterDetailLayer extends LLayer {
	
	private KkLabel nameLabel;
	private KkLabel levelLabel;

	private LProgress progressPf;
	private LProgress progressHp;
	private KkLabel skillName;
	private KkLabel zhiYeMingZi;
	
	private KkLabel hpLabel;
	private KkLabel pfLabel;
	
	private Fighter fighter;
	
	/**
	 * 进度条-血条 用于敌我双方显示
	 */
	public static LImage imageHp;
	/**
	 * 进度条-怒气 用于敌我双方显示
	 */
	public static LImage imagePf;

	public FighterDetailLayer(int w, int h) {
		super(w, h);
		init();
	}
	
	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
		add(bg);
		
		//名字
		this.nameLabel = new KkLabel("", 96, 25);
		this.add(nameLabel);
		this.nameLabel.setLeft(true);
		this.nameLabel.setLocation(0, 0);
		this.nameLabel.setFont(LFont.getFont(18));
		
		//等级
		this.levelLabel = new KkLabel("", 50, 22);
		this.add(levelLabel);
		this.levelLabel.setLocation(96, 0);
		this.levelLabel.setFont(LFont.getFont(18));
		
		// Both bar images are cut from one foreground image only while either static is still
		// null, so later panels reuse them. The HP strip is rows 0–9 and the rage strip starts at
		// row 11, each 115 by 10, and the source bitmap is disposed once both are cut.
		if (imageHp == null || imagePf == null) {
			LBitmap hpBitmap = new LBitmap(Images.getInstance().getForeImage(6));
			imageHp = hpBitmap.getImageFromBitmap(0, 0, 115, 10);
			imagePf = hpBitmap.getImageFromBitmap(0, 11, 115, 10);
			hpBitmap.dispose();
		}
		
		// The 100 and 80 percent set here, and the HP text taken from the local player, only show
		// until createCustomUI rewrites them from the fighter.
		this.progressHp = new LProgress(100, 77, 37, imageHp.getWidth(), imageHp.getHeight(), imageHp);
		this.add(progressHp);
		this.progressHp.percent(100);
		this.progressHp.setLocation(43, 29);
		
		this.progressPf = new LProgress(100, 77, 52, imagePf.getWidth(), imagePf.getHeight(), imagePf);
		this.add(progressPf);
		this.progressPf.percent(80);
		this.progressPf.setLocation(43, 50);
		
		//血量
		this.hpLabel = new KkLabel(imageHp.getWidth(), imageHp.getHeight());
		this.add(hpLabel);
		this.hpLabel.setLocation(43, 29);
		this.hpLabel.setFont(LFont.getFont(14));
		this.hpLabel.setLabel(GetByCondition.getHp(Database.me.hp));
		// hpLabel has the same spot and size as the HP bar, so it is brought to the front to draw
		// its text over the bar; pfLabel does the same over the rage bar.
		this.sendToFront(hpLabel);
		
		//怒气
		this.pfLabel = new KkLabel(imagePf.getWidth(), imagePf.getHeight());
		this.add(pfLabel);
		this.pfLabel.setLocation(43, 50);
		this.pfLabel.setFont(LFont.getFont(14));
		this.pfLabel.setLabel("");
		this.sendToFront(pfLabel);

		//生命
		KkLabel shengMing = new KkLabel("生命", 34, 20);
		this.add(shengMing);
		shengMing.setLocation(7, 27);
		shengMing.setFont(LFont.getFont(18));
		
		//怒气
		KkLabel nuQi = new KkLabel("怒气", 34, 20);
		this.add(nuQi);
		nuQi.setLocation(7, 44);
		nuQi.setFont(LFont.getFont(18));
		
		//技能
		KkLabel jiNeng = new KkLabel("技能", 34, 20);
		this.add(jiNeng);
		jiNeng.setLocation(7, 63);
		jiNeng.setFont(LFont.getFont(18));
		
		//技能名字
		this.skillName = new KkLabel("", 79, 20);
		this.add(skillName);
		this.skillName.setLocation(47, 63);
		this.skillName.setFont(LFont.getFont(18));
		
		//职业
		KkLabel zhiYe = new KkLabel("职业", 34, 20);
		this.add(zhiYe);
		zhiYe.setLocation(7, 83);
		zhiYe.setFont(LFont.getFont(18));
		
		//职业名字
		this.zhiYeMingZi = new KkLabel("", 79, 20);
		this.add(zhiYeMingZi);
		this.zhiYeMingZi.setLocation(47, 83);
		this.zhiYeMingZi.setFont(LFont.getFont(18));
	}
	
	// 显示在战斗者头顶
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		// All three draw methods share these guards: no fighter, a dead fighter whose death
		// animation has finished, or a hidden panel draws nothing.
		if (fighter == null) {
			return;
		}
		if (fighter.dead() && fighter.isDeadAnmitionEnd) {
			return;
		}
		if (!isVisible()) {
			return;
		}
		// Passes the above-head position instead of the given x and y: centred on fighter.x, with
		// the panel's bottom at fighter.y plus ra's minimum y.
		super.createUI(g, (int) (fighter.x - getWidth() / 2), (int) (fighter.y + fighter.ra.getMinY() - getHeight()), component, buttonImage);
	}

	@Override
	public void createUI(LGraphics g) {
		if (fighter == null) {
			return;
		}
		if (fighter.dead() && fighter.isDeadAnmitionEnd) {
			return;
		}
		if (!isVisible()) {
			return;
		}
		super.createUI(g);
		// When elastic, children are clipped to the panel's on-screen rectangle, and the previous
		// clip is restored afterwards so later drawing isn't cut off.
		if (elastic) {
			oldClip = g.getClip();
			g.clipRect(getScreenX(), getScreenY(), getWidth(), getHeight());
		}
		renderComponents(g);
		if (elastic) {
			g.setClip(oldClip);
		}
	}
	
	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		if (fighter == null) {
			return;
		}
		if (fighter.dead() && fighter.isDeadAnmitionEnd) {
			return;
		}
		if (!isVisible()) {
			return;
		}
		int locX = (int) (fighter.x - getWidth() / 2);
		int locY = (int) (fighter.y + fighter.ra.getMinY() - getHeight());
		nameLabel.setLabel(fighter.name);
		levelLabel.setLabel(fighter.level+"");
		
		// HP is first clamped to maxHp. Above 100000 only the formatted current value is shown;
		// otherwise current and max are joined as current/max.
		if (Math.min(this.fighter.getCurrentHp(), this.fighter.maxHp) > 100000) {
			this.hpLabel.setLabel(GetByCondition.getHp(Math.min(this.fighter.getCurrentHp(), this.fighter.maxHp)));
		} else {
			this.hpLabel.setLabel(new StringBuilder().append(GetByCondition.getHp(Math.min(this.fighter.getCurrentHp(), this.fighter.maxHp))).append("/").append(GetByCondition.getHp(this.fighter.maxHp)).toString());
		}
		
		// Integer percentage of the clamped HP, e.g. 450 of 1000 gives 45. The rage value is used
		// directly as its bar's percent and is shown out of 100.
		this.progressHp.percent(Math.min(this.fighter.getCurrentHp(), this.fighter.maxHp)*100/this.fighter.maxHp);
		this.progressPf.percent(this.fighter.getNuQi());
		this.pfLabel.setLabel(new StringBuilder().append(this.fighter.getNuQi()).append("/100").toString());
		skillName.setLabel(fighter.skill);
		zhiYeMingZi.setLabel(GetByCondition.getProfessionNames(fighter.profession));
		// The location is stored before the parent draws, so the layer's position matches where it
		// is drawn this frame.
		setLocation(locX, locY);
		super.createCustomUI(g, locX, locY, w, h);
	}

	public Fighter getFighter() {
		return fighter;
	}

	/**
	 * Every draw rereads this field, so a new fighter shows on the next frame.
	 */
	public void setFighter(Fighter fighter) {
		this.fighter = fighter;
	}
	
}
