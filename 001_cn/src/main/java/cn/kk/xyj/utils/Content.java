/*
 * Holds the game's shared constants and runtime settings as static members of one class. It also
 * has a few small static helpers that turn NPC icon ids into partner, head and guide ids, and one
 * that tests a role action. Most values are byte or short codes grouped into families: properties,
 * buffers, item movement, mail, equipment, NPC, city and guide buttons. Callers compare these
 * codes by value. The non-final static fields are shared mutable state: any code can change them
 * at runtime, and every reader then sees the last value written.
 */
package cn.kk.xyj.utils;

import cn.kk.xyj.RoleAction;

/** 游戏内容 */
public class Content {
	/** 帧率 */
	public static int FPS = 20;
	/**
	 * A static final int initialised with a literal is a compile-time constant, so Java copies it
	 * into each class that reads it; changing it means recompiling those classes too.
	 */
	public final static int ONLINE_PHASE = 140000;
	/** 字符 */
	public static final String money = "铜钱";
	public static final String CDStreng = "强化冷却：";
	public static final String CDQiShu = "奇术冷却：";
	public static final String ROOT_DIR = "/sdcard/.xyj/";// 根目录
	public static final int buyDivSale = 4;// 不包括银两的贸易系数
	public static final int oneHuoLi = 5;// 一点活力值的经验

	// --------------开关----------------------
	public static final boolean isFuDiOpen = true;
	// --------------数量----------------------
	/** 职业 */
	public final static int professionMin = 1;
	/**
	 * The range 1 to 4 is inclusive, and initSkillNames below has the same count of four entries.
	 */
	public final static int professionMax = 4;
	/** 地图 */
	public final static short FIRST_MAPID = 1000;// 第一个地图
	// --------------初始化----------------------
	public final static byte MONSTER_STARTID = 5;// 怪物起始编号
	/**
	 * Marking an array final fixes only the reference; any caller can still overwrite its
	 * elements. The same holds for every array in this class.
	 */
	public final static String[] professionNames = { "剑宗", "疾风", "仙灵", "拳魔", "妖姬", "修罗", "旗手", "魔将", "神将", "罗汉" };// 职业称谓
	public final static String[] initSkillNames = { "长虹贯日", "穿云箭", "惊雷术", "通臂长拳" }; // 初始技能名称
	/**
	 * The 14 names follow the order of PROPERTY_HP (1) through PROPERTY_RENXING (14), shifted down
	 * by one: index 0 is 生命 for property 1, and index 7 is 暴击 for PROPERTY_BAOJI (8).
	 */
	public final static String[] initStrengthenNames = { "生命", "物理攻击", "物理防御", "绝技攻击", "绝技防御", "法术攻击", "法术防御",
			"暴击", "闪避", "破击", "反击", "格挡", "命中", "韧性" }; // 可强化属性名称
	/**
	 * 14 grades from index 0 (木器) to index 13 (神器).
	 */
	public final static String[] initLevelNames = { "木器", "铜器", "铁器", "玉器", "宝器", "灵器", "天器", "仙器", "鬼器", "王器", "皇器",
			"魂器", "圣器", "神器" }; // 可装备品级
	/**
	 * Index 0 is an empty placeholder, so indices 1 to 18 line up directly with the PROPERTY_*
	 * codes. For example, initEnType[PROPERTY_BAOJI] is initEnType[8], which is 暴击, and
	 * initEnType[PROPERTY_ZHILI] is initEnType[18], which is 智力.
	 */
	public final static String[] initEnType = { "", "生命", "物攻", "物防", "绝攻", "绝防", "法攻", "法防", "暴击", "闪避", "破击", "反击",
			"格挡", "命中", "韧性", "怒气", "武力", "绝技", "智力" };
	public static final String NPC_TYPE[] = { "普通", "商店", "驿站", "酒馆", "秘宝", "问道", "秘术", "坐骑" };
	/***************************************************************************
	 * 字节数组为常量
	 **************************************************************************/
	public static final byte[] EMPTY_BYTES = new byte[0];// 空字节数组

	/***************************************************************************
	 * 全局变量
	 **************************************************************************/
	public static boolean MODIFY_PASSWD = true; // true :密码网页修改；false:密码中心修改
	public static boolean MODIFY_PASSWD_LOCK = true;
	public static boolean PLOY_OPEN = true; // 内挂开关

