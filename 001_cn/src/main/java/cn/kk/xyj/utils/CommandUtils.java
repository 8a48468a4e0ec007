/*
 * Wraps each numbered server request in a static helper that clears a success flag, sends the
 * request through Game.synReq or Game.asynReq, and returns a boolean. The operateType byte picks
 * the path. SYN_WAIT and SYN_NOWAIT go through synReq, and the result is read from the flag once
 * it returns. ASYN and any other value go through asynReq and report true. Flags live either in
 * the 256-slot operateSuccess table, keyed by command number, or in shared boolean fields of
 * Content grouped by feature, so a sync result depends on the order clear, send, read. No method
 * here sets a flag to true; that must happen outside this class while synReq runs.
 */
package cn.kk.xyj.utils;

import cn.kk.xyj.Game;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.layer.BattleVictoryLayer;

/**
 * All members are static, so the flags behave as program-wide state that every caller of these
 * helpers reads and writes.
 */
public class CommandUtils {

	/**
	 * One flag per command number, reached through the accessors below, which fold any int into
	 * 0..255. Every command number used in this class is below 256, so each gets its own slot, but
	 * numbers such as 12 and 268 would share one.
	 */
	public static boolean[] operateSuccess = new boolean[256];// 某个协议是否成功
	
	
	/**
	 * Synchronous send with the wait indicator: both isSyn and isShowWait return true for this
	 * value.
	 */
	public final static byte SYN_WAIT = 0;
	/**
	 * Synchronous send without the wait indicator: isSyn returns true, isShowWait returns false.
	 */
	public final static byte SYN_NOWAIT = 1;
	/**
	 * Asynchronous send; isSyn and isShowWait are both false, exactly as they are for any byte
	 * other than 0 and 1.
	 */
	public final static byte ASYN = 2;
	
	
	/**
	 * Widens the byte to int and delegates, so a negative byte is folded back to its unsigned
	 * slot: (byte)200 is -56, -56 % 256 is -56, and adding 256 gives slot 200.
	 */
	public static void setOperateSuccessType(final byte type, final boolean b) {
		setOperateSuccessType((int)type, b);
	}
	
	/**
	 * Byte form of the lookup; it goes through the int overload, so the same negative-byte folding
	 * applies and reader and writer always agree.
	 */
	public static boolean isOperateSuccess(final byte type) {
		return isOperateSuccess((int)type);
	}
	
	/**
	 * Reads the flag for a command number; any int is accepted because the key is forced into
	 * 0..255 before indexing, so no index can fall outside the array.
	 */
	public static boolean isOperateSuccess(final int type) {
		// Java's % keeps the dividend's sign, so -1 % 256 is -1 and the next step adds 256 to land
		// on slot 255; positive numbers wrap, so 300 maps to slot 44.
		int key = type%256;
		if (key < 0) {
			key += 256;
		}
		return operateSuccess[key];
	}
	
	/**
	 * Writes with the same folding as isOperateSuccess, so a value stored for type t is read back
	 * by any type equal to t modulo 256.
	 */
	public static void setOperateSuccessType(final int type, final boolean b) {
		// Must match the folding in isOperateSuccess exactly, or a flag would be written to one
		// slot and read from another.
		int key = type%256;
		if (key < 0) {
			key += 256;
		}
		operateSuccess[key] = b;
	}
	
	/**
	 * 是否显示等待
	 * @param operateType
	 * @return
	 */
	public static boolean isShowWait(final byte operateType) {
		// Only SYN_WAIT returns true; SYN_NOWAIT, ASYN and any unknown value return false.
		if (operateType == SYN_WAIT) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否同步发送
	 * @param operateType
	 * @return
	 */
	public static boolean isSyn(final byte operateType) {
		// True for SYN_WAIT and SYN_NOWAIT only; every other byte falls through to false, so every
		// operate method below treats an unrecognized operateType as asynchronous.
		if (operateType == SYN_WAIT || operateType == SYN_NOWAIT) {
			return true;
		}
		return false;
	}

	/**
	 * Parameterless request 0 reported through Content.isOperateSuccess. The flag is cleared
	 * before branching, so the async path resets it too; the sync path returns whatever the flag
	 * holds when synReq(0) returns, and the async path always returns true.
	 */
	public static boolean operate0CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(0);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(0);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}
	
