/*
 * Runnable for live-screen updates. Action 0 clears the confirm flag and action 1 hides the
 * channel list. Any other action re-marks the selected channel, redraws the list and refreshes the
 * info panel.
 */
package app.callbacks;

import com.tornerix.android.tv.ui.activity.LiveActivity;

import model.Channel;

public final class LiveActivityUpdateTask implements Runnable {

    private final int action;
    private final LiveActivity activity;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.confirm = false;
                break;
            case 1:
                activity.hideList();
                break;
            default:
                // After the loop, selected is true only for items equal to activity.channel, and
                // false for all others.
                for (int i = 0; i < activity.channelAdapter.size(); i++) {
                    Channel item = (Channel) activity.channelAdapter.get(i);
                    item.selected = activity.channel.equals(item);
                }
                activity.notifyItemChanged(activity.binding.channelList, activity.channelAdapter);
                activity.refreshInfo();
                break;
        }
    }

    public LiveActivityUpdateTask(LiveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
