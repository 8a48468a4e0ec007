/*
 * Plays back one battle. reload or startArenaFight builds a ten-slot Fighter array for each side
 * from a BattleFormation and stores the queued BattleAttack steps. loadLayer or loadArenaLayer
 * then puts the matching full-screen layer in front. draw is called once per frame: it lets every
 * fighter animate, and once all of them are idle, or playFrame reaches playMaxFrame, it advances a
 * small wait/attack state machine that pops the next attack and hands it to the acting Fighter.
 * Animation files loaded during the fight are collected in the static actionFileId list, and
 * removeFighterImg releases them.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.LTransition;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLoadingLayer;
import cn.kk.xyj.layer.FightLayer;
import cn.kk.xyj.pk.BattleAttack;
import cn.kk.xyj.pk.BattleFormation;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装战斗流程
 */
public class FightAction {

	/**
	 * Gap between neighbouring columns (X) and rows (Y) of the 3x3 formation grid on each side.
	 */
	public static final int PADDING_X = 100;
	public static final int PADDING_Y = 90;

	/**
	 * The left grid grows leftward from x=290 and the right grid grows rightward from x=505. tab
	 * shifts each lower row sideways by another 10 px.
	 */
	private static final int startXLeft = 290;
	private static final int startXRight = 505;
	private static final int startYLeft = 280;
	private static final int startYRight = 280;
	private static final int tab = 10;

	/**
	 * Written to Fighter.side by loadTeam.
	 */
	static final byte SIDE_LEFT = 0;
	static final byte SIDE_RIGHT = 1;

	/*** 右边的位置X坐标 **/
	static short[] locationXRight = new short[10];
	/*** 右边的位置Y坐标 **/
	static short[] locationYRight = new short[10];
	/*** 左边的位置X坐标 **/
	static short[] locationXLeft = new short[10];
	/*** 左边的位置Y坐标 **/
	static short[] locationYLeft = new short[10];
	/*** 偏移量 **/
	static final short OFFSET_X = 90;

	/**
	 * Tick cap per step: once playFrame reaches 50, draw moves on even if some fighter is still
	 * animating.
	 */
	public static final int playMaxFrame = 50;

	/**
	 * Shared by all instances. draw resets both to 0 each time it pops an attack.
	 */
	public static byte skillType = -1;
	public static byte currentAttackStatus = -1;
	public static String skillName;

	/**
	 * Single label shared by every FightAction, styled once in the static block.
	 */
	public static KkLabel skillLabel;

	/**
	 * Static, so it is shared by all instances. addUseActionId fills it without duplicates, and
	 * removeUseAction empties it.
	 */
	public static ArrayList<Short> actionFileId = new ArrayList<Short>();

	static {
		// Fills slots 1..9; slot 0 stays 0. i = 4 gives count 1 and row 1, so right slot 5 is
		// (505+100+10, 280+90) = (615, 370) and left slot 5 is (290-100-10, 370) = (180, 370).
		for (int i = 0; i < 9; i++) {
			int count = i % 3;
			int row = i / 3;
			locationXRight[i + 1] = (short) (startXRight + row * (PADDING_X)
					+ (count * tab));
			locationYRight[i + 1] = (short) (0 + count * PADDING_Y
					+ startYRight);
		}
		for (int i = 0; i < 9; i++) {
			int count = i % 3;
			int row = i / 3;
			locationXLeft[i + 1] = (short) (startXLeft - row * (PADDING_X)
					- (count * tab));
			locationYLeft[i + 1] = (short) (0 + count * PADDING_Y
					+ startYLeft);

		}
		skillLabel = new KkLabel("", 400, 80);
		skillLabel.setFont(LFont.getFont(32));
		skillLabel.setColor(LColor.red);
		skillLabel.drawStroke = true;
	}

	/** 左边的队伍 **/
	public BattleFormation formationLeft;
	/** 右边的队伍 **/
	public BattleFormation formationRight;

