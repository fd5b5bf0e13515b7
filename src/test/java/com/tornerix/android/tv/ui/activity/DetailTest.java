/*
 * Drives the search and detail screens against the test server under Robolectric, with
 * ShadowMediaPlayer playing every source as a 100 s stream. Tests log in by setting the CMS url,
 * open a screen, then wait for background work with waitFor and move the main looper's clock with
 * idle to reach play positions. playing() is the shared sync point: it waits until the detail
 * screen is not busy and the newest player holds the expected episode's url. The create listener
 * keeps only the newest player, so switching players replaces media and player.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppConfig;

import com.tornerix.android.tv.db.AppDatabase;
import com.vlive.gtotv.R;

import config.SiteConfig;

import com.sun.net.httpserver.HttpServer;

import event.UpdateEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import model.Keep;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import prefs.Prefs;

import support.AppTest;

public class DetailTest extends AppTest {
    /**
     * The shadow and the player created last; each new player replaces them.
     */
    private ShadowMediaPlayer player;
    private MediaPlayer media;

    /**
     * Collects the type of every UpdateEvent posted on the default EventBus while it is
     * registered.
     */
    public static class Events {
        public final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(UpdateEvent event) {
            types.add(event.type);
        }
    }

    // As after a login: the CMS url set; every stream is 100 s long.
    private void login() {
        AppConfig.cmsUrl = server.url();
        // MediaInfo(100000, 0) makes each stream 100000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            media = mp;
            player = shadow;
        });
    }

    private SearchActivity search() throws Exception {
        login();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Waits for the site list to load, so that searches have a site to ask.
        waitFor(() -> !SiteConfig.getSites().isEmpty());
        return search;
    }

    private DetailActivity detail() throws Exception {
        login();
        // The detail screen takes the site key and the video id as extras, and it starts on
        // episode 1.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("key", "vod").putExtra("id", "film-1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        playing(detail, 1);
        return detail;
    }

    private void playing(DetailActivity detail, int episode) throws Exception {
        String url = server.url() + "/media/film-1/" + episode + ".mp4";
        // Episode urls follow server.url()/media/<id>/<n>.mp4, and busy must also be false so that
        // a load still in progress does not pass the check.
        waitFor(() -> !detail.busy && player != null && player.getDataSource().equals(DataSource.toDataSource(url)));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private static void click(DetailActivity detail, int id) {
        detail.findViewById(id).performClick();
    }

    /**
     * Advances the main looper's clock and runs the tasks that fall due; the play positions
     * checked after it follow that clock.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Counts the requests for a video's detail by their ac=detail query part.
     */
    private long detailRequests() {
        return server.requests.stream().filter(r -> r.contains("ac=detail")).count();
    }

    @Test
    public void searchListsResultsOfTheKeywordAndAResultOpensItsDetail() throws Exception {
        SearchActivity search = search();
        // Done with an empty keyword must send no search, as the assert below shows by finding no
        // GET /vod?wd= request.
        search.binding.keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        search.binding.keyword.setText("film");
        search.binding.keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The film search gives 3 results, with film 1 first.
        waitFor(() -> search.binding.result.getChildCount() == 3);
        assertEquals("film 1", text(search.binding.result.getChildAt(0)));
        assertFalse(server.requests.contains("GET /vod?wd="));

        // The input button opens a text dialog; Done there closes it and copies the text into the
        // keyword field, which starts a new search.
        search.binding.input.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.text);
        field.setText("show");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals("show", search.binding.keyword.getText().toString());
        waitFor(() -> search.binding.result.getChildCount() == 3 && text(search.binding.result.getChildAt(2)).equals("show 3"));

        // The third result opens DetailActivity with the site key and that result's id, show-3.
        search.binding.result.getChildAt(2).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vod", next.getStringExtra("key"));
        assertEquals("show-3", next.getStringExtra("id"));
    }

    /**
     * Typing without Done asks the first site for suggestions: ab yields three, with ab 2 second.
     */
    @Test
    public void typingShowsTheFirstSitesSuggestions() throws Exception {
        SearchActivity search = search();
        search.binding.keyword.setText("ab");
        waitFor(() -> search.binding.suggest.getChildCount() == 3);
        assertEquals("ab 2", text(search.binding.suggest.getChildAt(1)));
        assertTrue(server.requests.contains("GET /vod?ac=suggest&wd=ab"));
    }

    @Test
    public void onlyTheLatestKeywordsSuggestionsAndResultsShow() throws Exception {
        SearchActivity search = search();
        search.binding.keyword.setText("film");
        search.binding.keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        search.binding.keyword.setText("show");
        search.binding.keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Two searches run back to back; after the show results arrive, the sleep and idle give
        // any late film answer time to land, and only the show results must remain.
        waitFor(() -> server.requests.contains("GET /vod?wd=show") && search.binding.result.getChildCount() == 3);
        Thread.sleep(300);
        idle(0);
        assertEquals("show 1|show 2|show 3", texts(search.binding.result));

        // The first site's suggestions from a server that holds its answer for "moo" until "moon" shows.
        CountDownLatch hold = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", ex -> {
            // The query text after the last wd= is the keyword, which is answered as a one-item
            // list named after it.
            String wd = ex.getRequestURI().getQuery().replaceAll(".*wd=", "");
            try {
                // The moo request blocks here until the latch opens.
                if (wd.equals("moo")) hold.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = ("{\"list\":[{\"name\":\"" + wd + "\"}]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        // Points the first site at the slow server; finally restores its api, so later tests use
        // the normal server.
        SiteConfig.Site site = SiteConfig.getSites().get(0);
        String api = site.api;
        site.api = "http://127.0.0.1:" + slow.getAddress().getPort();
        try {
            search.binding.keyword.setText("moo");
            search.binding.keyword.setText("moon");
            // The suggestion for moon shows while the answer for moo is still held.
            waitFor(() -> search.binding.suggest.getChildCount() == 1);
            // Releasing moo lets its late answer arrive, and after the wait it must not replace
            // moon.
            hold.countDown();
            Thread.sleep(300);
            idle(0);
            assertEquals("moon", texts(search.binding.suggest));
        } finally {
            site.api = api;
            slow.stop(0);
        }
    }

    @Test
    public void aVideoReopensWithItsHistory() throws Exception {
        SearchActivity search = search();
        search.binding.keyword.setText("film");
        search.binding.keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> search.binding.result.getChildCount() == 3);
        ActivityController<DetailActivity> first = open(search);
        DetailActivity detail = first.get();
        // One click each sets the scale to 16:9, the speed to 1.5x and looping on; at 20 s the
        // opening is marked, so it is at least 20000 ms.
        click(detail, R.id.scale);
        click(detail, R.id.speed);
        click(detail, R.id.loop);
        idle(20);
        click(detail, R.id.opening);
        // Moves to episode 2, then marks the ending 60 s later.
        click(detail, R.id.next);
        playing(detail, 2);
        idle(60);
        click(detail, R.id.ending);
        long opening = detail.history.opening, ending = detail.history.ending;
        // Destroys the first screen, so the reopened one has to read everything back from the
        // saved history.
        first.pause().stop().destroy();

        DetailActivity again = open(search).get();
        playing(again, 2);
        assertEquals("16:9", text(again.binding.control.scale));
        assertEquals("1.5x", text(again.binding.control.speed));
        assertTrue(again.binding.control.loop.isActivated() && media.isLooping());
        // The reopened screen resumes on episode 2, the second child, at or after the opening,
        // with the same marks and settings.
        assertTrue(opening >= 20000 && ending > 0 && again.players.getPosition() >= opening);
        assertEquals(opening + "|" + ending, again.history.opening + "|" + again.history.ending);
        assertTrue(again.binding.episodes.getChildAt(1).isActivated());
    }

    // Opens the detail of the first result, as a click on it does.
    private ActivityController<DetailActivity> open(SearchActivity search) throws Exception {
        search.binding.result.getChildAt(0).performClick();
        // Builds the screen from the intent that the click started, since Robolectric records the
        // intent without launching it.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        waitFor(() -> !detail.get().busy);
        return detail;
    }

    /**
     * Joins the children's texts with |, for example show 1|show 2|show 3.
     */
    private static String texts(LinearLayout list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) b.append(i == 0 ? "" : "|").append(text(list.getChildAt(i)));
        return b.toString();
    }

    @Test
    public void detailShowsTheVideoPlaysItAndOpensANonEmptyDescription() throws Exception {
        DetailActivity detail = detail();
        assertEquals("film 1", text(detail.binding.name));
        // The poster's tag holds its image url, and a drawable shows that the image loaded.
        assertEquals(server.url() + "/pic/film-1.png", detail.binding.poster.getTag());
        assertNotNull(detail.binding.poster.getDrawable());
        assertEquals("Episode 3", text(detail.binding.episodes.getChildAt(2)));
        // The duration comes from the 100000 ms media info set in login.
        assertEquals(100000, detail.players.getDuration());

        click(detail, R.id.content);
        assertEquals("Stand-in description of film-1.", text(ShadowDialog.getLatestDialog().findViewById(R.id.text)));
        // With an empty description tag, clicking content opens no dialog, so only the first
        // dialog is counted.
        detail.binding.content.setTag("");
        click(detail, R.id.content);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void controlButtonsRunTheirJobs() throws Exception {
        DetailActivity detail = detail();
        click(detail, R.id.action);
        assertTrue(detail.binding.control.action.isActivated());
        click(detail, R.id.loop);
        // Loop sets history.toggled, the player's looping and the button state together, and a
        // second click clears them.
        assertTrue(detail.history.isToggled() && media.isLooping() && detail.binding.control.loop.isActivated());
        click(detail, R.id.loop);
        assertFalse(detail.history.isToggled() || media.isLooping());
        click(detail, R.id.speed);
        assertEquals("1.5x", text(detail.binding.control.speed));
        assertEquals(1.5f, detail.history.speed, 0);

        // The next player kind resumes where the last one was; after the last kind comes the first.
        idle(10);
        // At 10 s the next player kind, Compat, resumes at or after 10000 ms, and one more click
        // wraps back to index 0.
        click(detail, R.id.player);
        assertEquals("Compat", text(detail.binding.control.player));
        playing(detail, 1);
        assertTrue(detail.players.getPosition() >= 10000);
        click(detail, R.id.player);
        assertEquals(0, detail.players.index);

        int decode = detail.players.decode;
        // Decode flips the decode pref between 0 and 1, and the label then reads Soft for 0 and
        // Hard for 1.
        click(detail, R.id.decode);
        assertEquals(1 - decode, Prefs.get("decode"));
        assertEquals(decode == 1 ? "Soft" : "Hard", text(detail.binding.control.decode));

        // Setting mode 1 restarts from the start, else from where it is.
        playing(detail, 1);
        idle(10);
        Prefs.put("mode", 1);
        click(detail, R.id.state);
        playing(detail, 1);
        assertTrue(detail.players.getPosition() < 10000);
        idle(10);
        Prefs.put("mode", 0);
        click(detail, R.id.state);
        playing(detail, 1);
        assertTrue(detail.players.getPosition() >= 10000);

        // Next plays episode 2, then the episode button plays episode 3, whose list child becomes
        // active.
        click(detail, R.id.next);
        playing(detail, 2);
        click(detail, R.id.episode);
        playing(detail, 3);
        assertTrue(detail.binding.episodes.getChildAt(2).isActivated());

        // Refresh redraws the controls from history, so toggled set directly shows as an active
        // loop button.
        detail.history.toggled = true;
        click(detail, R.id.refresh);
        assertTrue(detail.binding.control.loop.isActivated());
    }

    @Test
    public void scaleWrapsAndKeepIsAddedThenDeleted() throws Exception {
        DetailActivity detail = detail();
        // Five clicks step the scale through 1, 2, 3 and 4 and wrap to 0, which is labelled
        // Default.
        for (int i = 1; i <= 5; i++) {
            click(detail, R.id.scale);
            assertEquals(i % 5, detail.history.scale);
        }
        assertEquals("Default", text(detail.binding.control.scale));

        Events events = new Events();
        EventBus.getDefault().register(events);
        AppDatabase.KeepDao keeps = AppDatabase.get().getKeepDao();
        // Keep first adds a record with name, site name and poster for this site and video, then
        // deletes it; each change posts one UpdateEvent of type 6.
        click(detail, R.id.keep);
        assertEquals(app.getString(R.string.keep_add), ShadowToast.getTextOfLatestToast());
        Keep keep = keeps.find(SiteConfig.getId(), detail.getKey());
        assertEquals("film 1|Stand-in VOD|" + server.url() + "/pic/film-1.png", keep.name + "|" + keep.siteName + "|" + keep.pic);
        assertTrue(detail.binding.control.keep.isActivated());
        click(detail, R.id.keep);
        assertEquals(app.getString(R.string.keep_del), ShadowToast.getTextOfLatestToast());
        assertNull(keeps.find(SiteConfig.getId(), detail.getKey()));
        assertFalse(detail.binding.control.keep.isActivated());
        assertEquals(List.of(6, 6), events.types);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void openingAndEndingAreTakenOnlyInTheirHalfAndApplied() throws Exception {
        DetailActivity detail = detail();
        // At 30 s of 100 s, in the first half, ending is ignored and opening takes 30000.
        idle(30);
        click(detail, R.id.ending);
        click(detail, R.id.opening);
        assertEquals(0, detail.history.ending);
        assertEquals(30000, detail.history.opening);
        // At 60 s, in the second half, opening is ignored and ending stores the 40000 ms left.
        idle(30);
        click(detail, R.id.opening);
        click(detail, R.id.ending);
        assertEquals(30000, detail.history.opening);
        assertEquals(40000, detail.history.ending);

        // At the ending the next episode starts, after the opening.
        idle(1);
        // One second later the ending is passed, and episode 2 starts beyond the 30000 ms opening.
        playing(detail, 2);
        assertTrue(detail.players.getPosition() >= 30000);
    }

    @Test
    public void reloadIsIgnoredWhileBusy() throws Exception {
        DetailActivity detail = detail();
        long asked = detailRequests();
        // While busy, reload does nothing: it sends no detail request and creates no new player.
        detail.busy = true;
        click(detail, R.id.reload);
        detail.busy = false;
        ShadowMediaPlayer first = player;
        click(detail, R.id.reload);
        // Reload while not busy creates a new player and asks for the detail once, so the count
        // grows by exactly one.
        waitFor(() -> player != first);
        playing(detail, 1);
        assertEquals(asked + 1, detailRequests());
    }
}
