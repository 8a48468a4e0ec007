/*
 * Routes platform-specific actions to per-channel helper classes: SDK setup, login screens and
 * login calls, charging, bulletin boards, user centre, statistics, logout and lifecycle hooks. The
 * branch is chosen from the running package name given by LSystem.getPackageName() and, for some
 * channels, from LSystem.getChannelMetaData(). ALLPlatforms holds the known package names by
 * index, and the boolean is...Platform predicates compare against it either exactly or by prefix,
 * so one predicate can cover a family of suffixed sub-packages. Each dispatcher is an if/else
 * chain where only the first true predicate runs, so the order of the tests decides which helper a
 * package reaches when several predicates hold. The class keeps no mutable state of its own and
 * reads the shared Database screens, current role and selected server.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.data.PlatformDatas;

import java.util.UUID;

/**
 * 平台统一管理
 */
public class PlatformUtils {

    /**
     * Index table of package names. The predicates, the getters, getShowType and the display
     * tables below all address entries by position, so inserting or reordering an entry shifts
     * every hard-coded index such as ALLPlatforms[19] and the values 29, 30, 37 and 44 returned by
     * getShowType. Plat_ChargeName, Plat_Unit and Plat_FullUnit follow the same indexing as far as
     * they reach. For example, index 1 and index 13 carry non-default units in both unit tables,
     * matching the entries at those positions here.
     */
    public final static String[] ALLPlatforms = {
        "cn.kk.xyj",                // 0 默认包
        "cn.kk.xyj.p91",            // 1 91平台

        "cn.kk.xyj.sxh",            // 2 sxh平台
        "cn.kk.xyj.uc",             // 3 UC平台
        "cn.kk.xyj.psxh",           // 4 psxh
        "cn.kk.xyj.tcooee",         // 5 UC

        "cn.kk.xyj.baoruan",        // 6 保软平台
        "cn.kk.xyj.feiliu",         // 7 飞流平台
        "cn.kk.xyj.uucun",          // 8 uucun平台
        "cn.kk.xyj.gfan",           // 9 机锋平台
        "cn.kk.xyj.qihoo",          // 10 360平台
        "cn.kk.xyj.anzhi",          // 11 安智平台
        "cn.kk.xyj.sky",            // 12 天翼飞流平台
        "cn.kk.xyj.xiaomi",         // 13 小米平台
        "cn.kk.xyj.duokoo",         // 14 多酷平台

        "cn.kk.xyj.idreamsky",      // 15 idreamsky平台
        "cn.kk.xyj.pps",            // 16 pps平台
        "cn.kk.xyj.dj",             // 17 当乐平台
        "cn.kk.xyj.tq",             // 18 tq平台

        "cn.kk.xyj.p44755",         // 19 p44755
        "cn.kk.xyj.p5gwan",         // 20 5GWAN
        "cn.kk.xyj.dl",             // 21 当乐
        "cn.kk.xyj.wdj",            // 22 豌豆荚
        "cn.kk.xyj.p44755_360",     // 23 360
        "cn.kk.xyj.p37wan",         // 24 37WAN
        "cn.kk.xyj.p37wan01",       // 25 37WAN-01
        "cn.kk.xyj.p37wan02",       // 26 37WAN-02
        "cn.kk.xyj.p37wan03",       // 27 37WAN-03
        "cn.kk.xyj.kugou",          // 28 酷狗
        "cn.kk.xyj.iapp",           // 29 爱贝
        "cn.kk.xyj.yywan",          // 30 游游玩
        "cn.kk.xyj.p44755_0",       // 31 官方渠道 
        "cn.kk.xyj.cmge",           // 32 cmge
        "cn.kk.xyj.kankan",         // 33 kankan
        "cn.kk.xyj.qtds",           // 34 qtds
        "cn.kk.xyj.p360",           // 35 360
        "cn.kk.xyj.qt_DK", // 36 多酷
        "cn.kk.xyj.mm", // 37 mm
        "cn.kk.xyj.p8849g01", // 38 -D
        "cn.kk.xyj.p8849g02", // 39 - E
        "cn.kk.xyj.p8849g03", // 40 - F
        "cn.kk.xyj.p8849g04", // 41 - G
        "cn.kk.xyj.koohoo", // 42 
        "cn.kk.xyj.dzsf", // 43 
        "cn.kk.xyj.mi",     // 44 小米
        "cn.kk.xyj.dzf",    // 45 
        "cn.kk.xyj.nm.tsrj",    // 46 
        "cn.kk.xyj.nmsmsk",    // 47 
        "cn.kk.xyj.p8849g05",    // 48
        "cn.kk.xyj.p8849g06",    // 49 - P
        "cn.kk.xyj.p8849g07",    // 50 - Q
        "cn.kk.xyj.yzcmnm",    // 51
        "cn.kk.xyj.smdld.kk",    // 52 - smdld
        "cn.kk.xyj.nmdjh",    // 53
        "cn.kk.xyj.p37wan_360", // 54 
        "cn.kk.xyj.p44755_dj", // 55 
    };

    // 充值名称
    public final static String[] Plat_ChargeName = {
            "充值", // "cn.kk.xyj"
            "91豆充值", // "cn.kk.xyj.p91"
            "充值", // "cn.kk.xyj.sxh"
            "充值", // "cn.kk.xyj.uc"
            "充值", // "cn.kk.xyj.psxh"
            "充值", // "cn.kk.xyj.tcooee"
            "充值", // "cn.kk.xyj.baoruan"
            "充值", // "cn.kk.xyj.feiliu"
            "充值", // "cn.kk.xyj.uucun"
            "充值", // "cn.kk.xyj.gfan"
            "充值", // "cn.kk.xyj.qihoo"
            "充值", // "cn.kk.xyj.anzhi"
            "充值", // "cn.kk.xyj.sky"
            "米币充值", // "cn.kk.xyj.xiaomi"
            "充值", // "cn.kk.xyj.duokoo"
    };
    // 充值货币单位
    public final static String[] Plat_Unit = {
        "元", // 默认包
        "豆", // 91平台
        "元", "元", "元", "元", "元", "元", "元", "元", "元", "元", "元", "米币", // 小米
        "元", "元", "元", "元", "元","元", "元", "元", "元", "元", "元", "元", 
        "元", "元", "元", "元", "元","元", "元", "元", "元", "元", "元", "元", 
        "元", "元","元", "元", "元","元", "元", "元","元", "元", 
    };