	/**
	 * Indexed by formation position. Slots with no fighter stay null, so every loop over these
	 * arrays checks for null.
	 */
	public Fighter[] teamLeft;
	public Fighter[] teamRight;

	/**
	 * Ticks draw idles before acting again: 15 after loadLayer, 5 after the last attack and 1
	 * before each attack.
	 */
	private int waitCnt = 0;

	/**
	 * Set the first time draw finds the queue empty, so the fight ends on the next check rather
	 * than immediately.
	 */
	private boolean firstLose = false;

	/**
	 * Side of the current attacker. action() draws this side last so it appears on top.
	 */
	public boolean isAttackTeamLeft = true;

	public boolean playing = false;

	/**
	 * Counts NEXT_FRAME ticks since the last step and is compared with playMaxFrame.
	 */
	public int playFrame = 0;

	List<BattleAttack> attacks = new ArrayList<BattleAttack>();

	/**
	 * The teams must be built before checkActionReady, because it iterates both arrays. This
	 * method also plays the fight transition and clears firstLose for a new battle.
	 */
	public void reload(BattleFormation left, BattleFormation right,
			List<BattleAttack> attacks) {

		this.formationLeft = left;
		this.formationRight = right;

		this.attacks = attacks;
		this.teamRight = loadTeam(formationRight, false);
		this.teamLeft = loadTeam(formationLeft, true);

		playing = true;
		checkActionReady();
		XYJScreen screenXYJ = Database.screenXYJ;
		screenXYJ.playTransition(LTransition.newFight(true));
		screenXYJ.transitionType = 1;
		firstLose = false;
	}

	/**
	 * Alternates on each step so that a one-tick pause comes before every popped attack.
	 */
	public boolean waitting = false;

	/**
	 * Sets up the same state as reload but loads no animations and plays no transition. It shows
	 * the arena loading layer instead, creating and adding it to the screen only on first use.
	 */
	public void startArenaFight(BattleFormation left, BattleFormation right,
			List<BattleAttack> attacks) {

		this.formationLeft = left;
		this.formationRight = right;
		this.attacks = attacks;

		this.teamRight = loadTeam(formationRight, false);
		this.teamLeft = loadTeam(formationLeft, true);
		this.playing = true;

		XYJScreen screenXYJ = Database.screenXYJ;

		if (screenXYJ.arenaLoadingLayer == null) {
			screenXYJ.arenaLoadingLayer = new ArenaLoadingLayer(screenXYJ,
					screenXYJ.getWidth(), screenXYJ.getHeight());
			screenXYJ.add(screenXYJ.arenaLoadingLayer);
			screenXYJ.arenaLoadingLayer.setLocation(0, 0);
		}
		screenXYJ.arenaLoadingLayer.setVisible(true);
		screenXYJ.setFullComponent(screenXYJ.arenaLoadingLayer, true);
		StatusUtils.hideWait();

	}

	/**
	 * Creates the FightLayer only once and reuses it afterwards. The 15-tick waitCnt holds back
	 * the first attack while the layer appears.
	 */
	public void loadLayer() {
		checkActionReady();
		XYJScreen screenXYJ = Database.screenXYJ;

		if (screenXYJ.layerFight == null) {
			screenXYJ.layerFight = new FightLayer(screenXYJ,
					screenXYJ.getWidth(), screenXYJ.getHeight());
			screenXYJ.add(screenXYJ.layerFight);
			screenXYJ.layerFight.setLocation(0, 0);

		}
		screenXYJ.setFullComponent(screenXYJ.layerFight, true);
		screenXYJ.layerFight.setVisible(true);
		waitCnt = 15;
	}

