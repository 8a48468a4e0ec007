/*
 * Static helpers for a game client that turn durations, counts and amounts into display strings,
 * map indices to names, colors and icons, and read or edit shared game state held in static fields
 * of Database, KkGoodsNode, TaskData, XYJScreen and several layers. Only three pieces of state
 * live here: a lazily built array of face RoleActions, a lazily built fixed thread pool, and a
 * SecureRandom used for random accounts and passwords. The partner equipment helpers share one
 * slot numbering, 0 to 5, and ignore other positions. The pet and horse lookups catch every
 * exception and return 0 or an empty string instead.
 */
package cn.kk.xyj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.data.InlayData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.PetData;
import cn.kk.xyj.data.SceneData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.RoleSelectLayer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 根据某些条件返回实体数据
 *
 */
public class GetByCondition {

	/**
	 * Milliseconds per second; the time formatters divide millisecond differences by it,
	 * truncating to whole seconds.
	 */
	public final static long oneSecond = 1000;
	//缓存的字体
	public final static LFont font24 = LFont.getFont(24);
	public final static LFont font22 = LFont.getFont(22);
	public final static LFont font20 = LFont.getFont(20);
	public final static LFont font18 = LFont.getFont(18);
	public final static LFont font16 = LFont.getFont(16);
	public final static LFont font14 = LFont.getFont(14);
	public final static LFont font12 = LFont.getFont(12);
	
	/**
	 * Created on first use by the synchronized getGameExecutor and reused after that.
	 */
	private static ExecutorService gameEs;
	//职业名
	public final static String[] professionNames = { "剑宗", "疾风", "仙灵", "拳魔", "妖姬", "修罗", "旗手", "魔将", "神将", "罗汉" };
	//镖车品质文字
	public final static String[] BIAOCHE_PINZHI = {"绿漆镖车", "蓝翎镖车", "紫云镖车", "金龙镖车"};
	/**
	 * One-letter color tags, matched to BIAOCHE_PINZHI by index; getEscortCarNameWidthColor wraps
	 * a name as "<" + tag + name + "/>", so type 0 gives "<g绿漆镖车/>".
	 */
	public final static String[] BIAOCHE_COLOR = {"g", "a", "c", "y"};
	/**
	 * Indexed by quality 0 to 3; getColorWithQuality sends out-of-range values to index 0, which
	 * is green.
	 */
	public final static LColor[] QUALITY_COLOR = {LColor.green, LColor.magicBlueColor, LColor.KingViolet, LColor.magicYellowColor};
	/**
	 * Indexed by type 0 to 2; getColorWithType sends out-of-range values to index 0, which is
	 * white.
	 */
	public final static LColor[] TYPE_COLOR = {LColor.white, LColor.green, LColor.red};
	
	/**
	 * Takes the time from now until compareTime when isNext is true, or from compareTime until now
	 * when false, truncates it to seconds, and returns "0" if that is not positive. At an hour or
	 * more the result is "h:mm:ss" with an unpadded hour, otherwise "mm:ss". For example, 3725 s
	 * gives "1:02:05" and 125 s gives "02:05".
	 */
	public static String getTimeNext(long compareTime, boolean isNext) {
		StringBuilder time = new StringBuilder();
		long current = System.currentTimeMillis();
		long left = compareTime - current;
		if (!isNext)
			left = current - compareTime;
		// Truncation means that 999 ms remaining becomes 0, which returns "0".
		left /= oneSecond;
		if (left <= 0) {
			return "0";
		} else {
			if (left / 3600 > 0) {
				time.append((left / 3600) + ":");
				// After the hours are removed, left is 0 to 3599, so the minute field below is 0
				// to 59.
				left %= 3600;
				if (left / 60 >= 10) {
					time.append(left / 60);
				}else{
					time.append("0"+left / 60);
				}
				
				time.append(":");
				if (left % 60 >= 10) {
					time.append(left % 60);
				}else{
					time.append("0"+left % 60);
				}
				
			} else if (left / 60 >= 0) {
				// Under one hour there is no hour field, so 59 s gives "00:59".
				if (left / 60 >= 10) {
					time.append(left / 60);
				}else{
					time.append("0"+left / 60);
				}
				time.append(":");
				if (left % 60 >= 10) {
					time.append(left % 60);
				}else{
					time.append("0"+left % 60);
				}
			}
			return time.toString();
		}

	}

	/**
	 * Counts empty entries only among the first bagSize slots of the shared goodsInfo array; slots
	 * past bagSize are not counted, and goodsInfo must hold at least bagSize entries.
	 */
	public static int leftPacksackNum() {

		int leftNum = 0;
		for (int i = 0; i < Database.me.bagSize; i++) {
			if (KkGoodsNode.goodsInfo[i] == null) {
				leftNum += 1;
			}
		}
		return leftNum;
	}
	
	/**
	 * The free magic-bag count is magicOpenSize minus the number of entries in
	 * MagicLayer.bagMagicDatas, with no clamping, so it goes negative when the list is longer than
	 * the open size.
	 */
	public static int getMagicBagleftNum() {
		int leftNum = 0;
	
		if (TrainMagicData.magicBagInit) {
			leftNum = Database.me.magicOpenSize-MagicLayer.bagMagicDatas.size();
		}else if(!TrainMagicData.magicBagInit){
			// When the bag has not been initialised, this command runs first, and the count below
			// reads the list exactly as it stands when the call returns.
			CommandUtils.operate67CMD((byte)0);
			leftNum = Database.me.magicOpenSize-MagicLayer.bagMagicDatas.size();
		}else{
			leftNum = Database.me.magicOpenSize-MagicLayer.bagMagicDatas.size();
		}
		
		return leftNum;
	}

