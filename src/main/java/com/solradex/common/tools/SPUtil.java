/*
 * Stores simple values in one private SharedPreferences file. put chooses the typed setter from
 * the value's runtime class. get reads the raw map and converts what it finds to the type of the
 * default, so a value written as one type can be read as another.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取: every key lives in the one prefs file {@link #FILE_NAME}.
 */
public class SPUtil {

    public static final String FILE_NAME = "solradex_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Long, Boolean or Float as that type; anything else as its
     * toString(). null removes the key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Other types are kept as text, e.g. a Double 1.5 becomes the String "1.5" and reads
            // back as 1.5f with a Float default.
            editor.putString(key, object.toString());
        }
        // apply writes to disk in the background, while the in-memory value is visible to get at
        // once.
        editor.apply();
    }

    /**
     * Returns the stored value as the type of defaultObject (String, Integer, Long, Boolean or
     * Float), or defaultObject when the key is missing. A value stored as another number type is
     * converted, e.g. an int read with a 0L default comes back as a Long. A value that cannot be
     * converted gives defaultObject.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // getAll avoids the ClassCastException that the typed getters throw when the stored type
        // differs from the one asked for.
        Object value = getSp(context).getAll().get(key);
        if (value == null) {
            return defaultObject;
        }
        if (defaultObject == null) {
            return value;
        }
        try {
            if (defaultObject instanceof String) {
                return value.toString();
            } else if (defaultObject instanceof Integer) {
                // Strings are parsed, e.g. "42" read with default 0 gives 42, while "abc" fails
                // and gives the default.
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
            } else if (defaultObject instanceof Long) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
            } else if (defaultObject instanceof Float) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
            } else if (defaultObject instanceof Boolean) {
                // Boolean.valueOf gives true only for "true" in any letter case, so other text
                // such as "1" reads as false rather than as the default.
                return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
            }
        } catch (Exception e) {
            return defaultObject;
        }
        // A default of any other type returns the stored value unchanged.
        return value;
    }
}
