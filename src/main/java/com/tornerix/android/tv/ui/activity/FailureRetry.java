/*
 * Runs on the UI thread after a host check fails at the network level. It applies the same
 * next-host-or-fallback rule as CheckResponseHandler's non-success path, ending with host 1 for
 * login or requestAuth once every host has been tried.
 */
package com.tornerix.android.tv.ui.activity;

import app.core.AppConfig;

public final class FailureRetry implements Runnable {
    public final CheckCallback callback;
    public FailureRetry(CheckCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        if (callback.hostIndex < AppConfig.cmsHosts.length - 1) {
            callback.activity.checkAuth(callback.hostIndex + 1,callback.mode);
        } else {
            if (callback.mode == 0) {
                callback.activity.login(1);
            } else {
                LoginActivity.requestAuth(callback.activity, 1);
            }
        }
    }
}