	/**
	 * Uses the same difference as the two-argument version. timeMode 1 always pads to "h:mm:ss"
	 * (125 s gives "0:02:05"). Mode 2 returns a rough whole-unit "N小时前" or "N分钟前" (7300 s gives
	 * "2小时前"). Any other mode matches the two-argument output. A non-positive difference gives
	 * "0分钟前", "0:00:00" or "0" for modes 2, 1 and other.
	 */
	public static String getTimeNext(long compareTime, boolean isNext, int timeMode) {
		StringBuilder time = new StringBuilder();
		long current = System.currentTimeMillis();
		long left = compareTime - current;
		if (!isNext)
			left = current - compareTime;
		left /= oneSecond;
		if (left <= 0) {
			if(timeMode==2)
				return "0分钟前";
			else if (timeMode == 1) {
				return "0:00:00";
			}
			return "0";
		} else {
			if (left / 3600 > 0) {
				if (timeMode == 2) {
					return (left / 3600) +"小时前";
				}
				time.append((left / 3600) + ":");
				left %= 3600;
				if (left / 60 >= 10) {
					time.append(left / 60);
				}else{
					time.append("0"+left / 60);
				}
				
				time.append(":");
				if (left % 60 >= 10) {
					time.append(left % 60);
				}else{
					time.append("0"+left % 60);
				}
				
			} else if (left / 60 >= 0) {
				if (timeMode == 2) {
					return (left / 60 ) + "分钟前";
				}
				if (timeMode == 1) {
					time.append("0:");
				}
				if (left / 60 >= 10) {
					time.append(left / 60);
				}else{
					time.append("0"+left / 60);
				}
				time.append(":");
				if (left % 60 >= 10) {
					time.append(left % 60);
				}else{
					time.append("0"+left % 60);
				}
				
			}
			if (timeMode == 2) {
				return "0小时前";
			}
			return time.toString();
		}
	}
	
	/**
	 * 获得时分秒格式
	 * @param sec 秒
	 * @return 时分秒格式
	 */
	public static String getTime(long sec, int timeMode) {
		// Formats an already computed second count with the same modes as the three-argument
		// getTimeNext. The one difference is that a non-positive sec in mode 2 gives "0小时前" here
		// rather than "0分钟前"; 59 s in mode 2 gives "0分钟前".
		if (sec <= 0) {
			if(timeMode==2)
				return "0小时前";
			else if (timeMode == 1) {
				return "0:00:00";
			}
			return "0";
		} else {
			StringBuilder time = new StringBuilder();
			if (sec / 3600 > 0) {
				if (timeMode == 2) {
					return (sec / 3600 ) + "小时前";
				}
				time.append((sec / 3600) + ":");
				sec %= 3600;
				if (sec / 60 >= 10) {
					time.append(sec / 60);
				}else{
					time.append("0"+sec / 60);
				}
				
				time.append(":");
				if (sec % 60 >= 10) {
					time.append(sec % 60);
				}else{
					time.append("0"+sec % 60);
				}
				
			} else if (sec / 60 >= 0) {
				if (timeMode == 2) {
					return (sec / 60 ) + "分钟前";
				}
				if (timeMode == 1) {
					time.append("0:");
				}
				if (sec / 60 >= 10) {
					time.append(sec / 60);
				}else{
					time.append("0"+sec / 60);
				}
				time.append(":");
				if (sec % 60 >= 10) {
					time.append(sec % 60);
				}else{
					time.append("0"+sec % 60);
				}
				
			}
			if (timeMode == 2) {
				return "0小时前";
			}
			return time.toString();
		}
	}
	
	/**
	 * 获取当前地图类型
	 * @return
	 */
	public static byte getCurrentMapType(){
		// Returns 0 unless both the static screen and the current map file are set.
		if (Database.screenXYJ != null && XYJScreen.mapFile != null)
			return XYJScreen.mapFile.ectype;
		return 0;
	}
	
	public static String getCurrentMapName(){
		// Returns an empty name unless both the screen and the map file are set.
		if (Database.screenXYJ != null && XYJScreen.mapFile != null)
			return XYJScreen.mapFile.name;
		return "";
	}
	

	/**
	 * 获得时分秒格式
	 * @param sec 秒
	 * @return 时分秒格式
	 */
	public static String getTime(long sec) {
		// Always returns "h:mm:ss": 3661 gives "1:01:01", 61 gives "0:01:01", and zero or less
		// gives "0:00:00". getTomorrow uses it for its log line.
		if (sec <= 0) {
			return "0:00:00";
		} else {
			StringBuilder time = new StringBuilder();
			if (sec / 3600 > 0) {
				time.append((sec / 3600) + ":");
				sec %= 3600;
				if (sec / 60 >= 10) {
					time.append(sec / 60);
				}else{
					time.append("0"+sec / 60);
				}
				
				time.append(":");
				if (sec % 60 >= 10) {
					time.append(sec % 60);
				}else{
					time.append("0"+sec % 60);
				}
				
			} else if (sec / 60 >= 0) {
				time.append("0:");
				if (sec / 60 >= 10) {
					time.append(sec / 60);
				}else{
					time.append("0"+sec / 60);
				}
				time.append(":");
				if (sec % 60 >= 10) {
					time.append(sec % 60);
				}else{
					time.append("0"+sec % 60);
				}
				
			}
			return time.toString();
		}
	}
	
	/**
	 * 返回大致的剩余时间，时间不大于0时返回1分钟
	 * @param temp
	 * @return
	 */
	public static String getAllTime(int temp) {
		// temp is in seconds. The method returns only the coarsest nonzero unit, and the truncated
		// day and hour counts carry the "大于" prefix. For example, 90000 gives "大于1天", 7200 gives
		// "大于2小时" and 150 gives "2分钟".
		if (temp <= 0) {
			return "1分钟";
		}
		// 天的数字
		int daynum = temp / 3600 / 24;
		if (daynum > 0) {
			return "大于" + daynum + "天";
		}
		// 小时数字
		int hournum = temp / 3600;
		if (hournum > 0) {
			return "大于" + hournum + "小时";
		}

		// 分钟数字
		int minitnum = temp / 60;
		// This holds for every positive temp that reaches it, so 1 to 59 seconds give "0分钟". Only
		// non-positive input produces "1分钟".
		if (minitnum >= 0) {
			return minitnum + "分钟";
		}
		return "1分钟";
	}

