/*
 * Wraps one private SharedPreferences file, named by share, with getters and setters keyed by
 * string. A constructor call must come first, because every method reads the static mContext it
 * sets. Each call reopens the preferences through that context, and the setters write with commit,
 * so the value is stored before they return.
 */
package cn.kk.xyj.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareOperateUtils {
    /** xml文件的名字 */
    public static final String share = "myOnlyShare";
    public static final String bg_color = "bg_color";
    public static final String text_color = "text_color";
    public static final String textSize = "text_Size";
    public static final String is_full_screen = "is_full_screen";
    /**
     * Static, so every instance shares it and it holds the context from the most recent
     * constructor call. Methods throw NullPointerException if no instance was ever made.
     */
    public static Context mContext;
    /**
     * 
     * @param context
     *            the Context that create to this class
     */
    public ShareOperateUtils(Context context){
        mContext = context;
    }

    /**
     * Returns the same preferences file the other methods use, for callers that need bulk or
     * listener access.
     */
    public SharedPreferences getShare() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        return mSharedPreferences;
    }

    public float getFloatFormShare(String key) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        // Gives 0 when the key is absent. A key stored with another type throws
        // ClassCastException.
        float result = mSharedPreferences.getFloat(key, 0);
        return result;
    }

    public float getFloatFormShare(String key, float defaultValue) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        float result = mSharedPreferences.getFloat(key, defaultValue);
        return result;
    }

    public int getIntFormShare(String key, int defaultValue) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        int result = mSharedPreferences.getInt(key, defaultValue);
        return result;
    }

    public boolean getBooleanFormShare(String key) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        // Unlike the float getter, the one-argument boolean getter defaults to true, so an unset
        // flag reads as on.
        boolean result = mSharedPreferences.getBoolean(key, true);
        return result;
    }

    public boolean getBooleanFormShare(String key, boolean defaultValue) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        boolean result = mSharedPreferences.getBoolean(key, defaultValue);
        return result;
    }

    public String getStringFormShare(String key,String defaultValues) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        // Gives defaultValues when the key is absent.
        String result = mSharedPreferences.getString(key, defaultValues);
        return result;
    }

    public void submitIntToShare(String key, int value) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether it succeeded; that boolean is not used
        // here or in the other setters.
        editor.commit();
    }
    
    public void submitFloatToShare(String key, float value) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void submitBooleanToShare(String key, boolean value) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void submitStringToShare(String key,String value) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                share, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Passing null as value removes the key, so a later read returns the caller's default.
        editor.putString(key, value);
        editor.commit();
    }
}
