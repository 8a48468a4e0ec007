/*
 * Keeps the app's settings as static state. Most values live in one of two private
 * SharedPreferences files, a generic one and an "online" one, opened lazily from an application
 * Context that setContext must supply first. Each getter and setter pair maps to one string key.
 * Getters return a fixed default when the key is absent, and most setters stage the change in an
 * Editor and hand it to submit, which commits it on one background thread in call order. A few
 * flags are kept only in memory, and the class also builds and creates content folders whose names
 * are indexed by ContentDir ordinal.
 */
package com.brarofen.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static, so every caller in the process shares the same preference handles,
 * executor and in-memory flags.
 */
@SuppressLint("CommitPrefEdits")
public class Config  {

    /**
     * Names of the two preference files. The first backs every named key below; the second holds
     * only what setOnlineSetting writes and what clearOnlineConfigPreferences wipes.
     */
    private static final String GENERIC_CONFIG_PREFERENCE_NAME = "com.brarofen.phoenix2";
    private static final String ONLINE_CONFIG_PREFERENCE_NAME = "com.brarofen.phoenix2.config";
    /**
     * Folder that getRootDirectory creates directly under the external storage root; the folders
     * from CONTENT_DIRS sit inside it.
     */
    public static final String ROOT_DIR = "wandoujia";
    /**
     * The key strings are what gets persisted, so changing a value here orphans anything already
     * stored under the old text. Constant names and their values can differ, and only the value
     * matters on disk.
     */
    private static final String KEY_AUTO_FOCUS = "AUTO_FOCUS";
    private static final String KEY_FRONT_LIGHT = "FRONT_LIGHT";
    private static final String KEY_DECODE_1D = "DECODE_1D";
    private static final String KEY_DECODE_QR = "DECODE_QR";
    private static final String KEY_DECODE_DATA_MATRIX = "DECODE_DATA_MATRIX";
    private static final String KEY_CHANNEL = "KEY_CHENNEL";
    private static final String KEY_DEVICE_ID = "CLIENT_ID";
    private static final String KEY_FIRST_START = "IS_FIRST_START";
    private static final String KEY_FIRST_START_ACTIVITY = "IS_FIRST_START_ACTIVITY";
    private static final String KEY_LAST_LAUNCH_TIME = "LAST_LAUNCH";
    private static final String KEY_LAST_WIFI_IP = "LAST_WIFI_IP";
    private static final String KEY_IS_ACTIVATED = "IS_ACTIVATED";
    private static final String KEY_LAST_UPGRADE_NOTIFY = "LAST_UPGRADE_NOTIFY";
    private static final String KEY_LAST_SYSTEM_UPGRADE_TIME = "LAST_SYSTEM_UPGRADE_TIME";
    private static final String KEY_IS_FIRST_SHOW_FOLDER_HIDE_TIPS = "IS_FIRST_SHOW_FOLDER_HIDE_TIPS";
    private static final String KEY_PATCH_UPGRADE_SAVE_TRAFFIC_SIZE = "PATCH_UPGRADE_SAVE_TRAFFIC_SIZE";
    private static final String KEY_LAST_URGRADABLE_APPS = "last_upgradable_apps";
    private static final String KEY_IS_FIRST_SHOW_SHARE_GUIDER_TIPS = "IS_FIRST_SHOW_SHARE_GUIDER_TIPS";
    private static final String KEY_IS_FIRST_SHOW_UPGRADE_TIPS = "IS_FIRST_SHOW_UPGRADE_TIPS";
    private static final String KEY_IS_FIRST_SHOW_CONNECTION_TIPS = "IS_FIRST_SHOW_CONNECTION_TIPS";
    private static final String KEY_IS_LAUNCHER_IN_WIHTELIST = "IS_LAUNCHER_IN_WIHTELIST";
    private static final String KEY_LATEST_SMS_DATE = "LATEST_SMS_DATE";
    private static final String KEY_SHORTCUT_CREATED = "SHORTCUT_CREATED";
    private static final String KEY_CRASH_COUNT = "CRASH_COUNT";
    private static final String KEY_IS_APP_FIRST_SYNCED = "IS_APP_FIRST_SYNCED";
    private static final String KEY_SHOW_PUSH_ALERT = "SHOW_PUSH_ALERT";
    private static final String KEY_SHOW_PUSH_CONFIRM = "SHOW_PUSH_CONFIRM";
    private static final String KEY_LAST_UPDATE_VERSION_CODE = "KEY_LAST_UPDATE_VERSION_CODE";
    private static final String KEY_WDJ_AUTH = "WDJ_AUTH";
    private static final String KEY_WDJ_SECCODE = "KEY_WDJ_SECCODE";
    private static final String KEY_WDJ_ACCOUNT = "WDJ_ACCOUNT";
    private static final String KEY_WDJ_USERNAME = "WDJ_USERNAME";
    private static final String KEY_LAST_NOTIFY_PHOTOSYNC_DATE = "LAST_NOTIFY_PHOTOSYNC_DATE";
    private static final String KEY_DAILY_PHOTO_COUNTER = "DAILY_PHOTO_COUNTER";
    private static final String KEY_PHOTOSYNC_ALERT_TODAY = "PHOTOSYNC_ALERT_TODAY";
    private static final String KEY_DELAY_PHOTOSYNC_NOTIFICATION = "DELAY_PHOTOSYNC_NOTIFICATION";
    private static final String KEY_WIFI_ALERTED_PHOTOSYNC_NOTIFICATION = "WIFI_ALERTED_PHOTOSYNC_NOTIFICATION";
    private static final String KEY_ACTIVE_SINA = "ACTIVE_SINA";
    private static final String KEY_ACTIVE_QQ = "ACTIVE_QQ";
    private static final String KEY_ACTIVE_RENREN = "ACTIVE_RENREN";
    private static final String KEY_WDJ_AVATAR = "WDJ_AVATAR";
    private static final String ACCOUNT_GUIDE_FLAG = "ACCOUNT_GUIDE_FLAG";
    private static final String WDJ_UID = "WDJ_UID";
    private static final String KEY_REPLACE_COPY_CAT_NOTIFY = "REPLACE_COPY_CAT_NOTIFY";

