/*
 * Reads the dns, mode and auto-switch settings from Prefs with their defaults.
 */
package prefs;

public final class Setting {
    // Stores the default of every setting not set yet.
    public static void init() {
        // Each key is written back with its current value or its default, so every key exists
        // afterwards and set keys keep their value.
        Prefs.put("dns", getDnsSetting());
        Prefs.put("mode", getMode());
        Prefs.put("auto_switch", isAutoSwitch());
    }

    public static int getDnsSetting() {
        return Prefs.getOrDefault("dns", 0);
    }

    public static int getMode() {
        return Prefs.getOrDefault("mode", 0);
    }

    public static boolean isAutoSwitch() {
        return Prefs.getOrDefault("auto_switch", false);
    }
}