	public static float EXP_MULTIPLE = 1; // 经验倍率
	public static float SCALE = 1; // 制造爆率

	// 最大在线
	public static short MAX_ONLINE = 1024;
	public static short MAX_LEVEL = 70; // 主角最高等级
	public static int MAX_CHATLIST_COUNT = 100; // 频道保存最大值
	public static int MAX_BULLTINLIST_COUNT = 20; // 公告频道保存最大值
	public static boolean CAN_REG = true; // 是否允许注册
	/**
	 * Starts false, so login stays closed until some code sets it to true; LOG_MESSAGE holds the
	 * global notice text that goes with it.
	 */
	public static boolean CAN_LOGIN = false; // 是否允许登陆
	public static String LOG_MESSAGE = "服务器正在更新"; // 全局登陆提示信息
	/**
	 * Bulletin type codes, 0 for the system and 1 for a guild.
	 */
	public static final byte BULLENTIN_TYPE_OFFICIAL = 0; // 系统公告
	public static final byte BULLENTIN_TYPE_GUILD = 1; // 帮派公告

	// 聊天限制变量
	public static byte CHAT_WORLD_LEVEL = 3; // 等级>=3开启世界频道
	/**
	 * These level thresholds are bytes, so each must fit in the range -128 to 127; the largest one
	 * set here is 24.
	 */
	public static byte CHAT_BULLETION_LEVEL = 8; // 等级>=8开启公告
	public static byte LEARN_PROFESSION_LEVEL = 5; // 第二职业解锁
	public static byte TUIJIAN_LEVEL = 6; // 神将推荐
	public static byte HINT_MAP_LEVEL = 4; // 有宝图等级
	public static byte CHAT_CAFF_LEVEL = 5;
	public static byte CHAT_CAFF_COUNT = 15;
	public static byte MAIL_TRADE_LEVEL = 5;
	public static byte HINT_AD_LEVEL = 6; // 广告，公告
	public static byte HINT_LOCK_LEVEL = 24; // 宝石，点化等级锁定
	public static byte STOCK_LEVEL = 1;
	public static byte SHOP_LEVEL = 12;
	public static byte TRANSPORT_LEVEL = 15;// 转职

	public static int COOLTIME_HP = 6; // 冷却时间
	public static int COOLTIME_MP = 6; // 冷却时间

	/**
	 * The comment's rule with numbers: a level-40 player and a level-24 monster differ by 16,
	 * which is beyond 15, so no experience is given.
	 */
	public static byte EXP_DIS = 15; // 玩家与怪物等级差距超过此等级就不能获得经验
	public static boolean CHEAT_LAUNCH = true; // 开关:外挂与封号

	// 帮派事件
	public final static byte EVENT_TYPE_GUILD = 1;
	public final static byte EVENT_TYPE_ADMIN = 2;

	// 任务状态
	public final static byte GUILD_TASK_FINISHING = 1;
	public final static byte GUILD_TASK_FINISHED = 2;

	// 默认战斗行动速度
	public final static int WALK_SPEED = 10;

	// 系统初始化
	public final static byte INIT_BAG_SIZE = 35;
	public final static byte MAX_BAG_SIZE = 100;
	public final static byte MAX_MAN_COUNT = 12;
	/**
	 * Short.MIN_VALUE is -32768, the lowest value a short can hold.
	 */
	public final static short TASK_SERIES_START = Short.MIN_VALUE;// 任务链开始值

	// 玩家属性点类别
	public final static byte PROPERTY_HP = (byte) 1;// 血
	public final static byte PROPERTY_WUGONG = (byte) 2;// 武攻
	public final static byte PROPERTY_WUFANG = (byte) 3;// 武防
	public final static byte PROPERTY_JUEGONG = (byte) 4;// 绝攻
	public final static byte PROPERTY_JUEFANG = (byte) 5;// 绝防
	public final static byte PROPERTY_FAGONG = (byte) 6;// 法攻
	public final static byte PROPERTY_FAFANG = (byte) 7;// 法防
	public final static byte PROPERTY_BAOJI = (byte) 8;// 暴击
	public final static byte PROPERTY_SHANBI = (byte) 9;// 闪避
	public final static byte PROPERTY_POJI = (byte) 10;// 破击
	public final static byte PROPERTY_FANJI = (byte) 11;// 反击
	public final static byte PROPERTY_GEDANG = (byte) 12;// 格挡
	public final static byte PROPERTY_MINGZHONG = (byte) 13;// 命中
	public final static byte PROPERTY_RENXING = (byte) 14;// 韧性
	public final static byte PROPERTY_NUQI = (byte) 15;// 怒气
	public final static byte PROPERTY_WULI = (byte) 16;// 武力
	public final static byte PROPERTY_JUEJI = (byte) 17;// 绝技
	public final static byte PROPERTY_ZHILI = (byte) 18;// 智力
	public final static byte PROPERTY_SKILL = (byte) 19;// 技能
	public final static byte INIT_NU_QI = (byte) 50;// 初始怒气

