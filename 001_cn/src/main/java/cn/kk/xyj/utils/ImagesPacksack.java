/*
 * Loads the game's interface images on demand and keeps them in fixed-size static arrays, one per
 * screen group: main menu, dungeon, login, map, and a separate platform login set. Each slot is
 * filled from a hard-coded asset path the first time its index is asked for, and later calls
 * return that same object until the slot is cleared. Getters check the index, load when the slot
 * is null, and return the slot. Setters swap a slot and dispose the old image when it is cleared
 * with null. The split getters cut a cached image into a row-by-column grid and keep the pieces in
 * maps keyed by index, row and column. All caches are static and reached through one lazily
 * created instance; disposeLoginImage empties every login cache at once.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.utils.GraphicsUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 描述：图片管理类，将图片统一管理并按需加载、按需释放
 * </p>
 */
public class ImagesPacksack {
    /**
     * 单例
     */
    private static ImagesPacksack imagefactory;
    /**
     * 容器
     */
    public static LImage[] imagesPacksack = new LImage[167], imageEctype = new LImage[105], imageLogin = new LImage[40], imageFook = new LImage[45];
    /**
     * 青天乱登陆加一个资源数组
     */
    public static LImage[] imageQtldLogin = new LImage[30];

    /**
     * Default folder for the platform login assets. On the qtld-type platform the static block
     * below overwrites it during class loading, before any method can read it. Only the game-name
     * branch of getLoginImage reads this field.
     */
    public static String RES_PATH = "res/qtld_login/";

    static {
        // The package name is read once, at class load. Only its last two characters are used, so
        // on the qtld-type platform the name must be at least two characters long or substring
        // throws. Example: a package ending in "x7" yields "res/qtldx7_login/".
        String pkgName = LSystem.getPackageName();
        // This is the qtld-type check. getLoginImage decides its game-name and background folders
        // with the separate isQtldPlatform check.
        if (PlatformUtils.isQtldTypePlatform()) {
            // 乱登录路径要根据包名区分
            RES_PATH = "res/qtld"
                    + pkgName.substring(pkgName.length() - 2) + "_login/";
        }
    }

    /**
     * Cache of login images cut into grids, keyed "index-row-col". The three-argument
     * getLoginImage fills it, and only disposeLoginImage empties it, disposing every piece as it
     * does so.
     */
    private static Map<String, LImage[]> imageLoginMap = new HashMap<String, LImage[]>();
    /**
     * 主界面资源
     */
    public static final String[] CAIDAN_PNG = {"anjianbj1.png", "anjianbj2.png",
            "dabeijing.png", // 2
            "renwutubiao.png", "shuzibeijing.png", "shuzibeijing2.png", // 5
            "tuichuanniu.png", "wenziwei.png", "wenzixuanzhong.png", // 8
            "wupinbeijing.png", "wupinditu.png",
            // 主角面板
            "char_hero.png", "arrowleft.png", "vip_exp_bg.png",
            "vip_title.png", "vip_char.png",
            "bg_second.png", "task_charbg1.png", "task_charbg2.png",
            "butoncircle.png", "buy_add.png",
            "split_line.png", "hor_line.png", "zhuangbei_ditu.png",
            "lock.png", "lock_packsack.png", "can_exchange.png",
            "cant_exchange.png",
            "anjianbj3.png", "time_strong.png",
            "white_arrow.png", "anjianbj4.png", "bantoumingbg.png",
            "little_triangle.png", "shade_bg.png", "task_nine_bg.png",
            "currentrefresh.png", "mysticalshop.png", "normalshop.png",
            "salebg.png", "shouqibang.png", "chat_laba.png",
            "chat_lannv.png", "chat_shurukuang.png",
            "xiaozhushou_jiangli.png", "chat_weixuanzexiao.png",
            "chat_xuanzebg.png",
            "chat_xuanzelvdian.png", "chat_zhubg.png", "qishuarrow.png",
            "qishuditu.png", // 活动
            "qishuicon.png", "danyaobg.png", "ranking.png",
            "ectype_button.png", "charbg1.png", "charbg2.png",
            "dikuanbutton.png", "dikuangbig.png", "dikuanlittle.png",
            "chat_friend_button.png", "guide_text_frame.png",
            // 按键特效
            "anjianbj5.png", "anjianbj6.png", "anjianbj7.png", "anjianbj8.png",
            "charbg3.png", "charbg4.png", "charbg5.png", "charbg6.png",
            "wenzi_bangpai.png",
            // 装备升级
            "equip_levelup.png", "assist_char.png", "gift_chat.png",
            "input_gift.png",
            "mapnamebg.png",
            "courage.png", "relive_now.png", "hand_fight_btn.png",
            "auto_fight_btn.png",
            // 寻宝
            "found_big_bg.png", "found_txt.png", "stop_txt.png",
            "progressbar.png", "treasure_look.png", "treasure_colse.png",
            "treasure_open.png", "xzsbutton.png",
            // 抢夺
            "bang_roblist.png", "bang_robsee.png", "bang_enemylist.png",
            "bang_robdetail.png",
            // 幕僚
            "misuicon.png", "mishuchar.png",
            "buff_courage.png", "charbg7.png", "anjian9.png",
            // 获得物品
            "fight_gain_txt.png", "select_button_big.png",
            // 七夕活动
            "iron_chain.png", "mid_bg.png",
            "bang_pai_boss.png", "chllg_txt.png",
            "gonggao_zhuangsi.png", "jiugong_paihei.png", "bang_fudi.png",
            "chatbg.png", "chattip.png", "button_ten.png", "input_bg_ten.png",
            "weaponshift.png",
            // 水晶商城
            "caitiao1.png", "caitiao2.png", "chongzhi.png",
            "chongzhifanhuan.png",
            "jihuomalibao.png", "libao.png", "meiridengrulibao.png",
            "shouchonglibao.png",
            "vip_dengji_libao.png", "youxiliabotutian.png",
            "youxilibao.png",
            "zaixialibao.png",
            // 水晶商城 充值返回
            "chongzhifanhuanshuoming.png", "jingcaihuodong.png",
            "caitiao3.png", "vipchongzhibiaoti.png",
            "pet_shadow.png", "horse_shadow.png", "fook_bg.png",
            "fook_access.png", "fook_pickup.png",
            "jin_hua_txt.png", "jin_hua_arrow.png", "wen_xin_bei.png",
            "ma_an.png", "jin_h_txt.png", "xiu_lian_txt.png",
            "my_fook.png", "horse_bg.png", "horse_title.png",
            "warnum.png", "+-.png", "war.png", "warbg.png",
            "compose_text.png", "compose_lu.png", "lock_caidan.png",
            "dim_warnum.png", "war_dim1.png", "war_dim2.png",
            "giftyuanbao.png", "spariegift.png", "gifttitlebg.png",
            "giftchoose.png",
            "lose.png", "loseText.png",
            "notice_title.png", "notice_bg.png", "notice_bian.png", "888.png",
            "randomname.png",
            "functionbg.png",
            "touch_effect.png",
            "baoshi.png", "baoshi_title.png", "login.png"

    };
    /**
     * 缓存不可释放集合
     */
    public static Set<Integer> cantRemoveImage = new HashSet<Integer>();

