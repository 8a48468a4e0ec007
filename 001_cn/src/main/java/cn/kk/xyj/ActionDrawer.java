/*
 * Caches parsed action files, cut tables and outfit tables in static maps shared across threads,
 * all guarded by the class lock. Loading starts from loadAction or loadLeadAction, or from draw:
 * when an action's key is not yet in loaded, draw queues an asynchronous load and draws nothing
 * that frame. doLoad downloads and parses the files, then refer counts the cuts and cuts their
 * bitmaps and records the key in loaded. The remove methods undo this through release, which frees
 * a cut's bitmap once its count reaches zero.
 */
package cn.kk.xyj;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.resource.Resources;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.Action;
import cn.kk.xyj.data.ActionFile;
import cn.kk.xyj.data.Cell;
import cn.kk.xyj.data.Cut;
import cn.kk.xyj.data.Frame;
import cn.kk.xyj.data.FrameCut;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CheckAndDownload;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动画管理器：按需下载、读入动作文件，计数引用切块图片并释放，按帧绘制动作。
 * <p>
 * 文件格式（DataInputStream，大端；计数都是无符号数；依次填入 data 下各类的字段）：
 * <pre>
 * actionfile/&lt;动作文件id&gt;.action  动作文件 ActionFile
 *   u1 动作数，每个动作 Action：
 *     s1 frameSum（帧数），每帧 Frame：
 *       u1 切块数，每块 FrameCut：s2 cutId, s2 cellId, s1 transfer, s2 x, s2 y
 *       s1 playNum（这一帧画几次，0 当 1）
 *     s1 effectCount, s1 delayFrame, s1 stepBackCount, s2 minY, s1 fightType
 *   ActionFile.status 不在文件中：客户端记录谁在用这个文件（主角 0、NPC 1、怪物 2、其他 3、宠物 4）。
 *   Action.cutIdMap 由各帧算出：cellId -> 用到的 cutId。
 * actionres/&lt;cellId&gt;.cut  切块 Cell
 *   s2 id（= cellId），u2 块数，每块 Cut：s2 x, s2 y, s2 width, s2 height（在 actionres/&lt;cellId&gt;.png 中的矩形）
 * actionres/&lt;cellId&gt;.png  切块的图
 * actionres/&lt;动作文件id&gt;.tz  主角、坐骑的外观（套装）表，按武器编号（RoleAction.weapon，坐骑为 Partner.getWeapon()）
 *   u1 武器数，每种武器：u1 对数，每对：s2 cellId, s2 pngId
 *   该武器下 cellId 的切块改用 actionres/&lt;pngId&gt;.png（同一 .cut 的矩形）；表中没有的、武器 -1 的用原图。
 * </pre>
 * 一帧的画法：每个 FrameCut 取 cell 的第 cutId 块，按 transfer（0 不变, 1 转-90°, 2 转180°, 3 转90°, 4 左右镜像,
 * 5 上下镜像，见 dealTransfer）变换后左上角放在 (x + FrameCut.x, y + FrameCut.y)，(x, y) 为脚下的点；
 * 镜像时整帧以 x 为轴左右翻转（动画默认朝左）。minY 为动画顶部相对脚下的 y（负数）。
 * <p>
 * 一个动作（动作文件、动作、武器）加载时它用到的每块 Cut.referCnt 加一，没有图时从 png 切出；释放时减一，到 0 放开图片。
 */
public class ActionDrawer {
	/**
	 * Written into ActionFile.status by the draw methods through setStatus, and matched by
	 * releaseLead and removeByStatus.
	 */
	private static final byte STATUS_LEAD = 0, STATUS_NPC = 1, STATUS_MONSTER = 2, STATUS_PET = 4;

	/** 已读入的动作文件 */
	public static Map<Short, ActionFile> actionFiles = new HashMap<Short, ActionFile>();
	/** 已读入的切块：图片编号 -> 切块（外观换图时是同一 .cut 配另一张 png） */
	static Map<Short, Cell> cells = new HashMap<Short, Cell>();
	/** 外观表：动作文件编号 -> 每种武器的 {cellId -> pngId} */
	private static Map<Short, List<Map<Short, Short>>> suits = new HashMap<Short, List<Map<Short, Short>>>();
	/** 已加载图片的动作：动作文件编号 -> {动作编号 << 8 | 武器} */
	private static Map<Short, Set<Integer>> loaded = new HashMap<Short, Set<Integer>>();
	/** 已提交异步加载的动作（加载失败的留在这里，不再重试） */
	private static Set<Long> loading = new HashSet<Long>();