	// 战斗行动类别
	public final static byte BATTLE_ACTION_HP = (byte) 1;// 血
	public final static byte BATTLE_ACTION_MP = (byte) 2;// 法力
	public final static byte BATTLE_ACTION_AGILITY = (byte) 3;// 动作速度
	public final static byte BATTLE_ACTION_COMBSKILL = (byte) 4;// 第几次释放技能
	// 增加Buffer
	public final static byte BUFFER_WUGONG_ADD = (byte) 1;// 武攻
	public final static byte BUFFER_FAGONG_ADD = (byte) 2;// 法攻
	public final static byte BUFFER_JUEGONG_ADD = (byte) 3;// 绝攻
	public final static byte BUFFER_WUFANG_ADD = (byte) 4;// 武防
	public final static byte BUFFER_FAFANG_ADD = (byte) 5;// 法防
	public final static byte BUFFER_JUEFANG_ADD = (byte) 6;// 绝防
	public final static byte BUFFER_BAOJI_ADD = (byte) 7;// 暴击
	public final static byte BUFFER_SHANBI_ADD = (byte) 8;// 闪避
	public final static byte BUFFER_GEDANG_ADD = (byte) 9;// 格挡
	public final static byte BUFFER_FANJI_ADD = (byte) 10;// 反击
	public final static byte BUFFER_MINGZHONG_ADD = (byte) 11;// 命中
	// 减少Buffer
	public final static byte BUFFER_WUGONG_REDUCE = (byte) 12;// 武攻
	public final static byte BUFFER_FAGONG_REDUCE = (byte) 13;// 法攻
	public final static byte BUFFER_JUEGONG_REDUCE = (byte) 14;// 绝攻
	public final static byte BUFFER_WUFANG_REDUCE = (byte) 15;// 武防
	public final static byte BUFFER_FAFANG_REDUCE = (byte) 16;// 法防
	public final static byte BUFFER_JUEFANG_REDUCE = (byte) 17;// 绝防
	public final static byte BUFFER_BAOJI_REDUCE = (byte) 18;// 暴击
	public final static byte BUFFER_SHANBI_REDUCE = (byte) 19;// 闪避
	public final static byte BUFFER_GEDANG_REDUCE = (byte) 20;// 格挡
	public final static byte BUFFER_FANJI_REDUCE = (byte) 21;// 反击
	public final static byte BUFFER_MINGZHONG_REDUCE = (byte) 22;// 命中

	/**
	 * Status effects continue the buffer numbering at 23 to 25, after the reduce codes.
	 */
	public final static byte BUFFER_ZHONGDU = (byte) 23;// 中毒
	public final static byte BUFFER_YUNXUAN = (byte) 24;// 眩晕
	public final static byte BUFFER_HP_ADD = (byte) 25;// 回血
	public final static byte WORK_TYPE_INIT = 1;
	// 商品类型
	public final static byte ITEM_MATERIAL = 0;// 材料
	public final static byte ITEM_TASK = 1;// 任务
	public final static byte ITEM_EQUIP = 2;// 装备
	public final static byte ITEM_MEDICINE = 3;// 药品
	public final static byte ITEM_COMPOSE = 4;// 合成
	public final static byte ITEM_GIFT = 5;// 礼包
	public final static byte ITEM_STONE = 6;// 宝石
	public final static byte ITEM_COUNT = 28;// 元素占位数
	// 客户端背包容量
	public final static byte ITEM_SHOW_COUNT = 100;// 客户端显示100个
	public final static byte ITEM_BANK_COUNT = 35;// 银行容量
	// 物品来源去处
	public final static byte ITEM_PUT_TYPE_NOP = (byte) 0;// 未用

