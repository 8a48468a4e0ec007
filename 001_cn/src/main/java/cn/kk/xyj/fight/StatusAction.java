/*
 * Chooses and draws one fighter's status animations from an int mask in which status id n is bit
 * n-1. getActionByType turns the mask into at most one primary animation plus the YunXuan and
 * AddHp ones; getAction creates each as a RoleAction once and caches it in a field. action is
 * called each frame with the current mask. It registers those animations with FightAction, draws
 * them, and clears the fighter's bit for the one-shot ones when they finish. When add or reduce
 * bits appear that currentType lacks, it first plays a StatusAddAction or StatusReduceAction
 * transition.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;

import java.util.ArrayList;

public class StatusAction {
	/**
	 * Status ids 1..28 each own bit id-1 of a mask; only ids 1..22 fall inside drawType and so can
	 * trigger a transition.
	 */
	public static final byte bufferAddHp = 25;
	public static final byte bufferAddWuGong = 1;
	public static final byte bufferAddFaGong = 2;
	public static final byte bufferAddJueGong = 3;
	public static final byte bufferAddWuFang = 4;
	public static final byte bufferAddFaFang = 5;
	public static final byte bufferAddJueFang = 6;
	public static final byte bufferAddBaoJi = 7;
	public static final byte bufferAddShanBi = 8;
	public static final byte bufferAddGeDang = 9;
	public static final byte bufferAddFanJi = 10;
	public static final byte bufferAddMingZhong = 11;
	public static final byte bufferReduceWuGong = 12;
	public static final byte bufferReduceFaGong = 13;
	public static final byte bufferReduceJueGong = 14;
	
	public static final byte bufferReduceWuFang = 15;
	public static final byte bufferReduceFaFang = 16;
	public static final byte bufferReduceJueFang = 17;
	public static final byte bufferReduceBaoJi = 18;
	public static final byte bufferReduceShanBi = 19;
	public static final byte bufferReduceGeDang = 20;
	public static final byte bufferReduceFanJi = 21;
	public static final byte bufferReduceMingZhong = 22;
	//显示中毒的状态
	public static final byte bufferZhongDu = 23;
	//显示云悬的状态
	public static final byte bufferYunXuan = 24;
	//显示加怒的状态
	public static final byte bufferAddNuQi=28;
	//显示无怒的状态
	public static final byte bufferNuQiInvalid = 27;
	//显示减怒的状态
	public static final byte bufferReduceNuQi = 26;

	/**
	 * The mask last accepted for drawing; action compares each incoming mask with it to spot add
	 * or reduce bits that are new.
	 */
	public int currentType;
	public int type;
	// bit i of a status mask stands for the buffer constant i + 1
	public static int[] statuses = new int[28];
	// bits 0..21: the add and reduce statuses 1..22
	public static int drawType = 4194303;
	// bits 0..10: the add statuses 1..11
	public static int drawTypeAdd = 2047;
	/**
	 * bits 11..21: the reduce statuses 12..22
	 */
	public static int drawTypeReduce = drawType ^ drawTypeAdd;

	static {
		// Fills statuses[i] with 1 << i; the highest, bit 27, still fits a positive int.
		for (int i = 0; i < statuses.length; i++) {
			statuses[i] = 1 << i;
		}
	}

	public StatusAction(Fighter fighter) {
		this.fighter = fighter;
	}

	/**
	 * Takes a bit index, one below the buffer constant. The XOR toggles that bit in bufferId, so
	 * it clears the flag only while the flag is set, and the result is copied to tmpBufferId.
	 * Nothing happens without a fighter.
	 */
	public void removeBufferId(int type) {
		if (fighter != null) {
			fighter.bufferId ^= statuses[type];
			fighter.tmpBufferId = fighter.bufferId;
		}
	}

	public void action(LGraphics g, int type) {
		ArrayList<RoleAction> actionList = getActionByType(type);
		// Every animation about to be drawn is first registered with FightAction by its action
		// file id.
		for (int i = 0; i < actionList.size(); i++) {
			RoleAction ra = actionList.get(i);
			if (ra != null) {
				FightAction.addUseActionId(ra.actionFileId);
			}
		}
		// With no animation for the mask, the mask becomes current, so a later add or reduce bit
		// is compared against it.
		if (actionList.size() == 0) {
			currentType = type;
		}

		for (int i = 0; i < actionList.size(); i++) {
			RoleAction action = actionList.get(i);
			// The branches compare by identity with the cached fields, which holds because
			// getAction returns those same field instances each time.
			if (actionZhongDu == action) {
				ActionDrawer.drawAction(g, actionList.get(i), fighter.x,
						fighter.y, false, false, true);
			} else if (actionYunXuan == action) {
				// YunXuan is drawn at the top of the fighter's action bounds; ZhongDu and the
				// one-shot animations are drawn at fighter.y.
				ActionDrawer.drawAction(g, actionList.get(i), fighter.x,
						fighter.y + fighter.ra.getMinY(), false, false, true);
			} else if (actionShengMingAdd == action) {
				boolean isEnd = ActionDrawer.drawAction(g, actionList.get(i),
						fighter.x, fighter.y, false, false, true);
				// These three play once: when drawAction reports the end, the cached RoleAction's
				// play counter is reset to zero and the status bit is cleared.
				if (isEnd) {
					actionShengMingAdd.allPlayNumCnt = 0;
					removeBufferId(StatusAction.bufferAddHp - 1);
				}
			} else if (actionNuQiReduce == action) {
				boolean isEnd = ActionDrawer.drawAction(g, actionList.get(i),
						fighter.x, fighter.y, false, false, true);
				if (isEnd) {
					actionNuQiReduce.allPlayNumCnt = 0;
					removeBufferId(StatusAction.bufferReduceNuQi - 1);
				}
			} else if (actionNuQiAdd == action) {
				boolean isEnd = ActionDrawer.drawAction(g, actionList.get(i),
						fighter.x, fighter.y, false, false, true);
				if (isEnd) {
					actionNuQiAdd.allPlayNumCnt = 0;
					removeBufferId(StatusAction.bufferAddNuQi - 1);
				}
			} else if (isDrawTypeChange(type)) {
				switch (needDrawType(type)) {
				case 0:
					if (actionStatusAdd == null) {
						actionStatusAdd = new StatusAddAction(fighter);
					}
					// On finishing, the instance is dropped so the next transition starts fresh,
					// and only the add half of currentType is replaced. Example: currentType 0,
					// type 1 gives currentType 1, so next frame isDrawTypeChange is false and the
					// else branch draws actionGongJiAdd.
					if (actionStatusAdd.action(g)) {
						actionStatusAdd = null;
						currentType = (currentType & drawTypeReduce)
								+ (type & drawTypeAdd);
					}
					break;
				case 1:
					if (actionStatusReduce == null) {
						actionStatusReduce = new StatusReduceAction(fighter);
					}
					// Same for the reduce half, keeping the add bits of currentType.
					if (actionStatusReduce.action(g)) {
						actionStatusReduce = null;
						currentType = (currentType & drawTypeAdd)
								+ (type & drawTypeReduce);
					}
					break;

				default:
					break;
				}
			} else {
				// No new add or reduce bits, so the mask is accepted and the status animation is
				// drawn at the top of the action bounds.
				currentType = type;
				ActionDrawer.drawAction(g, actionList.get(i), fighter.x,
						fighter.y + fighter.ra.getMinY(), false, false, true);
			}
		}
	}

	/**
	 * True when type has a bit in 0..21 and shares none of those bits with currentType. Example:
	 * currentType 1, type 1|2048 shares bit 0, so it returns false even though bit 11 is new.
	 */
	public boolean isDrawTypeChange(int type) {
		return (type & drawType) != 0
				&& ((currentType & drawType) & (type & drawType)) == 0;
	}

	/**
	 * Add bits win over reduce bits. It returns -1 when neither is set, but action never gets that
	 * result, because isDrawTypeChange already demands one.
	 */
	public byte needDrawType(int type) {
		if ((type & drawTypeAdd) != 0) {
			return 0;
		} else if ((type & drawTypeReduce) != 0) {
			return 1;
		}
		return -1;
	}

	/**
	 * Only the lowest set bit other than YunXuan and AddHp gives a primary animation, and the loop
	 * stops there even if getAction returns null. YunXuan, then AddHp, are appended when set.
	 * Example: bits 0 and 23 give [actionGongJiAdd, actionYunXuan].
	 */
	public ArrayList<RoleAction> getActionByType(int type) {
		ArrayList<RoleAction> list = new ArrayList<RoleAction>();
		for (int i = 0; i < statuses.length; i++) {
			if (i == bufferYunXuan - 1 || i == bufferAddHp - 1) {
				continue;
			}
			if ((statuses[i] & type) != 0) {
				RoleAction ra = getAction(i);
				if (ra != null) {
					list.add(ra);
				}
				break;
			}
		}
		if ((statuses[bufferYunXuan - 1] & type) != 0) {
			list.add(getAction(bufferYunXuan - 1));
		}
		if ((statuses[bufferAddHp - 1] & type) != 0) {
			list.add(getAction(bufferAddHp - 1));
		}
		return list;
	}

	/**
	 * The transition in progress, or null when none plays; action creates it on demand and drops
	 * it when it ends.
	 */
	public StatusAddAction actionStatusAdd;
	public StatusReduceAction actionStatusReduce;
	/**
	 * These RoleAction fields are created on first use by getAction and reused on every later
	 * frame.
	 */
	public RoleAction actionShengMingAdd;
	public RoleAction actionGongJiAdd;// 攻击增益
	public RoleAction actionFangYuAdd;// 防御增益
	public RoleAction actionBaoJiAdd;// 暴击增益
	public RoleAction actionShanBiAdd;// 闪避增益
	public RoleAction actionGeDangAdd;// 格挡率增益
	public RoleAction actionFanJiAdd;// 反击率增益
	public RoleAction actionMiZhongAdd;// 命中率增益

	public RoleAction actionGongJiReduce;// 攻击降益
	public RoleAction actionFangYuReduce;// 防御降益
	public RoleAction actionBaoJiReduce;// 暴击降益
	public RoleAction actionShanBiReduce;// 闪避降益
	public RoleAction actionGeDangReduce;// 格党率降益
	public RoleAction actionFanJiReduce;// 反击率降益
	public RoleAction actionMiZhongReduce;// 命中率降益
	public RoleAction actionZhongDu;// 中毒状态
	public RoleAction actionYunXuan;// 云悬状态
	public RoleAction actionNuQiReduce;// 减怒状态
	public RoleAction actionWuNuQi;// 无怒状态
	public RoleAction actionNuQiAdd;//加怒状态
	private Fighter fighter;

	/**
	 * Takes a bit index and switches on the buffer constant. Ids 1..3, 4..6, 12..14 and 15..17
	 * each share one animation, and an index outside 0..27 returns null.
	 */
	public RoleAction getAction(int type) {
		RoleAction actionRet = null;
		// type is a status bit index, one below the buffer constant
		switch (type + 1) {
		case bufferAddWuGong:
		case bufferAddFaGong:
		case bufferAddJueGong:
			if (actionGongJiAdd == null) {
				actionGongJiAdd = new RoleAction((short) 1102, (short) 0,
						(short) 0, (byte) 0);
			}
			actionRet = actionGongJiAdd;
			break;
		case bufferAddWuFang:
		case bufferAddFaFang:
		case bufferAddJueFang:
			if (actionFangYuAdd == null) {
				actionFangYuAdd = new RoleAction((short) 1103, (short) 0,
						(short) 0, (byte) 0);
			}
			actionRet = actionFangYuAdd;
			break;
		case bufferAddBaoJi:
			if (actionBaoJiAdd == null) {
				actionBaoJiAdd = new RoleAction(
						(short) 1104,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionBaoJiAdd;
			break;
		case bufferAddShanBi:
			if (actionShanBiAdd == null) {
				actionShanBiAdd = new RoleAction(
						(short) 1105,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionShanBiAdd;
			break;
		case bufferAddGeDang:
			if (actionGeDangAdd == null) {
				actionGeDangAdd = new RoleAction(
						(short) 1106,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionGeDangAdd;
			break;
		case bufferAddFanJi:
			if (actionFanJiAdd == null) {
				actionFanJiAdd = new RoleAction(
						(short) 1107,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionFanJiAdd;
			break;
		case bufferAddMingZhong:
			if (actionMiZhongAdd == null) {
				actionMiZhongAdd = new RoleAction(
						(short) 1108,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionMiZhongAdd;
			break;
		case bufferReduceWuGong:
		case bufferReduceFaGong:
		case bufferReduceJueGong:
			if (actionGongJiReduce == null) {
				actionGongJiReduce = new RoleAction(
						(short) 1110,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionGongJiReduce;
			break;
		case bufferReduceWuFang:
		case bufferReduceFaFang:
		case bufferReduceJueFang:
			if (actionFangYuReduce == null) {
				actionFangYuReduce = new RoleAction(
						(short) 1111,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionFangYuReduce;
			break;
		case bufferReduceBaoJi:
			if (actionBaoJiReduce == null) {
				actionBaoJiReduce = new RoleAction(
						(short) 1112,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionBaoJiReduce;
			break;
		case bufferReduceShanBi:
			if (actionShanBiReduce == null) {
				actionShanBiReduce = new RoleAction(
						(short) 1113,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionShanBiReduce;
			break;
		case bufferReduceGeDang:
			if (actionGeDangReduce == null) {
				actionGeDangReduce = new RoleAction(
						(short) 1114,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionGeDangReduce;
			break;
		case bufferReduceFanJi:
			if (actionFanJiReduce == null) {
				actionFanJiReduce = new RoleAction(
						(short) 1115,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionFanJiReduce;
			break;
		case bufferReduceMingZhong:
			if (actionMiZhongReduce == null) {
				actionMiZhongReduce = new RoleAction(
						(short) 1116,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionMiZhongReduce;
			break;
		case bufferZhongDu:
			if (actionZhongDu == null) {
				actionZhongDu = new RoleAction((short) 1117, (short) 0,
						(short) 0, (byte) 0);
			}
			actionRet = actionZhongDu;
			break;
		case bufferYunXuan:
			if (actionYunXuan == null) {
				actionYunXuan = new RoleAction((short) 1118, (short) 0,
						(short) 0, (byte) 0);
			}
			actionRet = actionYunXuan;
			break;
		case bufferAddHp:
			if (actionShengMingAdd == null) {
				actionShengMingAdd = new RoleAction(
						(short) 1119,
						(short) 0, (short) 0, (byte) 0);
			}
			actionRet = actionShengMingAdd;
			break;
		case bufferReduceNuQi:
			if (actionNuQiReduce == null) {
				actionNuQiReduce = new RoleAction(
						(short) 1120,
						(short) 0, (short) 0, (byte) 0);
			}
			actionRet = actionNuQiReduce;
			break;
		case bufferNuQiInvalid:
			if (actionWuNuQi == null) {
				actionWuNuQi = new RoleAction(
						(short) 1121,
						(short) 0, (short) 0,
						(byte) 0);
			}
			actionRet = actionWuNuQi;
			break;
			
		case bufferAddNuQi:
			if (actionNuQiAdd == null) {
				actionNuQiAdd = new RoleAction(
						(short) 1129,
						(short) 0, (short) 0, (byte) 0);
			}
			actionRet = actionNuQiAdd;
			break;
		}
		return actionRet;
	}
}