	/**
	 * Packs the action id above the low 8 bits, with the weapon stored unsigned so weapon -1
	 * becomes 0xff. Action 3 with weapon 2 gives 0x302 = 770, and with weapon -1 gives 0x3ff.
	 */
	private static int key(int actionId, byte weapon) {
		return (actionId << 8) | (weapon & 0xff);
	}

	/**
	 * Puts the file id in the high 32 bits so removeRoleActionId can recover it with >> 32 and a
	 * short cast: file 5 with key 770 gives 0x500000302.
	 */
	private static long loadingKey(short actionFileId, int key) {
		return ((long) actionFileId << 32) | key;
	}

	/**
	 * 矩阵加上切块的变换，变换后的图仍在 (0,0)-(宽,高) 内
	 */
	public static Matrix dealTransfer(Matrix m, int transfer, Bitmap bmp) {
		return GetByCondition.dealTransfer(m, transfer, bmp);
	}

	/**
	 * Returns null for a file that has not been parsed or an id out of range, which draw treats as
	 * load-and-skip.
	 */
	static synchronized Action getAction(short actionFileId, int actionId) {
		ActionFile af = actionFiles.get(actionFileId);
		if (af == null || actionId < 0 || actionId >= af.actions.length) {
			return null;
		}
		return af.actions[actionId];
	}

	/** 文件中的动作数，未加载时为 0 */
	public static synchronized int getActionCount(RoleAction ra) {
		ActionFile af = actionFiles.get(ra.actionFileId);
		return af == null ? 0 : af.actions.length;
	}

	// ---------- 加载与释放 ----------

	/**
	 * 加载动作文件及其中几个动作的图片
	 * 
	 * @param asyn 是否在游戏线程池中加载
	 */
	public static void loadAction(short actionFileId, short[] actionIds, boolean asyn) {
		load(actionFileId, actionIds, (byte) -1, false, asyn);
	}

	/** 加载主角（或坐骑）的动作，带武器外观 */
	public static void loadLeadAction(short actionFileId, short[] actionIds, byte weapon, boolean asyn) {
		load(actionFileId, actionIds, weapon, true, asyn);
	}

	/**
	 * With asyn false the load runs on the caller's thread and loading is not touched. Otherwise
	 * each not-yet-loaded action is marked in loading under the lock, and a task is submitted only
	 * if at least one mark is new, so a draw repeated every frame does not queue duplicate loads.
	 * The task still gets the whole actionIds array, and doLoad skips entries that are already
	 * loaded.
	 */
	private static void load(final short actionFileId, final short[] actionIds, final byte weapon,
			final boolean lead, boolean asyn) {
		if (!asyn) {
			doLoad(actionFileId, actionIds, weapon, lead);
			return;
		}
		synchronized (ActionDrawer.class) {
			boolean need = false;
			for (short actionId : actionIds) {
				int k = key(actionId, weapon);
				// loading.add returns false when a load for this key is already pending, and it is
				// only reached for keys not yet loaded.
				if (!isLoaded(actionFileId, k) && loading.add(loadingKey(actionFileId, k))) {
					need = true;
				}
			}
			if (!need) {
				return;
			}
		}
		GetByCondition.getGameExecutor().execute(new Runnable() {
			public void run() {
				doLoad(actionFileId, actionIds, weapon, lead);
			}
		});
	}

	private static boolean isLoaded(short actionFileId, int key) {
		Set<Integer> keys = loaded.get(actionFileId);
		return keys != null && keys.contains(key);
	}