    static {
        // setImage refuses to clear or replace these main-menu slots. In CAIDAN_PNG they are
        // wupinditu.png (10), task_charbg2.png (18) and dikuangbig.png (58). The set is public and
        // mutable, so other code can change the protection at run time.
        cantRemoveImage.add(10);
        cantRemoveImage.add(18);
        cantRemoveImage.add(58);
    }

    /**
     * 获取单例工厂方法
     *
     * @return {@link ImagesPacksack}
     */
    public static synchronized ImagesPacksack getInstance() {
        // The method is synchronized on the class, so two threads making the first call together
        // still get one instance. Every later call returns the cached object.
        if (imagefactory != null) {
            return imagefactory;
        }
        // Creation and assignment happen in one step under the class lock, so the null check above
        // and this line cannot interleave between threads.
        return imagefactory = new ImagesPacksack();
    }

    /**
     * Private, so getInstance is the only way to get the object. Building the instance also fills
     * QTLD_LOGIN_PNG, which both platform login methods read.
     */
    private ImagesPacksack() {

    }

    /**
     * Returns the cached platform login image for idx, loading it on first use. Returns null for
     * any idx outside the name table.
     */
    public synchronized LImage getQtldLoginImage(int idx) {
        // Valid indices come from the name table, which has 26 entries (0 to 25). An index outside
        // that range leaves every slot untouched.
        if (idx < 0 || idx >= QTLD_LOGIN_PNG.length) {
            return null;
        }
        // Keeps the cache array in bounds if the name table is longer than the 30 cache slots.
        // With the current sizes the name table is the tighter limit.
        if (idx >= imageQtldLogin.length) {
            return null;
        }
        // Loads from the fixed res/qtld_login/ folder plus the table name. The image is then
        // served from the cache until setQtldLoginImage or disposeLoginImage clears the slot.
        // Example: idx 24 loads res/qtld_login/start_btn.png.
        if (imageQtldLogin[idx] == null) {
            imageQtldLogin[idx] = GraphicsUtils.loadImage("res/qtld_login/"
                    + QTLD_LOGIN_PNG[idx], false);
        }
        return imageQtldLogin[idx];
    }

    /**
     * Uses the same two index guards as the getter. Unlike setImage, any image already in the slot
     * is disposed first, even when a replacement is given. A null img just empties the slot.
     * Returns the stored image, or null for an out-of-range index or an emptied slot.
     */
    public synchronized LImage setQtldLoginImage(int idx, LImage img) {
        if (idx < 0 || idx >= QTLD_LOGIN_PNG.length) {
            return null;
        }
        if (idx >= imageQtldLogin.length) {
            return null;
        }

        // The old image is disposed before the new one goes in, so callers must not keep drawing
        // the previous object after this call.
        if (imageQtldLogin[idx] != null) {
            imageQtldLogin[idx].dispose();
            imageQtldLogin[idx] = null;
        }
        if (img != null) {
            imageQtldLogin[idx] = img;
        }
        return imageQtldLogin[idx];
    }

