/*
 * Delivers one progress value to one of three targets, chosen by action. Action 0 calls a
 * LiveActivity, action 1 sets a ProgressDialog, and any other action writes a percentage into a
 * DownloadDialog. The target's type must match the action, or the cast throws.
 */
package app.callbacks;

import android.app.ProgressDialog;

import com.tornerix.android.tv.ui.activity.LiveActivity;

import java.util.Locale;

import utils.DownloadDialog;

public final class ProgressUpdateTask implements Runnable {

    private final int action;
    private final Object target;
    private final int value;
    public ProgressUpdateTask(Object target, int newProgress, int action) {
        this.action = action;
        this.target = target;
        value = newProgress;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((LiveActivity) target).onProgress(value);
                break;
            case 1:
                ((ProgressDialog) target).setProgress(value);
                break;
            default:
                ((DownloadDialog) target).binding.layout.percent.setText(String.format(Locale.getDefault(), "%1$d%%", value));
                break;
        }
    }
}
