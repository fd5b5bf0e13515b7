/*
 * Robolectric tests for the login screen. They cover logging in with a saved or typed code across
 * a list of CMS hosts, falling over and retrying on DNS, connection and HTTP errors, registering,
 * packed replies, the UDP relay path, the on-screen keyboard and back-to-exit. open stores the
 * host list as JSON under cms_http and then calls AppConfig.init before building the screen.
 * Callbacks are also driven by hand, either on the test thread or through deliver on a thread of
 * their own as okhttp would, and are checked through the status text, the rows adapter and Prefs.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import app.callbacks.RegisterCallback;
import app.core.AppConfig;

import com.google.gson.Gson;
import com.tornerix.android.tv.Vscanner;
import com.vlive.gtotv.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;

import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.Prefs;

import support.AppTest;

public class LoginTest extends AppTest {
    private LoginActivity open(String... hosts) {
        Prefs.put("cms_http", new Gson().toJson(hosts));
        // init is called after the list is stored, the order these tests rely on for the screen to
        // use the given hosts.
        AppConfig.init(app);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String status(LoginActivity login) {
        return login.binding.time2.getText().toString();
    }

    private String refusal(int status) {
        // For example, status -4 gives the login_error text, then "-4", a space and
        // errorMessages.get(-4).
        return app.getString(R.string.login_error) + status + " " + AppConfig.errorMessages.get(status);
    }

    private Response reply(String body) {
        return new Response.Builder().request(new Request.Builder().url(server.url()).build()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(null, body)).build();
    }

    // As okhttp hands a reply over: on a thread of its own.
    private Thread deliver(Callback callback, String body) {
        // onResponse may throw IOException, which a Runnable cannot, so it is rethrown unchecked.
        Thread thread = new Thread(() -> {
            try {
                callback.onResponse(null, reply(body));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // As a daemon, a callback that hangs does not keep the test JVM alive; the thread is
        // returned so a caller can join it.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private long count(String request) {
        return server.requests.stream().filter(request::equals).count();
    }

    @Test
    public void savedCodeLogsInAtStartAndFailsOverToTheRefusal() throws Exception {
        Prefs.put("auth_code", "C0DE1");
        // Binding a free port and closing it leaves a port where connections are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        long before = count("GET /api/v2/auth");
        // The hosts fail by DNS, fail by refused connection, and then reach the server, which
        // refuses the code with status -4.
        LoginActivity login = open("http://nohost.invalid", "http://127.0.0.1:" + closed.getLocalPort(), server.url());
        assertEquals("C0DE1", login.binding.etAuthCode.getText().toString());
        waitFor(() -> status(login).equals(refusal(-4)));
        // Only one auth request reaches the server: the first two hosts never answer.
        assertEquals(before + 1, count("GET /api/v2/auth"));
        // granting the storage permission afterwards logs in no second time
        login.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // No progress row is added, so the permission grant starts no second login.
        assertEquals(-1, login.rowsAdapter.indexOf("progress"));
    }

    @Test
    public void failuresRetryUpToTheLastHost() throws Exception {
        Prefs.put("auth_code", "C0DE1");
        LoginActivity dns = open("http://nohost.invalid");
        waitFor(() -> status(dns).equals(app.getString(R.string.dns_error)));
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        LoginActivity network = open("http://127.0.0.1:" + closed.getLocalPort());
        waitFor(() -> status(network).equals(app.getString(R.string.network_error)));
        // The server answers 404 under /bad; its body is shown in a dialog.
        LoginActivity bad = open(server.url() + "/bad");
        waitFor(() -> status(bad).equals("404:" + app.getString(R.string.server_response_error) + " 1"));
        assertEquals("not found: /bad/api/v2/auth", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Two requests to the single host show the failed login is tried once more before giving
        // up.
        assertEquals(2, count("GET /bad/api/v2/auth"));
    }

    @Test
    public void menuChecksTheLinesThenLogsInOrRegisters() throws Exception {
        LoginActivity login = open("http://nohost.invalid", server.url());
        login.binding.etAuthCode.setText("C0DE1");
        long checks = count("GET /api/v2/checks");
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Item 0 sends one checks request and then logs in, ending in the -4 refusal.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> status(login).equals(refusal(-4)));
        assertEquals(checks + 1, count("GET /api/v2/checks"));
        LoginActivity register = open("http://nohost.invalid", server.url());
        register.showMenu();
        long before = count("GET /api/v2/getauth");
        // Item 1 registers: one getauth request, answered with reg_err2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> status(register).equals(app.getString(R.string.reg_err2)));
        assertEquals(before + 1, count("GET /api/v2/getauth"));
    }

    @Test
    public void registerAndEncodedRepliesAreHandled() throws Exception {
        LoginActivity login = open("http://nohost.invalid", server.url());
        // Status 1 with an auth code fills the field, saves the callback's host index (2) as
        // cms_host_index, and then logs in, which ends in the -4 refusal.
        new RegisterCallback(login, 2).onResponse(null, reply("{\"status\":1,\"auth\":\"R42\"}"));
        assertEquals("R42", login.binding.etAuthCode.getText().toString());
        assertEquals(2, (int) Prefs.get("cms_host_index"));
        waitFor(() -> status(login).equals(refusal(-4)));
        new RegisterCallback(login, 1).onResponse(null, reply("{\"status\":3}"));
        assertEquals(app.getString(R.string.reg_err3), status(login));
        new RegisterCallback(login, 1).onResponse(null, reply("{\"status\":4}"));
        assertEquals(app.getString(R.string.reg_err4), status(login));
        login.rowsAdapter.add("progress");
        // Status 5 shows the same text as 4 and also removes the progress row.
        new RegisterCallback(login, 1).onResponse(null, reply("{\"status\":5}"));
        assertEquals(app.getString(R.string.reg_err4), status(login));
        assertEquals(-1, login.rowsAdapter.indexOf("progress"));
        new RegisterCallback(login, 1).onResponse(null, reply("<html>"));
        assertEquals(app.getString(R.string.error_unknown), status(login));

        // A packed reply: the deflated JSON has its first two bytes replaced with 'M' and 'V' and
        // is then Base64-encoded, and LoginCallback reads status -7 from it.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write("{\"status\":-7}".getBytes());
        }
        byte[] data = zipped.toByteArray();
        data[0] = 'M';
        data[1] = 'V';
        new LoginCallback(login, System.currentTimeMillis(), 1, "C0DE1").onResponse(null, reply(Base64.getEncoder().encodeToString(data)));
        waitFor(() -> status(login).equals(refusal(-7)));
        // a truncated reply fails like a bad one and the login is tried again
        String cut = Base64.getEncoder().encodeToString(Arrays.copyOf(data, data.length / 2));
        deliver(new LoginCallback(login, System.currentTimeMillis(), 1, "C0DE1"), cut);
        waitFor(() -> status(login).equals(refusal(-4)));
    }

    @Test
    public void aCheckReplyIsHandledOnTheMainThreadAndANewCmsVersionIsKept() throws Exception {
        LoginActivity login = open("http://nohost.invalid", server.url());
        // A progress row is added so the test can see when the callback's work has run.
        login.rowsAdapter.add("progress");
        Prefs.put("last_cms", 0);
        // After the delivering thread ends the row is still there, so the callback posts its work
        // to the main thread; idling runs it, which removes the row, saves cmsVer as cms_Ver and
        // sets last_cms to 99.
        deliver(new CheckCallback(login, 1, 0), "{\"status\":1,\"cmsVer\":\"v2\"}").join();
        assertEquals(0, login.rowsAdapter.indexOf("progress"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, login.rowsAdapter.indexOf("progress"));
        assertEquals("v2", Prefs.get("cms_Ver"));
        assertEquals(99, (int) Prefs.get("last_cms"));
    }

    @Test
    public void udpHostStartsTheRelayAndAsksItLocally() throws Exception {
        LoginActivity login = open("udp://127.0.0.1:5950");
        login.binding.etAuthCode.setText("C0DE1");
        // the relay's start signal is held up: the screen must not wait for it
        Thread holder = new Thread(() -> {
            // Holds LoginActivity.lock for 1.5 s; the test waits until this thread sleeps with the
            // lock held.
            synchronized (LoginActivity.lock) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
            }
        });
        holder.start();
        while (holder.getState() != Thread.State.TIMED_WAITING) Thread.sleep(5);
        // set again here: a late reply to an earlier test can replace the list while the screen opens
        AppConfig.cmsHosts = new String[] {"udp://127.0.0.1:5950"};
        long start = System.currentTimeMillis();
        // login must return within a second even though the lock is held, and it points cmsUrl at
        // a local http port.
        login.login(1);
        assertTrue(System.currentTimeMillis() - start < 1000);
        assertEquals("http://127.0.0.1:28912", AppConfig.cmsUrl);
        waitFor(() -> status(login).equals(app.getString(R.string.network_error)));
        assertTrue(Vscanner.loaded);
        assertEquals("127.0.0.1:5950", login.currentHost);
    }

    /**
     * The 960×540 dp screen gives the keyboard room to lay out, so view holders exist for every
     * position used here, up to 37.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp")
    public void keyboardTypesDeletesAndClears() {
        LoginActivity login = open(server.url());
        // The four clicks type and delete so that only "A1" is left; position 37 then clears the
        // field.
        for (int key : new int[] {0, 27, 1, 36}) {
            login.binding.keyboard.findViewHolderForAdapterPosition(key).itemView.performClick();
        }
        assertEquals("A1", login.binding.etAuthCode.getText().toString());
        login.binding.keyboard.findViewHolderForAdapterPosition(37).itemView.performClick();
        assertEquals("", login.binding.etAuthCode.getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LoginActivity first = open(server.url());
        // A second login screen is opened on top of the first one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first back press only shows the toast; after two idle seconds the next press counts
        // as a first again, and the third finishes this screen and the earlier one too.
        login.onBackPressed();
        assertEquals(app.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing() && first.isFinishing());
    }
}