    /**
     * 获取登陆系统图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public LImage getLoginImage(int index) {
        // The array has 40 slots, but only indices 0 to 37 have a case below. Indices 38 and 39
        // pass this check and return whatever setLoginImage stored there, which is null by
        // default.
        if (index >= imageLogin.length || index < 0) {
            return null;
        }
        // Every case follows one pattern: load the fixed asset only if the slot is empty. Repeated
        // calls therefore return the same LImage until setLoginImage or disposeLoginImage clears
        // it.
        switch (index) {
            case 0:// 登录选择
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/denglu_xuanze.png", false);
                }
                break;
            case 1:// 九宫地图
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/jiugongditu.png", false);
                }
                break;
            case 2:// 登陆-切换背景
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_qihuan.png", false);
                }
                break;
            case 3:// 登陆-区选择
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_quxuanze.png", false);
                }
                break;
            case 4:// 登陆-输入框
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_shurukuang.png", false);
                }
                break;
            case 5:// 登陆-文字1
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_wenzi.png", false);
                }
                break;
            case 6:// 登陆-自动登陆
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_save.png", false);
                }
                break;
            case 7:// 登陆-文字2
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_wenzi2.png", false);
                }
                break;
            case 8:// 创建角色-剑宗春光
                // Slots 8 to 22 are the role-creation assets. Each of the four roles has a paired
                // full image and head image: 8/9, 17/18, 19/20 and 21/22. Slots 10 to 16 hold the
                // shared screen parts.
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_jz_cg.png", false);
                }
                break;
            case 9:// 创建角色-剑宗头像
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_jz_head.png", false);
                }
                break;
            case 10:// 创建角色-开始游戏
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_opengame.png", false);
                }
                break;
            case 11:// 创建角色-属性背景
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_property.png", false);
                }
                break;
            case 12:// 创建角色-属性文字
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_propertywenzi.png", false);
                }
                break;
            case 13:// 创建角色-随机名字
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_randomname.png", false);
                }
                break;
            case 14:// 创建角色-角色扮大背景
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_role_renwudabg.png", false);
                }
                break;
            case 15:// 创建角色-角色扮背景
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_rolebg.png", false);
                }
                break;
            case 16:// 创建角色-角色选择背景
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_roleselectbg.png", false);
                }
                break;
            case 17:// 创建角色-仙灵春光
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_xl_cg.png", false);
                }
                break;
            case 18:// 创建角色-仙灵头像
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_xl_head.png", false);
                }
                break;
            case 19:// 创建角色-权魔春光
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_qm_cg.png", false);
                }
                break;
            case 20:// 创建角色-权魔头像
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_qm_head.png", false);
                }
                break;
            case 21:// 创建角色-吉丰春光
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_jf_cg.png", false);
                }
                break;
            case 22:// 创建角色-吉丰头像
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/create_jf_head.png", false);
                }
                break;
            case 23:// 开始游戏图片
                // Slots 23 to 25 are whole-screen login pieces; all load from res/login like the
                // cases above.
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_game.png", false);
                }
                break;
            case 24:// 服务器切换图片
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/serverchange.png", false);
                }
                break;
            case 25:// 登入界面背景
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/login_bg_img.png", false);
                }
                break;
            case 26:// 游戏名称
                if (imageLogin[index] == null) {
                    // The platform checks run in this order and the first match wins. If none
                    // match, the final else uses the shared res/sysbg folder, so the slot is
                    // filled on every platform.
                    if (PlatformUtils.isQtldPlatform()) {
                        imageLogin[index] = GraphicsUtils.loadImage(RES_PATH
                                + "game_name.png", false);
                    } else if (PlatformUtils.isQtdsTypePlatform()) {
                        // The folder is the part of the package name after its last dot. Example:
                        // package a.b.demo loads res/demo_sysbg/game_name.png. If the name has no
                        // dot, lastIndexOf gives -1, the offset becomes 0, and the whole name is
                        // used.
                        String resDir = LSystem.getPackageName().substring(
                                LSystem.getPackageName().lastIndexOf(".") + 1);
                        imageLogin[index] = GraphicsUtils.loadImage("res/"
                                + resDir + "_sysbg/game_name.png", false);
                    } else if (PlatformUtils.isDzsfPlatform()) {
                        imageLogin[index] = GraphicsUtils
                                .loadImage("res/dzsf_sysbg/game_name.png",
                                        false);
                    } else if (PlatformUtils.is8849gTypePlatform()
                            || PlatformUtils.is37wanExPlatform()) {
                        // The folder is the channel metadata after its last letter p. Example:
                        // metadata "shop42" gives "42", so the image is
                        // res/42_sysbg/game_name.png. If the value has no p, the offset becomes 0
                        // and the whole string is used.
                        String chnName = LSystem.getChannelMetaData();
                        String resDir = chnName.substring(chnName
                                .lastIndexOf("p") + 1);
                        imageLogin[index] = GraphicsUtils.loadImage("res/"
                                + resDir + "_sysbg/game_name.png", false);
                    } else {
                        imageLogin[index] = GraphicsUtils.loadImage(
                                "res/sysbg/game_name.png", false);
                    }
                }
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:// 游戏背景
                if (imageLogin[index] == null) {
                    // Six slots share this branch, and idx maps them to 0 to 5. On the qtld
                    // platform only three backgrounds exist, so idx % 3 cycles through them.
                    // Example: index 31 gives idx 4, 4 % 3 = 1, and loads gamebg2.png; index 28
                    // also loads gamebg2.png into its own slot.
                    int idx = (index - 27);
                    if (PlatformUtils.isQtldPlatform()) {
                        // 乱登录的背景只有三个
                        idx = idx % 3;
                        imageLogin[index] = GraphicsUtils.loadImage(
                                "res/qtld_login/sysbg/gamebg" + (idx + 1) + ".png",
                                false);
                    } else {
                        // Other builds have six distinct backgrounds: index 27 loads
                        // res/sysbg/gamebg1.png, and so on up to index 32 with gamebg6.png.
                        imageLogin[index] = GraphicsUtils.loadImage("res/sysbg/gamebg"
                                + (idx + 1) + ".png", false);
                    }
                }
                break;
            case 33: // 属性选择界面背景图片
                // Slots 33 to 37 cover the property screen and the server-list titles, all from
                // res/login.
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/imgproperty.png", false);
                }
                break;
            case 34: // 属性选择界面信息背景
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/propertybg.png", false);
                }
                break;
            case 35: // 选择服文字
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/choosesevertext.png", false);
                }
                break;
            case 36: // 最近服务器文字标题
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/nearservertext.png", false);
                }
                break;
            case 37: // 最新服务器文字标题
                if (imageLogin[index] == null) {
                    imageLogin[index] = GraphicsUtils.loadImage(
                            "res/login/newservertext.png", false);
                }
                break;
        }
        // Returns the slot as it stands, even for indices with no case, so callers must handle
        // null.
        return imageLogin[index];
    }

    /**
     * 根据参数，行，列，获取分割的图片数组
     *
     * @param index
     * @param row
     * @param col
     * @return LImage[]
     */
    public synchronized LImage[] getLoginImage(int index, int row, int col) {
        // Key example: index 25 cut into 2 rows and 3 columns is cached under "25-2-3". The same
        // image split another way gets its own entry and its own set of pieces.
        String key = index + "-" + row + "-" + col;
        LImage[] images = imageLoginMap.get(key);
        // On a miss, the whole image is fetched through getLoginImage, which loads it if needed. A
        // null whole image is not cached, so the next call tries again.
        if (images == null) {
            LImage image = getLoginImage(index);
            if (image == null) {
                images = null;
            } else {
                images = GraphicsUtils
                        .getSplitImagesByIndex(image, row, col);
                // The pieces stay in the map until disposeLoginImage runs. setLoginImage does not
                // touch this map, so clearing a whole image leaves its earlier pieces cached.
                imageLoginMap.put(key, images);
            }
        }
        return images;
    }

