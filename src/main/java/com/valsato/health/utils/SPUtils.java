/*
 * Wraps one private SharedPreferences file so callers store and read settings by key without
 * picking the typed accessor. put chooses the accessor by the runtime class of the value, get by
 * the class of the default, and the unit getters are typed shortcuts over get. Writes go through
 * apply, so the in-memory values change at once and reach disk in the background.
 */
package com.valsato.health.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. A value is read with the type of the
 * default passed to get, so it must be stored with that same type.
 */
public class SPUtils {
    /**
     * Name of the SharedPreferences file.
     */
    public static final String FILE_NAME = "valsato_health";

    /**
     * Stores object under key as a String, Integer, Boolean, Float or Long; anything else is
     * stored as its toString().
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // A Double, or any other class, falls to the last branch and is stored as text, so it must
        // be read back with a String default; a null object becomes the text "null".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Reads key with the type of defaultObject (String, Integer, Boolean, Float or Long) and
     * returns defaultObject when nothing is stored. Any other default type returns null.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof String) {
            // The typed getters throw ClassCastException when the key holds another type, for
            // example a value put as Integer and read with a Long default.
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * Removes every stored value.
     */
    public static void clear(Context context) {
        // Every key in this file goes, including the unit choices, which then read back as their
        // defaults.
        getSp(context).edit().clear().apply();
    }

    /**
     * The chosen weight unit, "kg", "lb" or "st:lb"; "kg" when none is stored. Same key and
     * default that AddUserActivity and MeasureActivity read directly.
     */
    public static String getWeightUnit(Context context) {
        // The cast holds only while "weight" is stored as a String; if it were put as another
        // type, get would throw first.
        return (String) get(context, "weight", "kg");
    }

    /**
     * The chosen height unit ("cm" for metric, feet and inches otherwise); "cm" when none is
     * stored.
     */
    public static String getHeightUnit(Context context) {
        return (String) get(context, "height", "cm");
    }

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file to this app; the platform caches the instance per name, so
        // fetching it on every access does not reread the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