    private static final String KEY_WANDOU_APPS_NUM = "KEY_WANDOU_APPS_NUM";

    private static final String KEY_RECOMMEND_CACHE_DATA = "KEY_RECOMMEND_CACHE_DATA";

    private static final String KEY_GPU_INFO = "GPU_INFO";

    private static final String KEY_USER_GUIDE = "USER_GUIDE";

    private static final String KEY_SAVED_APP_NAMES = "SAVED_APP_NAMES";

    private static final String KEY_SAVE_IGNORED_APPS = "SAVE_IGNORED_APPS";

    private static final String KEY_FIRST_START_UI = "FIRST_START_UI";

    private static final String KEY_LAST_SET_UPGRADE_ALARM = "LAST_SET_UPGRADE_ALARM";

    /**
     * Application context set by setContext; while it is null, getSharedPreferences returns null.
     */
    private static Context context;
    /**
     * Cached handles filled on first access. They stay null while context is null, so a later
     * access retries instead of caching the failure.
     */
    private static SharedPreferences genericSharedPrefs;
    private static SharedPreferences onlineSharedPrefs;

    /**
     * Plain public mutable fields with no backing preference, so any change to them lasts only for
     * the life of the process.
     */
    public static boolean regionIsCN = false;
    public static boolean ENABLE_QUICK_BIRD = true;
    public static String[] internationalRegions = {"us", "US", "gb", "GB"};

    /**
     * A single worker thread, so commits queued by submit run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();

    /**
     * Keeps the application context rather than the caller's, so holding it in a static field does
     * not keep an activity alive. Call this before any preference access.
     */
    public static void setContext(Context context) {
        Config.context = context.getApplicationContext();
    }

    /**
     * Forces both files to load now so later getters skip the first-load cost. If setContext has
     * not run, both handles stay null and are retried on next use.
     */
    public static void preLoadPreferences() {
        getGenericSharedPrefs();
        getOnlineSharedPrefs();
    }

    /**
     * Returns null while context is null. Nearly every caller calls edit() or a getter on the
     * result directly, so setContext is a precondition for them; setWDJUid and getChannel are the
     * two that check for null first.
     */
    private static SharedPreferences getGenericSharedPrefs() {
        if (genericSharedPrefs == null) {
            genericSharedPrefs = getSharedPreferences(GENERIC_CONFIG_PREFERENCE_NAME);
        }
        return genericSharedPrefs;
    }

    private static SharedPreferences getOnlineSharedPrefs() {
        if (onlineSharedPrefs == null) {
            onlineSharedPrefs = getSharedPreferences(ONLINE_CONFIG_PREFERENCE_NAME);
        }
        return onlineSharedPrefs;
    }