	/**
	 * Runs in three phases. First, outside the lock, it downloads the .action file, and for lead
	 * actions also the .tz file. Second, under the lock, it parses and caches the action file and
	 * the outfit table and collects the cell ids the requested actions use. Third, it downloads
	 * each .cut and .png outside the lock, then refers each action not yet loaded and moves its
	 * key from loading to loaded.
	 */
	private static void doLoad(short actionFileId, short[] actionIds, byte weapon, boolean lead) {
		// File ids of 0 or below load nothing.
		if (actionFileId <= 0) {
			return;
		}
		// 下载放在锁外
		CheckAndDownload.checkActionFile(actionFileId);
		if (lead) {
			CheckAndDownload.checkTz(actionFileId);
		}
		Set<Short> cellIds = new HashSet<Short>();
		synchronized (ActionDrawer.class) {
			ActionFile af = actionFiles.get(actionFileId);
			if (af == null) {
				af = readActionFile(actionFileId);
				if (af == null) { // 还没有这个文件：下次画时再试
					for (short actionId : actionIds) {
						loading.remove(loadingKey(actionFileId, key(actionId, weapon)));
					}
					return;
				}
				actionFiles.put(actionFileId, af);
			}
			// The outfit table is read once per file and cached even when empty, so a missing .tz
			// is not read again until the file is removed.
			if (lead && !suits.containsKey(actionFileId)) {
				suits.put(actionFileId, readSuit(actionFileId));
			}
			for (short actionId : actionIds) {
				if (actionId >= 0 && actionId < af.actions.length) {
					cellIds.addAll(af.actions[actionId].cutIdMap.keySet());
				}
			}
		}
		for (Short cellId : cellIds) {
			CheckAndDownload.checkActionCut(cellId);
			// The .cut is always the original cell's, while the png is the one chosen by this
			// weapon's outfit, matching refer, which reads readCell(cellId) but stores the result
			// under pngId.
			CheckAndDownload.checkActionPng(pngId(actionFileId, weapon, cellId));
		}
		synchronized (ActionDrawer.class) {
			// Looked up again because the file may have been removed while the lock was released;
			// in that case each action is skipped.
			ActionFile af = actionFiles.get(actionFileId);
			for (short actionId : actionIds) {
				int k = key(actionId, weapon);
				// Checking isLoaded again keeps two tasks that raced through the unlocked
				// downloads from counting the same action's cuts twice.
				if (af == null || actionId < 0 || actionId >= af.actions.length || isLoaded(actionFileId, k)) {
					continue;
				}
				refer(actionFileId, af.actions[actionId], weapon);
				Set<Integer> keys = loaded.get(actionFileId);
				if (keys == null) {
					keys = new HashSet<Integer>();
					loaded.put(actionFileId, keys);
				}
				keys.add(k);
				loading.remove(loadingKey(actionFileId, k));
			}
		}
	}

	/** 某武器下 cellId 切块所用的图片编号 */
	private static synchronized short pngId(short actionFileId, byte weapon, short cellId) {
		List<Map<Short, Short>> suit = suits.get(actionFileId);
		if (weapon < 0 || suit == null || weapon >= suit.size()) {
			return cellId;
		}
		Short id = suit.get(weapon).get(cellId);
		return id == null ? cellId : id;
	}

	/** 引用一个动作用到的切块，没有图的从 png 切出 */
	private static void refer(short actionFileId, Action action, byte weapon) {
		for (Map.Entry<Short, HashSet<Short>> e : action.cutIdMap.entrySet()) {
			short pngId = pngId(actionFileId, weapon, e.getKey());
			Cell cell = cells.get(pngId);
			if (cell == null) {
				cell = readCell(e.getKey());
				if (cell == null) {
					continue;
				}
				cells.put(pngId, cell);
			}
			Bitmap png = null;
			for (Short cutId : e.getValue()) {
				if (cutId < 0 || cutId >= cell.cuts.length) {
					continue;
				}
				Cut cut = cell.cuts[cutId];
				cut.referCnt++;
				if (cut.cutBitmap == null) {
					if (png == null) {
						// Decoded as ARGB_8888 so cut edges keep their transparency.
						png = GraphicsUtils.load8888Bitmap("actionres/" + pngId + ".png");
						if (png == null) {
							continue;
						}
					}
					try {
						// createBitmap throws IllegalArgumentException when the rectangle falls
						// outside the png; the cut then stays without a bitmap, and draw skips it.
						cut.cutBitmap = Bitmap.createBitmap(png, cut.x, cut.y, cut.width, cut.height);
					} catch (IllegalArgumentException ex) {
						System.err.println("切块超出图片：" + pngId + ".png " + cutId);
					}
				}
			}
		}
	}

