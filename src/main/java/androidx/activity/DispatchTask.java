/*
 * Runs one of many short jobs chosen by an integer code, each acting on the single target given to
 * the constructor. run() switches on task, casts target to the type that case needs and calls into
 * it. The jobs include observer and trigger resets for change tracking, media session release,
 * app-locale syncing on Android 13 and later, a version check, an HTTP error report and flag
 * resets on UI objects. Checked exceptions from any case leave run() unwrapped through rethrow,
 * and the private helpers a() and compareVersions serve tasks 14 and 16.
 */
package androidx.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.h1_2;
import androidx.media3.exoplayer.dash.DashMediaSource;

import com.bumptech.glide.e_2;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.BuyActivity;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.custom.CustomTypeView;

import app.core.AppConfig;

import appcompat.ActivityDelegate;
import appcompat.LocaleStorage;

import collection.CompactSet;
import collection.IndexedIterator;

import common.DispatchRunnable;

import dialog.ListDialog;

import drm.Session;
import drm.SessionHandle;
import drm.SessionManager;

import java.io.Closeable;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import live.LiveConfig;

import loader.ItemLoader;

import locale.ApiLevel;
import locale.Locales;
import locale.PlatformLocales;

import net.HttpUtil;

import utils.Notify;

import org.json.JSONObject;

import panel.Panel;
import panel.SelectionHelper;

import player.PlaybackController;

import prefs.Prefs;

import tracker.ChangeTracker;
import tracker.RefreshHandler;
import tracker.TrackerClient;

import update.UpdateChecker;

