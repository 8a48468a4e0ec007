/*
 * Draws a damage number that floats upward over a fighter or monster. A leading glyph and then
 * each decimal digit come from one image strip, the large strip for a critical hit and the small
 * one otherwise. Each glyph eases toward destHeight over four ticks, and action returns true when
 * the float is done.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.List;

public class ReduceHpAction {

	/**
	 * left is the tick countdown for the easing and allIndex is a looser cap. Both are reset by
	 * the constructors.
	 */
	private int left = 4;
	private int allIndex = 8;
	private int sWIDTH = 23;
	private int sHEIGHT = 29;
	private int gWIDTH = 29;
	private int gHEIGHT = 37;
	/**
	 * 减少的Hp
	 */
	private List<Integer> numbers = new ArrayList<Integer>();
	/**
	 * 需要读取的数字宽度
	 */
	int dw = this.baoJi ? gWIDTH : sWIDTH;
	/**
	 * The initializers run before any constructor assigns baoJi, so they see false. Both
	 * constructors recompute dw and dh afterwards.
	 */
	int dh = this.baoJi ? gHEIGHT : sHEIGHT;
	/**
	 * 步长
	 */
	int step = 10;

	int hp;

	private ActionUnit au;

	private boolean baoJi;

	LImage numberSmall;
	LImage numberBig;

	/**
	 * 需要画的各个数字的高度
	 */
	int[] drawNumbersHeight;
	/**
	 * 需达到的高度,
	 */
	private int destHeight;
	private Fighter fighter;

	ReduceHpAction(Fighter fighter, int hp, ActionUnit au,
			boolean baoJi) {
		this.baoJi = baoJi;
		this.hp = hp;
		this.au = au;
		this.fighter = fighter;

		numberSmall = ImagesPacksack.getInstance().getEctypeImage(38);
		numberBig = ImagesPacksack.getInstance().getEctypeImage(39);

		// Splits hp into digits, most significant first: 305 becomes [3, 0, 5]. hp of 0 or less
		// gives no digits, so only the leading glyph is drawn.
		while (hp > 0) {
			numbers.add(0, hp % 10);
			hp /= 10;
		}
		drawNumbersHeight = new int[numbers.size() + 1];
		dw = baoJi ? gWIDTH : sWIDTH;
		dh = baoJi ? gHEIGHT : sHEIGHT;
		destHeight = (int) (au.y + fighter.ra.getMinY() - dh * 2 - 10);
		int tmp = (int) (au.y + fighter.ra.getMinY() - dh - 10);

		// Staggered start heights, with the rightmost glyph lowest. Three digits give [tmp-30,
		// tmp-20, tmp-10, tmp].
		for (int i = 0; i < drawNumbersHeight.length; i++) {
			drawNumbersHeight[drawNumbersHeight.length - 1 - i] = tmp - step
					* i;
		}
		left = 4;
		allIndex = 8;
	}

	/**
	 * Monster damage always uses the big strip and is placed 100 px lower than in the fighter
	 * case, starting from half of getMinY.
	 */
	public ReduceHpAction(Monster monster, int hp) {

		this.hp = hp;
		au = monster;
		baoJi = true;

		numberSmall = ImagesPacksack.getInstance().getEctypeImage(38);
		numberBig = ImagesPacksack.getInstance().getEctypeImage(39);

		while (hp > 0) {
			numbers.add(0, hp % 10);
			hp /= 10;
		}
		drawNumbersHeight = new int[numbers.size() + 1];
		dw = baoJi ? gWIDTH : sWIDTH;
		dh = baoJi ? gHEIGHT : sHEIGHT;
		destHeight = (int) (au.y + monster.ra.getMinY() - dh * 2 - 10 + 100);
		int tmp = (int) (au.y + monster.ra.getMinY() / 2 - dh - 10 + 100);

		for (int i = 0; i < drawNumbersHeight.length; i++) {
			drawNumbersHeight[drawNumbersHeight.length - 1 - i] = tmp - step
					* i;
		}
		left = 4;
		allIndex = 8;
	}

	public boolean action(LGraphics g) {
		LImage img;
		if (baoJi) {
			img = numberBig;
		} else {
			img = numberSmall;
		}
		// Centres the row on au.x. Three small digits give 4*23/2 = 46, so leftX = x - 46.
		int leftX = (int) (au.x - (numbers.size() + 1) * dw / 2);
		for (int i = 0; i < drawNumbersHeight.length; i++) {
			// Each glyph moves by (dest - h)/left: 1/4 of the gap, then 1/3, 1/2 and finally all
			// of it. With integer division it lands on destHeight when left is 1.
			drawNumbersHeight[i] += ((destHeight - drawNumbersHeight[i])
					/ (left));
		}
		// hp
		g.drawImage(img, leftX, drawNumbersHeight[0], dw, dh, 0, 0, dw, dh);
		// number
		for (int i = 0; i < numbers.size(); i++) {
			int idx = numbers.get(i);
			if (idx == 0) {
				// 使用定制0
				idx = 10;
			}
			// Digit d is cut from cell d*dw of the strip. Zero uses cell 10, because cell 0 holds
			// the leading glyph.
			g.drawImage(img, leftX + (i + 1) * dw, drawNumbersHeight[i + 1],
					dw, dh, idx * dw, 0, (idx + 1) * dw, dh);
		}
		if (Database.NEXT_FRAME) {
			left--;
			allIndex--;
		}
		return left <= 0 || allIndex <= 0;

	}
}