    // 充值货币全称
    public final static String[] Plat_FullUnit = {
        "人民币", // 默认包
        "91豆", // 91平台
        "人民币", "人民币", "人民币", "人民币", "人民币", "人民币", "人民币", "人民币",
        "人民币", "人民币", "人民币", "米币", "人民币", "人民币", "人民币", "人民币", 
        "人民币", "人民币", "人民币", "人民币", "豌豆币", "人民币", "人民币", "人民币", 
        "豌豆币", "人民币", "人民币", "人民币", "人民币","人民币", "人民币", "人民币", 
        "人民币", "人民币", "人民币", "人民币", "人民币","人民币", "人民币", "人民币", 
        "人民币", "人民币","人民币", "人民币","人民币", "人民币",
    };
    


    /**
     * 初始化平台
     */
    public static void initPlatform() {
        // Dispatch order matters: a package accepted by isQtldNormalPlatform or isQtldTypePlatform
        // is initialized here even if a later predicate would also match. A package that matches
        // no branch gets no SDK initialization at all.
        if (isQtldNormalPlatform() || isQtldTypePlatform()) {
            UtilsQtld.init();
        } else if (isQtld360Platform()) {
            // For packages with the index-23 prefix, the channel metadata picks the SDK. Metadata
            // starting with "cn.kk.xyj.p360" uses Utils360, and anything else uses the common
            // UtilsQtld setup.
            if(isQtld360ExChannel()){
                Utils360.init();
            }else{
                UtilsQtld.init();
            }
        } else if (isQtldDlPlatform()) {
            UtilsDl.init();
        } else if (isQtldWdjPlatform()) {
            UtilsWdj.init();
        } else if (isQtldKugouPlatform()) {
            UtilsKugou.init();
        } else if (isQtldDjPlatform()) {
            UtilsQtld.init();
        } else if (isIappTypePlatform()) {
            UtilsIapp.init();
        } else if (isCmgePlatform()) {
            UtilsCmge.init();
        } else if(isKankanPlatform()){
            UtilsKankan.init();
        }else if(isQtldDuoKuPlatform()){
            UtilsDuoku.init();
        } else if(isMobileMarketPlatform()){
            UtilsMM.init();
        }else if(is8849gTypePlatform()){
        	Utils8849g.init();
        }else if(is5gwanTypePlatform()){
        	// Inside the is5gwanTypePlatform family, exact package matches choose the PLAT_TYPE.
        	// Channels whose metadata starts with the 37wan_360 prefix use Utils360 instead. Every
        	// remaining member, such as a qtds or dzsf sub-package, falls through to
        	// PLAT_TYPE.P_QTDS.
        	if(is5gwanPlatform()){
        		Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_5GWAN);
        	}else if(is37wanPlatform()){
        		Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_37WAN);
        	}else if(is37wan01Platform()){
        		Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_37WAN_01);
        	}else if(is37wan02Platform()){
        		Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_37WAN_02);
        	}else if(is37wan03Platform()){
        		Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_37WAN_03);
        	}else if(is37wan360Platform()){
        		Utils360.init();
        	}else {
        		Utils5gwan.init(Utils5gwan.PLAT_TYPE.P_QTDS);
        	}
        } else if(isKoohooPlatform()){
        	UtilsKoohoo.init();
        } else if(isUucunPlatform()){
        	UtilsUucun.init();
        } else if (isQtldXiaomiPlatform()) {
        	UtilsQtXiaomi.init();
        }else if (isIdreamskyPlatform()) {
        	UtilsIdreamsky.init();
        }
    }

    /**
     * 打开登陆界面
     */
    public static void openPlatformLoginLayer() {
    	
    	// Returns without action until the login screen exists, since every branch below calls
    	// into Database.screenLogin.
    	if(null == Database.screenLogin){return;}
        String packageName = LSystem.getPackageName();
        // The index-0 and index-1 packages are compared exactly before any predicate, so those two
        // names are settled before the family tests run.
        if (packageName.equals(ALLPlatforms[0])) {
            Database.screenLogin.toLoginLayer();
        } else if (packageName.equals(ALLPlatforms[1])) {
            Database.screenLogin.toLogin91Layer();
        } else if(isUcPlatform()){
            // Class.forName probes for the SDK class. If it is not on the classpath, the exception
            // is caught and the plain login layer is shown instead, so a package built without
            // that SDK still reaches a login screen.
            try {
                Class.forName("cn.uc.gamesdk.UCLogLevel");
                Database.screenLogin.toLoginUCLayer();
            } catch (Exception e) {
                Database.screenLogin.toLoginLayer();
            }
        } else if(isGfanPlatform()){
        	Database.screenLogin.toLoginGfanLayer();
        } else if(is360Platform()){
            Database.screenLogin.toLogin360Layer();
        } else if (isFreeSkyPlatform()) {
            Database.screenLogin.toLoginFreeSkyLayer();
        } else if (isXiaoMiPlatform()) {
            Database.screenLogin.toLoginXiaoMiLayer();
        } else if (isIdreamskyPlatform()) {
            Database.screenLogin.toLoginIdreamskyLayer();
        } else if( isPpsPlatform()){
            Database.screenLogin.toLoginPpsLayer();
        } else if(isDjPlatform()){
            Database.screenLogin.toLoginDjLayer();
        } else if(isTqPlatform()){
            Database.screenLogin.toLoginTqLayer();
        } else if(isQtldPlatform()){
            Database.screenLogin.toLoginQtldLayer();
        } else if (is5gwanPlatform() || is37wanPlatform()) {
            Database.screenLogin.toLogin5gwanLayer();
        } else if (is37wanExPlatform() || isQtdsTypePlatform() || isDzsfPlatform()) {
            Database.screenLogin.toLogin37wanExLayer();
        } else if (isQtldKugouPlatform()) {
            Database.screenLogin.toLoginQtldLayer();
        } else if (isIappTypePlatform()) {
            Database.screenLogin.toLoginLayer();
        } else if (isYywanTypePlatform()) {
            Database.screenLogin.toLoginCommonLayer();
        } else if(isKankanPlatform()){
            Database.screenLogin.toLoginCommonLayer();
        } else if(isMobileMarketPlatform()){
            Database.screenLogin.toLoginLayer();
        }else if(isKoohooPlatform()){
        	Database.screenLogin.toLoginCommonLayer();
        }else if(is8849gTypePlatform()){
        	Database.screenLogin.toLogin8849GameLayer();
        }else{
        	// Packages matched by no branch above fall back to the same login layer used by the
        	// index-0 package.
        	Database.screenLogin.toLoginLayer();
        }
    }

    /**
     * BBS
     */
    public static void openPlatformOpenBBS(){
    	// Needs the main game screen and returns quietly before it exists. Packages with no
    	// matching branch, including the index-0 and index-2 packages, open nothing.
    	if(null == Database.screenXYJ){return;}
        String packageName = LSystem.getPackageName();
        if (packageName.equals(ALLPlatforms[0])) {
           // 默认包没有论坛
        } else if (packageName.equals(ALLPlatforms[1])) {
            // 91 BBS
            Utils91.openBBS();
        }else if(packageName.equals(ALLPlatforms[2])){
           // sxh 没有论坛
        } else if (isUucunPlatform()) {
            UtilsUucun.openBbs();
        } else if (isTqPlatform()) {
            UtilsTq.openBbs();
        } else if (isQtldPlatform()) {
            UtilsQtld.openBbs();
        } else if (is5gwanTypePlatform()) {
            // Within the 5gwan family, channels whose metadata starts with the 37wan_360 prefix
            // open the Utils360 board, and all other members open the Utils5gwan board.
            if(is37wan360Platform()){
                Utils360.openBbs();
            }else{
                Utils5gwan.openBbs();
            }
        } else if(is8849gTypePlatform()){
        	Utils8849g.openBbs();
        }
    }
    
    /**
     * 打开充值界面
     */
    public static void openPlatformCharge(){
    	// Same guard as openPlatformOpenBBS: no charge flow starts before Database.screenXYJ is
    	// set.
    	if(null == Database.screenXYJ){return;}
        String packageName = LSystem.getPackageName();
        if (packageName.equals(ALLPlatforms[0])) {
            cn.kk.xyj.utils.LayerUtils.openLayerCharge();
        } else if (packageName.equals(ALLPlatforms[1])) {
            // A fresh random UUID serves as the order id for each request. The extra info comes
            // from GetByCondition.getChargeExtraInfo, and when that is null the charge call is
            // skipped entirely.
            String orderId = UUID.randomUUID().toString();
            System.out.println("orderId = " + orderId);
            String key = GetByCondition.getChargeExtraInfo();
            if (key != null) {
                Utils91.charge(orderId, key);
            }
        } else if(isUcPlatform()){
            // Same SDK probe as the login path, but here a missing class is swallowed and no
            // charge UI opens.
            try {
                Class.forName("cn.uc.gamesdk.UCLogLevel");
                UtilsUc.chargeUC();
            } catch (Exception e) {
            }
        } else if (isUucunPlatform()) {
        	UtilsUucun.recharge(1);
        } else if (isGfanPlatform()) {
        	LayerUtils.openLayerCommonCharge();
        } else if(is360Platform()){
        	UtilsQihoo.charge360();
        } else if (isAnzhiPlatform()) {
        	LayerUtils.openLayerCommonCharge();
        } else if (isFreeSkyPlatform()) {
        	LayerUtils.openLayerCommonCharge();
        } else if (isXiaoMiPlatform()) {
        	LayerUtils.openLayerCommonCharge();
        } else if (isIdreamskyPlatform()) {
        	UtilsIdreamsky.charge();
        } else if ( isPpsPlatform()) {
            // The role id is converted to a string and sent with the selected server id and an
            // empty last argument. This three-argument call carries no price, unlike chargePps
            // below, which passes one first.
            UtilsPps.ppsPayment(Integer.toString(Database.me.roleId), 
                    Database.selectServerData.serverId, "");
            
        }  else if(isDjPlatform()){
            UtilsDj.recharge();
        } else if (isTqPlatform()) {
            UtilsTq.recharge();
        } else if (isQtldNormalPlatform() || isQtldTypePlatform()) {
            UtilsQtld.recharge();
        } else if(isQtld360Platform()){
        	// 360
            if(isQtld360ExChannel()){
                // Metadata beginning with "cn.kk.xyj.p360" selects the Utils360 charge with its
                // callback URL argument. Other packages with the index-23 prefix charge through
                // UtilsQtld, mirroring the choice made in initPlatform.
                Utils360.recharge("http://203.0.113.1/passport/callback_360.jsp");
            }else{
                UtilsQtld.recharge();
            }
        } else if (is5gwanTypePlatform()) {
            if(is37wan360Platform()){
                // 37wan_360 channels inside the 5gwan family also charge through Utils360, with a
                // different callback URL. The rest of the family uses Utils5gwan.
                Utils360.recharge("http://203.0.113.2/passport/callback_37wan_360.jsp");
            }else{
                Utils5gwan.recharge();
            }
        } else if (isQtldDlPlatform()) {
        	UtilsDl.recharge();
        } else if (isQtldWdjPlatform()) {
            LayerUtils.openLayerCommonCharge();
        } else if (isQtldKugouPlatform()) {
        	UtilsKugou.recharge();
        } else if (isQtldDjPlatform()) {
        	UtilsQtld.recharge();
        } else if (isIappTypePlatform()) {
            LayerUtils.openLayerCommonCharge();
        } else if (isYywanTypePlatform()) {
        	LayerUtils.openLayerCommonCharge();
        } else if (isCmgePlatform()) {
        	UtilsCmge.recharge();
        } else if(isKankanPlatform()){
            UtilsKankan.recharge();
        } else if(isMobileMarketPlatform()){
            LayerUtils.openLayerCommonCharge();
        } else if(isQtldDuoKuPlatform()){
        	UtilsDuoku.recharge();
        }else if(is8849gTypePlatform()){
        	Utils8849g.recharge();
        }else if(isKoohooPlatform()){
        	UtilsKoohoo.recharge();
        }else if(isQtldXiaomiPlatform()){
            LayerUtils.openLayerCommonCharge();
        }else{
        	// Packages that match no branch get the same charge layer that the index-0 package
        	// opens.
        	LayerUtils.openLayerCharge();
        }
    }
    
    /**
     * 创建角色时的平台统计
     */
    public static void statPlatformCreateRole(){
    	// Only three channels report role creation, and for any other package this is a no-op. The
    	// isPpsPlatform branch reads Database.selectServerData, so a server must already be
    	// selected.
    	if(isPpsPlatform()){
            UtilsPps.createRole(Database.selectServerData.getServerId());
    	}else if(isKankanPlatform()){
    		UtilsKankan.createRole();
    	}else if(isCmgePlatform()){
    		UtilsCmge.getValidatedUser();
        }
    }

    /**
     * 1.  进入游戏
     * 2.  成功登录统计数据
     * 3.  进入自己区
     */
    public static void statPlatformEnterGame() {
        // Several branches read the selected server id, so Database.selectServerData must be set.
        // The cmge and idreamsky branches show the floating view that platformPause hides and
        // platformResume shows again.
        if (isPpsPlatform()) {
            UtilsPps.enterGame(Database.selectServerData.getServerId());
        } else if (is5gwanTypePlatform()) {
            // 贪玩页游
            if (!is37wan360Platform()) {
                // 37wan_360 channels are skipped, so only members of the 5gwan family that were
                // initialized through Utils5gwan report entry to it.
                Utils5gwan.enterGame(Database.selectServerData.getServerId());
            }
        } else if(isQtldKugouPlatform()){
            UtilsKugou.enterGame();
        } else if (isCmgePlatform()) {
            // 打开浮动框
            UtilsCmge.showFloatView(true);
        } else if (isIdreamskyPlatform()) {
            // 打开浮动框
            UtilsIdreamsky.showFloatView(true);
        } else if (isKankanPlatform()) {
            UtilsKankan.enterGame();
        } else if (is8849gTypePlatform()) {
            Utils8849g.enterGame(Database.selectServerData.getServerId());
        } else if (isUcPlatform()) {
            // The entry report is followed by showing the floating button, which platformExit
            // later destroys before exiting the SDK.
            UtilsUc.enterGame();
            // 打开浮动框
            UtilsUc.showFloatButton(true);
            
        }
    }
    
    /**
     * 安智
     * 
     * @param price 价格
     */
    public static void chargeAnzhi(int price) {
        // Builds a fresh AnZhiData for every charge and hands it the price, so no state carries
        // over between calls.
        PlatformDatas.AnZhiData data = new PlatformDatas.AnZhiData();
        data.charge(price);
    }
    
    /**
     * 飞流
     * 
     * @param price 价格
     */
    public static void chargeFreeSky(final int price) {
        // The charge is posted to the UI thread, so this method returns before the charge starts.
        // price is final so the anonymous Runnable can capture it.
        LSystem.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The data object is created inside run(), so its construction also happens on the
                // UI thread.
                PlatformDatas.FreeSkyData data = new PlatformDatas.FreeSkyData();
                data.charge(price);
            }
        });
    }
    
    /**
     * pps
     * 
     * @param price
     */
    public static void chargePps(int price) {
        // Passes the price first, then the role id as a string, the selected server id and an
        // empty last argument. Database.me and Database.selectServerData must both be set.
        UtilsPps.ppsPayment(price, Integer.toString(Database.me.getRoleId()), Database.selectServerData.getServerId(), "");
    }
    
    /**
     * 登录接口返回值
     */
    public interface LoginCallBack {
        
        /**
         * 登录成功
         * 
         * @param userId 用户Id
         * @param token 用户登录凭证
         */
        void loginSuccess(String userId, String token);
        
        /**
         * 登录失败
         * 
         * @param message 失败原因
         */
        void loginFailed(String message);
    }
    
    /**
     * 登陆
     */
    public static void login(LoginCallBack cb) {

        // The first six branches test in the same order as initPlatform, so the helper set up
        // there is the one asked to log in. cb is handed to the chosen helper. A package that
        // matches no branch does nothing, and cb is never called.
        if (isQtldNormalPlatform() || isQtldTypePlatform()) {
            UtilsQtld.login(cb);
        } else if (isQtld360Platform()) {
            if(isQtld360ExChannel()){
                Utils360.login(cb);
            }else{
                UtilsQtld.login(cb);
            }
        } else if (isQtldDlPlatform()) {
            UtilsDl.login(cb);
        } else if (isQtldWdjPlatform()) {
            UtilsWdj.login(cb);
        } else if (isQtldKugouPlatform()) {
            UtilsKugou.login(cb);
        } else if (isQtldDjPlatform()) {
            UtilsQtld.login(cb);
        } else if (isYywanTypePlatform()) {
            UtilsYywan.login(cb);
        } else if (isCmgePlatform()) {
            // cmge
            UtilsCmge.login(cb);
        } else if (isKankanPlatform()) {
            // kankan
            UtilsKankan.login();
        } else if (is5gwanTypePlatform()) {
            // 37wan_360 channels log in through Utils360, and the other 5gwan family members log
            // in through Utils5gwan, matching the split made in initPlatform.
            if (is37wan360Platform()) {
                Utils360.login(cb);
            } else {
                Utils5gwan.login(cb);
            }
        } else if(isQtldDuoKuPlatform()){
        	//多酷
        	UtilsDuoku.login(cb);
        } else if(is8849gTypePlatform()){
        	Utils8849g.login(cb);
        } else if (isKoohooPlatform()) {
        	UtilsKoohoo.login(cb);
        } else if (isQtldXiaomiPlatform()) {
        	//小米
        	UtilsQtXiaomi.login(cb);
        } else if (isIdreamskyPlatform()) {
        	UtilsIdreamsky.login(cb);
        }
    }
    
    /**
     * 进入用户中心
     */
    public static void enterUserCenter(){
        // Only three channel families have a user centre; for every other package the call does
        // nothing.
        if(isQtldKugouPlatform()){
        	UtilsKugou.userCenter();
        } else if(isQtldDuoKuPlatform()){
        	UtilsDuoku.enterUserCenter();
        } else if(isUucunPlatform()){
        	UtilsUucun.enterUserCenter();
        }
    }
    
    /**
     * 切换帐号
     */
    public static void changeAccount() {
        // Switching account is the same operation as logout, so both end on the login screen.
        logout();
    }
    
    /**
     * 注销登录(切换帐号)
     */
    public static void logout() {
        // The whole body runs on the UI thread, so the SDK logout calls and the screen change
        // happen there, and this method returns before they do.
        LSystem.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String packageName = LSystem.getPackageName();
                // Each branch first notifies its SDK where one is needed and then calls
                // Database.toLoginScreen. Every path, including the final else, ends on the login
                // screen.
                if (packageName.equals(ALLPlatforms[0])) {
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if (packageName.equals(ALLPlatforms[1])) {
                    // 91注销
                    Utils91.logout();
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if(isIdreamskyPlatform()){
                    // 隐藏浮动框
                    UtilsIdreamsky.showFloatView(false);
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if (isUcPlatform()) {
                    // 注销
                    UtilsUc.logout();
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if(isPpsPlatform()){
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if(isDjPlatform()){
                	//当乐注销，没有返回值
                	UtilsDj.logout();
                	// 返回登录界面
                	Database.toLoginScreen();
                }  else if (is5gwanTypePlatform()) {
                    // 37wan_360 channels switch account through Utils360, and other 5gwan family
                    // members log out of Utils5gwan. Both then return to the login screen.
                    if (is37wan360Platform()) {
                        Utils360.changeAccount();
                    } else {
                        //5gwan 注销，没有返回值
                        Utils5gwan.logout();
                    }
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if (isQtldDlPlatform()) {
                    // 当乐SDK注销
                    UtilsDl.logout();
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if (isQtldWdjPlatform()) {
                    // UtilsWdj is told about the logout before the screen changes, keeping the SDK
                    // and game views in step.
                    UtilsWdj.logout();
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if (isQtldDjPlatform()) {
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if (isYywanTypePlatform()) {
                    UtilsYywan.logout();
                    // 返回登录界面
                    Database.toLoginScreen();
                } else if (isKankanPlatform()) {
                    // UtilsKankan logs out first, then the login screen is shown, in the same
                    // order as the other SDK branches.
                    UtilsKankan.logout();
                    Database.toLoginScreen();
                } else if(is8849gTypePlatform()){
                	Utils8849g.logout();
                	// 返回登录界面
                	Database.toLoginScreen();
                }else if (isQtld360Platform()) {
                    // Only packages with the index-23 prefix whose metadata starts with
                    // "cn.kk.xyj.p360" call the Utils360 account switch. Both cases then return to
                    // the login screen.
                    if (isQtld360ExChannel()) {
                        Utils360.changeAccount();
                        // 返回登录界面
                        Database.toLoginScreen();
                    }else{
                        Database.toLoginScreen();
                    }
                } else {
                    Database.toLoginScreen();
                }
            }
        });
    }
    
    /**
     * 得到各渠道公用的QQ群名称
     * @return String
     */
    public static String getQQGroup(){
    	// Tests run in order and the first match wins, so a package accepted by is91Platform gets
    	// its own text even if a later predicate would also match. Packages matching
    	// isDuokooPlatform or isSkyPlatform get an empty string, and the final else covers every
    	// unmatched package.
    	if(is91Platform()){
			return "91QQ群："+"100000001";
		}else if(isDuokooPlatform()){
			return "";
		}else if(isSkyPlatform()){
			return "";
		}else if(isIdreamskyPlatform()){
			return "游戏QQ群："+"100000002";
		}else if(isQtldPlatform()){
			return "客服QQ："+"100000003";
		}else if(is5gwanTypePlatform()){
			return "游戏QQ群："+"100000004";
		}else if(is8849gTypePlatform()){
			return "游戏QQ群："+"100000005";
		}else {
			return "游戏QQ群："+"100000006";
		}
    }
    
    /**
     * 得到各渠道公用的客服电话
     * @return String
     */
    public static String getServicesNo(){
    	// Uses the same first-match order as getQQGroup but has no case for is91Platform, so that
    	// package gets the default text from the final else.
    	if(isDuokooPlatform()){
			return "客服电话：" + "400-000-0001";
		}else if(isSkyPlatform()){
			return "客服电话：" + "0000-00000002(9-21点)";//天翼客服时间9-21点
		}else if(isQtldPlatform()){
			return "客服电话：" + "000-00000003";
		}else if(isIdreamskyPlatform()){
			return "客服电话：" + "0000-00000004";
		}else if(is5gwanTypePlatform()){
			return "客服电话：" + "0000-00000005";
		}else if(is8849gTypePlatform()){
			return "客服电话：" + "0000-00000006-000";
		}else {
			return "客服电话："+"0000-0000007-000";
		}
    }
    
    /**
     * 各个平台onResume
     */
    public static void platformResume(){
    	// Mirrors platformPause: the floating view hidden on pause is shown again on resume, and
    	// only for cmge and idreamsky packages.
    	if(isCmgePlatform()){
    		UtilsCmge.showFloatView(true);
        } else if (isIdreamskyPlatform()) {
        	UtilsIdreamsky.showFloatView(true);
        }
    }
    
    /**
     * 各个平台的onPause
     */
    public static void platformPause(){
    	// Hides the floating view while paused. Packages in neither of these two groups are left
    	// untouched.
    	if(isCmgePlatform()){
    		UtilsCmge.showFloatView(false);
        } else if (isIdreamskyPlatform()) {
        	UtilsIdreamsky.showFloatView(false);
        }
    }

    /**
     * 退出平台客户端
     */
    public static void platformExit() {
        // Releases SDK resources on exit. For packages with the index-23 prefix, only channels
        // with the p360 metadata prefix call Utils360.onDestroy, matching the channels that
        // initPlatform set up with Utils360.
        if (is360Platform()) {
            UtilsQihoo.onDestroy();
        } else if (isCmgePlatform()) {
            UtilsCmge.onDestroy();
        } else if (isQtld360Platform() && isQtld360ExChannel()) {
            Utils360.onDestroy();
        } else if (isUucunPlatform()) {
            UtilsUucun.onDestroy();
        } else if (is5gwanTypePlatform()) {
            // 5gwan family members other than 37wan_360 channels log out of Utils5gwan on exit.
            if (!is37wan360Platform()) {
                // SDK注销，没有返回值
                Utils5gwan.logout();
            }
        } else if (isUcPlatform()) {
            // The floating button shown in statPlatformEnterGame is destroyed before the SDK exit
            // call.
            UtilsUc.destoryFloatButton();
            UtilsUc.exitSdk();
        } else if (isIdreamskyPlatform()) {
            UtilsIdreamsky.showFloatView(false);
        }
    }
    
    /**
     * 是否是UC平台
     */
    public static boolean isUcPlatform() {
        // Two package names, at indexes 3 and 5, both satisfy this test, so the login, charge,
        // entry, logout and exit paths treat them alike.
        String packageName = LSystem.getPackageName();
        return ALLPlatforms[3].equals(packageName) || ALLPlatforms[5].equals(packageName);
    }
    
    /**
     * 是否是91平台
     * 
     * @return boolean
     */
    public static boolean is91Platform() {
        String packageName = LSystem.getPackageName();
        // Exact comparison with the table entry as the receiver, so a null package name yields
        // false rather than an exception.
        return ALLPlatforms[1].equals(packageName);
    }
    
    /**
     * 是否是uucun平台
     * 
     * @return boolean
     */
    public static boolean isUucunPlatform() {
        // Exact match on index 8. A suffixed sub-package of this name is not accepted.
        return ALLPlatforms[8].equals(LSystem.getPackageName());
    }

    /**
     * 是否是机锋平台
     * 
     * @return boolean
     */
    public static boolean isGfanPlatform() {
        // Exact match on index 9. openPlatformLoginLayer and openPlatformCharge use it to route to
        // the Gfan layer and the common charge layer.
        return ALLPlatforms[9].equals(LSystem.getPackageName());
    }

    /**
     * 获得机锋包名
     * 
     * @return
     */
    public static String getGfanPackageName() {
        // Returns the index-9 table entry itself, so callers need no copy of the string.
        return ALLPlatforms[9];
    }

    /**
     * 是否是360平台
     * 
     * @return boolean
     */
    public static boolean is360Platform() {
        // Exact match on index 10. This is separate from the index-23 and index-35 tests, which
        // are prefix tests on other names.
        return ALLPlatforms[10].equals(LSystem.getPackageName());
    }

    /**
     * 获得360平台包名
     * 
     * @return String
     */
    public static String get360PackageName() {
        return ALLPlatforms[10];
    }

    /**
     * 是否是安智平台
     * 
     * @return boolean
     */
    public static boolean isAnzhiPlatform() {
        // Exact match on index 11. This package charges through the common charge layer in
        // openPlatformCharge.
        return ALLPlatforms[11].equals(LSystem.getPackageName());
    }

    /**
     * 获得安智包名
     * 
     * @return
     */
    public static String getAnzhiPackageName() {
        return ALLPlatforms[11];
    }

    /**
     * 是否是天翼飞流平台
     */
    public static boolean isSkyPlatform() {
        // Same test as isFreeSkyPlatform. getQQGroup and getServicesNo call this name, while the
        // login and charge paths call isFreeSkyPlatform.
        return ALLPlatforms[12].equals(LSystem.getPackageName());
    }

    /**
     * 是否是天翼飞流平台
     */
    public static boolean isFreeSkyPlatform() {
        // Exact match on index 12, routing to the FreeSky login layer and the common charge layer.
        return ALLPlatforms[12].equals(LSystem.getPackageName());
    }

    /**
     * 获得天翼飞流包名
     * 
     * @return
     */
    public static String getFreeSkyPackageName() {
        return ALLPlatforms[12];
    }

    /**
     * 是否为小米平台
     * 
     * @return boolean
     */
    private static boolean isXiaoMiPlatform() {
        // Private exact match on index 13. isQtldXiaomiPlatform tests the "cn.kk.xyj.mi" prefix
        // instead, and no package name satisfies both tests.
        return ALLPlatforms[13].equals(LSystem.getPackageName());
    }

    /**
     * 获取小米平台包名
     * 
     * @return
     */
    public static String getXiaoMiPackageName() {
        return ALLPlatforms[13];
    }

    /**
     * 是否是多酷平台
     * 
     * @return boolean
     */
    public static boolean isDuokooPlatform() {
        // Exact match on index 14, used only for the empty group text and the service number.
        return ALLPlatforms[14].equals(LSystem.getPackageName());
    }

    /**
     * 获取多酷平台包名
     * 
     * @return
     */
    public static String getDuokooPackageName() {
        return ALLPlatforms[14];
    }


    /**
     * 是否是idreamsky平台
     */
    public static boolean isIdreamskyPlatform() {
        // Prefix test on the index-15 entry, so any package name beginning with it, including
        // suffixed variants, counts.
        return LSystem.getPackageName().startsWith(getIdreamskyPackageName());
    }

    /**
     * 获取idreamsky平台包名
     * 
     * @return
     */
    public static String getIdreamskyPackageName() {
        return ALLPlatforms[15];
    }
    
    /**
     * 是否是PPS平台
     */
    public static boolean isPpsPlatform() {
        // Exact match on index 16. Its branches read Database.selectServerData and Database.me.
        return getPpsPackageName().equals(LSystem.getPackageName());
    }

    /**
     * 获取PPS平台包名
     * 
     * @return
     */
    public static String getPpsPackageName() {
        return ALLPlatforms[16];
    }
    
    /**
     * 是否是当乐平台
     */
    public static boolean isDjPlatform() {
        // Exact match on index 17, which is distinct from the index-21 entry and from the
        // isQtldDjPlatform metadata test.
        return getDjPackageName().equals(LSystem.getPackageName());
    }

    /**
     * 获取当乐平台包名
     * 
     * @return
     */
    public static String getDjPackageName() {
        return ALLPlatforms[17];
    }
    
    /**
     * 是否是tq平台
     */
    public static boolean isTqPlatform() {
        // Exact match on index 18. The TQ helpers handle its bulletin board and recharge.
        return getTqPackageName().equals(LSystem.getPackageName());
    }

    /**
     * 获取tq平台包名
     * 
     * @return
     */
    public static String getTqPackageName() {
        return ALLPlatforms[18];
    }

    
    // ************************************************    qtld 渠道   start******************************************************/
    /**
     * 是否是qtld系列渠道
     */
    public static boolean isQtldPlatform(){
        
        // Union of the qtld predicates, including the deprecated isQtld360ExPlatform. It mixes
        // package-name tests with a channel-metadata test (isQtldDjPlatform), so a build can join
        // the family through its metadata alone.
        return isQtldNormalPlatform() || isQtld360Platform() || isQtldDlPlatform() || isQtldWdjPlatform() || isQtldKugouPlatform() 
               || isQtldTypePlatform() || isCmgePlatform() || isQtld360ExPlatform() || isQtldDuoKuPlatform() || isQtldXiaomiPlatform() 
               || isQtldDjPlatform();
    }
    
    /**
     * 是否是普通的qtld平台 - p44755
     * 
     * @return
     */
    public static boolean isQtldNormalPlatform(){
        // Exact match on index 19. Suffixed sub-packages of the index-31 entry are recognised by
        // isQtldTypePlatform instead.
        return getQtldPackageName().equals(LSystem.getPackageName());
    }
    
    /**
     * 普通qtld平台的包名
     * 
     * @return
     */
    public static String getQtldPackageName(){
        return ALLPlatforms[19];
    }
    /**
     * 是否是当乐平台 - 当乐
     */
    public static boolean isQtldDlPlatform(){
        // Exact match on index 21. It is initialized, logged in and charged through UtilsDl.
        return getQtldDlPackageName().equals(LSystem.getPackageName());
    }
    
    /**
     * 当乐 平台的包名
     * 
     * @return
     */
    public static String getQtldDlPackageName(){
        return ALLPlatforms[21];
    }

    /**
     * 是否是豌豆荚平台 - 豌豆荚
     */
    public static boolean isQtldWdjPlatform(){
          // Exact match on index 22, which charges through the common charge layer rather than an
          // SDK call.
          return getQtldWdjPackageName().equals(LSystem.getPackageName());
    }
    
    /**
     * 豌豆荚平台的包名
     * 
     * @return
     */
    public static String getQtldWdjPackageName(){
        return ALLPlatforms[22];
    }

    /**
     * 是否是360平台 - 360
     */
    public static boolean isQtld360Platform(){
        // Prefix test on the index-23 entry, so suffixed sub-packages also count. Which SDK they
        // use is then decided by isQtld360ExChannel.
        return LSystem.getPackageName().startsWith(getQtld360PackageName());
    }
    
    /**
     * 360平台包名
     * @return
     */
    public static String getQtld360PackageName(){
        return ALLPlatforms[23];
    }
    /**
     * 是否是贪玩页游系列渠道
     * 包含：5gwan、37wan、37wan对外渠道、qtds、dzsf
     * @return
     */
    public static boolean is5gwanTypePlatform(){
    	// The family test is true if any of five predicates holds. is37wanExPlatform reads channel
    	// metadata, while the other four read the package name.
    	return is5gwanPlatform() || is37wanPlatform() || is37wanExPlatform() || isQtdsTypePlatform() || isDzsfPlatform();
    }
    
    /**
     * 是否是贪玩页游 - 贪玩页游
     */
    public static boolean is5gwanPlatform(){
        return get5gwanPackageName().equals(LSystem.getPackageName());
    }
    
    /**
     * 贪玩平台包名
     * @return
     */
    public static String get5gwanPackageName(){
        return ALLPlatforms[20];
    }
    
    /**
     * 是否是37平台
     */
    public static boolean is37wanPlatform(){
        return get37wanPackageName().equals(LSystem.getPackageName());
    }
    
    /**
     * 37玩包名
     * @return
     */
    public static String get37wanPackageName(){
        return ALLPlatforms[24];
    }
    
    
    /**
     * 37玩对外渠道
     */
    public static boolean is37wanExPlatform(){
        // Example: metadata "cn.kk.xyj.p37wan02" gives true and "cn.kk.xyj.p37wan" gives false.
        // "cn.kk.xyj.p37wan_360" also gives true, which is why the family's callers check
        // is37wan360Platform inside it.
        String chn = LSystem.getChannelMetaData();
        return chn.startsWith("cn.kk.xyj.p37wan") && !chn.equals("cn.kk.xyj.p37wan");
    }
    
    /**
     * 是否是37-01玩平台
     */
    public static boolean is37wan01Platform(){
        // Exact match on index 25, which selects PLAT_TYPE.P_37WAN_01 in initPlatform.
        return get37wan01PackageName().equals(LSystem.getPackageName());
    }
    
    /**
     * 37-01玩包名
     * @return
     */
    public static String get37wan01PackageName(){
        return ALLPlatforms[25];
    }
    
    /**
     * 是否是37-02玩平台
     */
    public static boolean is37wan02Platform(){
        // Exact match on index 26, which selects PLAT_TYPE.P_37WAN_02 in initPlatform.
        return get37wan02PackageName().equals(LSystem.getPackageName());
    }
    
   /**
    * 37-02玩包名
    * @return
    */
   public static String get37wan02PackageName(){
       return ALLPlatforms[26];
   }
   
   /**
    * 是否是37-03玩平台
    */
   public static boolean is37wan03Platform(){
       // Exact match on index 27, which selects PLAT_TYPE.P_37WAN_03 in initPlatform.
       return get37wan03PackageName().equals(LSystem.getPackageName());
   }
   
   /**
    * 37-03玩包名
    * @return
    */
   public static String get37wan03PackageName(){
       return ALLPlatforms[27];
   }
   /**
    * 是否是37-360玩平台
    */
   public static boolean is37wan360Platform(){
       // Reads channel metadata, not the package name, so any build whose metadata starts with
       // this prefix is routed to Utils360 inside the 5gwan family.
       return LSystem.getChannelMetaData().startsWith("cn.kk.xyj.p37wan_360");
   }
     
   /**
    * 酷狗
    * 
    * @return String
    */
   public static String getQtldKugouPackageName(){
	   return ALLPlatforms[28];
   }
   
   /**
    * 酷狗
    * 
    * @return boolean
    */
   public static boolean isQtldKugouPlatform(){
       // Exact match on index 28. Suffixed variants are not accepted.
       return getQtldKugouPackageName().equals(LSystem.getPackageName());
   }
   
   /**
    * IApp
    * 
    * @return String
    */
   public static String getIappTypePackageName() {
       return ALLPlatforms[29];
   }
   
   /**
    * IApp
    * 
    * @return boolean
    */
   public static boolean isIappTypePlatform() {
       // Prefix test on the index-29 entry. getShowType checks it before its exact loop, so
       // suffixed variants still yield 29.
       return LSystem.getPackageName().startsWith(getIappTypePackageName());
   }

   /**
    * 游游玩
    * 
    * @return String
    */
   public static String getYywanPackageName() {
       return ALLPlatforms[30];
   }
   
   /**
    * 游游玩
    * 
    * @return boolean
    */
   public static boolean isYywanTypePlatform() {
       // Prefix test on the index-30 entry. Matching packages log in and log out through
       // UtilsYywan.
       return LSystem.getPackageName().startsWith(getYywanPackageName());
   }
   
   /**
    * 官方渠道分包
    * 
    * @return String
    */
   public static String getQtldTypePackageName() {
       return ALLPlatforms[31];
   }

   /**
    * 官方渠道分包
    * 
    * @return
    */
   public static boolean isQtldTypePlatform() {
       // Prefix test on the index-31 entry. initPlatform, login and openPlatformCharge treat it
       // exactly like isQtldNormalPlatform.
       return LSystem.getPackageName().startsWith(getQtldTypePackageName());
   }
   
   /**
    * cmge
    * 
    * @return String
    */
   public static String getCmgePackageName() {
       return ALLPlatforms[32];
   }
   
   /**
    * cmge
    * 
    * @return boolean
    */
   public static boolean isCmgePlatform() {
       // Exact match on index 32. It is also part of the isQtldPlatform union.
       return getCmgePackageName().equals(LSystem.getPackageName());
   }

   /**
    * kankan
    * 
    * @return String
    */
   public static String getKankanPackageName() {
       return ALLPlatforms[33];
   }
   
   /**
    * kankan
    * 
    * @return boolean
    */
   public static boolean isKankanPlatform() {
       // Exact match on index 33, used by the login, charge, role-creation, entry and logout
       // paths.
       return getKankanPackageName().equals(LSystem.getPackageName());
   }

   /**
    * QTDS  渠道分包
    * 
    * @return String
    */
   public static String getQtdsPackageName() {
       return ALLPlatforms[34];
   }

   /**
    * QTDS  渠道分包
    * 
    * @return boolean
    */
   public static boolean isQtdsTypePlatform() {
       // Prefix test on the index-34 entry. It is part of the 5gwan family and uses the shared
       // 37wan-ex login layer.
       return LSystem.getPackageName().startsWith(getQtdsPackageName());
   }
   
   /**
    * 360
    * 
    * @return String
    */
   @Deprecated
   public static String getQtld360ExPackageName() {
       return ALLPlatforms[35];
   }
   
   /**
    * 360 对外渠道
    * 
    * @return boolean
    */
   @Deprecated
   public static boolean isQtld360ExPlatform(){
       // Prefix test on the index-35 package name. isQtld360ExChannel makes the same prefix test
       // on channel metadata, and that one drives the 360 branches.
       return LSystem.getPackageName().startsWith(getQtld360ExPackageName());
   }
   
   /**
    * 360对外渠道(按渠道元数据判断)
    * @return
    */
   public static boolean isQtld360ExChannel(){
       // Decides, inside the index-23 prefix branches and in platformExit, whether Utils360 is
       // used instead of UtilsQtld.
       return LSystem.getChannelMetaData().startsWith("cn.kk.xyj.p360");
   }

   /**
    * 多酷  渠道分包
    * 
    * @return String
    */
   public static String getQtldDuoKuPackageName() {
       return ALLPlatforms[36];
   }
   
   /**
    * 多酷  渠道分包
    * 
    * @return boolean
    */
   public static boolean isQtldDuoKuPlatform(){
       // Prefix test on the index-36 entry. It uses the qtld login layer through isQtldPlatform
       // and recharges through UtilsDuoku.
       return LSystem.getPackageName().startsWith(getQtldDuoKuPackageName());
   }
   
   /**
    * mobilemarket 平台
    * 
    * @return String
    */
   public static String getMobileMarketPackageName() {
       return ALLPlatforms[37];
   }
   
   /**
    * mobilemarket 平台
    * 
    * @return boolean
    */
   public static boolean isMobileMarketPlatform(){
       // Prefix test on the index-37 entry. getShowType checks it before its exact loop.
       return LSystem.getPackageName().startsWith(getMobileMarketPackageName());
   }
   
   // ---------------------------------------------------------   D 
   /**
    * 广告联盟包名
    * @return
    */
   public static String get8849g01PackageName(){
       return ALLPlatforms[38];
   }
   
   /**
    * 是否是广告联盟
    * @return
    */
   public static boolean is8849g01Platform(){
       // Exact match on index 38, whereas is8849gTypePlatform accepts the whole prefix family.
       return get8849g01PackageName().equals(LSystem.getPackageName());
   }
   
// ---------------------------------------------------------   E
  /**
    * 8849g02包名
    * @return
    */
   public static String get8849g02PackageName(){
	   return ALLPlatforms[39];
   }
   
   /**
    * 是否是8849g02
    * @return
    */
   public static boolean is8849g02Platform(){
	   // Exact match on index 39, without suffixed variants.
	   return get8849g02PackageName().equals(LSystem.getPackageName());
   }
  
// ---------------------------------------------------------   F 
   /**
    * 8849g03包名
    * @return
    */
   public static String get8849g03PackageName(){
	   return ALLPlatforms[40];
   }
   
   /**
    * 是否是8849g03
    * @return
    */
   public static boolean is8849g03Platform(){
	   // Exact match on index 40, without suffixed variants.
	   return get8849g03PackageName().equals(LSystem.getPackageName());
   }
  
// ---------------------------------------------------------     G
   /**
    * 8849g04包名
    * @return
    */
   public static String get8849g04PackageName(){
	   return ALLPlatforms[41];
   }
   
   /**
    * 是否是8849g04
    * @return
    */
   public static boolean is8849g04Platform(){
	   // Exact match on index 41, without suffixed variants.
	   return get8849g04PackageName().equals(LSystem.getPackageName());
   }
   
// ---------------------------------------------------------     H
   /**
    * 8849g05 渠道 cn.kk.xyj.p8849g05
    * @return
    */
   public static boolean is8849g05Platform(){
       // Reads channel metadata, unlike the 01 to 04 tests, which compare the package name
       // exactly.
       return LSystem.getChannelMetaData().startsWith("cn.kk.xyj.p8849g05");
   }
   
// ---------------------------------------------------------     P
   /**
    * 8849g06 渠道 cn.kk.xyj.p8849g06
    * @return
    */
   public static boolean is8849g06Platform(){
       // Channel-metadata prefix test for the index-49 name.
       return LSystem.getChannelMetaData().startsWith("cn.kk.xyj.p8849g06");
   }
   
// ---------------------------------------------------------     Q
   /**
    * 8849g07 渠道 cn.kk.xyj.p8849g07
    * @return
    */
   public static boolean is8849g07Platform(){
       // Channel-metadata prefix test for the index-50 name.
       return LSystem.getChannelMetaData().startsWith("cn.kk.xyj.p8849g07");
   }
   
// ---------------------------------------------------------    
   /**
    * 8849g - 渠道分包
    * @return
    */
   public static boolean is8849gTypePlatform(){
       // Prefix test on the package name, so it accepts the entries at indexes 38 to 41 and 48 to
       // 50 and their suffixed variants.
       return LSystem.getPackageName().startsWith("cn.kk.xyj.p8849g");
   }
   
   /**
    * koohoo - 渠道分包
    * @return
    */
   public static boolean isKoohooPlatform(){
       // The prefix literal equals the index-42 entry, so suffixed variants count as well.
       return LSystem.getPackageName().startsWith("cn.kk.xyj.koohoo");
   }
   
   /**
    * dzsf 渠道
    * @return
    */
   public static boolean isDzsfPlatform(){
       // The prefix literal equals the index-43 entry. It is part of the 5gwan family and uses the
       // 37wan-ex login layer.
       return LSystem.getPackageName().startsWith("cn.kk.xyj.dzsf");
   }
   
   /**
    * 小米
    */
   public static boolean isQtldXiaomiPlatform(){
	       // The prefix literal equals the index-44 entry, and getShowType returns 44 for any
	       // package accepted here.
	       return LSystem.getPackageName().startsWith("cn.kk.xyj.mi");
   }
   /**
    * 44755当乐
    */
   public static boolean isQtldDjPlatform(){
	   // Channel-metadata prefix test, so any metadata beginning with this string passes,
	   // including values equal to the index-19, 23, 31 and 55 entries. initPlatform, login and
	   // openPlatformCharge test it after the other qtld predicates.
	   return LSystem.getChannelMetaData().startsWith("cn.kk.xyj.p44755");
   }
  
   //----------------------------------------------------   END-------------->>> 

    // ************************************************ qtld 渠道   end******************************************************/

    /**
     * 返回当前渠道在 ALLPlatforms 中的序号,未匹配时为 0
     */
    public static int getShowType() {
        // Prefix families are resolved first because their suffixed package names would not equal
        // any table entry in the loop below. For example, a package "cn.kk.xyj.iapp.a" returns 29
        // here.
        if (isIappTypePlatform()) {
            return 29;
        } else if (isYywanTypePlatform()) {
            return 30;
        } else if (isMobileMarketPlatform()) {
            return 37;
        } else if (isQtldXiaomiPlatform()) {
        	return 44;
        } else {
            // Otherwise returns the index of the first exact match. The index-0 package yields 0,
            // and a package matching nothing also falls through to 0, so the result alone cannot
            // tell these two cases apart.
            for (int i = 0; i < PlatformUtils.ALLPlatforms.length; i++) {
                if (PlatformUtils.ALLPlatforms[i].equals(LSystem.getPackageName())) {
                    return i;
                }
            }
        }
        return 0;
    }
    
}
