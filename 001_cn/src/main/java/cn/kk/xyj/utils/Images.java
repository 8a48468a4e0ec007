/*
 * A singleton factory lazily loads and caches UI images: main icons from res/icon by index into
 * MAIN_PNG, foreground images from res by index into FORE_PNG, and two role shadow images. The
 * three-argument getImage splits a main icon into a row-by-column grid through GraphicsUtils and
 * caches the pieces under a string key. Indexes outside an array's range return null instead of
 * throwing.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.utils.GraphicsUtils;

import java.util.HashMap;
import java.util.Map;

public class Images {

	/**
	 * Sized to match the 50 names in MAIN_PNG, so the bounds check on this array also keeps the
	 * name lookup in range.
	 */
	public static LImage[] images = new LImage[50];

	/**
	 * Fifteen slots, one for each FORE_PNG entry.
	 */
	private static LImage[] images_fore = new LImage[15];

	private static LImage[] role = new LImage[2];

	private static Images imagefactory;

	public final static String[] MAIN_PNG = { "renwu-jz.png", "packsack.png", "qianghua.png", "zhenfa.png", "renwu.png",
			"xiuxian.png", "qishu.png", "xianban.png", "bangpai.png", "chengjiu.png", "xitong.png", "xiwutang.png",
			"shijie.png", "jingjichang.png", "jiuguanzhaomu.png", "huodong.png", "renwuzhiyin.png", "lingqufenglu.png",
			"jubaodai.png", "gonglie.png", "huicheng.png", "online_rewards.png", "renwutouxiang.png",
			"renwuyindaobeijing.png", "zhixingrenwu.png", "tipsicon.png", "renwu-jf.png", "head-jf.png", "renwu-qm.png",
			"head-qm.png", "renwu-xl.png", "head-xl.png", "assist.png", "gift.png", "landlords.png", "bao_ku.png",
			"mealbuff.png", "email_icon.png", "sky_tower.png", "yabiao.png", "nine_game.png", "dengrulibao.png",
			"jihuolibao.png", "jingcaihuodong.png", "shouchonglibao.png", "viplibao.png", "youxilibao.png",
			"yuanbao_fanhuan.png", "nd91_game.png", "pet_icon.png" };


	public final static String[] FORE_PNG = { "char.png", "copper_cash.png", "exp.png", "head_interface1.png",
			"head_interface2.png", "head-1.png", "hp.png", "ingot.png", "menu_open.png", "menu_close.png",
			"rechange.png", "system_bg.png", "bg_mengban.png", "email_icon.png" ,"shengwang.png"};

	private static Map<String, LImage[]> imagesIconMap = new HashMap<String, LImage[]>();


	private Images() {

	}


	public LImage getImage(int index) {
		LImage image = null;
		// Locking the shared array stops concurrent callers from loading the same image twice.
		synchronized (images) {
			if (index < images.length && index >= 0) {
				if (images[index] == null) {
					images[index] = GraphicsUtils.loadImage("res/icon/" + MAIN_PNG[index], false);
				}
				image = images[index];
			}
			return image;
		}
	}

	/**
	 * 根据给定的行、列取指定大小的图片，同一张图片合理情况下多次使用
	 * 
	 * @param index
	 * @param row
	 * @param col
	 * @return
	 */
	public synchronized LImage[] getImage(int index, int row, int col) {
		// The key combines all three arguments: index 4 split 2 by 3 becomes "4-2-3", so different
		// splits of one image are cached separately.
		String key = new StringBuilder(String.valueOf(index)).append("-").append(row).append("-").append(col)
				.toString();
		LImage[] components = imagesIconMap.get(key);
		if (components == null) {
			LImage originalImage = getImage(index);
			// A missing base image returns null and caches nothing, so a later call tries the load
			// again.
			if (originalImage == null) {
				components = null;
			} else {
				components = GraphicsUtils.getSplitImagesByIndex(originalImage, row, col);
				imagesIconMap.put(key, components);
			}
		}
		return components;
	}


	// 如果要获取前层图片
	public LImage getForeImage(int index) {
		LImage image = null;
		if (index < images_fore.length && index >= 0) {
			if (images_fore[index] == null) {
				images_fore[index] = GraphicsUtils.loadImage("res/" + FORE_PNG[index], false);
			}
			image = images_fore[index];
		}
		return image;
	}


	public LImage getRoleImage(int index) {
		LImage image = null;
		if (index < role.length && index >= 0) {
			// Index 0 loads the normal shadow and index 1 the large one, each on first use.
			if (index == 0 && role[0] == null) {
				role[0] = GraphicsUtils.loadImage("res/role_shadow.png", false);
			}
			if (index == 1 && role[1] == null) {
				role[1] = GraphicsUtils.loadImage("res/role_shadow_big.png", false);
			}
			image = role[index];
		}
		return image;
	}


	public static synchronized Images getInstance() {
		if (imagefactory != null) {
			return imagefactory;
		} else {
			imagefactory = new Images();
			return imagefactory;
		}
	}

}
