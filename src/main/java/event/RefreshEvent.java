package event;

import android.app.Activity;

// Asks the given screen to bind its data again.
public final class RefreshEvent {
    public final Activity activity;

    public RefreshEvent(Activity activity) {
        this.activity = activity;
    }
}