    /**
     * 清理登陆使用的图片数据
     */
    public synchronized void disposeLoginImage() {
        // The grid pieces are disposed and nulled first, then the map is emptied. Later split
        // requests rebuild their grids from freshly loaded images.
        for (LImage[] imgs : imageLoginMap.values()) {
            for (int i = 0; i < imgs.length; i++) {
                imgs[i].dispose();
                imgs[i] = null;
            }
        }
        imageLoginMap.clear();

        // Then every whole login image is disposed and its slot nulled. The next getLoginImage
        // call for any index reloads from its asset file.
        for (int i = 0; i < imageLogin.length; i++) {
            if (imageLogin[i] != null) {
                imageLogin[i].dispose();
                imageLogin[i] = null;
            }
        }

        // The platform login images live in their own array and are released here too, so both
        // login caches start empty after this call.
        for (int i = 0; i < imageQtldLogin.length; i++) {
            if (imageQtldLogin[i] != null) {
                imageQtldLogin[i].dispose();
                imageQtldLogin[i] = null;
            }
        }
        // 强制回收
        System.gc();
    }

    /**
     * 获取图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public synchronized LImage getImage(int index) {
        // Valid indices run from 0 to 166. CAIDAN_PNG and imagesPacksack both hold 167 entries, so
        // each in-range index has a file name.
        if (index >= imagesPacksack.length || index < 0) {
            return null;
        }
        switch (index) {
            // shade_bg.png is the one menu image decoded through load8888Bitmap and wrapped in a
            // new LImage rather than loaded with loadImage.
            case 34:
                if (imagesPacksack[index] == null) {
                    imagesPacksack[index] = new LImage(
                            GraphicsUtils.load8888Bitmap("res/caidan/"
                                    + CAIDAN_PNG[index]));
                }
                break;
            case 166:
                if (imagesPacksack[index] == null) {
                    // login.png, the last table entry, comes from a per-platform _sysbg folder.
                    // The folder is chosen the same way as the game-name image in getLoginImage,
                    // but without the qtld branch or a fallback. When none of the three checks
                    // matches, nothing is loaded and the slot keeps whatever it held, which is
                    // null unless setImage filled it.
                    if (PlatformUtils.isQtdsTypePlatform()) {
                        String resDir = LSystem.getPackageName().substring(
                                LSystem.getPackageName().lastIndexOf(".") + 1);
                        imagesPacksack[index] = GraphicsUtils.loadImage("res/"
                                + resDir + "_sysbg/" + CAIDAN_PNG[index], false);
                    } else if (PlatformUtils.isDzsfPlatform()) {
                        imagesPacksack[index] = GraphicsUtils
                                .loadImage("res/dzsf_sysbg/"
                                        + CAIDAN_PNG[index], false);
                    } else if (PlatformUtils.is8849gTypePlatform()
                            || PlatformUtils.is37wanExPlatform()) {
                        String chnName = LSystem.getChannelMetaData();
                        String resDir = chnName.substring(chnName
                                .lastIndexOf("p") + 1);
                        imagesPacksack[index] = GraphicsUtils.loadImage("res/"
                                + resDir + "_sysbg/" + CAIDAN_PNG[index], false);
                    }
                }
                break;
            default:
                // Every other index loads res/caidan/ plus its CAIDAN_PNG name. Example: index 53
                // loads res/caidan/ranking.png.
                if (imagesPacksack[index] == null) {
                    imagesPacksack[index] = GraphicsUtils
                            .loadImage("res/caidan/" + CAIDAN_PNG[index], false);
                }
                break;
        }

        return imagesPacksack[index];
    }

    /**
     * 设置图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public synchronized LImage setImage(int index, LImage img) {
        // An out-of-range index is ignored and null is returned, with no slot changed.
        if (index >= imagesPacksack.length || index < 0) {
            return null;
        }
        // Protected slots are never cleared or replaced here. The call returns the current image
        // instead, and loads it if the slot is empty, so even a clear request can trigger a load.
        if (cantRemoveImage.contains(index)) {
            return getImage(index);
        }
        // The old image is disposed only when clearing with null. A non-null img overwrites the
        // slot without disposing what was there, so the caller stays responsible for the old one.
        // The grid cache in imagesPacksackMap is left as it is either way.
        if (img == null && imagesPacksack[index] != null) {
            imagesPacksack[index].dispose();
        }
        imagesPacksack[index] = img;
        return imagesPacksack[index];
    }

    /**
     * 删除图片
     *
     * @param index 图片索引ID
     * @return LImage
     */
    public synchronized LImage setImage(int index) {
        // Clearing shortcut. It passes null, so the current image is disposed and the slot emptied
        // unless the index is protected. getImage reloads the file on its next call.
        return setImage(index, null);
    }

