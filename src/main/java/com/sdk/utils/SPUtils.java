/*
 * Stores and reads values in one private preferences file. Booleans are kept as booleans and every
 * other value as its String.valueOf text, and put writes through apply without waiting.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences, typed by the default (get) or the value (put).
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers are stored as text, so put(ctx, k, 5) followed by get(ctx, k, "0") returns
            // the String "5", not an Integer.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Defaults must be Boolean, String or null, because any other type fails this cast.
        return sp.getString(key, (String) defaultValue);
    }
}