	// 物品添加类型
	public final static byte ITEM_PUT_TYPE_PICK = (byte) 1;// 拾取
	public final static byte ITEM_PUT_TYPE_TASK = (byte) 2;// 完成任务
	public final static byte ITEM_PUT_TYPE_GIFT = (byte) 3;// 使用礼包
	public final static byte ITEM_PUT_TYPE_EQUIP = (byte) 4;// 替换装备
	public final static byte ITEM_PUT_TYPE_MAIL = (byte) 5;// 邮件
	public final static byte ITEM_PUT_TYPE_SHOP = (byte) 6;// 购买
	public final static byte ITEM_PUT_TYPE_COMPOSE = (byte) 7;// 合成
	public final static byte ITEM_PUT_TYPE_BANK = (byte) 8;// 银行
	public final static byte ITEM_PUT_TYPE_MINERAL = (byte) 9;// 挖矿
	public final static byte ITEM_PUT_TYPE_CATCH = (byte) 10;// 园林捕捉
	public final static byte ITEM_PUT_TYPE_BRUSH = (byte) 11;// 刷物品
	public final static byte ITEM_PUT_TYPE_FORCEPK = (byte) 12;// 强制PK
	public final static byte ITEM_PUT_TYPE_OPENBOX = (byte) 13;// 开箱

	// 物品移出类型

	public final static byte ITEM_TAKE_TYPE_USE = (byte) -9;// 使用
	public final static byte ITEM_TAKE_TYPE_DROP = (byte) -1;// 丢弃
	public final static byte ITEM_TAKE_TYPE_TASK = (byte) -2;// 交任务
	public final static byte ITEM_TAKE_TYPE_GIFT = (byte) -3;// 使用礼包
	public final static byte ITEM_TAKE_TYPE_EQUIP = (byte) -4;// 装备
	public final static byte ITEM_TAKE_TYPE_MAIL = (byte) -5;// 邮件
	public final static byte ITEM_TAKE_TYPE_SHOP = (byte) -6;// 出售
	public final static byte ITEM_TAKE_TYPE_COMPOSE = (byte) -7;// 合成
	public final static byte ITEM_TAKE_TYPE_BANK = (byte) -8;// 银行
	public final static byte ITEM_TAKE_TYPE_EQUIPDROP = (byte) -11;// 脱装备
	public final static byte ITEM_TAKE_TYPE_VENDUE = (byte) -13;// 拍卖
	public final static byte ITEM_TAKE_TYPE_MAILBANK = (byte) -10;

	// 物品操作类型
	public final static byte ITEM_OPERATE_USE = 0;// 使用
	public final static byte ITEM_OPERATE_UNLOAD = 1;// 卸下
	public final static byte ITEM_OPERATE_BUY = 2;// 购买
	public final static byte ITEM_OPERATE_SALE = 3;// 出售
	public final static byte ITEM_OPERATE_COMPOSE = 4;// 合成
	/**
	 * Belongs to the negative remove-code family above, even though it sits among the operation
	 * codes.
	 */
	public final static byte ITEM_TAKE_TYPE_FORCEPK = -12;// 强制PK
	// 邮件类型
	public final static byte MAIL_TAG_PRESENT = (byte) 1;// 邮件类型为赠送
	public final static byte MAIL_TAG_ITEM = (byte) 2;// 邮件类型为交易
	public final static byte MAIL_TAG_TEXT = (byte) 3;// 纯文本邮件

	// 邮件状态
	public final static byte MAIL_STATUS_PENDING = (byte) 0;// 等待
	public final static byte MAIL_STATUS_ACCEPT = (byte) 1;// 接受
	public final static byte MAIL_STATUS_REJECT = (byte) 2;// 拒绝
	public final static byte MAIL_STATUS_CANCEL = (byte) 3;// 取消

	// 装备类型
	public final static byte EQUIP_TYPE_WUQI = (byte) 0;// 武器
	public final static byte EQUIP_TYPE_FABAO = (byte) 1;// 法宝
	public final static byte EQUIP_TYPE_MAOZI = (byte) 2;// 帽子
	public final static byte EQUIP_TYPE_YIFU = (byte) 3;// 衣服
	public final static byte EQUIP_TYPE_JIEZHI = (byte) 4;// 戒指
	public final static byte EQUIP_TYPE_XIEZI = (byte) 5;// 鞋子