    /**
     * Without a context this logs and returns null. MODE_PRIVATE limits the file to this app.
     */
    @SuppressLint("WorldWriteableFiles")
    private static SharedPreferences getSharedPreferences(String name) {
        if (context == null) {
            Log.e("Config", "context is nulll");
            return null;
        }

        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Empties only the online file and leaves generic settings untouched. The clear is queued like
     * any other edit, so getOnlineSetting can return old values until the worker thread has run
     * it.
     */
    public static void clearOnlineConfigPreferences() {
        SharedPreferences.Editor editor = getOnlineSharedPrefs().edit();
        editor.clear();
        submit(editor);
    }

    // Commits the editor asynchronously on a single background thread.
    public static void submit(final SharedPreferences.Editor editor) {
        // An Editor's staged changes reach the shared in-memory map only when commit runs. A
        // getter called right after a setter can therefore still see the old value until this task
        // finishes, and the boolean result of commit is discarded.
        pool.execute(new Runnable() {

            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    /**
     * In memory only, like the other plain static flags below; it starts as false in each new
     * process.
     */
    private static boolean isCloudLogined = false;

    public static boolean isCloudLogined() {
        return isCloudLogined;
    }

    public static void setCloudLogined(boolean isCloudLogined) {
        Config.isCloudLogined = isCloudLogined;
    }

    private static boolean isReceiverOnline = false;

    public static boolean isReceiverOnline() {
        return isReceiverOnline;
    }

    public static void setReceiverOnline(boolean isReceiverOnline) {
        Config.isReceiverOnline = isReceiverOnline;
    }



    /**
     * Reads the generic file and returns false when the key was never written.
     */
    public static boolean getLauncherInWhiteList(Context context){
        return getGenericSharedPrefs().getBoolean(KEY_IS_LAUNCHER_IN_WIHTELIST, false) ;
    }

    public static void setLauncherInWhiteList(boolean isIn) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_IS_LAUNCHER_IN_WIHTELIST, isIn);
        submit(editor);
    }

    /**
     * Held only in memory; 0 means no value has been set in this process.
     */
    private static long lastSendUDPTime = 0;

    public static long getLastSendUDPTime() {
        return lastSendUDPTime;
    }

    public static void setLastSendUDPTime(long lastSendUDPTime) {
        Config.lastSendUDPTime = lastSendUDPTime;
    }


    /**
     * Only String is handled: for String.class it returns the stored text, or "" when the key is
     * missing. Any other type, such as Boolean.class, returns null. The unchecked cast holds
     * because the type was just matched.
     */
    public static <T> T getSetting(String key, Class<T> type) {
        if (String.class.equals(type))
            return (T) getGenericSharedPrefs().getString(key, "");
        return null;
    }

    /**
     * Generic string writer that setSavedRecommendData, setSavedAppNames, saveIgnoredApps and
     * setGpuInfo delegate to, so those keys share its queued commit.
     */
    public static void setSetting(String key, String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(key, value);
        submit(editor);
    }

    /**
     * In memory only and false at process start.
     */
    private static boolean isWifiModeOpened = false;

    public static boolean isWifiModeOpened() {
        return isWifiModeOpened;
    }

    public static void setWifiModeOpened(boolean value) {
        isWifiModeOpened = value;
    }

    /**
     * The directory path already ends in "/", so the name is appended directly, giving
     * <filesDir>/data/serve_mode. The DATA folder is created as a side effect if it is missing.
     */
    public static String getWifiModeFilePath(Context context) {
        return getInternalContentDirectory(context, Config.ContentDir.DATA)
                + SERVE_MODE_FILE_NAME;
    }

    private static final String SERVE_MODE_FILE_NAME = "serve_mode";

    private final static String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Stores only the calendar day, formatted in the device's default time zone, so two calls on
     * the same local day write the same string. A new SimpleDateFormat per call avoids sharing
     * that class, which is not thread-safe, across threads.
     */
    public static void setLastNofifyPhotoSyncDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_LAST_NOTIFY_PHOTOSYNC_DATE, df.format(date));
        submit(editor);
    }

    /**
     * Returns the yyyy-MM-dd text as written, or "" if nothing was ever stored.
     */
    public static String getLastNofifyPhotoSyncDate() {
        return getGenericSharedPrefs().getString(KEY_LAST_NOTIFY_PHOTOSYNC_DATE, "");
    }