	/** 放开一个动作的引用，引用到 0 的切块放开图片，切块都不用了时丢掉 */
	private static void release(short actionFileId, ActionFile af, int key) {
		int actionId = key >> 8;
		if (actionId >= af.actions.length) {
			return;
		}
		byte weapon = (byte) key;
		for (Map.Entry<Short, HashSet<Short>> e : af.actions[actionId].cutIdMap.entrySet()) {
			short pngId = pngId(actionFileId, weapon, e.getKey());
			Cell cell = cells.get(pngId);
			if (cell == null) {
				continue;
			}
			for (Short cutId : e.getValue()) {
				if (cutId >= 0 && cutId < cell.cuts.length) {
					Cut cut = cell.cuts[cutId];
					if (--cut.referCnt <= 0) {
						cut.referCnt = 0;
						cut.cutBitmap = null;
					}
				}
			}
			boolean used = false;
			for (Cut cut : cell.cuts) {
				used |= cut.referCnt > 0;
			}
			if (!used) {
				cells.remove(pngId);
			}
		}
	}

	/** 释放一个动作文件 */
	public static void removeRoleActionId(RoleAction ra) {
		if (ra != null) {
			removeRoleActionId(Short.valueOf(ra.actionFileId));
		}
	}

	/** 释放一个动作文件：它加载过的图片与数据 */
	public static synchronized void removeRoleActionId(Short id) {
		ActionFile af = actionFiles.remove(id);
		Set<Integer> keys = loaded.remove(id);
		if (af != null && keys != null) {
			for (int k : keys) {
				release(id, af, k);
			}
		}
		suits.remove(id);
		for (Iterator<Long> it = loading.iterator(); it.hasNext();) {
			// Casting the high 32 bits back to short recovers the file id that loadingKey stored
			// there.
			if ((short) (it.next() >> 32) == id) {
				it.remove();
			}
		}
	}

	/** 放开主角一个动作（某武器外观）的图片 */
	public static synchronized void unloadLeadAction(short actionFileId, short actionId, byte weapon) {
		int k = key(actionId, weapon);
		Set<Integer> keys = loaded.get(actionFileId);
		// Only a key that was actually loaded is released, so a repeated call does not push any
		// count down twice.
		if (keys != null && keys.remove(k)) {
			release(actionFileId, actionFiles.get(actionFileId), k);
		}
		// The pending mark is cleared in either case.
		loading.remove(loadingKey(actionFileId, k));
	}

	/** 切换地图时：释放别的玩家的主角与坐骑动作，只留自己的 */
	public static synchronized void removeLeadAction() {
		Set<Integer> keep = new HashSet<Integer>();
		keepLead(keep, Database.me);
		releaseLead(keep);
	}

	/** 换武器后：释放自己和当前地图上的玩家都不用的主角外观 */
	public static synchronized void removeUselessLeadAction() {
		Set<Integer> keep = new HashSet<Integer>();
		keepLead(keep, Database.me);
		MapFile mapFile = Database.currMapFile.get(Database.cityId);
		if (mapFile != null) {
			synchronized (mapFile.roles) {
				for (Role role : mapFile.roles.values()) {
					keepLead(keep, role);
				}
			}
		}
		releaseLead(keep);
	}

	/** 记下一个玩家用的主角与坐骑外观：动作文件 << 8 | 武器 */
	private static void keepLead(Set<Integer> keep, Partner p) {
		if (p != null) {
			keep.add(p.ra.actionFileId << 8 | (p.ra.weapon & 0xff));
			keep.add(p.horseId << 8 | (p.getWeapon() & 0xff));
		}
	}

	/**
	 * Callers hold the class lock. For each file marked lead, this drops every loaded key whose
	 * file-and-weapon pair is not in keep, and removes the whole file once it has no loaded keys
	 * left. It iterates over a copy of the ids because removeRoleActionId removes entries from
	 * actionFiles.
	 */
	private static void releaseLead(Set<Integer> keep) {
		for (Short id : new ArrayList<Short>(actionFiles.keySet())) {
			ActionFile af = actionFiles.get(id);
			if (af.status != STATUS_LEAD) {
				continue;
			}
			Set<Integer> keys = loaded.get(id);
			if (keys != null) {
				for (Iterator<Integer> it = keys.iterator(); it.hasNext();) {
					int k = it.next();
					// Only the weapon byte of the key is compared. For file 12 with 12 << 8 | 2
					// kept, key 0x302 (action 3, weapon 2) stays, while key 0x3ff (weapon -1)
					// gives 12 << 8 | 0xff and is released.
					if (!keep.contains(id << 8 | (k & 0xff))) {
						it.remove();
						release(id, af, k);
						loading.remove(loadingKey(id, k));
					}
				}
			}
			if (keys == null || keys.isEmpty()) {
				removeRoleActionId(id);
			}
		}
	}

