/*
 * Runnable that applies a pending channel number to the current group of the live screen.
 */
package app.callbacks;

import com.tornerix.android.tv.ui.activity.LiveActivity;

import prefs.Setting;

public final class LiveChannelCheckTask implements Runnable {

    private final LiveActivity activity;

    @Override
    public final void run() {
        // The index is reset before the pending check, so it happens even when nothing is pending.
        activity.channel.setIndex(0);
        if(activity.pending == null) return;
        int channel = activity.pending.channel;
        // A number is over when it exceeds the channel count, for example 12 with 10 channels.
        // With auto-switch on, the group changes; otherwise the pending channel becomes 0.
        boolean over = channel > activity.channelAdapter.size();
        if(Setting.isAutoSwitch() && over) {
            activity.switchGroup(true);
        }
        else {
            activity.pending.channel = over ? 0 : channel;
        }
        if (!activity.pending.isDone()) activity.selectChannel(activity.pending.getTarget());
    }

    public LiveChannelCheckTask(LiveActivity activity) {
        this.activity = activity;
    }
}