	// NPC类型
	public final static byte NPC_TYPE_NONE = (byte) 0;// 不用窗口
	public final static byte NPC_TYPE_SHANGDIAN = (byte) 1;// 商店
	public final static byte NPC_TYPE_YIZHAN = (byte) 2;// 驿站
	public final static byte NPC_TYPE_JIUGUAN = (byte) 3;// 酒馆
	public final static byte NPC_TYPE_MIBAO = (byte) 4;// 秘宝
	public final static byte NPC_TYPE_XIUXIAN = (byte) 5;// 修仙
	public final static byte NPC_TYPE_ZUOQI = (byte) 6;// NPC坐骑

	/** 城市类型 */
	public final static byte CITY_TYPE_HOME = 0;
	public final static byte CITY_TYPE_ECTYPE = 1;
	public final static byte CITY_TYPE_HERO = 2;

	/** 副本进入状态 */
	public final static byte ECTYPE_STATUS_OPEN = 0;
	public final static byte ECTYPE_STATUS_CLOSE = -1;
	/** 阵法状态 */
	public final static byte FORMATION_STATUS_OPEN = -1;
	public final static byte FORMATION_STATUS_CLOSE = 0;
	public final static byte FORMATION_STATUS_ME = -2;
	public final static int STOCK_GOLD_UNIT = 100;
	// 每天免费进入次数
	public final static int ECTYPE_ENTER_COUNT = 4;
	// 服务器启动参数
	public static boolean ECTYPE_ENTER_LIMIT = true;// 副本进入次数限制
	public static boolean DASHE_OPEN = false;// 大蛇联盟
	/**
	 * Mutable shared flags that all start false. Any code can set or read them, so each holds
	 * whatever was last written.
	 */
	public static boolean isLandOperateSuccess = false;
	public static boolean isGangOperateSuccess = false;
	public static boolean isXiuXianOperateSuccess = false;
	public static boolean isSkillOperateSuccess = false;
	public static boolean isStrengthOperateSuccess = false;
	public static boolean isTaskOperateSuccess = false;
	public static boolean isOperateSuccess = false;
	public static boolean isAssistOperateSuccess = false;
	public static boolean isPartnerOperateSuccess = false;
	public static boolean isGoodsOperateSuccess = false;
	public static boolean isArenaOperateSuccess = false;
	public static boolean isGiftOperateSuccess = false;
	public static boolean isEctypeOperateSuccess = false;
	public static boolean isStoneOperateSuccess = false;
	public static int STOCK_POUNDAGE = 3;

