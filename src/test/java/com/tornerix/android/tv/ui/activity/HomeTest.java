/*
 * Robolectric tests for the home, accounts, account and ad screens. They run against the test
 * server and the static AppConfig and Prefs state that AppTest supplies. Most tests call login to
 * fill that state the way a login would, build an activity, and then check its views, started
 * intents, dialogs, toasts and the request log the server keeps. Background work is awaited with
 * waitFor or by idling the main looper, so each assertion runs only after replies have been posted
 * back to the screen.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.callbacks.ActivateVipCallback;
import app.callbacks.UnbindCallback;
import app.core.AppConfig;

import com.tvbus.engine.TvbusApi;
import com.vlive.gtotv.R;

import databinding.ActivityAccountBinding;
import databinding.ActivityAccountsBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import prefs.Prefs;

import support.AppTest;

public class HomeTest extends AppTest {
    /**
     * EventBus subscriber that lets a test see which activity a posted RefreshEvent names.
     */
    public static class Sink {
        public event.RefreshEvent got;

        @Subscribe
        public void on(event.RefreshEvent event) {
            // Only the latest event is kept; an earlier one is overwritten.
            got = event;
        }
    }

    // AppConfig as a login fills it.
    private void login() {
        // Pointing cmsUrl at the test server makes every request the screens send land in
        // server.requests, where count can tally it.
        AppConfig.cmsUrl = server.url();
        AppConfig.packageName = "Gold";
        AppConfig.cmsCacheB = "30";
        AppConfig.cmsCacheC = "S1";
        AppConfig.pendingMessage = "2027-01-01";
        AppConfig.unbinds = "3";
        AppConfig.ads2 = "mail@example.org";
        AppConfig.appVersionKey = "Buy VIP";
        // accountsShowTheLoginAndTheKeyboardTypes shows that with a nonzero value a freshly opened
        // accounts screen leaves txtRemain empty, so 0 here keeps that label filled.
        AppConfig.retryIntervalSec = 0;
        // With adFile null and boot_live false, opening home starts no screen by itself, so the
        // button test finds only the screens its clicks start in the started queue.
        AppConfig.adFile = null;
        AppConfig.adTime = 2;
        AppConfig.appUrl = server.url() + "/download/tv.apk";
        Prefs.put("auth_code", "C0DE1");
        Prefs.put("boot_live", false);
        // Equal to the version the screens report ("2.0.7"), so home offers no update unless a
        // test raises it.
        server.latestVersion = "2.0.7";
    }

    private HomeActivity home() {
        // setup runs create, start and resume, so the returned screen has its views bound and its
        // start-up work begun.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private AccountsActivity accounts() {
        return Robolectric.buildActivity(AccountsActivity.class).setup().get();
    }

    private String next() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // started screens in order; a call with nothing queued fails on the null intent.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static String t(TextView view) {
        return view.getText().toString();
    }

    private long count(String path) {
        // The server logs each request as "METHOD path", so only exact strings such as "GET
        // /api/v2/getvip" are counted.
        return server.requests.stream().filter(("GET " + path)::equals).count();
    }

    private void menu(AccountsActivity accounts, int item) {
        // Only a key-down is sent; the dialog it opens is then taken as the latest alert dialog,
        // and an item is picked by index (0 unbinds and 1 activates VIP in the menu test).
        accounts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private Response reply(String body) {
        // A hand-built 200 reply lets the tests feed any body straight to a callback without a
        // network call.
        return new Response.Builder().request(new Request.Builder().url(server.url()).build()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(null, body)).build();
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackTwiceExits() {
        login();
        HomeActivity home = home();
        // Home registers itself as HomeActivity.current once it is set up.
        assertSame(home, HomeActivity.current);
        int[] buttons = {R.id.live, R.id.search, R.id.accounts};
        Class<?>[] screens = {LiveActivity.class, SearchActivity.class, AccountsActivity.class};
        // Each click queues one start, checked in button order.
        for (int i = 0; i < 3; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next());
        }
        // The first back press only shows the exit toast; after two idle seconds the window has
        // passed, so the next press again counts as a first, and only the third, inside the
        // window, finishes home.
        home.onBackPressed();
        assertEquals(app.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeSavesTheAdAndStartsLiveWhenAsked() throws Exception {
        login();
        AppConfig.adFile = "h1";
        AppConfig.adUrl = server.url() + "/ad/h1.png";
        Prefs.put("boot_live", true);
        home();
        Set<String> started = new HashSet<>();
        // Live and the ad screen are started from background work in either order, so each started
        // class goes into a set until both have been seen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && started.add(next()) && started.size() == 2);
        assertEquals(Set.of(LiveActivity.class.getName(), AdActivity.class.getName()), started);
        // boot_live is switched back off after use, so the next launch does not start live again.
        assertEquals(false, Prefs.get("boot_live"));
        // The image is saved as ads/<adFile>.png in the cache dir, the same path AdActivity reads
        // in the ad test.
        assertTrue(new File(app.getCacheDir(), "ads/h1.png").length() > 0);
    }

    @Test
    public void homeOffersANewerVersionAndInstallsItsDownload() throws Exception {
        login();
        // As text "2.0.10" sorts before "2.0.7", so the prompt appearing shows the versions are
        // compared part by part as numbers.
        server.latestVersion = "2.0.10";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.0.10", shadowOf(prompt).getMessage().toString());
        // Accepting downloads the APK once and then starts an install intent with the
        // package-archive type.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertEquals(1, count("/download/tv.apk"));
        // A second home with the server at the app's own version must show no new prompt.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        server.latestVersion = "2.0.7";
        home();
        // Shutting down and awaiting the executor lets all background checks finish; idling then
        // runs what they posted, so an unchanged latest dialog proves no prompt was raised.
        app.executor.shutdown();
        assertTrue(app.executor.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void accountsShowTheLoginAndTheKeyboardTypes() {
        login();
        ActivityAccountsBinding b = accounts().binding;
        // The version label joins the resource prefix, the version, "_" and cmsHostIndex.
        assertEquals(app.getString(R.string.Version) + "2.0.7_" + AppConfig.cmsHostIndex, t(b.txtAppVersion));
        assertEquals("ID: C0DE1", t(b.txtSN));
        assertEquals(app.getString(R.string.Combo) + "Gold", t(b.txtPackage));
        assertEquals(app.getString(R.string.Remaining) + "30", t(b.txtRemain));
        assertEquals(app.getString(R.string.Expiration) + "2027-01-01", t(b.txtExpirationDate));
        assertEquals(app.getString(R.string.Unbindings) + "3", t(b.txtUnbinding));
        assertEquals("mail@example.org", t(b.txtEmail));
        assertEquals("Buy VIP", t(b.BuySvip));
        assertEquals(View.VISIBLE, b.BuySvip.getVisibility());
        // Keyboard position 0 types "A" into the code field.
        b.keyboard.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("A", t(b.etAuthCode));
        AppConfig.retryIntervalSec = 1;
        assertEquals("", t(accounts().binding.txtRemain));
    }

    @Test
    public void accountsMenuUnbindsAndActivatesVip() throws Exception {
        login();
        Sink sink = new Sink();
        // Registered before any screen opens, so the RefreshEvent a successful unbind posts is
        // caught.
        EventBus.getDefault().register(sink);
        HomeActivity home = home();
        AccountsActivity a = accounts();
        String vipErr = app.getString(R.string.activating_vip_err);
        long vip = count("/api/v2/getvip");
        // A code this short is rejected on the device: the error is shown and no getvip request is
        // sent.
        a.binding.etAuthCode.setText("SHORT");
        menu(a, 1);
        assertEquals(vipErr, t(a.binding.time2));
        assertEquals(vip, count("/api/v2/getvip"));
        a.binding.time2.setText("");
        // A 16-character code passes the local check, so one getvip request goes out, and the
        // server's reply also ends in vipErr.
        a.binding.etAuthCode.setText("ABCDEFGHIJKLMNOP");
        menu(a, 1);
        waitFor(() -> t(a.binding.time2).equals(vipErr));
        assertEquals(vip + 1, count("/api/v2/getvip"));
        // With cmsCacheC empty the unbind fails with unbundle_err; it is restored to "S1" for the
        // next attempt.
        AppConfig.cmsCacheC = "";
        menu(a, 0);
        waitFor(() -> t(a.binding.time2).equals(app.getString(R.string.unbundle_err)));
        AppConfig.cmsCacheC = "S1";
        // Cleared so the assertion below shows the successful unbind stopped the engine.
        TvbusApi.tvbuser.stopped = false;
        menu(a, 0);
        // A successful unbind shows unbundle_ok, posts a RefreshEvent naming home, stops the
        // engine, opens login and finishes the accounts screen.
        waitFor(a::isFinishing);
        // Unregistered before asserting, so the sink does not stay on the default bus for later
        // tests.
        EventBus.getDefault().unregister(sink);
        assertEquals(app.getString(R.string.unbundle_ok), t(a.binding.time2));
        assertSame(home, sink.got.activity);
        assertTrue(TvbusApi.tvbuser.stopped);
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void accountCallbacksHandleOtherStatusesAndBadJson() throws Exception {
        login();
        AccountsActivity a = accounts();
        // Both callbacks are checked the same way: status 3 leaves the status text untouched and a
        // non-JSON body shows error_unknown.
        for (Callback callback : new Callback[] {new UnbindCallback(a), new ActivateVipCallback(a)}) {
            a.binding.time2.setText("");
            callback.onResponse(null, reply("{\"status\":3}"));
            assertEquals("", t(a.binding.time2));
            callback.onResponse(null, reply("<html>"));
            assertEquals(app.getString(R.string.error_unknown), t(a.binding.time2));
        }
        TvbusApi.tvbuser.stopped = false;
        // Status 1 shows activating_vip_ok, stops the engine, opens login and finishes the screen.
        new ActivateVipCallback(a).onResponse(null, reply("{\"status\":1}"));
        assertEquals(app.getString(R.string.activating_vip_ok), t(a.binding.time2));
        assertTrue(TvbusApi.tvbuser.stopped);
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void accountShowsItsLabels() {
        login();
        ActivityAccountBinding b = Robolectric.buildActivity(AccountActivity.class).setup().get().binding;
        // This screen uses fixed prefixes such as "App版本: " instead of the resource labels the
        // accounts screen uses, and it hides tvCredit.
        assertEquals("App版本: 2.0.7_" + AppConfig.cmsHostIndex, t(b.txtAppVersion));
        assertEquals("ID: C0DE1", t(b.txtSN));
        assertEquals("套餐: Gold", t(b.txtPackage));
        assertEquals("剩余: 30", t(b.txtRemain));
        assertEquals("有效期: 2027-01-01", t(b.txtExpirationDate));
        assertEquals(View.GONE, b.tvCredit.getVisibility());
    }

    @Test
    public void adShowsTheCachedImageCountsDownAndCloses() throws Exception {
        AppConfig.adTime = 2;
        AppConfig.adFile = "none";
        // No cached image exists for this name, so the ad screen finishes during setup.
        assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
        AppConfig.adFile = "ad1";
        File file = new File(app.getCacheDir(), "ads/ad1.png");
        // The ads folder in the cache dir may not exist yet in a fresh test.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 PNG is enough for the screen to decode a drawable from the file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertNotNull(ad.adImageView.getDrawable());
        // The countdown starts at adTime (2): "2s", then "1s" after one second, then the screen
        // finishes after the next second.
        assertEquals(app.getString(R.string.skipAD) + " 2s", t(ad.skipButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.skipAD) + " 1s", t(ad.skipButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ad.isFinishing());
        AdActivity skip = Robolectric.buildActivity(AdActivity.class).setup().get();
        skip.skipButton.performClick();
        assertTrue(skip.isFinishing());
        AdActivity back = Robolectric.buildActivity(AdActivity.class).setup().get();
        // As on home, the first back press does not finish the screen and the second one does.
        back.onBackPressed();
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
