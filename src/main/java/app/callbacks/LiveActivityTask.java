/*
 * Runnable for delayed live-screen steps. Action 0 hides the UI and action 1 hides the info panel.
 * Any other action passes the control target to e_2.r and then schedules hideTask.
 */
package app.callbacks;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LiveActivity;

public final class LiveActivityTask implements Runnable {

    private final int action;
    private final LiveActivity activity;

    public LiveActivityTask(LiveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.hideUi();
                break;
            case 1:
                activity.hideInfo();
                break;
            default:
                com.bumptech.glide.e_2.r(activity.binding.control.target);
                // hideTask is posted with a 500 ms delay.
                App.post(activity.hideTask, 500L);
                break;
        }
    }
}
