/*
 * Reacts on the UI thread to a login request that failed before any reply. It clears the spinner
 * and shows dns_error for an unresolvable host name or network_error for any other IOException. It
 * then runs NetworkRetry at once, because runOnUiThread called from the UI thread executes
 * immediately.
 */
package com.tornerix.android.tv.ui.activity;

import com.vlive.gtotv.R;

import java.io.IOException;
import java.net.UnknownHostException;

public final class NetworkErrorHandler implements Runnable {
    public final LoginCallback callback;
    public final IOException exception;
    public NetworkErrorHandler(LoginCallback callback, IOException exception) {
        this.callback = callback;
        this.exception = exception;
    }
    @Override
    public void run() {
        callback.activity.rowsAdapter.remove("progress");
        if (exception instanceof UnknownHostException) {
            callback.activity.binding.time2.setText(callback.activity.getResources().getString(R.string.dns_error));
        } else {
            callback.activity.binding.time2.setText(callback.activity.getResources().getString(R.string.network_error));
        }
        callback.activity.runOnUiThread(new NetworkRetry(this));
    }
}