	/**
	 * 格式化 标示血量，经验等
	 * @param hp
	 * @return
	 */
	public static String getHp(int hp) {
		// Values below 100,000 are shown as plain integers, including negatives. From 100,000,000
		// up the value is shown in 亿 with one rounded decimal (250,000,000 gives "2.5亿"). Between
		// the two it is shown in 万 (123,456 gives "12.3万").
		String result = "";
		if (hp < 100*1000) {
			result += hp;
		} else if (hp >= 100*1000*1000) {
			result += String.format("%.1f亿", hp / 100000000.0);
		} else if (hp >= 100*1000) {
			result += String.format("%.1f万", hp / 10000.0);
		}
		return result;
	}
	
	/**
	 * Works down from the largest cached font not above fontSize and returns the first whose width
	 * for str is strictly below num. For example, fontSize 20 tries 20, 18, 16 and 14. font12 is
	 * returned even when it does not fit.
	 */
	public static LFont getSuitableFont(String str,int num,int fontSize){
		if (fontSize>=24&&font24.stringWidth(str)<num) {
			return font24;
		}else if (fontSize>=22&&font22.stringWidth(str)<num) {
			return font22;
		}else if (fontSize>=20&&font20.stringWidth(str)<num) {
			return font20;
		}else if (fontSize>=18&&font18.stringWidth(str)<num) {
			return font18;
		}else if (fontSize>=16&&font16.stringWidth(str)<num) {
			return font16;
		}else if (fontSize>=14&&font14.stringWidth(str)<num) {
			return font14;
		}
		return font12;
	}

	/**
	 * 模糊显示时间 返回的是类似 3天之后 3小时之后的时间
	 * @param compareTime
	 * @param isNext
	 * @return
	 */
	public static String getRoughTime(long compareTime, boolean isNext) {
		// The thresholds are strict, so exactly 3600 s gives "60分钟之后" and exactly 60 s gives
		// "60秒之后". The suffix is 后 when isNext is true and 前 otherwise. A negative difference
		// matches no branch and returns an empty string.
		StringBuilder time = new StringBuilder();
		long current = System.currentTimeMillis();
		long left = compareTime - current;
		if (!isNext)
			left = current - compareTime;
		left /= oneSecond;
		if (left > 86400) {
			// 时间单位为 天
			time.append(left / 86400 + "天之");
			if (isNext)
				time.append("后");
			else
				time.append("前");
		} else if (left > 60 * 60) {
			// 时间单位为 小时
			time.append(left / 3600 + "小时之");
			if (isNext)
				time.append("后");
			else
				time.append("前");

		} else if (left > 60) {
			// 时间单位为 分钟
			time.append(left / 60 + "分钟之");
			if (isNext)
				time.append("后");
			else
				time.append("前");
		} else if (left >= 0) {
			// 时间单位为 秒钟
			time.append(left + "秒之");
			if (isNext)
				time.append("后");
			else
				time.append("前");
		}
		return time.toString();
	}
	
	/**
	 * 获取缩放之后的宽度
	 * @param width
	 * @return
	 */
	public static int getRelativeWidth(int width){
		// The int cast truncates toward zero, so a scale of 1.5 times 101 gives 151.
		return (int) (LSystem.scaleWidth * width);
	}
	
	/**
	 * 获取缩放之后的高度
	 * @param height
	 * @return
	 */
	public static int getRelativeHeight(int height){
		// Truncates in the same way as getRelativeWidth, using the vertical scale factor.
		return (int) (LSystem.scaleHeight * height);
	}
	
	/**
	 * Above 100,000,000 the amount is shown in 亿 with one truncated decimal: 123,456,789 gives i =
	 * 12 and then "1.2亿". Above 10,000 it is shown in whole 万, truncated, so 25,999 gives "2万".
	 * Exactly 10,000 is shown as "10000".
	 */
	public static String getMoneyOrGold(int money) {
		String dest = null;
		if (money > 100000000) {
			int i = (int) (money / 10000000.0);
			dest = (i / 10) + "." + (i % 10) + "亿";
		} else if (money > 10000) {
			dest = (money / 10000) + "万";
		} else {
			dest = money + "";
		}
		return dest;
	}
	
	/**
	 * The thresholds are higher than in getMoneyOrGold, and both units are truncated to whole
	 * numbers: 2,500,000 gives "250万", 1,500,000,000 gives "15亿" and 1,000,000 stays "1000000".
	 */
	public static String getWuXing(int wuxing) {
		String dest;
		if (wuxing > 1000000000) {
			dest = (int) (wuxing / 100000000.0) + "亿";
		} else if (wuxing > 1000000) {
			dest = (int) (wuxing / 10000.0) + "万";
		} else {
			dest = wuxing + "";
		}
		return dest;
	}

	/**
	 * 强化描述：强化等级及强化属性
	 */
	public static String getEnDescribe(short level, byte type, short value) {
		StringBuilder sb = new StringBuilder();
		sb.append("强化等级 ");
		// Levels are grouped in tens: (level - 1) / 10 picks the tier name, and the remainder maps
		// to 1 to 10 within the tier. So level 10 gives initLevelNames[0] + "10级" and level 11
		// gives initLevelNames[1] + "1级". level must be at least 1, and type is a 1-based index.
		sb.append(Content.initLevelNames[(level - 1) / 10] + (level % 10 == 0 ? 10 : level % 10) + "级\n");
		sb.append(Content.initStrengthenNames[type - 1] + " +" + value);
		return sb.toString();
	}

	/**
	 * 宝石描述：等级及属性
	 */
	public static String getStoneDescribe(int id) {
		// Converts the item id to a stone id through InlayData; the displayed level is that
		// stone's level times 20, followed by its property text on a new line.
		byte stoneId = InlayData.getStoneIdByItemId(id);
		int level = InlayData.getStoneLevel(stoneId) * 20;
		String str = InlayData.getStoneProperty(stoneId);
		String s = "等级  " + level + "\n";
		return s + str;
	}

	public static String getEnEffect(byte type, short value) {
		// type is 1-based, as in getEnDescribe, so type 1 reads initStrengthenNames[0].
		return Content.initStrengthenNames[type - 1] + " +" + value;
	}

	public static String getEnLevel(short level) {
		// Level 0 means not strengthened and gives an empty string; otherwise this uses the same
		// tier mapping as getEnDescribe.
		if (level == 0)
			return "";
		return Content.initLevelNames[(level - 1) / 10] + (level % 10 == 0 ? 10 : level % 10) + "级";
	}

