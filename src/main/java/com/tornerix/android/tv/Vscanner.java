/*
 * Loads a native library once, when the class is first used, and exposes native calls to start and
 * stop a server. Native code calls serverStarted, which wakes one thread waiting on
 * LoginActivity.lock.
 */
package com.tornerix.android.tv;

import androidx.activity.DispatchTask;

import com.tornerix.android.tv.ui.activity.LoginActivity;

public class Vscanner{
    /**
     * Stays false if the load failed, and the native methods would then throw
     * UnsatisfiedLinkError.
     */
    public static boolean loaded = false;
    public LoginActivity activity;
    public Vscanner() {}

    public Vscanner(LoginActivity activity) {
        this.activity = activity;
    }

    static {
        try {
            System.loadLibrary("vscanner");
            loaded = true;
        } catch (Throwable ex) {
            loaded = false;
            ex.printStackTrace();
            new Thread(new DispatchTask(ex, 17)).start();
        }
    }

    public native void startServer(String value);
    public native void stopServer();

    // Called from native code once the server is up; wakes the waiting login screen
    public void serverStarted() {
        // Without an activity there is nothing to wake; notify releases one waiter only.
        if(activity != null) {
            synchronized (LoginActivity.lock) {
                LoginActivity.lock.notify();
            }
        }
    }
}