    /**
     * 设置副本图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public synchronized LImage setEctypeImage(int index, LImage img) {
        // Works like setImage but with no protected set. The index is checked against the 105
        // dungeon slots, and out-of-range calls return null without effect.
        if (index >= imageEctype.length || index < 0) {
            return null;
        }
        // Null disposes and empties the slot. A non-null image overwrites the slot without
        // disposing the image that was there.
        if (img == null && imageEctype[index] != null) {
            imageEctype[index].dispose();
        }
        imageEctype[index] = img;
        return imageEctype[index];
    }

    /**
     * 删除 fook 地图图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public synchronized LImage setFookMapImage(int index) {
        // Clearing shortcut for map images. It passes null, so the held image is disposed and
        // getFookMapImage reloads it on its next call.
        return setFookMapImage(index, null);
    }

    /**
     * 设置 fook 地图图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public synchronized LImage setFookMapImage(int index, LImage img) {
        // The index is checked against the 45 map slots; out of range returns null and changes
        // nothing.
        if (index >= imageFook.length || index < 0) {
            return null;
        }
        // Same disposal rule as the other setters: only a null argument disposes the old image,
        // and a replacement just overwrites it.
        if (img == null && imageFook[index] != null) {
            imageFook[index].dispose();
        }
        imageFook[index] = img;
        return imageFook[index];
    }

    /**
     * 删除副本图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public synchronized LImage setEctypeImage(int index) {
        // Clearing shortcut for dungeon images. The disposed slot is reloaded from res/ectype on
        // the next getEctypeImage call.
        return setEctypeImage(index, null);
    }

    /**
     * 删除登陆图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public synchronized LImage setLoginImage(int index) {
        // Clearing shortcut for login images. Grid pieces already cached in imageLoginMap for this
        // index are not affected.
        return setLoginImage(index, null);
    }

    /**
     * 设置登陆图片
     *
     * @param index 图片ID索引
     * @param img   图片
     */
    public synchronized LImage setLoginImage(int index, LImage img) {
        // The index is checked against the 40 login slots; out of range returns null without
        // effect.
        if (index >= imageLogin.length || index < 0) {
            return null;
        }
        // A null argument disposes and empties the slot, and a non-null one overwrites it without
        // disposal. Unlike setQtldLoginImage, a replacement does not dispose the previous image.
        if (img == null && imageLogin[index] != null) {
            imageLogin[index].dispose();
        }
        imageLogin[index] = img;
        return imageLogin[index];
    }

    /**
     * Grid cache for main-menu images, keyed "index-row-col" like imageLoginMap. disposeLoginImage
     * does not touch it, and no method in this class removes its entries.
     */
    private static Map<String, LImage[]> imagesPacksackMap = new HashMap<String, LImage[]>();

    /**
     * 根据参数，行，列，获取分割的图片数组
     *
     * @param index
     * @param row
     * @param col
     * @return LImage[]
     */
    public synchronized LImage[] getImage(int index, int row, int col) {
        // Same caching scheme as the login split. Example: getImage(53, 1, 4) stores its pieces
        // under "53-1-4", and a later identical call returns that same array without touching the
        // whole image.
        String key = index + "-" + row + "-" + col;
        LImage[] images = imagesPacksackMap.get(key);
        if (images == null) {
            // A null whole image is returned without being cached, for example an out-of-range
            // index or login.png on a platform with no matching check.
            LImage image = getImage(index);
            if (image == null) {
                images = null;
            } else {
                images = GraphicsUtils.getSplitImagesByIndex(image, row,
                        col);
                // The pieces stay cached even if setImage later clears or replaces the whole
                // image, so later grid requests return the pieces cut earlier.
                imagesPacksackMap.put(key, images);
            }
        }
        return images;
    }