	/**
	 * Same flow as operate0CMD for request 1, except the result starts true and only the sync
	 * branch overwrites it; the flag is still cleared on both paths.
	 */
	public static boolean operate1CMD(final byte operateType) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(1);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(1);
		}
		return isOperateSuccess;
	}
	
	/**
	 * Looks up the crc string for cityId with Database.getMapCrc and delegates; a caller that
	 * already holds the crc can call the five-argument form and skip the lookup.
	 */
	public static boolean operate12CMD(final byte operateType, final short cityId, final byte operate, final int havePkId) {
		return operate12CMD(operateType, cityId, Database.getMapCrc(cityId), operate, havePkId);
	}
	
	/**
	 * Request 12 carries cityId, crc, operate and havePkId, and reports through slot 12 of
	 * operateSuccess rather than a Content field. On the sync path it does not read the flag just
	 * once: it polls it, so a flag set after synReq returns still counts as success.
	 */
	public static boolean operate12CMD(final byte operateType, final short cityId, final String crc, final byte operate, final int havePkId) {
		boolean isOperateSuccess = true;
		// Cleared on both paths before sending, so a true left over from an earlier request 12
		// cannot end the poll at once.
		CommandUtils.setOperateSuccessType(12, false);
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(12, new Object[]{cityId, crc, operate, havePkId}, CommandUtils.isShowWait(operateType));
			int times = 0;
			// At most 300 checks with a 100 ms sleep after each miss, about 30 seconds in all; if
			// the flag is already true on the first check the loop exits without sleeping.
			while (times < 300) {
				if (CommandUtils.isOperateSuccess(12)) {
					break;
				}
				try {
					Thread.sleep(100);
					times++;
				} catch (InterruptedException e) {
					// An interrupt ends the wait early; the result is then whatever slot 12 holds
					// at the read below.
					break;
				}
			}
			// Read again instead of tracked in a local, so the break, the interrupt and the
			// timeout all report the flag's current value; after a timeout this is false unless
			// the flag flipped after the last check.
			isOperateSuccess = CommandUtils.isOperateSuccess(12);
		} else {
			Game.asynReq(12, new Object[]{cityId, crc, operate, havePkId});
		}
		return isOperateSuccess;
	}
	
	/**
	 * Request 13 with a monsterId, reported through slot 13. Before sending, on both paths, it
	 * replaces BattleVictoryLayer.battlePrise with a fresh BattlePrise and sets
	 * ControlBoolean.fightResult to false, so values from an earlier request 13 are not carried
	 * into this one.
	 */
	public static boolean operate13CMD(final byte operateType, final short monsterId) {
		boolean isOperateSuccess = true;
		final int cmd = 13;
		CommandUtils.setOperateSuccessType(cmd, false);
		BattleVictoryLayer.battlePrise = new BattlePrise();
		ControlBoolean.fightResult = false;
		if (CommandUtils.isSyn(operateType)) {
			// The third argument here is isSyn(operateType), not isShowWait, so it is true for
			// SYN_NOWAIT as well as SYN_WAIT.
			Game.synReq(cmd, new Object[]{monsterId}, CommandUtils.isSyn(operateType));
			// Reads slot 13 by literal while the write above uses cmd; both are 13, so changing
			// one without the other would split the write and the read.
			isOperateSuccess = CommandUtils.isOperateSuccess(13);
		} else {
			Game.asynReq(cmd, new Object[]{monsterId});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 15 reported through Content.isEctypeOperateSuccess instead of the
	 * general flag; the flag is cleared on both paths and the async path returns true.
	 */
	public static boolean operate15CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isEctypeOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(15);
			isOperateSuccess = Content.isEctypeOperateSuccess;
		} else {
			Game.asynReq(15);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}
	
	/**
	 * Sends ectypeId with request 16 and shares isEctypeOperateSuccess with operate15CMD, so both
	 * methods clear and read the same field.
	 */
	public static boolean operate16CMD(final byte operateType, final int ectypeId) {
		boolean isOperateSuccess = true;
		Content.isEctypeOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(16, new Object[]{ectypeId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isEctypeOperateSuccess;
		} else {
			Game.asynReq(16, new Object[]{ectypeId});
		}
		return isOperateSuccess;
	}
	
	/**
	 * Parameterless request 18 on Content.isOperateSuccess, the field most methods in this class
	 * share; cleared before branching.
	 */
	public static boolean operate18CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(18);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(18);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Sends subCmd and num with request 22 through Content.isGangOperateSuccess. Unlike
	 * operate0CMD, the flag is cleared only on the sync path, so an async call leaves any earlier
	 * value in place.
	 */
	public static boolean operate22CMD(final byte operateType, final short subCmd, final byte num) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isGangOperateSuccess = false;
			Game.synReq(22, new Object[]{subCmd, num}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isGangOperateSuccess;
		} else {
			Game.asynReq(22, new Object[]{subCmd, num});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 23 sends pkId, itemPos, isEquip, operate and quantity, and both paths build the
	 * array in that same order. The result comes from Content.isGoodsOperateSuccess, which is
	 * cleared only when synchronous.
	 */
	public static boolean operate23CMD(final byte operateType, final short pkId, final int itemPos,
			final short isEquip, final byte operate, final byte quantity) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isGoodsOperateSuccess = false;
			Game.synReq(23, new Object[]{pkId, itemPos, isEquip, operate, quantity}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isGoodsOperateSuccess;
		} else {
			Game.asynReq(23, new Object[]{pkId, itemPos, isEquip, operate, quantity});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends two positions with request 24 and shares isGoodsOperateSuccess with operate23CMD;
	 * cleared only on the sync path.
	 */
	public static boolean operate24CMD(final byte operateType, final short pos1, final short pos2) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isGoodsOperateSuccess = false;
			Game.synReq(24, new Object[]{pos1, pos2}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isGoodsOperateSuccess;
		} else {
			Game.asynReq(24, new Object[]{pos1, pos2});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 27 with selectId, reported through Content.isGangOperateSuccess, which is cleared
	 * only on the sync path.
	 */
	public static boolean operate27CMD(final byte operateType, final int selectId) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isGangOperateSuccess = false;
			Game.synReq(27, new Object[]{selectId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isGangOperateSuccess;
		} else {
			Game.asynReq(27, new Object[]{selectId});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends commandType with request 28 through the two-argument synReq, so no wait choice is
	 * passed even for SYN_WAIT; operateType only picks sync or async.
	 */
	public static boolean operate28CMD(final byte operateType, final byte commandType) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(28, new Object[]{commandType});
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(28, new Object[]{commandType});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 32 on Content.isOperateSuccess; cleared on both paths, and the async
	 * path returns true.
	 */
	public static boolean operate32CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(32);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(32);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 34 on isGangOperateSuccess. The result starts false and the async
	 * branch sets it to true, so it ends like the methods that start true.
	 */
	public static boolean operate34CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isGangOperateSuccess = false;
			Game.synReq(34);
			isOperateSuccess = Content.isGangOperateSuccess;
		} else {
			Game.asynReq(34);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 36; the flag is cleared only on the sync path, so async calls leave it
	 * untouched.
	 */
	public static boolean operate36CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(36);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(36);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 37 with pkId and operate, reported through Content.isPartnerOperateSuccess, which no
	 * other method here uses; the two-argument synReq means no wait choice is passed.
	 */
	public static boolean operate37CMD(final byte operateType, final short pkId, final byte operate) {
		boolean isOperateSuccess = true;
		final int cmd = 37;
		if (CommandUtils.isSyn(operateType)) {
			Content.isPartnerOperateSuccess = false;
			Game.synReq(cmd, new Object[]{pkId, operate});
			isOperateSuccess = Content.isPartnerOperateSuccess;
		} else {
			Game.asynReq(cmd, new Object[]{pkId, operate});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 39; flag cleared on both paths, async returns true.
	 */
	public static boolean operate39CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(39);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(39);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 40, same flow as operate39CMD.
	 */
	public static boolean operate40CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(40);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(40);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 42 with roleId and name, reported through slot 42 of operateSuccess rather than a
	 * Content field; the slot is cleared only on the sync path.
	 */
	public static boolean operate42CMD(final byte operateType, final int roleId, final String name) {
		boolean isOperateSuccess = true;
		final int cmd = 42;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{roleId, name}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{roleId, name});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 43; flag cleared only when synchronous.
	 */
	public static boolean operate43CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(43);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(43);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 46 with operate and choosePlayerId. Content.isOperateSuccess is cleared before the
	 * branch and again inside it, which has the same effect as clearing once.
	 */
	public static boolean operate46CMD(final byte operateType, final byte operate,
			final int choosePlayerId) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(46, new Object[]{operate, choosePlayerId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(46, new Object[]{operate, choosePlayerId});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 54; flag cleared on both paths, async returns true.
	 */
	public static boolean operate54CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(54);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(54);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 55; flag cleared only on the sync path.
	 */
	public static boolean operate55CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(55);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(55);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 59, same flow as operate55CMD.
	 */
	public static boolean operate59CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(59);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(59);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Sends onlyId with request 60; the flag is cleared before the branch, so an async call also
	 * resets it while returning true.
	 */
	public static boolean operate60CMD(final byte operateType, final int onlyId) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(60, new Object[]{onlyId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(60, new Object[]{onlyId});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 64; flag cleared only when synchronous.
	 */
	public static boolean operate64CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(64);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(64);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 66, same flow as operate64CMD.
	 */
	public static boolean operate66CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(66);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(66);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 67; flag cleared on both paths.
	 */
	public static boolean operate67CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(67);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(67);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Sends markType with request 70. The flag is cleared on both paths; the async path returns
	 * the initial true.
	 */
	public static boolean operate70CMD(final byte operateType, final byte markType) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(70, new Object[]{markType}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(70, new Object[]{markType});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 73; flag cleared only on the sync path.
	 */
	public static boolean operate73CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(73);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(73);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 74, same flow as operate73CMD.
	 */
	public static boolean operate74CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(74);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(74);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 77 carries a long id; it and operate142CMD are the only requests in this class with
	 * an 8-byte value. The result is in slot 77, cleared only when synchronous.
	 */
	public static boolean operate77CMD(final byte operateType, long id) {
		boolean isOperateSuccess = true;
		final int cmd = 77;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{id}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{id});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the sex byte with request 79 on Content.isOperateSuccess; cleared before and inside
	 * the sync branch.
	 */
	public static boolean operate79CMD(final byte operateType, final byte sex) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(79, new Object[]{sex}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(79, new Object[]{sex});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 80 sends an int roleId followed by a short partnerId; the flag is cleared on both
	 * paths.
	 */
	public static boolean operate80CMD(final byte operateType, final int roleId, final short partnerId) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(80, new Object[]{roleId, partnerId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(80, new Object[]{roleId, partnerId});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 81; flag cleared on both paths, async returns true.
	 */
	public static boolean operate81CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(81);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(81);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Sends addType and transferId with request 84; the flag is cleared on both paths.
	 */
	public static boolean operate84CMD(final byte operateType, final byte addType,
			final short transferId) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(84, new Object[]{addType, transferId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(84, new Object[]{addType, transferId});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 85; flag cleared before branching.
	 */
	public static boolean operate85CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(85);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(85);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 86, same flow as operate85CMD.
	 */
	public static boolean operate86CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(86);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(86);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 87, same flow as operate85CMD.
	 */
	public static boolean operate87CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(87);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(87);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 88; flag cleared only when synchronous.
	 */
	public static boolean operate88CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(88);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(88);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 89, same flow as operate88CMD.
	 */
	public static boolean operate89CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(89);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(89);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}
	
	/**
	 * Sends mailId with request 90; Content.isOperateSuccess is cleared only on the sync path.
	 */
	public static boolean operate90CMD(final byte operateType, final int mailId) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(90, new Object[]{mailId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(90, new Object[]{mailId});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 91 is sent with synReq whatever operateType holds, and without a wait argument. The
	 * result is Content.isGangOperateSuccess read right after. The ints are narrowed on the wire:
	 * mail_Type and mail_PageSize become bytes and mail_CurrPage a short, so a page size of 200
	 * goes out as -56 and page 40000 as -25536.
	 */
	public static boolean operate91CMD(final byte operateType, final int mail_Type,
			final int mail_Id, final String mail_Title, final int mail_CurrPage,
			final int mail_PageSize) {
		boolean isOperateSuccess = false;
		Content.isGangOperateSuccess = false;
			Game.synReq(91, new Object[]{(byte)mail_Type, mail_Id, mail_Title,
					(short)mail_CurrPage, (byte)mail_PageSize});
			isOperateSuccess = Content.isGangOperateSuccess;
		return isOperateSuccess;
	}

	/**
	 * Narrows type, page and page size as operate91CMD does, but this request follows operateType
	 * and reports through Content.isOperateSuccess, cleared on both paths.
	 */
	public static boolean operate92CMD(final byte operateType, final int mail_Type,
			final int mail_CurrPage, final int mail_PageSize) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(92, new Object[]{(byte)mail_Type,
					(short)mail_CurrPage, (byte)mail_PageSize}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(92, new Object[]{(byte)mail_Type,
					(short)mail_CurrPage, (byte)mail_PageSize});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends mapGangId with request 93 through Content.isGangOperateSuccess; cleared only when
	 * synchronous.
	 */
	public static boolean operate93CMD(final byte operateType, final int mapGangId) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isGangOperateSuccess = false;
			Game.synReq(93, new Object[]{mapGangId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isGangOperateSuccess;
		} else {
			Game.asynReq(93, new Object[]{mapGangId});
		}
		return isOperateSuccess;
	}

	/**
	 * Page and page size are already bytes here, so unlike operate92CMD no narrowing happens in
	 * this method.
	 */
	public static boolean operate94CMD(final byte operateType, final byte CurrPage,
			final byte pageSize) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isGangOperateSuccess = false;
			Game.synReq(94, new Object[]{CurrPage, pageSize}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isGangOperateSuccess;
		} else {
			Game.asynReq(94, new Object[]{CurrPage, pageSize});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 100 reports through Content.isLandOperateSuccess, the field also used by
	 * operate120CMD and operate123CMD.
	 */
	public static boolean operate100CMD(final byte operateType, final byte type) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isLandOperateSuccess = false;
			Game.synReq(100, new Object[]{type}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isLandOperateSuccess;
		} else {
			Game.asynReq(100, new Object[]{type});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the resultMinutes byte with request 102; the flag is cleared only on the sync path.
	 */
	public static boolean operate102CMD(final byte operateType, final byte resultMinutes) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(102, new Object[]{resultMinutes}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(102, new Object[]{resultMinutes});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 103; flag cleared only when synchronous.
	 */
	public static boolean operate103CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(103);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(103);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 106, same flow as operate103CMD.
	 */
	public static boolean operate106CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(106);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(106);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 107, same flow as operate103CMD.
	 */
	public static boolean operate107CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(107);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(107);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the short time with request 108; the flag is cleared only on the sync path.
	 */
	public static boolean operate108CMD(final byte operateType, final short time) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(108, new Object[]{time}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(108, new Object[]{time});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 110 with getType, reported through slot 110; the slot is cleared only when
	 * synchronous.
	 */
	public static boolean operate110CMD(final byte operateType, final byte getType) {
		boolean isOperateSuccess = true;
		final int cmd = 110;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{getType}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{getType});
		}
		return isOperateSuccess;
	}

	/**
	 * giftId is widened from byte to short before sending, so a negative byte keeps its sign: -1
	 * goes out as short -1, not 255. The result is in slot 114.
	 */
	public static boolean operate114CMD(final byte operateType, final byte giftId) {
		boolean isOperateSuccess = true;
		final int cmd = 114;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{(short)giftId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{(short)giftId});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 118; flag cleared only when synchronous.
	 */
	public static boolean operate118CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(118);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(118);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 119, same flow as operate118CMD.
	 */
	public static boolean operate119CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(119);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(119);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 112 sends getType as a byte on both paths; the cast on the async path leaves the
	 * value unchanged. The result is in slot 112.
	 */
	public static boolean operate112CMD(final byte operateType,final byte getType) {
		boolean isOperateSuccess = true;
		final int cmd = 112;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{getType}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{(byte)getType});
		}
		return isOperateSuccess;
	}

	/**
	 * Always sent through synReq; operateType only feeds the wait argument. The int cmd is payload
	 * narrowed to a byte, while the request number stays 120; the result comes from
	 * Content.isLandOperateSuccess.
	 */
	public static boolean operate120CMD(byte operateType, final int cmd, final int pkid) {
		boolean isOperateSuccess = true;
		Content.isLandOperateSuccess = false;
			Game.synReq(120, new Object[]{(byte)cmd, pkid}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isLandOperateSuccess;
		return isOperateSuccess;
	}

	public static boolean operate122CMD(final byte operateType, final byte type) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(122, new Object[]{type});
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(122, new Object[]{type});
		}
		return isOperateSuccess;
	}

	/**
	 * Always synchronous, like operate120CMD. startPage is narrowed to short and maxPage to byte,
	 * so a maxPage of 130 is sent as -126.
	 */
	public static boolean operate123CMD(byte operateType, final int startPage,
			final int maxPage) {
		boolean isOperateSuccess = true;
		Content.isLandOperateSuccess = false;
		Game.synReq(123, new Object[]{(short)startPage, (byte)maxPage}, CommandUtils.isShowWait(operateType));
		isOperateSuccess = Content.isLandOperateSuccess;
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 124; flag cleared on both paths, async returns true.
	 */
	public static boolean operate124CMD(byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(124);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(124);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 128, same flow as operate124CMD.
	 */
	public static boolean operate128CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(128);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(128);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Sends selectId with request 129 on Content.isOperateSuccess; cleared on both paths.
	 */
	public static boolean operate129CMD(final byte operateType, final int selectId) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(129, new Object[]{selectId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(129, new Object[]{selectId});
		}
		return isOperateSuccess;
	}

	/**
	 * The sync path passes a null payload together with the wait choice, while the async path uses
	 * the one-argument asynReq; requests 131, 132 and 135 follow the same pattern.
	 */
	public static boolean operate130CMD(byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(130, null, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(130);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 131, same flow as operate130CMD.
	 */
	public static boolean operate131CMD(byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(131, null, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(131);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 132, same flow as operate130CMD.
	 */
	public static boolean operate132CMD(byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(132, null, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(132);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 133 sends pkId, onLyId, number, num and stoneType, and reports through
	 * Content.isStoneOperateSuccess, which no other method in this class uses; cleared only when
	 * synchronous.
	 */
	public static boolean operate133CMD(final byte operateType, final short pkId,
			final int onLyId, final byte number, final byte num, final int stoneType) {
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Content.isStoneOperateSuccess = false;
			Game.synReq(133, new Object[]{pkId, onLyId, number, num, stoneType}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isStoneOperateSuccess;
		} else {
			Game.asynReq(133, new Object[]{pkId, onLyId, number, num, stoneType});
		}
		return isOperateSuccess;
	}

	/**
	 * Parameterless request 134; flag cleared on both paths, async returns true.
	 */
	public static boolean operate134CMD(final byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(134);
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(134);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Request 135, same null-payload sync call as operate130CMD.
	 */
	public static boolean operate135CMD(byte operateType) {
		boolean isOperateSuccess = false;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(135, null, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(135);
			isOperateSuccess = true;
		}
		return isOperateSuccess;
	}

	/**
	 * Sends time, idcard, password and yuanbao with request 136. The strings go into the payload
	 * array as given; this method does no null or length check.
	 */
	public static boolean operate136CMD(byte operateType, final short time,
			final String idcard, final String password, final int yuanbao) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(136, new Object[]{time, idcard, password, yuanbao}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(136, new Object[]{time, idcard, password, yuanbao});
		}
		return isOperateSuccess;
	}

	/**
	 * page is narrowed to short and count to byte, so a count of 300 goes out as 44; the flag is
	 * cleared on both paths.
	 */
	public static boolean operate137CMD(byte operateType, final int page,
			final int count) {
		boolean isOperateSuccess = true;
		Content.isOperateSuccess = false;
		if (CommandUtils.isSyn(operateType)) {
			Content.isOperateSuccess = false;
			Game.synReq(137, new Object[]{(short)page, (byte)count}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = Content.isOperateSuccess;
		} else {
			Game.asynReq(137, new Object[]{(short)page, (byte)count});
		}
		return isOperateSuccess;
	}

	/**
	 * The int cmd parameter is payload narrowed to byte, while myCMD picks both the request and
	 * the operateSuccess slot; cmd 3 sends request 138 with byte 3 and reads slot 138.
	 */
	public static boolean operate138CMD(byte operateType, final int cmd) {
		final int myCMD = 138;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(myCMD, false);
			Game.synReq(myCMD, new Object[]{(byte)cmd}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(myCMD);
		} else {
			Game.asynReq(myCMD, new Object[]{(byte)cmd});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 139 sends an int id and operate narrowed to byte, and reports through slot 139.
	 */
	public static boolean operate139CMD(byte operateType, final int id, final int operate) {
		final int cmd = 139;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{id, (byte)operate}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{id, (byte)operate});
		}
		return isOperateSuccess;
	}

	/**
	 * isAdd is narrowed to byte, so 1 sends 1 but 256 sends 0; the result is in slot 140.
	 */
	public static boolean operate140CMD(byte operateType, final int isAdd) {
		final int cmd = 140;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{(byte) isAdd}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{(byte) isAdd});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 141 narrows teamAccount to short and teamSize and isEnterTeam to byte; the result is
	 * in slot 141.
	 */
	public static boolean operate141CMD(byte operateType, final int teamAccount,
			final int teamSize, final int isEnterTeam) {
		final int cmd = 141;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{(short)teamAccount, (byte)teamSize, (byte)isEnterTeam}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{(short)teamAccount, (byte)teamSize, (byte)isEnterTeam});
		}
		return isOperateSuccess;
	}

	/**
	 * Like operate138CMD, the byte cmd is payload and myCmd selects request and slot 142; the long
	 * id follows it in the array.
	 */
	public static boolean operate142CMD(byte operateType, final byte cmd, final long id) {
		final int myCmd = 142;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(myCmd, false);
			Game.synReq(myCmd, new Object[]{cmd, id}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(myCmd);
		} else {
			Game.asynReq(myCmd, new Object[]{cmd, id});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends an empty Object array rather than null, unlike operate130CMD; the result is in slot
	 * 143.
	 */
	public static boolean operate143CMD(final byte operateType) {
		final int cmd = 143;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{});
		}
		return isOperateSuccess;
	}

	/**
	 * Request 144, same empty-payload flow as operate143CMD, slot 144.
	 */
	public static boolean operate144CMD(final byte operateType) {
		final int cmd = 144;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{});
		}
		return isOperateSuccess;
	}

	/**
	 * Narrows currentPage to short and pageSize and type to byte before sending; the result is in
	 * slot 145.
	 */
	public static boolean operate145CMD(byte operateType, final int currentPage, final int pageSize, final int type) {
		final int cmd = 145;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{(short)currentPage, (byte)pageSize, (byte) type}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{(short)currentPage, (byte)pageSize, (byte) type});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the fudiId byte with request 146; slot 146 is cleared only when synchronous.
	 */
	public static boolean operate146CMD(byte operateType, final byte fudiId) {
		final int cmd = 146;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{fudiId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{fudiId});
		}
		return isOperateSuccess;
	}

	/**
	 * Empty-payload request 148 reported through slot 148.
	 */
	public static boolean operate148CMD(final byte operateType) {
		final int cmd = 148;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the int playerId with request 149; result in slot 149.
	 */
	public static boolean operate149CMD(final byte operateType, final int playerId) {
		final int cmd = 149;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{playerId},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{playerId});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends operate, currentPage and pageSize already in their wire types, so nothing is narrowed
	 * here; result in slot 151.
	 */
	public static boolean operate151CMD(final byte operateType,
			final byte operate, final short currentPage, final byte pageSize) {
		final int cmd = 151;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{operate, currentPage, pageSize},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{operate, currentPage, pageSize});
		}
		return isOperateSuccess;
	}

	/**
	 * Empty-payload request 152 reported through slot 152.
	 */
	public static boolean operate152CMD(final byte operateType) {
		final int cmd = 152;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{});
		}
		return isOperateSuccess;
	}

	/**
	 * The byte cmd and int onlyId are payload; myCmd 153 selects the request and the slot read
	 * afterwards.
	 */
	public static boolean operate153CMD(final byte operateType,
			final byte cmd, final int onlyId) {
		final int myCmd = 153;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(myCmd, false);
			Game.synReq(myCmd, new Object[]{cmd, onlyId},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(myCmd);
		} else {
			Game.asynReq(myCmd, new Object[]{cmd, onlyId});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the gradePkId byte with request 154; result in slot 154.
	 */
	public static boolean operate154CMD(final byte operateType,
			final byte gradePkId) {
		final int cmd = 154;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{gradePkId},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{gradePkId});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the useCard byte with request 155; result in slot 155.
	 */
	public static boolean operate155CMD(final byte operateType,
			final byte useCard) {
		final int cmd = 155;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{useCard},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{useCard});
		}
		return isOperateSuccess;
	}

	/**
	 * Sends opType with request 156; result in slot 156.
	 */
	public static boolean operate156CMD(final byte operateType, final byte opType) {
		final int cmd = 156;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{opType},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{opType});
		}
		return isOperateSuccess;
	}

	/**
	 * Touches no flag in operateSuccess or Content and returns true on both paths, so a sync call
	 * reports success without checking any response.
	 */
	public static boolean operate157CMD(final byte operateType) {
		final int cmd = 157;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			Game.synReq(cmd);
		} else {
			Game.asynReq(cmd);
		}
		return isOperateSuccess;
	}

	/**
	 * Sends the type byte with request 158; slot 158 is cleared only when synchronous.
	 */
	public static boolean operate158CMD(final byte operateType, final byte type) {
		final int cmd = 158;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{type},
					CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{type});
		}
		return isOperateSuccess;
	}

	/**
	 * Uses the one-argument synReq, so no wait choice is passed; the result is still read from
	 * slot 160 after it returns.
	 */
	public static boolean operate160CMD(final byte operateType) {
		final int cmd = 160;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd);
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd);
		}
		return isOperateSuccess;
	}
	
	/**
	 * Sends the short typesId with request 161; result in slot 161.
	 */
	public static boolean operate161CMD(final byte operateType, final short typesId) {
		final int cmd = 161;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{typesId}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{typesId});
		}
		return isOperateSuccess;
	}
	
	/**
	 * Sends page as a full int, unlike the page values in operate137CMD and operate145CMD, which
	 * are narrowed to short; result in slot 162.
	 */
	public static boolean operate162CMD(final byte operateType, final int page) {
		final int cmd = 162;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{page}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{page});
		}
		return isOperateSuccess;
	}
	
	/**
	 * Sends num as an int with request 163; slot 163 is cleared only when synchronous.
	 */
	public static boolean operate163CMD(final byte operateType, final int num) {
		final int cmd = 163;
		boolean isOperateSuccess = true;
		if (CommandUtils.isSyn(operateType)) {
			CommandUtils.setOperateSuccessType(cmd, false);
			Game.synReq(cmd, new Object[]{num}, CommandUtils.isShowWait(operateType));
			isOperateSuccess = CommandUtils.isOperateSuccess(cmd);
		} else {
			Game.asynReq(cmd, new Object[]{num});
		}
		return isOperateSuccess;
	}
	
}
