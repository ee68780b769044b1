/*
 * Wraps one private SharedPreferences file named user_prefs with static helpers that subclasses
 * call with a context and a key to write, read, test or remove a value.
 */
package com.galrolio.shufflemylife.backend.settings;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseSettings {

    private static final String prefsKey = "user_prefs";

    protected static void setPreference(Context context, String valueKey, Object value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // Only Boolean, String, Integer and Long values are written; any other type, or null,
            // falls through and apply() commits no change. Any exception is swallowed.
            if (value instanceof Boolean)
                editor.putBoolean(valueKey, (Boolean) value);
            else if (value instanceof String)
                editor.putString(valueKey, (String) value);
            else if (value instanceof Integer)
                editor.putInt(valueKey, (Integer) value);
            else if (value instanceof Long)
                editor.putLong(valueKey, (Long) value);
            // apply() updates the in-memory values at once and writes them to disk in the
            // background.
            editor.apply();
        } catch (Exception ignored) {

        }
    }

    /**
     * classType picks the typed getter, and defaultValue must be of that type or the cast throws
     * ClassCastException; any other class returns null.
     */
    protected static Object getPreference(Context context, String valueKey, Class classType, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);

        if (classType == Boolean.class)
            return prefs.getBoolean(valueKey, (Boolean) defaultValue);
        if (classType == Integer.class)
            return prefs.getInt(valueKey, (Integer) defaultValue);
        if (classType == String.class)
            return prefs.getString(valueKey, (String) defaultValue);
        if (classType == Long.class)
            return prefs.getLong(valueKey, (Long) defaultValue);
        return null;
    }

    protected static boolean preferenceExists(Context context, String valueKey) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        return prefs.contains(valueKey);
    }

    /**
     * Removing a key that isn't stored leaves the file unchanged.
     */
    protected static void removePreference(Context context, String valueKey) {
        SharedPreferences settings = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(valueKey);
        editor.apply();
    }
}