	/**
	 * The background is rebuilt from mapFile on every call, for both a newly created layer and a
	 * reused one.
	 */
	public void loadArenaLayer(MapFile mapFile) {
		checkActionReady();
		XYJScreen screenXYJ = Database.screenXYJ;

		if (screenXYJ.layerArenaFight == null) {
			screenXYJ.layerArenaFight = new ArenaFightLayer(screenXYJ,
					screenXYJ.getWidth(), screenXYJ.getHeight());
			screenXYJ.layerArenaFight.mapDrawer.mapFile = mapFile;
			screenXYJ.layerArenaFight.mapDrawer.buildBackground(false);
			screenXYJ.add(screenXYJ.layerArenaFight);
			screenXYJ.layerArenaFight.setLocation(0, 0);

		} else {
			screenXYJ.layerArenaFight.mapDrawer.mapFile = mapFile;
			screenXYJ.layerArenaFight.mapDrawer.buildBackground(false);
		}

		screenXYJ.layerArenaFight.setVisible(true);
		screenXYJ.setFullComponent(screenXYJ.layerArenaFight, true);
		XYJScreen.screenX = 0;
	}

	/**
	 * Needs teamLeft and teamRight to be set. It preloads each fighter's action file, using
	 * loadLeadAction with the weapon when Content.isNeedTrans holds and plain loadAction
	 * otherwise. It then loads file 1121 and the icon of every skill used in attacks; a null list
	 * is skipped.
	 */
	private void checkActionReady() {

		for (int i = 0; i < teamLeft.length; i++) {
			if (teamLeft[i] != null) {
				if (Content.isNeedTrans(teamLeft[i].ra)) {
					ActionDrawer.loadLeadAction(teamLeft[i].ra.actionFileId,
							new short[] { 2, 4 }, teamLeft[i].ra.weapon, false);
				} else {
					ActionDrawer.loadAction(teamLeft[i].ra.actionFileId,
							new short[] { 2, 0 }, false);
				}
			}

		}
		for (int i = 0; i < teamRight.length; i++) {
			if (teamRight[i] != null) {
				if (Content.isNeedTrans(teamRight[i].ra)) {
					ActionDrawer.loadLeadAction(teamRight[i].ra.actionFileId,
							new short[] { 2, 4 }, teamRight[i].ra.weapon, false);
				} else {
					ActionDrawer.loadAction(teamRight[i].ra.actionFileId,
							new short[] { 2, 0 }, false);
				}
			}

		}
		ActionDrawer.loadAction((short) 1121, new short[] { 0 }, false);

		for (int i = 0; attacks != null && i < attacks.size(); i++) {
			if (attacks.get(i).skill > 0) {
				SkillData skillDatas = SkillData.allSkillDatas
						.get(attacks.get(i).skill);
				if (skillDatas != null) {
					ActionDrawer.loadAction(skillDatas.icon, new short[] { 0 },
							false);
				}
			}
		}

	}

	/**
	 * formation's arrays are read in parallel up to hps.length, so each of them must be at least
	 * that long. Each position must be a valid index into the 10-slot arrays.
	 */
	private Fighter[] loadTeam(BattleFormation formation, boolean isLeft) {
		Fighter[] fighters = new Fighter[10];
		for (int i = 0; i < formation.hps.length; i++) {
			Fighter f = new Fighter();
			f.hp = formation.hps[i];
			f.maxHp = formation.maxHps[i];
			f.name = formation.names[i];
			f.icon = formation.images[i];
			f.ra.weapon = (byte) formation.weapons[i];
			f.nuQi = formation.nuqis[i];
			f.tmpNuQi = formation.nuqis[i];
			f.level = formation.levels[i];
			f.skill = formation.skills[i];
			f.position = formation.positions[i];
			f.profession = formation.professions[i];

			f.side = isLeft ? SIDE_LEFT : SIDE_RIGHT;
			if (isLeft) {
				f.x = locationXLeft[f.position];
				f.y = locationYLeft[f.position];
				f.aimRight = true;
			} else {
				f.x = locationXRight[f.position];
				f.y = locationYRight[f.position];
				f.aimRight = false;
			}
			f.ra.actionFileId = f.icon;

			// Two entries with the same position leave only the later fighter in the slot.
			fighters[f.position] = f;
			f.ra.actionId = f.getDefaultStatus();

		}
		return fighters;

	}

