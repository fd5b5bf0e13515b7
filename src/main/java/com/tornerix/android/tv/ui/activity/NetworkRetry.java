/*
 * Applies the login retry rule after a network failure. retryCount 0 sends the first retry to host
 * 1 and sets it to 1. After that, each failure moves to hostIndex+1 until hostIndex reaches
 * AppConfig.cmsHosts.length, where retrying stops.
 */
package com.tornerix.android.tv.ui.activity;

import app.core.AppConfig;

public final class NetworkRetry implements Runnable {
    public final NetworkErrorHandler handler;
    public NetworkRetry(NetworkErrorHandler handler) {
        this.handler = handler;
    }
    @Override public void run() {
        handler.callback.activity.lastResponseTime = System.currentTimeMillis();
        final LoginCallback cb = handler.callback;
        if (cb.hostIndex < AppConfig.cmsHosts.length || cb.activity.retryCount == 0) {
            if (cb.activity.retryCount == 0) {
                cb.activity.retryCount = 1;
                cb.activity.login(1);
            } else {
                cb.activity.login(cb.hostIndex + 1);
            }
        }
	}
}
