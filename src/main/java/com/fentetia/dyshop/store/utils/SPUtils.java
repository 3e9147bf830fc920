package com.fentetia.dyshop.store.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取. The app stores two kinds of value: a Boolean is stored and read as a
 * boolean, anything else as a String.
 */
public class SPUtils {

    /**
     * The preferences file every key lives in.
     */
    private static final String FILE_NAME = "store_data";

    private SPUtils() {
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    /**
     * @param defaultObject returned when the key is absent; a Boolean reads a boolean, a String a
     *                      String
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