/**
 * Runnable that dispatches on task to one of many small tasks. Each case casts target to the type
 * that case expects, so pairing a task with the wrong kind of target throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
    /**
     * Read once per run(); any value outside 0 to 28 falls to the default case.
     */
    public final int task;
    /**
     * Case 18 ignores this and uses the app's current activity instead.
     */
    public final Object target;

    /**
     * Task 14: removes the client's observer from its tracker and, when that leaves some table
     * with no observers, resyncs the tracker's triggers.
     */
    private final void a() {
        TrackerClient client = (TrackerClient) target;
        Intrinsics.checkNotNullParameter(client, "this$0");
        ChangeTracker tracker = client.tracker;
        ChangeTracker.Observer observer = client.observer;
        // An unset observer fails here with Kotlin's uninitialized-property exception, before any
        // tracker state is touched.
        if (observer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("observer");
            throw null;
        }
        ChangeTracker.ObserverEntry entry;
        // Only the removal holds the map's lock; the count update below takes the tables lock
        // separately.
        synchronized (tracker.observerMap) {
            entry = tracker.observerMap.remove(observer);
        }
        // Null means the observer was never registered or was already removed, so a repeated run
        // changes nothing.
        if (entry != null) {
            ChangeTracker.ObservedTables tables = tracker.observedTables;
            int[] tableIds = entry.tableIds;
            int[] ids = Arrays.copyOf(tableIds, tableIds.length);
            Intrinsics.checkNotNullParameter(ids, "tableIds");
            boolean changed;
            synchronized (tables) {
                changed = false;
                for (int tableId : ids) {
                    // Post-decrement tests the old count: a table going from one observer to zero
                    // sets needsSync, while one with 3 observers drops to 2 and changes nothing. A
                    // table id listed twice is decremented twice.
                    if (tables.observerCounts[tableId]-- == 1L) {
                        tables.needsSync = true;
                        changed = true;
                    }
                }
            }
            // Called after the tables lock is released, and only when at least one table lost its
            // last observer.
            if (changed) {
                tracker.syncTriggers();
            }
        }
    }

    @Override
    public final void run() {
        try {
            switch (task) {
                case 0:
                    ((ComponentActivity) target).invalidateOptionsMenu();
                    return;
                case 1:
                    ((OnBackPressedDispatcher) target).b();
                    return;
                case 2:
                    {
                        Context context = (Context) target;
                        // Below API 33 the block is skipped, but localesSynced is still set at the
                        // end.
                        if (Build.VERSION.SDK_INT >= 33) {
                            ComponentName name = new ComponentName(context,
                                    "androidx.appcompat.app.AppLocalesMetadataHolderService");
                            // 1 is the enabled state, so once the component is enabled below,
                            // later runs skip this whole block.
                            if (context.getPackageManager().getComponentEnabledSetting(name) != 1) {
                                Locales locales;
                                if (ApiLevel.isAtLeastT()) {
                                    Object localeManager = null;
                                    CompactSet<WeakReference<ActivityDelegate>> delegates = ActivityDelegate.activeDelegates;
                                    IndexedIterator iterator = delegates.new ElementIterator();
                                    // The locale service comes from the first delegate whose weak
                                    // reference is still live and has a context; cleared
                                    // references are skipped, and finding none leaves the locales
                                    // empty.
                                    while (iterator.hasNext()) {
                                        ActivityDelegate delegate = (ActivityDelegate) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = delegate.getContext();
                                        if (delegateContext != null) {
                                            localeManager = delegateContext.getSystemService("locale");
                                            break;
                                        }
                                    }
                                    if (localeManager != null) {
                                        LocaleList list = ActivityDelegate.LocaleService.getApplicationLocales(localeManager);
                                        locales = new Locales(new PlatformLocales(list));
                                    } else {
                                        locales = Locales.EMPTY;
                                    }
                                } else {
                                    // On this path the locales requested through ActivityDelegate
                                    // are used, with null treated as empty.
                                    locales = ActivityDelegate.requestedLocales;
                                    if (locales == null) {
                                        locales = Locales.EMPTY;
                                    }
                                }
                                // The locales stored for this context are written to the platform
                                // only when no app locales are set, so an existing platform choice
                                // is kept.
                                if (locales.isEmpty()) {
                                    String stored = LocaleStorage.readLocales(context);
                                    Object systemService = context.getSystemService("locale");
                                    if (systemService != null) {
                                        ActivityDelegate.LocaleService.setApplicationLocales(systemService,
                                                ActivityDelegate.LocaleLists.forLanguageTags(stored));
                                    }
                                }
                                // Enables the component with the flag that keeps the app process
                                // alive; this is what makes later runs skip.
                                context.getPackageManager().setComponentEnabledSetting(name, 1, 1);
                            }
                        }
                        ActivityDelegate.localesSynced = true;
                        return;
                    }
                case 3:
                    ((Toolbar) target).p();
                    return;
                case 4:
                    ((h1_2) target).a();
                    return;
                case 5:
                    ((androidx.emoji2.text.k_2.b_2) target).c();
                    return;
                case 6:
                    {
                        e_2.l(target);
                        throw null;
                    }
                case 7:
                    {
                        DashMediaSource source = (DashMediaSource) target;
                        source.D(false);
                        return;
                    }
                case 8:
                    {
                        SessionManager.SessionReference reference = (SessionManager.SessionReference) target;
                        // The released flag makes a second run a no-op, so the session is released
                        // at most once and the reference leaves the manager's set once.
                        if (!reference.released) {
                            Session session = reference.session;
                            if (session != null) {
                                // A reference with no session is still removed from the manager
                                // and marked released.
                                session.release(reference.eventDispatcher);
                            }
                            reference.manager.references.remove(reference);
                            reference.released = true;
                        }
                        return;
                    }
                case 9:
                    ((SessionHandle) target).release(null);
                    return;
                case 10:
                    {
                        PlaybackController controller = (PlaybackController) target;
                        controller.update();
                        return;
                    }
                case 11:
                    androidx.media3.exoplayer.rtsp.f_2.a((androidx.media3.exoplayer.rtsp.f_2) target);
                    return;
                case 12:
                    e_2.l(target);
                    Intrinsics.checkNotNullParameter(null, "this$0");
                    throw null;
                case 13:
                    {
                        ChangeTracker tracker = (ChangeTracker) target;
                        // Lock order here is tracker.lock, then the tables; the tables lock is
                        // held only while the trigger flags are reset.
                        synchronized (tracker.lock) {
                            tracker.initialized = false;
                            ChangeTracker.ObservedTables tables = tracker.observedTables;
                            synchronized (tables) {
                                // Every trigger flag is cleared and needsSync is set, so a later
                                // sync treats all tables as needing work.
                                Arrays.fill(tables.triggerStates, false);
                                tables.needsSync = true;
                            }
                            Closeable statement = tracker.statement;
                            if (statement != null) {
                                // close() may throw a checked exception, which leaves run()
                                // through rethrow.
                                statement.close();
                            }
                        }
                        return;
                    }
                case 14:
                    a();
                    return;
                case 15:
                    {
                        RefreshHandler handler = (RefreshHandler) target;
                        Intrinsics.checkNotNullParameter(handler, "this$0");
                        handler.task.execute();
                        return;
                    }
                case 16:
                    {
                        UpdateChecker checker = (UpdateChecker) target;
                        try {
                            // The URL joins the configured base, the device's primary ABI and a
                            // fixed file name.
                            JSONObject jsonObject = new JSONObject(HttpUtil.newCall(AppConfig.cmsUrl + "/api/app/" + Build.CPU_ABI
                                    + "/com.vlive.gtotv.json").execute().body().string());
                            // optString gives an empty string for a missing key instead of
                            // throwing.
                            String optString = jsonObject.optString("name");
                            String optString2 = jsonObject.optString("desc");
                            // The remote name is stored even when it is not newer; a failure
                            // before this point leaves latestVersion as it was.
                            checker.latestVersion = optString;
                            // For example a remote name of 2.1 against 2.0.7: the 2s tie, then 1
                            // beats 0, so the result is positive and the update runnable is
                            // posted.
                            if (compareVersions(optString, "2.0.7") > 0) {
                                // Task 5 of DispatchRunnable receives the checker, the new version
                                // name and its description.
                                App.post(new DispatchRunnable(checker, optString, optString2, 5));
                            }
                        } catch (Exception ex) {
                            // Network, body and JSON failures are only printed, never passed to
                            // the caller.
                            ex.printStackTrace();
                        }
                        return;
                    }
                case 17:
                    {
                        Throwable t = (Throwable) target;
                        try {
                            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://reports.example/report/report")
                                    .openConnection();
                            httpURLConnection.setRequestMethod("POST");
                            httpURLConnection.setRequestProperty("Content-Type", "application/json");
                            httpURLConnection.setDoOutput(true);
                            // The body is one JSON object whose error field holds the throwable's
                            // toString, its class name and message, with no stack trace.
                            String string = new JSONObject().put("error", t.toString()).toString();
                            OutputStream outputStream = httpURLConnection.getOutputStream();
                            outputStream.write(string.getBytes());
                            outputStream.flush();
                            outputStream.close();
                            // Reading the response code completes the exchange; the code itself is
                            // discarded.
                            httpURLConnection.getResponseCode();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }
                case 18:
                    LiveActivity.start(App.instance.currentActivity);
                    Prefs.put("boot_live", Boolean.FALSE);
                    return;
                case 19:
                    ItemLoader.load((List) target);
                    return;
                case 20:
                    Notify.show(((Exception) target).getMessage());
                    return;
                case 21:
                    ((BuyActivity) target).pending = false;
                    return;
                case 22:
                    ((HistoryActivity) target).binding.image.setFocusable(true);
                    return;
                case 23:
                    ((HomeActivity) target).exitPending = false;
                    return;
                case 24:
                    ((ProgressDialog) target).dismiss();
                    return;
                case 25:
                    ((LoginActivity) target).exitPending = false;
                    return;
                case 26:
                    {
                        SelectionHelper helper = (SelectionHelper) target;
                        helper.list.select(helper.selection);
                        return;
                    }
                case 27:
                    ((CustomTypeView) target).pending = false;
                    return;
                case 28:
                    {
                        Panel panel = (Panel) target;
                        panel.setVisible(false);
                        return;
                    }
                // Any unlisted task value lands here and scrolls the owner's list to the position
                // of the current live item within the shared config's items.
                default:
                    ((ListDialog) target).owner.list.scrollToPosition(
                            LiveConfig.Holder.instance.items.indexOf(LiveConfig.Holder.instance.current));
                    return;
            }
        } catch (Throwable thrown) {
            // Every case goes through rethrow, so unchecked exceptions and errors also come out
            // unchanged; the throw keyword is only there for the compiler, since rethrow never
            // returns.
            throw rethrow(thrown);
        }
    }

    /**
     * task selects the task in run(), and target is the object that task acts on.
     */
    public DispatchTask(Object o, int i) {
        task = i;
        target = o;
    }

    // Dotted versions part by part, numbers as numbers: 2.0.10 is newer than 2.0.7.
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The shorter version is padded with "0", so 2.0 and 2.0.0 compare equal.
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // If either part is not all digits, string order decides: 1.10 against 1.9a compares
            // "10" with "9a" and is negative because '1' sorts before '9'. A numeric part too
            // large for a long makes parseLong throw NumberFormatException.
            int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    // Rethrows checked exceptions from run() without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is thrown as it is, whatever
        // its declared type.
        throw (T) thrown;
    }
}