    /**
     * 获取副本图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public LImage getEctypeImage(int index) {
        // There are 105 slots (0 to 104), but only 0 to 103 have a case. Index 104 returns
        // whatever setEctypeImage stored there, which is null by default.
        if (index >= imageEctype.length || index < 0) {
            return null;
        }
        // The early cases index the array with literal numbers and the later ones with index. Both
        // name the same slot, because each case's literal equals its label.
        switch (index) {
            case 0:// 宝箱1
                if (imageEctype[0] == null) {
                    imageEctype[0] = GraphicsUtils.loadImage(
                            "res/ectype/baoxiang1.png", false);
                }
                break;
            case 1:// 宝箱2
                if (imageEctype[1] == null) {
                    imageEctype[1] = GraphicsUtils.loadImage(
                            "res/ectype/baoxiang2.png", false);
                }
                break;
            case 2:// 副本评价
                if (imageEctype[2] == null) {
                    imageEctype[2] = GraphicsUtils.loadImage(
                            "res/ectype/fubenpingjia.png", false);
                }
                break;
            case 3:// 五角形
                if (imageEctype[3] == null) {
                    imageEctype[3] = GraphicsUtils.loadImage(
                            "res/ectype/wujiaoxing.png", false);
                }
                break;
            case 4:// 选择框2
                if (imageEctype[4] == null) {
                    imageEctype[4] = GraphicsUtils.loadImage(
                            "res/ectype/xuanzekuang2.png", false);
                }
                break;
            case 5:// 选择框
                if (imageEctype[5] == null) {
                    imageEctype[5] = GraphicsUtils.loadImage(
                            "res/ectype/xuanzhekuang.png", false);
                }
                break;
            case 6:// 副本按钮1
                if (imageEctype[6] == null) {
                    imageEctype[6] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_button1.png", false);
                }
                break;
            case 7:// 副本按钮2
                if (imageEctype[7] == null) {
                    imageEctype[7] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_button2.png", false);
                }
                break;
            case 8:// 副本按钮3
                if (imageEctype[8] == null) {
                    imageEctype[8] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_button3.png", false);
                }
                break;
            case 9:// 副本对话框背景
                if (imageEctype[9] == null) {
                    imageEctype[9] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_dialogbg.png", false);
                }
                break;
            case 10:// 副本数字
                if (imageEctype[10] == null) {
                    imageEctype[10] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_number.png", false);
                }
                break;
            case 11:// 副本标题
                if (imageEctype[11] == null) {
                    imageEctype[11] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_title.png", false);
                }
                break;
            case 12:// 副本背景
                if (imageEctype[12] == null) {
                    imageEctype[12] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_bg.png", false);
                }
                break;
            case 13:// 按钮前景图片
                if (imageEctype[13] == null) {
                    imageEctype[13] = GraphicsUtils.loadImage(
                            "res/ectype/button_fore.png", false);
                }
                break;
            case 14:// 英雄贴图
                if (imageEctype[14] == null) {
                    imageEctype[14] = GraphicsUtils.loadImage(
                            "res/ectype/heroeypte.png", false);
                }
                break;
            case 15:// ok按钮
                if (imageEctype[15] == null) {
                    imageEctype[15] = GraphicsUtils.loadImage(
                            "res/ectype/ok.png", false);
                }
                break;
            case 16:// 数字
                if (imageEctype[16] == null) {
                    imageEctype[16] = GraphicsUtils.loadImage(
                            "res/ectype/number2.png", false);
                }
                break;
            case 17:// 数字背景1
                if (imageEctype[17] == null) {
                    imageEctype[17] = GraphicsUtils.loadImage(
                            "res/ectype/numberbg1.png", false);
                }
                break;
            case 18:// 数字背景2
                if (imageEctype[18] == null) {
                    imageEctype[18] = GraphicsUtils.loadImage(
                            "res/ectype/numberbg2.png", false);
                }
                break;
            case 19:// 按钮1
                if (imageEctype[19] == null) {
                    imageEctype[19] = GraphicsUtils.loadImage(
                            "res/ectype/ridiobutton1.png", false);
                }
                break;
            case 20:// 按钮2
                if (imageEctype[20] == null) {
                    imageEctype[20] = GraphicsUtils.loadImage(
                            "res/ectype/ridiobutton2.png", false);
                }
                break;
            case 21:// 左箭头关闭
                if (imageEctype[21] == null) {
                    imageEctype[21] = GraphicsUtils.loadImage(
                            "res/ectype/left.png", false);
                }
                break;
            case 22:// 圈
                if (imageEctype[22] == null) {
                    imageEctype[22] = GraphicsUtils.loadImage(
                            "res/ectype/ring.png", false);
                }
                break;
            case 23:// 合成
                if (imageEctype[23] == null) {
                    imageEctype[23] = GraphicsUtils.loadImage(
                            "res/ectype/hecheng.png", false);
                }
                break;
            case 24:// 仙岛偿
                if (imageEctype[24] == null) {
                    imageEctype[24] = GraphicsUtils.loadImage(
                            "res/ectype/xiandaochang.png", false);
                }
                break;
            case 25:// 战斗获得
                if (imageEctype[25] == null) {
                    imageEctype[25] = GraphicsUtils.loadImage(
                            "res/ectype/battle_get.png", false);
                }
                break;
            case 26:// 胜利
                if (imageEctype[26] == null) {
                    imageEctype[26] = GraphicsUtils.loadImage(
                            "res/ectype/battle_victory.png", false);
                }
                break;
            case 27:// 角色头像背景
                if (imageEctype[27] == null) {
                    imageEctype[27] = GraphicsUtils.loadImage(
                            "res/ectype/role_headbg.png", false);
                }
                break;
            case 28:// 阵型
                if (imageEctype[28] == null) {
                    imageEctype[28] = GraphicsUtils.loadImage(
                            "res/ectype/zhenxing.png", false);
                }
                break;
            case 29:// 阵法底框
                if (imageEctype[29] == null) {
                    imageEctype[29] = GraphicsUtils.loadImage(
                            "res/ectype/zhenfadikuang.png", false);
                }
                break;
            case 30:// 阵型头像选择
                if (imageEctype[30] == null) {
                    imageEctype[30] = GraphicsUtils.loadImage(
                            "res/ectype/touxiangxuanze.png", false);
                }
                break;
            case 31:// 阵法选择
                if (imageEctype[31] == null) {
                    imageEctype[31] = GraphicsUtils.loadImage(
                            "res/ectype/zhenfaxuangze.png", false);
                }
                break;
            case 32:// ori_weapons
                if (imageEctype[32] == null) {
                    imageEctype[32] = GraphicsUtils.loadImage(
                            "res/ectype/ori_weapons.png", false);
                }
                break;
            case 33:// tavern_rolebg
                if (imageEctype[33] == null) {
                    imageEctype[33] = GraphicsUtils.loadImage(
                            "res/ectype/tavern_rolebg.png", false);
                }
                break;
            case 34:// tavern
                if (imageEctype[34] == null) {
                    imageEctype[34] = GraphicsUtils.loadImage(
                            "res/ectype/tavern.png", false);
                }
                break;
            case 35:// hengchengbg
                if (imageEctype[35] == null) {
                    imageEctype[35] = GraphicsUtils.loadImage(
                            "res/ectype/hengchengbg.png", false);
                }
                break;
            case 36:// guochangeditu
                if (imageEctype[36] == null) {
                    imageEctype[36] = GraphicsUtils.loadImage(
                            "res/ectype/guochangeditu.png", false);
                }
                break;
            case 37:// small_hp
                if (imageEctype[37] == null) {
                    imageEctype[37] = GraphicsUtils.loadImage(
                            "res/ectype/small_hp.png", false);
                }
                break;
            case 38:// hp_number1
                if (imageEctype[38] == null) {
                    imageEctype[38] = GraphicsUtils.loadImage(
                            "res/ectype/hp_number1.png", false);
                }
                break;
            case 39:// hp_number2
                if (imageEctype[39] == null) {
                    imageEctype[39] = GraphicsUtils.loadImage(
                            "res/ectype/hp_number2.png", false);
                }
                break;
            case 40:// hp_number3
                if (imageEctype[40] == null) {
                    imageEctype[40] = GraphicsUtils.loadImage(
                            "res/ectype/hp_number3.png", false);
                }
                break;
            case 41:// getmoney
                if (imageEctype[41] == null) {
                    imageEctype[41] = GraphicsUtils.loadImage(
                            "res/ectype/getmoney.png", false);
                }
                break;
            case 42:// getmoneyicon
                if (imageEctype[42] == null) {
                    imageEctype[42] = GraphicsUtils.loadImage(
                            "res/ectype/getmoneyicon.png", false);
                }
                break;
            case 43:// 闪红1
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/shanhong1.png", false);
                }
                break;
            case 44:// 闪红2
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/shanhong2.png", false);
                }
                break;
            case 45:// 英雄技能背景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/skill_bg.png", false);
                }
                break;
            case 46:// 关注
                // Slots 46, 47, 48 and 51 load from res/xiwu instead of res/ectype.
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/xiwu/xiwu_guanzhu.png", false);
                }
                break;
            case 47:// 黑线
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/xiwu/xiwu_heixian.png", false);
                }
                break;
            case 48:// 侍主
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/xiwu/xiwu_shizhu.png", false);
                }
                break;
            case 49:// 说话框
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/shuohuabg.png", false);
                }
                break;
            case 50:// 修仙蒙版
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/xiuxianmengban.png", false);
                }
                break;
            case 51:// 侍主关闭
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/xiwu/xiwu_shizhu_close.png", false);
                }
                break;
            case 52:// 副本向左箭头
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/arrow_left.png", false);
                }
                break;
            case 53:// 城镇选择框
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_select_city.png", false);
                }
                break;
            case 54:// 动态变量小地图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/bedeck_little.png", false);
                }
                break;
            case 55:// 动态变量大地图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils
                            .loadImage("res/ectype/bedeck_big.png", false);
                }
                break;
            case 56:// 计时器
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils
                            .loadImage("res/ectype/time_bg.png", false);
                }
                break;
            case 57:// 加减按钮图片
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/add_reduce.png", false);
                }
                break;
            case 58:// 修仙底图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/xiuxianditu.png", false);
                }
                break;
            case 59:// 修仙遮罩
                // This loads the same xiuxianmengban.png file as slot 50 into a separate slot. The
                // two hold separate LImage objects, and clearing one leaves the other loaded.
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/xiuxianmengban.png", false);
                }
                break;
            case 60:// 活动按钮
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/ectype_button4.png", false);
                }
                break;
            case 61:// 活动标题背景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/text_activity.png", false);
                }
                break;
            case 62:// 副本boss头像图标
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/actv_boss_icon.png", false);
                }
                break;
            case 63:// boss血条框
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/boss_hp_frame.png", false);
                }
                break;
            case 64:// 开关按钮
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/switch_btn.png", false);
                }
                break;
            case 65:// 自动战斗文字
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/auto_fight_text.png", false);
                }
                break;
            case 66:// 立即复活文字
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/relive_count_txt.png", false);
                }
                break;
            case 67:// 立即复活次数
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/relive_count.png", false);
                }
                break;
            case 68:// 倒计时文字
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/count_donw_txt.png", false);
                }
                break;
            case 69:// 天地炼炉等待文字
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/tian_di_txt.png", false);
                }
                break;
            case 70:// 道具爆出背景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/goods_bg.png", false);
                }
                break;
            case 71:// 副本邀请头像
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/error_head.png", false);
                }
                break;
            case 72:// 副本邀请窗口底图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/kugong_cg.png", false);
                }
                break;
            case 73:// 对话框背景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/precious_bg.png", false);
                }
                break;
            case 74:// 天空之城文字图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/sky_tower_txt.png", false);
                }
                break;
            case 75:// 塔上的楼梯
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/tower_stairs.png", false);
                }
                break;
            case 76:// 地板
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/tower_floor.png", false);
                }
                break;
            case 77:// 塔大门
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/tower_boss.png", false);
                }
                break;
            case 78:// 妖兽侵犯背景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/actv_boxun.png", false);
                }
                break;
            case 79:// 保护副本左上角框
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/yabiao_protect_side.png", false);
                }
                break;
            case 80:// 劫镖副本左上角框
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/yabiao_rob_side.png", false);
                }
                break;
            case 81:// 劫镖地图报告框
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/yabiao_report_map.png", false);
                }
                break;
            case 82:// 押镖组队场景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/yabiao_create_team.png", false);
                }
                break;
            case 83:// 劫镖组队场景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/yabiao_rob_team.png", false);
                }
                break;
            case 84:// 劫镖开始保护背景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/yabiao_start_protect.png", false);
                }
                break;
            case 85:// 左下角血量显示背景图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/charbg_shuzhi.png", false);
                }
                break;
            case 86:// 押镖背景
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/yabiao_bg.png", false);
                }
                break;
            case 87:// 镖车1大图
                // Slots 87 to 90 hold the four large cart images and 91 to 94 the small ones. A
                // small image's index is its large image's index plus 4; example: cart 2 is 88
                // large and 92 small.
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche1_big.png", false);
                }
                break;
            case 88:// 镖车2大图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche2_big.png", false);
                }
                break;
            case 89:// 镖车3大图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche3_big.png", false);
                }
                break;
            case 90:// 镖车4大图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche4_big.png", false);
                }
                break;
            case 91:// 镖车1小图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche1_small.png", false);
                }
                break;
            case 92:// 镖车2小图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche2_small.png", false);
                }
                break;
            case 93:// 镖车3小图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche3_small.png", false);
                }
                break;
            case 94:// 镖车4小图
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage(
                            "res/ectype/biaoche4_small.png", false);
                }
                break;
            case 95:// 非联副本背景
                // Slots 95 to 103 are the last dungeon images, all single files under res/ectype
                // loaded the same lazy way.
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils
                            .loadImage("res/ectype/actv_feilian.png", false);
                }
                break;
            case 96:// attack
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils
                            .loadImage("res/ectype/attack.png", false);
                }
                break;
            case 97:// defence
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils
                            .loadImage("res/ectype/defence.png", false);
                }
                break;
            case 98:// fudi
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage("res/ectype/fudi.png",
                            false);
                }
                break;
            case 99:// fuzhuact
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils
                            .loadImage("res/ectype/fuzhuact.png", false);
                }
                break;
            case 100:// fashuact
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage("res/ectype/fashuact.png",
                            false);
                }
                break;
            case 101:// wuliact
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage("res/ectype/wuliact.png",
                            false);
                }
                break;
            case 102:// zhengfanum
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage("res/ectype/zhengfanum.png",
                            false);
                }
                break;
            case 103:// dialog_bg
                if (imageEctype[index] == null) {
                    imageEctype[index] = GraphicsUtils.loadImage("res/ectype/dialog_bg.png",
                            false);
                }
                break;

        }
        // Returns the slot as it stands, so indices with no case give null unless they were set.
        return imageEctype[index];
    }

    /**
     * 获取 fook 地图图片
     *
     * @param index 图片Id索引
     * @return LImage
     */
    public LImage getFookMapImage(int index) {
        // There are 45 slots (0 to 44), and cases cover 0 to 42. Indices 43 and 44 only return
        // what setFookMapImage stored there.
        if (index >= imageFook.length || index < 0) {
            return null;
        }
        switch (index) {
            // Slots 0 to 9 load fook1.png to fook10.png; the file number is one higher than the
            // index, so index 4 loads fook5.png.
            case 0:// fook1
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook1.png", false);
                }
                break;
            case 1:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook2.png", false);
                }
                break;
            case 2:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook3.png", false);
                }
                break;
            case 3:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook4.png", false);
                }
                break;
            case 4:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook5.png", false);
                }
                break;
            case 5:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook6.png", false);
                }
                break;
            case 6:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook7.png", false);
                }
                break;
            case 7:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook8.png", false);
                }
                break;
            case 8:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook9.png", false);
                }
                break;
            case 9:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook10.png", false);
                }
                break;
            case 10:// 可接任务对话图标
                // Slots 10 to 17 are single-purpose map icons, each from its own file under
                // res/fookmap.
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook_access.png", false);
                }
                break;
            case 11:// 可接任务对话图标
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook_pickup.png", false);
                }
                break;
            case 12:// 时间计时
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/time_plan.png", false);
                }
                break;
            case 13:// 未开垦异域
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/no_assart.png", false);
                }
                break;
            case 14:// 选中
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/choice_box.png", false);
                }
                break;
            case 15:// 未选中
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/select_box.png", false);
                }
                break;
            case 16:// 表情
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/fook_icon.png", false);
                }
                break;
            case 17:// +-
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/expand_sign.png", false);
                }
                break;
            // Slots 18 to 29 hold tongqian_01 to tongqian_12, so the file number is index minus
            // 17. Example: index 25 loads tongqian_08.png.
            case 18:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_01.png", false);
                }
                break;
            case 19:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_02.png", false);
                }
                break;
            case 20:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_03.png", false);
                }
                break;
            case 21:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_04.png", false);
                }
                break;
            case 22:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_05.png", false);
                }
                break;
            case 23:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_06.png", false);
                }
                break;
            case 24:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_07.png", false);
                }
                break;
            case 25:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_08.png", false);
                }
                break;
            case 26:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_09.png", false);
                }
                break;
            case 27:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_10.png", false);
                }
                break;
            case 28:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_11.png", false);
                }
                break;
            case 29:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/tongqian_12.png", false);
                }
                break;

            // Slots 30 to 41 hold shengwang_01 to shengwang_12, so the file number is index minus
            // 29. Example: index 36 loads shengwang_07.png.
            case 30:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_01.png", false);
                }
                break;
            case 31:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_02.png", false);
                }
                break;
            case 32:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_03.png", false);
                }
                break;
            case 33:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_04.png", false);
                }
                break;
            case 34:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_05.png", false);
                }
                break;
            case 35:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_06.png", false);
                }
                break;
            case 36:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_07.png", false);
                }
                break;
            case 37:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_08.png", false);
                }
                break;
            case 38:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_09.png", false);
                }
                break;
            case 39:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_10.png", false);
                }
                break;
            case 40:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_11.png", false);
                }
                break;

            case 41:
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils.loadImage(
                            "res/fookmap/shengwang_12.png", false);
                }
                break;

            case 42:// 采集
                if (imageFook[index] == null) {
                    imageFook[index] = GraphicsUtils
                            .loadImage("res/fookmap/can_pickup.png", false);
                }
                break;
        }
        // Returns the slot, which is null for indices with no case unless one was set.
        return imageFook[index];
    }

    /**
     * Instance field, so it is filled when getInstance builds the object. Its positions are the
     * slots of imageQtldLogin, and each name is appended to res/qtld_login/. It has 26 entries
     * against 30 cache slots, so it decides which indices both platform login methods accept.
     */
    private final String[] QTLD_LOGIN_PNG = {"", // 0
            "", // 1
            "login.png", // 2

            "servers_bg.png", // 3
            "sub_bg.png", // 4
            "recent_server.png", // 5
            "enter_bg.png", // 6
            "server_btn.png", // 7

            "cloud0.png", // 8
            "cloud1.png", // 9
            "name_bg.png", // 10
            // 名字
            "name_jianzong.png", // 11
            "name_jifeng.png", // 12
            "name_quanmo.png", // 13
            "name_xianling.png", // 14

            // 职业
            "role_jianzong.png", // 15
            "role_jifeng.png", // 16
            "role_quanmo.png", // 17
            "role_xianling.png", // 18

            "property_bg.png", // 19
            "property_name.png", // 20
            "property_value.png", // 21
            "role_name.png", // 22
            "role_sel_bg.png", // 23

            "start_btn.png", // 24
            "dice_btn.png", // 25

    };
}
