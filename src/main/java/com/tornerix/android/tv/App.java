/*
 * Application subclass that keeps one process-wide instance and offers static helpers to run work
 * on a five-thread pool or post it to the main thread. The constructor builds the pool, a
 * main-looper handler and a Gson instance. attachBaseContext then installs extra dex files and
 * stores a weak reference to the base context. onCreate sets up notifications, preferences,
 * configuration, settings, logging, DNS and screen scaling in a fixed order. A lifecycle callback
 * keeps currentActivity pointing at the activity most recently created, started or resumed, and
 * clears it when that same activity pauses, stops or is destroyed.
 */
package com.tornerix.android.tv;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import autosize.AutoSize;

import com.bumptech.glide.c_2;
import com.google.gson.Gson;
import com.tvbus.engine.TvbusApi;

import compat.HandlerApi28;

import app.core.AppConfig;

import dns.DnsConfig;

import holder.ContextHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.LogFormat;
import log.LogManager;

import multidex.BaseApplication;
import multidex.DexInstaller;

import net.HttpUtil;

import prefs.Prefs;

import prefs.Setting;

import support.LogAdapter;

import utils.Notify;

public class App extends BaseApplication {

    /**
     * Set in the constructor, so every static helper below dereferences it and would throw
     * NullPointerException if called before the Application object exists.
     */
    public static App instance;
    public final Handler mainHandler;
    public final ExecutorService executor;
    public final Gson gson;
    public Activity currentActivity;

    public App() {
        instance = this;
        // Five worker threads are shared through execute(); tasks beyond five wait in the pool's
        // unbounded queue.
        executor = Executors.newFixedThreadPool(5);
        Looper mainLooper = Looper.getMainLooper();
        int sdk = Build.VERSION.SDK_INT;
        Handler handler;
        // Prefer an async handler on the main looper, falling back to a plain one
        create: {
            // On API 28 and up the compat helper supplies an asynchronous handler, whose messages
            // are not held back by synchronization barriers.
            if (sdk >= 28) {
                handler = HandlerApi28.createAsync(mainLooper);
            } else {
                if (sdk >= 17) {
                    try {
                        // On API 17 to 27 the three-argument constructor is called by reflection
                        // with async set to true, and success leaves the labelled block at once.
                        handler = (Handler) Handler.class
                                .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                        break create;
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                // Reached below API 17 or after a logged reflection failure, so messages are then
                // synchronous.
                handler = new Handler(mainLooper);
            }
        }
        mainHandler = handler;
        gson = new Gson();
    }

    public static void execute(Runnable runnable) {
        instance.executor.execute(runnable);
    }

    public static void post(Runnable runnable) {
        instance.mainHandler.post(runnable);
    }

    /**
     * Any pending copy of the same runnable is removed first, so repeated calls restart the delay
     * rather than queue duplicates. A negative delay only cancels: post(r, -1) just removes r.
     */
    public static void post(Runnable runnable, long delayMillis) {
        instance.mainHandler.removeCallbacks(runnable);
        if (delayMillis < 0) return;
        instance.mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        instance.mainHandler.removeCallbacks(runnable);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so secondary dex
        // classes are available to everything onCreate touches.
        DexInstaller.install(this);
        // Held weakly, so the holder does not by itself keep the context alive.
        ContextHolder.Holder.instance.context = new WeakReference<>(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        c_2.e(this);
        Notify.init();
        // Preferences are bound to this context before anything reads them, and the debug_open
        // flag is then reset to false on every launch.
        Prefs.with(this).apply();
        Prefs.put("debug_open", Boolean.FALSE);
        AppConfig.init(this);
        Setting.init();
        LogManager.addAdapter(new LogAdapter(LogFormat.builder().build()));
        // TvbusApi.dns is replaced only when the selected DNS config has a non-empty value, while
        // HttpUtil always receives the config object.
        if (!DnsConfig.get(Setting.getDnsSetting()).getDns().isEmpty()) TvbusApi.dns = DnsConfig.get(Setting.getDnsSetting()).getDns();
        HttpUtil.Holder.instance.setDns(DnsConfig.get(Setting.getDnsSetting()));
        // The scaling config is initialised, configured and applied, in that order.
        AutoSize.Config config = AutoSize.Config.getInstance();
        config.init();
        config.configure();
        config.apply();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The pause, stop and destroy callbacks clear the field only if the same activity
                // is still current, so a late callback from an older activity does not wipe a
                // newer one.
                if (activity != instance.currentActivity) {
                    App.this.currentActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity != instance.currentActivity) {
                    App.this.currentActivity = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != instance.currentActivity) {
                    App.this.currentActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == instance.currentActivity) {
                    App.this.currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == instance.currentActivity) {
                    App.this.currentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == instance.currentActivity) {
                    App.this.currentActivity = null;
                }
            }
        });
    }
}