	/**
	 * Each call draws first, then decides whether to advance. The NEXT_FRAME guards make the
	 * counters move once per tick even if draw is called more often.
	 */
	public void draw(LGraphics g) {

		action(g);

		boolean allActionEnd = allActionNull();
		if (Database.NEXT_FRAME) {
			playFrame++;
		}
		if (allActionEnd || playFrame >= FightAction.playMaxFrame) {

			// playFrame is not reset while waiting, so the condition stays true until waitCnt runs
			// out.
			if (waitCnt > 0) {
				if (Database.NEXT_FRAME) {
					waitCnt--;
				}
				return;
			} else {
				playFrame = 0;
			}

			// After the last attack: the queue is empty and firstLose is false, so waitCnt becomes
			// 5. Five ticks later the first branch clears Database.fighting and playing.
			if (attacks.isEmpty() && firstLose) {

				Database.fighting = false;

				playing = false;

			} else if (!firstLose && attacks.isEmpty()) {

				firstLose = true;

				waitCnt = 5;

				waitting = true;

			} else if (!waitting) {
				// Between attacks the sequence is: waitCnt = 1, one tick of waiting, then the else
				// branch pops the attack.
				waitCnt = 1;
				waitting = true;
			} else {
				waitting = false;

				{
					currentAttackStatus = 0;
					skillType = 0;

					BattleAttack attack = attacks.remove(0);
					// Type 3 refreshes the fighter with its own hp, nuQi and bufferId. Type 4
					// applies attacked with the hp, bufferId and nuqi carried by the attack. Every
					// other type makes the fighter attack the opposing array.
					if (attack.attackType == 3) {
						Fighter f;
						isAttackTeamLeft = attack.leftAttack;
						if (attack.leftAttack) {
							f = teamLeft[attack.position];
						} else {
							f = teamRight[attack.position];
						}
						f.changeStatus(f.hp, f.nuQi, f.bufferId);
					} else if (attack.attackType == 4) {
						Fighter f;

						isAttackTeamLeft = attack.leftAttack;

						if (attack.leftAttack) {
							f = teamLeft[attack.position];
						} else {
							f = teamRight[attack.position];
						}
						f.attacked((byte) 1, attack.hp, false, attack.bufferId,
								(short) 0, attack.nuqi, attack.leftAttack, true);
					} else {

						isAttackTeamLeft = attack.leftAttack;
						if (attack.leftAttack) {

							Fighter f = teamLeft[attack.position];
							f.attack(teamLeft, teamRight, attack);
						} else {
							Fighter f = teamRight[attack.position];
							f.attack(teamRight, teamLeft, attack);

						}

						// The skill name is resolved from SkillData by id. If it is still unknown
						// after the retry, it falls back to an empty string.
						if (attack.skill > 0) {
							SkillData skillData = SkillData.allSkillDatas
									.get(attack.skill);
							if (skillData != null) {
								skillName = skillData.name;
							} else {
								CommandUtils.operate54CMD((byte) 0); // 尝试重新拿技能数据
								skillData = SkillData.allSkillDatas
										.get(attack.skill);
								if (skillData != null) {
									skillName = skillData.name;
								} else {
									skillName = "";
								}
							}

						} else {
							skillName = "";
						}

					}
				}

			}

		}

	}

