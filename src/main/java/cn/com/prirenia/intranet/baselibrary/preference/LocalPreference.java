/*
 * Reads and writes one private SharedPreferences file, choosing the typed call from the runtime
 * class of the value on write and of the default on read. Writes use apply, so they return before
 * the file is saved. A key must be read with a default of the type it was written with. For
 * example, writing the Integer 5 and then reading with 0L calls getLong on an int entry, which
 * throws ClassCastException.
 */
package cn.com.prirenia.intranet.baselibrary.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file; values are read and written by the type of
 * the value (or of the default) given.
 */
public class LocalPreference {

    private static final String FILE_NAME = "local_preference";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything else, such as a Double or any other object, is stored as its toString text.
            // Reading it back therefore needs a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default also lands here, so a missing string key reads as null.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}