	/**
	 * Removes every file whose status matches, except keepId. A keepId of 0 matches no file loaded
	 * through doLoad, since doLoad rejects ids of 0 or below.
	 */
	private static void removeByStatus(byte status, short keepId) {
		for (Short id : new ArrayList<Short>(actionFiles.keySet())) {
			if (actionFiles.get(id).status == status && id != keepId) {
				removeRoleActionId(id);
			}
		}
	}

	public static synchronized void removeNpcAction() {
		removeByStatus(STATUS_NPC, (short) 0);
	}

	/** 释放宠物动作，自己的宠物除外 */
	public static synchronized void removePetAction() {
		removeByStatus(STATUS_PET, Database.me.petId);
	}

	public static synchronized void removeMosterAction() {
		removeByStatus(STATUS_MONSTER, (short) 0);
	}

	// ---------- 读文件 ----------

	private static DataInputStream open(String name) {
		InputStream in = Resources.getInputStream(name);
		return in == null ? null : new DataInputStream(in);
	}

	/**
	 * Fields are read in the order the class comment gives, and cutIdMap is filled while reading
	 * so loading knows each cell's cuts without walking the frames again. Any IOException,
	 * including EOF on a truncated file, returns null, and the stream is closed in finally.
	 */
	private static ActionFile readActionFile(short actionFileId) {
		DataInputStream in = open("actionfile/" + actionFileId + ".action");
		if (in == null) {
			System.err.println("动作文件不存在：" + actionFileId);
			return null;
		}
		try {
			ActionFile af = new ActionFile();
			af.actions = new Action[in.readUnsignedByte()];
			for (int i = 0; i < af.actions.length; i++) {
				Action a = new Action();
				a.frameSum = in.readByte();
				// frameSum is a signed byte, so a stored count above 127 reads as negative;
				// Math.max keeps the array size at 0 or more, and draw treats frameSum ≤ 0 as
				// nothing to draw.
				a.frames = new Frame[Math.max(0, a.frameSum)];
				a.cutIdMap = new HashMap<Short, HashSet<Short>>();
				for (int j = 0; j < a.frames.length; j++) {
					Frame f = new Frame();
					f.frameCuts = new FrameCut[in.readUnsignedByte()];
					for (int k = 0; k < f.frameCuts.length; k++) {
						FrameCut fc = new FrameCut();
						fc.cutId = in.readShort();
						fc.cellId = in.readShort();
						fc.transfer = in.readByte();
						fc.x = in.readShort();
						fc.y = in.readShort();
						f.frameCuts[k] = fc;
						// The set removes repeats, so a cut used on several frames is counted once
						// per action by refer and release.
						HashSet<Short> cutIds = a.cutIdMap.get(fc.cellId);
						if (cutIds == null) {
							cutIds = new HashSet<Short>();
							a.cutIdMap.put(fc.cellId, cutIds);
						}
						cutIds.add(fc.cutId);
					}
					f.playNum = in.readByte();
					a.frames[j] = f;
				}
				a.effectCount = in.readByte();
				a.delayFrame = in.readByte();
				a.stepBackCount = in.readByte();
				a.minY = in.readShort();
				a.fightType = in.readByte();
				af.actions[i] = a;
			}
			return af;
		} catch (IOException e) {
			System.err.println("动作文件错误：" + actionFileId + " " + e);
			return null;
		} finally {
			close(in);
		}
	}

