package cn.midedor.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    /**
     * 清除键值对配置文件信息
     */
    public static void clearPreference(SharedPreferences settings) {
        SharedPreferences.Editor editer = settings.edit();
        editer.clear();
        editer.apply();
    }

    /**
     * 配置文件获得Boolean值
     * @param key        键名
     * @param defaultVal 默认值
     * @return Boolean value
     */
    public static boolean getPrefBoolean(String key, boolean defaultVal) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean(key, defaultVal);
    }

    /**
     * 配置文件获得Float值
     * @param key        键名
     * @param defaultVal 默认值
     * @return Float value
     */
    public static float getPrefFloat(String key, float defaultVal) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getFloat(key, defaultVal);
    }

    /**
     * 配置文件获得Int值
     * @param key        键名
     * @param defaultVal 默认值
     * @return Integer Value
     */
    public static int getPrefInt(String key, int defaultVal) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getInt(key, defaultVal);
    }

    /**
     * 配置文件获得Long值
     * @param key        键名
     * @param defaultVal 默认值
     * @return Long Value
     */
    public static long getPrefLong(String key, long defaultVal) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getLong(key, defaultVal);
    }

    /**
     * 配置文件获得String值
     * @param key        键名
     * @param defaultVal 默认值
     * @return String Value
     */
    public static String getPrefString(String key, String defaultVal) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getString(key, defaultVal);
    }

    /**
     * 指定key是否存在
     * @param key 键名
     * @return if this key in the Table return true else return false;
     */
    public static boolean hasKey(String key) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.contains(key);
    }

    /**
     * 设置配置文件Boolean值
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefBoolean(String key, boolean value) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 设置配置文件Float值
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefFloat(String key, float value) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * 设置配置文件Integer值
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefInt(String key, int value) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 设置配置文件Long值
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefLong(String key, long value) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        sp.edit().putLong(key, value).apply();
    }

    /**
     * 设置配置文件String值
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefString(String key, String value) {
        Context c = AppUtil.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        sp.edit().putString(key, value).apply();
    }

    public static void setSettingLong(String key, long value) {
        Context c = AppUtil.getAppContext();
        SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(c);
        s.edit().putLong(key, value).apply();
    }
}
