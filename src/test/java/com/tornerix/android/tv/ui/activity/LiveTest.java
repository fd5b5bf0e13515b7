/*
 * Robolectric tests for the live screen: loading a playlist from the test server, picking channels
 * with number keys, switching to another url when one fails, and drawing the programme guide. open
 * sets cmsUrl, clears the cached live items so the playlist is fetched again, and hooks
 * ShadowMediaPlayer so the test holds the shadow of the player the screen creates. It returns once
 * a channel has been chosen. press sends key-downs and then idles the main looper for two seconds
 * so that number entry can settle before the test asserts.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.core.AppConfig;

import com.vlive.gtotv.R;

import config.SiteConfig;

import dialog.ListDialog;

import java.time.Duration;
import java.util.Calendar;

import live.LiveConfig;

import model.Channel;
import model.Epg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import prefs.Prefs;

import support.AppTest;

public class LiveTest extends AppTest {
    /**
     * Set by the create listener; each new MediaPlayer replaces it, so it always refers to the
     * newest player.
     */
    private ShadowMediaPlayer player;

    // As after a login: the CMS url set, no config loaded yet; then live is opened.
    private LiveActivity open() throws Exception {
        AppConfig.cmsUrl = server.url();
        // Without clearing, items loaded by an earlier test would be reused and no playlist would
        // be fetched.
        LiveConfig.Holder.instance.items.clear();
        // Gives every data source default media info, which ShadowMediaPlayer needs before it can
        // prepare a source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        waitFor(() -> live.channel != null);
        return live;
    }

    private static String names(LiveActivity live) {
        StringBuilder b = new StringBuilder();
        // For example "*1  News 1;2  News 2;" marks the selected channel with "*".
        for (Object item : live.channelAdapter.unmodifiableList()) b.append(((Channel) item).selected ? "*" : "").append(item).append(';');
        return b.toString();
    }

    private void press(LiveActivity live, int... keys) {
        for (int key : keys) live.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void openingLiveShowsTheFirstGroupAndPlaysItsFirstChannel() throws Exception {
        LiveActivity live = open();
        assertEquals("*1  News 1;2  News 2;3  News 3;4  News 4;", names(live));
        assertEquals(4, live.binding.channelList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, live.binding.listPanel.getVisibility());
        assertEquals("1  News 1", live.binding.name.getText().toString());
        // The first channel of the first group plays its first url.
        assertEquals(DataSource.toDataSource(server.url() + "/media/news1.m3u8"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        press(live, KeyEvent.KEYCODE_MENU);
        // The source picker for News 1 lists a single url.
        live.binding.control.target.performClick();
        ListDialog sources = (ListDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, sources.owner.list.getAdapter().getItemCount());
    }

    @Test
    public void aPlaylistWithNoGroupShowsTheFailureAndTheScreenStands() throws Exception {
        AppConfig.cmsUrl = server.url();
        // The site config is loaded first, and then the live url is pointed at a playlist that has
        // no group.
        SiteConfig.load();
        LiveConfig.Holder.instance.current.url = server.url() + "/live/none.txt";
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.live_no_group), ShadowToast.getTextOfLatestToast());
        // No channel is chosen and the screen stays open.
        assertNull(live.channel);
        assertFalse(live.isFinishing());
    }

    @Test
    public void numberEntrySelectsInRangeAndHandlesOverRangeBySetting() throws Exception {
        LiveActivity live = open();
        // "3" is within the four News channels, so it selects and plays the third one.
        press(live, KeyEvent.KEYCODE_3);
        assertEquals("1  News 1;2  News 2;*3  News 3;4  News 4;", names(live));
        assertEquals(DataSource.toDataSource(server.url() + "/media/news3.m3u8"), player.getDataSource());

        Prefs.put("auto_switch", false);
        // "9" is past the four channels; with auto_switch off the selection stays and the pending
        // number is reset to 0.
        press(live, KeyEvent.KEYCODE_9);
        assertEquals("1  News 1;2  News 2;*3  News 3;4  News 4;", names(live));
        assertEquals(0, live.pending.channel);

        Prefs.put("auto_switch", true);
        // With auto_switch on, "10" is past the range and the list moves to the Movies group
        // without selecting anything there, while News 3 keeps playing.
        press(live, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0);
        assertEquals("1  Movies 1;2  Movies 2;3  Movies 3;", names(live));
        assertEquals("Movies", live.binding.group.getText().toString());
        assertEquals("News 3", live.channel.name);

        // Movies 1 has two urls: when the first fails, the second plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url() + "/media/movies1.m3u8"), new RuntimeException());
        // addException makes setting the first url throw.
        press(live, KeyEvent.KEYCODE_1);
        assertEquals("*1  Movies 1;2  Movies 2;3  Movies 3;", names(live));
        assertEquals(DataSource.toDataSource(server.url() + "/media/movies1b.m3u8"), player.getDataSource());
    }

    @Test
    public void epgIsDrawnForTheCurrentChannelOnlyAndABadReplyLeavesItEmpty() throws Exception {
        LiveActivity live = open();
        // Waits until every channel's guide has a key before it fetches one on purpose.
        waitFor(() -> live.channelAdapter.<Channel>unmodifiableList().stream().allMatch(c -> c.epg.key != null));
        Thread.sleep(200);
        // Hidden first, so the checks below show whether a fetch brings the info panel back.
        live.hideInfo();
        Channel other = (Channel) live.channelAdapter.get(1);
        Epg before = other.epg;
        // Fetching for a channel other than the current one replaces its guide (12 entries) but
        // leaves the info panel hidden.
        live.getEpg(other);
        waitFor(() -> other.epg != before);
        assertEquals(12, other.epg.list.size());
        assertEquals(View.GONE, live.binding.info.getVisibility());

        live.getEpg(live.channel);
        waitFor(() -> live.binding.info.getVisibility() == View.VISIBLE);
        // The first slot starts at the hour rounded down to even, e.g. at 15:xx 15 / 2 * 2 = 14
        // gives "14:00".
        String start = String.format("%02d:00", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 2 * 2);
        assertEquals(start + "  News 1 " + start, live.binding.epg.getText().toString());

        live.hideInfo();
        // The server gives no usable guide for this url, so the channel gets a new empty guide
        // with a null key, and the panel still shows, with empty text.
        LiveConfig.Holder.instance.current.epg = server.url() + "/epg?date={date}";
        Epg old = live.channel.epg;
        live.getEpg(live.channel);
        waitFor(() -> live.binding.info.getVisibility() == View.VISIBLE);
        assertTrue(live.channel.epg != old && live.channel.epg.key == null && live.channel.epg.list.isEmpty());
        assertEquals("", live.binding.epg.getText().toString());
    }
}
