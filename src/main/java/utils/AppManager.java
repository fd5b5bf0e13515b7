/*
 * A single shared list of screens: screens add and remove themselves, and exit finishes every one
 * still listed.
 */
package utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// The open screens, so that exiting can close them all.
public final class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        // Loops over a copy, so remove calls made while screens finish cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
    }
}
