/*
 * Only action 5 does anything. run() builds a dialog on HomeActivity.current, titled with the
 * version name and showing desc. Confirming starts download; cancelling hands the click to
 * IgnoreClickListener.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

import app.callbacks.IgnoreClickListener;
import app.core.AppConfig;
import app.core.UpdateManager;

import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.vlive.gtotv.R;

// Runs a result on the main thread; action 5 offers the newer version `name` described by `desc`.
public final class DispatchRunnable implements Runnable {
    private final Object target;
    private final String name;
    private final String desc;
    private final int action;

    public DispatchRunnable(Object target, String name, String desc, int action) {
        this.target = target;
        this.name = name;
        this.desc = desc;
        this.action = action;
    }

    @Override
    public void run() {
        // Any other action returns at once without touching the screen.
        if (action != 5) return;
        // The dialog needs a running activity; HomeActivity.current is the latest home screen, set
        // when it inflates its view and cleared when it is destroyed.
        Activity activity = HomeActivity.current;
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, name))
                .setMessage(desc)
                .setPositiveButton(R.string.update_now, (dialog, which) -> download(activity))
                .setNegativeButton(R.string.cancel, new IgnoreClickListener())
                .show();
    }

    // Downloads AppConfig.appUrl with a progress bar; UpdateManager hands the file to the installer.
    private static void download(Activity activity) {
        UpdateManager manager = new UpdateManager(activity);
        manager.downloadUrl = AppConfig.appUrl;
        manager.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // The dialog holds the horizontal progress bar and cannot be cancelled, so back cannot
        // dismiss it while the download runs.
        manager.dialog = new AlertDialog.Builder(activity).setTitle(R.string.update_downloading)
                .setView(manager.progressBar).setCancelable(false).show();
        // DownloadThread is an inner class, so it is created on this manager and works with the
        // url, bar and dialog set above.
        manager.new DownloadThread().start();
    }
}