	/**
	 * Returns true when no fighter on either side has an action running. Two empty teams also give
	 * true.
	 */
	private boolean allActionNull() {
		for (int i = 0; i < teamLeft.length; i++) {
			if (teamLeft[i] != null && !teamLeft[i].isAllActionNull()) {
				return false;
			}
		}
		for (int i = 0; i < teamRight.length; i++) {
			if (teamRight[i] != null && !teamRight[i].isAllActionNull()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True as soon as any fighter on either side needs the flicker drawn.
	 */
	public boolean isNeedDrawFlicker() {
		for (int i = 0; i < teamLeft.length; i++) {
			if (teamLeft[i] != null && teamLeft[i].isNeedDrawFlicker()) {
				return true;
			}
		}
		for (int i = 0; i < teamRight.length; i++) {
			if (teamRight[i] != null && teamRight[i].isNeedDrawFlicker()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With 10 slots the loop runs i = 1..3 and draws slots i, i+3 and i+6, in the order 1,4,7 then
	 * 2,5,8 then 3,6,9. By the static tables this is y = 280, then 370, then 460, so lower
	 * fighters overlap higher ones. Slot 0 is never drawn.
	 */
	private void action(LGraphics g) {
		// 先画防守方,后画攻击方
		if (isAttackTeamLeft) {
			for (int i = 1; i < teamRight.length / 3 + 1; i++) {

				if (teamRight[i] != null) {
					teamRight[i].action(g);
				}

				if (teamRight[i + 3] != null) {
					teamRight[i + 3].action(g);
				}

				if (teamRight[i + 6] != null) {
					teamRight[i + 6].action(g);
				}
			}

			for (int i = 1; i < teamLeft.length / 3 + 1; i++) {

				if (teamLeft[i] != null) {
					teamLeft[i].action(g);
				}

				if (teamLeft[i + 3] != null) {
					teamLeft[i + 3].action(g);
				}

				if (teamLeft[i + 6] != null) {
					teamLeft[i + 6].action(g);
				}
			}
		} else {
			for (int i = 1; i < teamLeft.length / 3 + 1; i++) {

				if (teamLeft[i] != null) {
					teamLeft[i].action(g);
				}

				if (teamLeft[i + 3] != null) {
					teamLeft[i + 3].action(g);
				}

				if (teamLeft[i + 6] != null) {
					teamLeft[i + 6].action(g);
				}

			}
			for (int i = 1; i < teamRight.length / 3 + 1; i++) {

				if (teamRight[i] != null) {
					teamRight[i].action(g);
				}

				if (teamRight[i + 3] != null) {
					teamRight[i + 3].action(g);
				}

				if (teamRight[i + 6] != null) {
					teamRight[i + 6].action(g);
				}

			}
		}
	}

	/**
	 * 释放teamLeft,teamRight中角色的动画数据
	 */
	public void removeFighterImg() {
		// Fighters that use the same action file as Database.me keep their data. On the right
		// side, files still used by a monster on the current map are kept as well.
		for (int i = 0; i < teamLeft.length; i++) {
			if (teamLeft[i] != null
					&& teamLeft[i].ra.actionFileId != Database.me.ra.actionFileId) {
				ActionDrawer.removeRoleActionId(teamLeft[i].ra);
			}
		}

		for (int i = 0; i < teamRight.length; i++) {
			if (teamRight[i] != null
					&& !isMonsterContainsId(teamRight[i].ra.actionFileId)
					&& teamRight[i].ra.actionFileId != Database.me.ra.actionFileId) {
				ActionDrawer.removeRoleActionId(teamRight[i].ra);
			}
		}
		// 删除战斗中用到的动画数据
		removeUseAction();
	}
	/**
	 * Linear scan of the current map's monsters. Returns false when the map or its monster list is
	 * null.
	 */
	public boolean isMonsterContainsId(short id) {
		boolean isContains=false;
		MapFile mapFile=XYJScreen.mapFile;
		if (mapFile!=null && mapFile.monsters!=null) {
			for (Monster monster : mapFile.monsters) {
				if (monster.ra.actionFileId==id) {
					isContains=true;
					break;
				}
			}
		}
		return isContains;
	}

	/**
	 * 战斗中使用过的动画必须添加到里面,以便之后统一删除加载的数据
	 */
	public static void addUseActionId(Short id) {
		// The contains check keeps each id once, so removeUseAction releases each file only once.
		if (!actionFileId.contains(id)) {
			actionFileId.add(id);
		}
	}

	/**
	 * 销毁战斗状态中的动画数据
	 */
	public static void removeUseAction() {
		// Drains the shared list from the front, releasing each file. An empty list does nothing.
		while (actionFileId.size() > 0) {
			Short id = actionFileId.remove(0);
			ActionDrawer.removeRoleActionId(id);
		}
	}
}