	private static Cell readCell(short cellId) {
		DataInputStream in = open("actionres/" + cellId + ".cut");
		if (in == null) {
			System.err.println("切块文件不存在：" + cellId);
			return null;
		}
		try {
			Cell c = new Cell();
			c.id = in.readShort();
			// Read unsigned, so a cell may hold up to 65535 cuts.
			c.cuts = new Cut[in.readUnsignedShort()];
			for (int i = 0; i < c.cuts.length; i++) {
				Cut cut = new Cut();
				cut.x = in.readShort();
				cut.y = in.readShort();
				cut.width = in.readShort();
				cut.height = in.readShort();
				c.cuts[i] = cut;
			}
			return c;
		} catch (IOException e) {
			System.err.println("切块文件错误：" + cellId + " " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/** 外观表，没有时为空表 */
	private static List<Map<Short, Short>> readSuit(short actionFileId) {
		List<Map<Short, Short>> suit = new ArrayList<Map<Short, Short>>();
		DataInputStream in = open("actionres/" + actionFileId + ".tz");
		if (in == null) {
			return suit;
		}
		try {
			int n = in.readUnsignedByte();
			for (int i = 0; i < n; i++) {
				Map<Short, Short> m = new HashMap<Short, Short>();
				int pairs = in.readUnsignedByte();
				for (int j = 0; j < pairs; j++) {
					// Java evaluates arguments left to right, so the first short is the cellId key
					// and the second the png id.
					m.put(in.readShort(), in.readShort());
				}
				suit.add(m);
			}
		} catch (IOException e) {
			System.err.println("外观文件错误：" + actionFileId + " " + e);
		} finally {
			close(in);
		}
		return suit;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	// ---------- 绘制 ----------

	/**
	 * 画动作的当前帧
	 * 
	 * @param x 脚下的点
	 * @param mirror 左右镜像（朝右）
	 * @param p6 是否带武器外观（只对主角动作 drawLeadAction 有效）
	 * @param autoNext 画完换到下一帧
	 * @return 这次换帧播完了整个动作（回到第一帧）
	 */
	public static boolean drawAction(LGraphics g, RoleAction ra, float x, float y, boolean mirror, boolean p6,
			boolean autoNext) {
		// Draws with weapon -1, so without an outfit, and leaves the file's status as it is.
		return draw(g, ra, x, y, mirror, autoNext, ra.actionId, (byte) -1, false);
	}

	/** 画指定的动作（ra 的计数照用） */
	public static boolean drawAction(LGraphics g, RoleAction ra, float x, float y, boolean mirror, boolean p6,
			boolean autoNext, short actionId) {
		return draw(g, ra, x, y, mirror, autoNext, actionId, (byte) -1, false);
	}

	public static void drawAction(LGraphics g, RoleAction ra, float x, float y, boolean mirror) {
		draw(g, ra, x, y, mirror, true, ra.actionId, (byte) -1, false);
	}

	/**
	 * 画一个角色：脚下的阴影（伙伴）、动作与头上的名字
	 * 
	 * @param inMap 地图坐标（减去 XYJScreen.screenX）
	 */
	public static void drawAction(LGraphics g, ActionUnit au, boolean inMap, boolean p6) {
		// Npc and Monster units have their file's status recorded; any other unit passes -1 and
		// its status is left unchanged.
		drawUnit(g, au, inMap, false, p6, au instanceof Npc ? STATUS_NPC : au instanceof Monster ? STATUS_MONSTER : -1);
	}

	public static void drawAction(LGraphics g, ActionUnit au, boolean inMap) {
		drawAction(g, au, inMap, true);
	}

	/** 画主角（带武器外观时 p6 为 true） */
	public static boolean drawLeadAction(LGraphics g, RoleAction ra, float x, float y, boolean mirror, boolean p6,
			boolean autoNext, short actionId) {
		// While the file is still unparsed setStatus does nothing, so the status is recorded on
		// the first frame after the load.
		boolean end = draw(g, ra, x, y, mirror, autoNext, actionId, p6 ? ra.weapon : -1, true);
		setStatus(ra.actionFileId, STATUS_LEAD);
		return end;
	}

	public static void drawLeadAction(LGraphics g, ActionUnit au, boolean inMap, boolean p6) {
		drawUnit(g, au, inMap, true, p6, STATUS_LEAD);
	}

	public static void drawLeadAction(LGraphics g, ActionUnit au, boolean inMap) {
		drawLeadAction(g, au, inMap, true);
	}

	/** 画坐骑（坐骑的武器外观是骑者的职业与武器，p6 为 false 时不画骑者外观） */
	public static void drawHorseAction(LGraphics g, ActionUnit au, boolean inMap, boolean p6) {
		drawUnit(g, au, inMap, true, p6, STATUS_LEAD);
	}

	public static void drawPetAction(LGraphics g, ActionUnit au, boolean inMap) {
		drawUnit(g, au, inMap, false, true, STATUS_PET);
	}

	private static void drawUnit(LGraphics g, ActionUnit au, boolean inMap, boolean lead, boolean p6, int status) {
		// With inMap set, the camera offset XYJScreen.screenX is subtracted to turn map x into
		// screen x.
		float x = inMap ? au.x - XYJScreen.screenX : au.x;
		float y = au.y;
		if (au instanceof Partner) {
			((Partner) au).drawShadow(g, (int) x, (int) y);
		}
		if (lead) {
			drawLeadAction(g, au.ra, x, y, au.aimRight, p6, true, au.ra.actionId);
		} else {
			draw(g, au.ra, x, y, au.aimRight, true, au.ra.actionId, (byte) -1, false);
		}
		if (status >= 0) {
			setStatus(au.ra.actionFileId, (byte) status);
		}
		if (au.name != null && au.name.length() > 0) {
			// The width of the current font centres the name on x.
			int w = g.getFont().stringWidth(au.name);
			DrawUtils.drawStringStroke(g, au.name, (int) x - w / 2, (int) y + au.ra.getMinY() - 4);
		}
	}

	private static synchronized void setStatus(short actionFileId, byte status) {
		ActionFile af = actionFiles.get(actionFileId);
		if (af != null) {
			af.status = status;
		}
	}

	/**
	 * Runs under the class lock, so it never sees a half-updated cache. An action counts as ready
	 * only when its action-and-weapon key is in loaded, so lead and plain draws of the same action
	 * load separately. Each cut is turned by dealTransfer, placed relative to the foot point, and
	 * optionally mirrored.
	 */
	private static synchronized boolean draw(LGraphics g, RoleAction ra, float x, float y, boolean mirror,
			boolean autoNext, short actionId, byte weapon, boolean lead) {
		if (ra == null || ra.actionFileId <= 0) {
			return false;
		}
		Action a = getAction(ra.actionFileId, actionId);
		if (a == null || !isLoaded(ra.actionFileId, key(actionId, weapon))) {
			// 没有加载的在后台加载，这次不画
			load(ra.actionFileId, new short[] { actionId }, weapon, lead, true);
			return false;
		}
		if (a.frameSum <= 0) {
			return false;
		}
		if (ra.frameId < 0 || ra.frameId >= a.frameSum) {
			ra.frameId = 0;
		}
		// offsetY shifts only this frame's local y; it does not take part in the ready check.
		y += ra.offsetY;
		for (FrameCut fc : a.frames[ra.frameId].frameCuts) {
			Cell cell = cells.get(pngId(ra.actionFileId, weapon, fc.cellId));
			if (cell == null || fc.cutId < 0 || fc.cutId >= cell.cuts.length) {
				continue;
			}
			Bitmap bmp = cell.cuts[fc.cutId].cutBitmap;
			if (bmp == null) {
				continue;
			}
			Matrix m = dealTransfer(new Matrix(), fc.transfer, bmp);
			m.postTranslate(x + fc.x, y + fc.y);
			if (mirror) {
				// Mirrors across the vertical line through x, mapping px to 2x − px: with the foot
				// at 100, a cut spanning 80..110 ends up at 90..120.
				m.postScale(-1, 1, x, 0);
			}
			g.drawBitmap(bmp, m, false);
		}
		// With autoNext false the frame counters are left untouched.
		return autoNext && next(ra, a);
	}

	/** 换帧而不画 */
	public static synchronized void nextFrame(RoleAction ra) {
		Action a = getAction(ra.actionFileId, ra.actionId);
		if (a != null && a.frameSum > 0) {
			next(ra, a);
		}
	}

	/** 当前帧画够 playNum 次后换帧，播完一遍回到第一帧并返回 true */
	private static boolean next(RoleAction ra, Action a) {
		if (ra.frameId < 0 || ra.frameId >= a.frameSum) {
			ra.frameId = 0;
		}
		if (++ra.playNumCnt < a.frames[ra.frameId].playNum) {
			return false;
		}
		ra.playNumCnt = 0;
		ra.allPlayNumCnt++;
		if (++ra.frameId < a.frameSum) {
			return false;
		}
		ra.frameId = 0;
		ra.actionPlayNum++;
		return true;
	}
}