	/** 设置项键名 */
	public static final String IS_SCREENROLE_OPEN = "IS_SCREENROLE_OPEN";
	public static final String IS_MUSIC_OPEN = "IS_MUSIC_OPEN";
	public static final String IS_CHATINFO_OPEN = "IS_CHATINFO_OPEN";
	/** 计算资源 */
	public static final int LightMoveRadio = 11;
	public static final int HeavyMoveRadio = 11;
	public static final byte BIG_SCREEN_PHONE = 16; // 大屏手机
	/** 引导 */
	public static final byte GUIDE_BUTTON_NONE = 0; // 无引导
	public static final byte GUIDE_BUTTON_QIANGHUA = 1; // 强化
	public static final byte GUIDE_BUTTON_WENDAO = 3; // 问道
	public static final byte GUIDE_BUTTON_XIUXIAN = 5; // 修仙
	public static final byte GUIDE_BUTTON_QISHU = 4; // 奇术
	public static final byte GUIDE_BUTTON_BANGPAI = 6; // 帮派
	public static final byte GUIDE_BUTTON_RENWUYINDAO = 11; // 任务引导
	public static final byte GUIDE_BUTTON_ZHENFA = 2; // 阵法
	public static final byte GUIDE_BUTTON_JUBAODAI = 7; // 聚宝袋
	public static final byte GUIDE_BUTTON_JINGJICHANG = 8; // 竞技
	public static final byte GUIDE_BUTTON_JIUGUAN = 9; // 酒馆
	public static final byte GUIDE_BUTTON_HUODONG = 10; // 活动
	public static final byte GUIDE_BUTTON_XIWUTANG = 12; // 洗悟堂
	public static final byte GUIDE_BUTTON_LIAOTIAN = 13; // 聊天
	public static final byte GUIDE_BUTTON_SHIJIE = 14; // 世界
	public static final byte GUIDE_BUTTON_GOUMAITILI = 15; // 购买体力
	public static final byte GUIDE_BUTTON_XIAOZHUSHOU = 16; // 小助手
	public static final byte GUIDE_BUTTON_PEIYANG = 17; // 培养
	public static final byte GUIDE_BUTTON_WEIPAI = 18; // 围拍
	public static final byte GUIDE_BUTTON_XILIAN = 19; // 洗练
	public static final byte GUIDE_BUTTON_XIANGQIAN = 20; // 镶嵌
	public static final byte GUIDE_BUTTON_DANYAO = 21; // 丹药
	public static final byte GUIDE_BUTTON_SHAODANG = 22; // 扫荡
	public static final byte GUIDE_BUTTON_SHENMISHANGDIAN = 23; // 神秘商店
	public static final byte GUIDE_BUTTON_YIZHAN = 24; // 驿站
	public static final byte GUIDE_BUTTON_DOUDIZHU = 25; // 斗地主
	public static final byte GUIDE_BUTTON_TIANDIBAOKU = 26; // 天地宝窟
	public static final byte GUIDE_BUTTON_SKYTOWER = 27;	 //无尽试炼
	public static final byte GUIDE_BUTTON_YABIAO	= 28;    // 押镖
	public static final byte GUIDE_BUTTON_GUILD_BOSS = 29;
	public static final byte GUIDE_BUTTON_GUILD_FUDI = 30;
	public static final byte GUIDE_BUTTON_GIFT_ONLINE = 31;
	public static final byte GUIDE_BUTTON_GIFT_FIRST = 32;
	public static final byte GUIDE_BUTTON_GIFT_VIP = 33;
	public static final byte GUIDE_BUTTON_GIFT_LOGIN = 34;
	public static final byte GUIDE_BUTTON_GIFT_GAME = 35;
	public static final byte GUIDE_BUTTON_GIFT_JINGCAI = 36;
	public static final byte GUIDE_BUTTON_GIFT_BACK = 37;
	public static final byte GUIDE_BUTTON_PET = 38;
	public static final byte GUIDE_BUTTON_HORSE = 39;
	public static final byte GUIDE_BUTTON_GARDEN = 40;
	public static final byte GUIDE_BUTTON_DUJIE = 41;
	/** 弹出 */
	public static final byte GUIDE_BUTTON_LINGQUFENGLU = -1; // 领取俸禄
	public static final byte GUIDE_BUTTON_ZAIXIANJIANGLI = -2;
	public static final byte GUIDE_BUTTON_LIBAO = -3;
	public static final byte GUIDE_BUTTON_NOSHOW = -100;
	/** 经验计算 */
	public static final byte EXP_ADD = 15;
	public static final byte EXP_SUB = 35;
	public static final byte EXP_LEVEL = 5;

	public static final short EXP_INIT = 120;
	public static final int BANG_AGILITY = 10;// 破击加

	// 部分NPC图标对应的伙伴编号
	public static final short getPartnerId(short npcIconId) {
		switch (npcIconId) {
		case 15:
			npcIconId = 170;
			break;
		case 18:
			npcIconId = 115;
			break;
		case 20:
			npcIconId = 136;
			break;
		case 22:
			npcIconId = 138;
			break;
		case 23:
			npcIconId = 150;
			break;
		default:
			break;
		}
		return npcIconId;
	}

	/**
	 * Maps the icon through getPartnerId and then adds 500. For example, 15 becomes 170 and then
	 * 670, while 30 stays 30 and becomes 530. The cast back to short wraps around for partner ids
	 * above 32267: 32300 gives 32800, which becomes -32736.
	 */
	public static final short getPartnerHeadId(short npcIconId) {
		short partnerId = getPartnerId(npcIconId);
		return (short) (partnerId + 500);
	}

	// 引导
	public static final short getGuideHeadId(short npcIconId) {
		return (short) (npcIconId + 1000);
	}

	/**
	 * Returns true only for a non-null action with actionFileId from 1 to 4 inclusive and a
	 * non-negative weapon. Because && stops at the first false test, a null action returns false
	 * without being read. For example, actionFileId 5, or weapon -1, also gives false.
	 */
	public static final boolean isNeedTrans(RoleAction ra) {
		if (ra != null && ra.actionFileId >= 1 && ra.actionFileId <= 4 && ra.weapon >= 0) {
			return true;
		} else {
			return false;
		}
	}

}
