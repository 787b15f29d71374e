/*
 * Wraps one private SharedPreferences file for the SDK and stores only booleans and strings. put
 * chooses the type from the value and get chooses it from the default, so a key must be read with
 * the same kind of default it was saved with.
 */
package com.pelrovio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地键值存储（SharedPreferences）
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "pelrovio_share_data";

    /**
     * 保存数据，按值的类型写入；值为 null 时删除该 key
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // After removal, get returns its default for this key.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Any other value, such as Integer 5, is stored as the text "5" and must be read back
            // with a String default.
            editor.putString(key, object.toString());
        }
        // apply updates memory at once and writes the file in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值相同
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Non-Boolean defaults are cast to String: a null default returns null for a missing key,
        // while an Integer default throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