	/**
	 * Letter alphabet for generated accounts, 22 characters.
	 */
	public static final String chars = "abcdefghijkmnoprtuvwxy";
	public static final String nums = "134678";
	/**
	 * Letters followed by digits, 28 characters in all, used for every account character after the
	 * first.
	 */
	public static final String all = chars + nums;

	/**
	 * Shared source for getRandomChar, so all account and password characters come from it.
	 */
	private static final SecureRandom random = new SecureRandom();

	// 产生一个随机的字符
	public static String getRandomChar(String base) {
		// A null base falls back to the combined alphabet by recursing once; otherwise one
		// character of base is picked uniformly.
		if (base == null) {
			base = all;
			return getRandomChar(base);
		} else {
			int number = random.nextInt(base.length());
			return String.valueOf(base.charAt(number));
		}
	}

	/**
	 * Builds 10 characters: the first is drawn from letters only, so an account never starts with
	 * a digit, and the other 9 come from letters and digits.
	 */
	public static String getAccount() {
		StringBuilder account = new StringBuilder();

		account.append(getRandomChar(chars));
		for (int i = 0; i < 9; i++) {
			account.append(getRandomChar(all));
		}
		return account.toString();
	}

	/**
	 * Builds 8 characters drawn only from the digit alphabet nums.
	 */
	public static String getPassword() {
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			password.append(getRandomChar(nums));
		}
		return password.toString();

	}

	/**
	 * 根据索引值返回职业名称
	 * 
	 * @param profession
	 * @return
	 */
	public static String getProfessionNames(byte profession) {
		// Clamps the index to 0 to 9 before reading the array: 12 reads index 9 and -3 reads index
		// 0.
		if (profession >= professionNames.length) {
			profession = (byte) (professionNames.length - 1);
		}
		profession = (byte) Math.max(profession, 0);
		return professionNames[profession];
	}

	/**
	 * 根据职业名称返回其对应的图像
	 * 
	 * @param profeName
	 * @return
	 */
	public static LImage getProfessionIcons(String profeName) {
		// Matches names exactly: 旗手 uses ectype image 99, 仙灵 or 妖姬 use 100, and every other name,
		// including unknown ones, uses 101. A null name throws.
		if (profeName.equals("旗手"))
			return ImagesPacksack.getInstance().getEctypeImage(99);
		else if (profeName.equals("仙灵") || profeName.equals("妖姬"))
			return ImagesPacksack.getInstance().getEctypeImage(100);
		else
			return ImagesPacksack.getInstance().getEctypeImage(101);
	}

	/**
	 * 根据角色等级获取开放的位置数
	 * 
	 * @param level
	 * @return
	 */
	public static byte getPositionNumberOpen(byte level) {
		// Level 2 gives 2. Level 3 and above gives level / 3 + 2, capped at 5, so 3 gives 3, 6
		// gives 4 and 9 or more gives 5. Level 1 or below also gives 2.
		if (level > 1 && level < 3)
			return 2;
		else if (level >= 3) {
			byte num = (byte) (level / 3 + 2);
			if (num > 5)
				num = 5;
			return num;
		}
		return 2;
	}
	
	/**
	 * 获取下一个位置开放的等级
	 * @param level
	 * @return
	 */
	public static byte getNextLevelOpen(byte level){
		// Returns 6 below level 6 and 9 from level 6 up, including levels that are already 9 or
		// more.
		if (level >= 6) {
			return 9;
		}else
			return 6;
	}
	
	/**
	 * 获取镖车名称
	 * @param type
	 * @return
	 */
	public static String getEscortCarName(byte type){
		// Any negative or too-large type gets the generic name, and getEscortCarNameWidthColor
		// pairs it with the "w" tag, so type 7 gives "<w系统镖车/>".
		if (type >= BIAOCHE_PINZHI.length || type < 0)
			return "系统镖车";
		return BIAOCHE_PINZHI[type];
	}
	
	/**
	 * 获取带颜色的镖车名称
	 * @param type
	 * @return
	 */
	public static String getEscortCarNameWidthColor(byte type){
		String result = "<";
		if (type >= BIAOCHE_PINZHI.length || type < 0)
			result += "w";
		else
			result += BIAOCHE_COLOR[type];
		result+= getEscortCarName(type);
		result +="/>";
		return result;
	}
	
	public static LColor getColorWithQuality(byte type){
		if (type < 0 || type >= QUALITY_COLOR.length)
			return QUALITY_COLOR[0];
		return QUALITY_COLOR[type];
	}
	
