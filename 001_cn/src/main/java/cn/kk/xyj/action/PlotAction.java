/*
 * Stages story scenes with two groups of roles: formation arrays placed on mirrored 3x3 grids, and
 * id-keyed maps where non-negative ids stand on the left facing right and negative ids stand on
 * the right facing left. Script calls change a role's state. Under the shared syn lock, draw
 * paints each map's roles in y order, steps them toward their targets and drops those whose vanish
 * effect has ended.
 */
package cn.kk.xyj.action;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.layer.PlotLayer;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlotAction {
	final static short OFFSET_X = 60;

	public static boolean isWaitActionOver = false;
	/**
	 * Lock shared by draw, reloadPloterAppear and reloadPloterDisAppear, so these map changes do
	 * not interleave with a frame being drawn.
	 */
	public static Object syn = new Object();

	/** 左侧角色站位 */
	static final byte SIDE_LEFT = 0;
	/** 右侧角色站位 */
	static final byte SIDE_RIGHT = 1;

	public static boolean init = false;
	static short[] locationXLeft;
	static short[] locationYLeft;

	static short[] locationXRight;
	static short[] locationYRight;
	private static final int tab = 20;
	private static final int startXLeft = 320;
	private static final int startYLeft = 260;
	private static final int startXRight = 480;
	private static final int startYRight = startYLeft;
	private static final int PADDING_X = 80;
	private static final int PADDING_Y = 70;
	static {

		// The arrays hold ten entries, but the loops fill only indices 0 to 8, so index 9 keeps 0.
		locationXRight = new short[10];
		locationYRight = new short[10];
		locationXLeft = new short[10];
		locationYLeft = new short[10];
		// Slot i maps to row i % 3 and column i / 3. Right-side columns step 80 px further right,
		// and each row shifts 20 px right and 70 px down. For example, slot 4 is row 1, column 1
		// at (480+80+20, 260+70) = (580, 330).
		for (int i = 0; i < 9; i++) {
			int y = i % 3;
			int x = i / 3;
			locationXRight[i] = (short) (startXRight + x * PADDING_X + y * tab);
			locationYRight[i] = (short) (startYRight + y * PADDING_Y);
		}

		// Mirror of the right grid: columns step left from x 320, so slot 4 lands at (320-80-20,
		// 330) = (220, 330).
		for (int i = 0; i < 9; i++) {

			int y = i % 3;
			int x = i / 3;
			locationXLeft[i] = (short) (startXLeft - x * PADDING_X - y * tab);
			locationYLeft[i] = (short) (startYLeft + y * PADDING_Y);
		}
	}

	public StoryFormation formationLeft;
	public StoryFormation formationRight;
	public Ploter[] leftPloter;
	public Ploter[] rightPloter;

	/**
	 * Replaces both formation arrays and preloads their walk animations; the id-keyed maps painted
	 * by draw are left untouched.
	 */
	public void reload(StoryFormation left, StoryFormation right) {
		formationLeft = left;
		formationRight = right;
		leftPloter = loadPloter(formationLeft, true);
		rightPloter = loadPloter(formationRight, false);
		checkActionReady();
	}

	/**
	 * Returns a nine-slot array with null wherever the formation name is null. position[i] indexes
	 * the side's grid table, so it must lie within 0..9.
	 */
	private Ploter[] loadPloter(StoryFormation formation, boolean left) {
		Ploter[] items = new Ploter[9];
		for (int i = 0; i < formation.name.length && i < 9; i++) {
			if (formation.name[i] != null) {
				Ploter item = new Ploter();
				item.name = formation.name[i];
				item.icon = formation.icon[i];
				if (left) {
					item.x = locationXLeft[formation.position[i]];
					item.y = locationYLeft[formation.position[i]];
				} else {
					item.x = locationXRight[formation.position[i]];
					item.y = locationYRight[formation.position[i]];
				}
				item.aimRight = left;
				item.ra.actionFileId = formation.icon[i];
				items[i] = item;
			}
		}

		return items;
	}

	private int waitCnt = 0;

	/**
	 * The plot layer is created on first use and reused afterwards. It becomes the full-screen
	 * component and is shown after the walk animations are requested.
	 */
	public void loadLayer() {
		XYJScreen screen = Database.screenXYJ;
		if (screen.layerPlot == null) {
			screen.layerPlot = new PlotLayer(new String[] { "" }, 520, 120);
			screen.add(screen.layerPlot);
			screen.layerPlot.setLocation(0, 0);
		}
		screen.setFullComponent(screen.layerPlot, true);
		checkActionReady();
		screen.layerPlot.setVisible(true);

		waitCnt = 30;

	}

	/**
	 * Either array may still be null before reload, and the loop conditions skip it.
	 */
	private void checkActionReady() {
		for (int i = 0; leftPloter != null && i < leftPloter.length; i++) {
			if (leftPloter[i] != null) {
				ActionDrawer.loadAction(leftPloter[i].ra.actionFileId,
						new short[] { Ploter.ACTION_WALK, 0 }, false);
			}
		}

		for (int i = 0; rightPloter != null && i < rightPloter.length; i++) {
			if (rightPloter[i] != null) {
				ActionDrawer.loadAction(rightPloter[i].ra.actionFileId,
						new short[] { Ploter.ACTION_WALK, 0 }, false);
			}
		}
	}

	public Map<Short, Ploter> leftPloters = new HashMap<Short, Ploter>();
	public Map<Short, Ploter> rightPloters = new HashMap<Short, Ploter>();

	private void waitting(LGraphics g) {
	}

	/**
	 * A role is dropped only once it is flagged to disappear and its vanish effect has finished; a
	 * role hidden without an effect stays in its map.
	 */
	public boolean isNeedRemove(Ploter ploter) {
		return ploter.disAppear && ploter.animationEnd;
	}

	public void clearRole() {
		leftPloters.clear();
		rightPloters.clear();
	}

	public void draw(LGraphics g) {
		synchronized (syn) {
			// Iterating a sorted copy lets entries be removed from the map inside the loop without
			// a ConcurrentModificationException.
			List<Ploter> leftPloter = new ArrayList<Ploter>();
			for (Ploter ploter : leftPloters.values()) {
				leftPloter.add(ploter);
			}
			// Ascending y paints roles higher on screen first, so lower roles overlap them.
			Collections.sort(leftPloter);
			for (Ploter ploter : leftPloter) {
				if(isNeedRemove(ploter)){
					leftPloters.values().remove(ploter);
					continue;
				}
				ploter.drawAction(g);
				ploter.walk();
			}

			List<Ploter> rightPloter = new ArrayList<Ploter>();
			for (Ploter ploter : rightPloters.values()) {
				rightPloter.add(ploter);
			}
			Collections.sort(rightPloter);
			for (Ploter ploter : rightPloter) {
				if(isNeedRemove(ploter)){
					rightPloters.values().remove(ploter);
					continue;
				}
				ploter.drawAction(g);
				ploter.walk();
			}
		}
	}

	/**
	 * 判断所有角色的动作是否都已完成
	 * */
	public boolean isAllActionComplete() {
		// Empty maps count as complete. The first role that is not standing, or that still holds
		// an effect, ends the check with false.
		Set<Short> set = leftPloters.keySet();
		for (Iterator<Short> iterator = set.iterator(); iterator.hasNext();) {
			short key = iterator.next();
			Ploter ploter = leftPloters.get(key);
			if (ploter == null) {
				continue;
			}
			if (!ploter.isAllActionComplete()) {
				return false;
			}
		}
		set = rightPloters.keySet();
		for (Iterator<Short> iterator = set.iterator(); iterator.hasNext();) {
			short key = iterator.next();
			Ploter ploter = rightPloters.get(key);
			if (ploter == null) {
				continue;
			}
			if (!ploter.isAllActionComplete()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets or creates the role for id and sets its target equal to its position, so it stands
	 * still. Flags left by an earlier vanish are reset, so the role is drawn again.
	 */
	public void reloadPloterAppear(short id, short imageId, String name, short x, short y, boolean drawAnimation) {
		synchronized (syn) {
			Ploter ploter = null;
			if (id >= 0) {
				ploter = leftPloters.get(id);
				if (ploter == null) {
					ploter = new Ploter();
					leftPloters.put(id, ploter);
				}
				ploter.aimRight = true;
			} else {
				ploter = rightPloters.get(id);
				if (ploter == null) {
					ploter = new Ploter();
					rightPloters.put(id, ploter);
				}
				ploter.aimRight = false;
			}

			// id 0 is the player's own role, which uses the player's current look
			ploter.id = id;
			ploter.ra.actionFileId = imageId;

			if (ploter.id == 0) {
				ploter.ra.actionFileId = Database.me.ra.actionFileId;
				ploter.ra.weapon = Database.me.ra.weapon;
			}

			ploter.name = name;
			ploter.disAppear = false;
			ploter.animationEnd = false;
			ploter.targetX = ploter.x = x;
			ploter.targetY = ploter.y = y;
			ploter.appear = true;
			// drawAnimation is only set here, never cleared, so a true value left from an earlier
			// call survives a call with false.
			if(drawAnimation){
				ploter.drawAnimation = true;
			}
		}
	}

	/**
	 * Gets or creates the role for id and sets its look. With notChangeName false the role jumps
	 * to the target. With it true, only the target changes, and walk decides whether the role
	 * steps there over frames or jumps at once.
	 */
	public void reloadPloterMove(short id, short imageId, short targetX, short targetY, boolean notChangeName, boolean walk,boolean drawAnimation) {
		Ploter ploter = null;
		if (id >= 0) {
			ploter = leftPloters.get(id);
			if (ploter == null) {
				ploter = new Ploter();
				leftPloters.put(id, ploter);
			}
			ploter.aimRight = true;
		} else {
			ploter = rightPloters.get(id);
			if (ploter == null) {
				ploter = new Ploter();
				rightPloters.put(id, ploter);
			}
			ploter.aimRight = false;
		}

		ploter.id = id;
		ploter.icon = imageId;
		ploter.ra.actionFileId = imageId;
		if(notChangeName){
			ploter.targetX = targetX;
			ploter.targetY = targetY;
		}else{
			ploter.targetX = ploter.x = targetX;
			ploter.targetY = ploter.y = targetY;
		}
		if(!walk){
			if(notChangeName){
				ploter.x = ploter.targetX;
				ploter.y = ploter.targetY;
			}
		}
	}
	/**
	 * 人物走动
	 * */
	public void reloadPloterMove(short id, short targetX, short targetY) {
		// Unknown ids are ignored rather than created. The walk action is set here, and
		// Ploter.walk switches it back to standing on arrival.
		Ploter ploter = null;
		if (id >= 0) {
			ploter = leftPloters.get(id);
			if(ploter == null){
				return;
			}
		} else {
			ploter = rightPloters.get(id);
			if(ploter == null){
				return;
			}
		}
		ploter.ra.actionId =Ploter.ACTION_WALK; 
		ploter.id = id;
		ploter.targetX = targetX;
		ploter.targetY = targetY;
	}


	/**
	 * 移除或者增加
	 * */
	public void reloadPloterDisAppear(short id,boolean disAppear,boolean drawAnimation) {
		// Unknown ids are ignored. Setting disAppear with drawAnimation plays the vanish effect
		// and lets draw remove the role. With drawAnimation false, the role is no longer drawn but
		// stays in its map.
		synchronized (syn) {
			Ploter ploter = null;
			if (id >= 0) {
				ploter = leftPloters.get(id);
				if(ploter == null){
					return;
				}
			} else {
				ploter = rightPloters.get(id);
				if(ploter == null){
					return;
				}
			}
			ploter.drawAnimation = drawAnimation;
			ploter.disAppear = disAppear;
			
		}
	}
}
