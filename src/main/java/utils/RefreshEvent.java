/*
 * A shared helper that either posts a refresh for a screen on the default EventBus or restarts the
 * app at the login screen.
 */
package utils;

import android.app.Activity;
import android.content.Intent;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public final class RefreshEvent {
    private static final RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public void refresh(Activity activity) {
        // Subscribers receive an event.RefreshEvent that carries the screen; only the simple name
        // is shared with this class.
        EventBus.getDefault().post(new event.RefreshEvent(activity));
    }

    // Starts over from a fresh login screen, closing every screen of the old task.
    public void reinit() {
        // FLAG_ACTIVITY_NEW_TASK is required because the application context, not a screen, starts
        // the activity.
        App.instance.startActivity(new Intent(App.instance, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