    /**
     * Writes into the online file, which clearOnlineConfigPreferences can wipe as a whole.
     * getOnlineSetting returns "" for a missing key.
     */
    public static void setOnlineSetting(String key, String value) {
        SharedPreferences.Editor editor = getOnlineSharedPrefs().edit();
        editor.putString(key, value);
        submit(editor);
    }

    public static String getOnlineSetting(String key) {
        return getOnlineSharedPrefs().getString(key, "");
    }



    /**
     * Reads the same per-count key as isUserGuideShowed: for 3 the key is "USER_GUIDE3". It reads
     * true only once setUserGuideShowed(3) has been committed.
     */
    public static boolean getUserGuide(int redListUserGuideShowTimes) {
        return getGenericSharedPrefs().getBoolean(KEY_USER_GUIDE + redListUserGuideShowTimes,
                false);
    }


    /**
     * The getter's default of -1 distinguishes "never stored" from a stored count of 0.
     */
    public static void setLastUpgradableAppNum(int value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putInt(KEY_LAST_URGRADABLE_APPS, value);
        submit(editor);
    }

    public static int getLastUpgradableAppNum() {
        return getGenericSharedPrefs().getInt(KEY_LAST_URGRADABLE_APPS, -1);
    }

    /**
     * Stored as a long; the getter uses the same -1 sentinel for a value that was never stored.
     */
    public static void setPatchUpgradeSaveTrafficSize(long value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putLong(KEY_PATCH_UPGRADE_SAVE_TRAFFIC_SIZE, value);
        submit(editor);
    }

    public static long getPatchUpgradeSaveTrafficSize() {
        return getGenericSharedPrefs().getLong(KEY_PATCH_UPGRADE_SAVE_TRAFFIC_SIZE, -1);
    }

    /**
     * This timestamp and the upgrade times below read as 0 when absent, so an unset value looks
     * like the epoch rather than a recent time.
     */
    public static void setLastLaunchTime(long value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putLong(KEY_LAST_LAUNCH_TIME, value);
        submit(editor);
    }

    public static long getLastLaunchTime() {
        return getGenericSharedPrefs().getLong(KEY_LAST_LAUNCH_TIME, 0);
    }

