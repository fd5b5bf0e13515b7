/*
 * Shows one video from a site. reload fetches the site's detail and poster on App's executor, then
 * posts them to show, which fills the views, splits the play url into episode buttons and starts
 * the saved episode. Playback settings live in a History object read from Prefs in initData, under
 * a key per site config and video, and written back in onCleanup. Once a player is ready, a
 * once-a-second ticker moves to the next episode near the end unless looping is on. busy is set
 * while a load or a start is in progress.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.callbacks.DetailActionClickListener;
import app.callbacks.DetailClickListener;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.db.AppDatabase;
import com.vlive.gtotv.R;

import common.SimpleBinding;

import config.SiteConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.History;

import net.HttpUtil;

import player.Players;

import prefs.Prefs;

import utils.ResUtil;

// A site's video: name, poster, description and episodes, played on the screen's player view.
public class DetailActivity extends BaseActivity {
    public Binding binding;
    public History history;
    public Players players = new Players();
    public boolean busy;
    /**
     * Play urls in episode order. An index here matches history.episode and the child index of the
     * episode buttons.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * A single Runnable instance, so removeCallbacks in onCleanup can cancel the posts made by
     * refreshState and tick.
     */
    private final Runnable ticker = this::tick;

    public static final class Binding {
        public TextView content;
        public Control control;
        public SurfaceView playerView;
        public ImageView poster;
        public TextView name;
        public LinearLayout episodes;
    }

    public static final class Control {
        public View action, loop, keep;
        public TextView speed, player, decode, scale;
    }

    // A site api's answer: {"list":[{"vod_id", …}]}.
    public static final class Vod {
        public List<Vod> list;
        public String vod_id, vod_name, vod_pic, vod_content, vod_play_url;
    }

    public static void start(Activity activity, String key, String id) {
        activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("key", key).putExtra("id", id));
    }

    // Blocking: the videos a site api answers at url, none when it cannot be reached.
    public static List<Vod> fetch(String url) {
        try {
            // Only IOException is caught and turned into an empty list. A body Gson cannot parse
            // makes fromJson throw instead.
            return App.instance.gson.fromJson(HttpUtil.newCall(url).execute().body().string(), Vod.class).list;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static Bitmap image(String url) {
        try {
            byte[] bytes = HttpUtil.newCall(url).execute().body().bytes();
            // decodeByteArray returns null for bytes it cannot decode, and show then sets a null
            // bitmap on the poster.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ViewBinding inflateBinding() {
        // Views are looked up by id once here and kept in Binding; the SimpleBinding only hands
        // the root to BaseActivity.
        View root = getLayoutInflater().inflate(R.layout.activity_detail, null, false);
        binding = new Binding();
        binding.content = root.findViewById(R.id.content);
        binding.playerView = root.findViewById(R.id.playerView);
        binding.poster = root.findViewById(R.id.poster);
        binding.name = root.findViewById(R.id.name);
        binding.episodes = root.findViewById(R.id.episodes);
        Control control = binding.control = new Control();
        control.action = root.findViewById(R.id.action);
        control.loop = root.findViewById(R.id.loop);
        control.keep = root.findViewById(R.id.keep);
        control.speed = root.findViewById(R.id.speed);
        control.player = root.findViewById(R.id.player);
        control.decode = root.findViewById(R.id.decode);
        control.scale = root.findViewById(R.id.scale);
        return new SimpleBinding(root, null, null, null, 0);
    }

    @Override
    public void initView() {
        int[] clicks = {R.id.content, R.id.action, R.id.loop, R.id.speed, R.id.player, R.id.decode, R.id.next, R.id.episode};
        // Each listener receives its array index, so the order of ids here is the code the
        // listener acts on, and reordering them changes what each button does.
        for (int i = 0; i < clicks.length; i++) findViewById(clicks[i]).setOnClickListener(new DetailClickListener(this, i));
        int[] actions = {R.id.refresh, R.id.scale, R.id.state, R.id.keep, R.id.ending, R.id.opening, R.id.reload};
        for (int i = 0; i < actions.length; i++) findViewById(actions[i]).setOnClickListener(new DetailActionClickListener(this, i));
    }

    @Override
    public void initData() {
        // With no stored entry, "{}" parses into a History holding its default field values.
        history = App.instance.gson.fromJson(Prefs.getOrDefault(historyKey(), "{}"), History.class);
        players.setSpeed(history.speed);
        players.setLooping(history.toggled);
        // The player is attached before reload, which later starts playback on it.
        players.attach(getPlayerHolder(), binding.playerView);
        onRefresh();
        reload();
    }

    @Override
    public void onCleanup() {
        // History is written only here, so settings changed during the visit persist once the
        // activity is destroyed.
        Prefs.put(historyKey(), App.instance.gson.toJson(history));
        App.removeCallbacks(ticker);
        players.release();
    }

    // No control carries a code outside the listeners' own.
    public static void onViewClick(DetailActivity activity, View view) {
    }

    // Redraws the controls from the player and the history.
    public void onRefresh() {
        refreshMode();
        refreshDecode();
        refreshKeep();
        setScale(history.scale);
        binding.control.speed.setText(players.getSpeed() + "x");
        binding.control.loop.setActivated(history.isToggled());
    }

    public int getScale() {
        return history.scale;
    }

    // 16:9 and 4:3 size the player view from its height; the other scales fill its row.
    public void setScale(int scale) {
        // scale indexes the select_scale array, so it must lie within that array's bounds.
        binding.control.scale.setText(ResUtil.getStringArray(R.array.select_scale)[scale]);
        // For example, with a fixed height of 360, scale 1 gives round(360 × 16/9) = 640 wide and
        // scale 2 gives 480. Any other scale gives ratio 0 and MATCH_PARENT.
        float ratio = scale == 1 ? 16 / 9f : scale == 2 ? 4 / 3f : 0;
        ViewGroup.LayoutParams params = binding.playerView.getLayoutParams();
        params.width = ratio == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(params.height * ratio);
        binding.playerView.setLayoutParams(params);
    }

    // Plays the current episode on a new player: from the start (after the opening) or from where it is.
    public void refreshState(boolean fromStart) {
        // With no episodes loaded nothing plays, and busy keeps its current value.
        if (urls.isEmpty()) return;
        busy = true;
        // Only a restart in place saves the player's state. fromStart passes the opening as the
        // start point, and otherwise -1 is passed.
        if (!fromStart) players.saveState();
        // busy clears, and the first tick is scheduled a second later, only when the player runs
        // this callback.
        players.play(urls.get(history.episode), fromStart ? history.opening : -1, () -> {
            busy = false;
            App.post(ticker, 1000);
        });
    }

    public String getKey() {
        // Joins the intent's key and id with '@'; key a and id 42 give a@42. This is the keep
        // row's key and part of the history key.
        return getIntent().getStringExtra("key") + "@" + getIntent().getStringExtra("id");
    }

    // Each video's history is kept per site config and video, as the keep table is keyed.
    private String historyKey() {
        // For example, config id 3 with key a@42 gives history_3_a@42.
        return "history_" + SiteConfig.getId() + "_" + getKey();
    }

    public SiteConfig.Site getSite() {
        return SiteConfig.get(getIntent().getStringExtra("key"));
    }

    public void refreshKeep() {
        // Queries the database on the calling thread each time.
        binding.control.keep.setActivated(AppDatabase.get().getKeepDao().find(SiteConfig.getId(), getKey()) != null);
    }

    public void setEnding(long ending) {
        history.ending = ending;
    }

    public void setOpening(long opening) {
        history.opening = opening;
    }

    // Loads the detail again, then plays its current episode.
    public void reload() {
        busy = true;
        // The network calls block only the executor thread; show is posted back so the views
        // change on the main thread.
        App.execute(() -> {
            SearchActivity.sites();
            // The id is URL-encoded before it is appended; an id of a b becomes a%20b.
            List<Vod> list = fetch(getSite().api + "?ac=detail&ids=" + Uri.encode(getIntent().getStringExtra("id")));
            // Only the first video's poster is fetched, and only when the list is not empty.
            Bitmap pic = list.isEmpty() ? null : image(list.get(0).vod_pic);
            App.post(() -> show(list, pic));
        });
    }

    private void show(List<Vod> list, Bitmap pic) {
        busy = false;
        // An empty answer leaves the views and episodes as they were, but busy is still cleared.
        if (list.isEmpty()) return;
        Vod vod = list.get(0);
        binding.name.setText(vod.vod_name);
        binding.poster.setTag(vod.vod_pic);
        binding.poster.setImageBitmap(pic);
        binding.content.setText(vod.vod_content);
        binding.content.setTag(vod.vod_content);
        urls.clear();
        binding.episodes.removeAllViews();
        // Episodes are "name$url" joined with '#'.
        for (String episode : vod.vod_play_url.split("#")) {
            String[] parts = episode.split("\\$");
            // i is read before the add, so each button's lambda plays its own index.
            int i = urls.size();
            urls.add(parts[parts.length - 1]);
            SearchActivity.add(binding.episodes, parts[0], v -> play(i));
        }
        refreshKeep();
        // Resumes at the episode saved in history; play also marks that episode's button as
        // active.
        play(history.episode);
    }

    private void play(int episode) {
        history.episode = episode;
        // getChildAt relies on show having built exactly one child per url.
        for (int i = 0; i < urls.size(); i++) binding.episodes.getChildAt(i).setActivated(i == episode);
        refreshState(true);
    }

    public void turnOn() {
        loop(true);
    }

    public void turnOff() {
        loop(false);
    }

    private void loop(boolean on) {
        // Keeps the history flag, the player and the loop button in step.
        history.toggled = on;
        players.setLooping(on);
        binding.control.loop.setActivated(on);
    }

    public void refreshMode() {
        binding.control.player.setText(players.getKind());
    }

    public void refreshDecode() {
        binding.control.decode.setText(ResUtil.getStringArray(R.array.detail_decode)[players.decode]);
    }

    public SurfaceHolder getPlayerHolder() {
        return binding.playerView.getHolder();
    }

    // The next episode, if there is one.
    public void moveNext(boolean auto) {
        // On the last episode nothing happens. When called from tick, this also ends the ticker
        // until a new play starts it again.
        if (history.episode < urls.size() - 1) play(history.episode + 1);
    }

    // At the ending (at the end when none is set) the next episode starts; a looping one plays on.
    private void tick() {
        long duration = players.getDuration();
        // For example, with a duration of 3600 and an ending of 90, the next episode starts once
        // the position reaches 3510. An ending of 0 waits for the full duration, and a duration of
        // zero or less just keeps ticking.
        if (!history.isToggled() && duration > 0 && players.getPosition() >= duration - history.ending) moveNext(true);
        else App.post(ticker, 1000);
    }
}
