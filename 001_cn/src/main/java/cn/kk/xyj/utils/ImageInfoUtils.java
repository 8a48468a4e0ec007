/*
 * Cuts fixed-size sub-images out of sprite sheets from ImagesPacksack and caches them per index in
 * static maps. Each public getter is synchronized and wraps its sheet in an LBitmap. On the first
 * request for an index, it computes a RectBox with one of the private geometry methods and stores
 * the cut image; later calls return the stored image. Character images use one row of cells of
 * varying width, icons use 55x54 cells, and the number and wipe-out getters share a 32x38 grid.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LImage;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>为了简单取每个分割图片的显示<br>
 * 
 */
public class ImageInfoUtils {

	/** 未选中的角色图片集合 **/
	private static Map<Integer, LImage> charUnSelectImgMap = new HashMap<Integer, LImage>();

	/** 已选中的角色图片集合 **/
	private static Map<Integer, LImage> charSelectImgMap = new HashMap<Integer, LImage>();

	/** 图标图片集合 **/
	private static Map<Integer, LImage> iconImgMap = new HashMap<Integer, LImage>();

	/** 数字图片集合 **/
	private static Map<Integer, LImage> numberImgMap = new HashMap<Integer, LImage>();

	/** 扫荡图片集合 **/
	private static Map<Integer, LImage> wipeOutImgMap = new HashMap<Integer, LImage>();

	/**
	 * <p>
	 * 根据角色索引，从原图中显示出矩形范围<br/>
	 * 
	 * @param index
	 * @return
	 */
	private static RectBox getCharRectByIndex(int index) {
		RectBox rb = new RectBox();
		rb.height = 24;
		rb.y = 0;
		// Indexes 0 to 15 are 50 pixels wide and laid side by side, so index 3 starts at x=150.
		// Index 16 is 70 wide at x=800, 17 is 70 wide at x=870, and 18 is 95 wide at x=940. Other
		// values leave width and x as RectBox created them.
		if (index <= 15) {
			rb.width = 50;
			rb.x = (index) * rb.width;
		} else if (index == 16) {
			rb.width = 70;
			rb.x = 800;
		} else if (index == 17) {
			rb.width = 70;
			rb.x = 870;
		} else if (index == 18) {
			rb.width = 95;
			rb.x = 940;
		}
		return rb;
	}

	/**
	 * 
	 * <p>
	 * 角色索引，获取相应的角色图片<br/>
	 * 
	 * @param index
	 * @return
	 */
	public synchronized static LImage getCharSelectImgByIndex(int index) {
		// 获取原始角色图片对象
		LBitmap charSelectBitmap = new LBitmap(ImagesPacksack.getInstance().getImage(8));
		Integer key = new Integer(index);
		LImage charSelectIcon = charSelectImgMap.get(key);
		if (charSelectIcon == null) {
			// 通过需要显示的矩形，获取新的LImage对象
			charSelectIcon = charSelectBitmap.getImageFromBitmap(getCharRectByIndex(index));
			charSelectImgMap.put(key, charSelectIcon);
		}
		return charSelectIcon;
	}

	/**
	 * 
	 * <p>
	 * 根据角色索引，获取相应的角色图片<br/>
	 * 
	 * @param index
	 * @return
	 */
	public synchronized static LImage getCharUnSelectImgByIndex(int index) {
		// 获取原始角色图片对象
		LBitmap charUnSelectBitmap = new LBitmap(ImagesPacksack.getInstance().getImage(7));
		Integer key = new Integer(index);
		LImage charUnlockIcon = charUnSelectImgMap.get(key);
		// Uses the same cell layout as the selected getter but cuts from sheet 7 into a separate
		// map, so both states can be cached for one index.
		if (charUnlockIcon == null) {
			// 通过需要显示的矩形，获取新的LImage对象
			charUnlockIcon = charUnSelectBitmap.getImageFromBitmap(getCharRectByIndex(index));
			charUnSelectImgMap.put(key, charUnlockIcon);
		}
		return charUnlockIcon;
	}

	/**
	 * <p>
	 * 根据图标索引，从原图中显示出矩形范围,(index此处从1开始)<br/>
	 * 
	 * @param index
	 * @return
	 */
	private static RectBox getIconRectByIndex(int index) {
		RectBox rb = new RectBox();
		// Index 1 is remapped by profession: 0 keeps cell 1, and any other value gives
		// profession+15, capped at 18. Profession 2 gives cell 17 at x=880; profession 5 gives 20,
		// which is clamped to 18 at x=935.
		if (1 == index) {
			if (Database.me.profession == 0) {
				index = 1;
			} else {
				index = Database.me.profession + 15;
			}
			// 超出种族个数，显示18号图标
			if (index > 18) {
				index = 18;
			}
		}
		rb.width = 55;
		rb.height = 54;
		rb.y = 0;
		// Indexes count from 1, so cell n starts at x=(n-1)*55.
		rb.x = (index - 1) * rb.width;
		return rb;
	}

	/**
	 * <p>
	 * 得到数字Icon范围<br/>
	 * 
	 * @param index
	 * @return
	 */
	private static RectBox getNumberRectByIndex(int index) {
		RectBox rb = new RectBox();
		rb.width = 32;
		rb.height = 38;
		rb.y = 0;
		// Also counts from 1: index 3 starts at x=64.
		rb.x = (index - 1) * rb.width;
		return rb;
	}

	/**
	 * 
	 * <p>
	 * 根据图标索引，获取相应的图标图片(index此处从1开始)<br/>
	 * 
	 * @param index
	 * @return
	 */
	public synchronized static LImage getIconImgByIndex(int index) {
		LBitmap roleBitmap = new LBitmap(ImagesPacksack.getInstance().getImage(3));
		Integer key = new Integer(index);
		LImage roleIcon = iconImgMap.get(key);
		// The map is keyed by the requested index. Index 1 is therefore cut using the profession
		// current at its first request, and that same image is returned afterwards.
		if (roleIcon == null) {
			roleIcon = roleBitmap.getImageFromBitmap(getIconRectByIndex(index));
			iconImgMap.put(key, roleIcon);
		}
		return roleIcon;
	}

	/**
	 * 
	 * <p>
	 * 根据数字，获取相应的数字图片(index此处从1开始)<br/>
	 * 
	 * @param index
	 * @return
	 */
	public synchronized static LImage getNumberImgByIndex(int index) {
		LBitmap numberBitmap = new LBitmap(ImagesPacksack.getInstance().getEctypeImage(10));
		Integer key = new Integer(index);
		LImage numberIcon = numberImgMap.get(key);
		if (numberIcon == null) {
			// 通过需要显示的矩形，获取新的LImage对象
			numberIcon = numberBitmap.getImageFromBitmap(getNumberRectByIndex(index));
			numberImgMap.put(key, numberIcon);
		}
		return numberIcon;
	}

	/**
	 * 
	 * <p>
	 * 根据数字，获取扫荡图片(index此处从1开始)<br/>
	 * 
	 * @param index
	 * @return
	 */
	public synchronized static LImage getWipeOutImgByIndex(int index) {
		LBitmap wipeOutBitmap = new LBitmap(ImagesPacksack.getInstance().getEctypeImage(16));
		Integer key = new Integer(index);
		LImage wipeOutIcon = wipeOutImgMap.get(key);
		if (wipeOutIcon == null) {
			// 通过需要显示的矩形，获取新的LImage对象
			wipeOutIcon = wipeOutBitmap.getImageFromBitmap(getNumberRectByIndex(index));
			wipeOutImgMap.put(key, wipeOutIcon);
		}
		return wipeOutIcon;
	}

}