    public static void setLastWifiIp(String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_LAST_WIFI_IP, value);
        submit(editor);
    }

    public static String getLastWifiIp() {
        return getGenericSharedPrefs().getString(KEY_LAST_WIFI_IP, "");
    }

    public static void setLastUpgradeNotifyTime(long value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putLong(KEY_LAST_UPGRADE_NOTIFY, value);
        submit(editor);
    }

    public static long getLastUpgradeNotifyTime() {
        return getGenericSharedPrefs().getLong(KEY_LAST_UPGRADE_NOTIFY, 0);
    }

    public static void setLastCheckUpgradeTime(long value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putLong(KEY_LAST_SYSTEM_UPGRADE_TIME, value);
        submit(editor);
    }

    public static long getLastCheckUpgradeTime() {
        return getGenericSharedPrefs().getLong(KEY_LAST_SYSTEM_UPGRADE_TIME, 0);
    }

    /**
     * The first-start flags default to true, so a fresh install reads true until a setter stores
     * false.
     */
    public static void setFirstStart(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_FIRST_START, value);
        submit(editor);
    }

    public static boolean getFirstStart() {
        return getGenericSharedPrefs().getBoolean(KEY_FIRST_START, true);
    }

    public static void setFirstStartActivity(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_FIRST_START_ACTIVITY, value);
        submit(editor);
    }

    public static boolean getFirstStartActivity() {
        return getGenericSharedPrefs().getBoolean(KEY_FIRST_START_ACTIVITY, true);
    }

    public static void setActivated(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_IS_ACTIVATED, value);
        submit(editor);
    }

    public static boolean isActivated() {
        return getGenericSharedPrefs().getBoolean(KEY_IS_ACTIVATED, false);
    }

    public static void setFirstShowFolderHideTips(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_IS_FIRST_SHOW_FOLDER_HIDE_TIPS, value);
        submit(editor);
    }

    /**
     * Reads true when unset, like the other "first show" tip flags below.
     */
    public static boolean getFirstShowFolderHideTips() {
        return getGenericSharedPrefs().getBoolean(KEY_IS_FIRST_SHOW_FOLDER_HIDE_TIPS, true);
    }

    /**
     * Auto focus reads as true when unset (see getAutoFocus below). Front light and the three
     * decode flags read as false when unset.
     */
    public static void setAutoFocus(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_AUTO_FOCUS, value);
        submit(editor);
    }

    public static boolean getFrontLight() {
        return getGenericSharedPrefs().getBoolean(KEY_FRONT_LIGHT, false);
    }

    public static void setFrontLight(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_FRONT_LIGHT, value);
        submit(editor);
    }

    public static boolean getDecode1D() {
        return getGenericSharedPrefs().getBoolean(KEY_DECODE_1D, false);
    }

    public static void setDecode1D(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_DECODE_1D, value);
        submit(editor);
    }

    public static boolean getDecodeQr() {
        return getGenericSharedPrefs().getBoolean(KEY_DECODE_QR, false);
    }

    public static void setDecodeQr(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_DECODE_QR, value);
        submit(editor);
    }

    public static boolean getDecodeDataMatrix() {
        return getGenericSharedPrefs().getBoolean(KEY_DECODE_DATA_MATRIX, false);
    }

    public static void setDecodeDataMatrix(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_DECODE_DATA_MATRIX, value);
        submit(editor);
    }

    public static boolean getAutoFocus() {
        return getGenericSharedPrefs().getBoolean(KEY_AUTO_FOCUS, true);
    }

    public static void setFirstShowShareGuiderTips(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_IS_FIRST_SHOW_SHARE_GUIDER_TIPS, value);
        submit(editor);
    }

    public static boolean getFirstShowShareGuiderTips() {
        return getGenericSharedPrefs().getBoolean(KEY_IS_FIRST_SHOW_SHARE_GUIDER_TIPS, true);
    }

    /**
     * The flag is stored per suffix: str "x" gives the key "KEY_WANDOU_APPS_NUM" + "x". Each
     * distinct str therefore has its own flag, defaulting to true, and a null str appends the text
     * "null".
     */
    public static void setFirstShowWandouAppsNum(String str, boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_WANDOU_APPS_NUM + str, value);
        submit(editor);
    }

    public static boolean getFirstShowWandouAppsNum(String str) {
        return getGenericSharedPrefs().getBoolean(KEY_WANDOU_APPS_NUM + str, true);
    }

    public static void setFirstShowUpgradeTips(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_IS_FIRST_SHOW_UPGRADE_TIPS, value);
        submit(editor);
    }

    public static boolean getFirstShowUpgradeTips() {
        return getGenericSharedPrefs().getBoolean(KEY_IS_FIRST_SHOW_UPGRADE_TIPS, true);
    }

    public static void setFirstShowConnectionTips(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_IS_FIRST_SHOW_CONNECTION_TIPS, value);
        submit(editor);
    }

    public static boolean getFirstShowConnectionTips(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_IS_FIRST_SHOW_CONNECTION_TIPS, true);
    }

    /**
     * Unlike most setters, this commits synchronously on the calling thread. The value is on disk
     * and visible once the call returns, but the caller blocks on file I/O.
     */
    public static void setLatestSmsDate(long value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putLong(KEY_LATEST_SMS_DATE, value);
        editor.commit();
    }

    public static long getLatestSmsDate(Context context) {
        return getGenericSharedPrefs().getLong(KEY_LATEST_SMS_DATE, 0);
    }

    /**
     * The default here is null, not "", so callers must treat a missing id as null.
     */
    public static String getDeviceId(Context context) {
        String deviceId = getGenericSharedPrefs().getString(KEY_DEVICE_ID, null);
        return deviceId;
    }

    /**
     * Queued like other writes, so getDeviceId can still return null right after this call until
     * the commit has run.
     */
    public static void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_DEVICE_ID, deviceId);
        submit(editor);
    }

    public static void setShortcutCreated(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_SHORTCUT_CREATED, value);
        submit(editor);
    }

    public static boolean isShortcutCreated(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_SHORTCUT_CREATED, false);
    }

    public static void setCrashCount(int value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putInt(KEY_CRASH_COUNT, value);
        submit(editor);
    }

    public static int getCrashCount(Context context) {
        return getGenericSharedPrefs().getInt(KEY_CRASH_COUNT, 0);
    }

    /**
     * Order matters: CONTENT_DIRS is indexed by ordinal(). Adding, removing or reordering a
     * constant must be mirrored there, or the wrong folder name or an out-of-bounds index results.
     */
    public static enum ContentDir {
        APP, MUSIC, VIDEO, IMAGE, BOOK, BACKUP, DIAGNOSIS, EXPORT, CONFIG, MD5, DATA, CLIENT, CAPTURE, PHOTOSYNC,
    };

    /**
     * One folder name per ContentDir constant, in the same order, 14 of each. By Unix convention,
     * the dot-prefixed names make hidden folders.
     */
    private static final String[] CONTENT_DIRS = new String[] {"app", "music", "video", "image",
            "book", "backup", "diagnosis", "export", ".config", ".md5", "data", ".client",
            "capture", "wandoujia photos"};

    /**
     * Returns <external storage>/ROOT_DIR/ with a trailing slash, creating it if needed. It
     * returns null when storage is not mounted or mkdirs fails, so callers must check for null.
     */
    public static String getRootDirectory() {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + ROOT_DIR + "/";
            File dir = new File(path);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    path = null;
                }
            }
        }
        return path;
    }

    /**
     * Builds on getRootDirectory: for MUSIC the result is <root>/music/. A null root skips the
     * append and passes null through, and a failed mkdirs also yields null.
     */
    public static String getExternalContentDirectory(ContentDir contentDir) {
        String path = getRootDirectory();
        if (!TextUtils.isEmpty(path)) {
            path = path + CONTENT_DIRS[contentDir.ordinal()] + "/";
            File dir = new File(path);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    path = null;
                }
            }
        }
        return path;
    }

    /**
     * Same layout under context.getFilesDir() with no mount check; for example, DATA gives
     * <filesDir>/data/. The result is null only if mkdirs fails.
     */
    public static String getInternalContentDirectory(Context context, ContentDir contentDir) {
        String path = context.getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            path = path + "/" + CONTENT_DIRS[contentDir.ordinal()] + "/";
            File dir = new File(path);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    path = null;
                }
            }
        }
        return path;
    }

    public static boolean isAppFirstSynced(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_IS_APP_FIRST_SYNCED, false);
    }

    /**
     * true is stored, while false removes the key. Because the getter defaults to false, both read
     * the same, but removal leaves no entry in the file.
     */
    public static void setAppFirstSynced(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        if (value)
            editor.putBoolean(KEY_IS_APP_FIRST_SYNCED, true);
        else
            editor.remove(KEY_IS_APP_FIRST_SYNCED);
        submit(editor);
    }

    /**
     * Both push flags read as true until false is stored.
     */
    public static boolean getShowPushAlert(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_SHOW_PUSH_ALERT, true);
    }

    public static void setShowPushAlert(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_SHOW_PUSH_ALERT, value);
        submit(editor);
    }

    public static boolean getShowPushConfirm(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_SHOW_PUSH_CONFIRM, true);
    }

    public static void setShowPushConfirm(boolean value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_SHOW_PUSH_CONFIRM, value);
        submit(editor);
    }

    /**
     * Stored as plain strings in the private generic file; the matching getters return "" when
     * unset.
     */
    public static void setWDJAuth(String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_WDJ_AUTH, value);
        submit(editor);
    }

    public static void setWDJSeccode(String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_WDJ_SECCODE, value);
        submit(editor);
    }

    public static String getWDJSeccode(Context context) {
        return getGenericSharedPrefs().getString(KEY_WDJ_SECCODE, "");
    }

    public static String getWDJAuth(Context context) {
        return getGenericSharedPrefs().getString(KEY_WDJ_AUTH, "");
    }

    public static void setWDJAccount(String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_WDJ_ACCOUNT, value);
        submit(editor);
    }

    public static String getWDJAccount(Context context) {
        return getGenericSharedPrefs().getString(KEY_WDJ_ACCOUNT, "");
    }

    /**
     * Reads the same auth key as getWDJAuth and returns the stored string, or "" when unset.
     */
    public static String isShareOnline(Context context) {
        return getGenericSharedPrefs().getString(KEY_WDJ_AUTH, "");
    }

    /**
     * Stored as a string despite the key's name; the getter returns "" when unset.
     */
    public static void setLastUpdateVersion(String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_LAST_UPDATE_VERSION_CODE, value);
        submit(editor);
    }

    public static String getLastUpadateVersion(Context context) {
        return getGenericSharedPrefs().getString(KEY_LAST_UPDATE_VERSION_CODE, "");
    }

    public static void setWDJUserName(String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_WDJ_USERNAME, value);
        submit(editor);
    }

    /**
     * When no user name is stored, falls back to the account and keeps the part before the first
     * "@", so "abc@host" gives "abc". An account with no "@" is returned whole, and with neither
     * value set the result is "".
     */
    public static String getWDJUserName(Context context) {
        String userName = getGenericSharedPrefs().getString(KEY_WDJ_USERNAME, "");
        if (TextUtils.isEmpty(userName)) {
            userName = getWDJAccount(context);
            int pos = userName.indexOf("@");
            if (pos != -1)
                userName = userName.substring(0, pos);
        }
        return userName;
    }

    public static void setActiveSina(int value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putInt(KEY_ACTIVE_SINA, value);
        submit(editor);
    }

    /**
     * Stored as an int and read as 0 when unset. The three getters in this group differ only in
     * their key.
     */
    public static int getActiveSina(Context context) {
        int activeSina = getGenericSharedPrefs().getInt(KEY_ACTIVE_SINA, 0);
        return activeSina;
    }

    public static void setActiveQQ(int activeQQ) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putInt(KEY_ACTIVE_QQ, activeQQ);
        submit(editor);
    }

    public static int getActiveQQ(Context context) {
        int activeSina = getGenericSharedPrefs().getInt(KEY_ACTIVE_QQ, 0);
        return activeSina;
    }

    public static void setActiveRenren(int activeSina) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putInt(KEY_ACTIVE_RENREN, activeSina);
        submit(editor);
    }

    public static int getActiveRenren(Context context) {
        int activeSina = getGenericSharedPrefs().getInt(KEY_ACTIVE_RENREN, 0);
        return activeSina;
    }

    /**
     * Stores "on" for true and "" for false, and accountGuideFlagExists treats an empty value the
     * same as a missing key. This commits synchronously on the calling thread, like
     * setLatestSmsDate.
     */
    public static void setAccountGuideFlag(boolean b) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(ACCOUNT_GUIDE_FLAG, b ? "on" : "");
        editor.commit();
    }

    public static boolean accountGuideFlagExists(Context context) {
        final String guideFlag = getGenericSharedPrefs().getString(ACCOUNT_GUIDE_FLAG, "");
        return !TextUtils.isEmpty(guideFlag);
    }

    /**
     * Checks for a null handle first, so without setContext the uid is silently not stored.
     */
    public static void setWDJUid(String value) {
        if (getGenericSharedPrefs() != null) {
            SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
            editor.putString(WDJ_UID, value);
            submit(editor);
        }
    }

    public static String getWDJUid(Context context) {
        return getGenericSharedPrefs().getString(WDJ_UID, "");
    }

    public static void setChannel(String value) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_CHANNEL, value);
        submit(editor);
    }

    /**
     * Returns "" when the preferences cannot be opened, rather than dereferencing null.
     */
    public static String getChannel(Context context) {
        return getGenericSharedPrefs() == null ? "" : getGenericSharedPrefs().getString(
                KEY_CHANNEL, "");
    }

    public static void setWDJAvatar(String avatar) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putString(KEY_WDJ_AVATAR, avatar);
        submit(editor);
    }

    public static String getWDJAvatar(Context context) {
        return getGenericSharedPrefs().getString(KEY_WDJ_AVATAR, "");
    }

    /**
     * The diagnosis and logging switches are in memory only: diagnosis starts false, while logv
     * and logi start true in each process.
     */
    private static boolean supportDisgnosis = false;

    public static void turnOnDiagnosis() {
        supportDisgnosis = true;
    }

    public static void turnOffDiagnosis() {
        supportDisgnosis = false;
    }

    public static boolean isDisgnosis() {
        return supportDisgnosis;
    }

    private static boolean logv = true;

    public static void turnOnLogv() {
        logv = true;
    }

    public static void turnOffLogv() {
        logv = false;
    }

    public static boolean isLogv() {
        return logv;
    }

    private static boolean logi = true;

    public static void turnOnLogi() {
        logi = true;
    }

    public static void turnOffLogi() {
        logi = false;
    }

    public static boolean isLogi() {
        return logi;
    }



    public static String getSavedRecommendData(Context context) {
        return getGenericSharedPrefs().getString(KEY_RECOMMEND_CACHE_DATA, "");
    }

    /**
     * Delegates to setSetting, so the value lands in the generic file through the same queued
     * commit.
     */
    public static void setSavedRecommendData(String value) {
        Config.setSetting(KEY_RECOMMEND_CACHE_DATA, value);
    }
    public static String getSavedAppNames(Context context) {
        return getGenericSharedPrefs().getString(KEY_SAVED_APP_NAMES, "");
    }

    public static String getGpuInfo(Context context) {
        return getGenericSharedPrefs().getString(KEY_GPU_INFO,"");
    }

    /**
     * synchronized covers only queuing the edit; the commit itself still runs later on the pool
     * thread.
     */
    public synchronized static void setSavedAppNames(Context context, String value) {
        Config.setSetting(KEY_SAVED_APP_NAMES, value);
    }

    public static void saveIgnoredApps(String apps) {
        Config.setSetting(KEY_SAVE_IGNORED_APPS, apps);
    }

    public static String loadIgnoredApps(Context context) {
        return getGenericSharedPrefs().getString(KEY_SAVE_IGNORED_APPS, "");
    }

    /**
     * Defaults to false, and setFirstStartUI can only store true, so no method here sets it back
     * to false.
     */
    public static boolean isFirstStartUI(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_FIRST_START_UI, false);
    }

    public static void setFirstStartUI(Context context) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_FIRST_START_UI, true);
        submit(editor);
    }

    public static boolean isUserGuideShowed(int userGuideShowTimes) {
        return getGenericSharedPrefs().getBoolean(KEY_USER_GUIDE + userGuideShowTimes,
                false);
    }

    /**
     * Marks guide number val as shown: val 2 writes true under "USER_GUIDE2". No method here
     * clears it.
     */
    public static void setUserGuideShowed(int val) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_USER_GUIDE + val, true);
        submit(editor);
    }

    public static void setGpuInfo(String value) {
        Config.setSetting(KEY_GPU_INFO, value);
    }

    public static boolean isDelayPhotoSyncNotification(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_DELAY_PHOTOSYNC_NOTIFICATION, false);
    }

    /**
     * Both photo sync notification flags can only be set here: the setters store only true, and
     * the getters default to false.
     */
    public static void setWifiAlertedPhotoSyncNotification() {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_WIFI_ALERTED_PHOTOSYNC_NOTIFICATION, true);
        submit(editor);
    }

    public static boolean isWifiAlertedPhotoSyncNotification() {
        return getGenericSharedPrefs().getBoolean(KEY_WIFI_ALERTED_PHOTOSYNC_NOTIFICATION, false);
    }

    public static void setDelayPhotoSyncNotification(Context context) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_DELAY_PHOTOSYNC_NOTIFICATION, true);
        submit(editor);
    }

    /**
     * Resets to 1, not 0, so the next increasePhotoCounter returns 2.
     */
    public static void resetPhotoCounter() {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putInt(KEY_DAILY_PHOTO_COUNTER, 1);
        submit(editor);
    }

    /**
     * Reads the stored count (0 if missing), adds one, queues the new value and returns it. A
     * stored 4 gives 5, and a missing key gives 1.
     */
    public static int increasePhotoCounter() {
        int count = getGenericSharedPrefs().getInt(KEY_DAILY_PHOTO_COUNTER, 0);
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putInt(KEY_DAILY_PHOTO_COUNTER, ++count);
        submit(editor);
        return count;
    }

    public static boolean isPhotosyncAlertToday() {
        return getGenericSharedPrefs().getBoolean(KEY_PHOTOSYNC_ALERT_TODAY, false);
    }

    /**
     * Unlike the other photo sync flags, this one can be stored as false again.
     */
    public static void setPhotosyncAlertToday(boolean isAlert) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_PHOTOSYNC_ALERT_TODAY, isAlert);
        submit(editor);
    }

    /**
     * The getter reads 0 when no alarm time was stored.
     */
    public static void setLastSetAlarmTime(long time) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putLong(KEY_LAST_SET_UPGRADE_ALARM, time);
        submit(editor);
    }

    public static long getLastSetAlarmTime(Context context) {
        return getGenericSharedPrefs().getLong(KEY_LAST_SET_UPGRADE_ALARM, 0);
    }

    public static void setReplaceCopyCatNotify(boolean notify) {
        SharedPreferences.Editor editor = getGenericSharedPrefs().edit();
        editor.putBoolean(KEY_REPLACE_COPY_CAT_NOTIFY, notify);
        submit(editor);
    }

    /**
     * Defaults to true, so this reads as on until false is stored.
     */
    public static boolean isReplaceCopyCatNotify(Context context) {
        return getGenericSharedPrefs().getBoolean(KEY_REPLACE_COPY_CAT_NOTIFY, true);
    }

}
