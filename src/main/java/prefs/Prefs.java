/*
 * Reads and writes settings through one static SharedPreferences. Prefs.with(context).apply() must
 * run before any put or get, or the static calls throw NullPointerException. The file name matches
 * the app's default preferences file.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

// The app's settings, kept in its default SharedPreferences.
public final class Prefs {
    private static SharedPreferences prefs;
    private final Context context;

    private Prefs(Context context) {
        this.context = context;
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void apply() {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Boolean, Integer, Long and Float keep their type, null removes the key, and any other
        // value is stored as its toString(): a Double 1.5 is stored as "1.5".
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value == null) editor.remove(key);
        else editor.putString(key, value.toString());
        // Writes to disk in the background. Reads in this process see the change at once.
        editor.apply();
    }

    public static Object get(String key) {
        return prefs.getAll().get(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(String key, T defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : (T) value;
    }
}