public static LColor getColorWithType(byte type){
	if (type < 0 || type >= TYPE_COLOR.length)
		return TYPE_COLOR[0];
	return TYPE_COLOR[type];
	}


	/**
	 * 根据位置返回选择的装备id 从左到右 从上到下，依次从0到5 0-->武器 1-->法宝 2-->帽子 3-->衣服 4-->戒指
	 * 5-->鞋子
	 * 
	 * @param tempWeap
	 * @return
	 */
	public static byte getOriEquipmentId(byte tempWeap) {
		// Maps 0 to 2, 1 to 0 and 2 to 1, and leaves values from 3 up unchanged. This undoes
		// getRightEquipmentId, which maps 0 to 1, 1 to 2 and 2 to 0.
		if (tempWeap == 0) {
			return 2;
		}
		if (tempWeap <= 2)
			tempWeap--;

		return tempWeap;
	}

	public static byte getRightEquipmentId(byte tempWeap) {
		if (tempWeap <= 2)
			tempWeap = (byte) (tempWeap == 2 ? 0 : tempWeap + 1);
		return tempWeap;
	}

	public static short changeIconId(Partner partner, byte position, short iconId, int goodsId) {
		// Stores iconId and goodsId in the slot at position and returns the icon the slot held
		// before; positions outside 0 to 5 change nothing and return 0.
		short oriId=0;
		switch (position) {
			case 0:
				oriId = partner.wuQiIcon;
				partner.wuQiIcon = iconId;
				partner.wuQi = goodsId;
				break;
			case 1:
				oriId = partner.faBaoIcon;
				partner.faBaoIcon = iconId;
				partner.faBao = goodsId;
				break;
			case 2:
				oriId = partner.maoZiIcon;
				partner.maoZiIcon = iconId;
				partner.maoZi = goodsId;
				break;
			case 3:
				oriId = partner.yiFuIcon;
				partner.yiFuIcon = iconId;
				partner.yiFu = goodsId;
				break;
			case 4:
				oriId = partner.jieZhiIcon;
				partner.jieZhiIcon = iconId;
				partner.jieZhi = goodsId;
				break;
			case 5:
				oriId = partner.xieZiIcon;
				partner.xieZiIcon = iconId;
				partner.xieZi = goodsId;
				break;
		}
		return oriId;
	}

	public static void changeName(Partner partner, byte position, String name) {
		// Uses the same slot numbering as changeIconId; other positions are ignored.
		switch (position) {
			case 0:
				partner.wuQiName = name;
				break;
			case 1:
				partner.faBaoName = name;
				break;
			case 2:
				partner.maoZiName = name;
				break;
			case 3:
				partner.yiFuName = name;
				break;
			case 4:
				partner.jieZhiName = name;
				break;
			case 5:
				partner.xieZiName = name;
				break;
		}
	}

	public static void changeEnLevel(Partner partner, byte position, short level) {
		// Sets the strengthen level of the slot, using the same numbering; other positions are
		// ignored.
		switch (position) {
			case 0:
				partner.wuQiEnLvl = level;
				break;
			case 1:
				partner.faBaoEnLvl = level;
				break;
			case 2:
				partner.maoZiEnLvl = level;
				break;
			case 3:
				partner.yiFuEnLvl = level;
				break;
			case 4:
				partner.jieZhiEnLvl = level;
				break;
			case 5:
				partner.xieZiEnLvl = level;
				break;
		}
	}

	public static int getGoodsId(Partner partner, byte position) {
		// Returns -1 for any position outside 0 to 5, so callers can tell that apart from a stored
		// id.
		int goodsId;
		switch (position) {
			case 0:
				goodsId = partner.wuQi;
				break;
			case 1:
				goodsId = partner.faBao;
				break;
			case 2:
				goodsId = partner.maoZi;
				break;
			case 3:
				goodsId = partner.yiFu;
				break;
			case 4:
				goodsId = partner.jieZhi;
				break;
			case 5:
				goodsId = partner.xieZi;
				break;
			default:
				goodsId = -1;
				break;
		}
		return goodsId;
	}

	public static boolean addIdToGoodNode(short iconId, int goodsId, byte position) {
		// Scans from slot 0 and fills the first empty slot with count 1, type 2, the icon and the
		// position. If it meets an occupied slot of goodsType 7 before any empty slot, it stops
		// without adding. For example, [A, type-7 item, empty] returns false.
		boolean success = false;
		for (int i = 0; i < KkGoodsNode.goodsInfo.length; i++) {
			if (KkGoodsNode.goodsInfo[i] == null) {
				KkGoodsNode.setGoodsInfoByPosition(i, goodsId, (short) 1, (byte) 2,iconId,position);
				success = true;
				break;
			} else if (KkGoodsNode.goodsInfo[i] != null && KkGoodsNode.goodsInfo[i].goodsType == 7) {
				break;
			}
		}
		return success;
	}

	public static int getFirstEmptyNode() {
		// Unlike leftPacksackNum, this scans the whole array rather than bagSize, and unlike
		// addIdToGoodNode it does not stop at type-7 items. It returns -1 when every slot is
		// taken.
		for (int i = 0; i < KkGoodsNode.goodsInfo.length; i++) {
			if (KkGoodsNode.goodsInfo[i] == null) {
				return i;
			}
		}
		return -1;
	}

	public static boolean addIdIndexToGoodNode(short index, short iconId, int goodsId, byte position) {
		// Writes only when that exact slot is empty, so it never overwrites an item; index must
		// lie within goodsInfo.
		boolean success = false;
		if (KkGoodsNode.goodsInfo[index] == null) {
			KkGoodsNode.setGoodsInfoByPosition(index, goodsId, (short) 1, (byte) 2,iconId,position);
			success = true;
		}
		return success;
	}

	public static Partner getPartnerById(int partnerId) {
		Partner partner;
		// Id 0 and the player's own partnerId both resolve to Database.me; any other id needs a
		// linear search of mapPartner's values and gives null if none match.
		if(Database.me.partnerId==partnerId || partnerId == 0){
			partner = Database.me;
			return partner;
		}
		Set<Short> set = Database.me.mapPartner.keySet();
		for (Iterator<Short> iterator = set.iterator(); iterator.hasNext();) {
			short key = iterator.next();
			partner = Database.me.mapPartner.get(key);
			if(partner.partnerId==partnerId){
				return partner;
			}
		}
		return null;
	}

	public static int getMainTaskStatus() {
		// Returns the NPC id to aim for on the main task. While status is 0 this is the start NPC
		// snpc. After that, patterns 0, 3 and 4 give the end NPC enpc, while patterns 1 and 2 give
		// enpc only at status 2 and -1 otherwise. It returns 0 when there are no tasks, no main
		// task, or an unlisted pattern.
		short tempData=0;
		if (TaskData.tasks != null && TaskData.tasks.size() != 0) {
			TaskData data = getMainTask();
			if (data != null && data.type == 0) {
				if (data.getStatus() == 0) {
					tempData = data.snpc;
				} else {
					switch (data.getPattern()) {
					case 0:
					case 3:
					case 4:
						tempData = data.enpc;
						break;
					case 1:
					case 2:
						if (data.getStatus() == 2) {
							tempData = data.enpc;
						} else {
							tempData = -1;
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return tempData;
	}

	public static TaskData getMainTask() {
		// Returns the first task in list order with type 0 and status below 3, or null.
		if (TaskData.tasks != null) {
			for (int i = 0; i < TaskData.tasks.size(); i++) {
				TaskData data = TaskData.tasks.get(i);
				if (data.type == 0 && data.getStatus() < 3) {
					return data;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public static TaskData getMainTaskNeedDealToNPC() {
		// Like getMainTask, but it accepts only status 0 or 2, so a type-0 task at status 1 is
		// skipped.
		if (TaskData.tasks != null) {
			for (int i = 0; i < TaskData.tasks.size(); i++) {
				TaskData data = TaskData.tasks.get(i);
				if (data.type == 0 && (data.getStatus() == 0 || data.getStatus() == 2)) {
					return data;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public static StringDraw getStringDrawByAppoint(byte operate, byte priseType, int num) {
		// This edits and returns the shared priseStringDraw rather than building a new one, so
		// every caller sees the latest text. Entry 1 takes the work name for operate 1 to 3, and
		// entry 3 takes the reward text, so priseType 1 with num 500 gives "500铜钱". textList needs
		// at least four entries.
		StringDraw stringDraw = RoleSelectLayer.priseStringDraw;
		ColorText colorText = stringDraw.textList.get(1);
		String str = null;
		switch (operate) {
		case 1:
			str = "搬砖头";
			break;
		case 2:
			str = "看天书";
			break;
		case 3:
			str = "发传单";
			break;
		default:
			break;
		}
		if (colorText == null)
			colorText = new ColorText(str, LColor.buttonColor);
		colorText.setText(str);
		ColorText colorText1 = stringDraw.textList.get(3);
		str = "";
		switch (priseType) {
		case 0:
			str = num + "点经验";
			break;
		case 1:
			str = num + "铜钱";
			break;
		case 2:
			str = num + "点声望";
			break;
		case 3:
			str = "悟性+" + num;
			break;
		case 4:
			str = "物品X" + num;
			break;
		default:
			break;
		}
		if (colorText1 == null)
			colorText1 = new ColorText(str, LColor.red);
		colorText1.setText(str);
		return stringDraw;
	}
	
	/**
	 * 抽取公共方法进行矩阵的变换
	 * @param mMatrix
	 * @param type
	 * @param bmp
	 * @return newMatrix
	 */
	public static Matrix dealTransfer(Matrix mMatrix,int type,Bitmap bmp){
		// Edits and returns mMatrix itself. Each rotation or flip is followed by a shift that
		// moves the bitmap back into positive coordinates. For type 1, a rotation of -90 sends
		// point (w, 0) to (0, -w), and adding the width moves it to (0, 0). Type 3 rotates by 90
		// and shifts by the height, and type 5 flips vertically and shifts by the height. Other
		// types leave the matrix unchanged.
		Matrix matrixTransfer = new Matrix();
		switch (type) {
		case 1:
			matrixTransfer.postRotate(-90);
			mMatrix.postConcat(matrixTransfer);
			mMatrix.postTranslate(0, bmp.getWidth());
			break;
		case 2:
			matrixTransfer.postRotate(-180);
			mMatrix.postConcat(matrixTransfer);
			mMatrix.postTranslate(bmp.getWidth(), bmp.getHeight());
			break;
		case 3:
			matrixTransfer.postRotate(90);
			mMatrix.postConcat(matrixTransfer);
			mMatrix.postTranslate(bmp.getHeight(), 0);
			break;
		case 4:
			// Applies the shared mirror matrix from DrawUtils, then shifts right by the bitmap
			// width.
			mMatrix.postConcat(DrawUtils.mirrorMatrix);
			mMatrix.postTranslate(bmp.getWidth(), 0);
			break;
		case 5:
			matrixTransfer.setScale(1.0f, -1.0f);
			mMatrix.postConcat(matrixTransfer);
			mMatrix.postTranslate(0, bmp.getHeight());
			break;
		default:
			break;
		}
		return mMatrix;
	}

	public static String getStart(String str) {
		// Returns one asterisk per UTF-16 char, so "abc" gives "***"; null or empty input gives
		// "".
		String result = "";
		if (str != null && str.length() > 0) {
			for (int i = 0; i < str.length(); i++) {
				result += "*";
			}
		}
		return result;
	}

	/**
	 * 通过对应id获取名称
	 * @param profession
	 * @return
	 */
	public static String getProfessionLimit(short profession) {
		// profession is a bitmask in which bit i selects Database.professionNames[i], not this
		// class's array. Selected names are joined with a trailing space, so 5 (bits 0 and 2)
		// gives names[0] + " " + names[2] + " ". Zero gives "不限".
		if (profession != 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < Database.professionNames.length; i++) {
				if ((1 << i & profession) == 0)
					continue;
				sb.append(Database.professionNames[i]).append(" ");
			}
			return sb.toString();
		} else
			return "不限";
	}

	/**
	 * 返回的伙伴的图标
	 * @param icon
	 * @return
	 */
	public static short getPartnerIconId(short icon) {
		// A fixed offset of 500; getIconIdByJob uses 501 instead.
		return (short) (icon + 500);
	}

	/**
	 * 判断场景上是否有相同的ID
	 * @param actionFileId
	 * @return
	 */
	public static boolean isMonsterContainsId(short actionFileId) {
		// Compares the action file id of each monster's RoleAction on the current map; with no map
		// or no monster list it returns false.
		final MapFile mapFile = XYJScreen.mapFile;
		if (mapFile == null || mapFile.monsters == null)
			return false;
		for (final Monster m : mapFile.monsters) {
			if (m.ra.actionFileId == actionFileId) 
				return true;
		}
		return false;
	}

	//获取地图资源池,用于按照地图过滤地图资源
	public static Set<Short> getMapImageSet(MapFile mapFile) {
		// Gathers distinct scene ids from the four scene lists. Any exception, such as a null
		// list, is swallowed, and the ids collected so far are returned; a null map gives an empty
		// set.
		final Set<Short> imageSet = new HashSet<Short>();
		try {
			
			if (mapFile != null) {
				for(SceneData sd : mapFile.qianJings){
					imageSet.add(sd.id);
				}
				for(SceneData sd : mapFile.yuanJings){
					imageSet.add(sd.id);
				}
				for(SceneData sd : mapFile.jinJings){
					imageSet.add(sd.id);
				}
				for(SceneData sd : mapFile.zhongJings){
					imageSet.add(sd.id);
				}
			}
		} catch (Exception e) {
		}
		return imageSet;
	}

	public static boolean checkNetWorkStatus(Context context) {
		// Returns true only when an active network exists and reports connected; Android needs the
		// network-state permission for this query.
		boolean netstatus = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			netstatus = true;
		}
		return netstatus;
	}
	
	/**
	 * 获取第二天的开始时间
	 * @return
	 */
	public static long getTomorrow(boolean changeService) {
		// The returned value is the stored next-day time plus timeOffset, read before any update.
		// When changeService is true, the stored value then moves on to the following local
		// midnight, so repeated calls step forward a day at a time.
		long tomorrow = Database.serviceTomorrowTime + Database.timeOffset;
		if(changeService){
			Database.serviceTomorrowTime=getTomorrow(Database.serviceTomorrowTime);
		}
		return tomorrow;
	}
	public static long getTomorrow(long time){
		// Adds 24 hours, then zeroes the hour, minute and second with the Date setters in the
		// device time zone. Milliseconds are not cleared, so 10:30:15.250 becomes 00:00:00.250 on
		// the next day.
		Date date = new Date(86400000 + time);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		long tomorrow = date.getTime();
		// Logs the gap between time and the result, formatted as h:mm:ss by getTime.
		System.out.println("离明天还有" + GetByCondition.getTime((tomorrow - time) / 1000));
		return tomorrow;
	}

	/**
	 * Holds one face animation per index, created lazily by getFaceRoleAction and advanced by
	 * displayNextFaceFrame; its 20 slots match faceId and facename.
	 */
	public static RoleAction[] actions = new RoleAction[20];
	
	/**
	 * Every face shares this action file, and faceId[index] selects the action within it.
	 */
	public final static short faceActionFileId=3000;
	//动作编码
	public final static short[] faceId={0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19};
	//动作名称
	public final static String []facename={"可爱","偷笑","大笑","疑惑","冒汗","哭泣","鲜花","耶耶","调皮","广播","愤怒","扮酷","亲嘴","害羞","鄙视","无奈","骷髅","菜刀","思考","安抚"};
	//表情宽度
	public final static int faceWidth=40;
	
	/**
	 * 获取动作的名字
	 * @param FaceId
	 * @return
	 */
	public static String getFaceName(int FaceId) {
		// There is no bounds check, so an id outside 0 to 19 throws
		// ArrayIndexOutOfBoundsException.
		return facename[FaceId];
	}
	
	/**
	 * 返回表情动作数组中索引对应的动作
	 * @param index
	 * @return
	 */
	public static RoleAction getFaceRoleAction(int index) {
		if (index < 0 || index >= actions.length) {
			return null;
		}
		
		// Each action is built on first request and reused after that, so its frame position
		// carries over between draws.
		if (actions[index] == null) {
			actions[index] = new RoleAction(faceActionFileId, faceId[index], (short) 0, (byte) 0);
		}
		return actions[index];
	}

	/**
	 * 根据表情的名字找到 索引
	 * @param face
	 * @return
	 */
	public static int getFaceIndex(String face) {
		// Matches names exactly and returns -1 if none match; this is the reverse of getFaceName.
		for (int i = 0; i < facename.length; i++) {
			if (facename[i].equals(face)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 履行聊天界面表情动作，播放动作
	 */
	public static void displayNextFaceFrame(){
		// Advances each face action already created by one frame, and only while NEXT_FRAME is
		// set; faces never requested stay null and are skipped.
		if (Database.NEXT_FRAME) {
			for (int i = 0; i < actions.length; i++) {
				RoleAction ra = actions[i];
				if (ra != null)
					ActionDrawer.nextFrame(ra);
			}
		}
	}
	public static int getFaceWidth() {
		return faceWidth;
	}
	public static int getFaceHeight() {
		// A fixed 30 px height, paired with the 40 px faceWidth.
		return 30;
	}
	public static <T> T replaceOrAdd(ArrayList<T> allRoleList, T data, int index) {
		T old = null;
		// Null data leaves the list untouched and returns null.
		if (data == null)
			return old;
		// Pads with nulls until index exists, so a list of size 2 with index 4 grows to size 5
		// before the write.
		while (allRoleList.size() <= index) {
			allRoleList.add(null);
		}
		if (allRoleList.size() <= index) {
			allRoleList.add(data);
		} else {
			// Removing and then inserting at the same index keeps every other element in place and
			// returns the old value, which is null for a padded slot.
			old = allRoleList.remove(index);
			allRoleList.add(index, data);
		}
		return old;
	}

	public static <T> T removeIndex(ArrayList<T> allRoleList, int index) {
		T tmpData = null;
		// An index at or past the end gives null; a negative index reaches ArrayList.remove, which
		// throws.
		if (allRoleList.size() > index)
			tmpData = allRoleList.remove(index);
		return tmpData;
	}
	
	/**
	 * 重置所有英雄才有的副本
	 */
	public static void resetAllHeroEctype(){
		// Sets canEnter to true on every hero dungeon entry of every cached map, and stores a new
		// MapFile for any key whose value is null.
		Set<Short> show = Database.currMapFile.keySet();
		for (Short key : show) {
			MapFile mapfile = Database.currMapFile.get(key);
			if (mapfile == null) {
				mapfile = new MapFile();
				Database.currMapFile.put(key.shortValue(), mapfile);
			}
			ArrayList<EctypeShowData> listHeroEctypeData = mapfile.heroEctypes;
			for (int i = 0; i < listHeroEctypeData.size(); i++) {
				listHeroEctypeData.get(i).canEnter = true;
			}
		}
	}
	
	
	 public static String trim(String str) {   
	        // Splits only on CR, LF and tab and joins the pieces with one space. Spaces are not
	        // delimiters, so inner runs of spaces stay and only the ends are trimmed: "a\r\n\tb "
	        // gives "a b".
	        StringBuffer buf = new StringBuffer();     
	        StringTokenizer st = new StringTokenizer(str, "\r\n\t");     
	        while (st.hasMoreElements()) {     
	            String s = st.nextElement().toString();     
	            if (s.length() > 0)     
	            	buf.append(s).append(" ");     
	        }     
	        return buf.toString().trim();     
	    }

	 
	 /*
	 * 获取武器转移的武器信息
	 */
	public static ArrayList<WolkData.ConvertData> getWuQiConvert() {
		// Adds one entry per partner that passes isCanConvert. The first list element uses its
		// name, the others their nickname, and partnerId is filled from the partner's id field.
		ArrayList<WolkData.ConvertData> datas = new ArrayList<WolkData.ConvertData>();
		ArrayList<Partner> listPartner = Database.me.toPartnerArrayList();
		for (int i = 0; i < listPartner.size(); i++) {
			if(!isCanConvert(listPartner.get(i)))
				continue;
			WolkData.ConvertData data = new WolkData.ConvertData();
			data.iconId = listPartner.get(i).wuQiIcon;
			if (i==0) {
				data.roleName = listPartner.get(i).name;
			}else{
				data.roleName = listPartner.get(i).nickname;
			}
			data.partnerId = listPartner.get(i).id;
			data.weapName = listPartner.get(i).wuQiName;
			data.strengLv = listPartner.get(i).wuQiEnLvl;
			datas.add(data);
		}
		return datas;
	}

	/**
	 * 判断伙伴是否有要转移的武器
	 * @param partner
	 * @return
	 */
	public static boolean isCanConvert(Partner partner) {
		if (partner == null)
			return false;
		// Convertible means the partner has no weapon goods id (wuQi of 0 or less) but still has a
		// non-empty weapon name that does not start with 清风.
		if (partner.wuQi > 0 || partner.wuQiName == null || partner.wuQiName.equals("")||partner.wuQiName.startsWith("清风")) {
			return false;
		}else
			return true;
	}
	
	/**
	 * 获取角色在选择界面的图标
	 * @param job
	 * @return
	 */
	public static short getIconIdByJob(int job) {
		// Adds 501 to the job, one more than the offset used by getPartnerIconId.
		return (short) (job + 500 + 1);
	}

	/**
	 * 功能描述：getPetActionId 宠物的id
	 * @return
	 */
	public static short getPetActionId(int petId){
		short actionFileId = 0;
		try {
			// petId is cast to byte before the lookup, so values above 127 wrap (130 becomes
			// -126); any failure, such as a missing entry, leaves 0.
			actionFileId = PetLayer.petType.get(new Byte((byte)petId)).icon;
		} catch (Exception e) {
		}
		return actionFileId;
	}
	
	/**
	 * 功能描述：宠物的名字
	 * @return
	 */
	public static String getPetName(int petId,int petPhase){
		String petName = "";
		try {
			// Uses the same byte-keyed lookup; a failure leaves the name empty.
			final PetData pd = PetLayer.petType.get(new Byte((byte)petId));
			petName = pd.getName((byte)petPhase);
		} catch (Exception e) {
		}
		return petName;
	}
	
	/**
	 * 功能描述：宠物的特性
	 * @return
	 */
	public static String getPetFeature(int petId){
		String petFeature = "";
		try {
			// Uses the same lookup; a failure leaves the feature text empty.
			final PetData pd = PetLayer.petType.get(new Byte((byte)petId));
			petFeature = pd.GetPetFeature();
		} catch (Exception e) {
		}
		return petFeature;
	}
	
	/**
	 * 功能描述：提升的属性
	 * @return
	 */
	public static String getPetPhaseAddStr(int petId){
		String petAddStr = "";
		try {
			// Uses the same lookup; a failure leaves the text empty.
			final PetData pd = PetLayer.petType.get(new Byte((byte)petId));
			petAddStr = pd.getPetEnType();
		} catch (Exception e) {
		}
		return petAddStr;
	}
	
	/**
	 * 坐骑的图片 
	 */
	public static short getHorseActionId(int horseId){
		short actionId = 0;
		try{
			// horseId is 1-based, so id 1 reads allHorse element 0; an out-of-range id or any
			// other failure leaves 0.
			actionId = HorseData.allHorse.get(horseId-1).actionFileId;
		}catch (Exception e) {}
		return actionId;
	}
	
	/**
	 * 坐骑的名字
	 */
	public static String getHorseName(int horseId){
		String name = "";
		try{
			// Uses the same 1-based index, and a failure leaves the name empty.
			name = HorseData.allHorse.get(horseId-1).horseName;
		}catch (Exception e) {}
		return name;
	}
	
	/**
	 * 坐骑的防御词缀
	 */
	public static int getDefenseAffix(int horseId){
		byte defenseAffix = 0;
		try{
		// Uses the same 1-based index; the byte affix is widened to int on return, and a failure
		// gives 0.
		defenseAffix = HorseData.allHorse.get(horseId-1).defenceAffix;
		}catch (Exception e) {}
		return defenseAffix;
	}
	/**
	 * 获取一个宠物对象
	 * @return
	 */
	public static Pet getCopyPet(){
		// Builds a new Pet from the player's current pet fields. The action id is petPhase times
		// 2, so phase 2 gives action 4, and the nickname comes from getPetName using petIndexId.
		final Pet pet = new Pet();
		pet.ra.actionFileId = Database.me.petId;
		pet.level = Database.me.getPetAction().getLevel();
		pet.ra.actionId = (short)(Database.me.petPhase*2);
		pet.nickname = GetByCondition.getPetName(Database.me.petIndexId, Database.me.petPhase);
		return pet;
	}

	/**
	 * 游戏后台任务的线程池
	 */
	public static synchronized ExecutorService getGameExecutor() {
		// synchronized so that concurrent first calls create only one pool of 3 threads.
		if (gameEs == null) {
			gameEs = Executors.newFixedThreadPool(3);
		}
		return gameEs;
	}

	/**
	 * 复制列表(元素不复制)
	 */
	public static ArrayList<Partner> copyList(ArrayList<Partner> list) {
		// Null stays null; otherwise the new list holds the same Partner objects.
		return list == null ? null : new ArrayList<Partner>(list);
	}

	/**
	 * 充值附加信息：服务器ID_角色ID，未进入游戏时为null
	 */
	public static String getChargeExtraInfo() {
		// Returns null before a server is chosen or while roleId is 0; server 3 with role 1001
		// gives "3_1001".
		if (Database.selectServerData == null || Database.me.roleId == 0) {
			return null;
		}
		return Database.selectServerData.serverId + "_" + Database.me.roleId;
	}

	/**
	 * 充值订单号：充值附加信息_时间
	 */
	public static String getEasyOrderId() {
		// Appends the current millisecond time; when getChargeExtraInfo returns null, Java string
		// concatenation makes the prefix "null".
		return getChargeExtraInfo() + "_" + System.currentTimeMillis();
	}
}
